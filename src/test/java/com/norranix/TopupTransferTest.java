/*
 * Opens TopupTransfer from the distributor's home tile and drives it end to end: picking a member
 * from the firm auto-complete, reading the details the screen loads, confirming a transfer and
 * checking the balances PortalServer then holds. Before opening, a test may edit the distributor's
 * record, such as its wallet count or PIN requirement, so the screen takes another path. dialog()
 * and message() read the latest showing alert, which carries both confirmations and the server's
 * answers.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class TopupTransferTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
    }

    /**
     * Closed dialogs and progress dialogs give null, so a message is read only while an alert is
     * on screen.
     */
    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : dialog;
    }

    private static String message() {
        return dialog() == null ? null : shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Looks up a member in the portal's data by mobile number, scanning from index 0; the tests
     * edit the returned object and expect later replies to follow those edits.
     */
    private static JSONObject member(String mobileNo) {
        for (int i = 0; ; i++) {
            JSONObject member = PortalServer.data().optJSONArray("members").optJSONObject(i);
            if (member.optString("MOBILENO").equals(mobileNo)) {
                return member;
            }
        }
    }

    /** Logs in as the distributor, waits for its members, and opens the screen from its home tile. */
    private static TopupTransfer open() {
        // Waits until two members are stored in the local member table before tapping the tile,
        // closing the cursor on every poll.
        HomePage home = Portal.home("9800000002", "dist456").get();
        Portal.await(() -> {
            Cursor members = new DatabaseHelper(home).getAll(DatabaseHelper.TABLE_MEMBER);
            int count = members.getCount();
            members.close();
            return count == 2;
        });
        Portal.tap(home, "Topup Transfer");
        Intent next = Portal.next(home);
        assertEquals(TopupTransfer.class.getName(), next.getComponent().getClassName());
        // Builds the activity with the very intent the tile started, so whatever that intent
        // carries reaches TopupTransfer.
        return Robolectric.buildActivity(TopupTransfer.class, next).setup().get();
    }

    private static String text(TopupTransfer screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the firm field and picks the first suggestion of its drop-down. */
    private static void pick(TopupTransfer screen, String typed) {
        AutoCompleteTextView firm = screen.findViewById(R.id.autoCompleteTextView1);
        firm.setText(typed);
        // Suggestions arrive after typing, so they are awaited before the drop-down is shown.
        Portal.await(() -> firm.getAdapter().getCount() > 0);
        firm.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms of idling lays out the drop-down, committing a completion at position 0
        // picks the first suggestion as if chosen from the keyboard.
        firm.onCommitCompletion(new CompletionInfo(0, 0, null));
    }

    @Test
    public void aPickedMemberGetsTheTopup() throws Exception {
        TopupTransfer screen = open();
        pick(screen, "Rav");
        assertEquals("Ravi Mobiles", text(screen, R.id.autoCompleteTextView1));
        View details = screen.findViewById(R.id.topup_layout2);
        Portal.await(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("Ravi Mobiles", text(screen, R.id.topup_name));
        assertEquals("9800000003", text(screen, R.id.topup_mob));
        assertEquals("R103", text(screen, R.id.topup_mcode));
        assertEquals("Balance", text(screen, R.id.txt_bal));
        // This is the balance the transfer is checked against: 480.25 before, and 480.25 + 100 =
        // 580.25 after.
        assertEquals("480.25", text(screen, R.id.topup_bal));
        assertEquals("1000.00", text(screen, R.id.topup_outstanding));

        ((EditText) screen.findViewById(R.id.topup_amnt)).setText("100");
        screen.findViewById(R.id.button).performClick();
        assertTrue(message().startsWith("Are you sure you want to transfer money?"));
        // Confirming sends the transfer; afterwards the details pane is hidden and the amount
        // cleared, ready for the next one.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(() -> message() != null && message().startsWith("Topup of"));
        assertEquals("Topup of 100.00 to Ravi Mobiles is successful", message());
        assertEquals("24900.00", AppSession.getBalance());
        assertEquals(580.25, member("9800000003").getDouble("BALANCE"), 0.001);
        assertEquals(View.GONE, details.getVisibility());
        assertEquals("", text(screen, R.id.topup_amnt));
    }

    @Test
    public void twoWalletsAskWhichAndTheServerCanRefuse() throws Exception {
        // With two wallets on the distributor's record, picking a member first asks which wallet;
        // item 1 leads to the DMR balance.
        member("9800000002").put("WALLET", 2);
        TopupTransfer screen = open();
        pick(screen, "R10");
        AlertDialog wallets = dialog();
        shadowOf(wallets).clickOnItem(1);
        View details = screen.findViewById(R.id.topup_layout2);
        Portal.await(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("Asha Traders", text(screen, R.id.topup_name));
        assertEquals("DMR Balance", text(screen, R.id.txt_bal));
        assertEquals("320.50", text(screen, R.id.topup_bal));

        ((EditText) screen.findViewById(R.id.topup_amnt)).setText("30000");
        // 30000 is refused by the server with Insufficient balance, and the details stay on screen
        // so the amount can be corrected.
        screen.findViewById(R.id.button).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(() -> "Insufficient balance".equals(message()));
        assertEquals(View.VISIBLE, details.getVisibility());

        ((EditText) screen.findViewById(R.id.topup_amnt)).setText("100");
        screen.findViewById(R.id.button).performClick();
        // The confirmation names the wallet and its balance; Cancel must leave the form as it was,
        // so a second submit can confirm.
        assertTrue(message().endsWith("DMR Balance : 320.50"));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.button).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Portal.await(() -> message() != null && message().startsWith("Topup of"));
        // The 100 lands on the DMR balance, 320.50 + 100 = 420.50, while the main balance reads
        // 1500.00.
        assertEquals(420.50, member("9800000001").getDouble("DMRBAL"), 0.001);
        assertEquals(1500.00, member("9800000001").getDouble("BALANCE"), 0.001);
    }

    @Test
    public void eachSubmitCheckHasItsMessageThenMenuAndBack() throws Exception {
        // PINREQ 1 makes the screen show the SMS PIN field, which the later PIN checks need.
        member("9800000002").put("PINREQ", 1);
        TopupTransfer screen = open();
        EditText amount = screen.findViewById(R.id.topup_amnt);
        EditText pin = screen.findViewById(R.id.smspin);
        assertEquals(View.VISIBLE, pin.getVisibility());
        View submit = screen.findViewById(R.id.button);
        submit.performClick();
        // The checks fire in a fixed order, each reached by filling what the one before asked for:
        // firm, amount, a positive amount (0 and a lone dot both fail), then a firm that was typed
        // but never picked.
        assertEquals("Please enter the firm name", message());
        ((AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView1)).setText("Ravi");
        submit.performClick();
        assertEquals("Please enter the amount", message());
        amount.setText("0");
        submit.performClick();
        assertEquals("Please enter a correct amount", message());
        amount.setText(".");
        submit.performClick();
        assertEquals("Please enter a correct amount", message());
        amount.setText("50");
        submit.performClick();
        assertEquals("Firm Name Not Valid", message());

        // Another member's details load first; then this one moves away before its outstanding
        // is asked for, so its details do not load.
        pick(screen, "Asha");
        Portal.await(() -> screen.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
        member("9800000003").put("PARENT", "");
        pick(screen, "Ravi");
        Portal.await(() -> "Member not found".equals(message()));
        // Next come the PIN checks: empty, then 1111 refused, then 4321 passing on to the wallet
        // check.
        submit.performClick();
        assertEquals("Please enter your SMS PIN", message());
        pin.setText("1111");
        submit.performClick();
        assertEquals("Invalid SMS PIN", message());
        pin.setText("4321");
        submit.performClick();
        assertEquals("Please select a wallet", message());

        // Sign-out starts LoginActivity; back starts HomePage with FLAG_ACTIVITY_CLEAR_TOP, so
        // activities above an existing home page are cleared instead of a new one being stacked.
        shadowOf(screen).clickMenuItem(R.id.action_signout);
        assertEquals(LoginActivity.class.getName(), Portal.next(screen).getComponent().getClassName());
        screen.onBackPressed();
        Intent home = Portal.next(screen);
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
