package com.obroren.web.common;

/**
 * A request to the switch was interrupted before it got a reply.
 */
public class InterruptionException extends RuntimeException {

    public InterruptionException(String message) {
        super(message);
    }
}
