/*
 * Runs create, update and delete calls for CHAP records through a CHAPDaoImpl built fresh on each
 * call from the current session context and URL, with a TransactionInProgressHandler that asks the
 * user through dialogs when another transaction blocks. After a delete or a bulk create, it checks
 * whether any affected user name is among the CHAPs bound to the currently used virtual target,
 * and on the first match it reloads that target's CHAPs and rebuilds the target details view.
 * Failures caused by a TransactionInProgressException are swallowed. Other failures are rethrown
 * as DaoException, or as DaoMultiException for bulk creation.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.da.DaoMultiException;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Creates, updates and deletes CHAP records.
 */
public class CHAPController extends DomainObjectsUpdater{
	
	/**
	 * The shared instance; the Frame passed to the first getInstance call becomes the owner of
	 * every dialog this controller raises.
	 */
	private static CHAPController instance;
	Frame parent = null;
	/**
	 * Construction casts the top-level parent to IscsiAdminApplet, so it throws ClassCastException
	 * if that parent is any other type.
	 */
	private IscsiMainPanel mainPanel = null;
	/**
	 * Scratch map from user name to CHAPRecord, filled and cleared inside
	 * updateVTCHAPAssociations.
	 */
	private HashMap map = new HashMap();
	Collection assocCHAPs = new ArrayList();
	
	
    /**
     * Private constructor
     */
	private CHAPController(Frame parent){
		this.parent = parent;
		this.mainPanel = ((IscsiAdminApplet)
				GUIServices.getInstance().getTopLevelParent()).getMainPanel();
	}
	
    /**
     * Returns the   instance (Singleton).
     */
	 public static CHAPController getInstance(Frame parent) {
		// Lazy creation without synchronization; later calls return the existing instance and
		// ignore their parent argument.
		if( instance == null ){
			instance = new CHAPController(parent);
		}
        return instance;
    }
	 
	/**
     * Changes the CHAP password
     */
	 public void updateCHAPPassword(CHAPRecord chapRecord) 
	 															throws DaoException {
		 CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(
		 		SessionInfo.getSessionContext(), new UrlDataSource(
		 				SessionInfo.getSessionUrl()),
		 		new TransactionInProgressHandler(this.parent),
		                        new DefaultResponseFilter());
		 try {
			 chapDaoImpl.updateDomainObject(chapRecord);
		 }
		 catch(Exception be) {
			 // A failure caused by a transaction in progress ends quietly, so the caller cannot
			 // tell it from success; any other failure is wrapped.
			 if(!(be.getCause() instanceof TransactionInProgressException)) {
				 throw new DaoException(be);
			 }
		 }
	 }
	 
	    /**
	     * Creates CHAP Record
	     */
		 public void createCHAPRecord(CHAPRecord chapRecord) 
		 														throws DaoException {
			 try {
			 CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(
			 		SessionInfo.getSessionContext(), new UrlDataSource(
			 				SessionInfo.getSessionUrl()),
			 		new TransactionInProgressHandler(this.parent),
			                        new DefaultResponseFilter());
			 chapDaoImpl.createDomainObject(chapRecord);
			 }
			 catch(Exception be) {
				 if(!(be.getCause() instanceof TransactionInProgressException))
				 {
					 throw new DaoException(be);
				 }
			 }
		 }
	    /**
	     * Deletes the CHAP records
	     */
		 public void deleteCHAPRecords(Collection chapRecords) 
		 																throws DaoException {
			 try {
			 CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(
			 		SessionInfo.getSessionContext(), new UrlDataSource(
			 				SessionInfo.getSessionUrl()),
			 		new TransactionInProgressHandler(this.parent),
			                        new DefaultResponseFilter());
			 // Removal comes first, and the target refresh runs only if removal returns without
			 // throwing. A collection that is not an ArrayList fails the cast with
			 // ClassCastException, which is then wrapped as DaoException.
			 chapDaoImpl.removeDomainObjects((ArrayList)chapRecords);
			 updateVTCHAPAssociations((ArrayList)chapRecords);
			 }
			 catch(Exception be) {
				 if(!(be.getCause() instanceof TransactionInProgressException)) {
					 throw new DaoException(be);
				 }
			 }
		 }
		
