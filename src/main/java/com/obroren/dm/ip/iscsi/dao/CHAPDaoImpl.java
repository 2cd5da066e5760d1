/*
 * Reads and writes CHAP authentication records through a DAO that each method obtains from
 * DaoFactory using the stored session context, data source and response filter. Reads turn each
 * returned DTO into a CHAPRecord through CHAPFactory. Writes turn CHAPRecords into DTOs and wrap
 * them in DaoRequests with CREATE_INSTANCE, SET_INSTANCE or DELETE_INSTANCE. The bulk create and
 * remove methods batch all their requests into a single send. The shared ISCSIConfig singleton
 * supplies the transaction that every write joins and holds the CHAP dirty flag.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoMultiException;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionController;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DAO for CHAP records of class "Obroren_ISCSIAuth". Each write sends requests under the shared
 * iSCSI transaction ID, then marks CHAP dirty and refreshes the cache.
 */
public class CHAPDaoImpl implements CHAPDao {
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	private TransactionInProgressHandlerI handler;

	/**
	 * Shared singleton, not per-DAO state. The constructor hands it this DAO's handler, which is
	 * null when the two-argument constructor is used.
	 */
	private ISCSIConfig iscsiConfig = null;

	/**
	 * @param sessionContext
	 * @param ds
	 * @param handler
	 * @param responseFilter
	 */
	public CHAPDaoImpl(SessionContext sessionContext, DataSource ds,
			TransactionInProgressHandlerI handler,
			ResponseFilter responseFilter) {
		super();
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
		this.handler = handler;
		try {
			iscsiConfig = ISCSIConfig.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iscsiConfig.setTransactionInProgressHandler(handler);
	}

	public CHAPDaoImpl(SessionContext sessionContext, DataSource ds) {
		this(sessionContext, ds, null, null);
	}

	/**
	 * @return all chap records
	 */
	public Collection getAllCHAPRecords() {
		Collection chapCollection = new ArrayList();

		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			WTLogger.startTimer("CAL Request for CHAP");
			// Request all CHAP instances from DA.
			Collection dtos = dao.getAllInstances("Obroren_ISCSIAuth");
			WTLogger.stopTimer("CAL Request for CHAP");

			Iterator it = dtos.iterator();
			CHAPRecord chapRecord;
			WTLogger.startTimer("Building All CHAP record objects");
			while (it.hasNext()) {
				DTO dto = (DTO) it.next();
				chapRecord = CHAPFactory.createCHAPRecord(dto);
				chapCollection.add(chapRecord);
			}
			WTLogger.stopTimer("Building All CHAP record objects");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return chapCollection;

	}

	/**
	 * @return the associated CHAPRecord for the given chap name
	 */
	public CHAPRecord getCHAPRecord(String userName) {
		CHAPRecord chapRecord = null;
		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			// The key value is the plain user name string, not a Property as the write paths use.
			// Any failure is printed and null is returned.
			HashMap keyProperty = new HashMap(1);
			keyProperty.put("UserName", userName);
			// Request the CHAP instance with this user name from DA.
			DTO dto = dao.getObject(new DtoImpl("Obroren_ISCSIAuth",
					keyProperty));
			chapRecord = CHAPFactory.createCHAPRecord(dto);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return chapRecord;
	}

	/**
	 * @param domainObject
	 */
	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
		CHAPRecord chapRec = (CHAPRecord) domainObject;
		// getPropertyMap lowercases the user name, so the record is created under the lowercase
		// form.
		Map propertiesMap = getPropertyMap(chapRec);
		DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);

		TransactionController
				.getTransactionController(TransactionType.ISCSI_TXN);
		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			// Add a create request to Dms transaction
			Object[] args = { dto };
			DaoRequest daoRequest = new DaoRequest(OpCode.CREATE_INSTANCE, args);
			ArrayList daoRequests = new ArrayList();
			daoRequests.add(daoRequest);

