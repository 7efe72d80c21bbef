/*
 * Calls BasePage's static reply reader and request builder directly and checks what they put into
 * AppSession and into the request text.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvalia.data.AppSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePageTest {

    @Test
    public void aSoapReplyGivesItsMrrespAndKeepsItsStatus() {
        JSONObject reply = BasePage.readReply("<soap:Body><DoLoginResult>{\"MRRESP\":{\"STCODE\":0,"
                + "\"STMSG\":\"Login Successful\",\"BAL\":\"10.00\"}}</DoLoginResult></soap:Body>");
        assertEquals("10.00", reply.optString("BAL"));
        // A numeric STCODE of 0 is stored as the string 0, just as the string code 1 is below.
        assertEquals("0", AppSession.getStatusCode());
        assertEquals("Login Successful", AppSession.getStatusMessage());

        BasePage.readReply("{\"MRRESP\":{\"STCODE\":\"1\",\"STMSG\":\"Invalid User ID or Password\"}}");
        assertEquals("1", AppSession.getStatusCode());
        assertEquals("Invalid User ID or Password", AppSession.getStatusMessage());
    }

    @Test
    public void aReplyWithoutMrrespIsAnError() {
        for (String broken : new String[]{"", "<soap:Fault>Server was unable</soap:Fault>", "{\"STCODE\":0}",
                "{\"MRRESP\":{\"STMSG\":\"no code\"}}", "{\"MRRESP\":"}) {
            // The code is set to 0 first so the -1 can only come from readReply; empty text, a
            // fault, a missing MRRESP, a missing STCODE and cut-off JSON must each give null.
            AppSession.setStatusCode("0");
            assertNull(broken, BasePage.readReply(broken));
            assertEquals(broken, "-1", AppSession.getStatusCode());
            assertEquals(BasePage.ERROR_MESSAGE, AppSession.getStatusMessage());
        }
    }

    @Test
    public void theSoapCallCarriesTheRequestEscaped() {
        // The already escaped &amp; is escaped again to &amp;amp;, because the whole request is
        // XML-escaped once inside sRequest.
        String call = BasePage.buildSoapRequest("<MRREQ><SMSPWD>a&amp;b</SMSPWD></MRREQ>", "DoLogin");
        assertTrue(call.contains("<soap12:Body><DoLogin xmlns=\"http://tempuri.org/\"><sRequest>"
                + "&lt;MRREQ&gt;&lt;SMSPWD&gt;a&amp;amp;b&lt;/SMSPWD&gt;&lt;/MRREQ&gt;</sRequest></DoLogin>"));
    }
}
