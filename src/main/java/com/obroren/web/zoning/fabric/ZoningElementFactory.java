package com.obroren.web.zoning.fabric;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

/**
 * A registry of zoning elements by name, so that one name always stands for one object.
 */
public class ZoningElementFactory
{
    /** The zone database identifier used when none is given. */
    public static final String DEFAULT_ZONE_DB_ID = "defaultAD;defaultFabric;defaultZoneDB";

    private static HashMap instances = new HashMap();

    /** The zone database whose elements the factory makes. */
    protected String zoneDbId = DEFAULT_ZONE_DB_ID;

    private LinkedHashMap elements = new LinkedHashMap();

    /**
     * The one factory of a kind for a zone database, made by make the first time.
     */
    protected static synchronized ZoningElementFactory instance(Class kind, String zoneDbId, Supplier make)
    {
        String key = kind.getName() + "/" + zoneDbId;
        ZoningElementFactory factory = (ZoningElementFactory)instances.get(key);
        if (factory == null)
        {
            factory = (ZoningElementFactory)make.get();
            factory.zoneDbId = zoneDbId;
            instances.put(key, factory);
        }
        return factory;
    }

    public synchronized void put(String name, ZoningElement element)
    {
        elements.put(name, element);
    }

    public synchronized ZoningElement get(String name)
    {
        return (ZoningElement)elements.get(name);
    }

    public synchronized void remove(String name)
    {
        elements.remove(name);
    }

    public synchronized Object[] getArray()
    {
        return elements.values().toArray();
    }

    public void clear()
    {
        clear(false);
    }

    /**
     * Forgets every element.
     * @param refresh true when the elements are about to be loaded again
     */
    public synchronized void clear(boolean refresh)
    {
        elements.clear();
    }
}
