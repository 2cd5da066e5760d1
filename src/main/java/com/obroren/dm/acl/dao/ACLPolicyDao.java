package com.obroren.dm.acl.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Reads and writes the ACL policies of the switch.
 */
public interface ACLPolicyDao extends CreatableObjectsDao, RemovableObjectsDao, UpdatableObjectsDao {

    /**
     * @return the fabric-wide policy, the SCC container, the FCS container and the DCC container
     */
    Collection getAllACLPolicies() throws DaoException;
}
