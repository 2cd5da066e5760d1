/*
 * Presents one switch's raw characteristics and the capabilities derived from them behind the
 * single HardwareChar type. The switch type, the maximum port count and toString come straight
 * from the wrapped object. Every other query is forwarded to the shared HardwareCapabilityImpl
 * instance with the wrapped object passed in, so results follow the wrapped object's values at
 * call time. The wrapper keeps no state of its own beyond these two references.
 */
package com.obroren.web.common.hc;

public class HardwareCapWrapper implements HardwareChar
{
    private HardwareChar hwchar;
    private HardwareCapability hc;

    public HardwareCapWrapper(HardwareChar hwchar)
    {
        // Fetched once and shared across wrappers. The implementation holds no instance fields, so
        // each answer depends only on hwchar.
        this.hc = HardwareCapabilityImpl.getInstance();
        this.hwchar = hwchar;
    }

    public SwType
    getSwType()
    {
        return hwchar.getSwType();
    }

    public int
    getMaxPort()
    {
        return hwchar.getMaxPort();
    }

    public boolean
    isChassisBased()
    {
        return hc.isChassisBased(hwchar);
    }

    public int
    getPortsPerBlade()
    {
        return hc.getPortsPerBlade(hwchar);
    }

    public SwitchPos
    getPosition()
    {
        // Returns the derived position, not the wrapped object's raw one. A 128-port chassis
        // reports FULL, and a non-chassis switch reports NONE whatever position it was built with.
        return hc.getPosition(hwchar);
    }

    public int
    getStartingSlot()
    {
        return hc.getStartingSlot(hwchar);
    }

    public int
    getLastSlot()
    {
        return hc.getLastSlot(hwchar);
    }

    public final int[]
    getConfiguredSlots()
    {
        // Each call gets a fresh clone, so the caller may modify the array.
        return hc.getConfiguredSlots(hwchar);
    }

    public boolean
    isValidSlot(int slot)
    {
        return hc.isValidSlot(hwchar, slot);
    }

    public boolean
    isValidPort(int port)
    {
        return hc.isValidPort(hwchar, port);
    }

    public boolean
    isValidUserPort(int userPort)
    {
        return hc.isValidUserPort(hwchar, userPort);
    }

    public int[]
    getPortsForSlot(int slot)
        throws InvalidSlotException
    {
        return hc.getPortsForSlot(hwchar, slot);
    }

    public int[]
    getUserPortsForSlot(int slot)
        throws InvalidSlotException
    {
        return hc.getUserPortsForSlot(hwchar, slot);
    }

    public int
    getNumSlots()
    {
        return hc.getNumSlots(hwchar);
    }

    public SwitchLocation
    getSwitchLocationForUserPort(int userPort)
        throws InvalidUserPortException
    {
        return hc.getSwitchLocationForUserPort(hwchar, userPort);
    }

    public int
    getUserPortForSwitchLocation(SwitchLocation swLoc)
        throws InvalidPortException, InvalidSlotException
    {
        return hc.getUserPortForSwitchLocation(hwchar, swLoc);
    }

     public boolean
     containsFRU()
     {
          return hc.containsFRU(hwchar);
     }

     public Object[]
     getFRUs(FRUType type)
     {
        return hc.getFRUs(hwchar, type);
     }

     public boolean
     hasEnvMonitor(EnvType type)
     {
        return hc.hasEnvMonitor(hwchar, type);
     }

    public String
    toString()
    {
        return hwchar.toString();
    }
}
