package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The CHAP records of the switch, keyed by user name.
 */
public class CHAPContainer extends DomainObject {

	private HashMap chapRecords;

	public CHAPContainer(Collection chapList) {
		chapRecords = DomainObject.convertCollectionOfDomainObjectsToMap(chapList);
	}

	public HashMap getAllCHAPRecords() {
		return chapRecords;
	}

	public int getCHAPCount() {
		return chapRecords.size();
	}

	public Object getKey() {
		return "chap";
	}

	public String toChecksumString() {
		return "CHAPContainer: " + chapRecords.keySet();
	}

	/**
	 * Takes over the other container's records; the listeners hear of each removal, addition and
	 * change.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		chapRecords = DomainObject.updateCachedMapFromNewMap(chapRecords, ((CHAPContainer) domainObject).chapRecords, this);
	}
}
