// Stand-in for Material's TabLayout (not served by a registry): a row of tabs made from a
// ViewPager's page titles, each a text view with its icon above, that a tap selects.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Tabs come only from setupWithViewPager, which selects the pager's current page once; a tap on a
 * tab calls selectTab, which fires the listeners.
 */
public class TabLayout extends LinearLayout {
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Makes a tab for each of the pager's pages, titled as its adapter names them, and selects the pager's page. */
    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        tabs.clear();
        selected = null;
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, i, adapter.getPageTitle(i));
            tabs.add(tab);
            addView(tab.view);
        }
        // Unlike Material, which also moves the pager when a tab is selected and selects tabs as
        // its pages change, this stub links them in neither direction after this first selection.
        selectTab(getTabAt(pager.getCurrentItem()));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void selectTab(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        if (selected != null) {
            selected.view.setSelected(false);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(selected);
            }
        }
        selected = tab;
        if (tab != null) {
            tab.view.setSelected(true);
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabSelected(tab);
            }
        }
    }

    public static class Tab {
        private final int position;
        final TextView view;

        Tab(final TabLayout parent, int position, CharSequence text) {
            this.position = position;
            view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    parent.selectTab(Tab.this);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public Tab setIcon(int resId) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            return this;
        }
    }
}
