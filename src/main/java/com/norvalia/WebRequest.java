/*
 * Sends the login request through BasePage and, when the reply succeeds, copies the user's details
 * from it into AppSession. sendLoginRequest shows a progress dialog, posts loginData, and in the
 * reply callback fills the session before calling the listener. That order lets the listener read
 * AppSession at once.
 */
package com.norvalia;

import android.content.Context;

import com.norvalia.data.AppSession;
import com.norvalia.interfaces.ResponseListener;

import org.json.JSONObject;

/**
 * The login call: it fills the session from the portal's reply and hands its status on.
 */
public class WebRequest {
    private final Context context;

    public WebRequest(Context context) {
        this.context = context;
    }

    public void sendLoginRequest(String requestCode, String requestType, final String userId, final String password,
                                 String loginData, String latitude, String longitude, final ResponseListener listener) {
        BasePage.showProgressDialog(context);
        BasePage.postRequest(loginData, requestType, new BasePage.ReplyCallback() {
            @Override
            public void onReply(JSONObject reply) {
                // Success is judged by the status kept in AppSession, not by a field of reply, so
                // that status must already be set for this reply when onReply runs. "0" means
                // success.
                if ("0".equals(AppSession.getStatusCode())) {
                    AppSession.setMobileNo(userId);
                    AppSession.setSmsPassword(password);
                    AppSession.setDisplayName(reply.optString("NAME"));
                    AppSession.setBalance(reply.optString("BAL"));
                    AppSession.setLoginCount(reply.optString("MEMTYPE"));
                    AppSession.setLastIndex(reply.optString("LASTTYPE"));
                    // A missing WALLET counts as 1, while a missing UPDATE, STATEID or PINREQ
                    // counts as 0 and a missing text field as "".
                    AppSession.setWalletCount(reply.optInt("WALLET", 1));
                    AppSession.setServerToken(reply.optString("TOKEN"));
                    AppSession.setUpdateStatus(reply.optInt("UPDATE"));
                    AppSession.setSmsPin(reply.optString("SMSPIN"));
                    AppSession.setPinRequired(reply.optInt("PINREQ") == 1);
                    AppSession.setFirstName(reply.optString("FNAME"));
                    AppSession.setLastName(reply.optString("LNAME"));
                    AppSession.setFirmName(reply.optString("FIRMNAME"));
                    AppSession.setEmail(reply.optString("EMAIL"));
                    AppSession.setAddress(reply.optString("ADDRESS"));
                    AppSession.setPincode(reply.optString("PINCODE"));
                    AppSession.setStateId(reply.optInt("STATEID"));
                    AppSession.setAadharNo(reply.optString("AADHARNO"));
                    AppSession.setPanNo(reply.optString("PANNO"));
                    AppSession.setThemeFlag(reply.optString("THEME"));
                }
                // The listener gets the status code on failure too, so it must check the code
                // itself.
                listener.onResponse(AppSession.getStatusCode());
            }
        });
    }
}
