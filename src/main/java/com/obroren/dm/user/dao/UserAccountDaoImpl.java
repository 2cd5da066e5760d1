/*
 * Reads user accounts from the switch and turns each instance into a UserAccount with its admin
 * domains as text. Both lookups share createUserAccount, so an account read alone and one read in
 * the full list hold the same values.
 */
package com.obroren.dm.user.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dm.user.UserAccount;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Reads Obroren_UserAccount instances (UserName, ADList: one value per admin domain).
 */
public class UserAccountDaoImpl implements UserAccountDao {

    private static final String USER_CLASS = "Obroren_UserAccount";

    private DAO dao;

    public UserAccountDaoImpl(SessionContext sessionContext, DataSource ds) {
        // Each instance gets its own DAO for the given session and data source.
        dao = DaoFactory.getInstance().getDao(sessionContext, ds);
    }

    public Collection getAllUserAccounts() throws DaoException {
        Collection users = new ArrayList();
        for (Iterator it = dao.getAllInstances(USER_CLASS).iterator(); it.hasNext();) {
            users.add(createUserAccount((DTO) it.next()));
        }
        return users;
    }

    public Collection getADList(String userName) throws DaoException {
        Map props = new HashMap();
        props.put("UserName", new Property("UserName", userName));
        // Looks the account up by its UserName key and builds the whole account just to return its
        // admin domain list.
        return createUserAccount(dao.getObject(new DtoImpl(USER_CLASS, props))).getADList();
    }

    private static UserAccount createUserAccount(DTO dto) throws DaoException {
        UserAccount user = new UserAccount(dto.getPropertyStringValue("UserName"));
        Vector adList = new Vector();
        Property ads = dto.getProperty("ADList");
        // A missing ADList gives an empty list, not null.
        for (Iterator it = ads == null ? new ArrayList().iterator() : ads.getValues().iterator(); it.hasNext();) {
            Object value = it.next();
            // A ValueMap gives its value, any other value its text, for example the number 3 as
            // "3".
            adList.add(value instanceof ValueMap ? ((ValueMap) value).getValue() : String.valueOf(value));
        }
        user.setADList(adList);
        return user;
    }
}
