package com.obroren.dm.acl;

import java.util.Collection;

/**
 * Holds the DCC policies (defined and active, each name once per status) with the fabric-wide scope and the
 * accept-distribution setting of the switch, kept as SCCPolicyContainer keeps the SCC policies.
 */
public class DCCPoliciesContainer extends SCCPolicyContainer {

    public DCCPoliciesContainer(Collection dccList) {
        super(dccList);
    }

    public Collection getDCCPolicies() {
        return getSCCPolicies();
    }

    public Object getKey() {
        return "dcc";
    }
}
