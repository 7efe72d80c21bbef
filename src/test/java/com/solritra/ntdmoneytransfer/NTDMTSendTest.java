/*
 * Exercises the send-money screen end to end against the portal fake. PortalServer.data() holds
 * the fake's live state: a 'dmr' object of switches (IMPS, NEFT, ENROLLOTP, LOCATION) and a
 * 'customers' array of senders with their OTPs and beneficiaries. Each test logs in, changes any
 * switch before opening the screen through the money-transfer page, then types a sender number and
 * submits. Helpers settle pending requests after a tap, so assertions read the state the replies
 * left. Dialogs are taken as the latest shown, and alert text comes through message(). Tests cover
 * fetching, OTP checks, registration, sending, deletion and the location rule.
 */
package com.solritra.ntdmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norranix.MoneyTransferHome;
import com.norranix.Portal;
import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.data.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NTDMTSendTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
        // Every test starts from this signed-in session, set up before any screen is built.
        Portal.login("9800000001", "pass123");
    }

    /** The send-money screen, reached from the money-transfer page. */
    private static NTDMTSend open() {
        // The transfer page's send-money button supplies the intent, which is then used to build
        // NTDMTSend with the same extras.
        MoneyTransferHome home = Robolectric.buildActivity(MoneyTransferHome.class).setup().get();
        home.findViewById(R.id.send_money).performClick();
        return Robolectric.buildActivity(NTDMTSend.class, Portal.next(home)).setup().get();
    }

    /** Types the sender's number, taps Submit and waits until no request is left. */
    private static NTDMTSend fetch(NTDMTSend screen, String mobile) {
        ((EditText) screen.findViewById(R.id.senderMob)).setText(mobile);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Lets the fetch started by Submit and its reply complete before the caller asserts.
        Portal.settle();
        return screen;
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null means no alert is open, which lets a test tell a fresh message from none.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(Object parent, int id) {
        // Only an Activity or a Dialog may be passed here. For a list row, the View overload below
        // is chosen at compile time, because View is more specific than Object.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Portal.settle();
    }

    private static JSONObject dmr() {
        // These are the fake's live objects, so a put made here changes how later requests are
        // answered.
        return PortalServer.data().optJSONObject("dmr");
    }

    private static JSONObject customer(int index) {
        // Indexes 0 and 1 are the senders present from the start. A sender registered in a test is
        // appended at index 2.
        return PortalServer.data().optJSONArray("customers").optJSONObject(index);
    }

    private static RecyclerView list(NTDMTSend screen) {
        return screen.findViewById(R.id.recycler_view_recycler_view);
    }

    /** Picks a beneficiary, fills the send dialog and asks for the charge; returns the send dialog. */
    private static Dialog send(NTDMTSend screen, int row, String amount, String pin) {
        // row counts among the list's laid-out children. Tapping one opens the send dialog, which
        // is then read as the latest dialog.
        list(screen).getChildAt(row).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        type(send, R.id.send_amount, amount);
        type(send, R.id.smsPin, pin);
        // Tapping send asks the fake for the charge, and the confirm alert appears once the reply
        // settles.
        click(send, R.id.bottomDialog_send);
        return send;
    }

    private static void answer(int button) {
        // Runs the main looper after the click so the work the button's handler posts is done
        // before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSenderIsFetchedWithItsBeneficiaries() throws Exception {
        NTDMTSend screen = open();
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // Before any sender is fetched, the add-beneficiary item is hidden.
        assertFalse(menu.findItem(R.id.action_add_beneficiary).isVisible());
        fetch(screen, "");
        assertEquals("Kindly Provide Sender Mobile No.", message());

        ((EditText) screen.findViewById(R.id.senderMob)).setText("9700000001");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The label changes at once on the tap. The settle brings the success label, and two
        // seconds of main-looper time restore 'Submit'.
        assertEquals("Loading\u2026", text(screen, R.id.btnSubmit));
        Portal.settle();
        assertEquals("\u2714 Done", text(screen, R.id.btnSubmit));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Submit", text(screen, R.id.btnSubmit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.senderDetailLayout).getVisibility());
        assertEquals("Meena Gupta", text(screen, R.id.sender_name));
        assertEquals("9700000001", text(screen, R.id.sender_mobile));
        assertEquals("20000.00", text(screen, R.id.sender_limit));
        // The first sender comes with two beneficiaries.
        assertEquals(2, list(screen).getChildCount());
        assertEquals("Pooja Gupta - 9722222222", text(list(screen).getChildAt(1), R.id.recipient_name));

        // The add-beneficiary item shows now; a beneficiary added on its screen reloads the list.
        menu = new RoboMenu(screen);
        // A fresh RoboMenu is passed so the item's visibility reflects the state after the fetch.
        screen.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_add_beneficiary).isVisible());
        shadowOf(screen).clickMenuItem(R.id.action_add_beneficiary);
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NTDAddRecipient.class.getName(), add.intent.getComponent().getClassName());
        // The form is started for a result with the shared add request code.
        assertEquals(GlobalState.ADD_REQUEST_CODE, add.requestCode);
        NTDAddRecipient form = add(add.intent);
        assertTrue(form.isFinishing());
        // Feeds the form's own result code back to the screen. The reload that follows adds the
        // new beneficiary as a third row.
        shadowOf(screen).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        Portal.settle();
        assertEquals(3, list(screen).getChildCount());
        assertEquals("Amit Jain - 9733333333", text(list(screen).getChildAt(2), R.id.recipient_name));
    }

    /** Opens the add-beneficiary form as started, fills it and taps Add. */
    private static NTDAddRecipient add(Intent started) {
        NTDAddRecipient form = Robolectric.buildActivity(NTDAddRecipient.class, started).setup().get();
        // Field ids and values are paired by index: name, mobile, bank, IFSC code and account
        // number.
        int[] fields = {R.id.RecipientName, R.id.RecipientMob, R.id.RecipientBank, R.id.RecipientIfsc,
                R.id.RecipientAccountNo};
        String[] values = {"Amit Jain", "9733333333", "Canara Bank", "CNRB0001111", "1111222233"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btnAddRecipient).performClick();
        Portal.settle();
        return form;
    }

    @Test
    public void aSenderThePortalNoLongerKnowsGetsNoBeneficiary() throws Exception {
        NTDMTSend screen = fetch(open(), "9700000001");
        // Removing the first customer from the fake after the fetch makes the add request fail.
        // The form then stays open behind the not-registered alert.
        PortalServer.data().optJSONArray("customers").remove(0);
        shadowOf(screen).clickMenuItem(R.id.action_add_beneficiary);
        NTDAddRecipient form = add(shadowOf(screen).getNextStartedActivityForResult().intent);
        assertEquals("Customer Not Registered", message());
        assertFalse(form.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnverifiedSenderIsVerifiedByOtp() throws Exception {
        NTDMTSend screen = fetch(open(), "9700000002");
        EditText otp = screen.findViewById(R.id.senderOTP);
        assertEquals(View.VISIBLE, otp.getVisibility());
        // The OTP field comes prefilled with the code the fake holds for this sender, and a toast
        // names the number.
        assertEquals(customer(1).getString("OTP"), otp.getText().toString());
        assertEquals("OTP Sent To 9700000002", ShadowToast.getTextOfLatestToast());

        // An empty OTP is rejected before any request, and a wrong code is then rejected by the
        // fake.
        otp.setText("");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Kindly Provide OTP", message());
        otp.setText("12345");
        screen.findViewById(R.id.btnSubmit).performClick();
        Portal.settle();
        assertEquals("Invalid OTP", message());

        // Resending refills the field with the fake's code, so the next Submit verifies the
        // sender.
        screen.findViewById(R.id.resendOTPTxt).performClick();
        Portal.settle();
        assertEquals(customer(1).getString("OTP"), otp.getText().toString());
        screen.findViewById(R.id.btnSubmit).performClick();
        Portal.settle();
        assertEquals("Kiran Rao", text(screen, R.id.sender_name));
        assertEquals(View.GONE, otp.getVisibility());
        // With no beneficiary yet, the no-record view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nofound).getVisibility());

        // Its first beneficiary, added on its screen, shows in the list in place of the no-record text.
        shadowOf(screen).clickMenuItem(R.id.action_add_beneficiary);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The add form's result is passed straight back; the reload hides the no-record view and
        // shows the list.
        shadowOf(screen).receiveResult(started, shadowOf(add(started)).getResultCode(), null);
        Portal.settle();
        assertEquals(1, list(screen).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.nofound).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh_layout_recycler_view).getVisibility());
    }

    /** Fetches an unknown sender and takes the offer to register it; returns the registration dialog. */
    private static Dialog register(NTDMTSend screen, String mobile) {
        // An unknown number gives the not-registered alert and the Failed label. The positive
        // answer opens the registration dialog with the number filled in.
        fetch(screen, mobile);
        assertEquals("Customer Not Registered", message());
        assertEquals("\u2716 Failed", text(screen, R.id.btnSubmit));
        answer(AlertDialog.BUTTON_POSITIVE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(mobile, text(dialog, R.id.SenderMob));
        // Only the names are typed. Other fields keep what the dialog already holds, which
        // eachRegistrationFieldIsChecked relies on when it restores each field.
        type(dialog, R.id.SenderFName, "Anil");
        type(dialog, R.id.SenderLName, "Das");
        return dialog;
    }

    @Test
    public void aNewSenderIsRegisteredThroughTheOtpOrTheSuccessDialog() throws Exception {
        NTDMTSend screen = open();
        // With ENROLLOTP as the fake starts it, registering opens an OTP dialog. The new customer
        // is index 2, and its OTP completes the registration and loads the sender.
        click(register(screen, "9700000009"), R.id.bottomDialog_register);
        Dialog otp = ShadowDialog.getLatestDialog();
        type(otp, R.id.benOTP, customer(2).getString("OTP"));
        click(otp, R.id.bottomDialog_submit);
        assertEquals("Anil Das", text(screen, R.id.sender_name));
        // The state value the fake stored for the registered customer.
        assertEquals("Uttar Pradesh", customer(2).getString("STATE"));

        // With ENROLLOTP at 0, registration completes without an OTP and shows a success alert;
        // confirming it fetches the new sender.
        dmr().put("ENROLLOTP", 0);
        NTDMTSend next = open();
        click(register(next, "9700000008"), R.id.bottomDialog_register);
        assertEquals("Customer Registered Successfully", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        Portal.settle();
        assertEquals("9700000008", text(next, R.id.sender_mobile));
    }

    @Test
    public void eachRegistrationFieldIsChecked() throws Exception {
        Dialog dialog = register(open(), "9700000009");
        // SenderMob is listed twice: first emptied, then given nine digits when i is 1, each with
        // its own message.
        int[] fields = {R.id.SenderMob, R.id.SenderMob, R.id.SenderFName, R.id.SenderLName, R.id.SenderAddr1,
                R.id.SenderAddr2, R.id.SenderAddr3, R.id.SenderPincode, R.id.SenderCity};
        String[] messages = {"Kindly Provide Sender Mobile No.", "Kindly Provide 10 Digit Sender Mobile No.",
                "Kindly Provide Sender Name", "Kindly Provide Sender Name", "Kindly Provide Sender Address",
                "Kindly Provide Sender Address", "Kindly Provide Sender Address", "Kindly Provide Sender Pincode",
                "Kindly Provide Sender City"};
        for (int i = 0; i < fields.length; i++) {
            String before = text(dialog, fields[i]);
            type(dialog, fields[i], i == 1 ? "970000000" : "");
            click(dialog, R.id.bottomDialog_register);
            assertEquals(messages[i], message());
            // Restoring each field keeps the next loop step failing only on its own field.
            type(dialog, fields[i], before);
        }
        // No failed attempt added a customer, so the fake still holds its two.
        assertEquals(2, PortalServer.data().optJSONArray("customers").length());
    }

    @Test
    public void moneySentMovesTheBalanceAndTheLimit() throws Exception {
        NTDMTSend screen = fetch(open(), "9700000001");
        Dialog send = send(screen, 0, "200", "1234");
        assertEquals("Suresh Gupta - 9711111111", text(send, R.id.summary_recepient_name));
        // The confirm alert ends with the amount, the mode and a charge of 10.00 for an amount of
        // 200.
        assertTrue(message().endsWith("Amount : 200\nTrnMode : IMPS\nCharge : 10.00"));
        answer(AlertDialog.BUTTON_POSITIVE);
        // The send reply arrives asynchronously, so the test waits for the success alert.
        Portal.await(() -> message() != null && message().startsWith("Rs 200.00 Sent To Suresh Gupta"));
        assertEquals("1500.00|110.75", AppSession.getBalance());
        // The limit drops by the amount sent: 20000.00 - 200 = 19800.00.
        assertEquals("19800.00", text(screen, R.id.sender_limit));
        // After a successful send, the dialog's amount is cleared and the dialog is closed.
        assertEquals("", text(send, R.id.send_amount));
        assertFalse(send.isShowing());
    }

    @Test
    public void anEmptyReplyToTheChargeClosesTheProgressAndSaysSo() throws Exception {
        NTDMTSend screen = fetch(open(), "9700000001");
        // A progress dialog is opened first so the handler's closing of it can be seen.
        BasePage.showProgressDialog(screen);
        // The handler is driven directly with an empty body. It must clear the shared
        // GlobalState.progressDialog and show the common error.
        new ChargeResponseHandler(screen, 1, "200").onResponse("");
        assertNull(GlobalState.progressDialog);
        assertEquals(screen.getString(R.string.common_error), message());
    }

    @Test
    public void theSendDialogChecksTheModesTheAmountAndThePin() throws Exception {
        dmr().put("IMPS", 0);
        NTDMTSend screen = fetch(open(), "9700000001");
        // An empty amount is rejected with its own message.
        send(screen, 0, "", "1234");
        assertEquals("Kindly Enter Amount", message());
        // '1234' is accepted in other tests, so '9999' trips the SMS PIN check.
        Dialog send = send(screen, 0, "200", "9999");
        assertEquals("Kindly Check SMS Pin", message());
        // With IMPS off, its radio is hidden and NEFT is preselected.
        assertEquals(View.GONE, send.findViewById(R.id.radioIMPS).getVisibility());
        assertTrue(((android.widget.RadioButton) send.findViewById(R.id.radioNEFT)).isChecked());

        dmr().put("NEFT", 0);
        NTDMTSend closed = fetch(open(), "9700000001");
        // With both modes off, tapping a row adds exactly one shown dialog, the alert, so no send
        // dialog opens.
        int shown = ShadowDialog.getShownDialogs().size();
        list(closed).getChildAt(0).performClick();
        assertEquals("Temporary Services Not Available", message());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aBeneficiaryIsDeletedByOtp() throws Exception {
        NTDMTSend screen = fetch(open(), "9700000001");
        list(screen).getChildAt(1).findViewById(R.id.recipient_delete).performClick();
        Portal.settle();
        Dialog otp = ShadowDialog.getLatestDialog();
        // The fake keeps the delete OTP on the beneficiary at index 1 of the first sender's RECP
        // array, and the dialog comes prefilled with it.
        String sent = customer(0).getJSONArray("RECP").getJSONObject(1).getString("DELOTP");
        assertEquals(sent, text(otp, R.id.benOTP));
        // Resending shows the toast and disables the resend link.
        click(otp, R.id.resendDBOTPTxt);
        assertEquals("OTP Sent To 9700000001", ShadowToast.getTextOfLatestToast());
        assertFalse(otp.findViewById(R.id.resendDBOTPTxt).isEnabled());

        type(otp, R.id.benOTP, "12345");
        click(otp, R.id.bottomDialog_submit);
        assertEquals("Invalid OTP", message());
        type(otp, R.id.benOTP, sent);
        click(otp, R.id.bottomDialog_submit);
        assertEquals("Beneficiary Deleted Successfully", message());
        // Both the list and the fake's RECP array shrink from two entries to one.
        assertEquals(1, list(screen).getChildCount());
        assertEquals(1, customer(0).getJSONArray("RECP").length());
    }

    @Test
    public void aTransferNeedsTheLocationWhenTheRulesAskForIt() throws Exception {
        // LOCATION set to 1 makes the screen ask for fine location once the sender is fetched.
        dmr().put("LOCATION", 1);
        NTDMTSend screen = fetch(open(), "9700000001");
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Without a granted permission and a fix, confirming a send is refused with the location
        // alert.
        send(screen, 0, "200", "1234");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Location detail not found", message());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reporting the grant lets the screen use the location manager. The simulated fix is
        // delivered when the main looper is idled.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.85);
        here.setLongitude(80.95);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        send(screen, 0, "200", "1234");
        answer(AlertDialog.BUTTON_POSITIVE);
        // With a location known, the same send now succeeds.
        Portal.await(() -> message() != null && message().startsWith("Rs 200.00 Sent"));
    }

    @Test
    public void aRefusedPermissionOrALocationSwitchedOffIsAskedAgain() throws Exception {
        dmr().put("LOCATION", 1);
        NTDMTSend screen = fetch(open(), "9700000001");
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());

        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, granting shows the settings alert.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open the location settings to switch them on", message());
        // Declining gives a toast, then a new settings alert with the same text, so the prompt is
        // shown again.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Provider Disabled", ShadowToast.getTextOfLatestToast());
        assertNotSame(settings, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Open the location settings to switch them on", message());
    }
}
