package com.obroren.util;

/**
 * Base64 coding of secrets and passwords sent to and read from the switch.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    public static byte[] decode(char[] s, int offset, int length) {
        return decode(new String(s, offset, length));
    }

    public static String getString(byte[] data) {
        return new String(data);
    }
}
