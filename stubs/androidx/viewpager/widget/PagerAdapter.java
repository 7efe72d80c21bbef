// Stand-in for androidx.viewpager's PagerAdapter (not served by a registry): the pages of a
// ViewPager, which it makes and takes away one position at a time.
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts the page of the position into the container and returns it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Takes the page of the position, as instantiateItem returned it, out of the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object page);
}
