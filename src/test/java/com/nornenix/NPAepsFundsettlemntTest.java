/*
 * Robolectric tests drive the AEPS settlement screen, opened from NP home row 0, against the local
 * portal server, whose member data they read and change directly. They cover the confirmed path
 * from charge dialog to cleared form, deducted balance and report row. They also cover the order
 * of the form checks, declining or being refused at the charge or settlement step, and logins with
 * one bank or none.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.norranix.Portal;
import com.norvalia.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NPAepsFundsettlemntTest {

    @Before
    public void setUp() throws Exception {
        // Each test restarts the portal and clears recorded dialogs, so a dialog left by an
        // earlier test cannot satisfy a wait or assertion here.
        Portal.start();
        ShadowDialog.reset();
    }

    /** Opens the settlement screen from NP home and waits for its bank list (or the server's message). */
    private static NPAepsFundsettlemnt settlement(String user, String password) {
        NPAepsFundsettlemnt screen = NpPortal.open(NpPortal.home(user, password, "28.61"), 0, NPAepsFundsettlemnt.class);
        // Waits for either outcome of loading, a bank adapter or a dialog with the server's
        // reason; the caller then checks which one it got.
        Portal.await(() -> screen.getBankAdapter() != null || NpPortal.dialog() != null);
        return screen;
    }

    /**
     * Position 0 of the mode spinner, and of a bank list that has a Select entry, counts as
     * nothing chosen.
     */
    private static void fill(NPAepsFundsettlemnt screen, int bank, String amount, String account, int mode) {
        ((Spinner) screen.findViewById(R.id.sp_npbanklist)).setSelection(bank);
        ((EditText) screen.findViewById(R.id.edt_npsettamt)).setText(amount);
        ((EditText) screen.findViewById(R.id.edt_npaccountno)).setText(account);
        ((Spinner) screen.findViewById(R.id.sp_nppaymentmode)).setSelection(mode);
        Portal.await(() -> true);
        screen.findViewById(R.id.btn_fundnpsettsumbit).performClick();
    }

    private static double aepsBalance(int member) {
        return PortalServer.data().optJSONArray("members").optJSONObject(member).optDouble("AEPSBAL");
    }

    @Test
    public void theChargeIsConfirmedAndTheSettlementClearsTheForm() {
        NPAepsFundsettlemnt screen = settlement("9800000001", "pass123");
        // This login has two banks plus the Select entry at 0.
        assertEquals(3, screen.getBankAdapter().getCount());
        assertEquals("Select", screen.getBankAdapter().getItem(0).getName());

        fill(screen, 2, "500", "50100012345678", 2);
        Portal.await(() -> NpPortal.dialog() != null);
        assertEquals("HDFC Bank", screen.getBankName());
        // Bank position 2 resolves to HDFC Bank with id 12, and payment mode 2 shows as NEFT in
        // the confirmation.
        assertEquals(12, screen.getBankId());
        assertTrue(NpPortal.dialog(), NpPortal.dialog().contains("Transaction Mode : NEFT\nBank Name : HDFC Bank"));
        assertTrue(NpPortal.dialog(), NpPortal.dialog().endsWith("Charge : 5.00"));
        NpPortal.tap(AlertDialog.BUTTON_POSITIVE);

        EditText amount = screen.findViewById(R.id.edt_npsettamt);
        Portal.await(() -> amount.getText().length() == 0);
        assertEquals("8", screen.getMethodCode());
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_npaccountno)).getText().toString());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.sp_nppaymentmode)).getSelectedItemPosition());
        // Only amount, account and mode are cleared; the bank choice and its id stay for the next
        // settlement.
        assertEquals(12, screen.getBankId());
        // The server takes the amount plus the charge: 3000 - 500 - 5 = 2495.
        assertEquals(3000 - 500 - 5, aepsBalance(0), 0.001);

        // A new home page is built because opening a screen finishes the page it came from. Its
        // row 2, then row 0, lead to the AEPS list that now holds this settlement.
        NPAEPSReport report = NpPortal.open(Robolectric.buildActivity(NPHomePage.class).setup().get(), 2, NPAEPSReport.class);
        NPAepsrptlist aeps = NpPortal.open(report, 0, NPAepsrptlist.class);
        assertEquals("AEPS|HDFC Bank  #T6002|\u20B9500.00|", NpPortal.rows(aeps, R.id.list_walletReport));
    }

    @Test
    public void submitChecksTheBankTheAmountAndTheAccountInTurnAndBackOpensNpHome() {
        NPAepsFundsettlemnt screen = settlement("9800000001", "pass123");
        fill(screen, 0, "", "", 0);
        assertEquals("Please Select Bank", NpPortal.dialog());
        fill(screen, 1, "", "", 0);
        assertEquals("Please Enter Settlement Amount", NpPortal.dialog());
        fill(screen, 1, "100", "", 0);
        assertEquals("Please Enter Account No", NpPortal.dialog());
        fill(screen, 1, "100", "30012345678", 0);
        assertEquals("Please Select Payment Mode", NpPortal.dialog());
        // None of these refused submits leaves a progress dialog set.
        assertNull(GlobalState.progressDialog);

        screen.onBackPressed();
        assertEquals(NPHomePage.class.getName(), Portal.next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noKeepsTheChargeStepAndAnErrorReplyShowsItsMessage() {
        NPAepsFundsettlemnt screen = settlement("9800000001", "pass123");
        fill(screen, 1, "100", "30012345678", 1);
        Portal.await(() -> NpPortal.dialog() != null);
        // Mode 1 charges 10.00 on 100, where mode 2 charged 5.00 on 500.
        assertTrue(NpPortal.dialog().endsWith("Charge : 10.00"));
        NpPortal.tap(AlertDialog.BUTTON_NEGATIVE);
        Portal.await(() -> NpPortal.dialog() == null);
        assertEquals("8", screen.getMethodCode());
        assertEquals("100", ((EditText) screen.findViewById(R.id.edt_npsettamt)).getText().toString());

        // The server refuses 2995 against the 3000 balance, and the refusal is shown in place of a
        // confirmation; nothing is deducted.
        fill(screen, 1, "2995", "30012345678", 1);
        Portal.await(() -> NpPortal.dialog() != null);
        assertEquals("Insufficient AEPS balance", NpPortal.dialog());
        assertEquals("8", screen.getMethodCode());
        assertEquals(3000, aepsBalance(0), 0.001);
    }

    @Test
    public void aSettlementRefusedAfterItsChargeGoesBackToTheChargeStep() throws Exception {
        NPAepsFundsettlemnt screen = settlement("9800000001", "pass123");
        fill(screen, 1, "2900", "30012345678", 1);
        Portal.await(() -> NpPortal.dialog() != null);
        // The balance drops to 100 after the charge for 2900 was shown, so the refusal can only
        // come at the settlement itself.
        PortalServer.data().optJSONArray("members").optJSONObject(0).put("AEPSBAL", 100);
        NpPortal.tap(AlertDialog.BUTTON_POSITIVE);
        // The confirmation is still up when the wait starts, so the wait skips it and holds out
        // for the next dialog.
        Portal.await(() -> NpPortal.dialog() != null && !NpPortal.dialog().contains("Transaction Confirmation"));
        assertEquals("Insufficient AEPS balance", NpPortal.dialog());
        // getMethodCode being "8" again is what this test takes as the screen being back on the
        // charge step.
        assertEquals("8", screen.getMethodCode());
    }

    @Test
    public void oneBankComesWithoutSelectAndNoBankShowsTheServersMessage() {
        // With a single bank, the adapter holds just that bank and no Select entry.
        NPAepsFundsettlemnt single = settlement("9800000003", "shop789");
        assertEquals(1, single.getBankAdapter().getCount());
        assertEquals("Punjab National Bank", single.getBankAdapter().getItem(0).getName());

        ShadowDialog.reset();
        NPAepsFundsettlemnt none = settlement("9800000002", "dist456");
        // With no bank, no adapter is set and the server's message is shown instead.
        assertNull(none.getBankAdapter());
        assertEquals("No bank account is registered for settlement", NpPortal.dialog());
    }
}
