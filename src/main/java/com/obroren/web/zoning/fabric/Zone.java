package com.obroren.web.zoning.fabric;

/**
 * A zone: ports, WWNs, AL_PAs and aliases that may reach each other.
 */
public class Zone extends ConfigurationMember
{
    Zone(String zoneDbId, String name)
    {
        super(zoneDbId, name);
    }
}
