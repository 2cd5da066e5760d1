/*
 * Gives the DD set views one shared entry point for creating, editing, deleting, enabling and
 * disabling discovery domain sets. A single lazily built instance owns one DDSetDaoImpl, and
 * nearly every method hands its arguments straight to that DAO. Enabling and disabling both send a
 * modified object through the DAO's update call. disableEffectiveDDset first asks
 * DiscoveryDomainFactory for the set that is currently effective, then sends a disabled clone of
 * it. The wizard variants instead pass the set and a boolean flag to the DAO's setEffectiveDDSet.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class DDSetController extends DomainObjectsUpdater {
    /**
     * Shared instance, created on the first getInstance call and reused by every later call.
     */
    private static DDSetController instance = null;
    private DDSetDaoImpl ddSetDao = null;
    /**
     * Private default constructor.
     */
    private DDSetController() {
        // Session context and URL are read once, here, so the DAO keeps whatever SessionInfo held
        // when the first getInstance call ran.
        ddSetDao = new DDSetDaoImpl(
            SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()),
            new DefaultResponseFilter());

    }

    /**
     * Singleton
     */
    public static DDSetController getInstance() {
        // Only the first call builds the controller and its DAO. Later calls return that same
        // object.
        if (instance == null) {
            instance = new DDSetController();
        }
        return instance;
    }

    /*===============================================================
     * API to add/edit/delete DDSet.
     * 
     *===============================================================*/
    
    /**
     * API to add new DDSet.
     * @param ddSet
     * @throws Exception
     */
    public void createDDSet(DDSet ddSet) throws Exception {
    	// The DAO does the whole create. Any failure is thrown to the caller unchanged.
    	ddSetDao.createDomainObject(ddSet);
    }
    
   
    /**
     * API to edit DDSet.
     * @param ddSet
     * @param removedmembers
     * @param addedmembers
     * @throws Exception
     */
    public void editDDSet(DDSet ddSet, Collection removedmembers, Collection addedmembers) throws Exception {
    	// The removed and added member collections pass to the DAO together with the set, so one
    	// call covers both the set's fields and its membership changes.
    	ddSetDao.editDomainObject(ddSet, removedmembers, addedmembers);
    }

    /**
     * API to edit DDSets.
     * @param ddSets
     * @throws Exception
     */
    public void editDDSets(Collection ddSets) throws Exception {
    	ddSetDao.updateDomainObjects(ddSets);
    }
    
    /**
     * API to delete DDSet.
     * @param ddSet
     * @throws Exception
     */
    public void deleteDDSet(DDSet ddSet) throws Exception {
    	ddSetDao.removeDomainObject(ddSet);
    }
    
    /*===============================================================
     * API to create, delete, update and enable DDSets.
     * 
     *===============================================================*/
    
    public void createDDSets(Collection dds) throws Exception {
        ddSetDao.createDomainObjects(dds);
    }
    
    public void deleteDDSets(Collection ddSetCollection) throws Exception {
        // The argument must really be an ArrayList. Any other Collection type fails here with a
        // ClassCastException before the DAO is reached.
        ddSetDao.removeDomainObjects((ArrayList)ddSetCollection);
    }
    
    public void enableDDSet(DDSet ddSet) throws Exception {
    	// The DAO only sends an update, so enabling or disabling depends on the status the caller
    	// already set on the object. DDSetPanel calls this for both directions.
    	ddSetDao.updateDomainObject(ddSet);
    }
    
    public void disableEffectiveDDset() throws Exception {
        // When no set is effective there is nothing to disable, and the method returns without
        // contacting the DAO.
        DDSet effectiveDDSet = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getEffectiveDDSet();
        if (effectiveDDSet == null) {
            return;
        }
        // The status and state changes go on a clone, not on the object the factory returned. The
        // cast means the effective set must be a DDSetImpl.
        DDSet effectiveDDSetClone = (DDSet) ((DDSetImpl)effectiveDDSet).clone();
        effectiveDDSetClone.setStatus(false);
        effectiveDDSetClone.setObjectState(2);
        ddSetDao.updateDomainObject(effectiveDDSetClone);
    }
    
    /*===============================================================
     * API to enable/disable effective ddset in wizard.
     *===============================================================*/
    public void enableDDSetInWizard(DDSet ddSet) throws Exception {
        // Unlike enableDDSet, the wizard path builds no clone. The DAO receives the set and a true
        // flag.
        this.ddSetDao.setEffectiveDDSet(ddSet, true);
    }
    
    public void disableEffectiveDDsetInWizard() throws Exception {
        DDSet effectiveDDSet = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getEffectiveDDSet();
        // Same early return as disableEffectiveDDset when no effective set exists.
        if (effectiveDDSet == null) {
            return;
        }
        this.ddSetDao.setEffectiveDDSet(effectiveDDSet, false);
    }
}
