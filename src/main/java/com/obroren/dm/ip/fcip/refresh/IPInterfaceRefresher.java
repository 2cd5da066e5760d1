package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;

/**
 * Reads the IP interfaces of its GigE port again.
 */
public class IPInterfaceRefresher extends AbstractRefresher {

	public void doRefreshTask() {
		((GigEPort) getDomainObject()).getIPInterfaces(true);
	}
}
