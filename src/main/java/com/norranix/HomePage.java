/*
 * Runs the app's home screen. It shows the user's name and stored balance in the action bar, fills
 * a grid from the global recharge menu list, scrolls a news line in the footer and sets up the
 * side drawer. On creation it asks for storage and location permissions and stores a device
 * location in the session. It then loads either the service list or the member list, depending on
 * whether the stored login count has reached the stored last index, and the same comparison picks
 * the options menu. A broadcast receiver pushes news text and balance changes into the footer and
 * the action bar subtitle. Two actions post SOAP requests, parse the JSON inside the reply and, on
 * status 0, start another activity with the returned values.
 */
package com.norranix;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.MasterDataLoader;
import com.norvalia.data.AppSession;
import com.norvalia.common.AppStorage;
import com.norvalia.data.MemberInfo;
import com.norvalia.data.ServiceInfo;
import com.norvalia.listeners.HomeActionListener;
import com.norvalia.listeners.MemberListCallback;
import com.norvalia.listeners.NewsListCallback;
import com.norvalia.listeners.ServiceListCallback;
import com.norvalia.tasks.MemberListRequest;
import com.norvalia.tasks.NewsListRequest;
import com.norvalia.tasks.ServiceListRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nornenix.NPHomePage;
import com.norranix.adapter.HomeGridAdapter;
import com.norranix.callback.RetryCallback;
import com.norranix.handler.CrashHandler;

import in.co.eko.ekopay.EkoPayActivity;
import lib.location.core.helper.LocationHelper;
import lib.permission.core.callback.PermissionCallbacks;
import lib.permission.core.model.PermissionGroup;
import lib.permission.core.request.LocationController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own location listener and permission callback, so the location manager and the
 * permission helper call back into the methods below.
 */
public class HomePage extends BaseActivity implements
        HomeActionListener, LocationListener, RetryCallback,
        PermissionCallbacks {

    GridView gridView;
    HomeGridAdapter gridAdapter;
    /**
     * Static, so it refers to the footer of whichever home screen instance ran onCreate last; the
     * receiver writes news text into it.
     */
    static TextView footerText;
    DatabaseHelper dbHelper;
    /**
     * Created only in fetchLastLocation when no last known location exists; requestLocation uses
     * it once permissions are held.
     */
    private LocationHelper locationHelper;
    private LocationController permissionRequest;
    double latitude;
    Location lastLocation;
    /**
     * Reassigned several times: four permissions at the start of onCreate, two when no location is
     * stored, and one in fetchLastLocation. onPermissionsGranted compares against whichever array
     * was set last.
     */
    String[] permissions;
    /**
     * Acts on two independent flags in the same intent, so one broadcast can update both the
     * footer and the balance subtitle.
     */
    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isNews", false)) {

                // The footer text is replaced with the intent's "news" extra as sent.
                footerText.setText(intent.getStringExtra("news"));
            }

            if (intent.getBooleanExtra("isBal", false)) {


                // The new balance is read from the session rather than from the intent, so the
                // sender must store it in AppSession before broadcasting.
                updateBalanceTitle(context);

            }
        }
    };
    /**
     * Holds the raw balance string last read from the session, in the form "main" or "main|dmr".
     */
    static String balanceText;
    RelativeLayout rootLayout;
    static ActionBar actionBar;
    /**
     * Set to 91 in onCreate and passed to loadPageData for both loading paths.
     */
    static int pageCode;
    /**
     * Filled only from a successful access-key reply and passed on as extras to the activity
     * started there.
     */
    String sessionId, accessKey, accessTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);

        // The instanceof check installs the crash handler only once per process, instead of
        // wrapping a new one around it each time the screen is recreated.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }


