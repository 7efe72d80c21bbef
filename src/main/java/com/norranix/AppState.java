package com.norranix;

/**
 * Static holder for the user id and user type.
 */
public class AppState {
    /**
     * These are process-wide statics and stay null until set.
     */
    public static String userId;
    public static String userType;

    public static String getUserId() {
        return userId;
    }

    public static String getUserType() {
        return userType;
    }

    public static void setUserId(String mUserId) {
        userId = mUserId;
    }

    public static void setUserType(String mUserType) {
        userType = mUserType;
    }
}
