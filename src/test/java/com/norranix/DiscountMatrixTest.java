/*
 * Drives the DiscountMatrix screen against the local PortalServer for each kind of account and
 * each value of the type extra. The top tier sees only its own pattern, lower tiers pick a pattern
 * from a spinner, and the transfer and AEPS types fill a second list. Each test logs in through
 * Portal.home first, because the screen reads the tier from the session that the home page fills.
 * The test then builds the activity and polls with Portal.await until the asynchronous replies
 * land. Failure cases swap the network layer by reflection, either the Volley queue or the Fast
 * Android Networking client, and read the dialog text through Screens.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.androidnetworking.AndroidNetworking;
import com.norvalia.AppController;
import com.norvalia.GlobalState;
import com.norvalia.data.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DiscountMatrixTest {

    @Before
    public void setUp() throws Exception {
        // Resetting the dialog record keeps an earlier test's dialog from being taken as the
        // latest one here.
        Portal.start();
        ShadowDialog.reset();
    }

    /**
     * The type extra chooses the report: these tests pass "0" for recharges, "1" for money
     * transfer and "2" for AEPS, and the last two are shown in aepslist_report.
     */
    private static DiscountMatrix matrix(String type) {
        return Robolectric.buildActivity(DiscountMatrix.class, new Intent().putExtra("type", type)).setup().get();
    }

    /**
     * Only rows that have been laid out are children of the RecyclerView, so the row index must
     * point at a row already on screen.
     */
    private static String text(View list, int row, int id) {
        return ((TextView) ((RecyclerView) list).getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The slab dialog shows relatvielayout once its slabs have arrived, so waiting on that
     * visibility keeps the test from reading its list before it is filled.
     */
    private static RecyclerView slabsShown() {
        Portal.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.relatvielayout).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
    }

    @Test
    public void theTopTierSeesItsOwnPatternColouredBySignAndItsSlabs() {
        // The home page reads the user's tier, as the way to the matrix does.
        Portal.home("9800000001", "pass123");
        DiscountMatrix matrix = matrix("0");
        RecyclerView rows = matrix.findViewById(R.id.list_report);
        // The top-tier account gets four rows, and its pattern spinner stays hidden because there
        // is only one pattern to show.
        Portal.await(() -> rows.getChildCount() == 4);
        assertEquals(View.GONE, matrix.findViewById(R.id.patternList).getVisibility());
        assertEquals("2.50 %", text(rows, 0, R.id.discount));
        // Going by the test name, each colour follows the sign of that row's discount: green for
        // the first two rows, red for the third and black for the fourth.
        int green = Color.parseColor("#006600");
        int[] colours = {green, green, Color.RED, Color.BLACK};
        for (int row = 0; row < 4; row++) {
            assertEquals(colours[row], ((TextView) rows.getChildAt(row).findViewById(R.id.discount)).getCurrentTextColor());
        }

        // Each row's view button opens the slab dialog for that row's operator; for row 0 the
        // expected pattern name sits in the second slab row.
        rows.getChildAt(0).findViewById(R.id.tv_view).performClick();
        assertEquals("Airtel High", text(slabsShown(), 1, R.id.tv_slabpattername));
        rows.getChildAt(1).findViewById(R.id.tv_view).performClick();
        assertEquals("Jio Flat", text(slabsShown(), 0, R.id.tv_slabpattername));
        // Row 2's operator has no slabs, so the screen shows a message naming the operator instead
        // of a list.
        rows.getChildAt(2).findViewById(R.id.tv_view).performClick();
        Portal.await(() -> Screens.message() != null);
        assertEquals("No slab found for Tata Play DTH", Screens.message());
    }

    @Test
    public void aSlabPatternThatFailsOrIsNoJsonClosesWithAMessage() throws Exception {
        Portal.home("9800000001", "pass123");
        RecyclerView rows = matrix("0").findViewById(R.id.list_report);
        Portal.await(() -> rows.getChildCount() == 4);
        // Removing "patterns" from the server data makes the slab request fail; the screen must
        // show the generic error and also clear the shared progress dialog.
        PortalServer.data().remove("patterns");
        rows.getChildAt(0).findViewById(R.id.tv_view).performClick();
        Portal.await(() -> Screens.message() != null);
        assertEquals("Error occurred, please try again later", Screens.message());
        assertNull(GlobalState.progressDialog);

        Screens.dialog().dismiss();
        // The static client field of AndroidNetworking is replaced by a client whose interceptor
        // answers every call with 200 and a plain-text body. That body reaches the JSON parser, so
        // the screen must report a parsing error.
        Field client = AndroidNetworking.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, AndroidNetworking.getClient().newBuilder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "Service unavailable")).build()).build());
        rows.getChildAt(0).findViewById(R.id.tv_view).performClick();
        Portal.await(() -> Screens.message() != null);
        assertEquals("Data Parsing Error", Screens.message());
    }

    @Test
    public void belowTheTopTierThePatternIsPickedAndTheRowsComeInThreeShapes() {
        // The distributor account sees two patterns, so the test waits for the spinner's adapter
        // before counting or selecting.
        Portal.home("9800000002", "dist456");
        DiscountMatrix transfer = matrix("1");
        Spinner patterns = transfer.findViewById(R.id.patternList);
        View rows = transfer.findViewById(R.id.aepslist_report);
        Portal.await(() -> patterns.getAdapter() != null);
        assertEquals(2, patterns.getAdapter().getCount());
        // The first pattern loads by itself: its rows come as an array.
        Screens.layout();
        Portal.await(() -> ((RecyclerView) rows).getChildCount() == 2);
        // The second has none of this type: a message.
        patterns.setSelection(1);
        Screens.layout();
        Portal.await(() -> ((RecyclerView) rows).getChildCount() == 0);
        assertEquals("No discount found", AppSession.getStatusMessage());

        // Its one recharge row comes as an object.
        DiscountMatrix recharges = matrix("0");
        Spinner recharge = recharges.findViewById(R.id.patternList);
        View list = recharges.findViewById(R.id.list_report);
        Portal.await(() -> recharge.getAdapter() != null);
        // The first pattern's rows come first, so that they can't land after the second's.
        Screens.layout();
        Portal.await(() -> ((RecyclerView) list).getChildCount() == 4);
        recharge.setSelection(1);
        Screens.layout();
        // After the switch, only the second pattern's single row may remain, and its discount
        // shows two decimals followed by a percent sign.
        Portal.await(() -> ((RecyclerView) list).getChildCount() == 1);
        assertEquals("0.50 %", text(list, 0, R.id.discount));
    }

    @Test
    public void aPatternPickedBeforeTheLastOneAnswersShowsItsOwnRows() throws Exception {
        Portal.home("9800000002", "dist456");
        DiscountMatrix recharges = matrix("0");
        Spinner recharge = recharges.findViewById(R.id.patternList);
        RecyclerView list = recharges.findViewById(R.id.list_report);
        Portal.await(() -> recharge.getAdapter() != null);
        // The first pattern's request goes out, and its reply waits for the main thread.
        Screens.layout();
        // The sleep lets the first pattern's reply arrive while its callback is still queued on
        // the main looper. The listener is then called directly for position 1, so the list must
        // end with the second pattern's one row rather than the late first reply, and with no
        // progress dialog left open.
        Thread.sleep(1000);
        recharge.getOnItemSelectedListener().onItemSelected(recharge, null, 1, 1);
        Portal.await(() -> list.getChildCount() == 1);
        assertEquals("0.50 %", text(list, 0, R.id.discount));
        assertNull(GlobalState.progressDialog);
    }

    @Test
    public void withoutInternetThePatternPageSaysSoAndLeavesNoProgress() {
        Portal.home("9800000002", "dist456");
        // With no active network, the connectivity check fails before any request is sent. The
        // message already appears during setup, so no wait is needed.
        shadowOf((ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        matrix("0");
        assertEquals("Please check your internet connection", Screens.message());
        assertNull(GlobalState.progressDialog);
    }

    @Test
    public void theAepsTypesTakeTheRangeAndChargeOutOfTheServiceName() {
        Portal.home("9800000001", "pass123");
        // Type 1 hides list_report and fills aepslist_report. The expected string joins service
        // name, minimum, maximum, charge and discount for row 0, which the test name says are
        // taken out of the service name.
        DiscountMatrix transfer = matrix("1");
        View rows = transfer.findViewById(R.id.aepslist_report);
        Portal.await(() -> ((RecyclerView) rows).getChildCount() == 2);
        assertEquals(View.GONE, transfer.findViewById(R.id.list_report).getVisibility());
        assertEquals("DMT 100 1000 10 0.40 %", text(rows, 0, R.id.tv_servicename) + " " + text(rows, 0, R.id.tv_minamt)
                + " " + text(rows, 0, R.id.tv_maxamt) + " " + text(rows, 0, R.id.tv_charge) + " "
                + text(rows, 0, R.id.tv_discount_p));
        // These rows hide their view button, so no slab dialog can be opened from them.
        assertEquals(View.GONE, ((RecyclerView) rows).getChildAt(0).findViewById(R.id.tv_view).getVisibility());

        DiscountMatrix aeps = matrix("2");
        View aepsRows = aeps.findViewById(R.id.aepslist_report);
        Portal.await(() -> ((RecyclerView) aepsRows).getChildCount() == 2);
        assertEquals("Cash Withdrawal 10000", text(aepsRows, 1, R.id.tv_servicename) + " "
                + text(aepsRows, 1, R.id.tv_maxamt));
        // For type 2 the whole charge column is hidden, and back starts ReportList instead of only
        // closing.
        assertEquals(View.GONE, aeps.findViewById(R.id.layout_charge).getVisibility());
        aeps.onBackPressed();
        assertEquals("ReportList", Screens.opened(aeps));
    }

    @Test
    public void eachVolleyErrorShowsItsMessage() throws Exception {
        Portal.home("9800000001", "pass123");
        // Errors and expected messages pair by index, one round of the loop for each Volley error
        // type.
        VolleyError[] errors = {new TimeoutError(), new NoConnectionError(), new AuthFailureError(), new ServerError(),
                new NetworkError(), new ParseError()};
        String[] messages = {"The request timed out. Please try again.", "Please check your internet connection",
                "The portal refused the request. Please try again.", "The portal had an error. Please try again.",
                "The network failed. Please try again.", "Error occurred, please try again later Please try again."};
        // The app's private requestQueue is swapped for a queue whose network throws the chosen
        // error on every request, so the screen's error listener receives exactly that
        // VolleyError.
        Field queue = AppController.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        for (int i = 0; i < errors.length; i++) {
            VolleyError error = errors[i];
            RequestQueue failing = new RequestQueue(new NoCache(), request -> {
                throw error;
            });
            // A RequestQueue dispatches nothing until started. Stopping it and dismissing the
            // dialog after each round keeps the next round's message apart from this one.
            failing.start();
            queue.set(AppController.getInstance(), failing);
            matrix("0");
            Portal.await(() -> Screens.message() != null);
            // The shown text starts with the screen name and two spaces, followed by the text for
            // that error type.
            assertEquals("DiscountMatrix  " + messages[i], Screens.message());
            failing.stop();
            Screens.dialog().dismiss();
        }
    }
}
