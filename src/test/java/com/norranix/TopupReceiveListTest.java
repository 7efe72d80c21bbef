/*
 * Logs in as the distributor, opens TopupReceiveList and works its single pending request through
 * the remarks dialog, then reads the portal's records through PortalServer.data() to check status,
 * remarks and balances. openFirstRequest is the shared path into the dialog; the tests cover
 * accepting, a refused accept followed by a rejection, and accepting after the activity is
 * recreated.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class TopupReceiveListTest {
    /**
     * Static so the recreate test can reach the activity that openFirstRequest built.
     */
    private static ActivityController<TopupReceiveList> controller;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        ShadowDialog.reset();
    }

    private static JSONObject data(String list, int index) throws Exception {
        return PortalServer.data().getJSONArray(list).getJSONObject(index);
    }

    /** Logs in as the distributor, opens the received requests and taps the first. */
    private static Dialog openFirstRequest(TopupReceiveList[] screen) {
        // The screen is handed back through the one-slot array, so callers can read its list while
        // the dialog is the return value.
        Portal.login("9800000002", "dist456");
        controller = Robolectric.buildActivity(TopupReceiveList.class).setup();
        screen[0] = controller.get();
        ListView list = screen[0].requestList;
        // The list fills after setup, so the test waits for exactly one row before tapping it.
        Portal.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Portal.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("TR9001", ((TextView) dialog.findViewById(R.id.dialog_oid)).getText().toString());
        assertEquals("500.00", ((TextView) dialog.findViewById(R.id.topup_amnt)).getText().toString());
        return dialog;
    }

    @Test
    public void acceptingMovesTheAmountAndTheListIsReadAgain() throws Exception {
        TopupReceiveList[] screen = new TopupReceiveList[1];
        Dialog dialog = openFirstRequest(screen);
        ((EditText) dialog.findViewById(R.id.remarks)).setText("Paid in cash");
        dialog.findViewById(R.id.btnAccept).performClick();
        Portal.await(() -> "Topup request TR9001 accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("Paid in cash", data("topupRequests", 0).getString("REMARK"));
        // Accepting also rereads the list, which must end empty once the request is no longer
        // pending.
        Portal.await(() -> screen[0].requestList.getAdapter().getCount() == 0);
        assertEquals("Accepted", data("topupRequests", 0).getString("STATUS"));
        // The 500.00 request is expected to leave member 1 at 24500.00 and bring member 2 to
        // 980.25.
        assertEquals(980.25, data("members", 2).getDouble("BALANCE"), 0.001);
        assertEquals(24500.00, data("members", 1).getDouble("BALANCE"), 0.001);
    }

    @Test
    public void aRefusalShowsTheMessageAndRejectingSendsTheRemarks() throws Exception {
        // Member 1's balance is set to 100, below the 500.00 request, so the accept is refused
        // with an alert instead of a toast.
        data("members", 1).put("BALANCE", 100);
        TopupReceiveList[] screen = new TopupReceiveList[1];
        Dialog dialog = openFirstRequest(screen);
        dialog.findViewById(R.id.btnAccept).performClick();
        Portal.await(() -> !dialog.isShowing() && Screens.message() != null);
        assertEquals("Insufficient balance", Screens.message());

        // The refused request is still listed, so it can be opened again for the rejection.
        Dialog again = openFirstRequest(screen);
        ((EditText) again.findViewById(R.id.remarks)).setText("No payment seen");
        again.findViewById(R.id.btnReject).performClick();
        Portal.await(() -> "Topup request TR9001 rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rejected", data("topupRequests", 0).getString("STATUS"));
        assertEquals("No payment seen", data("topupRequests", 0).getString("REMARK"));
    }

    @Test
    public void theDialogIsMadeAgainWithTheScreenAndStillAccepts() {
        openFirstRequest(new TopupReceiveList[1]);
        // After recreation the dialog is found through its fragment tag, rebuilt with the same
        // order id and still able to accept.
        controller.recreate();
        Dialog again = ((TopupRemarksDialog) controller.get().getFragmentManager().findFragmentByTag("topup_remarks")).getDialog();
        assertEquals("TR9001", ((TextView) again.findViewById(R.id.dialog_oid)).getText().toString());
        again.findViewById(R.id.btnAccept).performClick();
        Portal.await(() -> "Topup request TR9001 accepted".equals(ShadowToast.getTextOfLatestToast()));
    }
}
