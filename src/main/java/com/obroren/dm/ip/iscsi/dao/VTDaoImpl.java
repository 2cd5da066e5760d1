/*
 * Reads and changes iSCSI virtual targets. Reads turn each returned DTO into a VirtualTargetImpl.
 * Writes first build a list of DaoRequest objects, such as instance creates, sets and deletes or
 * association changes for LUN maps and CHAP users. They then open or reuse the iscsiConfig
 * transaction and send the list under its ID; most of them then mark targets dirty and refresh the
 * device cache. The isVTCHAPRequest flag, set through setVTCHAP, decides whether
 * updateDomainObject changes LUN maps or CHAP bindings. Most calls share one DAO that is created
 * lazily, while a few ask the factory for their own.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DaoResponse;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.NullArgumentException;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionResponseDao;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.WTWarning;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for iSCSI virtual targets. It turns VirtualTarget and VTContainer objects into
 * Obroren_ISCSIVirtualTarget DTO requests, and changes go through the transaction ID held by
 * iscsiConfig.
 */
public class VTDaoImpl implements VTDao {
	private SessionContext sessionContext = null;
	private DataSource ds = null;
	private ResponseFilter responseFilter = null;
	/**
	 * Filled on first use by getDao and reused afterwards; getSystemPrefix and getDevicesDtoList
	 * get their own DAO from the factory instead.
	 */
	private DAO dao = null;
	/**
	 * Created in the constructor and handed to iscsiConfig, so the shared config reports
	 * transaction progress through it.
	 */
	private TransactionInProgressHandlerI handler = null;
	
	
	/**
	 * Shared ISCSIConfig instance that owns the open transaction ID and the dirty flag used by
	 * every write path that goes through a transaction.
	 */
	private ISCSIConfig iscsiConfig = null;
	private IscsiDeviceUpdater iscsiDeviceUpdater = null;
	public static final String OBROREN_SWITCH = "Obroren_Switch";
	/**
	 * Chooses the branch in updateDomainObject. Only setVTCHAP changes it, so a value set once
	 * holds for every later update on this instance.
	 */
	private boolean isVTCHAPRequest = false;
	
	/**
	 * If ISCSIConfig.getInstance throws, the exception is only printed and iscsiConfig stays null,
	 * so the setTransactionInProgressHandler call at the end then throws NullPointerException.
	 */
	public VTDaoImpl(SessionContext sessionContext, DataSource ds, 
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
		try {
			this.iscsiConfig = ISCSIConfig.getInstance();
		} catch(Exception e) {
			e.printStackTrace();
		}
		this.iscsiDeviceUpdater = new IscsiDeviceUpdater();
		this.handler = new TransactionInProgressHandler(null);
		this.iscsiConfig.setTransactionInProgressHandler(handler);
	}
	
	/**
	 * Returns an empty collection when no DAO is available or the DAO returns null. Targets whose
	 * Name gives a null IQN are left out. The DAO fetch and the object building are timed
	 * separately.
	 */
	public Collection getAllVirtualTargets() throws DaoException {
		Collection vtCollection = new ArrayList();
		if (getDao() != null)  {
			
			WTLogger.startTimer("CAL Request for Virtual Targets");
			Collection dtos = getDao().getAllInstances("Obroren_ISCSIVirtualTarget");
			WTLogger.stopTimer("CAL Request for Virtual Targets");
			if (dtos != null)  {
				WTLogger.startTimer("Building All Virtual Target objects");
				Iterator iterator = dtos.iterator();
				while(iterator.hasNext())  {
					DTO dto = (DTO)iterator.next();
					VirtualTarget vt = createVT(dto);
					if (vt != null)  {
						if (vt.getIqnName() != null)
							vtCollection.add(vt);
					}
				}
				WTLogger.stopTimer("Building All Virtual Target objects");
			}
		}
		return vtCollection;
	}
	
