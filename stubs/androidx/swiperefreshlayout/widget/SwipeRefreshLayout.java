// Stand-in for androidx.swiperefreshlayout (not served by a registry): a layout whose content,
// pulled down from its top, asks the listener to refresh; it takes the first scheme colour while
// refreshing.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private int[] colors = new int[0];
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSchemeResources(int... colorRes) {
        colors = colorRes;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // No spinner is drawn, whereas SwipeRefreshLayout's spinner cycles through all the
        // colours.
        setBackgroundColor(refreshing && colors.length > 0 ? getContext().getColor(colors[0]) : Color.TRANSPARENT);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && event.getY() - downY > getHeight() / 4f
                && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1))) {
            // Refresh starts mid-pull, past a quarter of the height, whereas SwipeRefreshLayout
            // starts it on release past its trigger distance.
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
