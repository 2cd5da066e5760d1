package com.obroren.dm.ip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Loads the IPRoutes of GigE ports from the switch of the session (see {@link IPRouteDao}).
 */
public class IPRouteFactory
{
    private static IPRouteFactory instance;

    public static synchronized IPRouteFactory getInstance()
    {
        if (instance == null)
        {
            instance = new IPRouteFactory();
        }
        return instance;
    }

    public IPRouteDao getIPRouteDao()
    {
        return new IPRouteDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }

    /**
     * Reads the port's IPRoutes and hands them to the port; a failure is added to the port's errors.
     */
    public void setIPRoutes(GigEPort gigEPort)
    {
        try
        {
            gigEPort.setIPRoutes(getIPRouteDao().getIPRoutes(gigEPort));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            gigEPort.addError(new ErrorInfo(IPRoute.class.getName(), "", false, e));
        }
    }
}
