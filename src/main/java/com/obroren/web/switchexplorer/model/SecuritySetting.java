package com.obroren.web.switchexplorer.model;

import com.obroren.web.secsan.SecureSANManager;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the address of a page of a fabric switch: through HTTPS when the fabric is secured.
 */
public class SecuritySetting {

    private SecuritySetting() {
    }

    /**
     * @param wwn the WWN of the switch
     * @param connectionIP the address the switch is reached at
     * @param page the page, e.g. "swFabric.htm"
     */
    public static URL getURL(String wwn, String connectionIP, String page) throws MalformedURLException {
        String protocol = SecureSANManager.getInstance().isSecurityEnabled() ? "https" : "http";
        return new URL(protocol + "://" + connectionIP + "/" + page);
    }
}
