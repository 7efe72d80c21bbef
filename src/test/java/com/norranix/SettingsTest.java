/*
 * Drives the settings list, the profile page and the profile editor through Robolectric, logging
 * in through Portal and reading pages, lists and dialogs through Screens. Each test starts after
 * Portal.start() with the dialog record cleared, so Screens.dialog() and Screens.message() see
 * only that test's dialogs. The tests check which entries a login gets and where they lead, the
 * editor's required-field and PAN checks, and that a saved edit comes back into AppSession on the
 * next login.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.GlobalState;
import com.norvalia.data.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        // Clears Robolectric's latest-dialog record; without it a dialog left over from an earlier
        // test could be read as this test's message.
        ShadowDialog.reset();
    }

    private static int entries(settingList settings) {
        return ((ListView) settings.findViewById(R.id.list_report)).getAdapter().getCount();
    }

    @Test
    public void theEntriesFollowTheTierAndTheThemeFlagAndOpenTheirScreens() {
        settingList themed = Screens.open(Screens.tapTile("9800000001", "pass123", "Settings"));
        ListView list = themed.findViewById(R.id.list_report);
        // Pairs of entry title and the simple name of the page it should start; the loop steps by
        // two, tapping the title and checking its partner.
        String[] routes = {"My Details", "MyProfile", "Change Mobile Number", "ChangeMobNo", "Change Password",
                "ChangePwd", "Change SMS PIN", "ChangeSmspin"};
        for (int i = 0; i < routes.length; i += 2) {
            Screens.tap(list, routes[i]);
            assertEquals(routes[i + 1], Screens.opened(themed));
        }
        Screens.tap(list, "Change Theme");
        ((AlertDialog) Screens.dialog()).getListView().performItemClick(null, 2, 2);
        // Picking row 2 of the theme chooser opens no page, but the choice must outlive it:
        // themeName is cleared and a fresh LoginActivity has to set it back to Theme 2.
        assertNull(Screens.opened(themed));
        GlobalState.themeName = "";
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("Theme 2", GlobalState.themeName);

        // A second login, 9800000003, gets four entries, and a newly built list still has four
        // after the theme flag is set to 1 and the login count to 2.
        assertEquals(4, entries(Screens.open(Screens.tapTile("9800000003", "shop789", "Settings"))));
        AppSession.setThemeFlag("1");
        AppSession.setLoginCount("2");
        settingList lower = Robolectric.buildActivity(settingList.class).setup().get();
        assertEquals(4, entries(lower));
        RoboMenu menu = new RoboMenu(lower);
        lower.onCreateOptionsMenu(menu);
        // This list's menu has no recharge-status item, and its back press starts HomePage.
        assertNull(menu.findItem(R.id.action_recharge_status));
        lower.onBackPressed();
        assertEquals("HomePage", Screens.opened(lower));
    }

    @Test
    public void theProfileIsCheckedAndEditedOnThePortal() {
        Portal.login("9800000001", "pass123");
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        profile.findViewById(R.id.page_next).performClick();
        EditProfile edit = Screens.open(profile);
        EditText first = edit.findViewById(R.id.editpro_fname);
        Spinner state = edit.findViewById(R.id.sState);
        assertEquals("Asha", first.getText().toString());
        assertEquals("Uttar Pradesh", state.getSelectedItem().toString());

        // Each required field is emptied on its own and refilled after its check, so each submit
        // stops at that field's message and the next round reaches the next field.
        int[] required = {R.id.editpro_fname, R.id.editpro_lname, R.id.editpro_address1};
        String[] messages = {"Please enter your first name", "Please enter your last name", "Please enter your address"};
        for (int i = 0; i < 3; i++) {
            EditText input = edit.findViewById(required[i]);
            String kept = input.getText().toString();
            input.setText("");
            edit.findViewById(R.id.btn_editpro).performClick();
            assertEquals(messages[i], Screens.message());
            input.setText(kept);
        }

        ((EditText) edit.findViewById(R.id.pancard)).setText("ABC");
        edit.findViewById(R.id.btn_editpro).performClick();
        // The PAN answer comes later, hence the wait; when the check fails the session must keep
        // the earlier PAN.
        Portal.await(() -> "Invalid PAN number".equals(Screens.message()));
        assertEquals("ABCDE1234F", AppSession.getPanNo());

        ((EditText) edit.findViewById(R.id.pancard)).setText("PQRST6789L");
        first.setText("Asha Rani");
        // Spinner position 8 is expected to be saved as state id 9, as the joined assertion below
        // shows.
        state.setSelection(8);
        edit.findViewById(R.id.btn_editpro).performClick();
        Portal.await(() -> "Profile Updated Successfully".equals(Screens.message()));
        assertEquals("Asha Rani PQRST6789L 9", AppSession.getFirstName() + " " + AppSession.getPanNo() + " "
                + AppSession.getStateId());
        ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog returns to MyProfile, whose text must show the new first
        // name followed by the unchanged last name.
        MyProfile updated = Screens.open(edit);
        assertTrue(((TextView) updated.findViewById(R.id.page_text)).getText().toString().contains("Asha Rani Verma"));
        updated.onBackPressed();
        assertEquals("settingList", Screens.opened(updated));
    }

    @Test
    public void anEditedEmailIsKeptByThePortal() {
        Portal.login("9800000001", "pass123");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        ((EditText) edit.findViewById(R.id.editpro_email)).setText("asha.verma@mail.example");
        edit.findViewById(R.id.btn_editpro).performClick();
        Portal.await(() -> "Profile Updated Successfully".equals(Screens.message()));
        // Logging in again reloads the session, so the email checked here is the one the portal
        // kept, not the one typed.
        Portal.login("9800000001", "pass123");
        assertEquals("asha.verma@mail.example", AppSession.getEmail());
    }
}
