/*
 * Posts a MEMBERS request. When the reply has rows, it writes them to the member table through
 * DatabaseHelper.replaceRows and builds a MemberInfo for each from the firm name, mobile and
 * member code fields. The caller's eight field names pair by index with COLUMNS. The callback
 * always gets a list, and when there are no rows that list is empty and the table is not touched.
 */
package com.norvalia.tasks;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.MemberInfo;
import com.norvalia.listeners.MemberListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the user's downline members into the member table; the reply's fields are named in the
 * order of that table's columns.
 */
public class MemberListRequest {
    /**
     * Table column names; column i is filled from reply field fields[i], so fields[6] fills
     * MemberCode.
     */
    private static final String[] COLUMNS = {"FirmName", "MemberName", "MobileNumber", "Commission", "Balance",
            "MemberID", "MemberCode", "DMRBal"};
    private final Context context;
    private final MemberListCallback callback;
    private final String[] fields;

    public MemberListRequest(Context context, MemberListCallback callback, String firmName, String memberName,
                             String mobileNo, String commission, String balance, String memberId,
                             String memberCode, String dmrBalance) {
        this.context = context;
        this.callback = callback;
        this.fields = new String[]{firmName, memberName, mobileNo, commission, balance, memberId, memberCode, dmrBalance};
    }

    public void request(String method) {
        BasePage.postRequest("<MRREQ><REQTYPE>MEMBERS</REQTYPE>" + BasePage.credentials() + "</MRREQ>", method,
                new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        ArrayList<MemberInfo> members = new ArrayList<>();
                        JSONArray rows = BasePage.listRows(reply);
                        // Without rows the database is never opened, so the members stored earlier
                        // are kept.
                        if (rows != null) {
                            // A fresh helper is opened for each reply and closed right after
                            // replaceRows, before the list is built.
                            DatabaseHelper db = new DatabaseHelper(context);
                            db.replaceRows(DatabaseHelper.TABLE_MEMBER, COLUMNS, rows, fields);
                            db.close();
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.optJSONObject(i);
                                // Indexes 0, 2 and 6 are the firm name, mobile and member code
                                // fields passed to the constructor.
                                members.add(new MemberInfo(row.optString(fields[0]), row.optString(fields[2]),
                                        row.optString(fields[6])));
                            }
                        }
                        // Reached with or without rows, carrying an empty list when none came
                        // back.
                        callback.onResult(members);
                    }
                });
    }
}
