package com.obroren.web.common.gui;

import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;

/**
 * What a module does when its login session changes; handed to WTApplet.init.
 */
public abstract class AppContext implements SessionEventListener {

    public void vfEnabledChanged(SessionEvent e) {
    }
}
