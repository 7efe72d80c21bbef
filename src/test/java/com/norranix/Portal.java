package com.norranix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.androidnetworking.AndroidNetworking;
import com.norvalia.GlobalState;
import com.norvalia.model.RechargeItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import server.PortalServer;

/** Test helper: the stand-in portal, and the app's own way from the login page to the home page. */
public final class Portal {

    /** Starts the stand-in portal with its data as the file gives it, and forgets the dialogs of earlier tests. */
    public static void start() throws Exception {
        PortalServer.start();
        GlobalState.progressDialog = null;
        Field alertDialog = GlobalState.class.getDeclaredField("alertDialog");
        alertDialog.setAccessible(true);
        alertDialog.set(null, null);
    }

    /** Runs the main thread until the condition holds; replies come from the network meanwhile. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next page that the activity opened, past its permission requests; null when none. */
    public static Intent next(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Runs the main thread until the activity opens a page, and returns that page's intent. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = next(activity)) != null);
        return next[0];
    }

    /** Fills the login page and taps Login. */
    public static void submit(LoginActivity login, String user, String password, boolean terms) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.termscondition)).setChecked(terms);
        login.findViewById(R.id.btn).performClick();
    }

    /** Logs in on the login page and returns the intent of the page it opens. */
    public static Intent login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, user, password, true);
        return started(login);
    }

    /** Taps the home page's tile of the given title. */
    public static void tap(HomePage home, String title) {
        GridView grid = home.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((RechargeItem) grid.getAdapter().getItem(i)).getTitle())) {
                grid.getAdapter().getView(i, null, grid).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Logs in and opens the home page as the login page does, once its own requests have answered. */
    public static ActivityController<HomePage> home(String user, String password) {
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class, login(user, password)).setup();
        settle();
        return home;
    }

    /** Runs the main thread until no request is left, those that answers start included. */
    public static void settle() {
        Dispatcher calls = AndroidNetworking.getClient().dispatcher();
        do {
            await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }
}
