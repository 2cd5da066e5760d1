package com.obroren.web.common.gui;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.access.AccessController;

/**
 * What a module does when its login session changes; handed to WTApplet.init.
 */
public abstract class AppContext implements SessionEventListener {

    public void vfEnabledChanged(SessionEvent e) {
    }

    /**
     * Moves the session to the admin domain and renders the user interface after it.
     */
    public void changeContext(String adName) throws SecureSANException {
        SecureSANManager.getInstance().changeADContext(adName, -1);
        AccessController.getContext().update();
    }

    /**
     * Moves the session to the logical fabric and renders the user interface after it.
     */
    public void changeVFContext(int vfId) throws SecureSANException {
        SecureSANManager.getInstance().changeVFContext(vfId);
        AccessController.getContext().update();
    }
}
