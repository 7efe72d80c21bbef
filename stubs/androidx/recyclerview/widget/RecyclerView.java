// Stand-in for androidx.recyclerview (not served by a registry): the members this app calls. It
// lays out a view for each of the adapter's items, in a row or a column, as a LinearLayout does.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        setOrientation(layout.orientation);
    }

    /**
     * The animator is ignored here.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        bindItems();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Every item gets a new view, bound at once and never recycled, and unlike RecyclerView
     * nothing scrolls.
     */
    private void bindItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            addView(adapter.bindNew(this, position));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * Only the last RecyclerView given this adapter is rebuilt by notifyDataSetChanged,
         * whereas the real adapter notifies every RecyclerView it is attached to.
         */
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindItems();
            }
        }

        View bindNew(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.position = position;
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        final int orientation;

        LayoutManager(int orientation) {
            this.orientation = orientation;
        }
    }

    public abstract static class ItemAnimator {
    }
}
