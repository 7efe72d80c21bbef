/*
 * Settings screen built on BaseActivity. onCreate installs the crash handler if it is not already
 * set, copies the login counters from AppSession into GlobalState, and builds a list of four or
 * five entries. The comparison of loginCount with lastIndex, together with the theme flag, decides
 * whether the theme entry is shown. The same comparison later picks the options menu. Taps are
 * routed by the row's title text compared with string resources, not by position, so the routing
 * does not depend on which list variant was built. Back closes the drawer if it is open, otherwise
 * it returns to HomePage.
 */
package com.norranix;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.GlobalState;
import com.norvalia.data.AppSession;
import com.crashlytics.android.Crashlytics;
import com.norranix.adapter.ListItemAdapter;
import com.norranix.handler.CrashHandler;
import com.norranix.model.ListItem;

public class settingList extends BaseActivity {

    ListView settingsList;

    ListItem[] menuItems;
    ListItemAdapter listAdapter;
    /**
     * Filled in onCreate. The click handler compares against the same resource strings again
     * rather than these fields.
     */
    String changePasswordLabel, changeMobileLabel,
            changeThemeLabel, myDetailsLabel, changeSmsPinLabel ;
    @Override
    public void onBackPressed() {
        // drawerLayout comes from BaseActivity and may be null, hence the null check before asking
        // whether it is open.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent = new Intent(settingList.this, HomePage.class);
            // CLEAR_TOP brings an existing HomePage in this task forward and closes the activities
            // above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        // The instanceof check installs the handler once per process, so recreating this screen
        // does not replace or stack handlers.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    settingList.this));
        }

        ActionBar actionBar = settingList.this.getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));

        // The title is wrapped in a font tag so it renders white on the coloured bar.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.setting) + "</font>"));

        try {
            // Levels are parsed only when both are non-empty. On empty or malformed values,
            // GlobalState keeps whatever it held before.
            if (!AppSession.getLoginCount().equalsIgnoreCase("") && !AppSession.getLastIndex().equalsIgnoreCase(""))
            {
                // For example, counts "3" and "5" become 3 and 5. If the login count parses but
                // the last index is "x", loginCount has already been updated when the exception
                // stops the second assignment.
                GlobalState.loginCount = Integer.parseInt(AppSession.getLoginCount());
                GlobalState.lastIndex = Integer.parseInt(AppSession.getLastIndex());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        changeSmsPinLabel = getResources().getString(R.string.txt_changesmspin);
        changePasswordLabel = getResources().getString(R.string.txt_changepwd);
        changeMobileLabel = getResources().getString(R.string.changemobileno);
        changeThemeLabel = getResources().getString(R.string.changetheme);
        myDetailsLabel = getResources().getString(R.string.mydetails);
        getResources().getString(R.string.mytraining);


        settingsList = (ListView) findViewById(R.id.list_report);

        // The theme entry appears only when loginCount reaches lastIndex and the theme flag is
        // "1". Every other case gets the same four entries.
        if (GlobalState.loginCount >= GlobalState.lastIndex) {

            // For example, loginCount 5, lastIndex 5 and flag "1" give five rows. A flag of "0",
            // or loginCount 4, gives four rows.
            if(AppSession.getThemeFlag().equals("1")) {
                menuItems = new ListItem[]{
                        new ListItem(R.drawable.mydetails, myDetailsLabel),
                        new ListItem(R.drawable.changemoborange, changeMobileLabel),
                        new ListItem(R.drawable.changepassword, changePasswordLabel),
                        new ListItem(R.drawable.changesmspin, changeSmsPinLabel),
                        new ListItem(R.drawable.chngetheme, changeThemeLabel),

                };
            }
            else
            {
                menuItems = new ListItem[]{
                        new ListItem(R.drawable.mydetails, myDetailsLabel),
                        new ListItem(R.drawable.changemoborange, changeMobileLabel),
                        new ListItem(R.drawable.changepassword, changePasswordLabel),
                        new ListItem(R.drawable.changesmspin, changeSmsPinLabel),

                };
            }

        } else {
            menuItems = new ListItem[]{
                    new ListItem( R.drawable.mydetails, myDetailsLabel),
                    new ListItem(R.drawable.changemoborange, changeMobileLabel),
                    new ListItem(R.drawable.changepassword, changePasswordLabel),
                    new ListItem(R.drawable.changesmspin, changeSmsPinLabel),

            };

        }
        // The adapter renders each entry with listview_item_row, whose txtTitle view the click
        // handler reads back.
        listAdapter = new ListItemAdapter(settingList.this, R.layout.listview_item_row,
                menuItems);

        settingsList.setAdapter(listAdapter);

        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Intent i = null;

                // The clicked view is cast to LinearLayout, so the row layout's root must be one
                // for this cast to succeed.
                LinearLayout row = (LinearLayout) v;
                TextView titleView = row.findViewById(R.id.txtTitle);
                // Matching on the displayed title keeps routing right whether four or five rows
                // were built, since positions shift between the variants.
                String selItem = titleView.getText().toString();

                if (selItem.equals(getResources().getString(R.string.txt_changepwd))) {
                    Log.d("Item3 ", "" + selItem);
                    i = new Intent(settingList.this, ChangePwd.class);
                } else if (selItem.equals(getResources().getString(R.string.txt_changesmspin))) {
                    Log.d("Item2 ", "" + selItem);
                    i = new Intent(settingList.this, ChangeSmspin.class);
                }
                else if (selItem.equals(getResources().getString(R.string.changemobileno))) {
                    i = new Intent(settingList.this, ChangeMobNo.class);
                }
                else if (selItem.equals(getResources().getString(R.string.changetheme))) {
                    // The theme entry opens a dialog on this screen and returns early, so the
                    // screen is neither replaced nor finished.
                    FragmentManager fragmentManager = getFragmentManager();

                    DialogFragment themeDialog = new ThemeDialog();
                    themeDialog.show(fragmentManager, "dialog");
                    return;

                }
                else if (selItem.equals(getResources().getString(R.string.mydetails))) {
                    i = new Intent(settingList.this, MyProfile.class);

                }
                else if (selItem.equals(getResources().getString(R.string.mytraining))) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://videos.example/training"));
                    startActivity(browserIntent);
                    return;

                }
                else {
                    // A title that matches no branch does nothing, and the screen stays open.
                    return;
                }
                settingList.this.overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
                startActivity(i);
                // Finished after starting the target, so this settings screen does not remain
                // beneath it.
                finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Uses the same comparison as the list, evaluated against the GlobalState values that
        // onCreate may have just updated.
        int menuId = 0;
        if (GlobalState.loginCount >= GlobalState.lastIndex) {
            menuId = R.menu.menu_rt;
        } else {
            menuId = R.menu.menu_signout;
        }
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(menuId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Each menu id is handled only if the inflated menu contains it. Which items menu_rt and
        // menu_signout contain is set in those resources.
        switch (menuItem.getItemId()) {

            case R.id.action_signout:
                signOut(settingList.this);

                break;
            case R.id.action_recharge_status:
                showRechargeStatus(this);

                break;

            default:
                break;
        }

        // Returns true for every item, including unmatched ids, so no selection is passed on to
        // the superclass.
        return true;
    }

}
