/*
 * Holds app-wide settings in static fields, set by the login screen and read everywhere
 * afterwards. Strings start as "" and appIcon as 0, so a read before the matching setter runs gets
 * those values rather than null.
 */
package com.norvalia.common;

/**
 * The app's configuration, set by the login screen before anything else runs.
 */
public class AppStorage {
    private static int defaultCount;
    private static String primaryConfig;
    private static String secondaryConfig;
    private static String appName = "";
    private static String baseUrl = "";
    private static int appIcon;
    private static String version = "";
    private static String packageName = "";

    public static void setDefaultCount(int defaultCount) {
        AppStorage.defaultCount = defaultCount;
    }

    public static void setPrimaryConfig(String primaryConfig) {
        AppStorage.primaryConfig = primaryConfig;
    }

    public static void setSecondaryConfig(String secondaryConfig) {
        AppStorage.secondaryConfig = secondaryConfig;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppStorage.appName = appName;
    }

    /** The portal's web service folder; the .asmx pages are appended to it. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        AppStorage.baseUrl = baseUrl;
    }

    public static int getAppIcon() {
        return appIcon;
    }

    public static void setAppIcon(int appIcon) {
        AppStorage.appIcon = appIcon;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        AppStorage.version = version;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        AppStorage.packageName = packageName;
    }

    /** The app's folder under DCIM, named after the app. */
    public static String getDirectoryName() {
        // Returns the same value as getAppName, so changing the app name also changes this folder
        // name.
        return appName;
    }
}
