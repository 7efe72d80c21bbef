/*
 * Broadcasts a local "token_send" intent in the background, with success_dialog and progressNeed
 * both false. If sending the broadcast throws, the error goes to Crashlytics and the session marks
 * the token as not sent.
 */
package com.norranix.PushNotification;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;
import com.crashlytics.android.Crashlytics;

public class RegIntentService extends IntentService {

    SessionManage sessionManager;
    public RegIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent){
        sessionManager = new SessionManage(this);
        try {
            Intent registrationComplete = new Intent("token_send");
            registrationComplete.putExtra("success_dialog", false);
            registrationComplete.putExtra("progressNeed", false);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
            sessionManager.setTokenSent(false);
        }
    }
}
