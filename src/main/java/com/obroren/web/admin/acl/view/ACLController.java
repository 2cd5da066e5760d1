package com.obroren.web.admin.acl.view;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionCreationObserver;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Single shared controller. The transaction methods use the DAO built once in the constructor,
 * while each policy method gets a new ACLPolicyDaoImpl from the current session.
 */
public class ACLController extends DomainObjectsUpdater {

	private static ACLController controller = null;

	DAO dao = null;
	/**
	 * Id of the open ACL transaction: set by acquireTransaction, and cleared only when a commit or
	 * abort succeeds.
	 */
	private String xid;
	
	private TransactionInProgressHandlerI handler;

	/**
	 * This DAO is bound to the session context and URL current at first use of getACLController.
	 */
	private ACLController() {
		DaoFactory factory = DaoFactory.getInstance();
		dao = factory.getDao(SessionInfo.getSessionContext(), new UrlDataSource(
				SessionInfo.getSessionUrl()));
	}

	/**
	 * Return an instance of the ACL Controller
	 * 
	 * @return the shared controller instance
	 */
	public static ACLController getACLController() {
		if (controller == null) {
			controller = new ACLController();
		}
		return controller;
	}

	public String getTransactionId() {
		return xid;
	}
	
	/**
	 * @param handler the handler to set
	 */
	public void setTransactionHandler(TransactionInProgressHandlerI handler) {
		this.handler = handler;
	}
	
	
	/**
	 * Sends a Obroren_ACLReject object with Name set to the WWN and a one-entry Distribution map
	 * of type to value. Any failure is printed and rethrown as DaoException.
	 */
	public void updateDistribution(String wwn, String type, String value)
	throws DaoException {
		Collection props = new ArrayList();
		Property prop = new Property("Name");
		prop.setValue(wwn);
		props.add(prop);
		
		prop = new Property("Distribution");
		ValueMap map = new ValueMap(type, value);
		prop.setValue(map);
		// The count of 1 matches the single type/value pair in the map.
		prop.setItemCount(1);
		props.add(prop);
		
		Map propertiesMap = Property.convertPropertyCollectionToMap(props);
		DTO dto = new DtoImpl("Obroren_ACLReject", propertiesMap);
		try {
			DaoFactory factory = DaoFactory.getInstance();
			// This uses a fresh DAO from the current session, not the field set in the
			// constructor.
			DAO dao = factory.getDao(SessionInfo.getSessionContext(), 
					new UrlDataSource(SessionInfo.getSessionUrl()));
			dao.setObject(dto);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DaoException(ex);
		}
	}
	

	/**
	 * Update the FWC policy.
	 * 
	 * @param fwcPolicy	the object to update
	 * @throws DaoException
	 */
	public void updateFWCPolicy(FWCPolicy fwcPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.updateDomainObject(fwcPolicy);
	}

	/**
	 * Delete the FWC policy.
	 * 
	 * @param fwcPolicy		the object to delete
	 * @throws DaoException
	 */
	public void deleteFWCPolicy(FWCPolicy fwcPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.removeDomainObject(fwcPolicy);
	}

	/**
	 * Update the Switch Connection Control Policy.
	 * 
	 * @param sccPolicy		the object to update
	 * @throws DaoException
	 */
	public void updateSCCPolicy(SCCPolicy sccPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.updateDomainObject(sccPolicy);
	}
	
