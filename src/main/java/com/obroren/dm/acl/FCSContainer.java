/*
 * Groups the FCS policies, kept in a map keyed by policyName_status, with a flag for accepting
 * distributions and a switch WWN. Policies are looked up by name and status, or through fixed keys
 * for status 1 (active) and status 0 (defined). updateFrom rebuilds the map from another
 * container's policies and copies its flag, leaving switchWWN untouched.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the FCS Policies together with the accept-distribution setting.
 */
public class FCSContainer extends DomainObject {

    // Map of FCS Policies, with key being policyName_status.
    private HashMap fcsPolicies;

    private boolean isAcceptingDistributions;

    /**
     * Set only through setSwitchWWN; neither updateFrom nor toChecksumString uses it.
     */
    private String switchWWN = null;

    public FCSContainer(Collection fcsList) {
        setFCSPolicies(fcsList);
    }

    /**
     * Replaces the whole map on each call, so policies not in fcsList are dropped.
     */
    public final void setFCSPolicies(Collection fcsList) {
        fcsPolicies = DomainObject
                .convertCollectionOfDomainObjectsToMap(fcsList);
    }

    public void setAcceptDistribution(boolean ad) {
        isAcceptingDistributions = ad;
    }

    public boolean getAcceptDistribution() {
        return isAcceptingDistributions;
    }

    /**
     * Returns the map's values view rather than a copy, or null when no map has been set.
     */
    public Collection getFCSPolicies() {
        Collection policies = null;
        if (fcsPolicies != null) {
            policies = fcsPolicies.values();
        }
        return policies;
    }

    public FCSPolicy getFCSPolicy(String name, int status) {
        FCSPolicy fcsPolicy = null;

        if (fcsPolicies != null) {
            fcsPolicy = (FCSPolicy) fcsPolicies.get(name + "_" + status);
        }

        return fcsPolicy;
    }

    /**
     * Returns the ACTIVE FCS Policy
     */
    public FCSPolicy getActiveFCSPolicy() {
        FCSPolicy fcsPolicy = null;

        if (fcsPolicies != null) {
            // "FCS_POLICY_1" is the key FCSPolicyImpl.getKey yields for its default name
            // FCS_POLICY with status 1; a policy renamed through setPolicyName is not found here.
            fcsPolicy = (FCSPolicy) fcsPolicies
                    .get("FCS_POLICY_1");
        }

        return fcsPolicy;
    }

    /**
     * Returns the DEFINED FCS Policy
     */
    public FCSPolicy getDefinedFCSPolicy() {
        FCSPolicy fcsPolicy = null;

        if (fcsPolicies != null) {
            // Same fixed-key lookup as the active policy, but with status 0.
            fcsPolicy = (FCSPolicy) fcsPolicies
                    .get("FCS_POLICY_0");
        }

        return fcsPolicy;
    }

    public Object getKey() {

        return "fcs";
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer(55);
        sb.append("FCSContainer: ")
                .append(", isAcceptingDistributions=")
                .append(isAcceptingDistributions)
                .append(", fcsPolicies=").append(fcsPolicies);

        return sb.toString();
    }

    public void updateFrom(DomainObjectI policies) {
        FCSContainer fcsContainer = (FCSContainer) policies;
        setFCSPolicies(fcsContainer.getFCSPolicies());
        setAcceptDistribution(fcsContainer.getAcceptDistribution());
    }

    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }
}
