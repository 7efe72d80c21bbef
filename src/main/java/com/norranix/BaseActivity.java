package com.norranix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norranix.adapter.HomeGridAdapter;
import com.norranix.callback.RetryCallback;
import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.LastRechargeDialog;
import com.norvalia.data.AppSession;
import com.norvalia.data.MemberInfo;
import com.norvalia.listeners.NewsListCallback;
import com.norvalia.tasks.NewsListRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The base of the app's own screens: the home data, the drawer, the balance, sign out and the
 * recharge status.
 */
public class BaseActivity extends BasePage {
    public static String primaryConfig;
    public static String secondaryConfig;
    public static boolean fromLogin;
    public static boolean freshLogin;
    public static String websiteUrl = "https://www.recharge-portal.example/";
    public static String newsText = "";
    /** The home lists are loaded once a login, not each time the home page is made again. */
    public static boolean isFirstServiceLoad = true;
    public static boolean isFirstMemberLoad = true;

    /** A new login loads the home lists again. */
    public static void setupHome(HomePage home) {
        if (freshLogin) {
            isFirstServiceLoad = true;
            isFirstMemberLoad = true;
            freshLogin = false;
        }
    }

    /** Reads the balance from the portal into the session and the screens that show it. */
    public void initHomeData(final Context context) {
        BasePage.postRequest("<MRREQ><REQTYPE>BAL</REQTYPE>" + BasePage.credentials() + "</MRREQ>", "GetBalance",
                new ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        if ("0".equals(AppSession.getStatusCode())) {
                            AppSession.setBalance(reply.optString("BAL"));
                            BasePage.updateBalanceDisplay(context);
                        }
                    }
                });
    }

    /** Loads the news of a page into its footer. */
    public void loadPageData(final Context context, int pageCode) {
        new NewsListRequest(context, new NewsListCallback() {
            @Override
            public void onResult(String output) {
                if ("0".equals(AppSession.getStatusCode())) {
                    newsText = output;
                    Intent news = new Intent("home_bal_update");
                    news.putExtra("isNews", true);
                    news.putExtra("news", output);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(news);
                }
            }
        }).request("GetNewsList");
    }

    /** Fills the drawer with the home page's tiles. */
    public void initDrawer(Context context) {
        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new HomeGridAdapter(context, R.layout.gridview_row, GlobalState.rechargeList, null));
    }

    public void refreshBalance() {
        initHomeData(this);
    }

    public void signOut(Context context) {
        Intent login = new Intent(context, LoginActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }

    /** Shows the last recharges and their status. */
    public void showRechargeStatus(Context context) {
        new LastRechargeDialog().show(getFragmentManager(), "recharge_status");
    }

    /** Asks which wallet to use; the screen's onWalletSelected gets 1 for the first, 2 for the second. */
    public void showWalletDialog(Context context, CharSequence[] wallets) {
        final RetryCallback screen = (RetryCallback) context;
        new AlertDialog.Builder(context)
                .setTitle("Select Wallet")
                .setItems(wallets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        screen.onWalletSelected(which + 1);
                    }
                })
                .show();
    }

    /** The downline members that the local store keeps, those whose firm name holds the text given. */
    public ArrayList<MemberInfo> getMemberList(Context context, String firmName) {
        ArrayList<MemberInfo> members = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(context).getReadableDatabase().query(DatabaseHelper.TABLE_MEMBER, null,
                "FirmName LIKE ?", new String[]{"%" + firmName + "%"}, null, null, null);
        while (cursor.moveToNext()) {
            members.add(new MemberInfo(cursor.getString(cursor.getColumnIndex("FirmName")),
                    cursor.getString(cursor.getColumnIndex("MobileNumber")),
                    cursor.getString(cursor.getColumnIndex("MemberCode"))));
        }
        cursor.close();
        return members;
    }

    /** Screens that ask for a wallet override this to use the one chosen. */
    public void onWalletSelected(int which) {
    }

    /** Screens that keep entered data override this to clear it. */
    public void onDataReset() {
    }
}
