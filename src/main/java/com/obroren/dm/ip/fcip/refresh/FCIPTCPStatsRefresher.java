package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.fcip.FCIPTunnelStatistics;

/**
 * Reads the TCP statistics of its FCIP tunnel again.
 */
public class FCIPTCPStatsRefresher extends AbstractRefresher {

	public void doRefreshTask() {
		((FCIPTunnelStatistics) getDomainObject()).refresh();
	}
}
