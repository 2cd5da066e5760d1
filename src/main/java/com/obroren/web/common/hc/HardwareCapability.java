package com.obroren.web.common.hc;

public interface HardwareCapability
{
    /**
     * Returned by getDefaultMaxPort for switch types it does not list.
     */
    public static final int INVALID_VALUE = -1;
    /**
     * The only valid slot of a switch that is not chassis-based.
     */
    public static final int FAKE_SLOT = 0;

     /*
     * Returns this switch position in chassis.
     * Could be M96, new Ulysses or Ulysses Core switch.
     */
    public SwitchPos
    getPosition(HardwareChar hwchar);


    /**
     * Returns the number of ports per each blade.
     * For pizza box, return the max number of ports in the switch.
     */
    public int
    getPortsPerBlade(HardwareChar hwchar);

    /**
     * Returns the default port numbers for each slot.
     * For pizza box, the blade number will be FAKE_SLOT (0),
     * and the port numbers will be from 0 to maxPorts - 1.
     */
    public int[]
    getPortsForSlot(HardwareChar hwchar, int slot)
        throws InvalidSlotException;


    /**
     * Returns the user port numbers for each slot.
     */
    public int[]
    getUserPortsForSlot(HardwareChar hwchar, int slot)
        throws InvalidSlotException;


    /**
     * Returns the starting slot number in the chassis.
     */
    public int
    getStartingSlot(HardwareChar hwchar);

    /**
     * Returns the last slot (PortBlade) number in the chassis.
     */
    public int
    getLastSlot(HardwareChar hwchar);

    /**
     * Returns a copy of the slot number array.
     */
    public int[]
    getConfiguredSlots(HardwareChar hwchar);

    /**
     * Returns the number of port blade slots in the chassis.
     * For fixed-port switches, return 1.
     */
    public int
    getNumSlots(HardwareChar hwchar);


    /**
     * Returns true if ports are grouped into numbered blade slots rather than the single
     * FAKE_SLOT.
     */
    public boolean
    isChassisBased(HardwareChar hwchar);


    /**
     * Returns true if the specified slot is valid for target switch.
     */
    public boolean
    isValidSlot(HardwareChar hwchar, int slot);


    /**
     * Return true, if the specified port number is in range of PortsPerBlade.
     */
    public boolean
    isValidPort(HardwareChar hwchar, int port);


    /**
     * Return true if the port number is valid for the sepcified switch.
     */
    public boolean
    isValidUserPort(HardwareChar hwchar, int userPort);


    /**
     * Translate user port number to slot and base slot port number.
     */
    public SwitchLocation
    getSwitchLocationForUserPort(HardwareChar hwchar, int userPort)
        throws InvalidUserPortException;


    /**
     * Translate slot + base slot port number
     * to user port number.
     */
    public int
    getUserPortForSwitchLocation(HardwareChar hwchar, SwitchLocation swLoc)
        throws InvalidPortException, InvalidSlotException;

    /**
     * Returns true if Switch contains FRUs.
     */
    public boolean
    containsFRU(HardwareChar hwchar);


    /**
     * Returns a string array of all field replacable units such as
     * power supplies and fans.
     */
    public Object[]
    getFRUs(HardwareChar hwchar, FRUType type);


    /**
     * Returns true if the switch is expected to report the given kind of environment reading.
     */
    public boolean
    hasEnvMonitor(HardwareChar hwchar, EnvType type);
}
