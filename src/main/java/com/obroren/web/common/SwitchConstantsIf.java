package com.obroren.web.common;

/**
 * Constants used by various applet classes.
 *
 */

public interface SwitchConstantsIf {

    public static final int MIN_PASSWORD_LEN = 8;
    public static final int IPADDR_LEN = 15;

    // keys used in parsed switch responses
    public static final String ARGC = "argc";
    public static final String ARGV = "argv";
    /**
     * DocClient reads these keys: the ErrorCode value is parsed as an int, and ErrorMessage is
     * split on semicolons.
     */
    public static final String ERRORMSG = "ErrorMessage";
    public static final String ERRORCODE = "ErrorCode";
}
