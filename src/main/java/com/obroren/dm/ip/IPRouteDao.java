/*
 * Maps between Obroren_IPRoute instances and IPRouteImpl objects, reusing the port filtering and
 * the Slot and GigEPort key of IPInterfaceDao. A route read with a colon in its address is built
 * in IPv6 form with a null netmask and a text gateway; any other route is parsed into IpAddress
 * values. The key for create and delete also carries the gateway and, for IPv4, the netmask, and
 * create adds Metric on top.
 */
package com.obroren.dm.ip;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads, creates and removes the static IP routes of GigE ports: Obroren_IPRoute instances with
 * the properties Slot, GigEPort, IPAddress, NetMask (IPv4 only), Gateway and Metric. An IPv6 route
 * holds its destination as "address/prefix" and an IPv6 gateway.
 */
public class IPRouteDao implements CreatableObjectsDao, RemovableObjectsDao
{
    public static final String CLASS_NAME = "Obroren_IPRoute";

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public IPRouteDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    protected DAO getDao()
    {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    /**
     * @return the routes the switch holds for the port, each set on that port
     */
    public Collection getIPRoutes(GigEPort gigEPort) throws Exception
    {
        Collection ipRoutes = new ArrayList();
        for (Iterator it = IPInterfaceDao.getInstancesOfPort(getDao(), CLASS_NAME, gigEPort).iterator(); it.hasNext();)
        {
            DTO dto = (DTO) it.next();
            String address = dto.getPropertyStringValue("IPAddress");
            IPRouteImpl ipRoute;
            // As with interfaces, a colon in the stored address decides IPv6; the IPFormat value
            // is not consulted while reading.
            if (address.contains(":"))
            {
                // The netmask is passed as null and the gateway as its raw string, because IPv6
                // routes have no NetMask property.
                ipRoute = new IPRouteImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(), address, null,
                        dto.getPropertyStringValue("Gateway"));
            }
            else
            {
                // The address, netmask and gateway are each parsed with IpAddress.fromString.
                ipRoute = new IPRouteImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(),
                        IpAddress.fromString(address), IpAddress.fromString(dto.getPropertyStringValue("NetMask")),
                        IpAddress.fromString(dto.getPropertyStringValue("Gateway")));
            }
            // Metric is read as an int for both formats.
            ipRoute.setMetric(dto.getPropertyIntValue("Metric"));
            ipRoute.setGigEPort(gigEPort);
            ipRoutes.add(ipRoute);
        }
        return ipRoutes;
    }

    private Map getKeyPropertyMap(IPRoute ipRoute)
    {
        Map props = IPInterfaceDao.portKey(ipRoute.getSlotNum(), ipRoute.getGigePortNum());
        props.put("IPAddress", ipRoute.getIPAddressStr());
        // Only routes whose IPFormat is not 6 send NetMask, which matches the read side, where
        // IPv6 routes have none.
        if (ipRoute.getIPFormat() != 6)
        {
            // The netmask goes out as the string form of its IpAddress, obtained through
            // String.valueOf.
            props.put("NetMask", String.valueOf(ipRoute.getNetMask()));
        }
        props.put("Gateway", ipRoute.getIPGatewayStr());
        return props;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException
    {
        IPRoute ipRoute = (IPRoute) domainObject;
        Map props = getKeyPropertyMap(ipRoute);
        // Metric is sent on create only; delete identifies the route by the key map without it.
        props.put("Metric", String.valueOf(ipRoute.getMetric()));
        try
        {
            getDao().createObject(new DtoImpl(CLASS_NAME, props));
        }
        catch (Exception ex)
        {
            throw new DaoException(ex);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException
    {
        try
        {
            getDao().deleteObject(new DtoImpl(CLASS_NAME, getKeyPropertyMap((IPRoute) domainObject)));
        }
        catch (Exception ex)
        {
            throw new DaoException(ex);
        }
    }
}
