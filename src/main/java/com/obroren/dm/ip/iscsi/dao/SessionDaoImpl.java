/*
 * Reads iSCSI sessions and their TCP connections from the data store, and issues requests that
 * clear session counters or delete sessions. Sessions are located by walking named associations
 * from an initiator, virtual target or port record, or by fetching every session instance. Each
 * result record becomes a Session through SessionFactory. Connections found for a session also get
 * their statistics attached through ISCSIPortStatsDaoImpl. The three constructor fields are shared
 * by every method, and each method obtains its own DAO from DaoFactory with them.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data access methods for iSCSI sessions.
 */

public class SessionDaoImpl implements SessionDao {

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public SessionDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	public Collection getAllSessions() throws Exception {

		Collection sessionColl = new ArrayList();
		DaoFactory daoFactory = DaoFactory.getInstance();
		DAO dao = daoFactory.getDao(sessionContext, ds, responseFilter);

		// The start and stop calls share a label, so this one times only the data request and the
		// next pair times only the object building.
		WTLogger.startTimer("CAL Request for iSCSI Sessions");

		Collection dtoColl = dao.getAllInstances("Obroren_ISCSISession");

		WTLogger.stopTimer("CAL Request for iSCSI Sessions");

		Iterator iter = dtoColl.iterator();

		WTLogger.startTimer("Building All iSCSI Session objects");

		while (iter.hasNext()) {

			DTO dto = (DTO) iter.next();

			Session session = SessionFactory.createSession(dto);

			sessionColl.add(session);
		}

		WTLogger.stopTimer("Building All iSCSI Session objects");

		return sessionColl;
	}

	public Collection getSessionsForInitiator(ISCSIInitiator iSCSIInitiator)
			throws Exception {

		Collection sessionColl = new ArrayList();

		// A null initiator yields an empty collection, unlike the port properties lookup in the
		// other DAO, which returns null.
		if (iSCSIInitiator != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			HashMap props = new HashMap();
			// The initiator record is keyed by its name alone, and the association named below
			// leads from it to its sessions.
			Property initiatorNameProp = new Property("InitiatorName", iSCSIInitiator
					.getName());

			props.put(initiatorNameProp.getName(), initiatorNameProp);

			Collection dtoColl = dao.getAllAssociatedInstances(new DtoImpl(
					"Obroren_ISCSIInitiator", props),
					"ISCSISessionForInitiator");

			Iterator iter = dtoColl.iterator();

			while (iter.hasNext()) {

				DTO dto = (DTO) iter.next();

				Session session = SessionFactory.createSession(dto);

				sessionColl.add(session);
			}
		}

		return sessionColl;
	}

	public Collection getSessionsForVT(VirtualTarget vt) throws Exception {

		Collection sessionColl = new ArrayList();

		if (vt != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			HashMap props = new HashMap();
			// The virtual target is keyed by its IQN name, stored under the property "Name".
			Property nameProp = new Property("Name", vt.getIqnName());

			props.put(nameProp.getName(), nameProp);

			Collection dtoColl = dao.getAllAssociatedInstances(new DtoImpl(
					"Obroren_ISCSIVirtualTarget", props),
					"ISCSISessionsOfISCSIVT");

			Iterator iter = dtoColl.iterator();

			while (iter.hasNext()) {

				DTO dto = (DTO) iter.next();

				Session session = SessionFactory.createSession(dto);

				sessionColl.add(session);
			}
		}

		return sessionColl;
	}

	public Collection getSessionsForISCSIPort(ISCSIPort iSCSIPort)
			throws Exception {

		Collection sessionColl = new ArrayList();

		if (iSCSIPort != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			HashMap props = new HashMap();

			// This uses the same slot and port key as the port properties lookup, so both address
			// the same Obroren_ISCSIPort instance.
			Property slotNumKeyProp = new Property("Slot", String
					.valueOf(iSCSIPort.getSlot().getSlotNumber()));
			Property portNumKeyProp = new Property("ISCSIPort", String
					.valueOf(iSCSIPort.getPortNumber()));

			props.put(slotNumKeyProp.getName(), slotNumKeyProp);
			props.put(portNumKeyProp.getName(), portNumKeyProp);

			Collection dtoColl = dao.getAllAssociatedInstances(new DtoImpl(
					"Obroren_ISCSIPort", props),
					"iSCSISessionsFromPort");

			Iterator iter = dtoColl.iterator();

			while (iter.hasNext()) {

				DTO dto = (DTO) iter.next();

				Session session = SessionFactory.createSession(dto);

				sessionColl.add(session);
			}
		}

		return sessionColl;
	}

