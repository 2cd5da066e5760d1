package com.obroren.web.common.license;

import com.obroren.web.common.WebLicenseCtrl;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.net.Response;

import java.applet.Applet;
import java.util.ArrayList;

/**
 * Reads the Web licence state of the switch's replies. A reply that reports the licence as lost
 * brings up the WebLicenseCtrl dialog for the applet that registered last.
 */
public class LicenseHandler {

    private static final LicenseHandler instance = new LicenseHandler();

    private final ArrayList webLicenseListeners = new ArrayList();

    public static LicenseHandler getInstance() {
        return instance;
    }

    /**
     * @return false when the reply reports the Web licence as lost, after the licence dialog
     */
    public boolean hasWebLicense(Response res) {
        if (!res.isWebLicenseLost()) {
            return true;
        }
        Applet applet = null;
        synchronized (webLicenseListeners) {
            for (int i = webLicenseListeners.size() - 1; i >= 0 && applet == null; i--) {
                if (webLicenseListeners.get(i) instanceof Applet) {
                    applet = (Applet) webLicenseListeners.get(i);
                }
            }
        }
        String module = applet instanceof WTApplet ? ((WTApplet) applet).getModule().getDescription() : "";
        WebLicenseCtrl.checkWebLicense(res, applet, module, true);
        return false;
    }

    /**
     * Registers a part of the program, e.g. an applet, that works with the switch's licence state.
     */
    public void addWebLicenseListener(Object listener) {
        synchronized (webLicenseListeners) {
            webLicenseListeners.add(listener);
        }
    }

    public void removeWebLicenseListener(Object listener) {
        synchronized (webLicenseListeners) {
            webLicenseListeners.remove(listener);
        }
    }
}
