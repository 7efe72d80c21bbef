/*
 * Robolectric tests drive the credit-card bill screen, opened from NP home row 1, against the
 * local portal server. The helpers fill the four fields, submit, and return whichever dialog
 * appears; confirm taps Yes and skips the Card Info confirmation to return the payment's result.
 * The tests cover a paid bill, the order of the field checks, server refusals at either step, and
 * how the screen tracks location and leaves for NP home.
 */
package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.nornenix.data.AppSession;
import com.norranix.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NPIPCreditCardActivityTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
    }

    private static NPIPCreditCardActivity card(String location) {
        return NpPortal.open(NpPortal.home("9800000001", "pass123", location), 1, NPIPCreditCardActivity.class);
    }

    /** Fills the form, taps Submit and returns the message or the confirmation that it shows. */
    private static String submit(NPIPCreditCardActivity screen, String cardNo, String name, String mobile, String amount) {
        screen.getCardNoEdit().setText(cardNo);
        screen.getHolderNameEdit().setText(name);
        screen.getMobileEdit().setText(mobile);
        screen.getAmountEdit().setText(amount);
        screen.findViewById(R.id.npcreditsubmit_btn).performClick();
        Portal.await(() -> NpPortal.dialog() != null);
        return NpPortal.dialog();
    }

    /** Taps Yes on the confirmation and returns the message that the payment shows. */
    private static String confirm() {
        NpPortal.tap(AlertDialog.BUTTON_POSITIVE);
        // The confirmation is still showing right after the tap, so the wait holds out for a
        // dialog that does not start with Card Info.
        Portal.await(() -> NpPortal.dialog() != null && !NpPortal.dialog().startsWith("Card Info"));
        return NpPortal.dialog();
    }

    private static double balance() {
        // Member 0's wallet balance in the server data, compared before and after payment.
        return PortalServer.data().optJSONArray("members").optJSONObject(0).optDouble("BALANCE");
    }

    @Test
    public void theCardIsConfirmedThenPaidAndTheFormCleared() {
        NPIPCreditCardActivity screen = card("28.61");
        // The confirmation names the card type and its last four digits ahead of the typed fields.
        assertEquals("Card Info : Visa card ending 1111\nCard No : 4111111111111111\nName : Asha Verma"
                + "\nMobile No : 9811111111\nAmount : 500", submit(screen, "4111111111111111", "Asha Verma", "9811111111", "500"));
        assertEquals("Bill of Rs 500.00 paid to Visa card ending 1111", confirm());
        for (EditText field : new EditText[]{screen.getCardNoEdit(), screen.getHolderNameEdit(), screen.getMobileEdit(), screen.getAmountEdit()}) {
            assertEquals("", field.getText().toString());
        }
        // The 500 bill comes off a 1500 balance, leaving 1000. The refusal test shows the same
        // 1500 untouched.
        assertEquals(1000, balance(), 0.001);
    }

    @Test
    public void submitChecksEachFieldInTurn() {
        NPIPCreditCardActivity screen = card("28.61");
        // Each submit stops at the first failing check, in the order card number, name, mobile,
        // amount.
        assertEquals("Please enter the card number", submit(screen, "", "", "", ""));
        // 14 digits is one short of the 15 the screen requires.
        assertEquals("The card number must have at least 15 digits", submit(screen, "41111111111111", "", "", ""));
        assertEquals("Please enter the card holder's name", submit(screen, "4111111111111111", "", "", ""));
        // A two-letter name gets the same message as an empty one.
        assertEquals("Please enter the card holder's name", submit(screen, "4111111111111111", "As", "", ""));
        assertEquals("Please enter the mobile number", submit(screen, "4111111111111111", "Asha", "", ""));
        assertEquals("Please enter the amount", submit(screen, "4111111111111111", "Asha", "9811111111", ""));
        // An amount of 0 is present but not accepted.
        assertEquals("Please enter a correct amount", submit(screen, "4111111111111111", "Asha", "9811111111", "0"));
        // 3000000000 is above the int range, yet it passes every check and reaches the
        // confirmation.
        assertTrue(submit(screen, "4111111111111111", "Asha", "9811111111", "3000000000").endsWith("Amount : 3000000000"));
    }

    @Test
    public void refusedRequestsAndPaymentsShowTheServersMessageAndKeepTheForm() {
        NPIPCreditCardActivity screen = card("28.61");
        // The server refuses this number at the submit step, before any confirmation.
        assertEquals("Invalid card number", submit(screen, "9111111111111111", "Asha Verma", "9811111111", "500"));
        assertTrue(submit(screen, "5111111111111118", "Asha Verma", "9811111111", "2000").startsWith("Card Info : Mastercard"));
        // The Mastercard passes the first step, but 2000 exceeds the 1500 balance, so the payment
        // is refused.
        assertEquals("Insufficient balance", confirm());
        // A refused payment leaves the form as typed and the balance unchanged.
        assertEquals("5111111111111118", screen.getCardNoEdit().getText().toString());
        assertEquals("2000", screen.getAmountEdit().getText().toString());
        assertEquals(1500, balance(), 0.001);
    }

    @Test
    public void theLocationGoesIntoTheSessionAndBackOpensNpHome() {
        // Permissions, enabled providers and a simulated fix are set before the screen starts, so
        // its first location read finds 26.85, 80.95.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(26.85);
        fix.setLongitude(80.95);
        shadowOf(locations).simulateLocation(fix);
        NPHomePage home = NpPortal.home("9800000001", "pass123", "");
        ((ListView) home.findViewById(R.id.np_menu)).performItemClick(null, 1, 1);
        // The card screen is built from the intent that home started, as if launched by the menu
        // tap.
        ActivityController<NPIPCreditCardActivity> card = Robolectric.buildActivity(NPIPCreditCardActivity.class, Portal.started(home)).setup();
        NPIPCreditCardActivity screen = card.get();
        assertEquals("26.85", AppSession.getNplatitude());
        assertEquals("80.95", AppSession.getNplongitue());
        fix.setLongitude(81.05);
        // The second fix is stamped two minutes after the first, so it counts as a newer update
        // and reaches the screen once the main looper idles.
        fix.setTime(fix.getTime() + 120000);
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals("81.05", AppSession.getNplongitue());

        screen.onBackPressed();
        Intent next = Portal.next(screen);
        assertEquals(NPHomePage.class.getName(), next.getComponent().getClassName());
        // Back tells NP home where it came from through the backpage extra.
        assertEquals("home", next.getStringExtra("backpage"));
        assertTrue(screen.isFinishing());
        card.pause().stop().destroy();
        // Destroying the screen must remove every location listener it registered.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
