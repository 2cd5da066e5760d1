package com.obroren.dm.user.dao;

import com.obroren.da.DaoException;

import java.util.Collection;

/**
 * Reads the user accounts of the switch.
 */
public interface UserAccountDao {

    /**
     * @return the accounts, UserAccount each
     */
    Collection getAllUserAccounts() throws DaoException;

    /**
     * @return the admin domains of the user's account, as text
     */
    Collection getADList(String userName) throws DaoException;
}
