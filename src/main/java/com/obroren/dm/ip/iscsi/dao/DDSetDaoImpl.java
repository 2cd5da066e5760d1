/*
 * Builds request lists for creating, updating, editing, enabling and deleting discovery domain
 * sets, then hands each list to DDDaoImpl.send, which runs it in the iSCSI transaction and reloads
 * the domain cache. Reads go through DiscoveryDomainFactory with a DAO fetched for that call. An
 * update reads the domains the switch reports for the set and compares their names with the local
 * set's domains. Each public write method builds a single list, so a batch call makes one send and
 * one cache reload.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Data access for discovery domain sets: Obroren_DiscoveryDomainSet instances keyed by Name, with
 * Enable 1 for the enabled (effective) set, whose domains are associated through DDInDDSet.
 * Changes are sent in the iSCSI transaction as DDDaoImpl sends them.
 */
public class DDSetDaoImpl implements DDSetDao {

	/**
	 * Kept only to be passed to DaoFactory on each getDao call.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public DDSetDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	private DAO getDao() {
		return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
	}

	public Collection getAllDDSets() throws Exception {
		DAO dao = getDao();
		// The factory builds DDSet objects from every set instance and is given the same DAO for
		// any further reads.
		return DiscoveryDomainFactory.getInstance().createDDSets(dao.getAllInstances(DDDaoImpl.DDSET_CLASS).iterator(), dao);
	}

	public Collection getAllDDsForDDSet(DDSet ddSet) throws Exception {
		// Only the set's name is used as the key.
		return DiscoveryDomainFactory.getInstance().createAssociatedDDsForDDSet(ddSet.getName(), getDao());
	}

	private static List ddDtos(Collection dds) {
		List dtos = new ArrayList();
		for (Iterator it = dds.iterator(); it.hasNext();) {
			// Each DTO carries only the domain's Name key, so the association requests name
			// domains without their members.
			dtos.add(DDDaoImpl.nameDto(DDDaoImpl.DD_CLASS, ((DD) it.next()).getName()));
		}
		return dtos;
	}

	/**
	 * Sets Enable from the set's status.
	 */
	private static DaoRequest enableRequest(DDSet ddSet) {
		DTO dto = DDDaoImpl.nameDto(DDDaoImpl.DDSET_CLASS, ddSet.getName());
		// Enable is "1" when the set is enabled and "0" otherwise; the Name key stays in the DTO
		// so SET_INSTANCE addresses this set.
		dto.getProperties().put("Enable", new Property("Enable", ddSet.isEnabled() ? "1" : "0"));
		return new DaoRequest(OpCode.SET_INSTANCE, new Object[] {dto});
	}