//Set the Action Bar and colring
        actionBar = getSupportActionBar();
        // set the action bar background colour
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a white font tag, so any HTML in the stored name is interpreted
        // by Html.fromHtml.
        String title = AppSession.getDisplayName();

        balanceText = AppSession.getBalance();

        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + title + "</font>"));

        // Must run after actionBar is assigned, since updateBalanceTitle does nothing while
        // actionBar is null.
        updateBalanceTitle(this);

        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION};
        // Request code 1 is used for both this request and the location-only request below.
        if (!(BasePage.hasPermissions(HomePage.this, permissions))) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // A location is fetched only when all three session values are empty; if any one of them
        // is stored, no new location is requested here.
        if (AppSession.getLongitude().isEmpty() && AppSession.getLatitude().isEmpty()
                && AppSession.getAccuracy().isEmpty()) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!(BasePage.hasPermissions(HomePage.this, permissions))) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                fetchLastLocation();
            }

        }
        // The receiver is registered here and again in onResume, and unregistered in onPause.
        BaseActivity.setupHome(this);
        dbHelper = new DatabaseHelper(HomePage.this);
        BasePage.registerBroadcast(this, balanceReceiver, "home_bal_update");
        pageCode = 91;
        gridView = findViewById(R.id.gridView1);
        rootLayout = findViewById(R.id.rootLayout);
        footerText = findViewById(R.id.home_foter);
        footerText.setSelected(true);
        footerText.setSingleLine(true);
        // newsText is kept between screens; the footer click handler sets it from a fresh news
        // list.
        footerText.setText(newsText);


        try {
            // Both stored strings must be non-empty before either is parsed. Otherwise the
            // GlobalState values keep whatever they held before, and they decide the branch below.
            if ((!AppSession.getLoginCount().equalsIgnoreCase("")) && (!AppSession.getLastIndex().equalsIgnoreCase(""))) {
                // A non-numeric value throws here. If it comes from the first parse, neither
                // global is changed; if it comes from the second, loginCount has already been
                // updated. Either way the user sees the number-format toast and loading continues.
                GlobalState.loginCount = Integer.parseInt(AppSession.getLoginCount());
                GlobalState.lastIndex = Integer.parseInt(AppSession.getLastIndex());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }
        try {
            // For example, a stored login count of 3 and last index of 2 gives 3 >= 2, so the
            // service-list path runs; 1 and 2 would take the member-list path. onCreateOptionsMenu
            // repeats this test to choose the menu.
            if (GlobalState.loginCount >= GlobalState.lastIndex) {

                // The flag is cleared at the end of this block, so the service data loads only on
                // the first home screen creation while the flag stays false.
                if (isFirstServiceLoad) {
                    initHomeData(HomePage.this);
                    String tablename = DatabaseHelper.serviceTableName;
                    // The service table is prepared before it is read, so the row count below can
                    // be checked.
                    dbHelper.prepareTable(tablename);
                    Cursor serviceCursor = dbHelper.getAll(tablename);

                    // A table that already holds rows is reused as is; the service list is
                    // downloaded only when the cursor is null or empty.
                    if (serviceCursor != null && serviceCursor.getCount() > 0) {

                    } else {

                        new ServiceListRequest(HomePage.this, new ServiceListCallback() {
                            @Override
                            public void onResult(ArrayList<ServiceInfo> output) {

                            }
                        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", true).request("GetServiceList");
                    }
                    // The cursor is closed whether or not a download was started, because nothing
                    // below reads from it.
                    if (serviceCursor != null) {
                        serviceCursor.close();
                    }
                    loadPageData(HomePage.this, pageCode);
                    isFirstServiceLoad = false;
                }

                // The grid adapter below is built from GlobalState.rechargeList, so the menus are
                // initialised first whenever the list is still null.
                if (GlobalState.rechargeList == null) {
                    MasterDataLoader.initPrimaryMenu();
                    MasterDataLoader.initSecondaryMenu();
                }

            } else {

                // Same one-time pattern as the service path, guarded by its own flag, so the
                // member list is requested once while that flag stays false.
                if (isFirstMemberLoad) {
                    initHomeData(HomePage.this);
                    try {
                        new MemberListRequest(HomePage.this, new MemberListCallback() {
                            @Override
                            public void onResult(ArrayList<MemberInfo> memberList) {
                                // record detail will be available on listner, 'memberList' array list
                            }
                        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL").request("GetMemberList");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    loadPageData(HomePage.this, pageCode);
                    isFirstMemberLoad = false;
                }

                if (GlobalState.rechargeList == null) {
                    MasterDataLoader.initPrimaryMenu();
                    MasterDataLoader.initSecondaryMenu();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Built after the menu initialisation above, so on a first run it receives the freshly
        // built recharge list.
        gridAdapter = new HomeGridAdapter(HomePage.this, R.layout.gridview_row, GlobalState.rechargeList, rootLayout);
        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridAdapter);
        try {
            // A failure while building the drawer is printed and ignored, so the grid stays
            // usable.
            initDrawer(HomePage.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        footerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Without a connection the tap does nothing and shows no message.
                    if (BasePage.isInternetAvailable(HomePage.this)) {
                        NewsListRequest newsRequest = new NewsListRequest(HomePage.this, new NewsListCallback() {
                            @Override
                            public void onResult(String output) {
                                // Closes the dialog opened just before the request, whatever the
                                // outcome.
                                BasePage.closeProgressDialog();

                                // On status "0", the home screen finishes after starting the news
                                // screen, so going back from there does not return to this
                                // instance.
                                if (AppSession.getStatusCode().equals("0")) {
                                    newsText = output;
                                    Intent news = new Intent(HomePage.this, NewsTickerActivity.class);
                                    startActivity(news);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                    finish();
                                } else {
                                    try {
                                        BasePage.showMessage(HomePage.this, AppSession.getStatusMessage(), R.drawable.error);
                                    } catch (NullPointerException ex) {
                                        ex.printStackTrace();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }
                        });

                        // The dialog is shown before the request starts, so the callback's close
                        // call always has a dialog to dismiss.
                        BasePage.showProgressDialog(HomePage.this);
                        newsRequest.request("GetNewsList");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });

    }

    /**
     * Has two outcomes. Without the permissions, it starts the helper's permission request, which
     * later calls onPermissionsGranted. With them, it asks locationHelper for a single location if
     * location services are on, and nothing happens if they are off.
     */
    private void requestLocation(String[] permissions) {
        if (!BasePage.hasPermissions(this, permissions)) {
            // Request code 5000 and this activity as the callback route the result to
            // onPermissionsGranted.
            LocationController.Builder builder = LocationController.builder().setActivity(this).setRequestCode(5000).setCallbacks(this).setPermission(PermissionGroup.LOCATION);
            builder.setRationale("Permissions are required for app to work properly");
            permissionRequest = builder.build();
            permissionRequest.request();
        } else {
            if (locationHelper.isLocationEnabled()) {
                locationHelper.setMode(1);
                locationHelper.getLocation(new lib.location.core.helper.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
// here is location

                        AppSession.setLatitude(String.valueOf(location.getLatitude()));
                        // All three values are stored as strings. The empty checks in onCreate and
                        // onSessionChecked then see a location on the next pass.
                        AppSession.setLongitude(String.valueOf(location.getLongitude()));
                        AppSession.setAccuracy(String.valueOf(location.getAccuracy()));

                        // Updates stop after the first fix, so the session keeps the first
                        // reported location.
                        locationHelper.stopUpdates(); // call this when you want stop LocationUpdates
                    }

                    @Override
                    public void onFailure(String errorDescription) {

                    }
                });

            }
        }
    }


    // permission callback
    @Override
    public void onPermissionsGranted(int requestCode,
                  @NonNull ArrayList<String> acceptedPermissionList) {
        // Continues only when every permission in the current array was accepted; for example,
        // after fetchLastLocation sets a one-element array, a single accepted permission is
        // enough.
        if (permissions.length == acceptedPermissionList.size()) {
            requestLocation(permissions);
        }
    }


    /**
     * Reads the last known location from the best coarse, no-cost provider and stores it in the
     * session. Without a cached location, it falls back to a live request through requestLocation.
     * Callers here ignore the return value.
     */
    public Location fetchLastLocation() {
        LocationManager locationManager;
        try {
            // Both fine and coarse location must be granted; otherwise the method stores nothing
            // and returns.
            if (ContextCompat.checkSelfPermission(HomePage.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomePage.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setCostAllowed(false);
                // Passing false lets getBestProvider pick a provider even if it is disabled, so
                // the cached location below may be old.
                String bestProvider = locationManager.getBestProvider(criteria, false);
                Location location = locationManager.getLastKnownLocation(bestProvider);

                // getLastKnownLocation returns null when the provider has no cached fix, which is
                // when the live request path is taken.
                if (location != null) {
                    AppSession.setLongitude("" + location.getLongitude());
                    AppSession.setLatitude("" + location.getLatitude());
                    AppSession.setAccuracy("" + location.getAccuracy());
                } else {
                    locationHelper = new LocationHelper(this);
                    // Narrowed to fine location only, which also changes what onPermissionsGranted
                    // compares against.
                    permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    requestLocation(permissions);
                }

            }
        } catch (Exception e) {
            // Any exception, including a null provider name, is only printed, and the session
            // values stay empty.
            e.printStackTrace();
        }
        return lastLocation;
    }


    /**
     * Shows the balance from the session in the subtitle, using two lines when it holds a main and
     * a second balance separated by "|". Does nothing while actionBar is null.
     */
    public void updateBalanceTitle(Context context) {
        try {
            //Update summary
            if (actionBar != null) {
                String storedBalance = AppSession.getBalance();
                balanceText = storedBalance;
                // split drops trailing empty strings, so "100|" gives one part and goes to the
                // single-line branch showing "100|".
                String results[] = storedBalance.split("\\|");
                // For example, "1500.00|320.50" yields two parts and a subtitle of the rupee sign
                // with 1500.00, then a second line of DMR with 320.50; "1|2|3" has three parts and
                // is shown whole.
                if (results.length == 2) {
                    String balance = results[0];
                    String dmr_bal = results[1];

                    actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'><small><b>\u20B9" + balance + "<br/>|DMR :\u20B9" + dmr_bal + "</b></small></font>"));
                } else {
                    actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'><small><b>\u20B9" + balanceText + "</b></small></font>"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests parameters for the AEPS service and, when the reply status is 0, starts the payment
     * activity with them under ekoRequestCode. Its result arrives in onActivityResult.
     */
    @Override
    public void startAepsService() {
        if (!(BasePage.isInternetAvailable(HomePage.this))) {
            BasePage.showMessage(HomePage.this, getResources().getString(R.string.checkinternet), R.drawable.error);

        } else {
            BasePage.showProgressDialog(HomePage.this);

            // The XML request carries the request type with the user's mobile number and SMS
            // password from the session, and is then wrapped in a SOAP envelope named after the
            // operation.
            String aepsRequest = "<MRREQ><REQTYPE>AEP</REQTYPE>" +
                    "<MOBILENO>" + AppSession.getMobileNo() + "</MOBILENO>" +
                    "<SMSPWD>" + AppSession.getSmsPassword() + "</SMSPWD>" +
                    "</MRREQ>";
            aepsRequest = BasePage.buildSoapRequest(aepsRequest, "AEPSParameter");
            AndroidNetworking.post(AppStorage.getBaseUrl() + "OtherService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(aepsRequest.getBytes())
                    .setTag("AEPSParameter")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            // An error code of 0 means no HTTP status was received, so only the
                            // detail is logged; both cases end with the same message to the user.
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Log.d("Tarun", "onError errorCode : " + error.getErrorCode());
                                Log.d("Tarun", "onError errorBody : " + error.getErrorBody());
                                Log.d("Tarun", "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d("Tarun", "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(HomePage.this, "Error Occured, Please try again later", R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            BasePage.closeProgressDialog();
                            // An empty reply only closes the dialog and shows nothing.
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON sits inside the SOAP reply, so the text from the
                                    // first "{" to the last "}" is parsed. If there is no brace,
                                    // indexOf gives -1, substring throws, and the catch shows the
                                    // generic error.
                                    int posStart = response.indexOf("{");
                                    int posEnd = response.lastIndexOf("}");
                                    String finalResponse = response.substring(posStart, posEnd + 1);

                                    JSONObject obj = new JSONObject(finalResponse);
                                    JSONObject parentObj = obj.getJSONObject("MRRESP");
                                    // On success STMSG is an object of parameters; on failure the
                                    // same key holds a text message, which is why each branch
                                    // reads it differently.
                                    int statusCode = parentObj.getInt("STCODE");
                                    // STCODE 0 means success.
                                    if (statusCode == 0) {
                                        JSONObject jsonobject = parentObj.getJSONObject("STMSG");
                                        Intent aepsIntent = new Intent(HomePage.this, EkoPayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("environment", "production");//string begin with lowercase
                                        bundle.putString("product", "aeps"); //string begin with lowercase
                                        // Each short key of the STMSG object maps to one named
                                        // extra; a missing key throws JSONException and leads to
                                        // the generic error.
                                        bundle.putString("secret_key_timestamp", jsonobject.getString("SKT"));
                                        bundle.putString("secret_key", jsonobject.getString("SK"));
                                        bundle.putString("developer_key", jsonobject.getString("DK"));
                                        bundle.putString("initiator_id", jsonobject.getString("IID"));
                                        bundle.putString("callback_url", jsonobject.getString("ACBU"));
                                        bundle.putString("user_code", jsonobject.getString("UC"));
                                        bundle.putString("initiator_logo_url", jsonobject.getString("ILU"));
                                        bundle.putString("partner_name", jsonobject.getString("SN"));
                                        bundle.putString("language", jsonobject.getString("LNG"));
                                        aepsIntent.putExtras(bundle);
                                        startActivityForResult(aepsIntent, ekoRequestCode);
                                    } else {
                                        BasePage.showMessage(HomePage.this, parentObj.getString("STMSG"), R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.showMessage(HomePage.this, "Error Occured, Please try again later", R.drawable.error);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Matched in onActivityResult to recognise results from the activity started by
     * startAepsService.
     */
    int ekoRequestCode = 10923; //put your request code here

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are left to the superclass call above.
        if (requestCode == ekoRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                //Success Code
                String result = data.getStringExtra("result");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //Failure Code
                if (data == null) {
                    // A cancelled result with no intent shows a toast and still refreshes the
                    // balance below.
                    Toast.makeText(this, "data is blank", Toast.LENGTH_LONG).show();
                } else {
                    String result = data.getStringExtra("result");
                    if (result == null || result.equalsIgnoreCase("")) {
                        Toast.makeText(this, "response is blank", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Runs for every result code on this request, so the balance is reloaded after
            // success, cancellation or any other code.
            refreshBalance();//call this function for getting the balance

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press, with the drawer closed, asks to
        // exit.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            //Close the drawer if its open and back pressed is hit
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Display alert
            AlertDialog.Builder adb = new AlertDialog.Builder(HomePage.this);
            adb.setTitle(R.string.app_name);
            adb.setMessage("Do you want to exit?");

            // A null listener on "no" just dismisses the dialog and stays on the screen.
            adb.setNegativeButton(android.R.string.no, null);
            adb.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HomePage.this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    // Exiting signs the user out, not just closes the screen.
                    signOut(HomePage.this);
                }
            });

            adb.create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        int res_menu;
        // Uses the same comparison as onCreate, so the service path shows the recharge-status menu
        // and the member path shows the sign-out menu.
        if (GlobalState.loginCount >= GlobalState.lastIndex) {
            res_menu = R.menu.menu_rt;
        } else {
            res_menu = R.menu.menu_signout;
        }
        getMenuInflater().inflate(res_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_recharge_status:
                showRechargeStatus(HomePage.this);
                break;
            case R.id.action_signout:
                signOut(this);
                break;
        }
        // Returns true for every item, so items this switch does not handle are also reported as
        // consumed.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Only the latitude is stored from this callback; longitude and accuracy stay as they were
        // in the session.
        latitude = location.getLatitude();
        AppSession.setLatitude(String.valueOf(latitude));
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so broadcasts are not delivered while the
        // screen is paused.
        BasePage.unregisterBroadcast(this, balanceReceiver);
        // Closes any progress dialog still open from a pending request before the screen leaves
        // the foreground.
        BasePage.closeProgressDialog();
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    protected void onResume() {
        BasePage.registerBroadcast(this, balanceReceiver, "home_bal_update");
        super.onResume();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    /**
     * When no location is stored, it only requests permission or fetches a location, and the
     * access key is not requested on this call. Once a location is in the session,
     * requestAccessKey runs.
     */
    @Override
    public void onSessionChecked(int pageId) {
        if (AppSession.getLongitude().isEmpty() && AppSession.getLatitude().isEmpty()
                && AppSession.getAccuracy().isEmpty()) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!(BasePage.hasPermissions(HomePage.this, permissions))) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                fetchLastLocation();
            }

        } else {
            HomePage.this.requestAccessKey();
        }
    }

    @Override
    public void showMessageDialog() {
        // Status "0" shows the session message in a plain dialog with an OK button; any other
        // status shows it as an error.
        if (AppSession.getStatusCode().equals("0")) {

            AlertDialog.Builder myAlert = new AlertDialog.Builder(HomePage.this);
            myAlert.setTitle(R.string.app_name);
            myAlert.setMessage(AppSession.getStatusMessage());

            myAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            // Called on this activity before show.
            BasePage.prepareDialog(this);
            myAlert.show();
        } else {
            BasePage.showMessage(this, AppSession.getStatusMessage(), R.drawable.error);
        }

    }

    /**
     * Requests a session id, access key and access-to value for the device and, on status 0,
     * starts the next activity with them and the stored location under GlobalState.npRequestCode.
     * Without internet access it does nothing.
     */
    private void requestAccessKey() {
        try {
            if (BasePage.isInternetAvailable(this)) {

                BasePage.showProgressDialog(HomePage.this);

                // device id
                String deviceId = AppSession.getDeviceId();
                // Collapses each double dash, for example "ab--cd" becomes "ab-cd", before the
                // length test and before the id is sent.
                deviceId = deviceId.replace("--", "-");
                // A non-empty id of at most 25 characters is replaced with the Firebase instance
                // token and the user is asked to retry; only an empty or longer id is sent in the
                // request.
                if (!deviceId.isEmpty() && deviceId.length() <= 25) {
                    AppSession.setDeviceId(FirebaseInstanceId.getInstance().getToken());
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(this, "Please try after some times", R.drawable.error);
                } else {
                    String request = "<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + AppSession.getMobileNo() + "</MOBILENO>" +
                            "<SMSPWD>" + AppSession.getSmsPassword() + "</SMSPWD>" +
                            "<DID>" + deviceId + "</DID>" +
                            "</MRREQ>";
                    request = BasePage.buildSoapRequest(request, "NWLA_GetAccessKey");
                    AndroidNetworking.post(AppStorage.getBaseUrl() + "OtherService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(request.getBytes())
                            .setTag("NWLA_GetAccessKey")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onError(ANError error) {
                                    if (error.getErrorCode() != 0) {
                                        Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                        Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                        Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());

                                    } else {
                                        Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    BasePage.closeProgressDialog();
                                    BasePage.showMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                }

                                @Override
                                public void onResponse(String response) {
                                    // An empty response is ignored, once the progress dialog is closed.
                                    BasePage.closeProgressDialog();
                                    if (!response.isEmpty()) {
                                        try {
                                            // As in startAepsService, only the text between the
                                            // first "{" and the last "}" is parsed, and a reply
                                            // without braces ends in the catch below.
                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                            int statuscode = mrResp.getInt("STCODE");
                                            if (statuscode == 0) {
                                                String msg = mrResp.getString("STMSG");
                                                sessionId = mrResp.getString("SESSIONID");
                                                accessKey = mrResp.getString("ACCESSKEY");
                                                accessTo = mrResp.getString("ACCESSTO");

                                                // All three values must be non-null before the next
                                                // activity is started; otherwise "Empty Response" is
                                                // shown.
                                                if (sessionId != null && accessKey != null && accessTo != null) {
                                                    Intent mpos = new Intent(HomePage.this, NPHomePage.class);
                                                    mpos.putExtra("sesionkey", sessionId);
                                                    mpos.putExtra("app_name", getResources().getString(R.string.app_name));
                                                    mpos.putExtra("accesskey", accessKey);
                                                    // The location extras come straight from the
                                                    // session, which onSessionChecked makes sure is
                                                    // filled before this request is made.
                                                    mpos.putExtra("Latitude", AppSession.getLatitude());
                                                    mpos.putExtra("Longitude", AppSession.getLongitude());
                                                    mpos.putExtra("Accuracy", AppSession.getAccuracy());
                                                    mpos.putExtra("URL",  "https://api.novitypay.com/NPWAPI/");
                                                    mpos.putExtra("Colour", "#fb0e00");
                                                    startActivityForResult(mpos, GlobalState.npRequestCode);

                                                } else {
                                                    BasePage.showMessage(HomePage.this, "Empty Response", R.drawable.error);
                                                }
                                            } else {
                                                // On a non-zero status STMSG holds the server's
                                                // message text and is shown as an error.
                                                String msg = mrResp.getString("STMSG");
                                                BasePage.showMessage(HomePage.this, msg, R.drawable.error);
                                            }
                                        }

                                        catch (Exception e) {
                                            e.printStackTrace();
                                            // Any parse failure, including missing keys, shows the
                                            // common error string; the progress dialog was already
                                            // closed above.
                                            BasePage.showMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                        }
                                    }
                                }
                            });
                }


            }
        } catch (Exception e) {
            // Exceptions before the request is sent, such as a null device id, are only printed,
            // so the progress dialog may stay open until onPause closes it.
            e.printStackTrace();
        }
    }
}
