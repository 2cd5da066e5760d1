package com.obroren.web.admin;

import com.obroren.web.common.SwitchUtil;

/**
 * Switch Admin's name for the shared switch utilities of web.common.SwitchUtil, with the one
 * check that only Switch Admin's fields use.
 */
public class SwitchAdminUtil extends SwitchUtil {

    /**
     * True when text is a number that divides by multiple, e.g. "4000" and 1000; false for
     * anything that is not a number.
     */
    public static boolean isMultipleOf(String text, int multiple) {
        return text != null && isNumber(text.trim()) && !text.trim().equals("")
                && getInt(text.trim()) % multiple == 0;
    }

    /**
     * The switch types whose names may have up to 30 characters (the Switch tab widens its Name
     * field for the same types).
     */
    private static final int[] LONG_NAME_TYPES = {64, 66, 70, 71, 72, 73, 75, 92};

    /**
     * For those types: 1 to 30 characters, a letter first, then letters, digits, "_" or "-";
     * for the others the 15-character rule of isValidSwitchName(String).
     */
    public static boolean isValidSwitchName(String name, int switchType) {
        for (int i = 0; i < LONG_NAME_TYPES.length; i++) {
            if (LONG_NAME_TYPES[i] == switchType) {
                return name != null && name.matches("[A-Za-z][A-Za-z0-9_-]{0,29}");
            }
        }
        return isValidSwitchName(name);
    }
}
