package com.obroren.web.common;

/**
 * An error reported by the switch or met while talking to it. Always carries ERROR severity.
 */
public class SwitchException extends SwitchClientException {

    public SwitchException(String description) {
        super(description, ERROR);
    }
}
