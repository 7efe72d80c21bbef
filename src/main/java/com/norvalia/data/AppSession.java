/*
 * Holds the signed-in user's details and the last request's status in static fields, so every
 * screen in the process shares one copy, which is lost when the process ends. The login reply
 * fills most fields through the setters, and screens read them afterwards. Strings start as "" and
 * ints as 0, so the getters return those before login.
 */
package com.norvalia.data;

/**
 * The logged-in user's session, filled from the login reply and kept for the life of the process.
 * The last server reply's status is kept here too, for the screens that read it after a request.
 */
public class AppSession {
    private static String displayName = "";
    private static String balance = "";
    /**
     * Location values are kept as text and survive clear().
     */
    private static String latitude = "";
    private static String longitude = "";
    private static String accuracy = "";
    /**
     * Filled from the login reply's MEMTYPE field.
     */
    private static String loginCount = "";
    /**
     * Filled from the login reply's LASTTYPE field.
     */
    private static String lastIndex = "";
    /**
     * "0" means success. The login call fills the session only when this is "0", and passes this
     * code to its listener either way.
     */
    private static String statusCode = "";
    private static String statusMessage = "";
    /**
     * Not reset by clear(), so it carries over to the next sign-in.
     */
    private static String deviceId = "";
    /**
     * The user id as typed at login, not taken from the reply.
     */
    private static String mobileNo = "";
    /**
     * The password as typed at login, not taken from the reply.
     */
    private static String smsPassword = "";
    private static String serverToken = "";
    /**
     * The reply's UPDATE value, or 0 when the reply lacks it.
     */
    private static int updateStatus;
    /**
     * The reply's WALLET value, or 1 when the reply lacks it.
     */
    private static int walletCount;
    private static String discount = "";
    private static String outstanding = "";
    private static String smsPin = "";
    /**
     * True only when the reply's PINREQ is 1; any other value, or a missing field, leaves it
     * false.
     */
    private static boolean pinRequired;
    private static String firstName = "";
    private static String lastName = "";
    private static String firmName = "";
    private static String email = "";
    private static String address = "";
    private static String pincode = "";
    /**
     * The reply's STATEID, or 0 when missing. StateList numbers its states from 1, so 0 matches no
     * state.
     */
    private static int stateId;
    private static String aadharNo = "";
    private static String panNo = "";
    private static String themeFlag = "";

    /** Forgets what the login kept, when the user signs out. */
    public static void clear() {
        // Resets only what the login sets. Location, device id, status code and message, discount
        // and outstanding keep their values through a sign-out.
        mobileNo = smsPassword = displayName = balance = loginCount = lastIndex = serverToken = smsPin = "";
        firstName = lastName = firmName = email = address = pincode = aadharNo = panNo = themeFlag = "";
        // Puts the ints back to 0, which differs from the 1 that a reply missing WALLET would give
        // walletCount.
        walletCount = updateStatus = stateId = 0;
        pinRequired = false;
    }

    public static String getDisplayName() {
        return displayName;
    }

    public static void setDisplayName(String displayName) {
        AppSession.displayName = displayName;
    }

    public static String getBalance() {
        return balance;
    }

    public static void setBalance(String balance) {
        AppSession.balance = balance;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        AppSession.latitude = latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        AppSession.longitude = longitude;
    }

    public static String getAccuracy() {
        return accuracy;
    }

    public static void setAccuracy(String accuracy) {
        AppSession.accuracy = accuracy;
    }

    public static String getLoginCount() {
        return loginCount;
    }

    public static void setLoginCount(String loginCount) {
        AppSession.loginCount = loginCount;
    }

    public static String getLastIndex() {
        return lastIndex;
    }

    public static void setLastIndex(String lastIndex) {
        AppSession.lastIndex = lastIndex;
    }

    public static String getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(String statusCode) {
        AppSession.statusCode = statusCode;
    }

    public static String getStatusMessage() {
        return statusMessage;
    }

    public static void setStatusMessage(String statusMessage) {
        AppSession.statusMessage = statusMessage;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AppSession.deviceId = deviceId;
    }

    public static String getMobileNo() {
        return mobileNo;
    }

    public static void setMobileNo(String mobileNo) {
        AppSession.mobileNo = mobileNo;
    }

    public static String getSmsPassword() {
        return smsPassword;
    }

    public static void setSmsPassword(String smsPassword) {
        AppSession.smsPassword = smsPassword;
    }

    public static String getServerToken() {
        return serverToken;
    }

    public static void setServerToken(String serverToken) {
        AppSession.serverToken = serverToken;
    }

    public static int getUpdateStatus() {
        return updateStatus;
    }

    public static void setUpdateStatus(int updateStatus) {
        AppSession.updateStatus = updateStatus;
    }

    /** 2 when the user also has a DMR wallet. */
    public static int getWalletCount() {
        return walletCount;
    }

    public static void setWalletCount(int walletCount) {
        AppSession.walletCount = walletCount;
    }

    public static void setDiscount(String discount) {
        AppSession.discount = discount;
    }

    public static void setOutstanding(String outstanding) {
        AppSession.outstanding = outstanding;
    }

    /** The SMS PIN that confirms a transfer. */
    public static String getSmsPin() {
        return smsPin;
    }

    public static void setSmsPin(String smsPin) {
        AppSession.smsPin = smsPin;
    }

    /** Whether a topup asks for the SMS PIN. */
    public static boolean isPinRequired() {
        return pinRequired;
    }

    public static void setPinRequired(boolean pinRequired) {
        AppSession.pinRequired = pinRequired;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setFirstName(String firstName) {
        AppSession.firstName = firstName;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setLastName(String lastName) {
        AppSession.lastName = lastName;
    }

    public static String getFirmName() {
        return firmName;
    }

    public static void setFirmName(String firmName) {
        AppSession.firmName = firmName;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        AppSession.email = email;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        AppSession.address = address;
    }

    public static String getPincode() {
        return pincode;
    }

    public static void setPincode(String pincode) {
        AppSession.pincode = pincode;
    }

    public static int getStateId() {
        return stateId;
    }

    public static void setStateId(int stateId) {
        AppSession.stateId = stateId;
    }

    public static String getAadharNo() {
        return aadharNo;
    }

    public static void setAadharNo(String aadharNo) {
        AppSession.aadharNo = aadharNo;
    }

    public static String getPanNo() {
        return panNo;
    }

    public static void setPanNo(String panNo) {
        AppSession.panNo = panNo;
    }

    /** "1" when the user may change the app's theme. */
    public static String getThemeFlag() {
        return themeFlag;
    }

    public static void setThemeFlag(String themeFlag) {
        AppSession.themeFlag = themeFlag;
    }
}
