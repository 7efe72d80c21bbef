// Stand-in for androidx.recyclerview's GridLayoutManager (not served by a registry): the items
// stand in one column, whatever the span count.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
