/*
 * Builds an EMP request from nine profile values, each HTML-encoded and wrapped in the tag at the
 * same index of FIELDS. It posts the request through BasePage while a progress dialog shows. On
 * reply it closes the dialog and passes the listener the status code held in AppSession.
 */
package com.norvalia.request;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.norvalia.interfaces.ResponseListener;

import org.json.JSONObject;

/**
 * Sends the user's edited profile to the portal; the status of the reply is kept in the session.
 */
public class ProfileUpdateRequest {
    /**
     * Tag names in the order the constructor stores values; index i of both arrays makes one
     * element, so a new field must go at the same position in each.
     */
    private static final String[] FIELDS = {"FIRMNAME", "FNAME", "LNAME", "ADDRESS", "AADHARNO", "PANNO", "PINCODE",
            "STATEID", "EMAIL"};
    private final Context context;
    private final ResponseListener listener;
    private final String[] values;

    public ProfileUpdateRequest(Context context, ResponseListener listener, String firmName, String firstName,
                                String lastName, String address, String aadharNo, String panNo, String pincode,
                                String stateId, String email) {
        this.context = context;
        this.listener = listener;
        this.values = new String[]{firmName, firstName, lastName, address, aadharNo, panNo, pincode, stateId, email};
    }

    public void sendRequest(String method) {
        StringBuilder request = new StringBuilder("<MRREQ><REQTYPE>EMP</REQTYPE>").append(BasePage.credentials());
        for (int i = 0; i < FIELDS.length; i++) {
            // Each value is encoded, so a firm name of A&B is sent as
            // <FIRMNAME>A&amp;B</FIRMNAME>.
            request.append('<').append(FIELDS[i]).append('>').append(TextUtils.htmlEncode(values[i]))
                    .append("</").append(FIELDS[i]).append('>');
        }
        BasePage.showProgressDialog(context);
        BasePage.postRequest(request.append("</MRREQ>").toString(), method, new BasePage.ReplyCallback() {
            @Override
            public void onReply(JSONObject reply) {
                BasePage.closeProgressDialog();
                // The reply object is not read; the result is whatever status code AppSession
                // holds when this callback runs.
                listener.onResponse(AppSession.getStatusCode());
            }
        });
    }
}
