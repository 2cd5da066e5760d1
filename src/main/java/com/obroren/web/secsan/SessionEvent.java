package com.obroren.web.secsan;

import java.util.EventObject;
import java.util.Map;

/**
 * A change of the login session, with the session information at that time.
 */
public class SessionEvent extends EventObject {

    private final SessionEventType type;

    private final Map sessionInfo;

    public SessionEvent(SessionEventType type, Map sessionInfo, Object source) {
        super(source == null ? type : source);
        this.type = type;
        this.sessionInfo = sessionInfo;
    }

    public Map getSessionInfo() {
        return sessionInfo;
    }
}
