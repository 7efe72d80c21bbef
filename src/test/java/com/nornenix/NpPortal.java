package com.nornenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norranix.HomePage;
import com.norranix.Portal;
import com.norvalia.data.AppSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: the way from the login page to the NP screens, through the home page's NP tile and NP home. */
final class NpPortal {

    /** Logs in, taps NP Services on the home page (at the location given) and opens NP home as the home page does. */
    static NPHomePage home(String user, String password, String location) {
        HomePage home = Portal.home(user, password).get();
        AppSession.setLatitude(location);
        AppSession.setLongitude(location);
        AppSession.setAccuracy("12.0");
        AppSession.setDeviceId("");
        Portal.tap(home, "NP Services");
        Intent next = Portal.started(home);
        return Robolectric.buildActivity(NPHomePage.class, next).setup().get();
    }

    /** Taps a row of an NP page's list and opens the screen that it starts (once it starts one), which must be the one given. */
    static <T extends Activity> T open(Activity page, int row, Class<T> screen) {
        ListView menu = page.findViewById(R.id.np_menu);
        menu.performItemClick(null, row, row);
        Intent next = Portal.started(page);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The text of the dialog on screen, other than the progress; null when there is none. */
    static String dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null
                : shadowOf(dialog).getMessage().toString();
    }

    /** Taps a button of the dialog on screen. */
    static void tap(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** The title, number and amount of each row that the list shows. */
    static String rows(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.trn_service, R.id.trn_number, R.id.trn_amount}) {
                text.append(((TextView) rows.getChildAt(i).findViewById(id)).getText()).append('|');
            }
        }
        return text.toString();
    }
}
