// Stand-in for androidx.fragment's DialogFragment (not served by a registry): the platform dialog
// fragment, shown through the activity's fragment manager.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        super.show(manager.manager, tag);
    }
}
