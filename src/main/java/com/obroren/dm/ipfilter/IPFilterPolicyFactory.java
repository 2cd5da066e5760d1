package com.obroren.dm.ipfilter;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;

import java.util.ArrayList;

/**
 * Singleton that reads the IP filter policies of the switch and caches them in one container,
 * refreshed in place.
 */
public class IPFilterPolicyFactory {

    private static IPFilterPolicyFactory instance;

    private IPFilterPolicyContainer container;

    private IPFilterPolicyFactory() {
    }

    public static synchronized IPFilterPolicyFactory getInstance() {
        if (instance == null) {
            instance = new IPFilterPolicyFactory();
        }
        return instance;
    }

    /**
     * Reads the policies on the first call and when refresh is true. On a failure the policies
     * read before stay and the error is added to the container.
     */
    public synchronized IPFilterPolicyContainer getAllIPFilterPolicies(boolean refresh) {
        if (container != null && !refresh) {
            return container;
        }
        try {
            IPFilterPolicyContainer read = new IPFilterPolicyContainer(
                    IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().getAllIPFilterPolicies());
            if (container == null) {
                container = read;
            } else {
                container.updateFrom(read);
            }
            container.clearAllErrors();
        } catch (Exception e) {
            e.printStackTrace();
            if (container == null) {
                container = new IPFilterPolicyContainer(new ArrayList());
            }
            container.addError(new ErrorInfo(IPFilterPolicyContainer.class.getName(), "", false, e));
        }
        return container;
    }
}
