package com.obroren.web.zoning.fabric;

/**
 * A named group of ports, WWNs or AL_PAs; it may also carry a Fabric Assist host.
 */
public class Alias extends ZoneMember
{
    private FAHost faHost = null;

    Alias(String zoneDbId, String name)
    {
        super(name, zoneDbId);
    }

    public FAHost getFAHost()
    {
        return faHost;
    }

    public void setFAHost(FAHost faHost)
    {
        this.faHost = faHost;
    }
}
