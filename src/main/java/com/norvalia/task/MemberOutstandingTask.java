/*
 * Posts a GMO request for one member code and wallet type. Each reply row becomes a
 * MemberOutstanding built from the caller's seven field names plus the fixed BALANCE field. The
 * new list then replaces the static resultList and goes to the callback. A reply without rows
 * gives an empty list, and that empty list still replaces resultList.
 */
package com.norvalia.task;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.BasePage;
import com.norvalia.callback.OutstandingCallback;
import com.norvalia.data.MemberOutstanding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the outstanding of the user's downline members, or of the one whose code is given, in a
 * wallet (1 regular, 2 DMR), into resultList; the reply's fields are named by the caller.
 */
public class MemberOutstandingTask {
    /** The rows of the last reply, kept for the screens that show them. */
    public static ArrayList<MemberOutstanding> resultList = new ArrayList<>();
    private final OutstandingCallback callback;
    private final String memberCode;
    private final int walletType;
    /**
     * Reply field names in MemberOutstanding's constructor order: id, code, firm, refill,
     * received, debit, outstanding.
     */
    private final String[] fields;

    public MemberOutstandingTask(Context context, OutstandingCallback callback, String memberCode, int walletType,
                                 String memberId, String memberCodeField, String firmName, String refill,
                                 String received, String debit, String outstanding) {
        this.callback = callback;
        this.memberCode = memberCode;
        this.walletType = walletType;
        this.fields = new String[]{memberId, memberCodeField, firmName, refill, received, debit, outstanding};
    }

    public void callService(String method) {
        // memberCode is trimmed before encoding, so it must not be null; walletType is sent as
        // given, 1 or 2.
        BasePage.postRequest("<MRREQ><REQTYPE>GMO</REQTYPE>" + BasePage.credentials() + "<MEMBERCODE>"
                        + TextUtils.htmlEncode(memberCode.trim()) + "</MEMBERCODE><WT>" + walletType + "</WT></MRREQ>",
                method, new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        JSONArray rows = BasePage.listRows(reply);
                        ArrayList<MemberOutstanding> members = new ArrayList<>();
                        // The null check sits in the loop condition, so a reply with no list skips
                        // the loop.
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            JSONObject row = rows.optJSONObject(i);
                            // The balance always comes from the field literally named BALANCE,
                            // never from a caller-named field.
                            members.add(new MemberOutstanding(row.optString(fields[0]), row.optString(fields[1]),
                                    row.optString(fields[2]), row.optString(fields[3]), row.optString(fields[4]),
                                    row.optString(fields[5]), row.optString(fields[6]), row.optString("BALANCE")));
                        }
                        // resultList is replaced rather than appended to, so it holds only the
                        // last reply's rows.
                        resultList = members;
                        callback.onResult(members);
                    }
                });
    }
}
