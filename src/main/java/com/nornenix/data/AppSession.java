/*
 * Keeps the NP module's shared state in static fields: the login strings that NPHomePage copies
 * from its starting intent, and the three report lists. MainActivity reads the id, key and URL for
 * each request and the colour for the action bar; showReport refills a list that the matching list
 * screen then reads.
 */
package com.nornenix.data;

import java.util.ArrayList;

/**
 * The NP module's session: what the main app hands it when it opens NPHomePage.
 */
public class AppSession {
    /**
     * Each string stays empty until NPHomePage copies the intent extras; an extra that is absent
     * is stored as null.
     */
    private static String sessionId = "";
    private static String authKey = "";
    private static String appTitle = "";
    /**
     * Parsed with Color.parseColor in MainActivity.onCreate, so it must hold a colour string
     * before any MainActivity screen is created.
     */
    private static String themeColor = "";
    /**
     * The service page name is appended to it directly, so the URL must already end with its own
     * separator.
     */
    private static String serviceUrl = "";
    private static String nplatitude = "";
    private static String nplongitue = "";
    private static String npaccuracy = "";
    // The report rows that the report screens list
    private static final ArrayList<AepsReportItem> aepsrnrpt = new ArrayList<>();
    private static final ArrayList<CreditCardReportItem> npcreditcardlist = new ArrayList<>();
    private static final ArrayList<UtilityReportItem> utilitytrnrpt = new ArrayList<>();

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppSession.sessionId = sessionId;
    }

    public static String getAuthKey() {
        return authKey;
    }

    public static void setAuthKey(String authKey) {
        AppSession.authKey = authKey;
    }

    public static String getAppTitle() {
        return appTitle;
    }

    public static void setAppTitle(String appTitle) {
        AppSession.appTitle = appTitle;
    }

    public static String getThemeColor() {
        return themeColor;
    }

    public static void setThemeColor(String themeColor) {
        AppSession.themeColor = themeColor;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    public static void setServiceUrl(String serviceUrl) {
        AppSession.serviceUrl = serviceUrl;
    }

    public static String getNplatitude() {
        return nplatitude;
    }

    public static void setNplatitude(String nplatitude) {
        AppSession.nplatitude = nplatitude;
    }

    public static String getNplongitue() {
        return nplongitue;
    }

    public static void setNplongitue(String nplongitue) {
        AppSession.nplongitue = nplongitue;
    }

    public static void setNpaccuracy(String npaccuracy) {
        AppSession.npaccuracy = npaccuracy;
    }

    /**
     * Returns the one shared list, which showReport clears and refills in place, so an adapter
     * already holding it sees the new rows.
     */
    public static ArrayList<AepsReportItem> getaepsrnrpt() {
        return aepsrnrpt;
    }

    public static ArrayList<CreditCardReportItem> getNpcreditcardlist() {
        return npcreditcardlist;
    }

    public static ArrayList<UtilityReportItem> getutilitytrnrpt() {
        return utilitytrnrpt;
    }
}
