package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.DDSet;

import java.util.Collection;

/**
 * Data access for iSCSI discovery domain sets (Obroren_DiscoveryDomainSet) and their domains.
 */
public interface DDSetDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
	Collection getAllDDSets() throws Exception;
	Collection getAllDDsForDDSet(DDSet ddSet) throws Exception;
}
