package com.obroren.dm.datatypes;

import java.util.Arrays;

/**
 * A Fibre Channel world wide name: eight bytes, written as colon-separated hexadecimal pairs.
 */
public class WWN {

    private byte[] wwn;

    public WWN(byte[] wwn) {
        if (wwn == null || wwn.length != 8) {
            throw new IllegalArgumentException();
        }
        this.wwn = wwn;
    }

    /**
     * @throws IllegalArgumentException when the text is not eight colon-separated hex numbers
     */
    public static WWN fromString(String in) {
        return new WWN(StringUtil.stringToByteArray(in == null ? null : in.trim(), ":", 8, 16));
    }

    /**
     * @return true for exactly eight colon-separated pairs of hex digits
     */
    public static boolean isFormatStrictlyValid(String in) {
        return in != null && in.matches("([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}");
    }

    public byte[] getWwn() {
        return wwn;
    }

    public String toString() {
        return StringUtil.byteArrayToString(wwn, ':', 16);
    }

    public boolean equals(Object o) {
        return o instanceof WWN && Arrays.equals(wwn, ((WWN) o).wwn);
    }

    public int hashCode() {
        return Arrays.hashCode(wwn);
    }
}
