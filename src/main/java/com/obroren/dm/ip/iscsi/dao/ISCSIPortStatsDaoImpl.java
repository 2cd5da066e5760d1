/*
 * Reads statistics by building the key DTO of a port or a TCP connection and asking a DAO for the
 * instances reached through the matching association, wrapping each as ISCSIPortStats. Clearing
 * writes a flag property on the port instead. Each call fetches its own DAO with the stored
 * session, data source and filter.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The statistics of a port are the Obroren_ISCSIStatistics instances associated with its
 * Obroren_ISCSIPort instance (keyed by Slot and ISCSIPort, as for its properties and sessions);
 * those of a TCP connection are associated with its Obroren_ISCSIConnection instance. Clearing
 * sets ClearParams=1 on the port, as clearing a session's counters does on the session.
 */
public class ISCSIPortStatsDaoImpl implements ISCSIPortStatsDao {

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public ISCSIPortStatsDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Slot and port become decimal text, e.g. slot 2 port 5 gives Slot "2" and ISCSIPort "5"; the
	 * map is returned mutable so callers can add keys.
	 */
	private HashMap getPortKey(int slot, int port) {
		HashMap props = new HashMap();
		props.put("Slot", new Property("Slot", String.valueOf(slot)));
		props.put("ISCSIPort", new Property("ISCSIPort", String.valueOf(port)));
		return props;
	}

	private Collection getStats(DTO keyDto, String association) throws Exception {
		DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
		Collection statsColl = new ArrayList();
		// An empty association yields an empty collection, in the DAO's order.
		for (Iterator it = dao.getAllAssociatedInstances(keyDto, association).iterator(); it.hasNext();) {
			statsColl.add(new ISCSIPortStats((DTO) it.next()));
		}
		return statsColl;
	}

	public Collection getStatsForISCSIPort(ISCSIPort iSCSIPort) throws Exception {
		return getStats(new DtoImpl("Obroren_ISCSIPort",
				getPortKey(iSCSIPort.getSlotNumber(), iSCSIPort.getPortNumber())), "ISCSIStatsOfPort");
	}

	public Collection getStatsForTCPConnection(ISCSITCPConnection connection) throws Exception {
		// The connection key extends the port key with the session's initiator, target and ISID
		// and the TCP port; ISID is passed as a Long, the others as text.
		HashMap props = getPortKey(connection.getSlotNum(), connection.getSwitchPortNum());
		props.put("InitiatorName", new Property("InitiatorName", connection.getSession().getInitiatorName()));
		props.put("TargetName", new Property("TargetName", connection.getSession().getTargetName()));
		props.put("ISID", new Property("ISID", new Long(connection.getSession().getInitiatorSessionID())));
		props.put("TCPPort", new Property("TCPPort", String.valueOf(connection.getTCPPort())));
		return getStats(new DtoImpl("Obroren_ISCSIConnection", props), "ISCSIStatsOfConnection");
	}

	public void clearStatistics(ISCSIPort iSCSIPort) throws Exception {
		DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
		HashMap props = getPortKey(iSCSIPort.getSlotNumber(), iSCSIPort.getPortNumber());
		// ClearParams is an Integer 1, sent beside the port key alone, so setObject addresses only
		// that port.
		props.put("ClearParams", new Property("ClearParams", new Integer(1)));
		dao.setObject(new DtoImpl("Obroren_ISCSIPort", props));
	}
}
