package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * One member of a discovery domain: an iSCSI qualified name. Two members with the same name are
 * equal; the object state tells whether it is added to (1) or deleted from (3) its domain.
 */
public class Iqn extends DomainObject {

	private String name;

	public Iqn(Object name) {
		this.name = name.toString();
	}

	public Object getKey() {
		return name;
	}

	public String toChecksumString() {
		return name;
	}

	public void updateFrom(DomainObjectI domainObject) {
		name = domainObject.toString();
	}

	public String toString() {
		return name;
	}
}
