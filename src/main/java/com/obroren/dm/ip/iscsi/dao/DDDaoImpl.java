package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for discovery domains. A domain is an Obroren_DiscoveryDomain instance keyed by
 * Name; its members are Obroren_DiscoveryDomainMember instances (IQN) associated through
 * MemberInDD, and it belongs to the sets that associate it through DDInDDSet. Changes are sent in
 * the iSCSI transaction (ISCSIConfig), then the domain cache is reloaded.
 */
public class DDDaoImpl implements DDDao {

	static final String DD_CLASS = "Obroren_DiscoveryDomain";
	static final String DDSET_CLASS = "Obroren_DiscoveryDomainSet";
	static final String MEMBER_CLASS = "Obroren_DiscoveryDomainMember";
	static final String MEMBER_IN_DD = "MemberInDD";
	static final String DD_IN_DDSET = "DDInDDSet";

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public DDDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	DAO getDao() {
		return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
	}

	/**
	 * The key DTO of an instance named name.
	 */
	static DTO nameDto(String className, String name) {
		Map props = new HashMap();
		props.put("Name", new Property("Name", name));
		return new DtoImpl(className, props);
	}

	/**
	 * Sends the requests in the iSCSI transaction, starting it when none is open, then reloads the
	 * discovery domain cache. Any failure is thrown as a DaoException.
	 */
	static void send(DAO dao, List requests) throws DaoException {
		try {
			ISCSIConfig iscsiConfig = ISCSIConfig.getInstance();
			iscsiConfig.startTransactionIfRequired();
			dao.sendTransactionRequests(iscsiConfig.getTrnsactionID(), requests);
			DDUpdater.getInstance().updateCache();
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	public Collection getAllDDs() throws Exception {
		DAO dao = getDao();
		return DiscoveryDomainFactory.getInstance().createDDs(dao.getAllInstances(DD_CLASS).iterator(), dao);
	}

	public Collection getAllMembersForDD(String ddName) throws Exception {
		return DiscoveryDomainFactory.getInstance().createMembersForDD(ddName, getDao());
	}

	/**
	 * The member's key DTO; its name is its text (a String or an Iqn).
	 */
	private static DTO memberDto(Object member) {
		Map props = new HashMap();
		props.put("IQN", new Property("IQN", member.toString()));
		return new DtoImpl(MEMBER_CLASS, props);
	}

	private void addCreateRequests(DD dd, List requests) {
		DTO ddDto = nameDto(DD_CLASS, dd.getName());
		requests.add(new DaoRequest(OpCode.CREATE_INSTANCE, new Object[] {ddDto}));
		List members = new ArrayList();
		if (dd.getMembers() != null) {
			for (Iterator it = dd.getMembers().iterator(); it.hasNext();) {
				members.add(memberDto(it.next()));
			}
		}
		if (members.size() > 0) {
			requests.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, new Object[] {ddDto, MEMBER_IN_DD, members}));
		}
		for (Iterator it = dd.getAssociatedDDSets().iterator(); it.hasNext();) {
			List ddList = new ArrayList();
			ddList.add(ddDto);
			requests.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,
					new Object[] {nameDto(DDSET_CLASS, ((DDSet) it.next()).getName()), DD_IN_DDSET, ddList}));
		}
	}

	/**
	 * The members that a member list asks for: all but those marked deleted (state 3), by text.
	 */
	private static Collection wantedMembers(Collection members) {
		Collection wanted = new ArrayList();
		if (members != null) {
			for (Iterator it = members.iterator(); it.hasNext();) {
				Object member = it.next();
				if (!(member instanceof DomainObjectI) || ((DomainObjectI) member).getObjectState() != 3) {
					wanted.add(member.toString());
				}
			}
		}
		return wanted;
	}

	/**
	 * Adds the members the domain has and the switch has not, and removes those the switch has and
	 * the domain does not.
	 */
	private void addUpdateRequests(DD dd, List requests) throws Exception {
		DTO ddDto = nameDto(DD_CLASS, dd.getName());
		Collection wanted = wantedMembers(dd.getMembers());
		Collection current = getAllMembersForDD(dd.getName());
		List added = new ArrayList();
		List removed = new ArrayList();
		for (Iterator it = wanted.iterator(); it.hasNext();) {
			Object member = it.next();
			if (!current.contains(member)) {
				added.add(memberDto(member));
			}
		}
		for (Iterator it = current.iterator(); it.hasNext();) {
			Object member = it.next();
			if (!wanted.contains(member)) {
				removed.add(memberDto(member));
			}
		}
		if (removed.size() > 0) {
			requests.add(new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, new Object[] {ddDto, MEMBER_IN_DD, removed}));
		}
		if (added.size() > 0) {
			requests.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, new Object[] {ddDto, MEMBER_IN_DD, added}));
		}
	}

	public void createDomainObject(DomainObjectI domainObject) throws DaoException {
		List requests = new ArrayList();
		addCreateRequests((DD) domainObject, requests);
		send(getDao(), requests);
	}

	public void createDomainObjects(Collection dds) throws DaoException {
		List requests = new ArrayList();
		for (Iterator it = dds.iterator(); it.hasNext();) {
			addCreateRequests((DD) it.next(), requests);
		}
		send(getDao(), requests);
	}

	public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
		List requests = new ArrayList();
		try {
			addUpdateRequests((DD) domainObject, requests);
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
		send(getDao(), requests);
	}

	public void updateDomainObjects(Collection dds) throws DaoException {
		List requests = new ArrayList();
		try {
			for (Iterator it = dds.iterator(); it.hasNext();) {
				addUpdateRequests((DD) it.next(), requests);
			}
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
		send(getDao(), requests);
	}

	public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
		ArrayList dds = new ArrayList();
		dds.add(domainObject);
		removeDomainObjects(dds);
	}

	public void removeDomainObjects(ArrayList dds) throws DaoException {
		List requests = new ArrayList();
		for (Iterator it = dds.iterator(); it.hasNext();) {
			requests.add(new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {nameDto(DD_CLASS, ((DD) it.next()).getName())}));
		}
		send(getDao(), requests);
	}
}
