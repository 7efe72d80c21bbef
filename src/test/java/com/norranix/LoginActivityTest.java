/*
 * Tests LoginActivity on a fresh instance built before each test. The tests cover input checks
 * before any request, a successful login and its effects on AppSession and on the server's member
 * record, and refusals from the server. They also cover the remember table, links to other
 * screens, location permission handling and back. Logins go through Portal.submit with user,
 * password and terms box; where the outcome is asynchronous, the test polls for a dialog or a
 * started intent.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Rebuilt before every test, so no activity state carries from one test to the next.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Resetting the dialog record first keeps a message from an earlier submit from being read as
     * this one's.
     */
    private String messageAfterSubmit(String user, String password, boolean terms) {
        ShadowDialog.reset();
        Portal.submit(login, user, password, terms);
        return shownMessage();
    }

    @Test
    public void eachCheckShowsItsOwnMessage() {
        // Each case breaks one rule and gets its own message: a quote or a space in the password
        // share one text, and a dash in the user id gets another. No case starts a new screen.
        assertEquals(login.getString(R.string.plsenteruseid), messageAfterSubmit("", "pass123", true));
        assertEquals(login.getString(R.string.plsenterpassword), messageAfterSubmit("9800000001", "", true));
        assertEquals("Please check Terms and Conditions", messageAfterSubmit("9800000001", "pass123", false));
        assertEquals(login.getString(R.string.pwd_errormsg), messageAfterSubmit("9800000001", "pass'123", true));
        assertEquals(login.getString(R.string.pwd_errormsg), messageAfterSubmit("9800000001", "pass 123", true));
        assertEquals(login.getString(R.string.uid_error), messageAfterSubmit("98000-0001", "pass123", true));
        assertNull(Portal.next(login));

        // Typing a double quote into the password field raises the message at once, with no
        // submit.
        ShadowDialog.reset();
        ((EditText) login.findViewById(R.id.password)).setText("ab\"c");
        assertEquals(login.getString(R.string.pwd_errormsg), shownMessage());
    }

    @Test
    public void loginOpensHomeFillsTheSessionAndSendsTheToken() {
        Portal.submit(login, "9800000001", "pass123", true);
        Intent next = Portal.started(login);
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha Traders", AppSession.getDisplayName());
        // The session keeps both balances in one string joined by a bar, and the home page splits
        // it for its subtitle.
        assertEquals("1500.00|320.50", AppSession.getBalance());
        assertEquals("3", AppSession.getLoginCount());

        // The Firebase token is saved in the session manager and sent to the portal, which stores
        // it on member 0; the send is asynchronous, so the test polls for it.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, login.sessionManager.getToken());
        Portal.await(() -> token.equals(PortalServer.data().optJSONArray("members").optJSONObject(0).optString("TOKEN")));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Portal.submit(login, "9800000001", "wrong", true);
        Portal.await(() -> shownMessage() != null);
        assertEquals("Invalid User ID or Password", shownMessage());
        assertNull(Portal.next(login));
    }

    @Test
    public void anOlderVersionAsksForAnUpdate() throws Exception {
        // When the portal reports version 5.13, the app treats itself as outdated: a
        // MessageDialogFragment tagged "dialog" appears and home is not opened.
        PortalServer.data().put("appVersion", "5.13");
        Portal.submit(login, "9800000001", "pass123", true);
        Portal.await(() -> login.getFragmentManager().findFragmentByTag("dialog") != null);
        assertTrue(login.getFragmentManager().findFragmentByTag("dialog") instanceof MessageDialogFragment);
        assertNull(Portal.next(login));
    }

    @Test
    public void rememberKeepsTheLoginForTheNextStartAndUntickingClearsIt() {
        ((CheckBox) login.findViewById(R.id.chkRem)).setChecked(true);
        // Ticking remember saves the login, so a new LoginActivity fills both fields and ticks the
        // box. Unticking before the next login deletes the saved row and leaves the box unticked
        // on the next start.
        Portal.submit(login, "9800000001", "pass123", true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("9800000001", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("pass123", ((EditText) again.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.chkRem)).isChecked());

        ((CheckBox) again.findViewById(R.id.chkRem)).setChecked(false);
        Portal.submit(again, "9800000001", "pass123", true);
        Cursor saved = new DatabaseHelper(again).getAll(DatabaseHelper.TABLE_LOGIN);
        assertEquals(0, saved.getCount());
        saved.close();
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(((CheckBox) third.findViewById(R.id.chkRem)).isChecked());
    }

    @Test
    public void linksOpenTheirTargets() {
        login.findViewById(R.id.btn_signup).performClick();
        assertEquals(MemberRegistration.class.getName(), Portal.next(login).getComponent().getClassName());
        login.findViewById(R.id.txt_termscondition).performClick();
        assertEquals(TermsCondition.class.getName(), Portal.next(login).getComponent().getClassName());
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgetPwd.class.getName(), Portal.next(login).getComponent().getClassName());
        login.findViewById(R.id.layout_enquiry).performClick();
        assertEquals(Enquiry.class.getName(), Portal.next(login).getComponent().getClassName());

        login.findViewById(R.id.footer_login).performClick();
        // The footer and WhatsApp links open a URI rather than a screen class, so the test
        // compares the intents' data strings.
        assertEquals(BaseActivity.websiteUrl, shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.txt_whatsapp).performClick();
        assertEquals("https://wa.me/+91 " + login.getString(R.string.no),
                shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLocationDeniedForGoodIsNotAskedForAgain() {
        // Denying both location permissions for request code 1 must not cause a new request, so
        // the last requested permission stays the same object.
        Object asked = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void backAsksBeforeItExits() {
        // Back only shows a question at first; the positive button finishes the page, and idling
        // the main looper lets it start the home-category intent.
        login.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Do you want to exit?", shadowOf((AlertDialog) dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
