package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the DCC policies (defined and active, each name once per status) with the fabric-wide scope and the
 * accept-distribution setting of the switch.
 */
public class DCCPoliciesContainer extends DomainObject {

    // DCC policies keyed policyName_status
    private HashMap dccPolicies;

    private int scope;

    private boolean isAcceptingDistributions;

    private String switchWWN;

    public DCCPoliciesContainer(Collection dccList) {
        dccPolicies = DomainObject.convertCollectionOfDomainObjectsToMap(dccList);
    }

    public Collection getDCCPolicies() {
        return dccPolicies.values();
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public boolean getAcceptDistribution() {
        return isAcceptingDistributions;
    }

    public void setAcceptDistribution(boolean ad) {
        isAcceptingDistributions = ad;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }

    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public Object getKey() {
        return "dcc";
    }

    public String toChecksumString() {
        return "DCCPoliciesContainer: scope=" + scope + ", isAcceptingDistributions=" + isAcceptingDistributions
                + ", dccPolicies=" + dccPolicies;
    }

    public void updateFrom(DomainObjectI policies) {
        DCCPoliciesContainer container = (DCCPoliciesContainer) policies;
        dccPolicies = DomainObject.updateCachedMapFromNewMap(dccPolicies, container.dccPolicies, this);
        scope = container.getScope();
        isAcceptingDistributions = container.getAcceptDistribution();
        switchWWN = container.getSwitchWWN();
    }
}
