package com.obroren.dm.datatypes;

/**
 * Checks of IPv4 address text.
 */
public class InetAddressConverter {

    /**
     * @return true for four dot-separated decimal numbers 0 to 255 other than 0.0.0.0
     */
    public static boolean isValidIpString(String ip) {
        return isValidIpString(ip, false);
    }

    /**
     * @param zeroAllowed true to accept 0.0.0.0 too (a default route or mask)
     */
    public static boolean isValidIpString(String ip, boolean zeroAllowed) {
        byte[] b = toBytes(ip);
        return b != null && (zeroAllowed || toInt(b) != 0);
    }

    /**
     * @return true for a valid address whose bits are ones followed by zeros, other than 0.0.0.0
     */
    public static boolean isValidSubnetString(String mask) {
        byte[] b = toBytes(mask);
        if (b == null) {
            return false;
        }
        int m = toInt(b);
        return m != 0 && (~m & (~m + 1)) == 0;
    }

    private static byte[] toBytes(String ip) {
        if (ip == null || !ip.trim().matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}")) {
            return null;
        }
        try {
            return StringUtil.stringToByteArray(ip.trim(), ".", 4, 10);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int toInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }
}
