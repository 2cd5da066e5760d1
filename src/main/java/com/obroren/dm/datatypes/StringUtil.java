package com.obroren.dm.datatypes;

import java.util.StringTokenizer;

/**
 * Conversions between byte arrays and their delimited text forms (IP addresses, WWNs).
 */
public class StringUtil {

    /**
     * Writes each byte as an unsigned number in the radix, hexadecimal ones with two digits, e.g.
     * 10:00:00:05:1e:01:02:03 or 10.0.0.1.
     */
    public static String byteArrayToString(byte[] bytes, char delimiter, int radix) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            String digits = Integer.toString(bytes[i] & 0xff, radix);
            if (radix == 16 && digits.length() < 2) {
                sb.append('0');
            }
            sb.append(digits);
        }
        return sb.toString();
    }

    /**
     * Reads exactly length numbers of the radix, each 0 to 255, separated by the delimiters.
     *
     * @throws IllegalArgumentException when the text is not of that form
     */
    public static byte[] stringToByteArray(String text, String delimiters, int length, int radix) {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }
        StringTokenizer st = new StringTokenizer(text, delimiters, true);
        byte[] bytes = new byte[length];
        int n = 0;
        boolean expectNumber = true;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (expectNumber) {
                int value;
                try {
                    value = Integer.parseInt(token, radix);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(text);
                }
                if (n == length || value < 0 || value > 255 || token.startsWith("+")) {
                    throw new IllegalArgumentException(text);
                }
                bytes[n++] = (byte) value;
            }
            expectNumber = !expectNumber;
        }
        if (n != length || expectNumber) {
            throw new IllegalArgumentException(text);
        }
        return bytes;
    }
}
