package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The discovery domains of the switch, keyed by name.
 */
public class DDContainer extends DomainObject {

	private HashMap dds;

	public DDContainer(Collection ddList) {
		dds = DomainObject.convertCollectionOfDomainObjectsToMap(ddList);
	}

	public HashMap getDDs() {
		return dds;
	}

	public DD getDD(String name) {
		return (DD) dds.get(name);
	}

	public int getDDCount() {
		return dds.size();
	}

	/**
	 * The sets the named domain belongs to; empty for an unknown domain.
	 */
	public Collection getAllDDSetsForDD(String name) {
		DD dd = getDD(name);
		return dd == null ? new ArrayList() : dd.getAssociatedDDSets();
	}

	public void removeDD(String name) {
		dds.remove(name);
	}

	public Object getKey() {
		return "dds";
	}

	public String toChecksumString() {
		return "DDContainer: " + dds.keySet();
	}

	/**
	 * Takes over the other container's domains; the listeners hear of each removal, addition and
	 * change.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		dds = DomainObject.updateCachedMapFromNewMap(dds, ((DDContainer) domainObject).dds, this);
	}
}
