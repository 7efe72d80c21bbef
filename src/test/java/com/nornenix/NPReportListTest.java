/*
 * Robolectric tests check NP home's menu routing and the report lists reached from it, against the
 * local portal server. Each list is reached by tapping rows through NpPortal.open. Each back press
 * is checked to finish the list and open the report page it came from.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.norranix.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NPReportListTest {
    private NPHomePage home;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
        // Logged in before each test. Opening a screen finishes this page, so any test that needs
        // home again builds a new NPHomePage.
        home = NpPortal.home("9800000001", "pass123", "28.61");
    }

    /** Goes back from the list and returns the report page that it opens. */
    private static Intent back(Activity list, Class<?> report) {
        list.onBackPressed();
        Intent next = Portal.next(list);
        assertEquals(report.getName(), next.getComponent().getClassName());
        assertTrue(list.isFinishing());
        return next;
    }

    @Test
    public void npHomeOpensEachNpScreenInItsPlace() {
        List<Class<? extends Activity>> screens = Arrays.asList(NPAepsFundsettlemnt.class, NPIPCreditCardActivity.class, NPAEPSReport.class,
                NP_IPCreditcardReport.class, NPOtherUtilitytransactionReport.class);
        // Rows 0 to 4 map in order onto the five screens, with a fresh home page per row because
        // each opening finishes it.
        for (int row = 0; row < screens.size(); row++) {
            NPHomePage page = Robolectric.buildActivity(NPHomePage.class).setup().get();
            NpPortal.open(page, row, screens.get(row));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void theAepsReportListsTheMatmTransactionsAndShowsTheMessageWhenThereAreNone() {
        NPAEPSReport report = NpPortal.open(home, 2, NPAEPSReport.class);
        ((ListView) report.findViewById(R.id.np_menu)).performItemClick(null, 0, 0);
        Portal.await(() -> NpPortal.dialog() != null);
        assertEquals("No transaction found", NpPortal.dialog());
        assertNull(Portal.next(report));

        NPAepsrptlist matm = NpPortal.open(report, 1, NPAepsrptlist.class);
        // Row 1 lists the mATM transaction with its card masked to the last four digits.
        assertEquals("mATM|XXXX4321  #M6001|\u20B91500.00|", NpPortal.rows(matm, R.id.list_walletReport));
        back(matm, NPAEPSReport.class);
    }

    @Test
    public void theCardAndUtilityReportsListTheBillPaidInTheRun() {
        NPIPCreditCardActivity card = NpPortal.open(home, 1, NPIPCreditCardActivity.class);
        // Pays a 500 Visa bill through the card screen so that both reports below have a row to
        // list.
        card.getCardNoEdit().setText("4111111111111111");
        card.getHolderNameEdit().setText("Asha Verma");
        card.getMobileEdit().setText("9811111111");
        card.getAmountEdit().setText("500");
        card.findViewById(R.id.npcreditsubmit_btn).performClick();
        Portal.await(() -> NpPortal.dialog() != null);
        NpPortal.tap(AlertDialog.BUTTON_POSITIVE);
        Portal.await(() -> NpPortal.dialog() != null && NpPortal.dialog().startsWith("Bill of"));

        NPHomePage npHome = Robolectric.buildActivity(NPHomePage.class).setup().get();
        NPCreditReportList list = NpPortal.open(NpPortal.open(npHome, 3, NP_IPCreditcardReport.class), 0, NPCreditReportList.class);
        // The card report shows the holder and the card number masked to its last four digits.
        assertEquals("Asha Verma|XXXXXXXXXXXX1111|\u20B9500.00|", NpPortal.rows(list, R.id.list_creditReport));
        back(list, NP_IPCreditcardReport.class);

        npHome = Robolectric.buildActivity(NPHomePage.class).setup().get();
        NPOtherUtilitytransactionReport utility = NpPortal.open(npHome, 4, NPOtherUtilitytransactionReport.class);
        assertEquals("Utility Transaction Report", utility.getTitle().toString());
        NPOtherSerreport bills = NpPortal.open(utility, 0, NPOtherSerreport.class);
        assertEquals("Visa card bill|XXXXXXXXXXXX1111|\u20B9500.00|", NpPortal.rows(bills, R.id.list_serReport));
        Intent back = back(bills, NPOtherUtilitytransactionReport.class);
        // The back intent carries the report's title as pagenm.
        assertEquals("Utility Transaction Report", back.getStringExtra("pagenm"));

        // Built without the intent from the utility report, the bill list shows no rows.
        assertEquals("", NpPortal.rows(Robolectric.buildActivity(NPOtherSerreport.class).setup().get(), R.id.list_serReport));
    }
}
