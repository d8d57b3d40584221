/*
 * Picks the app server's base URL from a fixed app mode and gives a separate base URL for Google
 * cloud assets.
 */
package com.app.fluttr.makeyourmove.webservices;

class Config {
    private enum AppMode {
        DEV, TEST, LIVE
    }

    /**
     * Empty until getBaseURL first runs init.
     */
    private static String BASE_URL = "";
    private static AppMode appMode = AppMode.LIVE;


    static String getBaseURL() {
        // Runs init again on every call, so in live mode the URL reflects the system property as
        // it is at that moment.
        init(appMode);
        return BASE_URL;
    }

    /**
     * @return base url for taking google cloud assets
     */
    static String getCloudURL() {
        return "https://www.googleapis.com";
    }

    public static void init(AppMode appMode) {
        switch (appMode) {
            case DEV:
                BASE_URL = "http://192.168.102.99:8081";
                break;
            case TEST:
                BASE_URL = "http://192.168.102.99:8001";
                break;
            case LIVE:
                // Live mode takes the URL from the makeyourmove.api system property and falls back
                // to a built-in default when it is unset.
                BASE_URL = System.getProperty("makeyourmove.api", "http://203.0.113.10:8001");
                break;
            default:
                break;
        }
    }
}
