package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.common.AppStorage;
import com.norvalia.data.AppSession;
import com.norvalia.model.StateItem;
import com.norvalia.tasks.LastRechargeTask;
import com.norranix.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The screens' common base, and the helpers they share: permissions, connectivity, the progress
 * and message dialogs, broadcasts inside the app, and the SOAP calls to the portal's web service.
 */
public class BasePage extends AppCompatActivity {
    static final String ERROR_MESSAGE = "Error Occured, Please try again later";
    /** Why the last check of an entry failed. */
    public static String errorMessage = "";
    /** How long a request may take before it is tried again, in milliseconds. */
    public static int requestTimeout = 10000;

    /** The navigation drawer of the screens that have one. */
    public DrawerLayout drawerLayout;

    /** The drawer's menu, whose choice comes by name as the "drawer_menu" broadcast: the logout label signs out. */
    private final BroadcastReceiver drawerMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getString(R.string.btn_logout).equals(intent.getStringExtra("menu_name"))) {
                signOut(BasePage.this);
            }
        }
    };

    /** A new push token, announced as the "token_send" broadcast, is kept and sent to the portal. */
    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SessionManage session = new SessionManage(BasePage.this);
            session.setToken(FirebaseInstanceId.getInstance().getToken());
            updateToken(BasePage.this, session, intent.getBooleanExtra("success_dialog", false),
                    intent.getBooleanExtra("progressNeed", false));
        }
    };

    /** Answer of {@link #postRequest}. */
    public interface ReplyCallback {
        /** MRRESP of the reply, or null when there was none. */
        void onReply(JSONObject reply);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void registerBroadcast(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterBroadcast(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showProgressDialog(Context context) {
        closeProgressDialog();
        GlobalState.progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
    }

    public static void closeProgressDialog() {
        if (GlobalState.progressDialog != null && GlobalState.progressDialog.isShowing()) {
            GlobalState.progressDialog.dismiss();
        }
        GlobalState.progressDialog = null;
    }

    /** Closes the message on screen, so that the next one takes its place. */
    public static void prepareDialog(Context context) {
        if (GlobalState.alertDialog != null && GlobalState.alertDialog.isShowing()) {
            GlobalState.alertDialog.dismiss();
        }
    }

    public static void showMessage(Context context, String message, int icon) {
        prepareDialog(context);
        GlobalState.alertDialog = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Wraps an MRREQ into the SOAP 1.2 call of the given web method. */
    public static String buildSoapRequest(String request, String method) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>"
                + "<" + method + " xmlns=\"http://tempuri.org/\"><" + GlobalState.requestKey + ">"
                + TextUtils.htmlEncode(request)
                + "</" + GlobalState.requestKey + "></" + method + "></soap12:Body></soap12:Envelope>";
    }

    /**
     * Reads MRRESP out of a SOAP reply, whose result is JSON, and keeps its STCODE and STMSG in
     * AppSession. A reply without it gives null and an error status.
     */
    public static JSONObject readReply(String response) {
        try {
            JSONObject reply = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                    .getJSONObject("MRRESP");
            AppSession.setStatusCode(reply.getString("STCODE"));
            AppSession.setStatusMessage(reply.optString("STMSG"));
            return reply;
        } catch (Exception e) {
            AppSession.setStatusCode("-1");
            AppSession.setStatusMessage(ERROR_MESSAGE);
            return null;
        }
    }

    /** The rows of a list reply, which come in STMSG when it succeeds; null otherwise. */
    public static JSONArray listRows(JSONObject reply) {
        return reply != null && "0".equals(AppSession.getStatusCode()) ? reply.optJSONArray("STMSG") : null;
    }

    /** Calls a web method of the portal's service.asmx with an MRREQ; the reply comes on the main thread. */
    public static void postRequest(String request, String method, ReplyCallback callback) {
        postRequest(AppStorage.getBaseUrl() + "service.asmx", request, method, callback);
    }

    /** Calls a web method of the SOAP page at the URL with an MRREQ; the reply comes on the main thread. */
    public static void postRequest(String url, String request, String method, final ReplyCallback callback) {
        AndroidNetworking.post(url)
                .setContentType("application/soap+xml")
                .addByteBody(buildSoapRequest(request, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        callback.onReply(readReply(response));
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onReply(readReply(""));
                    }
                });
    }

    /** The MOBILENO and SMSPWD elements that authenticate a request. */
    public static String credentials() {
        return "<MOBILENO>" + TextUtils.htmlEncode(AppSession.getMobileNo()) + "</MOBILENO><SMSPWD>"
                + TextUtils.htmlEncode(AppSession.getSmsPassword()) + "</SMSPWD>";
    }

    /** Tells the screens that show the balance to read it again. */
    public static void updateBalanceDisplay(Context context) {
        Intent update = new Intent("home_bal_update");
        update.putExtra("isBal", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(update);
    }

    /** The screen in front hears the drawer's menu and the new push token. */
    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast(this, drawerMenuReceiver, "drawer_menu");
        registerBroadcast(this, tokenReceiver, "token_send");
    }

    @Override
    protected void onPause() {
        unregisterBroadcast(this, drawerMenuReceiver);
        unregisterBroadcast(this, tokenReceiver);
        super.onPause();
    }

    /** Forgets the session and its last recharges, and opens the login page. */
    public void signOut(Context context) {
        AppSession.clear();
        LastRechargeTask.resultList.clear();
        Intent login = new Intent(context, LoginActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }

    /** Shows the last recharges and their status. */
    public void showRechargeStatus(Context context) {
        new LastRechargeDialog().show(getFragmentManager(), "recharge_status");
    }

    /** Sends the push token kept by the session manager to the portal. */
    public void updateToken(final Context context, final SessionManage session, final boolean successDialog,
                            final boolean progressNeed) {
        final String token = session.getToken();
        if (progressNeed) {
            showProgressDialog(context);
        }
        postRequest("<MRREQ><REQTYPE>UTK</REQTYPE>" + credentials() + "<TOKEN>" + TextUtils.htmlEncode(token)
                + "</TOKEN></MRREQ>", "UpdateToken", new ReplyCallback() {
            @Override
            public void onReply(JSONObject reply) {
                boolean sent = "0".equals(AppSession.getStatusCode());
                session.setTokenSent(sent);
                if (sent) {
                    AppSession.setServerToken(token);
                }
                if (progressNeed) {
                    closeProgressDialog();
                }
                if (successDialog) {
                    showMessage(context, AppSession.getStatusMessage(), sent ? R.drawable.icon : R.drawable.error);
                }
            }
        });
    }

    /** Where a service's image is kept: the app's folder under DCIM (the data directory without external storage). */
    public static File getServiceImage(String serviceId) {
        File storage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) : Environment.getDataDirectory();
        return new File(storage.getAbsoluteFile() + "/" + AppStorage.getDirectoryName() + "/" + serviceId + ".jpg");
    }

    /**
     * Fetches a service's image from the portal into the file that getServiceImage names. A failure
     * shows the error code with the error message. The flag ("0" from the service lists) is not read.
     */
    public void downloadServiceImage(final Context context, String serviceId, String flag, final String errorCode) {
        File image = getServiceImage(serviceId);
        AndroidNetworking.download(AppStorage.getBaseUrl() + "ServiceImages/" + serviceId + ".jpg",
                image.getParent(), image.getName()).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
            }

            @Override
            public void onError(ANError anError) {
                showMessage(context, errorCode + " - " + context.getString(R.string.error_occured), R.drawable.error);
            }
        });
    }

    /** The states that the local store keeps, in its order. */
    public ArrayList<StateItem> getStateList(Context context, String table) {
        ArrayList<StateItem> states = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(context).getAll(table);
        while (cursor.moveToNext()) {
            states.add(new StateItem(cursor.getInt(cursor.getColumnIndex("StateID")),
                    cursor.getString(cursor.getColumnIndex("StateName"))));
        }
        cursor.close();
        return states;
    }

    public boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
