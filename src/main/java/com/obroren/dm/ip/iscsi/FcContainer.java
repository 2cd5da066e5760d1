/*
 * Wraps a HashMap of FC targets with lookup, add, remove and sorted key iteration; updateFrom
 * merges a fresh container into this one, so the same object serves across refreshes.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * FC target ports, keyed by port WWN.
 */
public class FcContainer extends DomainObject {

	private HashMap fcTargets;

	/**
	 * @param fcTargetList the targets; null for none
	 */
	public FcContainer(Collection fcTargetList) {
		fcTargets = DomainObject.convertCollectionOfDomainObjectsToMap(fcTargetList);
	}

	public Collection getFcTargets() {
		// A live view of the map's values: removing through it removes from the container.
		return fcTargets.values();
	}

	/**
	 * The port WWNs in their natural order.
	 */
	public Iterator getFcTargetKeys() {
		// Copies the keys into a TreeSet, so they come out sorted and later changes to the map
		// don't disturb the iteration.
		return new TreeSet(fcTargets.keySet()).iterator();
	}

	public FCTarget getFCTarget(String portWWN) {
		return (FCTarget) fcTargets.get(portWWN);
	}

	public boolean contains(String portWWN) {
		return fcTargets.containsKey(portWWN);
	}

	public void addFcTarget(FCTarget fcTarget) {
		// Stored under getKey(), which must equal the port WWN for getFCTarget and contains to
		// find the target.
		fcTargets.put(fcTarget.getKey(), fcTarget);
	}

	public void removeFcTarget(Object portWWN) {
		fcTargets.remove(portWWN);
	}

	public int getSize() {
		return fcTargets.size();
	}

	public Object getKey() {
		return "fctargets";
	}

	public String toChecksumString() {
		return "FcContainer: " + fcTargets.keySet();
	}

	public void updateFrom(DomainObjectI domainObject) {
		fcTargets = DomainObject.updateCachedMapFromNewMap(fcTargets, ((FcContainer) domainObject).fcTargets, this);
	}
}
