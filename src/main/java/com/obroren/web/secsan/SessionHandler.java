/*
 * Fetches session.html through SecureRequest, so the request carries the current token, and
 * returns the first key/value block. getSessionInfo and isVFEnabled build on it.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Response;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the session information of the switch (session.html): user, role, admin domains,
 * logical fabrics.
 */
public class SessionHandler {

    public Map getSessionParams() throws IOException, SecureSANException {
        SecureSANManager smgr = SecureSANManager.getInstance();
        Response res = new SecureRequest("session.html", null).sendWithRetry(smgr.getPeer());
        // A negative status is reported as IOException, an HTTP refusal as SecureSANException, so
        // callers can tell an unreachable switch from a refused request.
        if (res.getStatus() < 0) {
            throw new IOException("The switch cannot be reached");
        }
        if (res.getStatus() != 200) {
            throw new SecureSANException("Session information refused: HTTP " + res.getStatus());
        }
        return SecureSANManager.firstBlock(res.getData());
    }
}
