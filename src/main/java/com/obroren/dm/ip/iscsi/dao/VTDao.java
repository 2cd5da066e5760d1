package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Data access for iSCSI virtual targets (Obroren_ISCSIVirtualTarget) and their LUN maps.
 */
public interface VTDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
	Collection getAllVirtualTargets() throws DaoException;
}
