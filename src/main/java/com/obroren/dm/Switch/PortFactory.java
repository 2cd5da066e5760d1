package com.obroren.dm.Switch;

import java.util.HashMap;

/**
 * Builds ports of a given domain: from the port blocks of "switch.html" (through
 * AdvPortFactory), or from the numbers alone where a page names a port by number only.
 */
public class PortFactory
{
    private static PortFactory inst = null;

    public static PortFactory getInstance()
    {
        if (inst == null)
            inst = new PortFactory();
        return inst;
    }

    /** An FC port of the domain from its PORT_STATUS block. */
    public Port createPort(HashMap portBlock, int domainId)
    {
        Port port = AdvPortFactory.getInstance().createPort(portBlock);
        port.setDomainId(domainId);
        return port;
    }

    /** A GigE port of the domain from its GIGEPORT_STATUS block. */
    public GigEPort createGigEPort(HashMap portBlock, int domainId)
    {
        GigEPort port = AdvPortFactory.getInstance().createGigEPort(portBlock, null);
        port.setDomainID(domainId);
        return port;
    }

    /** The port with this user port number on slot 0. */
    public Port createPort(int domainId, int userPortNumber)
    {
        return new Port(domainId, 0, userPortNumber, userPortNumber);
    }

    /**
     * A port given by user port number, port WWN (null or empty when unknown), port number
     * within its slot, and slot. Without a slot number (-1) it is the switch's port with that
     * user port number, when the switch is of the domain and has one.
     */
    public Port createPort(int domainId, int userPortNumber, String portWwn, int portNumber, int slotNumber)
    {
        Switch sw = slotNumber < 0 ? AdvSwitchFactory.getInstance().getSwitch(false) : null;
        if (sw != null && sw.getDomainId() == domainId && sw.getPort(userPortNumber) != null)
            return sw.getPort(userPortNumber);
        Port port = new Port(domainId, slotNumber, portNumber, userPortNumber);
        if (portWwn != null && portWwn.length() > 0) {
            HashMap values = new HashMap();
            values.put("portWwn", portWwn);
            port.putValues(values);
        }
        return port;
    }
}
