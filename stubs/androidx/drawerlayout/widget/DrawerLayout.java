// Stand-in for androidx.drawerlayout (not served by a registry): a frame whose child with
// layout_gravity start is a drawer, shut at first, opened by a swipe from the start edge.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private View drawer;
    private float downX = -1;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START) {
                drawer = child;
                drawer.setVisibility(GONE);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * The gravity argument is ignored and the drawer appears at once, unlike DrawerLayout, which
     * slides in the drawer of that gravity; with no drawer this throws NullPointerException, not
     * IllegalArgumentException.
     */
    public void openDrawer(int gravity) {
        drawer.setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        drawer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float edge = 24 * getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX() < edge ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0
                && event.getX() - downX > 2 * edge && drawer != null) {
            openDrawer(Gravity.START);
            downX = -1;
            return true;
        }
        return false;
    }
}
