package com.obroren.web.common;

/**
 * An operation completed, but with a warning to show to the user.
 */
public class WTWarning extends Exception {

    public WTWarning(String message) {
        super(message);
    }
}
