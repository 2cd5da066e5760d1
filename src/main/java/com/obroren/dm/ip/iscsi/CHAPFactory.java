package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.transport.Property;

/**
 * Builds CHAP records from Obroren_ISCSIAuth instances and caches the container of all records.
 */
public class CHAPFactory {

	private static CHAPFactory instance = null;
	private CHAPContainer chapContainer = null;

	public static CHAPFactory getInstance() {
		if (instance == null) {
			instance = new CHAPFactory();
		}
		return instance;
	}

	/**
	 * Reads all records on the first call or when refresh is true; the container already handed
	 * out is updated in place.
	 */
	public CHAPContainer getAllCHAPRecords(boolean refresh) {
		if (refresh || chapContainer == null) {
			CHAPDaoImpl chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(),
					new UrlDataSource(SessionInfo.getSessionUrl()));
			CHAPContainer newContainer = new CHAPContainer(chapDao.getAllCHAPRecords());
			if (chapContainer == null) {
				chapContainer = newContainer;
			} else {
				chapContainer.updateFrom(newContainer);
			}
		}
		return chapContainer;
	}

	/**
	 * UserName and Secret (Base64 encoded; its last value, since CHAPDaoImpl sends the secret after
	 * an empty first value) with the commit status (ConfigStatus, "" when the switch sent none).
	 */
	public static CHAPRecord createCHAPRecord(DTO dto) {
		CHAPRecordImpl chapRecord = new CHAPRecordImpl(dto.getProperty("UserName").getStringValue());
		Property secret = dto.getProperty("Secret");
		chapRecord.setSecret(secret == null || secret.getValues().isEmpty() ? null
				: String.valueOf(secret.getValues().get(secret.getValues().size() - 1)), false);
		Property status = dto.getProperty("ConfigStatus");
		chapRecord.setCommitStatus(status == null ? "" : status.getStringValue());
		return chapRecord;
	}
}
