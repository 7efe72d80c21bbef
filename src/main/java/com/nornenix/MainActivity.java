package com.nornenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornenix.callback.BankListCallback;
import com.nornenix.data.AppSession;
import com.norvalia.BasePage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The NP module's base screen: the action bar in the session's theme colour, the message and
 * progress dialogs, and the SOAP calls to the NP web service.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(AppSession.getThemeColor())));
    }

    /** One row of an NP report, read from the service's reply. */
    public interface RowReader<T> {
        T read(JSONObject row);
    }

    /** Lists the titles of a string array on the page; a tap opens the screen of that row in its place. */
    public static void showScreens(final Activity page, int titles, final Intent... screens) {
        showChoices(page, titles, (parent, view, position, id) -> {
            page.startActivity(screens[position]);
            page.finish();
        });
    }

    /** Lists the titles of a string array on the page; a tap hands its row to the listener. */
    public static void showChoices(Activity page, int titles, AdapterView.OnItemClickListener listener) {
        page.setContentView(R.layout.np_menu);
        ListView menu = page.findViewById(R.id.np_menu);
        menu.setAdapter(new ArrayAdapter<>(page, R.layout.listview_raw, page.getResources().getStringArray(titles)));
        menu.setOnItemClickListener(listener);
    }

    /**
     * Fetches an NP report into the session's list that its screen shows, then opens that screen in
     * this page's place; a refusal shows the service's message.
     */
    public <T> void showReport(String request, String method, final ArrayList<T> list, final RowReader<T> reader,
                               final Intent screen) {
        sendRequest(request, method, "AppService.asmx", this, new BankListCallback() {
            @Override
            public void onResponse(JSONObject reply) {
                JSONArray rows = BasePage.listRows(reply);
                if (rows == null) {
                    showMessage(MainActivity.this, reply.optString("STMSG"), R.drawable.nperror);
                    return;
                }
                list.clear();
                for (int i = 0; i < rows.length(); i++) {
                    list.add(reader.read(rows.optJSONObject(i)));
                }
                startActivity(screen);
                finish();
            }
        });
    }

    public void showMessage(Context context, String message, int icon) {
        BasePage.showMessage(context, message, icon);
    }

    public void showProgress(Context context) {
        BasePage.showProgressDialog(context);
    }

    public void hideProgressDialog() {
        BasePage.closeProgressDialog();
    }

    /**
     * Calls a web method of the NP service's page (under the session's base URL) with the request
     * and the session's id and access key; the callback gets MRRESP on the main thread.
     */
    public void sendRequest(String request, String method, String page, final Context context,
                            final BankListCallback callback) {
        showProgress(context);
        BasePage.postRequest(AppSession.getServiceUrl() + page, "<MRREQ>" + request + "<SSNID>" + AppSession.getSessionId()
                + "</SSNID><ASKEY>" + AppSession.getAuthKey() + "</ASKEY></MRREQ>", method, new BasePage.ReplyCallback() {
            @Override
            public void onReply(JSONObject reply) {
                hideProgressDialog();
                if (reply == null) {
                    showMessage(context, getString(R.string.common_error), R.drawable.nperror);
                } else {
                    callback.onResponse(reply);
                }
            }
        });
    }
}
