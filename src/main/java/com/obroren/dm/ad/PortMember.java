/*
 * A port member identified by switch domain ID and port number, with optional slot, port, type and
 * name details and trunk area data read from the current switch. Ordering and equality use domain
 * ID and then port number; the other fields play no part.
 */
package com.obroren.dm.ad;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;

public class PortMember extends BaseADMember {
	private int domainId;
	private int portNumber;
	/**
	 * -1 marks slot, port and trunk area ID as unset.
	 */
	private int slot = -1;
	private int port = -1;
	private String portType;
	private String portName;
	private int trunkAreaId = -1;
	private boolean isIndexSameAsTrunkGroupIndex = false;

	public PortMember(int domainId, int portNumber) {
		this(domainId, portNumber, false, false, false, false);
		// Only this two-argument constructor looks up trunk area data; the six-argument one leaves
		// trunkAreaId at -1 and the flag false.
		checkIsTAPresent(portNumber);
	}

	public PortMember(int domainId, int portNumber, boolean controllable, boolean direct, boolean implicit,
			boolean online) {
		super(ADMemberType.PORT, controllable, direct, implicit, online);

		this.domainId = domainId;
		this.portNumber = portNumber;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public int getDomainId() {
		return domainId;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	@Override
	public int getMemberType() {
		return 7;
	}

	@Override
	public int compareTo(Object o) {
		if (o instanceof PortMember) {
			PortMember m = (PortMember) o;

			// Domain ID decides first, so domain 2 port 9 sorts before domain 3 port 0.
			int val = (domainId > m.domainId) ? 1 : ((domainId < m.domainId) ? -1 : 0);

			if (val != 0)
				return val;

			return (portNumber > m.portNumber) ? 1 : ((portNumber < m.portNumber) ? -1 : 0);
		}
		// Any other type, null included, gives -1 and so is never equal.
		return -1;
	}

	@Override
	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}

	@Override
	public String toString() {
		return "PortMember[domainId=" + domainId + ", portNumber=" + portNumber + super.toString() + "]";
	}

	@Override
	public int hashCode() {
		// XOR of the two keys gives equal members the same hash, but distinct members can collide:
		// domain 1 port 2 and domain 3 port 0 both give 3.
		return domainId ^ portNumber;
	}

	public int getTAId() {
		return this.trunkAreaId;
	}

	public void checkIsTAPresent(int portIndex) {
		// The port is looked up by index on the switch that AdvSwitchFactory returns, and the
		// trunk fields change only when that port exists and reports a trunk area.
		Port port = AdvSwitchFactory.getInstance().getSwitch(false).getPort(portIndex);

		if (port != null && port.isTrunkAreaPresent()) {
			this.trunkAreaId = port.getTrunkAreaId();
			this.isIndexSameAsTrunkGroupIndex = port.isIndexSameAsTrunkGroupIndex();
		}

	}

	public boolean isIndexSameAsTrunkGroupIndex() {
		return isIndexSameAsTrunkGroupIndex;
	}
}
