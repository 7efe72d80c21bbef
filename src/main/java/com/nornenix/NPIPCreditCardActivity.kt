/*
 * Collects a card number, holder name, mobile number and amount, checks them when submit is
 * tapped, then runs a two-step exchange with the server. The first request's reply is shown in a
 * confirmation dialog, and the second request goes out only if the user taps yes. Both request
 * bodies carry the device coordinates kept in AppSession. When AppSession holds no coordinates,
 * the activity fills them itself by asking for location permission and listening to the network
 * and GPS providers. Replies arrive through BankListCallback, where STCODE 0 means success; the
 * progress dialog is hidden on both branches and STMSG is shown.
 */
package com.nornenix

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dialogs.styled.core.StyledConfirmDialog
import com.nornenix.callback.BankListCallback
import com.nornenix.data.AppSession
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own LocationListener: it passes itself to requestLocationUpdates and removes
 * itself in onDestroy.
 */
class NPIPCreditCardActivity : MainActivity(), LocationListener {
    private var submitButton: Button? = null
    /**
     * The four input fields can be read from outside, but they are assigned only in onCreate,
     * after setContentView.
     */
    var cardNoEdit: EditText? = null
        private set
    var mobileEdit: EditText? = null
        private set
    var holderNameEdit: EditText? = null
        private set
    var amountEdit: EditText? = null
        private set
    /**
     * gpsEnabled and networkEnabled are read once per startLocationUpdates call and are not
     * refreshed when providers change later.
     */
    private var gpsEnabled = false
    private var networkEnabled = false
    private var lastLocation: Location? = null
    /**
     * latitude, longitude and accuracy mirror the latest fix and are copied into AppSession as
     * strings. accuracy is set only from a last-known location, never from onLocationChanged.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var accuracy = 0.0
    private var locationManager: LocationManager? = null
    /**
     * amount is written only by the click handler. An empty field leaves the previous value in
     * place, but that case is rejected before amount is read.
     */
    private var amount = 0.0
    private val minDistanceMeters: Long = 10 // Minimum distance in meters
    /**
     * 1000 * 60 gives 60000 ms, so each provider reports at most about once a minute and only
     * after a move of at least 10 m.
     */
    private val minTimeMillis: Long = (1000 * 60).toLong()

    /**
     * message holds the STMSG of the confirmation reply and is used only to build the dialog text.
     */
    var message: String = ""

