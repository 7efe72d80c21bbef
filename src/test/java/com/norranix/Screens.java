package com.norranix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper for the report and settings pages: the pages they open, their lists and messages. */
final class Screens {

    /** Logs in and taps the home page's tile of that title. */
    static HomePage tapTile(String user, String password, String tile) {
        HomePage home = Portal.home(user, password).get();
        Portal.tap(home, tile);
        layout();
        return home;
    }

    /** Opens the page that the activity started (once it starts one), as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        layout();
        Intent next = Portal.started(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The simple name of the page that the activity started; null when none. */
    static String opened(Activity from) {
        Intent next = Portal.next(from);
        return next == null ? null : next.getComponent().getClassName().replace("com.norranix.", "");
    }

    static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText()
                    .toString());
        }
        return titles;
    }

    static void tap(AdapterView<?> list, String title) {
        int row = titles(list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        layout();
    }

    /** Runs the next frames, in which the screen lays itself out and its spinners tell their selections. */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The dialog on screen, other than a progress dialog; null when none. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : dialog;
    }

    static String message() {
        Dialog dialog = dialog();
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
    }
}
