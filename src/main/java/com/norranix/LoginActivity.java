/*
 * Runs the sign-in screen of the app. It seeds AppStorage with fixed settings, restores a
 * remembered user and the saved theme from the local DatabaseHelper, validates the entered
 * credentials and sends them through WebRequest, then opens HomePage or an update dialog depending
 * on the reply. Device location is gathered alongside the login: first from the last known fix in
 * getLastLocation, and if there is none, from a one-shot LocationHelper reading in fetchLocation.
 * The coordinates reach the login request through AppSession. Runtime permissions are requested in
 * onCreate, and onRequestPermissionsResult and onPermissionsGranted feed back into that location
 * path.
 */
package com.norranix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.location.core.helper.LocationHelper;
import lib.location.core.helper.LocationListener;
import lib.permission.core.model.PermissionGroup;
import lib.permission.core.request.LocationController;
import lib.permission.core.callback.PermissionCallbacks;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.RequestFactory;
import com.norvalia.WebRequest;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.common.AppStorage;
import com.norvalia.data.AppSession;
import com.norvalia.interfaces.ResponseListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norranix.handler.CrashHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements PermissionCallbacks so the LocationController built in fetchLocation can hand a grant
 * back to onPermissionsGranted.
 */
public class LoginActivity extends AppCompatActivity implements PermissionCallbacks {
    // Permission request code
    private static final int PERMISSION_LOCATION_REQUEST_CODE = 1;
    // a location controller to request permissions and handle accordingly
    private LocationController locationRequest;
    // a location helper to fetch the device location
    private LocationHelper locationHelper;
    // An object of location
    Location lastLocation;
    /**
     * Static cursors over the saved login rows and theme rows; onCreate fills and closes both
     * before returning, so they can't be read afterwards.
     */
    public static Cursor savedUserCursor = null;
    public static Cursor themeCursor = null;
    LinearLayout loginLayout, enquiryLayout, whatsappLayout;
    TextView footerTextView, forgotPasswordView, termsTextView;
    EditText usernameEditText, passwordEditText;
    Button loginButton, smsButton;
    CheckBox rememberCheckBox, termsCheckBox;
    /**
     * Reassigned in several places: the full SDK-dependent set in onCreate, the two location
     * permissions in onRequestPermissionsResult, and the fine-location-only array in
     * getLastLocation. onPermissionsGranted compares against whatever it holds at that moment.
     */
    String[] permissions;
    Button signupButton;
    View loginView, enquiryView;
    // forbidden character variable declaration
    char[] forbiddenChars = {'\'', '"', ' '};
    DatabaseHelper db = null;

    BaseActivity ba;
    SessionManage sessionManager;


    /**
     * Takes one live location reading when the given permissions are held and location services
     * are on, writing latitude, longitude and accuracy into AppSession. If permissions are
     * missing, it requests the location group through LocationController instead. Nothing happens
     * when permissions are held but location is switched off.
     */
    private void fetchLocation(String[] permissions) {

        if (BasePage.hasPermissions(this, permissions)){
            if (locationHelper.isLocationEnabled()) {

                locationHelper.setMode(1);
                locationHelper.getLocation(new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {

                        AppSession.setLatitude(String.valueOf(location.getLatitude()));
                        AppSession.setLongitude(String.valueOf(location.getLongitude()));
                        AppSession.setAccuracy(String.valueOf(location.getAccuracy()));
                        // Updates stop after the first fix, so each request stores just one
                        // reading.
                        locationHelper.stopUpdates();

                    }

                    // Failures are ignored; AppSession keeps whatever coordinates it already held.
                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
            }
        }else{
            // represents that the location permission is not granted
            LocationController.Builder builder = LocationController
                    .builder()
                    .setActivity(this)
                    .setRequestCode(5000)
                    .setCallbacks(this)
                    .setPermission(PermissionGroup.LOCATION);
            // The rationale text goes to the builder for the library's prompt. The request uses
            // code 5000, outside the switch in onRequestPermissionsResult, and this activity is
            // registered as its callbacks, with onPermissionsGranted being the method that acts on
            // a grant.
            builder.setRationale("Permissions are required for app to work properly");
            locationRequest = builder.build();
            locationRequest.request();
        }

    }

    /**
     * Retries fetchLocation only when the count of granted permissions equals the length of the
     * current permissions array; with the one-entry array set in getLastLocation, a single grant
     * is enough.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> perms) {

        // called when all the requested permissions are granted
        if (permissions.length == perms.size()){
            fetchLocation(permissions);
        }
    }

    /**
     * Asks before leaving instead of finishing straight away; choosing no just dismisses the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Do you want to exit?");
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing yes opens the home screen as a new task and then finishes this
                // activity, sending the app to the background.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Device details sent with every login request; appVersion repeats the version string given to
     * AppStorage.
     */
    String deviceModel, osVersion, appVersion;
    File storageDir;
    String deviceId = "";
    String userId, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // The instanceof check keeps a re-created activity from replacing a CrashHandler that is
        // already installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "LoginActivity"));
        }

