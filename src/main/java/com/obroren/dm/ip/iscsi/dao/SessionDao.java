/*
 * Declares session reads, all or by initiator, virtual target or port, the TCP connections of one
 * session, and writes that clear a session's counters or delete sessions, either a given
 * collection or all of them for an untyped object.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;

/**
 * Data access for iSCSI sessions (Obroren_ISCSISession) and their TCP connections.
 */
public interface SessionDao {
	Collection getAllSessions() throws Exception;
	Collection getSessionsForInitiator(ISCSIInitiator iSCSIInitiator) throws Exception;
	Collection getSessionsForVT(VirtualTarget vt) throws Exception;
	Collection getSessionsForISCSIPort(ISCSIPort iSCSIPort) throws Exception;
	Collection getIscsiTCPConnections(Session session) throws Exception;
	void clearStatisticsCounter(Session session) throws Exception;
	void deleteSessions(Collection sessionColl) throws Exception;
	void deleteAllSessions(Object obj) throws Exception;
}
