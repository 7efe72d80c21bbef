/*
 * Builds LoginActivity and prints its action bar and visible view tree to standard output,
 * stopping there unless login.user is set. With a user it submits the login, waits until either a
 * next page is started or an alert message shows, then prints the message, or builds that page
 * from its intent and prints it after about two seconds.
 */
package com.norranix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see the README): it launches the app's launcher page against the stand-in
 * portal and prints what the screen shows; with -Dlogin.user and -Dlogin.password it logs in and
 * prints the page that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Portal.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(login);
        String user = System.getProperty("login.user", "");
        if (user.isEmpty()) {
            return;
        }
        Portal.submit(login, user, System.getProperty("login.password", ""), true);
        // A one-slot array lets the wait's lambda store the intent it found; the wait ends on a
        // started page or on a message, whichever comes first.
        Intent[] next = new Intent[1];
        Portal.await(() -> (next[0] = Portal.next(login)) != null || message() != null);
        if (next[0] == null) {
            System.out.println("Message: " + message());
            return;
        }
        Activity page = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // A fixed two-second wall-clock wait gives the new page time to fill itself before it is
        // printed.
        long settle = System.currentTimeMillis() + 2000;
        Portal.await(() -> System.currentTimeMillis() > settle);
        print(page);
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog that is not a ProgressDialog counts, so a loading spinner is
        // not printed as the login's answer.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
    }

    private static void print(Activity page) {
        System.out.println("== " + page.getClass().getSimpleName());
        if (page.getActionBar() != null) {
            System.out.println("ActionBar: " + page.getActionBar().getTitle()
                    + (page.getActionBar().getSubtitle() == null ? "" : " / " + page.getActionBar().getSubtitle()));
        }
        print(page.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree, because the
        // return comes before the walk over children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String kind = view.getClass().getSimpleName();
        // EditText and CompoundButton are both TextViews, so they are tested before the plain
        // TextView branch to keep their own formats.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + kind + ": \"" + field.getText() + "\" (" + field.getHint() + ")");
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + kind + ": " + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ")
                    + ((TextView) view).getText());
        } else if (view instanceof TextView) {
            System.out.println(indent + kind + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + kind);
        }
        // Children are walked for every ViewGroup, whether or not it printed a line, each level
        // adding two spaces of indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
