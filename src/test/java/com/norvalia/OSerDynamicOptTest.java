/*
 * Drives the utility-services screen through Robolectric against the portal fake that each test
 * starts. A login yields the home page. A home tile, or an intent with only a TAG extra, then
 * opens the screen. Each test checks the tab strip, the pager's single page and the menu.
 * ServiceListFragmentTest also calls the helpers defined here, so their waits and assertions shape
 * both classes.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norranix.HomePage;
import com.norranix.LoginActivity;
import com.norranix.Portal;
import com.norvalia.HelperLib.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OSerDynamicOptTest {

    @Before
    public void setUp() throws Exception {
        // The fake is started before any screen is built. Resetting ShadowDialog clears the record
        // of shown dialogs, so getLatestDialog only returns a dialog shown in the current test.
        Portal.start();
        ShadowDialog.reset();
    }

    /** Logs in and waits until the home page has kept the portal's services. */
    static HomePage home(String user, String password, int services) {
        // The login alone does not mean the services are stored, so the lambda polls the service
        // table until its row count equals services. That count is 15 for the first user and 0 for
        // the distributor. A screen opened next then reads the full table. The cursor is closed on
        // every poll, not just the last.
        HomePage home = Portal.home(user, password).get();
        Portal.await(() -> {
            Cursor cursor = new DatabaseHelper(home).getAll(DatabaseHelper.serviceTableName);
            int count = cursor.getCount();
            cursor.close();
            return count == services;
        });
        return home;
    }

    /** Opens the screen as the home page's tile of that title does. */
    static OSerDynamicOpt open(HomePage home, String tile) {
        Portal.tap(home, tile);
        // The tap must start OSerDynamicOpt, and the started intent is reused so the screen gets
        // the same extras a real tap gives.
        Intent next = Portal.next(home);
        assertEquals(OSerDynamicOpt.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OSerDynamicOpt.class, next).setup().get();
    }

    /**
     * Builds the screen from a bare TAG extra, for tags passed straight in or when no home page is
     * needed.
     */
    static OSerDynamicOpt open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OSerDynamicOpt.class).putExtra("TAG", tag);
        return Robolectric.buildActivity(OSerDynamicOpt.class, intent).setup().get();
    }

    /** The names of the services that the pager's page lists. */
    static List<String> shown(OSerDynamicOpt screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // The pager must hold exactly one page view, so the names read come only from the current
        // page.
        assertEquals(1, pager.getChildCount());
        ViewGroup list = pager.findViewById(R.id.utilityservice_list);
        List<String> names = new ArrayList<>();
        // The visibility check sits in the loop condition, so a hidden list yields an empty result
        // instead of its rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.service_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theHomeTileOpensElevenTabsOnTheElectricityBills() {
        // 15 is the number of services the first user's login stores.
        OSerDynamicOpt screen = open(home("9800000001", "pass123", 15), "Utility Services");
        assertEquals("Utility Services", screen.getActionBar().getTitle().toString());
        ViewGroup tabs = screen.findViewById(R.id.tabs);
        assertEquals(11, tabs.getChildCount());
        assertEquals("Electricity Bill", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Loan Installment", ((TextView) tabs.getChildAt(10)).getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable, so the tenth tab carries an icon
        // above its text.
        assertNotNull(((TextView) tabs.getChildAt(9)).getCompoundDrawables()[1]);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(List.of("Tata Power Delhi", "BSES Rajdhani", "BSES Yamuna"), shown(screen));
    }

    @Test
    public void eachTileSelectsItsTabAndAnyOtherTagKeepsTheFirst() {
        // No wait for the service table is needed, since only tab selection is checked.
        HomePage home = Portal.home("9800000001", "pass123").get();
        String[] tags = {"Fast Tag", "Insurance", "Loan", "Utility Services", "Loan Installment"};
        // These are the expected tabs for each tag in order. The four tiles select tabs 9, 4, 7
        // and 0. 'Loan Installment' is passed only as an extra and falls back to tab 0.
        int[] tabs = {9, 4, 7, 0, 0};
        for (int i = 0; i < tags.length; i++) {
            // The first four tags go through home tiles, and the last is put straight into the
            // intent.
            OSerDynamicOpt screen = i < 4 ? open(home, tags[i]) : open(tags[i]);
            ViewPager pager = screen.findViewById(R.id.pager);
            assertEquals(tags[i], tabs[i], pager.getCurrentItem());
            assertTrue(tags[i], ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(tabs[i]).isSelected());
        }
    }

    @Test
    public void tappingATabShowsItsPage() {
        OSerDynamicOpt screen = open(home("9800000001", "pass123", 15), "Utility Services");
        ViewGroup tabs = screen.findViewById(R.id.tabs);
        // Clicking a tab view moves the pager, and shown then reads the newly current page.
        tabs.getChildAt(9).performClick();
        assertEquals(List.of("Paytm FASTag"), shown(screen));
        tabs.getChildAt(1).performClick();
        assertEquals(List.of("Indraprastha Gas"), shown(screen));
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void theMenuShowsTheRechargeStatusAndSignsOut() {
        OSerDynamicOpt screen = open("Utility Services");
        shadowOf(screen).clickMenuItem(R.id.action_recharge_status);
        // The menu action posts its work to the main looper, so the looper is idled before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog status = ShadowDialog.getLatestDialog();
        assertNotNull(status.findViewById(R.id.listLastRecharge));

        shadowOf(screen).clickMenuItem(R.id.action_signout);
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out must start the login screen and finish this one.
        assertEquals(LoginActivity.class.getName(), Portal.next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backGoesHome() {
        OSerDynamicOpt screen = open("Utility Services");
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        // The back intent names HomePage by action, not by class. Resolving it through the package
        // manager checks that the action maps to HomePage.
        assertEquals("com.norranix.HomePage", home.getAction());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(HomePage.class.getName(),
                screen.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertTrue(screen.isFinishing());
    }
}
