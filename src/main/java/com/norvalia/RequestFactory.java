package com.norvalia;

import android.text.TextUtils;

/**
 * Builds the MRREQ bodies of the portal's requests.
 */
public class RequestFactory {

    public static String buildLoginRequest(String userId, String password, String device, String osVersion,
                                           String appVersion, int flag, String latitude, String longitude) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE>"
                + "<MOBILENO>" + TextUtils.htmlEncode(userId) + "</MOBILENO>"
                + "<SMSPWD>" + TextUtils.htmlEncode(password) + "</SMSPWD>"
                + "<DEVICE>" + TextUtils.htmlEncode(device) + "</DEVICE>"
                + "<OSVER>" + osVersion + "</OSVER>"
                + "<APPVER>" + appVersion + "</APPVER>"
                + "<FLAG>" + flag + "</FLAG>"
                + "<LAT>" + latitude + "</LAT><LNG>" + longitude + "</LNG></MRREQ>";
    }

    /** A request of the given type for a discount pattern (0: the user's own) and a service type. */
    public static String buildRequest(String requestType, int patternId, String type) {
        return "<MRREQ><REQTYPE>" + requestType + "</REQTYPE>" + BasePage.credentials()
                + "<PATID>" + patternId + "</PATID><TYPE>" + TextUtils.htmlEncode(type) + "</TYPE></MRREQ>";
    }
}
