/*
 * Drives the online topup screen from its home tile after login, then waits for the portal's
 * account reply to fill the bank fields. The first test follows the QR image as Picasso loads it,
 * saves it to a named folder, shares it to WhatsApp through a media-store URI and builds a UPI
 * payment link. The second test edits the portal's account list before each screen is opened,
 * because the screen fetches accounts as it starts. The started helper polls the shadow's queue of
 * started activities until one with the wanted action appears.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTopupTest {

    @Before
    public void setUp() throws Exception {
        Portal.start();
        // Forgets the dialogs recorded by earlier tests, so the latest-dialog lookups see only
        // this test's dialogs.
        ShadowDialog.reset();
        // Android makes the manifest's providers, Picasso's among them, as the app starts; Robolectric when asked.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.norranix.com.squareup.picasso").close();
    }

    /** Logs in and opens the screen from its home tile. */
    private static OnlineTopup open() {
        // Logs in as the first retailer account, whose home grid carries the Online Topup tile.
        HomePage home = Portal.home("9800000001", "pass123").get();
        Portal.tap(home, "Online Topup");
        Intent next = Portal.next(home);
        assertEquals(OnlineTopup.class.getName(), next.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, so its account request is
        // already sent.
        return Robolectric.buildActivity(OnlineTopup.class, next).setup().get();
    }

    private static String text(OnlineTopup screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The next page of that action that the screen opened, once it has. */
    private static Intent started(OnlineTopup screen, String action) {
        // The one-element array lets the lambda hand back the intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll takes the next intent off the queue, so intents with any other action are
        // consumed and dropped.
        Portal.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null && action.equals(next[0].getAction()));
        return next[0];
    }

    @Test
    public void theAccountsShowAndTheQrCodeLoadsSavesAndShares() {
        OnlineTopup screen = open();
        // The bank name stays empty until the account reply has been applied, which makes it the
        // readiness signal.
        Portal.await(() -> !text(screen, R.id.bankname).isEmpty());
        assertEquals("30212345678", text(screen, R.id.accountno));
        assertEquals("SBIN0001234", text(screen, R.id.ifsc));
        assertEquals("norranix@upi", text(screen, R.id.upi));
        ImageView qr = screen.findViewById(R.id.ivvirtualimage);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // Picasso hands its results over in batches, 200 ms apart.
        Portal.await(() -> {
            // Advances the main looper clock by 200 ms on each try, releasing Picasso's next
            // batch, until the decoded QR bitmap is 200 pixels wide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200;
        });

        screen.findViewById(R.id.btnsdownload).performClick();
        Portal.await(() -> "Download Completed Please Check IN Filemeanger".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(screen.qrFile.getAbsolutePath());
        // The file must sit in the app's QR folder and hold data, not merely exist.
        assertTrue(saved.getParentFile().getName().equals("Norranix RechargeQRCODE") && saved.length() > 0);

        // The shared image is one that the media store holds, written through its content URI.
        ByteArrayOutputStream shared = new ByteArrayOutputStream();
        Uri media = Uri.parse("content://media/external/images/media/1");
        // Writes to the first media-store row land in this buffer, so the share path can be
        // checked for the bytes it wrote.
        shadowOf(screen.getContentResolver()).registerOutputStream(media, shared);
        screen.findViewById(R.id.btnshare).performClick();
        Intent share = started(screen, Intent.ACTION_SEND);
        // The share goes straight to WhatsApp, and its stream extra must be the media URI that was
        // written.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(media, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.size() > 0);

        screen.findViewById(R.id.btnupi).performClick();
        Intent chooser = started(screen, Intent.ACTION_CHOOSER);
        Uri upi = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        // The UPI link carries the account's UPI id and the encoded payee name, with an empty
        // amount and INR as the currency.
        assertEquals("upi://pay?pa=norranix@upi&pn=Asha%20Traders&am=&cu=INR", upi.toString());
    }

    @Test
    public void oneAccountComesAsAnObjectAndNoneAsAnError() throws Exception {
        JSONArray accounts = PortalServer.data().getJSONArray("accounts");
        // The later index is removed first, so the earlier index still points at the intended
        // element and only the first account remains.
        accounts.remove(2);
        accounts.remove(1);
        OnlineTopup screen = open();
        Portal.await(() -> !text(screen, R.id.bankname).isEmpty());
        assertEquals("State Bank of India", text(screen, R.id.bankname));
        // With only this single account the QR view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ivvirtualimage).getVisibility());

        // With the list now empty, the screen shows the error alert and leaves the bank fields
        // blank.
        accounts.remove(0);
        OnlineTopup empty = open();
        Portal.await(() -> Screens.message() != null);
        assertEquals("Error occurred, please try again later", Screens.message());
        assertEquals("", text(empty, R.id.bankname));
    }
}
