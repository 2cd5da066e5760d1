/*
 * Receives session changes from SecureSANManager; each callback gets the event with the session
 * information.
 */
package com.obroren.web.secsan;

import java.util.EventListener;

/**
 * Told of changes of the login session.
 */
public interface SessionEventListener extends EventListener {

    /**
     * fireSessionInvalid calls this on a copy of the listener list, after the token and login
     * state are cleared.
     */
    void sessionInvalid(SessionEvent e);

    void adChanged(SessionEvent e);

    void vfChanged(SessionEvent e);

    void vfEnabledChanged(SessionEvent e);

    void userADListChanged(SessionEvent e);

    void userVFListChanged(SessionEvent e);
}
