// Stand-in for androidx.fragment's Fragment (not served by a registry): the platform fragment,
// which the activity's fragment manager runs.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
