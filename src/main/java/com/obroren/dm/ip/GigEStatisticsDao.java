/*
 * Fetches the statistics instance of one GigE port and wraps it in GigEStatistics, keying the
 * request by the port's slot and port number.
 */
package com.obroren.dm.ip;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.wtcommon.access.SessionContext;

/**
 * Reads the statistics of a GigE port: the Obroren_GigEStatistics instance keyed by Slot and
 * GigEPort.
 */
public class GigEStatisticsDao
{
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public GigEStatisticsDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    public GigEStatistics getGigEStatistics(GigEPort gigEPort) throws Exception
    {
        // A DAO is taken from the factory on each call, built from the session context, data
        // source and filter held since construction.
        DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
        // Exceptions from getObject pass to the caller unwrapped.
        return new GigEStatistics(dao.getObject(new DtoImpl("Obroren_GigEStatistics",
                IPInterfaceDao.portKey(gigEPort.getSlotNumber(), gigEPort.getPortNumber()))));
    }
}
