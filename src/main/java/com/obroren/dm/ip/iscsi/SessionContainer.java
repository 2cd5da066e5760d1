package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All iSCSI sessions of the switch, keyed as Session.getKey, with the views of one initiator,
 * one virtual target or one iSCSI port.
 */
public class SessionContainer extends DomainObject {

	private HashMap sessions;

	public SessionContainer(Collection sessionList) {
		sessions = DomainObject.convertCollectionOfDomainObjectsToMap(sessionList);
	}

	public Collection getSessions() {
		return sessions.values();
	}

	/**
	 * The sessions whose initiator name is the initiator's.
	 */
	public Collection getSessions(ISCSIInitiator initiator) {
		Collection result = new ArrayList();
		for (Iterator it = sessions.values().iterator(); it.hasNext();) {
			Session session = (Session) it.next();
			if (session.getInitiatorName().equals(initiator.getName())) {
				result.add(session);
			}
		}
		return result;
	}

	/**
	 * The sessions whose target name is the virtual target's IQN.
	 */
	public Collection getSessions(VirtualTarget vt) {
		Collection result = new ArrayList();
		for (Iterator it = sessions.values().iterator(); it.hasNext();) {
			Session session = (Session) it.next();
			if (session.getTargetName().equals(vt.getIqnName())) {
				result.add(session);
			}
		}
		return result;
	}

	/**
	 * The sessions through the port, as the port reads them from the switch.
	 */
	public Collection getSessions(ISCSIPort port) {
		Map portSessions = port.getSessions(true);
		return portSessions == null ? null : portSessions.values();
	}

	public Object getKey() {
		return "sessions";
	}

	public String toChecksumString() {
		return "SessionContainer: " + sessions.keySet();
	}

	/**
	 * Takes over the other container's sessions; the listeners hear of each removal, addition and
	 * change.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		sessions = DomainObject.updateCachedMapFromNewMap(sessions, ((SessionContainer) domainObject).sessions, this);
	}
}
