package com.solritra.ntdmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the sender that the money-transfer screen loaded: its number (the portal's CNO), and
 * whether IMPS and NEFT are open to it and a transfer needs the location (1 = yes).
 */
public class PreferenceHelper {
    public static final String KEY_SENDER = "sender";
    public static final String KEY_IMPS = "imps";
    public static final String KEY_NEFT = "neft";
    public static final String KEY_LOCATION = "location";

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("ntd_sender", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** Keeps what later requests and checks read; the screen shows the mobile, name and limit itself. */
    public void saveSender(int senderId, String mobile, String name, String limit, String vc, int imps, int neft,
                           int location) {
        preferences.edit()
                .putString(KEY_SENDER, String.valueOf(senderId))
                .putInt(KEY_IMPS, imps)
                .putInt(KEY_NEFT, neft)
                .putInt(KEY_LOCATION, location)
                .apply();
    }
}
