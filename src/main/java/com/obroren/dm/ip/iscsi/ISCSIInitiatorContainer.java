/*
 * Holds the initiators in a HashMap built from the given list and, on refresh, merges a newer
 * container's map into this one through updateFrom, so the same container object serves across
 * reads.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The iSCSI initiators known to the switch, keyed by IQN.
 */
public class ISCSIInitiatorContainer extends DomainObject {

	private HashMap initiators;

	public ISCSIInitiatorContainer(Collection initiatorList) {
		initiators = DomainObject.convertCollectionOfDomainObjectsToMap(initiatorList);
	}

	public Collection getISCSIInitiators() {
		// A live view of the map's values, in no fixed order.
		return initiators.values();
	}

	public ISCSIInitiator getISCSIInitiator(String name) {
		return (ISCSIInitiator) initiators.get(name);
	}

	public Object getKey() {
		return "initiators";
	}

	public String toChecksumString() {
		return "ISCSIInitiatorContainer: " + initiators.keySet();
	}

	public void updateFrom(DomainObjectI domainObject) {
		initiators = DomainObject.updateCachedMapFromNewMap(initiators, ((ISCSIInitiatorContainer) domainObject).initiators, this);
	}
}