	/**
	 * Nothing is returned; the Obroren_Switch iterator and the DAO are passed on to VTFactory,
	 * which takes the system prefix from them.
	 */
	public void getSystemPrefix() throws DaoException{
        DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(sessionContext, ds, responseFilter);
        
        WTLogger.startTimer("CAL Request to get System Prefix");
        Collection dtos = dao.getAllInstances(OBROREN_SWITCH);
        Iterator iterator = dtos.iterator();
        VTFactory.getInstance().setSystemPrefix(iterator, dao);
    }
	
	
	/**
	 * Keeps the portWwn of every Obroren_Node whose portSymbolicName contains "iSCSI Virtual
	 * Initiator". It expects portSymbolicName to hold a String value.
	 */
	public Collection getIscsiPortWWNs() throws DaoException {
		Collection viCollection = new ArrayList();
			
		WTLogger.startTimer("CAL Request for FC Virtual Initiators");
		Collection dtos = getDevicesDtoList();
		WTLogger.stopTimer("CAL Request for FC Virtual Initiators");
		
		Iterator iterator = dtos.iterator();
		while(iterator.hasNext())  {
			DTO dto = (DTO)iterator.next();
			
			Property property = dto.getProperty("portSymbolicName");
			String deviceType = (String)property.getValue();
			// Substring match, so a symbolic name such as "port 3 iSCSI Virtual Initiator" is
			// kept, while one that lacks the phrase is skipped.
			if (deviceType.indexOf("iSCSI Virtual Initiator") != -1)  {
				viCollection.add(dto.getProperty("portWwn").getStringValue());
			} 
		}

		return viCollection;
	}
	
	private Collection getDevicesDtoList() throws DaoException {
		DaoFactory factory = DaoFactory.getInstance();
		DAO dao = factory.getDao(sessionContext, ds, responseFilter);
		
		// The template names the Obroren_Node properties requested from the selected-instance
		// enumeration. getIscsiPortWWNs later reads portSymbolicName and portWwn from the result.
		DTO dtoAll;
		Map properties = new HashMap();
		Property prop11 = new Property("CreationClassName", "Obroren_Node");
		Property prop1 = new Property("portWwn", "");
		Property prop2 = new Property("destinationType", "");
		Property prop3 = new Property("portSymbolicName", "");
		properties.put(prop11.getName(), prop11);
		properties.put(prop1.getName(), prop1);
		properties.put(prop2.getName(), prop2);
		properties.put(prop3.getName(), prop3);
		dtoAll = new DtoImpl("Obroren_Node", properties);
		return (dao.getEnumerateSelectedInstance(dtoAll));
		
	}
	
	/**
	 * Builds one Obroren_ISCSIVirtualTarget DTO per target, keyed only by Name. A container whose
	 * target list is null gives an empty list.
	 */
	private List deleteMultiCode(VTContainer vtcontainer) throws com.obroren.dm.DaoException {
		List deleteRequestDtoList = new ArrayList();
		//Get all the VT which are to delete for createing the request list
		if(vtcontainer.getVirtualTargets() != null){
			// A single property map is reused for every target and is cleared after each DTO is
			// built.
			Map props = new HashMap();
			//Iterator the list of VTs to delte and crate DTO and add them to deleteRequestDtoList
			Iterator vtList = vtcontainer.getVirtualTargets().iterator();
			while (vtList.hasNext()) {
				VirtualTarget vt = (VirtualTarget)vtList.next();
				Property prop = new Property("Name" ,vt.getIqnName());
				props.put(prop.getName(), prop);
				DTO deleteDto = new DtoImpl("Obroren_ISCSIVirtualTarget", props);
				deleteRequestDtoList.add(deleteDto);
				props.clear();
			}
		}
		return deleteRequestDtoList;
	} 
	
	/**
	 * domainObject must be a VTContainer, or the cast throws ClassCastException. Each target
	 * becomes one DELETE_INSTANCE request, and all of them go out in one send, so a container with
	 * two targets sends two deletes under a single transaction ID.
	 */
	public void removeDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		VTContainer vtcontainer = (VTContainer)domainObject;
		List deleteRequestDaoList = new ArrayList();
		
