package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;

/**
 * Reads the IP routes of its GigE port again.
 */
public class IPRouteRefresher extends AbstractRefresher {

	public void doRefreshTask() {
		((GigEPort) getDomainObject()).getIPRoutes(true);
	}
}
