package com.obroren.util;

/**
 * Helpers for the switch addresses the fabric pages hand the applets.
 */
public class IPAddressUtil {

    /**
     * @return the address without its "http://" or "https://" and without a trailing "/"
     */
    public static String removeHTTP(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim().replaceFirst("(?i)^https?://", "");
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * @return true for an unset address such as "0.0.0.0" (or an empty one)
     */
    public static boolean isIPZeros(String address) {
        return address == null || address.replaceAll("[0.:]", "").length() == 0;
    }
}
