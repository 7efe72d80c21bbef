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

    /** A money-transfer (DMR) request about a sender, by the sender's mobile number. */
    public static String customerRequest(String reqType, String mobileNo) {
        return dmrRequest(reqType, element("CMNO", mobileNo));
    }

    public static String customerOtpRequest(String reqType, String mobileNo, String otp) {
        return dmrRequest(reqType, element("CMNO", mobileNo) + element("OTP", otp));
    }

    /** A DMR request about a sender's beneficiary: the sender's number and the beneficiary's reference. */
    public static String recipientRequest(String reqType, String sender, String reference) {
        return dmrRequest(reqType, element("CNO", sender) + element("REFNO", reference));
    }

    public static String recipientOtpRequest(String reqType, String sender, String reference, String otp) {
        return dmrRequest(reqType, element("CNO", sender) + element("REFNO", reference) + element("OTP", otp));
    }

    /** A beneficiary added to a sender: its name, mobile, bank, IFSC and account number. */
    public static String recipientAddRequest(String reqType, String sender, String name, String mobile, String bank,
                                             String ifsc, String accountNo) {
        return dmrRequest(reqType, element("CNO", sender) + element("RNM", name) + element("RMNO", mobile)
                + element("RBNM", bank) + element("RIFSC", ifsc) + element("RACNO", accountNo));
    }

    /** A transfer, or its charge: mode 1 is IMPS, 2 NEFT. */
    public static String transactionRequest(String reqType, String amount, int mode, String sender, String recipientCode,
                                            String longitude, String latitude, String accuracy) {
        return dmrRequest(reqType, element("AMOUNT", amount) + element("MODE", String.valueOf(mode))
                + element("CNO", sender) + element("RID", recipientCode) + element("LNG", longitude)
                + element("LAT", latitude) + element("ACCURACY", accuracy));
    }

    public static String enrollRequest(String reqType, String mobile, String firstName, String lastName, String addr1,
                                       String addr2, String addr3, String pincode, String city, String stateName) {
        return dmrRequest(reqType, element("CMNO", mobile) + element("FNAME", firstName) + element("LNAME", lastName)
                + element("ADDR1", addr1) + element("ADDR2", addr2) + element("ADDR3", addr3)
                + element("PINCODE", pincode) + element("CITY", city) + element("STATE", stateName));
    }

    /** A DMR request in the logged-in user's name. */
    private static String dmrRequest(String reqType, String fields) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE>" + BasePage.credentials() + fields + "</MRREQ>";
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">";
    }

    /** A request of the given type for a discount pattern (0: the user's own) and a service type. */
    public static String buildRequest(String requestType, int patternId, String type) {
        return "<MRREQ><REQTYPE>" + requestType + "</REQTYPE>" + BasePage.credentials()
                + "<PATID>" + patternId + "</PATID><TYPE>" + TextUtils.htmlEncode(type) + "</TYPE></MRREQ>";
    }
}