    // Check for permissions
    private fun hasPermissions(permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The views are looked up after setContentView. The `!!` on supportActionBar throws if the
     * theme provides no action bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npip_credit_card)
        // Color.parseColor throws IllegalArgumentException when the stored theme colour is not a
        // format it accepts, such as #RRGGBB.
        val parsedColor = Color.parseColor(AppSession.getThemeColor())
        val newDrawable = ColorDrawable(parsedColor)
        val actionBar = (supportActionBar)!!
        actionBar.setBackgroundDrawable(newDrawable)
        submitButton = findViewById<Button?>(R.id.npcreditsubmit_btn)
        cardNoEdit = findViewById<EditText?>(R.id.np_etcreditcardno)
        mobileEdit = findViewById<EditText?>(R.id.np_etmobno)
        holderNameEdit = findViewById<EditText?>(R.id.np_etcredithname)
        amountEdit = findViewById<EditText?>(R.id.np_etamount)
        // Location work starts only when both stored coordinates are empty. startLocationUpdates
        // runs here only if both permissions are already held; otherwise a request with code 1 is
        // sent and this method does nothing more.
        if (AppSession.getNplatitude().length == 0 && AppSession.getNplongitue().length == 0) {
            val permissions: Array<String> =
                arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

            if (!this.hasPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                startLocationUpdates()
            }
        }
        // The checks run in order and the first failure shows its message. For example, a
        // 14-character card number gets the length message. Length counts characters, so spaces
        // count too. An empty name and a name shorter than 3 characters share one message, and the
        // mobile number is only checked for being non-empty. Text like "0.00" passes every check
        // but parses to 0, so it gets the correct-amount message. Only amount > 0 reaches
        // confirmCardRequest.
        submitButton!!.setOnClickListener(View.OnClickListener { view ->
            if (amountEdit!!.getText().toString().length != 0) {
                // Parsed only when non-empty. An empty field is rejected further down, before
                // amount is tested. Text that is no number, such as ".", counts as 0.
                amount = amountEdit!!.getText().toString().toDoubleOrNull() ?: 0.0
            }

            if (cardNoEdit!!.getText().toString().length == 0) { // If edit text is empty
                showMessage(this, resources.getString(R.string.npplsentercradno), R.drawable.nperror)
            } else if (cardNoEdit!!.getText().toString().length < 15) {
                showMessage(this, resources.getString(R.string.npplsentercradnolength), R.drawable.nperror)
            } else if (holderNameEdit!!.getText().toString().length == 0) { // If edit text is empty
                showMessage(this, resources.getString(R.string.np_plsentercradholdername), R.drawable.nperror)
            } else if (holderNameEdit!!.getText().toString().length < 3) {
                showMessage(this, resources.getString(R.string.np_plsentercradholdername), R.drawable.nperror)
            } else if (mobileEdit!!.getText().toString().length == 0) { // If edit text is empty
                showMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
            } else if (amountEdit!!.getText().toString().length == 0) { // If edit text is empty
                showMessage(this, resources.getString(R.string.nppls_amt), R.drawable.nperror)
            } else if (amount > 0) {
                confirmCardRequest()
            } else {
                showMessage(this, resources.getString(R.string.np_plsentercrectamnt), R.drawable.nperror)
            }
        })
    }

    /**
     * Second step, run only from the confirmation dialog's yes button. It rebuilds the body from
     * the field contents at the moment of the tap.
     */
    private fun submitPayment() {
        // Input is HTML-escaped so that &, < or > typed by the user can't break the tag-delimited
        // body. For example, "A&B" is sent as "A&amp;B".
        var cardNo = TextUtils.htmlEncode(cardNoEdit!!.getText().toString())
        var holderName = TextUtils.htmlEncode(holderNameEdit!!.getText().toString())
        var mNumber = TextUtils.htmlEncode(mobileEdit!!.getText().toString())
        // The body is a flat run of tags with no root element. Only REQTYPE and the method name
        // differ from the confirmation request. LAT and LNG are whatever AppSession holds, so they
        // are blank if no location was stored.
        val request = "<REQTYPE>NPWAIPCCBP</REQTYPE>" +
                "<CCN>" + cardNo + "</CCN>" +
                "<CCNM>" + holderName + "</CCNM>" +
                "<CMOBNO>" + mNumber + "</CMOBNO>" +
                "<AMT>" + amountEdit!!.getText() + "</AMT>" +
                "<LAT>" + AppSession.getNplatitude() + "</LAT>" +
                "<LNG>" + AppSession.getNplongitue() + "</LNG>"
        val context: Context = this
        // The callback receives the server's JSON reply. getInt and getString throw JSONException
        // when STCODE or STMSG is missing, which is why onResponse declares it.
        this@NPIPCreditCardActivity.sendRequest(request, "NPWA_IPCCBillPayment", "AppService.asmx",
            context, object : BankListCallback {
                @Throws(JSONException::class)
                override fun onResponse(jsonObject: JSONObject) {
                    super.onResponse(jsonObject)
                    // On success all four fields are cleared, so a second tap on submit needs
                    // fresh input. Any nonzero STCODE shows STMSG as an error and leaves the
                    // fields as they are.
                    if (jsonObject.getInt("STCODE") == 0) {
                        hideProgressDialog()
                        val context: Context = this@NPIPCreditCardActivity
                        showMessage(context, jsonObject.getString("STMSG"), R.drawable.npsuccess)
                        this@NPIPCreditCardActivity.cardNoEdit!!.setText("")
                        this@NPIPCreditCardActivity.holderNameEdit!!.setText("")
                        this@NPIPCreditCardActivity.amountEdit!!.setText("")
                        this@NPIPCreditCardActivity.mobileEdit!!.setText("")
                    } else {
                        hideProgressDialog()
                        val context: Context = this@NPIPCreditCardActivity
                        showMessage(context, jsonObject.getString("STMSG"), R.drawable.nperror)
                    }
                }
            })
    }

    /**
     * First step, reached only after validation passes. A successful reply opens a dialog asking
     * for confirmation rather than completing the payment.
     */
    private fun confirmCardRequest() {
        var cardNo = TextUtils.htmlEncode(cardNoEdit!!.getText().toString())
        var holderName = TextUtils.htmlEncode(holderNameEdit!!.getText().toString())
        var mNumber = TextUtils.htmlEncode(mobileEdit!!.getText().toString())
        val request = "<REQTYPE>NPWAIPCCBR</REQTYPE>" +
                "<CCN>" + cardNo + "</CCN>" +
                "<CCNM>" + holderName + "</CCNM>" +
                "<CMOBNO>" + mNumber + "</CMOBNO>" +
                "<AMT>" + amountEdit!!.getText() + "</AMT>" +
                "<LAT>" + AppSession.getNplatitude() + "</LAT>" +
                "<LNG>" + AppSession.getNplongitue() + "</LNG>"
        val context: Context = this
        this@NPIPCreditCardActivity.sendRequest(request, "NPWA_IPCCBillRequest", "AppService.asmx",
            context, object : BankListCallback {
                @Throws(JSONException::class)
                override fun onResponse(jsonObject: JSONObject) {
                    super.onResponse(jsonObject)
                    if (jsonObject.getInt("STCODE") == 0) {
                        hideProgressDialog()
                        // The server's text is kept in message before the dialog is built, so the
                        // dialog can show it next to the entered values.
                        message = jsonObject.getString("STMSG")
                        val builder = StyledConfirmDialog(this@NPIPCreditCardActivity)
                        builder.setTitle(AppSession.getAppTitle())
                        // The dialog shows the raw field text, not the escaped form that was sent.
                        builder.setMessage(
                            "Card Info : " + message + "\nCard No : " + cardNoEdit!!.getText()
                                .toString() + "\nName : " + holderNameEdit!!.getText()
                                .toString() + "\nMobile No : " + mobileEdit!!.getText()
                                .toString() + "\nAmount : " + amountEdit!!.getText()
                        )
                        builder.setTopColorRes(R.color.dialogInfoBackgroundColor)
                        builder.setIcon(R.drawable.ic_dialog_info, R.color.white)
                        builder.setCancelable(true)
                        builder.setPositiveButtonText(getString(R.string.dialog_yes_button))
                        builder.setNegativeButtonText(getString(R.string.dialog_no_button))
                        builder.setNegativeButtonColor(R.color.dialogInfoBackgroundColor)
                        builder
                            .setPositiveButtonColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setNegativeButtonTextColor(R.color.white)
                        // Yes calls submitPayment. No does nothing, and because the dialog is
                        // cancelable, dismissing it also sends nothing.
                        builder.setPositiveListener { this@NPIPCreditCardActivity.submitPayment() }
                            .setNegativeListener { }
                        builder.show()
                        // The return skips the error path below, so the progress dialog is hidden
                        // exactly once on either branch.
                        return
                    }
                    hideProgressDialog()
                    val context: Context = this@NPIPCreditCardActivity
                    showMessage(context, jsonObject.getString("STMSG"), R.drawable.nperror)
                }
            }
        )
    }

    /**
     * Every new fix overwrites the stored coordinates. The next request body picks them up, but
     * the check in onCreate will then skip location setup on later visits.
     */
    override fun onLocationChanged(location: Location) {
        longitude = location.getLongitude()
        latitude = location.getLatitude()
        AppSession.setNplongitue(longitude.toString())
        AppSession.setNplatitude(latitude.toString())
    }

    /**
     * If GPS is off, only the settings dialog is shown and no listener is registered, even when
     * the network provider is on. If GPS is on, the network listener is added when that provider
     * is on, and its last-known fix seeds AppSession. The GPS listener is added only when no
     * last-known fix was found that way. For example, with GPS on, network on and a cached network
     * fix, only network updates are requested. Any exception, such as a SecurityException when
     * permission is missing, is printed and the screen carries on.
     */
    fun startLocationUpdates() {
        try {
            locationManager =
                getSystemService(LOCATION_SERVICE) as LocationManager

            // getting GPS status
            gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // getting network status
            networkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (!gpsEnabled) {
                showGpsSettingsDialog()

            } else {
                if (networkEnabled) {
                    // If network is enabled, request update
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        minTimeMillis,
                        minDistanceMeters.toFloat(),
                        this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        lastLocation =
                            locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (lastLocation != null) {
                            latitude = lastLocation!!.getLatitude()
                            longitude = lastLocation!!.getLongitude()
                            accuracy = lastLocation!!.getAccuracy().toDouble()
                            AppSession.setNplongitue(longitude.toString())
                            AppSession.setNplatitude(latitude.toString())
                            AppSession.setNpaccuracy(accuracy.toString())
                        }
                    }
                }
                if (gpsEnabled) {
                    // Check if GPS is enabled
                    if (lastLocation == null) {
                        // If location is not yet found, use GPS to get location
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            minTimeMillis,
                            minDistanceMeters.toFloat(),
                            this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            lastLocation =
                                locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (lastLocation != null) {
                                latitude = lastLocation!!.getLatitude()
                                longitude = lastLocation!!.getLongitude()
                                accuracy = lastLocation!!.getAccuracy().toDouble()
                                AppSession.setNplongitue(longitude.toString())
                                AppSession.setNplatitude(latitude.toString())
                                AppSession.setNpaccuracy(accuracy.toString())
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Settings opens the system location-source screen. Providers are checked again only when
     * startLocationUpdates runs again; Cancel just closes the dialog.
     */
    fun showGpsSettingsDialog() {
        // Dialog to inform the user that GPS is not enabled
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("GPS settings")
        dialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?")
        dialogBuilder.setPositiveButton("Settings") { dialog, which ->
            val intent =
                Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }
        dialogBuilder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        dialogBuilder.show()
    }

    // Location updates stop with the screen
    override fun onDestroy() {
        // The `?.` skips removal when startLocationUpdates never ran, such as when coordinates
        // were already stored. removeUpdates runs before super.onDestroy.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back always starts NPHomePage with backpage set to "home" and finishes this screen. The
        // slide animation is set after finish so it applies to that transition.
        val intent = Intent(this, NPHomePage::class.java)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * These overrides only forward to the default implementations. By default, the list form of
     * onLocationChanged calls the single-location form for each entry, so batched fixes still
     * update AppSession.
     */
    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    override fun onLocationChanged(locations: List<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }
}
