package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;

import java.util.StringTokenizer;

/**
 * A switch port as a zone member, "domain,port index" (e.g. "1,3"). The devices attached to the
 * port are its children.
 */
public class ZonePort extends ZoneMember
{
    private String domain;

    private String portIndex;

    private String portType;

    private String portName;

    private String userPort;

    private Port portObj = null;

    ZonePort(String zoneDbId, String domain, String portIndex)
    {
        super(domain + "," + portIndex, zoneDbId);
        this.domain = domain;
        this.portIndex = portIndex;
    }

    /**
     * The port of the default zone database for text such as "1,3".
     * @throws IllegalArgumentException when the text is not two numbers separated by a comma
     */
    public static ZonePort fromString(String port)
    {
        return fromString(ZoningElementFactory.DEFAULT_ZONE_DB_ID, port);
    }

    public static ZonePort fromString(String zoneDbId, String port)
    {
        StringTokenizer stk = new StringTokenizer(port, ",");
        if (stk.countTokens() < 2)
            throw new IllegalArgumentException("Port not in Domain,port format.");
        String domain = stk.nextToken().trim();
        String index = stk.nextToken().trim();
        // NumberFormatException is an IllegalArgumentException too.
        Integer.parseInt(domain);
        Integer.parseInt(index);
        return ZonePortFactory.getInstance(zoneDbId).createPort(domain, index, null, null);
    }

    public String getDomain()
    {
        return domain;
    }

    public int getPortIndexAsInt()
    {
        return Integer.parseInt(portIndex.trim());
    }

    public String getPortName()
    {
        return portName;
    }

    public String getPortType()
    {
        return portType;
    }

    public String getUserPort()
    {
        return userPort;
    }

    /**
     * Keeps the attributes already known when a later call passes null.
     */
    void update(String portType, String portName, String userPort)
    {
        if (portType != null)
            this.portType = portType;
        if (portName != null && portName.length() > 0)
            this.portName = portName;
        if (userPort != null && userPort.length() > 0)
            this.userPort = userPort;
    }

    public Port getPortObj()
    {
        return portObj;
    }

    void setPortObj(Port portObj)
    {
        this.portObj = portObj;
    }

    /**
     * "domain,index" followed by the port name, when the port has one.
     */
    public String toNamedString()
    {
        if (portName == null || portName.length() == 0)
            return toString();
        return toString() + " (" + portName + ")";
    }

    /**
     * The form a TI zone lists its ports in: "domain,index".
     */
    public String formatTIZonePortString()
    {
        return domain + "," + portIndex;
    }
}
