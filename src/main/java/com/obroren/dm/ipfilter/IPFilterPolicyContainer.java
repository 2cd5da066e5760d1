/*
 * Holds the policies in a map built by DomainObject's helper; updateFrom merges a newer
 * container's map so this cached object stays in place. Its key is a fixed string.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The IP filter policies of the switch, by name.
 */
public class IPFilterPolicyContainer extends DomainObject {

    private HashMap policies;

    public IPFilterPolicyContainer(Collection policies) {
        this.policies = DomainObject.convertCollectionOfDomainObjectsToMap(policies);
    }

    public Collection getPolicies() {
        return policies.values();
    }

    public Object getKey() {
        return "ipfilter";
    }

    public String toChecksumString() {
        return "IPFilterPolicyContainer: " + policies;
    }

    public void updateFrom(DomainObjectI domainObject) {
        // The cached map is replaced by the helper's result, given this map, the other container's
        // map and this container.
        policies = DomainObject.updateCachedMapFromNewMap(policies, ((IPFilterPolicyContainer) domainObject).policies, this);
    }
}
