package com.obroren.dm.ip.iscsi;

/**
 * Whether the iSCSI blade in a slot redirects iSCSI connections to its other ports.
 */
public class ConnectionRedirectionCapability {

	private int slotNumber;
	private boolean enabled;

	public ConnectionRedirectionCapability(int slotNumber, boolean enabled) {
		this.slotNumber = slotNumber;
		this.enabled = enabled;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public boolean isConnectionRedirectionEnabled() {
		return enabled;
	}
}
