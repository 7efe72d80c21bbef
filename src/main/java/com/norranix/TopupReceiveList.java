/*
 * Fetches the user's topup requests from the portal with a TRL request and shows each one as firm,
 * mobile, amount and reference in a ListView built in code. A tap opens TopupRemarksDialog with
 * that row's amount, OID and reference. The dialog reports back through onTopupCompleted, which
 * fetches the whole list again.
 */
package com.norranix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.norvalia.listener.TopupCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The topup requests that the user's members sent; a tap opens the dialog that accepts or rejects
 * one, and the list is read again once it has. Back returns to the reports.
 */
public class TopupReceiveList extends BaseActivity implements TopupCallback {
    /**
     * Kept as a field because each load replaces its adapter and its click listener.
     */
    ListView requestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestList = new ListView(this);
        setContentView(requestList);
        loadRequests();
    }

    void loadRequests() {
        // The progress dialog is held globally, and showing it closes any one already open, so a
        // reload never stacks two.
        BasePage.showProgressDialog(this);
        BasePage.postRequest("<MRREQ><REQTYPE>TRL</REQTYPE>" + BasePage.credentials() + "</MRREQ>",
                "GetTopupRequestList", new ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        BasePage.closeProgressDialog();
                        // listRows gives null both when no reply could be parsed and when STCODE
                        // is not "0"; in either case AppSession holds the message shown.
                        final JSONArray rows = BasePage.listRows(reply);
                        if (rows == null) {
                            BasePage.showMessage(TopupReceiveList.this, AppSession.getStatusMessage(), R.drawable.error);
                            return;
                        }
                        ArrayList<String> lines = new ArrayList<>();
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.optJSONObject(i);
                            // optString gives an empty string for a missing key, so a row lacking
                            // a field still shows its labels.
                            lines.add(row.optString("FIRMNAME") + " (" + row.optString("MOBILENO") + ")\nAmount : "
                                    + row.optString("AMOUNT") + "\nRef : " + row.optString("REQREF"));
                        }
                        requestList.setAdapter(new ArrayAdapter<>(TopupReceiveList.this, R.layout.listview_raw, lines));
                        // The listener captures this load's rows, so a tapped position matches the
                        // adapter set just above; each reload replaces both together.
                        requestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                JSONObject row = rows.optJSONObject(position);
                                new TopupRemarksDialog(TopupReceiveList.this, row.optString("AMOUNT"),
                                        row.optString("OID"), row.optString("REQREF"))
                                        .show(getFragmentManager(), "topup_remarks");
                            }
                        });
                    }
                });
    }

    @Override
    public void onTopupCompleted() {
        loadRequests();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ReportList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
