/*
 * Carries out virtual target changes from the iSCSI views by passing them to one VTDaoImpl, which
 * is built from the session context and URL when the shared instance is first requested. The
 * wizard-based create and edit calls throw a DaoException on failure. The container-based create,
 * delete and LUN-removal calls send errors to the main panel instead. A
 * TransactionInProgressException is swallowed by the create, edit, delete, LUN-removal and
 * easy-create paths. After a wizard save, doService may move the main panel to another tab, and
 * two list methods merge FC target data with the iSCSI port WWNs from the DAO.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.WTWarning;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.wizard.VtWizardModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class VtController extends DomainObjectsUpdater {

	/**
	 * Created lazily by getInstance and then reused, so every caller shares the same DAO and main
	 * panel reference.
	 */
	private static VtController instance = null; 

	private VTDaoImpl vtDaoImpl = null;

	private IscsiMainPanel mainPanel = null;
	
	/**
	 * Private singleton class should not be instantiated.
	 */
	private VtController() {
		super();
		vtDaoImpl = new VTDaoImpl(
					SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()),
					new DefaultResponseFilter());
		// Casts the top-level GUI parent, so the controller can only be built while that parent is
		// an IscsiAdminApplet; otherwise a ClassCastException is thrown.
		mainPanel = ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel();
	}

	/**
	 * @return the shared controller instance
	 */
	public static VtController getInstance() {
		// The first call builds the controller, which also creates the DAO; later calls return
		// that same object.
		if (instance == null)
			instance = new VtController(); 
			
		return instance;
	}

	/**
	 * Create a VT object from VT wizard model
	 * @param vtmodel
	 * @throws DaoException 
	 */
	public void createVT(VtWizardModel vtmodel) throws Exception {
		try{
		VirtualTarget vt = vtmodel.getVT();
		vtDaoImpl.createDomainObject(vt);
		// Runs only after the DAO create returns, so a failed create never moves the panel to
		// another tab.
		doService(vtmodel);
		}catch(Exception ex){
			// A transaction already in progress ends the call silently, with no error for the
			// caller and no tab change; any other failure is wrapped in a DaoException.
			boolean txInProg = isTransactionInProgressException(ex);
			if(!txInProg){
				throw new DaoException(ex);
			}
		}
	}

	/**
	 * @param vtcontainer
	 */
	public void removeLUN(VTContainer vtcontainer){
		try{
	        Iterator vtList = vtcontainer.getVirtualTargets().iterator();
	    
			while(vtList.hasNext()){
		        VirtualTarget vt = (VirtualTarget) vtList.next();
		        
		        // Targets whose removed-LUN list is null or empty are skipped, so only targets
		        // that actually lost LUNs are sent to the DAO.
		        if ((vt.getLunsRemoved() == null) || (vt.getLunsRemoved().size() <= 0 ))
		        	continue;
		        
		        vtDaoImpl.updateDomainObject(vt);
			}
		}catch(Exception ex){
			// A failure ends the loop, so later targets are not updated; the main panel shows it
			// unless its cause is a TransactionInProgressException.
			if(!(ex.getCause() instanceof TransactionInProgressException)){
				mainPanel.handleError(ex);
			}
		}
	}
	
	/**
	 * Update a VT object from VT wizard model
	 * @param vtmodel
	 * @throws DaoException 
	 */
	public void editVT(VtWizardModel vtmodel) throws Exception {
		try{
			VirtualTarget vt = vtmodel.getVT();
			

			// LUNs in the model's saved vector are removed from the map returned by
			// getAssociatedLuns(false) before the update, matched by their toString() value as the
			// key; a null vector or map skips this step.
			Vector savedLuns = vtmodel.getLunsSaved();
			if (savedLuns != null) {
				HashMap map = vt.getAssociatedLuns(false);
				if (map != null) {
					for (int i = 0; i < savedLuns.size(); i++) { 
						Lun lun = (Lun) savedLuns.get(i);
						map.remove(lun.toString());
					}
				}
			}
			
			vtDaoImpl.updateDomainObject(vt);
			doService(vtmodel);
		}catch(Exception ex){
			boolean txInProg = isTransactionInProgressException(ex);
			if(!txInProg){
				throw new DaoException(ex);
			}
		}

	}

	/**
	 * delete VT objects
	 * @param vtList
	 */
	public void deleteVT(VTContainer vtList){
		try{
			vtDaoImpl.removeDomainObject(vtList);
		}catch(Exception ex){
			if(!(ex.getCause() instanceof TransactionInProgressException)){
				mainPanel.handleError(ex);
			}
		}
	}
	
	/**
	 * Create every VT in the container
	 * @param vtcontainer
	 */
	public void createVT(VTContainer vtcontainer){
		try{
		  Iterator vtList = vtcontainer.getVirtualTargets().iterator();
		  // Targets are created one at a time, so an error partway leaves the earlier ones created
		  // and the rest not attempted.
		  while(vtList.hasNext()){
            VirtualTarget vt = (VirtualTarget) vtList.next();
	        vtDaoImpl.createDomainObject(vt);
		 }
		}catch(Exception ex){
			if(!(ex.getCause() instanceof TransactionInProgressException)){
				mainPanel.handleError(ex);
			}
		}
	}

	private void doService(VtWizardModel vtmodel) throws Exception {
		if(vtmodel.isOpenDD()){
			openDD();
		}
	}
	
	public synchronized ArrayList getIscsiWWNList() throws Exception{
		ArrayList wwnList = new ArrayList();
		// The result is the participating-target entries followed by the iSCSI port WWNs, with no
		// duplicate removal; both list methods synchronize on the shared controller.
		Collection ptInVTList = FCTargetFactory.getInstance().getPtParticipatedInVt();
		for(Iterator iter = ptInVTList.iterator(); iter.hasNext(); ){
			wwnList.add(iter.next());
		}
		Collection portWwnList = vtDaoImpl.getIscsiPortWWNs();
		for(Iterator iter = portWwnList.iterator(); iter.hasNext(); ){
			String portWWN = (String)iter.next();
			wwnList.add(portWWN);
		}
		return wwnList;
	}

	public synchronized ArrayList getDeviceList() throws Exception{
		ArrayList wwnList = new ArrayList();
		// Collects the port WWN of every FC target returned by getAllFcTargets(false), then
		// appends the iSCSI port WWNs.
		Collection allFcList = FCTargetFactory.getInstance().getAllFcTargets(
					false).getFcTargets();
		for (Iterator iter = allFcList.iterator(); iter.hasNext();) {
			FCTarget fctarget = (FCTarget) iter.next();
			wwnList.add(fctarget.getPortWWN());
		}
		Collection portWwnList = vtDaoImpl.getIscsiPortWWNs();
		for (Iterator iter = portWwnList.iterator(); iter.hasNext();) {
			String portWWN = (String)iter.next();
			wwnList.add(portWWN);
		}
		return wwnList;
	}

    public void updateVTForCHAP(VirtualTarget vt) throws Exception {
        try{
            // The CHAP flag is set on the shared DAO only for this update and is cleared in the
            // finally block, so later updates through the same DAO do not carry it, even when this
            // one fails.
            vtDaoImpl.setVTCHAP(true);
	        vtDaoImpl.updateDomainObject(vt);
        }catch(Exception ex){
			ex.printStackTrace();
			// Unlike the other paths, a transaction in progress is rethrown here as a plain
			// Exception instead of being swallowed; other failures become a DaoException.
			boolean txInProg = isTransactionInProgressException(ex);
			if(!txInProg){
				throw new DaoException(ex);
			}else{
				throw new Exception(ex);
			}
		}finally{
			vtDaoImpl.setVTCHAP(false);
		}
    }

	public void setCustomPrefix(String prefix) throws Exception{
		try{
			HashMap properties = new HashMap();
			// Properties are keyed by their own names, with the switch WWN from the factory under
			// Name, next to the class name and the new IQN prefix.
			Property prop1 = new Property("Name", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
			properties.put(prop1.getName(), prop1);
			prop1 = new Property("CreationClassName", "Obroren_Switch");
			properties.put(prop1.getName(), prop1);
			prop1 = new Property("ISCSIGwTgtIQNPrefix", prefix);
			properties.put(prop1.getName(), prop1);

			vtDaoImpl.setCustomPrefix(properties);
		}catch(Exception ex){
			throw new DaoException(ex);
		}
	}

	
	public void easyCreate(java.util.Collection fcList) throws WTWarning, Exception{
		try{
			StringBuffer commaSeparatedWWN = new StringBuffer();
            HashMap properties = new HashMap();
            Property prop1 = new Property("EasyCreate", "1");
			properties.put(prop1.getName(), prop1);
	                // An empty collection sends only the EasyCreate property, with no Port_WWN
	                // entry.
	                if(!fcList.isEmpty()){					
						Object obj; 
						for(java.util.Iterator iter = fcList.iterator(); iter.hasNext(); ){
							 obj = iter.next();
							if (obj instanceof com.obroren.dm.ip.iscsi.FCTarget){
								com.obroren.dm.ip.iscsi.FCTarget fcTarget = (com.obroren.dm.ip.iscsi.FCTarget) obj;
                            // FC targets add their key and virtual targets add their FC WWN. Every
                            // element, of any type, is followed by a comma, so two FC targets with
                            // keys A and B give "A,B,".
                            commaSeparatedWWN.append(fcTarget.getKey());
                            }
                            else if (obj instanceof com.obroren.dm.ip.iscsi.VirtualTarget){
                            VirtualTarget target = (VirtualTarget)obj;
                            commaSeparatedWWN.append(target.getFCWWN());
                            }
                            commaSeparatedWWN.append(',');
                        }
                        Property prop2 = new Property("Port_WWN", commaSeparatedWWN.toString());
                        properties.put(prop2.getName(), prop2);
					}

                vtDaoImpl.easyCreate(properties);
        }catch(WTWarning warning){
        	throw warning;    
        }catch(Exception ex){   
        	boolean txInProg = isTransactionInProgressException(ex);
        	if(!txInProg){
        		throw new DaoException(ex);
        	}
        }
	}
	
	public boolean isTransactionInProgressException(Exception ex){
		// When the exception has a cause, only that direct cause is tested. A
		// TransactionInProgressException nested two levels deep, or one that itself carries a
		// different cause, returns false.
		if(ex.getCause()==null){
			return ex instanceof TransactionInProgressException ? true : false;
		}else{
			return ex.getCause() instanceof TransactionInProgressException ? true : false;
		}
	}
	
	private void openDD() {
		// Selects the tab at index 3 of the main panel's tabbed pane, so it relies on the order in
		// which that pane's tabs were added.
		final int DDTAB_INDEX = 3;
		mainPanel.getTabbedPane().setSelectedIndex(DDTAB_INDEX);
	}

}
