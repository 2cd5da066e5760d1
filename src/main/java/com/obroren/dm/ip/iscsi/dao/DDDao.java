package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Data access for iSCSI discovery domains (Obroren_DiscoveryDomain) and their members.
 */
public interface DDDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
	Collection getAllDDs() throws Exception;
	Collection getAllMembersForDD(String ddName) throws Exception;
}