			// The transaction is opened before its ID is read, so the requests join an open
			// transaction. The dirty flag and cache refresh come only after the send returns
			// normally; a failed send surfaces as DaoException and leaves the cache as it was.
			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequests);
			iscsiConfig.setChapDirty(true);

			CHAPUpdater chapUpdater = new CHAPUpdater();
			chapUpdater.updateCache();
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	/**
	 * @param domainObject
	 */
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {
		Map modifiedPropertyMap = new HashMap();
		CHAPRecord chapRecord = (CHAPRecord) domainObject;
		// Only Secret and UserName are sent. Secret must be among the modified properties, and its
		// encoding is set to match the one getPropertyMap uses on create.
		Map modifiedPropertyMap1 = chapRecord.getModifiedProperties();
		Property property = (Property) modifiedPropertyMap1.get("Secret");
		property.setEncoding("Base64 Encoding");
		modifiedPropertyMap.put(property.getName(), property);
		
		// The user name is taken as stored on the record, not lowercased as getPropertyMap does.
		Property prop = new Property("UserName",
				chapRecord.getUserName());
		modifiedPropertyMap.put(prop.getName(), prop);

		DTO dto = new DtoImpl("Obroren_ISCSIAuth", modifiedPropertyMap);

		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			// Add an update request to Dms transaction
			Object[] args = { dto };
			DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);
			ArrayList daoRequests = new ArrayList();
			daoRequests.add(daoRequest);

			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequests);
			iscsiConfig.setChapDirty(true);

			CHAPUpdater chapUpdater = new CHAPUpdater();
			chapUpdater.updateCache();
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	/**
	 * @param domainObject
	 */
	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
		CHAPRecord chapRec = (CHAPRecord) domainObject;
		// A delete needs only the UserName key, taken as stored on the record.
		Map propertiesMap = getKeyPropertyMap(chapRec);
		DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);

		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			// Add a delete request to Dms transaction
			Object[] args = { dto };
			DaoRequest daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE, args);
			ArrayList daoRequests = new ArrayList();
			daoRequests.add(daoRequest);

			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequests);
			iscsiConfig.setChapDirty(true);

			CHAPUpdater chapUpdater = new CHAPUpdater();
			chapUpdater.updateCache();
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	/**
	 * @param domainObjects
	 *            list of domainObjects
	 */
	public void removeDomainObjects(ArrayList domainObjects)
			throws DaoException {

		// All requests are built before the DAO is obtained. A non-CHAPRecord element throws
		// ClassCastException here, outside the try, so it is not wrapped in DaoException. An empty
		// list still opens a transaction and marks CHAP dirty if the send returns normally.
		ArrayList daoRequests = new ArrayList();
		Iterator itr = domainObjects.iterator();
		while (itr.hasNext()) {
			CHAPRecord chapRec = (CHAPRecord) itr.next();

			Map propertiesMap = getKeyPropertyMap(chapRec);
			DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);

			Object[] args = { dto };
			DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE, args);
			daoRequests.add(request);
		}
		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			// Add the delete requests to Dms transaction

			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequests);
			iscsiConfig.setChapDirty(true);

			CHAPUpdater chapUpdater = new CHAPUpdater();
			chapUpdater.updateCache();
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	/**
	 * @param domainObjects
	 * @throws DaoException
	 */
	public void createDomainObjects(ArrayList domainObjects)
			throws DaoException, DaoMultiException {
		// Set when any failure message starts with "Warning". The finally block then refreshes the
		// cache even though the send threw.
		boolean isWarning = false;
		CHAPUpdater chapUpdater = new CHAPUpdater();
		ArrayList daoRequests = new ArrayList();
		Iterator itr = domainObjects.iterator();
		while (itr.hasNext()) {
			CHAPRecord chapRec = (CHAPRecord) itr.next();

			Map propertiesMap = getPropertyMap(chapRec);
			DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);

			Object[] args = { dto };
			DaoRequest request = new DaoRequest(OpCode.CREATE_INSTANCE, args);
			daoRequests.add(request);
		}
		try {
			DaoFactory factory = DaoFactory.getInstance();
			// Get an instance of the DAO
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);

			// Add the create requests to Dms transaction

			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequests);
			iscsiConfig.setChapDirty(true);

			chapUpdater.updateCache();
		} catch (DaoMultiException ex) {
			List list = ex.getExceptions();
			if (list.size() != 0) {
				Iterator it = list.iterator();
				String obj = "";
				OperationException excObj = null;
				while (it.hasNext()) {
					excObj = (OperationException) it.next();
					obj = excObj.getMessage();

					// Example: a message "Warning: ..." sets the flag, while a null message is
					// skipped.
					if (obj != null && obj.startsWith("Warning"))
						isWarning = true;

				}

				throw new DaoMultiException(list);
			} else {
				throw new DaoMultiException();
			}
		} catch (Exception ex) {
			// A single failure whose message starts with "Warning" also triggers the refresh in
			// finally before being wrapped.
			if ((ex.getMessage() != null)
					&& ex.getMessage().startsWith("Warning"))
				isWarning = true;
			throw new DaoException(ex);
		} finally {
			if (isWarning) {
				// A failure of this extra refresh is dropped, so the exception already thrown from
				// the catch is what propagates.
				try {
					chapUpdater.updateCache();
				} catch (Exception ex2) {
				}
			}
		}
	}

	/*
	 * Private method to construct a key property map from a chap object
	 */
	private Map getKeyPropertyMap(CHAPRecord chapRecord) {
		// The key holds only UserName with no case change, so deletes match the name exactly as
		// the record holds it.
		HashMap props = new HashMap();

		Property prop = new Property("UserName",
				chapRecord.getUserName());
		props.put(prop.getName(), prop);

		return props;
	}

	/*
	 * Private method to construct a property map from a chap object
	 */
	private Map getPropertyMap(CHAPRecord chapRecord) {
		HashMap props = new HashMap();

		// Example: "Alice" is stored as "alice".
		Property prop = new Property("UserName",
				chapRecord.getUserName().toLowerCase());
		props.put(prop.getName(), prop);

		// The Secret property starts with an empty value and the Base64 encoding label. The
		// record's secret is then added as its value through addValue.
		Property prop2 = new Property("Secret", "",
				"Base64 Encoding");
		prop2.addValue(chapRecord.getSecret());
		props.put(prop2.getName(), prop2);
		return props;
	}
}