        // constant values assign to variables
        AppStorage.setDefaultCount(20);
        // Fixed settings go into AppStorage first so later reads in this method, such as the
        // footer text built from AppStorage.getVersion, see them.
        AppStorage.setPrimaryConfig(BaseActivity.primaryConfig);
        AppStorage.setSecondaryConfig(BaseActivity.secondaryConfig);

        AppStorage.setAppName(getResources().getString(R.string.app_name));
        AppStorage.setBaseUrl("https://" + "www.recharge-portal.example" + "/mRechargeWSA/");
        AppStorage.setAppIcon(R.drawable.icon);
        AppStorage.setVersion("5.12");
        AppStorage.setPackageName("com.norranix");

        // TABLE_TEMP is pruned through clearOldEntries on every start, before the saved login and
        // theme rows are read.
        db = new DatabaseHelper(this);
        db.clearOldEntries(DatabaseHelper.TABLE_TEMP, -24);

        //Get User List
        savedUserCursor = db.getAll(DatabaseHelper.TABLE_LOGIN);
        themeCursor = db.getAll(DatabaseHelper.TABLE_THEME);

        ba = new BaseActivity();

        deviceModel = android.os.Build.MODEL;
        osVersion = android.os.Build.VERSION.RELEASE;
        appVersion = "5.12";


