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
}
