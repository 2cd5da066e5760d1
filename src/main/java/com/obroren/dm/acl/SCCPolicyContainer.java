/*
 * Keeps one switch's SCC policies in a map built from the given collection, together with the
 * scope, the accept-distribution flag and the switch WWN. updateFrom merges a newer container's
 * map into the cached one and copies the other three fields. getKey returns the fixed key "scc",
 * which DCCPoliciesContainer replaces with "dcc" while reusing everything else.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the SCC policies (defined and active) with the fabric-wide scope and the
 * accept-distribution setting of the switch.
 */
public class SCCPolicyContainer extends DomainObject {

    // SCC policies keyed policyName_status
    private HashMap sccPolicies;

    private int scope;

    private boolean isAcceptingDistributions;

    private String switchWWN;

    public SCCPolicyContainer(Collection sccList) {
        // The map is built once here; afterwards only updateFrom changes it.
        sccPolicies = DomainObject.convertCollectionOfDomainObjectsToMap(sccList);
    }

    public Collection getSCCPolicies() {
        return sccPolicies.values();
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
        return "scc";
    }

    /**
     * The text covers scope, the accept flag and the map's own string form; switchWWN is not part
     * of it.
     */
    public String toChecksumString() {
        return "SCCPolicyContainer: scope=" + scope + ", isAcceptingDistributions=" + isAcceptingDistributions
                + ", sccPolicies=" + sccPolicies;
    }

    public void updateFrom(DomainObjectI policies) {
        // The argument must be an SCCPolicyContainer or a subclass such as DCCPoliciesContainer,
        // otherwise this cast throws ClassCastException.
        SCCPolicyContainer container = (SCCPolicyContainer) policies;
        sccPolicies = DomainObject.updateCachedMapFromNewMap(sccPolicies, container.sccPolicies, this);
        scope = container.getScope();
        isAcceptingDistributions = container.getAcceptDistribution();
        switchWWN = container.getSwitchWWN();
    }
}
