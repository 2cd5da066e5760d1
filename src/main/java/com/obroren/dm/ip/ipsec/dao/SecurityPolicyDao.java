package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;

import java.util.Collection;

/**
 * Reads, creates and deletes the IKE and IPSec policies of the switch; a changed policy is
 * deleted and created again.
 */
public interface SecurityPolicyDao extends CreatableObjectsDao, RemovableObjectsDao {

    Collection getAllIKEPolicies() throws DaoException;

    Collection getAllIPSecPolicies() throws DaoException;

    Collection getAllSecurityPolicies() throws DaoException;
}