	     /**
	     * Creates Multiple CHAP Records
	     */
		 public void createCHAPRecords(ArrayList chapRecords) 
		 									throws DaoException,DaoMultiException{
			 try {
			 CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(
			 		SessionInfo.getSessionContext(), new UrlDataSource(
			 				SessionInfo.getSessionUrl()),
			 		new TransactionInProgressHandler(this.parent),
			                        new DefaultResponseFilter());
			 chapDaoImpl.createDomainObjects(chapRecords);
			  updateVTCHAPAssociations(chapRecords);
			 }
			 catch(Exception be) {
				 if(!(be.getCause() instanceof TransactionInProgressException)) {
					 // A DaoMultiException is rethrown as a new one that carries the same
					 // per-record exception list, or as an empty one when that list has no
					 // entries.
					 if(be instanceof DaoMultiException) {
					 List list = ((DaoMultiException)be).getExceptions();
					 if (list.size() != 0) {
						 throw new DaoMultiException(list);
					 }
					 else {
					 throw new DaoMultiException();
					 }
					 }
					 else {
					 throw new DaoException(be);
					 }
				 }
			 }
		 }
		 
		 
		 /**
		  * Update the VT and GUI when VT CHAP associations get changed
		  * CHAP passwords get changed etc
		  * @param chapassocRecords
		  */
		 
		 private void updateVTCHAPAssociations(Collection chapassocRecords) 
		 {
			 
			try{
				boolean isRefresh = false;
				// Without a currently used target there is nothing to compare against, so the
				// method returns before touching the map.
				VirtualTarget vt = VTFactory.getInstance().getcurrentlyUsedVT();
				if(vt != null)
				{
					this.assocCHAPs = vt.getAssociatedCHAPs();
					if (!this.assocCHAPs.isEmpty()) {
					    Iterator itt = this.assocCHAPs.iterator();
					    while (itt.hasNext()) {
					    	CHAPRecord chapRec = (CHAPRecord)itt.next();
					    	// Records are keyed by user name alone, so two associated CHAPs with
					    	// the same name leave only the later one in the map.
					    	map.put(chapRec.getUserName(), chapRec);
					    }
					}
				}
				 else
			  {
				 // No virtual target selected: nothing to refresh
				 return;
	             
			  }
				Iterator itt = chapassocRecords.iterator();
				 while (itt.hasNext()) {
					 CHAPRecord chapRec = (CHAPRecord)itt.next();
					 // Example: deleting records named a and b while the target is bound to b
					 // causes one reload and redraw on b, and then the loop stops.
					 if(map.containsKey(chapRec.getUserName())){
						 VTFactory.getInstance().getAllAssociatedCHAPs(vt, true);
						 isRefresh = true;
						 updateVTGUI(vt);
					 }
					 if(isRefresh)
						 break;
				 }
				 this.assocCHAPs.clear();
				 map.clear();
				
			}
			catch(Exception e){
				// Errors are reported on the main panel, not thrown, so the delete or create that
				// called this method still returns normally.
				mainPanel.handleError(e);
				return;
			}
			 
			
		 }
		 /**
		  * Updates VT GUI
		  * @param vt
		  */
		 public void updateVTGUI(VirtualTarget vt) {
			
   		    mainPanel.getVTTab().getViewAdapter().makeVTDetails();
			
		 }
	
	
    /**
     * Handle exceptions
     */
	public class TransactionInProgressHandler implements TransactionInProgressHandlerI
		{
			private Frame parent;
	 		public TransactionInProgressHandler(Frame parent)
	 		{
	 			this.parent = parent;
	 		}
			public boolean shouldAbort(
					TransactionInProgressException ex) {
				// For an abortable transaction, the user gets a Yes/No question built from the
				// simplified message, and true is returned only on Yes.
				if (ex.isAbortable()) {
	    			String message = "A Transaction is in progress\n.";
	    			message = ex.getSimplifiedMessage();
	    			message += "\n\nDo you want to abort this transaction and proceed with your transaction?";
	    			int option = JOptionPane.showConfirmDialog(parent, message,  "Abort Transaction",JOptionPane.YES_NO_OPTION);
	    			return (option == JOptionPane.YES_OPTION); 
	    		}
				else {
	    			// A transaction that cannot be aborted only gets an error dialog, and false is
	    			// returned so the blocked call does not proceed.
	    			String message = ex.getSimplifiedMessage();
	    			message += "\n\nYou cannot proceed until the transaction is finished.";
	    			JOptionPane.showMessageDialog(parent, message, "Transaction in progress",JOptionPane.ERROR_MESSAGE);
	    		}
	    		return false;
			}
			}
}
