/*
 * Maps between Obroren_IPInterface instances on the switch and IPInterfaceImpl objects. Reading
 * fetches every instance of the class, keeps those whose Slot and GigEPort match the port, and
 * builds one object per DTO, choosing IPv6 or IPv4 form from the address text. Create and remove
 * build the same key map of Slot, GigEPort and IPAddress through portKey, and create adds NetMask
 * and MTUSize to it. The static helpers portKey and getInstancesOfPort are also used by the route,
 * tunnel and statistics DAOs.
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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads, creates and removes the IP interfaces of GigE ports: Obroren_IPInterface instances with
 * the properties Slot, GigEPort, IPAddress (IPv4 dot form, or IPv6 "address/prefix"), NetMask and
 * MTUSize. An interface is keyed by Slot, GigEPort and IPAddress.
 */
public class IPInterfaceDao implements CreatableObjectsDao, RemovableObjectsDao
{
    public static final String CLASS_NAME = "Obroren_IPInterface";

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public IPInterfaceDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * A DAO is built per request from the fields set in the constructor, so each read, create or
     * delete asks the factory anew.
     */
    protected DAO getDao()
    {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    /**
     * The key properties of a GigE port: Slot and GigEPort.
     */
    public static Map portKey(int slotNum, int portNum)
    {
        // A new LinkedHashMap is made on each call because callers add further entries to it;
        // insertion order keeps Slot, then GigEPort, then whatever they add.
        Map props = new LinkedHashMap();
        props.put("Slot", String.valueOf(slotNum));
        props.put("GigEPort", String.valueOf(portNum));
        return props;
    }

    /**
     * The instances of a class that belong to the given GigE port.
     */
    public static Collection getInstancesOfPort(DAO dao, String className, GigEPort gigEPort) throws Exception
    {
        Collection found = new ArrayList();
        // All instances of the class are fetched and then filtered here by int comparison of Slot
        // and GigEPort, so the result is empty when none match the port.
        for (Iterator it = dao.getAllInstances(className).iterator(); it.hasNext();)
        {
            DTO dto = (DTO) it.next();
            if (dto.getPropertyIntValue("Slot") == gigEPort.getSlotNumber()
                    && dto.getPropertyIntValue("GigEPort") == gigEPort.getPortNumber())
            {
                found.add(dto);
            }
        }
        return found;
    }

    /**
     * @return the IP interfaces the switch holds for the port, each set on that port
     */
    public Collection getIPInterfaces(GigEPort gigEPort) throws Exception
    {
        Collection ipInterfaces = new ArrayList();
        for (Iterator it = getInstancesOfPort(getDao(), CLASS_NAME, gigEPort).iterator(); it.hasNext();)
        {
            DTO dto = (DTO) it.next();
            String address = dto.getPropertyStringValue("IPAddress");
            IPInterfaceImpl ipInterface;
            // A colon marks an IPv6 address/prefix string, which the IPv4 dot form never contains.
            if (address.contains(":"))
            {
                ipInterface = new IPInterfaceImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(), address);
                ipInterface.setNetMask("0.0.0.0");
            }
            else
            {
                ipInterface = new IPInterfaceImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(),
                        IpAddress.fromString(address));
                ipInterface.setNetMask(dto.getPropertyStringValue("NetMask"));
            }
            ipInterface.setMtuSize(dto.getPropertyIntValue("MTUSize"));
            // The port object itself is set on each result, not only its slot and port numbers.
            ipInterface.setGigEPort(gigEPort);
            ipInterfaces.add(ipInterface);
        }
        return ipInterfaces;
    }

    private Map getKeyPropertyMap(IPInterface ipInterface)
    {
        Map props = portKey(ipInterface.getSlotNum(), ipInterface.getGigEPortNum());
        // The key is completed with the address text; createDomainObject adds its extra properties
        // after this, while removeDomainObject sends the key alone.
        props.put("IPAddress", ipInterface.getIPAddressStr());
        return props;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException
    {
        IPInterface ipInterface = (IPInterface) domainObject;
        Map props = getKeyPropertyMap(ipInterface);
        props.put("NetMask", ipInterface.getNetMask());
        props.put("MTUSize", String.valueOf(ipInterface.getMtuSize()));
        try
        {
            getDao().createObject(new DtoImpl(CLASS_NAME, props));
        }
        catch (Exception ex)
        {
            // Any failure from the DAO, checked or unchecked, reaches callers as a DaoException
            // wrapping it.
            throw new DaoException(ex);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException
    {
        try
        {
            getDao().deleteObject(new DtoImpl(CLASS_NAME, getKeyPropertyMap((IPInterface) domainObject)));
        }
        catch (Exception ex)
        {
            throw new DaoException(ex);
        }
    }
}
