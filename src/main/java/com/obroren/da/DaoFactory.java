package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

/**
 * Makes the data-access objects.
 */
public class DaoFactory {

    private static final DaoFactory instance = new DaoFactory();

    private DaoFactory() {
    }

    public static DaoFactory getInstance() {
        return instance;
    }

    /**
     * @return a DAO for the switch of the data source, with the default reply check
     */
    public DAO getDao(SessionContext sessionContext, DataSource ds) {
        return getDao(sessionContext, ds, null);
    }

    /**
     * @param responseFilter checks each reply; null for the default check
     */
    public DAO getDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        return new DaoImpl(ds, responseFilter);
    }
}
