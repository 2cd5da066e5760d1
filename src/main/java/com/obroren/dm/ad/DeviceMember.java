/*
 * A device member keyed by a WWN, with optional port and node WWN strings, a symbolic name, and
 * the domain and port it is attached to; ordering, equality and hashing use only the WWN.
 */
package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;

public class DeviceMember extends BaseADMember {
	private WWN wwn;
	private String portWwn;
	private String nodeWwn;
	private String symbolicNodeName;
	/**
	 * -1 marks the attachment domain as not yet known, as it does for portConnectedTo; only the
	 * setters change them.
	 */
	private int domainConnectedTo = -1;
	private int portConnectedTo = -1;

	private boolean isInitiator;

	public DeviceMember(String wwn) {
		// The text is parsed by WWN.fromString, and all four base flags start false.
		this(WWN.fromString(wwn), false, false, false, false);
	}

	public DeviceMember(WWN wwn) {
		this(wwn, false, false, false, false);
	}

	public DeviceMember(WWN wwn, boolean controllable, boolean direct, boolean implicit, boolean online) {
		super(ADMemberType.DEVICE, controllable, direct, implicit, online);
		this.wwn = wwn;
	}

	public WWN getWwn() {
		return wwn;
	}

	public int getDomainConnectedTo() {
		return domainConnectedTo;
	}

	public void setDomainConnectedTo(int domainConnectedTo) {
		this.domainConnectedTo = domainConnectedTo;
	}

	public boolean isInitiator() {
		return isInitiator;
	}

	public void setInitiator(boolean isInitiator) {
		this.isInitiator = isInitiator;
	}

	public String getNodeWwn() {
		return nodeWwn;
	}

	public void setNodeWwn(String nodeWwn) {
		this.nodeWwn = nodeWwn;
	}

	public int getPortConnectedTo() {
		return portConnectedTo;
	}

	public void setPortConnectedTo(int portConnectedTo) {
		this.portConnectedTo = portConnectedTo;
	}

	public String getPortWwn() {
		return portWwn;
	}

	public void setPortWwn(String portWwn) {
		this.portWwn = portWwn;
	}

	public String getSymbolicNodeName() {
		return symbolicNodeName;
	}

	public void setSymbolicNodeName(String symbolicNodeName) {
		this.symbolicNodeName = symbolicNodeName;
	}

	@Override
	public int getMemberType() {
		return 9;
	}

	@Override
	public int compareTo(Object o) {
		if (o instanceof DeviceMember) {
			DeviceMember m = (DeviceMember) o;

			// Compares the WWN string forms, so two members with the same WWN text compare as
			// equal whatever their other fields hold.
			return wwn.toString().compareTo(m.getWwn().toString());
		}

		// Any other object, null included, gives -1, so equals returns false for it.
		return -1;
	}

	@Override
	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}

	@Override
	public int hashCode() {
		return wwn.hashCode();
	}

	@Override
	public String toString() {
		return "DeviceMember[wwn=" + wwn + super.toString() + "]";
	}
}
