// Stand-in for androidx.recyclerview's DefaultItemAnimator (not served by a registry): items
// change without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
