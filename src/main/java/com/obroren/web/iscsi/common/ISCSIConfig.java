package com.obroren.web.iscsi.common;

import com.obroren.da.DAO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The one iSCSI transaction of this client. The iSCSI DAOs send their changes in it, starting it
 * when none is open; the main panel's Apply commits it and Clear All aborts it. Listeners hear
 * when it starts and when it ends.
 */
public class ISCSIConfig {

	private static ISCSIConfig instance = null;
	private String transactionID = null;
	private TransactionInProgressHandlerI handler = null;
	private boolean chapDirty = false;
	private boolean vtDirty = false;
	private Vector listeners = new Vector();

	public static ISCSIConfig getInstance() {
		if (instance == null) {
			instance = new ISCSIConfig();
		}
		return instance;
	}

	private DAO getDao() {
		return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	/**
	 * The handler asked what to do when another iSCSI transaction is open on the switch.
	 */
	public void setTransactionInProgressHandler(TransactionInProgressHandlerI handler) {
		this.handler = handler;
	}

	/**
	 * Starts an iSCSI transaction unless this client already has one open.
	 */
	public synchronized void startTransactionIfRequired() throws DaoException {
		if (transactionID == null) {
			transactionID = getDao().startTransaction(TransactionType.ISCSI_TXN, handler);
			fireChange();
		}
	}

	public String getTrnsactionID() {
		return transactionID;
	}

	public boolean isTransactionPending() throws DaoException {
		return transactionID != null;
	}

	public void setChapDirty(boolean chapDirty) {
		this.chapDirty = chapDirty;
	}

	public void setVtDirty(boolean vtDirty) {
		this.vtDirty = vtDirty;
	}

	/**
	 * Keeps the changes sent in the open transaction.
	 */
	public void commitTransaction() throws DaoException {
		endTransaction(TransactionAction.COMMIT);
	}

	/**
	 * Undoes the changes sent in the open transaction.
	 */
	public void abortTransaction() throws DaoException {
		endTransaction(TransactionAction.ABORT);
	}

	private synchronized void endTransaction(TransactionAction action) throws DaoException {
		if (transactionID != null) {
			getDao().endTransaction(TransactionType.ISCSI_TXN, transactionID, action);
			fireTransactionEndedEvent();
		}
	}

	/**
	 * Forgets the open transaction (it was ended here or aborted on the switch) and tells the
	 * listeners.
	 */
	public void fireTransactionEndedEvent() {
		transactionID = null;
		chapDirty = false;
		vtDirty = false;
		fireChange();
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	private void fireChange() {
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			((ChangeListener) listeners.get(i)).stateChanged(event);
		}
	}
}
