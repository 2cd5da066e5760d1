package com.obroren.web.secsan;

/**
 * The kinds of session change the switch reports.
 */
public class SessionEventType {

    public static final SessionEventType INVALID_SESSION_EVENT = new SessionEventType("invalidSession");

    private final String name;

    private SessionEventType(String name) {
        this.name = name;
    }
}
