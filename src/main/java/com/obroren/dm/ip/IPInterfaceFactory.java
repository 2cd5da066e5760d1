package com.obroren.dm.ip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Loads the IPInterfaces of GigE ports from the switch of the session (see {@link IPInterfaceDao}).
 */
public class IPInterfaceFactory
{
    private static IPInterfaceFactory instance;

    public static synchronized IPInterfaceFactory getInstance()
    {
        if (instance == null)
        {
            instance = new IPInterfaceFactory();
        }
        return instance;
    }

    public IPInterfaceDao getIPInterfaceDao()
    {
        return new IPInterfaceDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }

    /**
     * Reads the port's IPInterfaces and hands them to the port; a failure is added to the port's errors.
     */
    public void setIPInterfaces(GigEPort gigEPort)
    {
        try
        {
            gigEPort.setIPInterfaces(getIPInterfaceDao().getIPInterfaces(gigEPort));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            gigEPort.addError(new ErrorInfo(IPInterface.class.getName(), "", false, e));
        }
    }
}