	public Collection getIscsiTCPConnections(Session session) throws Exception {

		Collection iscsiTcpConneColl = new ArrayList();

		if (session != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			HashMap props = new HashMap();
			// A session is keyed by three values: initiator name, target name and the initiator
			// session ID, which is wrapped in a Long.
			Property initiatorNameProp = new Property("InitiatorName",
					session.getInitiatorName());
			Property targetNameProp = new Property("TargetName",
					session.getTargetName());
			Property isidProp = new Property("ISID", new Long(session
					.getInitiatorSessionID()));

			props.put(initiatorNameProp.getName(), initiatorNameProp);
			props.put(targetNameProp.getName(), targetNameProp);
			props.put(isidProp.getName(), isidProp);

			Collection dtoColl = dao.getAllAssociatedInstances(new DtoImpl(
					"Obroren_ISCSISession", props),
					"ConnectionDetailsForSession");

			Iterator iter = dtoColl.iterator();

			while (iter.hasNext()) {
				DTO dto = (DTO) iter.next();

				ISCSITCPConnection tcpConnection = SessionFactory
						.createTCPConnection(dto, session);

				// The connection is added before the null check, so statistics are looked up only
				// for non-null connections.
				iscsiTcpConneColl.add(tcpConnection);

				if (tcpConnection != null) {
					// Get the statistics for this connection
					ISCSIPortStatsDao iScsiPortStatsDao = new ISCSIPortStatsDaoImpl(
							sessionContext, ds, responseFilter);

					tcpConnection.setISCSIPortStats(iScsiPortStatsDao
							.getStatsForTCPConnection(tcpConnection));
				}

			}// while
		}

		return iscsiTcpConneColl;
	}

	/**
	 * Sends the full three-part session key plus a clear flag through setObject rather than a
	 * delete; a null session does nothing.
	 */
	public void clearStatisticsCounter(Session session) throws Exception {

		if (session != null) {
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			Map propMap = new HashMap();

			Property initNameProp = new Property("InitiatorName", session
					.getInitiatorName());
			Property targetNameProp = new Property("TargetName", session
					.getTargetName());
			Property isidProp = new Property("ISID", new Long(session
					.getInitiatorSessionID()));
			// ClearParams = 1 requests the session counters to be cleared
			Property clearParamProp = new Property("ClearParams", new Integer(1));

			propMap.put(initNameProp.getName(), initNameProp);
			propMap.put(targetNameProp.getName(), targetNameProp);
			propMap.put(isidProp.getName(), isidProp);
			propMap.put(clearParamProp.getName(), clearParamProp);

			DTO sessionDTO = new DtoImpl("Obroren_ISCSISession", propMap);

			dao.setObject(sessionDTO);

		}// if
	}

	/**
	 * Builds one DELETE_INSTANCE request per session and sends them all in a single sendRequests
	 * call. A null collection sends nothing, while an empty one still sends an empty list. Every
	 * element must be a Session, or the cast throws ClassCastException.
	 */
	public void deleteSessions(Collection sessionColl) throws Exception {

		if (sessionColl != null) {

			ArrayList requestsList = new ArrayList();
			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);
			Iterator iter = sessionColl.iterator();

			while (iter.hasNext()) {

				Session session = (Session) iter.next();

				// Unlike the other session lookups, this key holds only the initiator and target
				// names, with no ISID.
				Map propMap = new HashMap();
				Property initiatorNameProp = new Property("InitiatorName",
						session.getInitiatorName());
				Property targetNameProp = new Property("TargetName", session
						.getTargetName());

				propMap.put(initiatorNameProp.getName(), initiatorNameProp);
				propMap.put(targetNameProp.getName(), targetNameProp);

				DTO sessionDTO = new DtoImpl("Obroren_ISCSISession", propMap);

				Object[] args = { sessionDTO };
				DaoRequest deleteSessionRequest = new DaoRequest(
						OpCode.DELETE_INSTANCE, args);
				requestsList.add(deleteSessionRequest);

			}

			dao.sendRequests(requestsList);
		}
	}

	/**
	 * The object must be an ISCSIInitiator or a VirtualTarget. Its IQN name becomes the single key
	 * property, under InitiatorName or TargetName. For any other type iqnNameProperty stays null,
	 * and the put below throws NullPointerException.
	 */
	public void deleteAllSessions(Object obj) throws Exception {

		if (obj != null) {

			DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds,
					responseFilter);

			Map propMap = new HashMap();
			Property iqnNameProperty = null;

			if (obj instanceof ISCSIInitiator) {
				iqnNameProperty = new Property("InitiatorName",
						((ISCSIInitiator) obj).getName());
			} else if (obj instanceof VirtualTarget) {
				iqnNameProperty = new Property("TargetName",
						((VirtualTarget) obj).getIqnName());
			}

			propMap.put(iqnNameProperty.getName(), iqnNameProperty);

			// The session record carries just the one name, so the delete is addressed by
			// initiator or by target alone.
			DTO sessionDTO = new DtoImpl("Obroren_ISCSISession", propMap);

			dao.deleteObject(sessionDTO);
		}
	}
}
