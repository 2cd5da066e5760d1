package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The discovery domain sets of the switch, keyed by name; at most one is enabled (effective).
 */
public class DDSetContainer extends DomainObject {

	private HashMap ddSets;

	public DDSetContainer(Collection ddSetList) {
		ddSets = DomainObject.convertCollectionOfDomainObjectsToMap(ddSetList);
	}

	public HashMap getDDSets() {
		return ddSets;
	}

	public DDSet getDDSet(String name) {
		return (DDSet) ddSets.get(name);
	}

	public int getDDSetCount() {
		return ddSets.size();
	}

	/**
	 * The enabled set, or null when none is.
	 */
	public DDSetImpl getEffectiveDDSet() {
		for (Iterator it = ddSets.values().iterator(); it.hasNext();) {
			DDSetImpl ddSet = (DDSetImpl) it.next();
			if (ddSet.isEnabled()) {
				return ddSet;
			}
		}
		return null;
	}

	/**
	 * The domains of the named set, read from the switch when not loaded yet, keyed by name; null
	 * for an unknown set.
	 */
	public HashMap getAllDDsForDDSet(String name) {
		DDSet ddSet = getDDSet(name);
		if (ddSet == null) {
			return null;
		}
		DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, false);
		return ddSet.getAssociatedDDs();
	}

	public void removeDDSet(String name) {
		ddSets.remove(name);
	}

	public Object getKey() {
		return "ddsets";
	}

	public String toChecksumString() {
		return "DDSetContainer: " + ddSets.keySet();
	}

	/**
	 * Takes over the other container's sets; the listeners hear of each removal, addition and
	 * change.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		ddSets = DomainObject.updateCachedMapFromNewMap(ddSets, ((DDSetContainer) domainObject).ddSets, this);
	}
}
