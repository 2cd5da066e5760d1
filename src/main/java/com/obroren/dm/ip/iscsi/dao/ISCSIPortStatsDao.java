package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;

import java.util.Collection;

/**
 * Reads and clears the iSCSI statistics (Obroren_ISCSIStatistics) of an iSCSI port or of one TCP
 * connection.
 */
public interface ISCSIPortStatsDao {
	Collection getStatsForISCSIPort(ISCSIPort iSCSIPort) throws Exception;
	Collection getStatsForTCPConnection(ISCSITCPConnection connection) throws Exception;
	void clearStatistics(ISCSIPort iSCSIPort) throws Exception;
}
