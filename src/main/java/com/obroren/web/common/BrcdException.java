package com.obroren.web.common;

/**
 * A switch operation or a check before it failed; the message is shown to the user.
 */
public class BrcdException extends Exception {

    public BrcdException(String message) {
        super(message);
    }
}
