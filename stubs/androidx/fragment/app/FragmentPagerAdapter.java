// Stand-in for androidx.fragment's FragmentPagerAdapter (not served by a registry): pages that are
// fragments, added to the pager through the fragment manager and kept, detached, while not shown.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.manager.findFragmentByTag(name);
        android.app.FragmentTransaction transaction = manager.manager.beginTransaction();
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, name);
        }
        transaction.commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        manager.manager.beginTransaction().detach((android.app.Fragment) page).commitNowAllowingStateLoss();
    }
}
