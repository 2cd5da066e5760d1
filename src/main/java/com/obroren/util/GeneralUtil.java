package com.obroren.util;

/**
 * Start-up helpers of the module applications.
 */
public class GeneralUtil {

    /**
     * Drops the proxy settings a launcher may leave, so that the switch is reached directly.
     */
    public static void resetSystemProperties() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
