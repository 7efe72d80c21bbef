package com.norranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norranix.adapter.HomeGridAdapter;
import com.norranix.callback.RetryCallback;
import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.AppSession;
import com.norvalia.data.MemberInfo;
import com.norvalia.listeners.NewsListCallback;
import com.norvalia.tasks.NewsListRequest;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The base of the app's own screens: the home data, the drawer, the balance and the wallet choice.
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
    /** The wallet that the screen works with: 1 the regular one, 2 the DMR one. */
    public int selectedWallet = 1;
    /** STCODE of the screen's last reply. */
    public String statusCode;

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

    /** Asks which wallet to use; the screen's onWalletSelected gets 1 for the first, 2 for the second. */
    public void showWalletDialog(Context context, CharSequence[] wallets) {
        final RetryCallback screen = (RetryCallback) context;
        new AlertDialog.Builder(context)
                .setTitle("Select Wallet")
                .setItems(wallets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedWallet = which + 1;
                        screen.onWalletSelected(which + 1);
                    }
                })
                .show();
    }

    /** The stored downline members whose firm, mobile number or member code holds the text; all for "". */
    public ArrayList<MemberInfo> getMemberList(Context context, String text) {
        ArrayList<MemberInfo> members = new ArrayList<>();
        String like = "%" + text + "%";
        DatabaseHelper db = new DatabaseHelper(context);
        Cursor cursor = db.getReadableDatabase().query(DatabaseHelper.TABLE_MEMBER, null,
                "FirmName LIKE ? OR MobileNumber LIKE ? OR MemberCode LIKE ?", new String[]{like, like, like},
                null, null, "FirmName");
        while (cursor.moveToNext()) {
            members.add(new MemberInfo(cursor.getString(cursor.getColumnIndex("FirmName")),
                    cursor.getString(cursor.getColumnIndex("MobileNumber")),
                    cursor.getString(cursor.getColumnIndex("MemberCode"))));
        }
        cursor.close();
        db.close();
        return members;
    }

    /** The members that match what was typed into a member field. */
    public ArrayList<MemberInfo> searchMembers(Context context, String text) {
        return getMemberList(context, text);
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether the PIN is the user's SMS PIN; when not, BasePage.errorMessage says why. */
    public boolean isPinValid(Context context, String pin) {
        if (pin.isEmpty()) {
            errorMessage = "Please enter your SMS PIN";
        } else if (!pin.equals(AppSession.getSmsPin())) {
            errorMessage = "Invalid SMS PIN";
        } else {
            return true;
        }
        return false;
    }

    /** Screens that ask for a wallet override this to use the one chosen. */
    public void onWalletSelected(int which) {
    }

    /** Screens that keep entered data override this to clear it. */
    public void onDataReset() {
    }
}
