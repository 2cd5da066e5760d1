/*
 * Hands out one shared ZonePort per trimmed "domain,index" key within a zone database, with one
 * factory per database kept by the base registry. Repeated calls return the same port and only
 * refresh its attributes: the type when non-null, the name and user port when non-empty.
 */
package com.obroren.web.zoning.fabric;

/**
 * One ZonePort per "domain,port index" and zone database.
 */
public class ZonePortFactory extends ZoningElementFactory
{
    private ZonePortFactory()
    {
    }

    public static ZonePortFactory getInstance()
    {
        return getInstance(DEFAULT_ZONE_DB_ID);
    }

    public static ZonePortFactory getInstance(String zoneDbId)
    {
        return (ZonePortFactory)instance(ZonePortFactory.class, zoneDbId, ZonePortFactory::new);
    }

    public ZonePort createPort(String domain, String portIndex, String portType, String portName)
    {
        return createPort(domain, portIndex, portType, portName, null);
    }

    public synchronized ZonePort createPort(String domain, String portIndex, String portType,
                                            String portName, String userPort)
    {
        // Both parts are trimmed, so a domain " 1" and an index "3 " map to the same port as
        // "1,3".
        String key = domain.trim() + "," + portIndex.trim();
        ZonePort port = (ZonePort)get(key);
        if (port == null)
        {
            port = new ZonePort(zoneDbId, domain.trim(), portIndex.trim());
            put(key, port);
        }
        // Runs for existing ports too, so a null argument keeps the value already stored.
        port.update(portType, portName, userPort);
        return port;
    }
}
