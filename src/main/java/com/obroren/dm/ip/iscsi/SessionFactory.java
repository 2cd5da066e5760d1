package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.SessionDao;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;

/**
 * Builds iSCSI sessions and their TCP connections from the switch's instances, and caches the
 * container of all sessions. A failed read is attached to the container as an error.
 */
public class SessionFactory {

	private static SessionFactory instance = null;
	private SessionContainer sessionContainer;
	private SessionDao sessionDao;

	public static SessionFactory getInstance() {
		if (instance == null) {
			instance = new SessionFactory();
		}
		return instance;
	}

	private SessionFactory() {
		sessionDao = new SessionDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	public SessionDao getSessionDao() {
		return sessionDao;
	}

	/**
	 * Reads all sessions on the first call or when refresh is true; the container already handed
	 * out is updated in place.
	 */
	public SessionContainer getSessionContainer(boolean refresh) {
		if (refresh || sessionContainer == null) {
			try {
				SessionContainer newContainer = new SessionContainer(sessionDao.getAllSessions());
				if (sessionContainer == null) {
					sessionContainer = newContainer;
				} else {
					sessionContainer.updateFrom(newContainer);
				}
				sessionContainer.clearAllErrors();
			} catch (Exception ex) {
				if (sessionContainer == null) {
					sessionContainer = new SessionContainer(new ArrayList());
				}
				sessionContainer.addError(new ErrorInfo(SessionContainer.class.getName(), "", false, ex));
			}
		}
		return sessionContainer;
	}

	public static Session createSession(DTO dto) {
		return new Session(dto);
	}

	public static ISCSITCPConnection createTCPConnection(DTO dto, Session session) {
		return new ISCSITCPConnection(dto, session);
	}

	/**
	 * Reads the TCP connections of the session, with their statistics, into the session.
	 */
	public static void getTCPConnections(Session session) throws Exception {
		session.setIscsiTCPConnections(getInstance().sessionDao.getIscsiTCPConnections(session));
	}
}
