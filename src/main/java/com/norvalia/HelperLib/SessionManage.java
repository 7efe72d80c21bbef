/*
 * Stores the push token, and whether it was sent, in a private SharedPreferences file; hasToken
 * checks what getToken returns.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token of this install, and whether the portal has it.
 */
public class SessionManage {
    private final SharedPreferences preferences;

    public SessionManage(Context context) {
        preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE);
    }

    public boolean hasToken() {
        // The default "" means no token has been stored yet.
        return !getToken().isEmpty();
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putString("token", token).apply();
    }

    public void setTokenSent(boolean sent) {
        preferences.edit().putBoolean("token_sent", sent).apply();
    }
}
