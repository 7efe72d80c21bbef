/*
 * Checks the application object that a Robolectric start gives: it must be the instance
 * AppController hands out, it must have Fabric set up, and it must tag queued Volley requests
 * either with its own TAG or with the tag given. The one test then sends a SOAP call through
 * BasePage.postRequest and reads the result from the status code kept in AppSession.
 */
package com.norranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.common.AppStorage;
import com.norvalia.data.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.fabric.sdk.android.Fabric;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void startSetsUpTheLibrariesAndTheQueueTagsAndSendsRequests() throws Exception {
        Portal.start();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertSame(app, AppController.getInstance());
        assertTrue(Fabric.isInitialized());

        // The reply listeners write into this array, which the lambdas can capture because the
        // array itself never changes; slot 0 belongs to the untagged request and slot 1 to the
        // tagged one.
        String[] answers = new String[2];
        Request<String> untagged = new StringRequest(Request.Method.POST,
                "https://www.recharge-service.example/mRechargeWSA/service.asmx", reply -> answers[0] = reply, null);
        Request<String> tagged = new StringRequest(Request.Method.POST,
                "https://www.recharge-service.example/mRechargeWSA/service.asmx", reply -> answers[1] = reply, null);
        app.addToRequestQueue(untagged);
        app.addToRequestQueue(tagged, "DiscountMatrix_Req");
        // The one-argument overload stamps AppController.TAG on the request, and the two-argument
        // one keeps the tag passed in.
        assertEquals(AppController.TAG, untagged.getTag());
        assertEquals("DiscountMatrix_Req", tagged.getTag());
        // Volley answers off the test thread, so the test polls until both slots are filled and
        // then checks only the untagged reply.
        Portal.await(() -> answers[0] != null && answers[1] != null);
        assertTrue(answers[0].contains("MRRESP"));

        // Fast Android Networking is ready as well: a SOAP call gets the portal's answer.
        AppStorage.setBaseUrl("https://www.recharge-portal.example/mRechargeWSA/");
        // Clearing the status code first lets the wait below tell a fresh answer from an old
        // value; GetBalance is expected to leave "1".
        AppSession.setStatusCode("");
        BasePage.postRequest("<MRREQ></MRREQ>", "GetBalance", reply -> assertNotNull(reply));
        Portal.await(() -> !AppSession.getStatusCode().isEmpty());
        assertEquals("1", AppSession.getStatusCode());
    }
}
