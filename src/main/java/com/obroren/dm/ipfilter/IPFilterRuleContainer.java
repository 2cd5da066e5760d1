/*
 * Keeps the rules of one policy as a map built from a collection of domain objects; getRules hands
 * out the map's values and updateFrom merges in the map of another container.
 */
package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The rules of one IP filter policy, by rule order.
 */
public class IPFilterRuleContainer extends DomainObject {

    private HashMap rules;

    public IPFilterRuleContainer(Collection rules) {
        this.rules = DomainObject.convertCollectionOfDomainObjectsToMap(rules);
    }

    public Collection getRules() {
        return rules.values();
    }

    /**
     * Every container gives this same key, whatever its policy.
     */
    public Object getKey() {
        return "ipfilterrules";
    }

    public String toChecksumString() {
        return "IPFilterRuleContainer: " + rules;
    }

    public void updateFrom(DomainObjectI domainObject) {
        rules = DomainObject.updateCachedMapFromNewMap(rules, ((IPFilterRuleContainer) domainObject).rules, this);
    }
}
