/*
 * Posts a CMPREG request carrying the complaint type and the HTML-encoded text. BasePage's
 * progress dialog shows until the reply comes, and then the listener gets AppSession's status
 * code; the reply object itself is not read.
 */
package com.norvalia.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.norvalia.interfaces.ResponseListener;

import org.json.JSONObject;

/**
 * Registers a complaint of the given type with the portal; the status of the reply is kept in the
 * session.
 */
public class ComplaintRegisterTask {
    private final Context context;
    private final ResponseListener listener;
    private final String type;
    private final String complaint;

    public ComplaintRegisterTask(Context context, ResponseListener listener, String type, String complaint) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.complaint = complaint;
    }

    public void sendRequest(String method) {
        // The dialog is shown before posting and closed only inside onReply.
        BasePage.showProgressDialog(context);
        // Only the complaint text is HTML-encoded; type is inserted as given.
        BasePage.postRequest("<MRREQ><REQTYPE>CMPREG</REQTYPE>" + BasePage.credentials() + "<CTYPE>" + type
                + "</CTYPE><COMPLAINT>" + TextUtils.htmlEncode(complaint) + "</COMPLAINT></MRREQ>", method,
                new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        BasePage.closeProgressDialog();
                        listener.onResponse(AppSession.getStatusCode());
                    }
                });
    }
}
