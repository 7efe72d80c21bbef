/*
 * Covers the reports screen and the pages its entries open, after logging in through the home
 * tile. The entry list and the options menu depend on the account's tier: 9800000001 is the top
 * tier and 9800000002 a distributor. Some tests change the portal data, the local member table or
 * the wallet count first, to reach the error and chooser branches. Screens.opened gives the name
 * of the page a screen opened, or null when it opened none. The complain helper drives the
 * complaint dialog of the last-recharge list, and the last test checks the texts the portal
 * stored.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.AppSession;
import com.norvalia.model.TransactionItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    @Before
    public void setUp() throws Exception {
        // Resets the portal data to the file's contents, since several tests change members or
        // accounts.
        Portal.start();
        // Drops earlier dialogs, so Screens.dialog and Screens.message read only this test's
        // alerts.
        ShadowDialog.reset();
    }

    private static ReportList reports(String user, String password) {
        // Logs in, taps the Reports tile and builds the reports screen from the intent it opened.
        return Screens.open(Screens.tapTile(user, password, "Reports"));
    }

    private static ListView list(ReportList reports) {
        return reports.findViewById(R.id.list_report);
    }

    private static JSONObject member(int index) {
        // Returns the live portal record, so a put changes what the next request is answered with.
        return PortalServer.data().optJSONArray("members").optJSONObject(index);
    }

    private static boolean hasRechargeStatus(ReportList reports) {
        // Runs the screen's own menu creation on a fresh RoboMenu, so the check reflects what the
        // screen adds for the current session.
        RoboMenu menu = new RoboMenu(reports);
        reports.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_recharge_status) != null;
    }

    @Test
    public void theEntriesAndTheMenuFollowTheTier() {
        ReportList top = reports("9800000001", "pass123");
        List<String> titles = Screens.titles(list(top));
        // The top tier sees 11 entries, including Mini Statement but not Member List.
        assertEquals(11, titles.size());
        assertTrue(titles.contains("Mini Statement") && !titles.contains("Member List"));
        assertTrue(hasRechargeStatus(top));

        ReportList middle = reports("9800000002", "dist456");
        titles = Screens.titles(list(middle));
        // The distributor sees 10 entries, with Member Outstanding in place of Mini Statement and
        // no recharge-status menu item.
        assertEquals(10, titles.size());
        assertTrue(titles.contains("Member Outstanding") && !titles.contains("Mini Statement"));
        assertFalse(hasRechargeStatus(middle));

        // Building the screen directly with the login count set to "1" yields the same ten titles
        // as the distributor, which titles still holds.
        AppSession.setLoginCount("1");
        ReportList bottom = Robolectric.buildActivity(ReportList.class).setup().get();
        assertEquals(titles, Screens.titles(list(bottom)));
    }

    @Test
    public void aTapOpensThePageOfItsTitle() {
        ReportList top = reports("9800000001", "pass123");
        // The titles and page names alternate in pairs, so the loop steps by two and checks each
        // title against the page it opens.
        String[] routes = {"Transaction Report", "TransactionReportInput", "My Ledger", "MyLedger",
                "Offline Services", "OSerRptInput", "AEPS Report", "AEPSRptInput"};
        for (int i = 0; i < routes.length; i += 2) {
            Screens.tap(list(top), routes[i]);
            assertEquals(routes[i], routes[i + 1], Screens.opened(top));
        }
        // Opening a page finishes the reports screen.
        assertTrue(top.isFinishing());
    }

    @Test
    public void theMiniStatementOpensTheLastRechargesOrShowsTheMessage() throws Exception {
        ReportList reports = reports("9800000001", "pass123");
        Screens.tap(list(reports), "Mini Statement");
        // Mini Statement fetches the recent recharges first, and only then opens the page, which
        // shows 2 of them.
        Intent next = Portal.started(reports);
        LastRecharge recharges = Robolectric.buildActivity(LastRecharge.class, next).setup().get();
        assertEquals(2, ((ListView) recharges.findViewById(R.id.page_list)).getAdapter().getCount());

        // Changing the password of the portal record at index 0, whose credentials the session
        // still holds, makes the next fetch fail.
        member(0).put("PASSWORD", "changed");
        ReportList again = Robolectric.buildActivity(ReportList.class).setup().get();
        Screens.tap(list(again), "Mini Statement");
        Portal.await(() -> Screens.message() != null);
        assertEquals("Invalid User ID or Password", Screens.message());
        // On the failure the portal's message is shown and no page opens.
        assertNull(Screens.opened(again));
    }

    @Test
    public void theMemberListOpensWhenMembersAreStored() {
        ReportList distributor = reports("9800000002", "dist456");
        // Waits until the two members fetched after login are in the local store, since Member
        // List reads from there.
        Portal.await(() -> distributor.getMemberList(distributor, "").size() == 2);
        Screens.tap(list(distributor), "Member List");
        MemberList members = Screens.open(distributor);
        ListView rows = members.findViewById(R.id.page_list);
        // A row shows the member's name, mobile number and code in brackets, separated by two
        // spaces.
        assertEquals("Asha Traders  9800000001  (R101)", rows.getAdapter().getItem(0));

        // With the member table emptied, the tap shows "No member found" instead of opening the
        // list.
        new DatabaseHelper(distributor).deleteAll(DatabaseHelper.TABLE_MEMBER);
        Screens.tap(list(distributor), "Member List");
        assertEquals("No member found", Screens.message());
        assertNull(Screens.opened(distributor));
    }

    @Test
    public void memberOutstandingAsksForTheWalletWhenThereAreTwo() throws Exception {
        for (int wallets = 1; wallets <= 2; wallets++) {
            // Sets the distributor's wallet count on the portal before logging in, first 1 and
            // then 2.
            member(1).put("WALLET", wallets);
            ReportList reports = reports("9800000002", "dist456");
            Screens.tap(list(reports), "Member Outstanding");
            if (wallets == 2) {
                ((AlertDialog) Screens.dialog()).getListView().performItemClick(null, 1, 1);
            }
            Portal.await(() -> Portal.next(reports) != null);
            MemberOutstanding page = Robolectric.buildActivity(MemberOutstanding.class).setup().get();
            // The outstanding of 1500.00 is the same in both runs, while the balance shown follows
            // the wallet: 1500.00 for one wallet and 320.50 for the second.
            assertEquals("Asha Traders\nOutstanding \u20B91500.00   Balance \u20B9" + (wallets == 1 ? "1500.00" : "320.50"),
                    ((ListView) page.findViewById(R.id.page_list)).getAdapter().getItem(0));
        }
    }

    @Test
    public void theDiscountMatrixAsksForTheTypeOfMemberTypeThree() {
        ReportList retailer = reports("9800000001", "pass123");
        Screens.tap(list(retailer), "Discount Matrix");
        ListView types = Screens.dialog().findViewById(R.id.dialoglist);
        // The retailer is asked for a type, and AePS, the third choice, travels on as type "2".
        assertEquals("[Recharge & BillPayment, Money Transfer, AePS]", Screens.titles(types).toString());
        Screens.tap(types, "AePS");
        Intent next = Portal.next(retailer);
        assertEquals(DiscountMatrix.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        assertTrue(retailer.isFinishing());

        ReportList distributor = reports("9800000002", "dist456");
        Screens.tap(list(distributor), "Discount Matrix");
        // The distributor gets no chooser and opens the matrix with type "0".
        assertEquals("0", Portal.next(distributor).getStringExtra("type"));
    }

    @Test
    public void razorpayOrderStatusTheMenuAndBack() {
        ReportList reports = reports("9800000001", "pass123");
        Screens.tap(list(reports), "Razorpay Report");
        // Razorpay Report opens a titled chooser dialog rather than a page.
        assertEquals("Razorpay Report", shadowOf((AlertDialog) Screens.dialog()).getTitle().toString());
        Screens.tap(list(reports), "Product Order Status");
        // Product Order Status shows a fixed message instead of opening a page.
        assertEquals("The e-commerce module is not part of this build.", Screens.message());
        shadowOf(reports).clickMenuItem(R.id.action_recharge_status);
        // Lays out the pending views, so the recharge-status dialog's list can be found.
        Screens.layout();
        assertNotNull(Screens.dialog().findViewById(R.id.listLastRecharge));
        assertFalse(reports.isFinishing());
        // Back leads to HomePage, and sign-out from the menu leads to LoginActivity.
        reports.onBackPressed();
        assertEquals("HomePage", Screens.opened(reports));
        shadowOf(reports).clickMenuItem(R.id.action_signout);
        assertEquals("LoginActivity", Screens.opened(reports));
    }

    @Test
    public void theChooserTilesOpenTheScreenPicked() {
        // Each triple is a home tile, the choice picked in its dialog and the page expected, so
        // the loop steps by three.
        String[] choices = {"Money Transfer", "Money Transfer", "MoneyTransferHome", "Money Transfer",
                "NPP Money Transfer", "NPPHomePage", "AEPS Settlement", "Settlement", "AEPSSettlement",
                "AEPS Settlement", "Settlement Account", "AEPSSettlementAccount"};
        for (int i = 0; i < choices.length; i += 3) {
            HomePage home = Screens.tapTile("9800000001", "pass123", choices[i]);
            Screens.tap((ListView) Screens.dialog().findViewById(R.id.dialoglist), choices[i + 1]);
            assertEquals(choices[i + 2], Screens.opened(home));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void theReportsAreFetchedThenShownAndGoBackToTheirInputs() {
        // The distributor has no transactions, so the report input shows the message and opens
        // nothing.
        Portal.home("9800000002", "dist456");
        TransactionReportInput none = Robolectric.buildActivity(TransactionReportInput.class).setup().get();
        none.findViewById(R.id.page_next).performClick();
        Portal.await(() -> Screens.message() != null);
        assertEquals("No transaction found", Screens.message());
        assertNull(Screens.opened(none));

        Portal.home("9800000001", "pass123");
        TransactionReportInput input = Robolectric.buildActivity(TransactionReportInput.class).setup().get();
        input.findViewById(R.id.page_next).performClick();
        TransactionReport report = Screens.open(input);
        ListAdapter rows = ((ListView) report.findViewById(R.id.listTrnReport)).getAdapter();
        // The retailer's report holds three rows, the second being a Jio Prepaid recharge.
        assertEquals(3, rows.getCount());
        assertEquals("Jio Prepaid", ((TransactionItem) rows.getItem(1)).getServiceName());
        report.onBackPressed();
        // Back from a report returns to its input page.
        assertEquals("TransactionReportInput", Screens.opened(report));

        ScanQRPayReportInput scanInput = Robolectric.buildActivity(ScanQRPayReportInput.class).setup().get();
        scanInput.findViewById(R.id.page_next).performClick();
        ScanQRPayReport scan = Screens.open(scanInput);
        RecyclerView payments = scan.findViewById(R.id.recyclerview);
        // Two payments are laid out, and the second shows ₹250.
        assertEquals(2, payments.getChildCount());
        assertEquals("\u20B9250", ((TextView) payments.getChildAt(1).findViewById(R.id.trn_amount)).getText().toString());
        scan.onBackPressed();
        assertEquals("ScanQRPayReportInput", Screens.opened(scan));
    }

    /** Taps a recharge, picks a remark (0: none) and submits the complaint; returns its dialog. */
    private static Dialog complain(ListView rows, int row, int remark, String reply) {
        // Tapping a row opens the complaint dialog for that recharge.
        rows.performItemClick(null, row, row);
        Screens.layout();
        Dialog complaint = Screens.dialog();
        Spinner remarks = complaint.findViewById(R.id.number_spinner);
        assertEquals("--- Select Remark ---", remarks.getSelectedItem());
        // Remark 0 is the "--- Select Remark ---" prompt, which the test treats as no remark.
        remarks.setSelection(remark);
        Screens.layout();
        complaint.findViewById(R.id.btnSubmit).performClick();
        // The portal's reply comes back as a toast, which makes it the completion signal for each
        // submission.
        Portal.await(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        return complaint;
    }

    @Test
    public void aRechargeOfTheMiniStatementTakesOneComplaint() {
        ReportList reports = Screens.open(Screens.tapTile("9800000001", "pass123", "Reports"));
        Screens.tap((ListView) reports.findViewById(R.id.list_report), "Mini Statement");
        Portal.await(() -> Screens.opened(reports) != null);
        LastRecharge recharges = Robolectric.buildActivity(LastRecharge.class).setup().get();
        ListView rows = recharges.findViewById(R.id.page_list);
        // The complaint on the first row, with remark 6, is registered as C1001, and the dialog
        // then closes.
        Dialog complaint = complain(rows, 0, 6, "Complaint registered, reference C1001");
        assertEquals("T5002 9822222222", ((TextView) complaint.findViewById(R.id.trnno)).getText() + " "
                + ((TextView) complaint.findViewById(R.id.mobileno)).getText());
        assertFalse(complaint.isShowing());
        // A second complaint on the same recharge is refused, and the dialog stays open.
        assertTrue(complain(rows, 0, 2, "A complaint for T5002 is already registered").isShowing());
        // Without a remark the complaint names only the recharge.
        complain(rows, 1, 0, "Complaint registered, reference C1002");
        JSONArray complaints = PortalServer.data().optJSONArray("complaints");
        // The stored text is the remark followed by " Trn No.: " and the number, so remark 6 gives
        // "Late Recharge Success".
        assertEquals("Late Recharge Success Trn No.: T5002", complaints.optJSONObject(0).optString("TEXT"));
        // Without a remark the stored text starts with the space before "Trn No.:".
        assertEquals(" Trn No.: T5001", complaints.optJSONObject(1).optString("TEXT"));
    }
}
