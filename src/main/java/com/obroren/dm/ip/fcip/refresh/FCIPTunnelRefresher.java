package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.fcip.FCIPGigEPort;

/**
 * Reads the FCIP tunnels of its GigE port again.
 */
public class FCIPTunnelRefresher extends AbstractRefresher {

	public void doRefreshTask() {
		((FCIPGigEPort) getDomainObject()).getFCIPTunnels(true);
	}
}
