// Stand-in for androidx.fragment's FragmentManager (not served by a registry): the activity's
// platform fragment manager.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