		List deleteRequestDtoList = deleteMultiCode(vtcontainer);
		int deleteCount = deleteRequestDtoList.size();
		DaoRequest request = null;
		for (int i = 0; i < deleteCount; i++) {
			Object[] args1 = {deleteRequestDtoList.get(i)};
			request = new DaoRequest(OpCode.DELETE_INSTANCE, args1);
			deleteRequestDaoList.add(request);
		}
		try {
			String xid = null;
			// The transaction is started, if needed, before its ID is read, so the ID passed to
			// sendTransactionRequests names an open transaction.
			this.iscsiConfig.startTransactionIfRequired();
			xid = this.iscsiConfig.getTrnsactionID();
			getDao().sendTransactionRequests(xid, deleteRequestDaoList);
			// The dirty flag and the cache refresh are reached only after the send succeeds. Any
			// exception becomes a com.obroren.dm.DaoException that keeps only the message.
			this.iscsiConfig.setVtDirty(true);
			this.iscsiDeviceUpdater.updateCache();
		} catch (Exception ex) {
			throw new com.obroren.dm.DaoException(ex.getMessage());
		}
	
	}
	
	/**
	 * A null or empty auth mode is sent as "None". The target is sent with its Name, its AuthMode
	 * and its associated LUN maps.
	 */
	public void createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		VirtualTarget vt = (VirtualTarget)domainObject;
		Map propertiesMap = new HashMap();
		
		String authMode = vt.getAuthMode();
		
		if(authMode == null || "".equals(authMode)){
			System.out.println("Setting default authMode : None");
			authMode = "None";
		}
	    Property prop1 = new Property("Name", vt.getIqnName());
	    Property prop2 = new Property("AuthMode", authMode);
	    propertiesMap.put(prop1.getName(),prop1);
	    propertiesMap.put(prop2.getName(),prop2);		
	    DTO createDto =  new DtoImpl("Obroren_ISCSIVirtualTarget", propertiesMap);
	    Map associatedLuns = vt.getAssociatedLuns(false);
	    try {
	    	// createMultiCode always gives three requests: CREATE_INSTANCE,
	    	// CREATE_ASSOCIATED_INSTANCES over the LUN map DTOs, then SET_INSTANCE. The
	    	// association request is added even when there are no LUNs, in which case it carries
	    	// an empty list.
	    	List createDaoRequestList = createMultiCode(createDto, "LUNMapsFromISCSIVirtualTarget", getLunRequestsList(associatedLuns));
			String xid = null;
			this.iscsiConfig.startTransactionIfRequired();
			xid = this.iscsiConfig.getTrnsactionID();
			getDao().sendTransactionRequests(xid, createDaoRequestList);
			this.iscsiConfig.setVtDirty(true);
			this.iscsiDeviceUpdater.updateCache();
			
		} catch (Exception ex) {
			throw new com.obroren.dm.DaoException(ex.getMessage());
		}
		
	}
	
	/**
	 * A null target or a target with a null IQN sends nothing and returns quietly.
	 */
	public void updateDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException {
		VirtualTarget vt = (VirtualTarget)domainObject;
		if (vt != null) {
			if (vt.getIqnName() != null) {
				Map propertiesMap = new HashMap();
				Property prop1 = new Property("Name", vt.getIqnName());
			    propertiesMap.put(prop1.getName(), prop1);
			    String authMode = vt.getAuthMode();
			    // Unlike createDomainObject, a null or empty auth mode is passed through here as
			    // it is.
			    Property chapProp = new Property("AuthMode", authMode);
			    propertiesMap.put(chapProp.getName(), chapProp);
			    DTO setDto =  new DtoImpl("Obroren_ISCSIVirtualTarget", propertiesMap);
			    Map associatedLuns = vt.getAssociatedLuns(false);
			    try {
			    	HashMap removedLuns = DomainObject.convertCollectionOfDomainObjectsToMap(vt.getLunsRemoved());
			    	// LUN mode: if LUNs were removed, a DELETE_ASSOCIATED_INSTANCES list is sent
			    	// first. A second send then sets the target and adds the current LUN maps.
			    	if(!isVTCHAPRequest){
				    	if(removedLuns.size() > 0) {    
				    		List updateDaoRequestList = removeLunMultiCode(vt, "LUNMapsFromISCSIVirtualTarget", getLunRemovalRequestsList(removedLuns));
				    		String xid = null;
				    		this.iscsiConfig.startTransactionIfRequired();
				    		xid = this.iscsiConfig.getTrnsactionID();
				    		getDao().sendTransactionRequests(xid, updateDaoRequestList);
				    	}
			    		List updateDaoRequestList = updateMultiCode(setDto, "LUNMapsFromISCSIVirtualTarget", getLunRequestsList(associatedLuns));
						String xid = null;
						// startTransactionIfRequired is called again before the second send, so
						// both sends use whatever transaction iscsiConfig holds at that moment.
						this.iscsiConfig.startTransactionIfRequired();
						xid = this.iscsiConfig.getTrnsactionID();
						getDao().sendTransactionRequests(xid, updateDaoRequestList);
						this.iscsiConfig.setVtDirty(true);
						this.iscsiDeviceUpdater.updateCache();
			    	} else {
			    		ArrayList chapToRemoveList = new ArrayList();
			    		ArrayList chapToAddList = new ArrayList();
			    		chapToRemoveList = vt.getCHAPsToRemove();
			    		String xidd = null;
			    		boolean isOnlyRemove = true;
			    		if(chapToRemoveList.size() > 0) {
			    			List updateDaoRequestListt = deleteMultiOpcodeForCHAP(setDto, "ISCSIAuthOfISCSIVT", getVTCHAPRequestlist(chapToRemoveList));
			    			this.iscsiConfig.startTransactionIfRequired();
						    xidd = this.iscsiConfig.getTrnsactionID();
						    isOnlyRemove = false;
			    			getDao().sendTransactionRequests(xidd, updateDaoRequestListt);
			    		}
			    		chapToAddList = vt.getCHAPsToAdd();
			    		if(chapToAddList.size() > 0) {
			    			System.out.println("Sending cal request for CHAP binding");
			    			List updateDaoRequestListt = createMultiOpcodeForCHAP(setDto, "ISCSIAuthOfISCSIVT", getVTCHAPRequestlist(chapToAddList));
			    			// Both conditions are true only when no removal was sent. In that case
			    			// the add opens or reads the transaction itself; otherwise it reuses
			    			// the ID from the removal.
			    			if (xidd == null && isOnlyRemove){
								this.iscsiConfig.startTransactionIfRequired();
								xidd = this.iscsiConfig.getTrnsactionID();
							}
			    			getDao().sendTransactionRequests(xidd, updateDaoRequestListt);
			    		}
			    		
			    		// Its returned collection is not used here.
			    		getAssociatedCHAPsForVT(vt);
			    	}
			    	
				} catch (Exception ex) {
					throw new com.obroren.dm.DaoException(ex.getMessage());
				}
			}
		}
	}
	
	public void setVTCHAP(boolean isVTCHAPRequest){
		this.isVTCHAPRequest = isVTCHAPRequest;
	}
	
	public Collection getAssociatedCHAPsForVT(VirtualTarget vt) throws DaoException {
		
		return VTFactory.getInstance().createAssociatedCHAPsForVT(vt);
	}
	
	/**
	 * Sent with sendRequest on its own, so this SET_INSTANCE on Obroren_Switch is not part of the
	 * iscsiConfig transaction.
	 */
	public void setCustomPrefix(HashMap properties) throws Exception{
	    DTO dTO = new DtoImpl(OBROREN_SWITCH, properties);
	    Object[] args = { dTO };  
	    DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);
	    getDao().sendRequest(daoRequest);
	}
	
	
	/**
	 * Sends one SET_INSTANCE on Obroren_ISCSIVirtualTarget, then reads the response with sequence
	 * number 1 under the same transaction ID.
	 */
	public void easyCreate(HashMap fcwwnProperties) throws WTWarning,Exception{
	    DaoRequest easyCreateDaoRequest;
	    DTO easyCreateDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", fcwwnProperties);
	    Object[] args = { easyCreateDTO };  
	    easyCreateDaoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);	
	    List easyCreateDaoRequestList = new ArrayList(); 
	    easyCreateDaoRequestList.add(easyCreateDaoRequest);
	    this.iscsiConfig.startTransactionIfRequired();
	    String xid = this.iscsiConfig.getTrnsactionID();
	    getDao().sendTransactionRequests(xid, easyCreateDaoRequestList);
	
	    // The result is read with the same transaction ID that was just used for the send.
	    List responseList = enumerateAssociatedTransactionInstances(xid, 1);
	    
	    //the response List will contain only one response at 0 position
	    DaoResponse response1 = (DaoResponse)responseList.get(0);
	    StringBuffer buffer = new StringBuffer();
	    
	    Property warningProperty = null;
		// The warning is read only when the response holds at least one DTO; otherwise
		// warningProperty stays null and no warning is raised.
		if (response1.getDtos().size() > 0) {
	    	warningProperty =  response1.getDto().getProperty("EasyCreateWarning");
	    }
	    this.iscsiConfig.setVtDirty(true);
		// When the property map has exactly one entry, the thread waits three seconds before the
		// cache refresh.
		if(fcwwnProperties.size() == 1) {
			Thread.sleep(3000);
		}			
	    // The dirty flag and the cache refresh come before any warning is thrown, so the create is
	    // recorded even when the caller gets a WTWarning.
	    this.iscsiDeviceUpdater.updateCache();
	    
	    if (warningProperty != null) {
	    	// Each warning value is followed by a newline, so the values "a" and "b" give the
	    	// message "a\nb\n".
	    	if(warningProperty.getItemCount() > 0) {
	    		List list = warningProperty.getValues();
	    		for(int i = 0; i < list.size(); i++) {
	    			ValueMap valueMap = (ValueMap) list.get(i);
	    			buffer.append(valueMap.getValue());
	    			buffer.append("\n");
	    		}
	    		throw new WTWarning(buffer.toString());
	        }
	    }
	}
	
	/**
	 * A null ID throws NullArgumentException and a negative sequence number throws
	 * IllegalArgumentException, while zero is accepted.
	 */
	private List enumerateAssociatedTransactionInstances(String xid, int seqNum) throws DaoException {
		//input checks
		if (xid == null) {
			throw new NullArgumentException(
					"Transaction ID cannot be null");
		}
		if (seqNum < 0) {
			throw new IllegalArgumentException("Sequence number cannot be negative: " + seqNum);
		}
	
		//create an Transaction Response object
		TransactionResponse transactionResponse = new TransactionResponse(xid, seqNum);
		
		//convert transactionResponse to transactionResponseDto
		DTO dto = TransactionResponseDao.getDTO(transactionResponse);
		
		//create a DaoRequest
		Object[] args1 = {dto};
		DaoRequest daoRequest = new DaoRequest(
			OpCode.ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS, args1);
	
		//format the request and send it
		DaoImpl dao = (DaoImpl)getDao();
		// The true flag and xid make the posted request refer to that transaction rather than
		// being a plain request.
		String postingString = dao.formatRequest(true, xid, daoRequest);
		return dao.sendRequest(postingString);
	}
	
	/**
	 * The list keeps this order: the instance is created, its association to the LUN maps is
	 * created, then the instance is set again.
	 */
	private List createMultiCode(DTO vtDto, String nameOfAssociation, List lunRequestsCollection) {
		ArrayList daoRequests = new ArrayList();
		
		Object[] args = {vtDto};
		DaoRequest request = new DaoRequest(OpCode.CREATE_INSTANCE, args);
		daoRequests.add(request);
		
		Object[] args1 = {vtDto, nameOfAssociation, lunRequestsCollection};
		request = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args1);
		daoRequests.add(request);
		
		Object[] args2 = {vtDto};
		request = new DaoRequest(OpCode.SET_INSTANCE, args2);
		daoRequests.add(request);
		
		return daoRequests;
	}
	
	/**
	 * The association request is added only when there are LUN maps, so an update with no LUNs
	 * gives a single SET_INSTANCE request.
	 */
	private List updateMultiCode(DTO vtDto, String nameOfAssociation, List lunRequestsCollection) {
		ArrayList daoRequests = new ArrayList();
		
		Object[] args = {vtDto};
		DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, args);
		daoRequests.add(request);	
		
		if(lunRequestsCollection.size() > 0){
			Object[] args1 = {vtDto, nameOfAssociation, lunRequestsCollection};
			request = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args1);
			daoRequests.add(request);
		}
		
	
		return daoRequests;
	}
	
	/**
	 * Builds a DTO that holds only Name. An empty LUN list gives an empty request list.
	 */
	private List removeLunMultiCode(VirtualTarget vt, String nameOfAssociation, List lunRequestsCollection) {
		ArrayList daoRequests = new ArrayList();
		Map propertiesMap = new HashMap();
		Property prop1 = new Property("Name", vt.getIqnName());
	    propertiesMap.put(prop1.getName(), prop1);
	    DTO dto =  new DtoImpl("Obroren_ISCSIVirtualTarget", propertiesMap);
	    Object[] args = {dto};
	    	    
		if(lunRequestsCollection.size() > 0){
			Object[] args1 = {dto, nameOfAssociation, lunRequestsCollection};
			DaoRequest request = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, args1);
			daoRequests.add(request);
		}
		
		return daoRequests;
	}
	
	/**
	 * Returns a one-request list that binds the given Obroren_ISCSIAuth DTOs to the target.
	 */
	private List createMultiOpcodeForCHAP(DTO vtDto, String nameOfAssociation, List _CHAPUserCollection){
		ArrayList daoRequests = new ArrayList();
		Object[] args1 = {vtDto, nameOfAssociation, _CHAPUserCollection};
		DaoRequest request = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args1);
		daoRequests.add(request);
		
		return daoRequests;
	}
	
	/**
	 * Returns a one-request list that unbinds the given Obroren_ISCSIAuth DTOs from the target.
	 */
	private List deleteMultiOpcodeForCHAP(DTO dto, String nameOfAssociation, List _CHAPUserCollection){
		ArrayList daoRequests = new ArrayList();
		Object[] args1 = {dto, nameOfAssociation, _CHAPUserCollection};    	
		DaoRequest request = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, args1);
		daoRequests.add(request);
		return daoRequests;
		
	}
	
	/**
	 * Builds one Obroren_ISCSIAuth DTO per CHAPRecord. A record with a null user name still adds a
	 * DTO, but with no properties.
	 */
	private List getVTCHAPRequestlist(List associatedCHAPs){
	
		List chapRequestList = new ArrayList();
		
		if (associatedCHAPs.size() > 0) {
			Map propertiesMap = null;
			DTO dto = null;
			Iterator it = associatedCHAPs.iterator();
				
			while (it.hasNext()) {
				propertiesMap = getCHAPPropertyMap((CHAPRecord) it.next());
				dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);
				chapRequestList.add(dto);
			} 
		}
		
		return chapRequestList;
	}
	
	/**
	 * Only UserName is sent. A null user name gives an empty map rather than a null one.
	 */
	private Map getCHAPPropertyMap(CHAPRecord rec) {
		Map properties = new HashMap();
		if (rec.getUserName() == null) {
			return properties;
		}
		Property userNameProp = new Property("UserName", rec.getUserName());
		properties.put(userNameProp.getName(), userNameProp);
		return properties;
	}
	
	/**
	 * Builds one Obroren_ISCSILunMap DTO per map value. A LUN with a null FC port WWN still adds a
	 * DTO with an empty property map.
	 */
	private List getLunRequestsList(Map associatedLuns) {
		List lunRequestsList = new ArrayList();
		
		if (associatedLuns.size() > 0) {
			Map propertiesMap = null;
			DTO dto = null;
			Iterator lunIterator = associatedLuns.values().iterator();
				
			while (lunIterator.hasNext()) {
				propertiesMap = getLunPropertyMap((Lun)lunIterator.next());
				dto = new DtoImpl("Obroren_ISCSILunMap", propertiesMap);
				lunRequestsList.add(dto);
			} 
		}
		
		return lunRequestsList;
	}
	
	/**
	 * FcPortWWN is always set, and each range or type field is added only when it is not -1. For
	 * example, a front range of 0 to 7 with every other field at -1 gives FcPortWWN,
	 * FrontLunRangeStart "0" and FrontLunRangeEnd "7".
	 */
	private Map getLunPropertyMap(Lun lun) {
		Map properties = new HashMap();
		if (lun.getFcPortWWN() == null) {
			return properties;
		}
		Property wwnProp = new Property("FcPortWWN", lun.getFcPortWWN());
		properties.put(wwnProp.getName(), wwnProp);
		if(lun.getFcRangeEnd() != -1){
			Property fcEndProp = new Property("BackEndLunRangeEnd",
				String.valueOf(lun.getFcRangeEnd()));
			properties.put(fcEndProp.getName(), fcEndProp);
		}
		if(lun.getFcRangeStart() != -1){
			Property fcStartProp = new Property("BackEndLunRangeStart",
				String.valueOf(lun.getFcRangeStart()));
			properties.put(fcStartProp.getName(), fcStartProp);
		}
		if(lun.getVtRangeStart() != -1){
			Property vtStartProp = new Property("FrontLunRangeStart",
				String.valueOf(lun.getVtRangeStart()));
			properties.put(vtStartProp.getName(), vtStartProp);
		}
		if(lun.getVtRangeEnd() != -1){
			Property vtEndProp = new Property("FrontLunRangeEnd",
				String.valueOf(lun.getVtRangeEnd()));
			properties.put(vtEndProp.getName(), vtEndProp);
		}
		if(lun.getType() != -1){
			Property typeProp = new Property("Type",
				String.valueOf(lun.getType()));
			properties.put(typeProp.getName(), typeProp);
		}
		return properties;
	}
	
	
	/**
	 * The DTO is expected to carry Name, OperState, ConfigStatus and AuthMode. This method never
	 * returns null.
	 */
	private VirtualTarget createVT(DTO dto)  {
		VirtualTargetImpl vt = new VirtualTargetImpl(dto.getProperty("Name").getStringValue());
		vt.setState(dto.getProperty("OperState").getStringValue());
		vt.setConfigState(dto.getProperty("ConfigStatus").getStringValue());
		vt.setAuthMode(dto.getProperty("AuthMode").getStringValue());
		return vt;
	}
	
	/**
	 * Created once and reused by all later calls on this instance; there is no locking around the
	 * null check.
	 */
	private DAO getDao() {
		if (this.dao == null)  {
			DaoFactory factory = DaoFactory.getInstance();
			this.dao = factory.getDao(sessionContext, ds, responseFilter);
		}
		return dao;
	}
	
	/**
	 * The map keys are ignored; one Obroren_ISCSILunMap DTO is built per removed LUN value.
	 */
	private List getLunRemovalRequestsList(Map associatedLuns) {
		List lunRequestsList = new ArrayList();
		
		if (associatedLuns.size() > 0) {
			Map propertiesMap = null;
			DTO dto = null;
			Iterator lunIterator = associatedLuns.values().iterator();
				
			while (lunIterator.hasNext()) {
				propertiesMap = getLunRemovalPropertyMap((Lun)lunIterator.next());
				dto = new DtoImpl("Obroren_ISCSILunMap", propertiesMap);
				lunRequestsList.add(dto);
			} 
		}
		
		return lunRequestsList;
	}

	/**
	 * Differs from getLunPropertyMap by leaving out the back-end range fields; only the WWN, the
	 * front range and the type are sent.
	 */
	private Map getLunRemovalPropertyMap(Lun lun) {
		Map properties = new HashMap();
		if (lun.getFcPortWWN() == null) {
			return properties;
		}
		Property wwnProp = new Property("FcPortWWN", lun.getFcPortWWN());
		properties.put(wwnProp.getName(), wwnProp);
		if(lun.getVtRangeStart() != -1){
			Property vtStartProp = new Property("FrontLunRangeStart",
				String.valueOf(lun.getVtRangeStart()));
			properties.put(vtStartProp.getName(), vtStartProp);
		}
		if(lun.getVtRangeEnd() != -1){
			Property vtEndProp = new Property("FrontLunRangeEnd",
				String.valueOf(lun.getVtRangeEnd()));
			properties.put(vtEndProp.getName(), vtEndProp);
		}
		if(lun.getType() != -1){
			Property typeProp = new Property("Type",
				String.valueOf(lun.getType()));
			properties.put(typeProp.getName(), typeProp);
		}
		return properties;
	}
}
