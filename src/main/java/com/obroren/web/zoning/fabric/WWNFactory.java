/*
 * Hands out one shared WWN object per normalized WWN text, with one factory per zone database
 * obtained through instance.
 */
package com.obroren.web.zoning.fabric;

/**
 * One WWN object per WWN text and zone database.
 */
public class WWNFactory extends ZoningElementFactory
{
    private WWNFactory()
    {
    }

    public static WWNFactory getInstance()
    {
        return getInstance(DEFAULT_ZONE_DB_ID);
    }

    public static WWNFactory getInstance(String zoneDbId)
    {
        return (WWNFactory)instance(WWNFactory.class, zoneDbId, WWNFactory::new);
    }

    public synchronized WWN createWWN(String wwn)
    {
        // Normalizing first makes " 10:00:AA..." and "10:00:aa..." share one object.
        String key = wwn.trim().toLowerCase();
        WWN w = (WWN)get(key);
        if (w == null)
        {
            w = new WWN(zoneDbId, key);
            put(key, w);
        }
        return w;
    }
}
