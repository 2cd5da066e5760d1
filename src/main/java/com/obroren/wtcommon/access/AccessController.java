package com.obroren.wtcommon.access;

import java.net.URL;

/**
 * Holds the access context of the logged in user.
 */
public class AccessController {

    private static AccessContext context;

    /**
     * Builds the context of the session just opened with the switch at the base URL.
     */
    public static synchronized void init(URL base) {
        context = new AccessContext(base);
    }

    public static synchronized AccessContext getContext() {
        if (context == null) {
            context = new AccessContext(null);
        }
        return context;
    }
}
