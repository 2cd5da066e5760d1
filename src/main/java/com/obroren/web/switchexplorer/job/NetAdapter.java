package com.obroren.web.switchexplorer.job;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the block pages that Switch Explorer polls for the fabric. With high availability a
 * request that fails (e.g. during a CP failover) is retried before it counts as failed.
 */
public class NetAdapter {

    private static boolean highAvailability = false;

    private NetAdapter() {
    }

    public static void setHighAvailability(boolean enabled) {
        highAvailability = enabled;
    }

    /**
     * @return the blocks of the page (each a map with its BLOCK_ID), null when the page cannot be
     *         read or the reply reports the Web licence lost
     */
    public static List getBlocks(URL base, String page) {
        SecureRequest request = new SecureRequest(page, new Hashtable());
        Response res = highAvailability ? request.sendWithRetry(base) : request.send(base);
        if (res.getStatus() != 200 || !LicenseHandler.getInstance().hasWebLicense(res)) {
            return null;
        }
        List blocks = new ArrayList();
        for (Iterator it = SwitchUtil.parseInputStream(res.getData()); it.hasNext();) {
            blocks.add(it.next());
        }
        return blocks;
    }
}
