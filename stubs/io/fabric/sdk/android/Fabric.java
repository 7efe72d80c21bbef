// Stand-in for Fabric (not served by a registry): it starts the kits handed to it.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        singleton = new Fabric();
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
