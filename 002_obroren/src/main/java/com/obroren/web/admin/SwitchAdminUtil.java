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
     * The rule the Switch tab's Name field states: 1 to 30 characters, a letter first, then
     * letters, digits, "_" or "-". The switch type does not change it.
     */
    public static boolean isValidSwitchName(String name, int switchType) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_-]{0,29}");
    }
}
