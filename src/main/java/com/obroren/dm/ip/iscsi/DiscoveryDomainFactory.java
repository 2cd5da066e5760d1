/*
 * Loads discovery domain sets, discovery domains and their members through two DAOs built from the
 * session, and caches them in one shared factory instance. The container getters fetch once and
 * then return the cached container until a refresh is asked for. New results are merged into the
 * existing container with updateFrom, so callers that already hold it see the update. A failed
 * fetch is stored as an ErrorInfo on the container or object instead of being thrown, and a later
 * successful fetch clears it. The create methods turn DTOs into DDSetImpl, DDImpl or IQN strings,
 * and link each DD to the sets already cached in ddSetContainer.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.DDDao;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDSetDao;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DiscoveryDomainFactory {

	/**
	 * Created lazily on the first getInstance call; the DAOs inside it keep the session context
	 * and URL read at that moment.
	 */
	private static DiscoveryDomainFactory instance = null;
	/**
	 * Set after the first successful fetch; while it is true and no refresh is asked for, the
	 * getter returns the cached container without calling the DAO.
	 */
	private boolean allDDSetsRetrieved = false;
	private boolean allDDsRetrieved = false;
	private DDSetContainer ddSetContainer;
	private DDContainer ddContainer;
	private DDSetDao ddSetDao;
	private DDDao ddDao;
	private final String DDINDDSET = "DDInDDSet";
	private final String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet";
	private final String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain";
	private final String MEMBERINDD = "MemberInDD";
	/**
	 * Hold the most recently fetched member lists; a call with a null argument returns whatever an
	 * earlier call left here, or null before any call.
	 */
	Collection ddMembers;
	Collection ddSetMembers;
	
	/**
	 * @return Returns the instance.
	 */
	public static DiscoveryDomainFactory getInstance() {
		if (instance == null) {
			instance = new DiscoveryDomainFactory();
		}
		return instance;
	}
	
	/**
	 * Creates a new instance of DiscoveryDomainFactory.
	 */
	private DiscoveryDomainFactory() {
		// Each DAO gets its own UrlDataSource on the same session URL, plus a
		// DefaultResponseFilter.
		ddSetDao = new DDSetDaoImpl(SessionInfo.getSessionContext(),
                            		new UrlDataSource(SessionInfo.getSessionUrl()),
                            		new DefaultResponseFilter());
		ddDao = new DDDaoImpl(SessionInfo.getSessionContext(),
                        		new UrlDataSource(SessionInfo.getSessionUrl()),
                        		new DefaultResponseFilter());
	}
	
	
	
	
	/**
	 * Fetches when refresh is true or nothing has been fetched yet. Example: the first call with
	 * false fetches, a second call with false returns the same object without a DAO call, and a
	 * call with true fetches again and merges into that same object.
	 */
	public DDSetContainer getAllDDSets(boolean refresh) {
		if (refresh || !allDDSetsRetrieved) {
			Collection ddSets = new ArrayList();
			try {
				ddSets = ddSetDao.getAllDDSets();
			}catch (Exception ex) {
				// The error goes on the container, an empty one if none exists yet, and the flag
				// stays unchanged, so the next call tries the fetch again while any earlier sets
				// stay cached.
				ErrorInfo errInfo = new ErrorInfo (DDSetContainer.class.getName(), "", false, ex);
				if (ddSetContainer == null) {
					ddSetContainer = new DDSetContainer(new ArrayList());
				}
				ddSetContainer.addError(errInfo);
				return ddSetContainer;
			}
			DDSetContainer  ddSetCont = new DDSetContainer(ddSets);
			if (ddSetContainer == null) {
				ddSetContainer = ddSetCont;
			}
			else {
				// Merging keeps the container object the same for callers that already hold a
				// reference to it.
				ddSetContainer.updateFrom(ddSetCont);
			}
			allDDSetsRetrieved = true;
			// Errors from earlier failed attempts are dropped only once a fetch succeeds.
			ddSetContainer.clearAllErrors();
		}
		return ddSetContainer;
	}

	
	
	/**
	 * Fetches a DD's IQN members by name and stores them on the DD; when refresh is false and the
	 * DD already has members, those are returned without a DAO call. On failure the error goes on
	 * the DD and the fresh empty list is returned, because the DAO result was never assigned.
	 */
	public Collection getAllMembersForDD(DD dd, boolean refresh) {
		if (dd != null) {
			if (refresh || (dd.getMembers() == null)) {
				ddMembers = new ArrayList();
				try {
					ddMembers = ddDao.getAllMembersForDD(dd.getName());
					// A Vector copy is stored on the DD, while the field keeps the collection the
					// DAO returned.
					dd.setDDMembers(new Vector(ddMembers), true);
				}catch (Exception ex) {
					ErrorInfo errInfo = new ErrorInfo (DDImpl.class.getName(), "", false, ex);
					dd.addError(errInfo);
					return ddMembers;
				}
				dd.clearAllErrors();
			}
			else {
				return dd.getMembers();
			}
		}
		return ddMembers;
	}

	
	
	/**
	 * Same pattern as getAllMembersForDD, applied to a set's DDs. When the set is cached, the
	 * values of its associated-DD map are returned. A failure is recorded on the set under the
	 * DDImpl class name.
	 */
	public Collection getAllMembersForDDSet(DDSet ddSet, boolean refresh) {
		if (ddSet != null) {
			if (refresh || (ddSet.getAssociatedDDs() == null)) {
				ddSetMembers = new ArrayList();
				try {
					ddSetMembers = ddSetDao.getAllDDsForDDSet(ddSet);
					ddSet.setAssociatedDDs(new Vector(ddSetMembers), true);
				}catch (Exception ex) {
					ErrorInfo errInfo = new ErrorInfo (DDImpl.class.getName(), "", false, ex);
					ddSet.addError(errInfo);
					return ddSetMembers;
				}
				ddSet.clearAllErrors();
			}
			else {
				return ddSet.getAssociatedDDs().values();
			}
		}
		return ddSetMembers;
	}
	
	
	/**
	 * Mirrors getAllDDSets for domains, with its own cache flag and container.
	 */
	public DDContainer getAllDDs(boolean refresh) {
		if (refresh || !allDDsRetrieved) {
			Collection dds = new ArrayList();
			try {
				dds = ddDao.getAllDDs();
			}catch (Exception ex) {
				ErrorInfo errInfo = new ErrorInfo (DDContainer.class.getName(), "", false, ex);
				if (ddContainer == null) {
					ddContainer = new DDContainer(new ArrayList());
				}
				ddContainer.addError(errInfo);
				return ddContainer;
			}
			DDContainer  ddCont = new DDContainer(dds);
			if (ddContainer == null) {
				ddContainer = ddCont;
			}
			else {
				ddContainer.updateFrom(ddCont);
			}
			allDDsRetrieved = true;
			ddContainer.clearAllErrors();
		}
		return ddContainer;
	}
	
	/**
	 * Refreshes the DDs of the effective set and then each DD's members, and returns the DDs that
	 * list the IQN. Example: if the effective set holds DDs A and B and only B lists the IQN, the
	 * result is [B]. Returns an empty collection when there is no effective set. ddSetContainer
	 * must already exist, so getAllDDSets has to run first.
	 */
	public Collection getAllDDsForIQN(String iqn) throws Exception {
		Collection ddCollection = new ArrayList();
		DD dd = null;
		DDSetImpl ddSet = ddSetContainer.getEffectiveDDSet();
		if (ddSet != null) {
			try {
				this.getAllMembersForDDSet(ddSet, true);
				HashMap ddMap = ddSet.getAssociatedDDs();
				// Can be null when the refresh above failed before any DDs were ever stored on
				// this set.
				if (ddMap == null) {
					return ddCollection;
				}
				Iterator ddIterator = ddMap.values().iterator();
				while (ddIterator.hasNext()) {
					dd = (DD)ddIterator.next();
					this.getAllMembersForDD(dd, true);
					if (((DDImpl)dd).isMember(iqn)) {
						ddCollection.add(dd);
					}
				}
			}catch (Exception ex) {
				throw ex;
			}
		}
		return ddCollection;
	}
	
	
	/**
	 * Builds one DDSetImpl per DTO from Name, NumMembers, Enable and ConfigStatus. A missing
	 * property aborts the whole batch with MissingAttributeException, while a value of ABSENT, in
	 * any case, skips only that DTO.
	 */
	public Collection createDDSets(Iterator it, DAO dao) throws Exception {
		Collection ddSetList = new ArrayList();
		DDSetImpl ddSet = null;
		try {
			while (it.hasNext()) {
				DTO dto = (DTO) it.next();
				Property property = dto.getProperty("Name");
				if (property == null) {
					throw new MissingAttributeException("Name");
				}
				String value = property.getStringValue().trim();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				ddSet = new DDSetImpl(value);
 
				property = dto.getProperty("NumMembers");
				if (property == null) {
					throw new MissingAttributeException("NumMembers");
				}
				value = property.getStringValue().trim();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				// A count that is not numeric throws NumberFormatException out of the method, and
				// the sets built so far are lost.
				ddSet.setMemberCount(Integer.parseInt(value));
 
				property = dto.getProperty("Enable");
				if (property == null) {
					throw new MissingAttributeException("Enable");
				}
				value = property.getStringValue().trim();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				// Only 1 or true, in any case, means enabled; any other value, such as 0 or yes,
				// means disabled.
				if("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
					ddSet.setStatus(true);
				}
				else {
					ddSet.setStatus(false);
				}
 
				property = dto.getProperty("ConfigStatus");
				if (property == null) {
					throw new MissingAttributeException("ConfigStatus");
				}
				// ConfigStatus keeps its full list of values and is not checked for ABSENT.
				List vals = property.getValues();
				ddSet.setConfigStatus(vals);
				
				ddSetList.add(ddSet);
			}
		} catch (Exception ex) {
			throw ex;
		}
		return ddSetList;
	} 
	
	
	/**
	 * Asks the DAO for the DDs linked to the named set through the DDInDDSet association, starting
	 * from a DTO of the set class keyed by Name. The request and the object building are timed
	 * separately.
	 */
	public Collection createAssociatedDDsForDDSet(String ddSetName, DAO dao) throws Exception {
		Collection associatedDDList = new ArrayList();
		HashMap properties = new HashMap();
		Property prop = new Property("Name", ddSetName);
		properties.put(prop.getName(), prop);
		try {
			WTLogger.startTimer("CAL Request for getting associated DDs of DDSet-"+ddSetName);
			Collection dtos = dao.getAllAssociatedInstances(new DtoImpl(BRCADE_DISCOVERYDOMAINSET, properties), DDINDDSET);
			WTLogger.stopTimer("CAL Request for getting associated DDs of DDSet-"+ddSetName);
			WTLogger.startTimer("Building DD objects associated with DDSet-"+ddSetName);
			Iterator it = dtos.iterator();
			while (it.hasNext()) {
				DTO dto = (DTO) it.next();
				Property property = dto.getProperty("Name");
				if (property == null) {
					throw new MissingAttributeException("Name");
				}
				String value = property.getStringValue().trim();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				DDImpl dd = new DDImpl(value);
				
				property = dto.getProperty("NumMembers");
				if (property == null) {
					throw new MissingAttributeException("NumMembers");
				}
				value = property.getStringValue();
				if (value.equalsIgnoreCase("ABSENT") || value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				dd.setMemberCount(Integer.parseInt(value));
				// Links the DD to the cached sets that contain it by name; if no sets are cached
				// yet, the DD gets an empty list.
				dd.setAssociatedDDSets(createAssociatedDDsetsForDD(dd.getName()));
				
				property = dto.getProperty("ConfigStatus");
				if (property == null) {
					throw new MissingAttributeException("ConfigStatus");
				}
				List config = property.getValues();
				if (value == null) {
					continue;
				}
				dd.setConfigStatus(config);
				associatedDDList.add(dd);
				
			}
			WTLogger.stopTimer("Building DD objects associated with DDSet-"+ddSetName);
		
		} catch (Exception ex) {
			throw ex;
		}
		return associatedDDList;
	} 
	
	
	/**
	 * Works like createAssociatedDDsForDDSet, but over DTOs the caller supplies, and with Name and
	 * NumMembers not trimmed.
	 */
	public Collection createDDs(Iterator it, DAO dao) throws Exception {
		Collection ddList = new ArrayList();
		try {
			while (it.hasNext()) {
				DTO dto = (DTO) it.next();
				Property property = dto.getProperty("Name");
				if (property == null) {
					throw new MissingAttributeException("Name");
				}
				String value = property.getStringValue();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				DDImpl dd = new DDImpl(value);
				
				property = dto.getProperty("NumMembers");
				if (property == null) {
					throw new MissingAttributeException("NumMembers");
				}
				value = property.getStringValue();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				dd.setMemberCount(Integer.parseInt(value));
				
				property = dto.getProperty("ConfigStatus");
				if (property == null) {
					throw new MissingAttributeException("ConfigStatus");
				}
				List config = property.getValues();
				if (value == null) {
					continue;
				}
				dd.setConfigStatus(config);
				
				Collection associatedDDSets = createAssociatedDDsetsForDD(dd.getName());
				dd.setAssociatedDDSets(associatedDDSets);
								
				ddList.add(dd);
			}
		
		} catch (Exception ex) {
			throw ex;
		}
		return ddList;
	}
	
	
	
	/**
	 * Scans every cached set and keeps each one whose containsDD matches the name. Example: with
	 * set S1 holding D1 and set S2 holding D2, D1 yields [S1]. Returns an empty list when no sets
	 * are cached.
	 */
	public Collection createAssociatedDDsetsForDD(String ddName) {
		Collection associatedDDSets = new ArrayList();
		DDSetImpl ddSet = null;
		if (ddSetContainer != null) {
			HashMap ddSetMap = ddSetContainer.getDDSets();
			Iterator ddSetIterator = ddSetMap.values().iterator();
			while (ddSetIterator.hasNext()) {
				ddSet = (DDSetImpl)ddSetIterator.next();
				if ((ddSet.containsDD(ddName))) {
					associatedDDSets.add(ddSet);
				}
			}
		}
		return associatedDDSets;
	}
	
	
	/**
	 * Follows the MemberInDD association from a DD DTO keyed by Name and returns each member's IQN
	 * string, skipping ABSENT values. A member with no IQN property aborts the call.
	 */
	public Vector createMembersForDD(String ddName, DAO dao) throws Exception {
		Vector memberList = new Vector();
		HashMap properties = new HashMap();
		Property prop = new Property("Name", ddName);
		properties.put(prop.getName(), prop);
		try {
			DtoImpl dtoImpl = new DtoImpl (BRCADE_DISCOVERYDOMAIN, properties);
			Collection dtos = dao.getAllAssociatedInstances(dtoImpl, MEMBERINDD);
			Iterator it = dtos.iterator();
			while (it.hasNext()) {
				DTO dto = (DTO) it.next();
				Property property = dto.getProperty("IQN");
				if (property == null) {
					throw new MissingAttributeException("IQN");
				}
				String value = property.getStringValue();
				if (value.equalsIgnoreCase("ABSENT")) {
					continue;
				}
				memberList.add(value);
			}
		
		} catch (Exception ex) {
			throw ex;
		}
		return memberList;
	}
	
	
	/**
	 * Removes the set only from the cached container and makes no DAO call; getAllDDSets must have
	 * created the container first.
	 */
	public void removeDDset(String ddSetKey) {
		ddSetContainer.removeDDSet(ddSetKey);
	}

	
	/**
	 * Removes the domain only from the cached container; getAllDDs must have created the container
	 * first.
	 */
	public void removeDD(String dDKey) {
		ddContainer.removeDD(dDKey);
	}
}
