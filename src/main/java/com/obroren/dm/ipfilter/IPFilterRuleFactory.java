package com.obroren.dm.ipfilter;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that reads the rules of IP filter policies, caching them by policy name.
 */
public class IPFilterRuleFactory {

    private static IPFilterRuleFactory instance;

    private Map containers = new HashMap();

    private IPFilterRuleFactory() {
    }

    public static synchronized IPFilterRuleFactory getInstance() {
        if (instance == null) {
            instance = new IPFilterRuleFactory();
        }
        return instance;
    }

    /**
     * Reads the rules of the policy on its first call and when refresh is true. On a failure the
     * container holds no rules and the error.
     */
    public synchronized IPFilterRuleContainer getAllIPFilterRulesforAPolicy(boolean refresh, String policyName) {
        IPFilterRuleContainer container = (IPFilterRuleContainer) containers.get(policyName);
        if (container != null && !refresh) {
            return container;
        }
        try {
            container = new IPFilterRuleContainer(
                    IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().getAllRules(policyName));
        } catch (Exception e) {
            e.printStackTrace();
            container = new IPFilterRuleContainer(new ArrayList());
            container.addError(new ErrorInfo(IPFilterRuleContainer.class.getName(), policyName, false, e));
        }
        containers.put(policyName, container);
        return container;
    }
}