	/**
	 * Removes the domains in removed from the set and adds those in added.
	 */
	private static void addEditRequests(DDSet ddSet, Collection removed, Collection added, List requests) {
		DTO setDto = DDDaoImpl.nameDto(DDDaoImpl.DDSET_CLASS, ddSet.getName());
		// The delete is queued before the create; a null or empty collection adds no request, so
		// both empty adds nothing.
		if (removed != null && removed.size() > 0) {
			requests.add(new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES,
					new Object[] {setDto, DDDaoImpl.DD_IN_DDSET, ddDtos(removed)}));
		}
		if (added != null && added.size() > 0) {
			requests.add(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,
					new Object[] {setDto, DDDaoImpl.DD_IN_DDSET, ddDtos(added)}));
		}
	}

	/**
	 * Adds the domains the set holds (all but those marked deleted, state 3) and the switch's set
	 * has not, removes those the switch's set has and this one does not, and sets Enable.
	 */
	private void addUpdateRequests(DDSet ddSet, List requests) throws Exception {
		// With no associated-domain map only the Enable request is added.
		if (ddSet.getAssociatedDDs() != null) {
			Collection wanted = new ArrayList();
			// wanted holds the names of local domains not in state 3.
			for (Iterator it = ddSet.getAssociatedDDs().values().iterator(); it.hasNext();) {
				DD dd = (DD) it.next();
				if (dd.getObjectState() != 3) {
					wanted.add(dd.getName());
				}
			}
			Collection current = new ArrayList();
			// current holds the names of the domains the switch reports for this set.
			for (Iterator it = getAllDDsForDDSet(ddSet).iterator(); it.hasNext();) {
				current.add(((DD) it.next()).getName());
			}
			Collection removed = new ArrayList();
			Collection added = new ArrayList();
			// Only domains in the local map are classified: with A in state 3 and B in the map,
			// and A and C on the switch, A is removed, B is added and C is left as it is.
			for (Iterator it = ddSet.getAssociatedDDs().values().iterator(); it.hasNext();) {
				DD dd = (DD) it.next();
				if (!wanted.contains(dd.getName()) && current.contains(dd.getName())) {
					removed.add(dd);
				} else if (wanted.contains(dd.getName()) && !current.contains(dd.getName())) {
					added.add(dd);
				}
			}
			addEditRequests(ddSet, removed, added, requests);
		}
		// Enable is always sent, so an update with no domain change still writes the status.
		requests.add(enableRequest(ddSet));
	}

	private void addCreateRequests(DDSet ddSet, List requests) {
		// The set is created before its associations so the requests that follow can name it.
		requests.add(new DaoRequest(OpCode.CREATE_INSTANCE,
				new Object[] {DDDaoImpl.nameDto(DDDaoImpl.DDSET_CLASS, ddSet.getName())}));
		if (ddSet.getAssociatedDDs() != null) {
			// All domains in the map are added to the new set; nothing is removed.
			addEditRequests(ddSet, null, ddSet.getAssociatedDDs().values(), requests);
		}
	}

	public void createDomainObject(DomainObjectI domainObject) throws DaoException {
		List requests = new ArrayList();
		addCreateRequests((DDSet) domainObject, requests);
		DDDaoImpl.send(getDao(), requests);
	}

	public void createDomainObjects(Collection ddSets) throws DaoException {
		List requests = new ArrayList();
		for (Iterator it = ddSets.iterator(); it.hasNext();) {
			addCreateRequests((DDSet) it.next(), requests);
		}
		DDDaoImpl.send(getDao(), requests);
	}

	/**
	 * The caller's lists are used as given, without reading the switch, and no Enable request is
	 * sent.
	 */
	public void editDomainObject(DDSet ddSet, Collection removed, Collection added) throws DaoException {
		List requests = new ArrayList();
		addEditRequests(ddSet, removed, added, requests);
		DDDaoImpl.send(getDao(), requests);
	}

	public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
		List requests = new ArrayList();
		try {
			// Reading the switch's domains can throw; it is wrapped before send, so nothing is
			// sent on failure.
			addUpdateRequests((DDSet) domainObject, requests);
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
		DDDaoImpl.send(getDao(), requests);
	}

	public void updateDomainObjects(Collection ddSets) throws DaoException {
		List requests = new ArrayList();
		try {
			for (Iterator it = ddSets.iterator(); it.hasNext();) {
				// A failure on any set stops the loop, and no request is sent for any of them.
				addUpdateRequests((DDSet) it.next(), requests);
			}
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
		DDDaoImpl.send(getDao(), requests);
	}

	/**
	 * Enables or disables the set, without changing its domains.
	 */
	public void setEffectiveDDSet(DDSet ddSet, boolean enable) throws DaoException {
		// The status is set before enableRequest reads it; the object keeps the new status even if
		// send fails.
		ddSet.setStatus(enable);
		List requests = new ArrayList();
		requests.add(enableRequest(ddSet));
		DDDaoImpl.send(getDao(), requests);
	}

	public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
		ArrayList ddSets = new ArrayList();
		// Wrapping in a list lets single and batch removal share one path.
		ddSets.add(domainObject);
		removeDomainObjects(ddSets);
	}

	public void removeDomainObjects(ArrayList ddSets) throws DaoException {
		List requests = new ArrayList();
		for (Iterator it = ddSets.iterator(); it.hasNext();) {
			// Each request carries only the set's Name key; no domain requests are built.
			requests.add(new DaoRequest(OpCode.DELETE_INSTANCE,
					new Object[] {DDDaoImpl.nameDto(DDDaoImpl.DDSET_CLASS, ((DDSet) it.next()).getName())}));
		}
		DDDaoImpl.send(getDao(), requests);
	}
}
