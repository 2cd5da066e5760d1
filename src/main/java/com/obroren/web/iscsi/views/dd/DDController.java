package com.obroren.web.iscsi.views.dd;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Controller class for handling creation/updation/deletion of 
 * Discovery Domains.
 * 
 */

public class DDController extends DomainObjectsUpdater {
	
	/**
	 * Instance variable of this class
	 */
	private static DDController instance = null;
	
	/**
	 * Instance reference of the dd Data Access Object 
	 */
	private DDDaoImpl ddDao = null;

	/**
	 * Constructor.
	 * 
	 */  
    private DDController() {
        // The DAO is built once, from the session context and URL current when the singleton is
        // first requested, and is reused by every later call.
        ddDao = new DDDaoImpl(SessionInfo.getSessionContext(), 
        		new UrlDataSource(SessionInfo.getSessionUrl()),
        		new DefaultResponseFilter());
    }

	/**
	 * Returns the singleton instance of this class
	 * 
	 * @return Singleton instance of this class
	 */
    public static DDController getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (instance == null)
            instance = new DDController();
        return instance;
    }

    /**
     * Creates the Discovery Domains
     * 
     * @param dds A collection of DDs to be created
     * 
     * @throws Exception if there are any problems with the creation
     */
    public void createDDs(Collection dds) throws Exception {
       ddDao.createDomainObjects(dds);
    }

	/**
	 * Updates the Discovery Domains
	 * 
	 * @param dds A collection of DDs to be updated
	 * 
	 * @throws Exception if there are any problems with the updation
	 */
    public void editDDs(Collection dds) throws Exception {
    	ddDao.updateDomainObjects(dds);
    }

	/**
	 * Deletes the Discovery Domains
	 * 
	 * @param ddsCollection A collection of DDs to be deleted
	 * 
	 * @throws Exception if there are any problems with the deletion
	 */
    public void deleteDDs(Collection ddsCollection) throws Exception {
    	// The collection is cast to ArrayList, so callers must pass an ArrayList; any other
    	// Collection type throws ClassCastException here.
    	ddDao.removeDomainObjects((ArrayList)ddsCollection);
    }
}
