package com.obroren.common.util;

/**
 * Formats arrays for messages and logs.
 */
public class ArrayUtil {
    private ArrayUtil() {
    }

    /**
     * The elements separated by commas.
     */
    public static String toString(Object[] array) {
        return toString(array, 0);
    }

    /**
     * The elements separated by commas, with a line break after every perLine of them (none when
     * perLine is 0 or less); "null" for a null array.
     */
    public static String toString(Object[] array, int perLine) {
        if (array == null) {
            return "null";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < array.length - 1) {
                sb.append(perLine > 0 && (i + 1) % perLine == 0 ? ",\n" : ", ");
            }
        }
        return sb.toString();
    }
}