        // set locations permission
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // set locations permission
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA
            };
        } else {
            // set locations permission
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA
            };
        }

        // On API 33 and later, the list asks for notifications and media images in place of the
        // external storage pair. If any entry is missing, the whole list is requested with code 1
        // and location is fetched later from onRequestPermissionsResult; otherwise the cached
        // location is read at once.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_LOCATION_REQUEST_CODE);
        } else {

            getLastLocation();
        }

        loginButton = (Button) findViewById(R.id.btn);
        smsButton = (Button) findViewById(R.id.btn_sms);
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.chkRem);
        termsCheckBox = (CheckBox) findViewById(R.id.termscondition);
        termsTextView = (TextView) findViewById(R.id.txt_termscondition);
        footerTextView = (TextView) findViewById(R.id.footer_login);
        whatsappLayout = findViewById(R.id.txt_whatsapp);
        signupButton = (Button) findViewById(R.id.btn_signup);
        loginLayout = findViewById(R.id.layout_login);
        enquiryLayout = findViewById(R.id.layout_enquiry);
        loginView = findViewById(R.id.view_login);
        enquiryView = findViewById(R.id.view_enquiry);


        // If login button click
        loginLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loginView.setVisibility(View.VISIBLE);
                enquiryView.setVisibility(View.GONE);
            }
        });


        // If Enquiry click
        enquiryLayout.setOnClickListener(new View.OnClickListener() {
            // Switches the highlight to the enquiry tab and opens Enquiry, then finishes this
            // screen so it leaves the back stack.
            public void onClick(View v) {
                loginView.setVisibility(View.GONE);
                enquiryView.setVisibility(View.VISIBLE);
                enquiryView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Intent enquiryIntent = new Intent().setClass(LoginActivity.this, Enquiry.class);
                startActivity(enquiryIntent);
                finish();
            }
        });


        // Shows the version set in AppStorage above, giving "Version : 5.12".
        footerTextView.setText("Version : " + AppStorage.getVersion());

        //Hide SMS button on some application
        if ("https://www.recharge-portal.example/mRechargeWSA/".toLowerCase().contains("www.first-client.example")
                || "https://www.recharge-portal.example/mRechargeWSA/".toLowerCase().contains("www.second-client.example")
                || "https://www.recharge-portal.example/mRechargeWSA/".toLowerCase().contains("www.third-client.example")) {
            smsButton.setVisibility(View.GONE);
        }

        // Both BaseActivity flags are raised on every creation of this screen.
        BaseActivity.fromLogin = true;
        BaseActivity.freshLogin = true;

        // Created before the listeners that use it; doLogin reads and stores the push token
        // through it.
        sessionManager = new SessionManage(this);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration replaces this screen rather than stacking on it, since finish
                // follows startActivity.
                Intent myIntent = new Intent(LoginActivity.this, MemberRegistration.class);
                startActivity(myIntent);
                finish();
            }
        });

        // Apply event on Paasword edittext box
        passwordEditText.addTextChangedListener(new TextWatcher() {

            // Runs on every edit and warns while any forbidden character is present. Typing "a b"
            // shows the message, and each further keystroke shows it again until the space is
            // removed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Boolean forbiddenCharsFoundFlag = false;
                String value = s.toString();
                for (char c : forbiddenChars) {
                    if (value.contains(Character.toString(c))) {
                        forbiddenCharsFoundFlag = true;
                    }
                }

                if (forbiddenCharsFoundFlag) {
                    BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Create directory in storage dcim and internal storage
        if (ba.isExternalStorageAvailable()) {
            // Prefers the public DCIM folder and falls back to the device data directory when
            // external storage isn't available.
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            storageDir = Environment.getDataDirectory();
        }
        // The app folder is named by AppStorage.getDirectoryName under the chosen root. mkdirs is
        // tried a second time if the first call returns false, and a second failure is not
        // reported.
        File mydir = new File(storageDir.getAbsoluteFile() + "/" + AppStorage.getDirectoryName());
        if (!mydir.exists()) {
            if (!mydir.mkdirs()) {
                mydir.mkdirs();
            }
        }


        //PreFill UserID , Password
        if (savedUserCursor != null && savedUserCursor.getCount() > 0) {
            // Only the first saved row is used; it fills both fields and ticks Remember.
            savedUserCursor.moveToFirst();
            userId = savedUserCursor.getString(savedUserCursor.getColumnIndex("UserID"));
            password = savedUserCursor.getString(savedUserCursor.getColumnIndex("Password"));
            usernameEditText.setText(userId);
            passwordEditText.setText(password);
            rememberCheckBox.setChecked(true);
        }
        savedUserCursor.close();

        if (themeCursor != null) {
            if (themeCursor.moveToFirst()) {
                // The theme name from the first row is published through GlobalState; with no
                // rows, GlobalState keeps its previous value.
                GlobalState.themeName = themeCursor.getString(themeCursor.getColumnIndex("Themename"));
            }
        }
        themeCursor.close();

        //Get password using icon
        passwordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold on the right-hand icon reveals the password: ACTION_DOWN switches
                // to plain text and ACTION_UP restores the password variation.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. With a right edge of
                    // 900 and a 60-wide icon, touches at raw X 840 or more count as hitting it.
                    if (event.getRawX() >= (passwordEditText.getRight() - passwordEditText.getCompoundDrawables()[2].getBounds().width())) {
                        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        return true;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (passwordEditText.getRight() - passwordEditText.getCompoundDrawables()[2].getBounds().width())) {
                        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        return true;
                    }
                }
                // Other touches return false so the field still handles focus and cursor placement
                // itself.
                return false;
            }
        });


        //Show terms and condition
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Terms opens on top without finishing, so going back returns to the filled-in
                // form.
                Intent myIntent = new Intent(LoginActivity.this, TermsCondition.class);
                startActivity(myIntent);
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: empty user ID, empty
                // password, unticked terms, a forbidden password character, then a user ID that
                // isn't purely letters and digits.
                if (usernameEditText.getText().toString().length() == 0) {
                    BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.plsenteruseid), R.drawable.error);
                    usernameEditText.requestFocus();
                    return;
                } else if (passwordEditText.getText().toString().length() == 0) {
                    BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.plsenterpassword), R.drawable.error);
                    passwordEditText.requestFocus();
                    return;
                } else if (!termsCheckBox.isChecked()) {
                    BasePage.showMessage(LoginActivity.this, "Please check Terms and Conditions", R.drawable.error);
                    return;
                } else if (passwordEditText.getText().toString().length() > 0) {
                    for (char c : forbiddenChars) {
                        if (passwordEditText.getText().toString().contains(Character.toString(c))) {
                            BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                            return;
                        }
                    }
                }
                // Every character of the user ID must be a letter or digit; "user_1" fails on the
                // underscore and focus returns to the field.
                if (usernameEditText.getText().toString().length() != 0) {
                    Boolean forbiddenCharsFoundFlag = false;
                    for (int i = 0; i < usernameEditText.getText().toString().length(); i++) {

                        if (!Character.isLetterOrDigit(usernameEditText.getText().toString().charAt(i))) {
                            forbiddenCharsFoundFlag = true;
                        }
                    }

                    if (forbiddenCharsFoundFlag) {
                        BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.uid_error), R.drawable.error);
                        usernameEditText.requestFocus();
                        return;
                    }

                }
                // The login table is emptied in both branches. Unticking Remember forgets the
                // stored pair, while ticking it replaces the pair with the one just entered.
                if (rememberCheckBox.isChecked()) {
                    //Delete previous user
                    db.deleteAll(DatabaseHelper.TABLE_LOGIN);
                    //Store new User
                    db.insertUser(usernameEditText.getText().toString(), passwordEditText.getText().toString());

                } else {
                    db.deleteAll(DatabaseHelper.TABLE_LOGIN);

                }

                // The entered values are kept in fields because doLogin passes userId and password
                // to WebRequest separately from loginData.
                userId = usernameEditText.getText().toString();
                password = passwordEditText.getText().toString();
                if (BasePage.isInternetAvailable(LoginActivity.this)) {

                    final String loginData;

                    // If the user ID matches a MobileNumber in TABLE_MEMBER, the request is built
                    // with flag 0, otherwise with 1. Every other argument is the same, including
                    // the AppSession coordinates, which hold whatever was stored last if no new
                    // location has arrived yet.
                    android.database.Cursor memberList = db.getByColumn(DatabaseHelper.TABLE_MEMBER, "MobileNumber", userId);
                    if (memberList != null && memberList.getCount() > 0) {
                        loginData = RequestFactory.buildLoginRequest(userId, password, deviceModel + "-" + deviceId, osVersion, appVersion, 0, AppSession.getLatitude(), AppSession.getLongitude());
                    } else {
                        loginData = RequestFactory.buildLoginRequest(userId, password, deviceModel + "-" + deviceId, osVersion, appVersion, 1, AppSession.getLatitude(), AppSession.getLongitude());
                    }
                    memberList.close();

                    doLogin(LoginActivity.this, loginData, "DoLogin");

                } else {
                    // Without a connection nothing is sent, though the saved-user table has
                    // already been updated above.
                    BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }

            }
        });

        smsButton.setVisibility(View.GONE);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The login screen is finished before ForgetPwd is started for a result.
                LoginActivity.this.finish();
                Intent forgotIntent = new Intent(LoginActivity.this, ForgetPwd.class);
                startActivityForResult(forgotIntent, 1);

            }
        });

        footerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens BaseActivity.websiteUrl in whichever app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.websiteUrl));
                startActivity(intent);
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a WhatsApp chat link from the number in R.string.no with a fixed country
                // prefix and opens it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/+91 "+getResources().getString(R.string.no)));
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog BasePage holds whenever the activity pauses, for example
        // when HomePage starts over it.
        BasePage.closeProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] permissionResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, permissionResults);
        switch (requestCode) {

            case PERMISSION_LOCATION_REQUEST_CODE:
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };

                // Asked again only while the system still shows the request; after "don't ask
                // again" the denial stands, and getLastLocation finds no permission and does nothing.
                if (!BasePage.hasPermissions(this, permissions)
                        && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, permissions, PERMISSION_LOCATION_REQUEST_CODE);
                } else {
                    getLastLocation();
                }

                break;

        }
    }

    /**
     * Sends the prepared loginData, the credentials and the current AppSession coordinates through
     * WebRequest, and handles the reply in the listener; requestType names the call, "DoLogin"
     * from the login button.
     */
    public void doLogin(final Context context, final String loginData, final String requestType) {
        WebRequest webRequest = new WebRequest(LoginActivity.this);
        webRequest.sendLoginRequest("121", requestType, userId, password,
                loginData, AppSession.getLatitude(), AppSession.getLongitude(), new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // A reply of "0", compared ignoring case, is success; any other value
                            // closes the progress dialog and shows the text held by
                            // AppSession.getStatusMessage.
                            if (result.equalsIgnoreCase("0")) {
                                // When no push token is stored yet, the current Firebase token is
                                // saved and, if it is non-empty, sent through updateToken; an
                                // empty token is left unsent.
                                if (!sessionManager.hasToken()) {
                                    sessionManager.setToken(FirebaseInstanceId.getInstance().getToken());
                                    if (sessionManager.getToken().isEmpty()) {
                                        // Do Nothing
                                    } else {
                                        // A failed token update is logged and reported, but the
                                        // login still goes on to the update check below.
                                        try {
                                            new BasePage().updateToken(LoginActivity.this, sessionManager, false, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                            BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    }
                                } else {
                                    // With a stored token, a refresh happens only when it differs
                                    // from AppSession.getServerToken, so an unchanged token causes
                                    // no extra request.
                                    if (!sessionManager.getToken().equals(AppSession.getServerToken())) {
                                        sessionManager.setToken(FirebaseInstanceId.getInstance().getToken());
                                        if (sessionManager.getToken().isEmpty()) {
                                            // Do Nothing
                                        } else {
                                            try {
                                                new BasePage().updateToken(LoginActivity.this, sessionManager, false, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Crashlytics.logException(e);
                                                BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        }
                                    }
                                }

                                BasePage.closeProgressDialog();
                                // Check live app version if enable open update activity
                                if (AppSession.getUpdateStatus() == 1) {
                                    FragmentManager fm = getFragmentManager();
                                    MessageDialogFragment mdf = new MessageDialogFragment();
                                    mdf.setCancelable(false);

                                    mdf.show(fm, "dialog");
                                } else {

                                    Intent goNext = new Intent(LoginActivity.this, HomePage.class);

                                    startActivity(goNext);
                                    LoginActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                BasePage.showMessage(LoginActivity.this, AppSession.getStatusMessage(), R.drawable.error);
                            }

                        } catch (NullPointerException | ArithmeticException ne) {

                            // Any exception while handling the reply, including from token code
                            // outside the inner try blocks, is logged to Crashlytics and reported
                            // with the generic error message.
                            Crashlytics.logException(ne);
                            ne.printStackTrace();
                            BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        } catch (Exception e) {

                            Crashlytics.logException(e);
                            e.printStackTrace();
                            BasePage.showMessage(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                });

    }

    /**
     * Reads the cached fix from the best coarse, no-cost provider, counting disabled providers
     * too, and copies it into AppSession; with no cached fix, it falls back to a live reading
     * through fetchLocation. It needs both fine and coarse permission and otherwise does nothing.
     * Any exception is printed and swallowed. The returned lastLocation field is ignored by both
     * callers here.
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {

        try{
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setCostAllowed(false);
                String provider = locationManager.getBestProvider(criteria, false);
                Location location = locationManager.getLastKnownLocation(provider);

                if (location != null) {

                    AppSession.setLongitude("" + location.getLongitude());
                    AppSession.setLatitude("" + location.getLatitude());
                    AppSession.setAccuracy("" + location.getAccuracy());

                } else {

                    // The helper is created here, just before fetchLocation, which depends on it.
                    // The permission list is cut to fine location alone, which also changes what
                    // onPermissionsGranted compares against.
                    locationHelper = new LocationHelper(LoginActivity.this);
                    permissions = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };

                    fetchLocation(permissions);
                }
            }

        } catch (Exception e){

            e.printStackTrace();
        }

        return lastLocation;
    }

}
