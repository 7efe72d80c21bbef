/*
 * Exercises the push-message service under Robolectric, with a fresh service built before each
 * test. Tests feed it a RemoteMessage, either through receive or directly, and then check one of
 * three results: the stored session balance, the notification that was posted, or the registration
 * service started for a new token. receive drains the main looper after delivery, so work the
 * service posts there, such as updating the home title, has run before the assertions. Tests that
 * need the portal start it and log in through Portal.home before any message arrives.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.norranix.PushNotification.MessagingService;
import com.norranix.PushNotification.RegIntentService;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.data.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private MessagingService service;

    @Before
    public void setUp() {
        // create() runs the service's onCreate, so messages reach a service in the state the
        // system would deliver them to.
        service = Robolectric.buildService(MessagingService.class).create().get();
        // Clears any balance left by an earlier test, so a stale value cannot satisfy the balance
        // assertions.
        AppSession.setBalance("");
    }

    private void receive(String title) {
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "recharge"),
                new RemoteMessage.Notification(title, "Recharge of 199 to 9811111111 is done")));
        // Idling the main looper runs whatever the service posted there, for instance the subtitle
        // update on the home page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushIsShownAndItsBalanceReachesTheHomeTitle() throws Exception {
        Portal.start();
        HomePage home = Portal.home("9800000003", "shop789").get();
        // The "(BAL: 1250.75)" tag in the title is parsed, stored as "1250.75" and shown on the
        // home subtitle behind the rupee sign.
        receive("Recharge Success (BAL: 1250.75)");
        assertEquals("1250.75", AppSession.getBalance());
        assertEquals("\u20B91250.75", home.getActionBar().getSubtitle().toString());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 1, and the test reads the title back from
        // the notification's extras.
        Notification shown = shadowOf(manager).getNotification(1);
        assertNotNull(shown);
        assertEquals("Recharge Success (BAL: 1250.75)", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theBalancePatternFollowsTheWalletMode() {
        // With two wallets the tag carries two figures joined by a bar, and the whole
        // "1000|250.50" is stored as the balance.
        AppSession.setWalletCount(2);
        receive("Transfer done (BAL: 1000|250.50)");
        assertEquals("1000|250.50", AppSession.getBalance());

        AppSession.setWalletCount(1);
        // With one wallet a single figure is taken, even with no space after the colon.
        receive("Transfer done (BAL:640.00)");
        assertEquals("640.00", AppSession.getBalance());
        // Without DMR the two-figure tag is not a balance, and the last one found stays.
        receive("Transfer done (BAL: 500|20)");
        assertEquals("640.00", AppSession.getBalance());
    }

    @Test
    public void aPushWithDataOnlyIsTakenWithoutANotification() {
        // The message has data but no notification part, so no notification may appear under id 1.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "recharge"), null));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void aNewTokenReachesThePortalThroughTheScreenInFront() throws Exception {
        Portal.start();
        Portal.home("9800000003", "shop789");
        // Seeds both the portal record at index 2 and the local session with the same old token,
        // so a change on either side shows that the refresh went through.
        PortalServer.data().optJSONArray("members").optJSONObject(2).put("TOKEN", "old-token");
        new SessionManage(service).setToken("old-token");
        service.onNewToken("new-token");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegIntentService.class.getName(), started.getComponent().getClassName());

        // Runs the registration service's work synchronously on the intent the token callback
        // started.
        Robolectric.buildIntentService(RegIntentService.class, started).create().handleIntent();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The portal record must end up holding the token that Firebase reports.
        Portal.await(() -> token.equals(PortalServer.data().optJSONArray("members").optJSONObject(2).optString("TOKEN")));
        assertEquals(token, new SessionManage(service).getToken());
    }
}
