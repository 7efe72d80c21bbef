package com.norvalia.request;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.norvalia.interfaces.ResponseListener;

import org.json.JSONObject;

/**
 * Accepts ("1") or rejects ("9") a topup request that a member sent to the user; the reply's
 * status is left in AppSession, and the listener gets its message.
 */
public class TopupRequest {
    private final ResponseListener listener;
    private final String oid;
    private final String amount;
    private final String requestType;
    private final String requestRef;
    private final String remarks;

    /** The last three values are passed empty by the dialog and not sent. */
    public TopupRequest(Context context, ResponseListener listener, String oid, String amount, String requestType,
                        String requestRef, String remarks, String unused1, String unused2, String unused3) {
        this.listener = listener;
        this.oid = oid;
        this.amount = amount;
        this.requestType = requestType;
        this.requestRef = requestRef;
        this.remarks = remarks == null ? "" : remarks;
    }

    public void execute(String method) {
        BasePage.postRequest("<MRREQ><REQTYPE>TRQ</REQTYPE>" + BasePage.credentials()
                        + "<OID>" + TextUtils.htmlEncode(oid) + "</OID><AMOUNT>" + TextUtils.htmlEncode(amount)
                        + "</AMOUNT><STATUS>" + requestType + "</STATUS><REQREF>" + TextUtils.htmlEncode(requestRef)
                        + "</REQREF><REMARK>" + TextUtils.htmlEncode(remarks) + "</REMARK></MRREQ>",
                method, new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        listener.onResponse(AppSession.getStatusMessage());
                    }
                });
    }
}
