// Stand-in for SystemBarTint (not served by a registry): tints the status bar of an activity's window.
package com.readystatesoftware.systembartint;

import android.app.Activity;
import android.view.Window;

public class SystemBarTintManager {
    private static final int TINT = 0x99000000;
    private final Window window;
    private final int untinted;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        untinted = window.getStatusBarColor();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        window.setStatusBarColor(enabled ? TINT : untinted);
    }
}
