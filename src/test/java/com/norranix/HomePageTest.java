/*
 * Exercises HomePage after a login through Portal.home with three test accounts, one of them a
 * distributor. The tests check what the page builds from the login: action bar, grid tiles, menu
 * items and local database tables. They also check what the broadcast receiver and the menu
 * actions change, and where the page hands off: the news screen, the login page, the AEPS activity
 * and NP home. Server replies are steered by editing PortalServer.data between steps, and
 * asynchronous results are awaited by polling.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import in.co.eko.ekopay.EkoPayActivity;
import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
    }

    /**
     * Hidden dialogs and progress dialogs count as no message, so polling for a non-null value
     * waits for the real answer rather than the spinner.
     */
    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null
                : shadowOf(dialog).getMessage().toString();
    }

    /**
     * The cursor is closed after counting, because the waits below call this many times.
     */
    private static int rows(Activity activity, String table) {
        Cursor cursor = new DatabaseHelper(activity).getAll(table);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Editing the returned object changes what the server answers later. In these tests, index 0
     * is the account that logs in as 9800000001.
     */
    private static JSONObject member(int index) {
        return PortalServer.data().optJSONArray("members").optJSONObject(index);
    }

    @Test
    public void actionBarShowsTheNameAndBothBalances() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        // With two balances, the subtitle puts the main balance on one line and the DMR balance on
        // the next; the third account has one balance and shows only that.
        assertEquals("Asha Traders", home.getActionBar().getTitle().toString());
        assertEquals("\u20B91500.00\n|DMR :\u20B9320.50", home.getActionBar().getSubtitle().toString());

        HomePage single = Portal.home("9800000003", "shop789").get();
        assertEquals("\u20B9480.25", single.getActionBar().getSubtitle().toString());
    }

    @Test
    public void aRetailerGetsTheServicesTheNewsAndTheTiles() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        // Services and news come by separate requests after the page opens, so both are polled: 15
        // service rows in the local table, and the footer starting with the first news item.
        Portal.await(() -> rows(home, DatabaseHelper.serviceTableName) == 15);
        TextView footer = home.findViewById(R.id.home_foter);
        Portal.await(() -> footer.getText().toString().startsWith("Recharge services run all day."));

        GridView grid = home.findViewById(R.id.gridView1);
        int tiles = grid.getAdapter().getCount();
        // This account gets thirteen tiles, with AEPS and NP Services last; other tests click
        // tiles by these positions.
        assertEquals(13, tiles);
        assertEquals("AEPS", ((TextView) grid.getAdapter().getView(tiles - 2, null, grid).findViewById(R.id.grid_text)).getText());
        assertEquals("NP Services", ((TextView) grid.getAdapter().getView(tiles - 1, null, grid).findViewById(R.id.grid_text)).getText());

        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_recharge_status));
    }

    @Test
    public void aDistributorGetsItsMembersAndOnlySignOut() {
        HomePage home = Portal.home("9800000002", "dist456").get();
        // For a distributor, the member list is saved to the member table instead of services, and
        // the service table stays empty.
        Portal.await(() -> rows(home, DatabaseHelper.TABLE_MEMBER) == 2);
        Cursor member = new DatabaseHelper(home).getByColumn(DatabaseHelper.TABLE_MEMBER, "MobileNumber", "9800000003");
        assertEquals(1, member.getCount());
        member.close();
        assertEquals(0, rows(home, DatabaseHelper.serviceTableName));

        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals(null, menu.findItem(R.id.action_recharge_status));
        assertNotNull(menu.findItem(R.id.action_signout));
    }

    @Test
    public void tappingTheFooterOpensTheNews() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        // The footer starts the news screen and finishes home; the news page joins the items with
        // a bar between two spaces on each side.
        home.findViewById(R.id.home_foter).performClick();
        Intent next = Portal.started(home);
        assertEquals(NewsTickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        NewsTickerActivity news = Robolectric.buildActivity(NewsTickerActivity.class, next).setup().get();
        assertEquals("Recharge services run all day.  |  DMR transfers above 25000 need two steps.",
                ((TextView) news.findViewById(R.id.page_text)).getText().toString());
    }

    @Test
    public void theBroadcastUpdatesTheNewsAndTheBalance() {
        HomePage home = Portal.home("9800000003", "shop789").get();
        TextView footer = home.findViewById(R.id.home_foter);
        // The balance is set and redrawn before the broadcast; idling the main looper then
        // delivers the local home_bal_update broadcast whose isNews extra carries the new footer
        // text.
        AppSession.setBalance("900.00");
        BasePage.updateBalanceDisplay(home);
        Intent news = new Intent("home_bal_update").putExtra("isNews", true).putExtra("news", "Holiday today");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home).sendBroadcast(news);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u20B9900.00", home.getActionBar().getSubtitle().toString());
        assertEquals("Holiday today", footer.getText().toString());
    }

    @Test
    public void rechargeStatusListsTheLastRecharges() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        // The recharge-status dialog's list fills only after its refresh button fetches the last
        // recharges.
        shadowOf(home).clickMenuItem(R.id.action_recharge_status);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listLastRecharge);
        dialog.findViewById(R.id.btnReferesh).performClick();
        Portal.await(() -> list.getAdapter().getCount() == 2);
        TextView service = list.getAdapter().getView(0, null, list).findViewById(R.id.trn_service);
        assertEquals("Jio Prepaid", service.getText().toString());
    }

    @Test
    public void afterSignOutTheNextMemberSeesNoneOfTheLastRecharges() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        shadowOf(home).clickMenuItem(R.id.action_recharge_status);
        shadowOf(Looper.getMainLooper()).idle();
        ListView shown = ShadowDialog.getLatestDialog().findViewById(R.id.listLastRecharge);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReferesh).performClick();
        // The list holds two rows before sign-out, so the next member's empty list shows that the
        // rows did not carry over.
        Portal.settle();
        assertEquals(2, shown.getAdapter().getCount());
        shadowOf(home).clickMenuItem(R.id.action_signout);
        // Sign-out empties the mobile number kept in the session.
        assertEquals("", AppSession.getMobileNo());

        HomePage next = Portal.home("9800000003", "shop789").get();
        shadowOf(next).clickMenuItem(R.id.action_recharge_status);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listLastRecharge);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void signOutAndBackLeaveForTheLoginPage() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        shadowOf(home).clickMenuItem(R.id.action_signout);
        Intent login = Portal.next(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());

        HomePage again = Portal.home("9800000001", "pass123").get();
        // With the drawer open, back only closes it and the page stays; a second back asks before
        // exiting, and confirming finishes the page and starts the login page.
        again.drawerLayout.openDrawer(Gravity.START);
        again.onBackPressed();
        assertFalse(again.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(again.isFinishing());
        again.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), Portal.next(again).getComponent().getClassName());
    }

    @Test
    public void theAepsTileStartsEkoPayAndRefreshesTheBalanceOnReturn() throws Exception {
        HomePage home = Portal.home("9800000001", "pass123").get();
        GridView grid = home.findViewById(R.id.gridView1);
        // The AEPS tile is second from last; its intent must carry the account's user code, the
        // product "aeps" and a secret key that is not empty.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 2, null, grid).performClick();
        Intent next = Portal.started(home);
        assertEquals(EkoPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EKO20101", next.getStringExtra("user_code"));
        assertEquals("aeps", next.getStringExtra("product"));
        assertFalse(next.getStringExtra("secret_key").isEmpty());

        Activity eko = Robolectric.buildActivity(EkoPayActivity.class, next).setup().get();
        // Raising member 0's balance on the server before the result comes back makes the refresh
        // visible: the main balance reloads to 1400.00 while the DMR part stays at 320.50.
        member(0).put("BALANCE", 1400.0);
        shadowOf(home).receiveResult(next, shadowOf(eko).getResultCode(), shadowOf(eko).getResultIntent());
        Portal.await(() -> AppSession.getBalance().equals("1400.00|320.50"));
        assertEquals("\u20B91400.00\n|DMR :\u20B9320.50", home.getActionBar().getSubtitle().toString());
    }

    @Test
    public void aepsWithoutAnAccountShowsTheServersMessage() {
        // The server's message for an account without AEPS is shown word for word.
        HomePage home = Portal.home("9800000003", "shop789").get();
        home.startAepsService();
        Portal.await(() -> message() != null);
        assertEquals("AEPS is not active for this account", message());
    }

    @Test
    public void aFailedAepsRequestLeavesNoProgressOverThePage() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        // Without the "aeps" entry the request fails; the page shows its own error text and must
        // clear the shared progress dialog.
        PortalServer.data().remove("aeps");
        home.startAepsService();
        Portal.await(() -> message() != null);
        assertEquals("Error Occured, Please try again later", message());
        assertNull(GlobalState.progressDialog);
    }

    @Test
    public void theNpTileOpensNpHomeWithItsAccessKey() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        // Location and accuracy must be in the session before the tile is tapped. The latitude
        // travels as an intent extra, and setting up NP home copies the session and access keys
        // from the intent into that package's AppSession.
        AppSession.setLatitude("28.61");
        AppSession.setLongitude("77.20");
        AppSession.setAccuracy("12.0");
        AppSession.setDeviceId("");
        GridView grid = home.findViewById(R.id.gridView1);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        Intent next = Portal.started(home);
        assertEquals(com.nornenix.NPHomePage.class.getName(), next.getComponent().getClassName());
        assertEquals("28.61", next.getStringExtra("Latitude"));

        Robolectric.buildActivity(com.nornenix.NPHomePage.class, next).setup();
        assertEquals(next.getStringExtra("sesionkey"), com.nornenix.data.AppSession.getSessionId());
        assertEquals(next.getStringExtra("accesskey"), com.nornenix.data.AppSession.getAuthKey());
        assertFalse(com.nornenix.data.AppSession.getAuthKey().isEmpty());
    }

    @Test
    public void aShortDeviceIdIsReplacedBeforeTheAccessKeyIsAskedFor() {
        HomePage home = Portal.home("9800000001", "pass123").get();
        AppSession.setLatitude("28.61");
        AppSession.setDeviceId("Pixel--7");
        // onSessionChecked is called directly with a device id the page rejects. The page answers
        // with a retry message, closes the progress dialog and stores the Firebase token as the
        // new device id.
        home.onSessionChecked(2);
        assertEquals("Please try after some times", message());
        assertNull(GlobalState.progressDialog);
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), AppSession.getDeviceId());
    }
}
