/*
 * Tests the Razorpay topup screen from its home tile. The helper payIntoDmr fills an amount, picks
 * the second wallet, submits, and confirms the order summary dialog the portal reply brings up.
 * The outcome is read from the latest alert through message, and the session balance is checked.
 * Whether the checkout pays depends on Checkout.payNextCheckout being called before the submit.
 * Accounts with one wallet get no wallet choice, and invalid amounts are refused before any
 * request is made.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norranix.RZPG.RZPGOnlineTopup;
import com.norvalia.data.AppSession;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RZPGOnlineTopupTest {

    @Before
    public void setUp() throws Exception {
        // Resets the portal data and the app's static dialogs, so balances start from the file's
        // values.
        Portal.start();
        // Clears Robolectric's record of dialogs, so message() cannot read an alert from an
        // earlier test.
        ShadowDialog.reset();
    }

    /** Logs in and opens the screen from its home tile. */
    private static RZPGOnlineTopup open(String user, String password) {
        HomePage home = Portal.home(user, password).get();
        Portal.tap(home, "Razorpay Topup");
        Intent next = Portal.next(home);
        assertEquals(RZPGOnlineTopup.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RZPGOnlineTopup.class, next).setup().get();
    }

    /**
     * ProgressDialog is itself an AlertDialog, so it is excluded explicitly. Otherwise the spinner
     * shown during a request would be read as the outcome, and an alert already dismissed counts
     * as no message.
     */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    /** Submits the amount into the DMR wallet and confirms the order that the portal made. */
    private static void payIntoDmr(RZPGOnlineTopup screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        ((RadioButton) ((RadioGroup) screen.findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        // The submit sends an order request, and the confirm dialog appears only once the reply
        // arrives.
        screen.findViewById(R.id.btnSubmit).performClick();
        // The confirm dialog is recognised by its btn_ok view, which the other alerts lack.
        Portal.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The summary lists the merchant, the wallet picked by the second radio button and the
        // amount exactly as typed.
        assertEquals("Merchant Name : Norranix Recharge\nWallet : DMR\nAmount : " + amount,
                ((TextView) confirm.findViewById(R.id.txt_errormsg)).getText().toString());
        // Confirming opens the checkout, whose result is then posted to the portal.
        confirm.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void anUnpaidCheckoutIsPostedAndRefused() {
        RZPGOnlineTopup screen = open("9800000001", "pass123");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radioGroup).getVisibility());
        // No payment was primed, so this checkout ends unpaid.
        payIntoDmr(screen, "250");
        Portal.await(() -> message() != null);
        assertEquals("Payment not completed", message());
        // The balance keeps its two-wallet form, main figure first and DMR second, and stays
        // unchanged because nothing was paid.
        assertEquals("1500.00|320.50", AppSession.getBalance());
    }

    @Test
    public void aPaidCheckoutFillsTheWalletChosen() {
        RZPGOnlineTopup screen = open("9800000001", "pass123");
        // Makes the next checkout succeed with this payment id.
        Checkout.payNextCheckout("pay_T1001");
        payIntoDmr(screen, "250");
        Portal.await(() -> message() != null);
        assertEquals("Topup of 250.00 received", message());
        // Only the DMR figure grows: 320.50 + 250 = 570.50, while 1500.00 stays.
        assertEquals("1500.00|570.50", AppSession.getBalance());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_amount)).getText().toString());
        // After a paid topup the form resets: the amount is cleared and the regular wallet is
        // selected again.
        assertTrue(((RadioButton) screen.findViewById(R.id.rd_reguler)).isChecked());
    }

    @Test
    public void noAmountIsRefusedAndOneWalletHidesTheChoice() {
        RZPGOnlineTopup screen = open("9800000003", "shop789");
        // This account has one wallet, so the wallet choice is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.radioGroup).getVisibility());
        screen.findViewById(R.id.btnSubmit).performClick();
        // An empty amount is refused with an alert before any request is made.
        assertEquals("Enter Amount", message());
        ((EditText) screen.findViewById(R.id.et_amount)).setText("0");
        screen.findViewById(R.id.btnSubmit).performClick();
        // An amount of "0" gets the same refusal as an empty one.
        assertEquals("Enter Amount", message());
        ((EditText) screen.findViewById(R.id.et_amount)).setText(".");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A lone decimal point is refused as well.
        assertEquals("Enter Amount", message());

        // Back returns to the home page with backpage set to "home" and finishes this screen.
        screen.onBackPressed();
        Intent home = Portal.next(screen);
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("backpage"));
        assertTrue(screen.isFinishing());
    }
}
