/*
 * An activity that shows utility bill categories as swipeable tabs, each backed by a
 * ServiceListFragment created with its tab index. onCreate styles the action bar and status bar,
 * reads the "TAG" extra, fills the ViewPager, connects the TabLayout to it, and then calls
 * setupTabsAndSelect. That method adds the icons and may preselect one tab based on TAG. Back
 * closes an open drawer or returns to the home screen, and the menu sends sign-out as a local
 * broadcast or shows recharge status.
 */
package com.norvalia;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OSerDynamicOpt extends BasePage  {

    String tag;

    /**
     * TAB_TITLES and TAB_ICONS are parallel by index, with 11 entries each. setupTabsAndSelect
     * also uses fixed positions 9, 4 and 7 for "Fast Tag", "Insurance" and "Loan", so reordering
     * any array means updating those numbers too.
     */
    private static final String[] TAB_TITLES = new String[] {
            "Electricity Bill", "Gas Bill", "EMI Collection", "Internet Bill", "Insurance",
            "Water", "Landline", "Loan", "Other" ,"Fast Tag","Loan Installment"
    };

    private static final Integer[] TAB_ICONS = new Integer[] {
            R.drawable.ic_light_bulb, R.drawable.ic_gas, R.drawable.ic_credit_card_black_24dp,
            R.drawable.ic_wireless_internet, R.drawable.ic_insurance,
            R.drawable.ic_water,R.drawable.ic_landline, R.drawable.ic_loan, R.drawable.ic_company, R.drawable.ic_toll,R.drawable.ic_loan
    };
    private ViewPager viewPager;
    private TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilityservices);
        final ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setBackgroundDrawable(colorDrawable);
        // The title is passed as HTML so the font tag can make its text white.
        supportActionBar.setTitle(Html.fromHtml("<font color=\'#FFFFFF\'>"+"Utility Services"+"</font>"));
        // Status bar tinting has to be switched on explicitly, or the tint is not drawn.
        com.readystatesoftware.systembartint.SystemBarTintManager systemBarTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);

        tag = getIntent().getStringExtra("TAG");

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter must be set before setupWithViewPager, because that call builds the tabs
        // from the adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position. The switch only logs, and
                // only for the first three positions.
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        Log.e("TAG", "TAB1");
                        break;
                    case 1:
                        Log.e("TAG", "TAB2");
                        break;
                    case 2:
                        Log.e("TAG", "TAB3");
                        break;
                }
            }
        });

        // Icons are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter, and icons set earlier would be lost.
        setupTabsAndSelect();
    }

    private void setupTabsAndSelect() {

        // Icons are matched to tabs by index. The null check skips any position that has no tab.
        for (int i = 0; i < TAB_ICONS.length; i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setIcon(TAB_ICONS[i]);
            }
        }

        TabLayout.Tab tab = null;

        // When TAG matches none of the three labels, the method returns and the first tab
        // (Electricity Bill) stays selected. For example, the Fast Tag label selects position 9.
        if(tag.equals(getResources().getString(R.string.lbl_fasttag)) ){
            tab = this.tabLayout.getTabAt(9);
        }
        else if(tag.equals(getResources().getString(R.string.lbl_insurance)) ){
            tab = this.tabLayout.getTabAt(4);
        }
        else if(tag.equals(getResources().getString(R.string.lbl_loan)) ){
            tab = this.tabLayout.getTabAt(7);
        }
        else {
            return;
        }
        this.tabLayout.selectTab(tab);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i= 0; i < TAB_TITLES.length; i++){
            // newInstance(i) gives each fragment the same index as its title, so a fragment can
            // work out which category it shows.
            adapter.addFragment(ServiceListFragment.newInstance(i), TAB_TITLES[i]);
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // drawerLayout comes from BasePage and may be null, so the check avoids calling it on a
        // screen without a drawer.
        if ( drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            // The home screen is opened through an action built from the package name. CLEAR_TOP
            // removes any activities above an existing home instance, and finish removes this one
            // from the stack.
            Intent homeIntent = new Intent(getPackageName() + ".HomePage");
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }
    }
    /**
     * Keeps fragments and titles in two lists that addFragment appends to together, so position i
     * always gives a matching fragment and title.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(androidx.fragment.app.FragmentManager manager) {
            super(manager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_rt, menu);

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog when the activity leaves the foreground.
        closeProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_signout)
        {
            // Sign-out is not done here. A local broadcast with action "drawer_menu" carries the
            // logout label as "menu_name" to any registered receiver.
            Intent intent = new Intent("drawer_menu");
            // add data
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        else if (id == R.id.action_recharge_status) {
            showRechargeStatus(this);
        }
        // Returning true marks every item as handled, including ids that neither branch matches.
        return true;
    }

}
