package com.obroren.da;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

/**
 * The login session the data-access objects work in: its context and the switch address.
 */
public class SessionInfo {

    private static String sessionUrl;

    public static SessionContext getSessionContext() {
        return AccessController.getContext().getSessionContext();
    }

    /**
     * @return the switch address, e.g. http://127.0.0.1:8080/: the one set here, else the one the
     *         login bound the program to
     */
    public static String getSessionUrl() {
        return sessionUrl != null ? sessionUrl : SecureSANManager.getPeerName();
    }

    public static void setSessionUrl(String url) {
        sessionUrl = url;
    }
}
