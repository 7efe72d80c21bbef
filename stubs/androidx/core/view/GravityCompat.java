// Stand-in for androidx.core (not served by a registry): the members this app calls, on the platform.
package androidx.core.view;

import android.view.Gravity;

public class GravityCompat {
    public static final int START = Gravity.START;
}