	/**
	 * This function will create a new SCC Policy.
	 * 
	 * @param sccPolicy		the object to create
	 * @throws DaoException
	 */
	public void createSCCPolicy(SCCPolicy sccPolicy) throws DaoException {
	    ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), 
                new UrlDataSource(SessionInfo.getSessionUrl()));
	    dao.createDomainObject(sccPolicy);
	}

	/**
	 * Delete a SCC Policy.
	 * 
	 * @param sccPolicy		the object to delete
	 * @throws DaoException
	 */
	public void deleteSCCPolicy(SCCPolicy sccPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.removeDomainObject(sccPolicy);
	}

	/**
	 * Update a list of Device Connection Control policies.
	 * 
	 * @param dccPolicies	a list of objects to update
	 * @throws DaoException
	 */
	public void updateDCCPolicies(ArrayList dccPolicies) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.updateDomainObjects(dccPolicies);
	}
	
	/**
	 * Create a list of Device Connection Control policies.
	 * 
	 * @param dccPolicies	a list of objects to create
	 * @throws DaoException
	 */
	public void createDCCPolicies(ArrayList dccPolicies) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.createDomainObjects(dccPolicies);
	}

	/**
	 * Delete a list of Device Connection Control policies.
	 * 
	 * @param dccPolicies	list of objects to delete
	 * @throws DaoException
	 */
	public void deleteDCCPolicies(ArrayList dccPolicies) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.removeDomainObjects(dccPolicies);
	}
	
	/**
	 * Create the Fabric Configuration Server policy.
	 * 
	 * @param fcsPolicy		the object to create
	 * @throws DaoException
	 */
	public void createFCSPolicy(FCSPolicy fcsPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.createDomainObject(fcsPolicy);
	}

	/**
	 * Update the members of the FCS policy.
	 * 
	 * @param fcsPolicy		the object to update
	 * @throws DaoException
	 */
	public void updateFCSPolicy(FCSPolicy fcsPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.updateDomainObject(fcsPolicy);
	}

	/**
	 * Delete the FCS policy.
	 * 
	 * @param fcsPolicy		the object to delete
	 * @throws DaoException
	 */
	public void deleteFCSPolicy(FCSPolicy fcsPolicy) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.removeDomainObject(fcsPolicy);
	}

	/**
	 * Move a member of the defined FCS policy from one position to another, in a transaction
	 * of its own.
	 * 
	 * @throws DaoException
	 */
	public void moveFCSMember(FCSPolicy fcsPolicy, int from, int to) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		acquireTransaction();
		try {
			dao.updateFCSMemberPosition(fcsPolicy, xid, from, to);
			commitTransaction();
		} finally {
			if (xid != null) {
				releaseTransaction();
			}
		}
	}

	/**
	 * Activate all ACL policies.
	 * 
	 * @throws DaoException
	 */
	public void activatePolicies() throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(
				SessionInfo.getSessionContext(), 
				new UrlDataSource(SessionInfo.getSessionUrl()));
		// The transaction must be open before activation and is committed after it. If
		// activatePolicies throws, the commit is skipped and xid stays set until
		// releaseTransaction aborts it.
		acquireTransaction();
		dao.activatePolicies();
		commitTransaction();
	}

	public void createLockDown(String type) throws DaoException {
		ACLPolicyDaoImpl dao = ACLPolicyDaoImpl
				.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		dao.createLockDown(type);
	}
	
	public void acquireTransaction() throws DaoException {
		try {
			// Passes whatever handler setTransactionHandler stored, which is null if it was never
			// called.
			xid = dao.startTransaction(TransactionType.ACL_TXN, handler);
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	public void commitTransaction() throws DaoException {
		try {
			dao.endTransaction(TransactionType.ACL_TXN, xid, TransactionAction.COMMIT);
			// Reached only when the commit succeeds; on failure xid keeps the id so
			// releaseTransaction can still abort it.
			xid = null;
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}

	public void releaseTransaction() {
		try {
			// Abort failures are swallowed, and xid then keeps its old value.
			dao.endTransaction(TransactionType.ACL_TXN, xid, TransactionAction.ABORT);
			xid = null;
		} catch (Exception e) {
			/** NOP */
		}
	}
	
	/**
	 * Asks the user whether to abort an existing transaction.
	 */
	class GUITransactionControllerCallBack implements
			TransactionCreationObserver {

		@Override
		public boolean abortValidation(String errorMessage, String id) {
			int option = JOptionPane
					.showConfirmDialog(null, errorMessage		
									+ "\r\nDo you want to abort the exising Transaction?",
							"Transaction Confirmation",
							JOptionPane.OK_CANCEL_OPTION);
			// OK_OPTION and YES_OPTION share the value 0, so only OK returns true; Cancel or
			// closing the dialog (-1) returns false.
			return (JOptionPane.YES_OPTION == option);
		}
	}

}
