package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPTunnel;

/**
 * A row of the tunnel table of the FCIP wizard: a copy of the tunnel as read from the switch and
 * its edited version.
 */
class FCIPTunnelTableEntry implements FCIPCfgTableEntry {

	public FCIPTunnel origTunnel = null;

	public FCIPTunnel workTunnel = null;

	public DataObjectStatus status = DataObjectStatus.Init;

	/**
	 * A null tunnel leaves both copies null and the status Init.
	 */
	public FCIPTunnelTableEntry(FCIPTunnel tunnel) {
		if (tunnel != null) {
			origTunnel = (FCIPTunnel) tunnel.clone();
			workTunnel = origTunnel;
			status = DataObjectStatus.Exist;
		}
	}

	public Class getDataObjectType() {
		return FCIPTunnel.class;
	}

	public DataObjectStatus getEntryStatus() {
		return status;
	}

	public Object getNewData() {
		return workTunnel;
	}

	public Object getOldData() {
		return origTunnel;
	}
}
