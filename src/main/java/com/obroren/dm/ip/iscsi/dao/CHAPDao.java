/*
 * Adds two reads of CHAP records to the generic create, update and remove operations: all records,
 * or the one record for a user name.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.util.Collection;

/**
 * Data access for CHAP records (Obroren_ISCSIAuth).
 */
public interface CHAPDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
	Collection getAllCHAPRecords();
	CHAPRecord getCHAPRecord(String userName);
}
