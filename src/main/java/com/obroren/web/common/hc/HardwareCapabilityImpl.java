/*
 * Derives a switch's slot layout, port numbering, and FRU and environment-monitor defaults from
 * the three values a HardwareChar reports: switch type, maximum port count and position.
 * isChassisBased and getPosition decide which fixed table applies. The slot and starting-user-port
 * tables are then indexed by slot number to convert between a switch-wide user port and a slot
 * plus blade-relative port. The static default methods answer by switch type alone. The class
 * holds no instance state, so one shared instance can serve every caller.
 */
package com.obroren.web.common.hc;

public class HardwareCapabilityImpl implements HardwareCapability
{

    /**
     * Chassis blades use this count. A non-chassis switch treats its whole maximum port count as
     * one blade instead.
     */
    public static final int PORTS_PER_BLADE = 16;  // used only for chassis-based


    public static final HardwareCapability INSTANCE
        = new HardwareCapabilityImpl();


    /**
     * Returns the shared, stateless instance.
     */
    public static HardwareCapability
    getInstance()
    {
        return INSTANCE;
    }




    /**
     * This method returns the default maximum number of ports
     * that each type of switches may have. 
     */
    public static int
    getDefaultMaxPort(SwType swType)
    {
        // Unlisted types, and null, fall through every branch to INVALID_VALUE.
        if (swType == SwType.METEOR)
        {
            return 128;
        }
        else if (swType == SwType.ULYSSES)
        {
            return 64;
        }
        else if (swType == SwType.TERMINATOR) 
        {
            return 32;
        }
        else if (swType == SwType.CYLON     ||
                 swType == SwType.CENTURION ||
                 swType == SwType.BLAZER    ||
                 swType == SwType.DAZZLER   ||
                 swType == SwType.HAMPTON)
        {
    	    return 16; 
        } 
        else if (swType == SwType.ICETRAY)
        {
    	    return 12; 
    	}
    	else if (swType == SwType.MOJO         ||
                 swType == SwType.BLADERUNNER ||
                 swType == SwType.DAZZLERJR)
    	{
    	    return 8; 
    	}
    	return INVALID_VALUE; // -1
    }


    public static boolean
    containsFRUByDefault(SwType swType)
    {
        // Only these three types report FRUs, and every FRU count below depends on this check.
        if (swType == SwType.METEOR     ||
            swType == SwType.ULYSSES    ||
            swType == SwType.TERMINATOR)
        {
            return true;
        }
        return false;
    }


    /**
     * Returns the default number of FRUs of the given type
     * for the switch type, or 0 if none are known.
     */
    public static int
    getFRUsByDefault(SwType swType, FRUType fruType)
    {
        // Checked first, so any other type gets 0 for every FRU kind. For example, TERMINATOR
        // gives 0 slots, 0 WWNs, 2 power supplies and 6 fans.
        if (!containsFRUByDefault(swType))
        {
            return 0; // pizza.
        }
        if (fruType == FRUType.SLOT)
        {
            if (swType == SwType.METEOR)
            {
                return 10;
            }
            else if (swType == SwType.ULYSSES)
            {
                return 6;
            }
            return 0;
        }
        else if (fruType == FRUType.WWN)
        { 
            if (swType == SwType.METEOR ||
                swType == SwType.ULYSSES)
            {
                return 2;
            }
            return 0;
        }
        else if (fruType == FRUType.POWERSUPPLY)
        {
            if (swType == SwType.METEOR  ||
                swType == SwType.ULYSSES)
            {
                return 4;
            }
            else if (swType == SwType.TERMINATOR)
            {
                return 2;
            }
            return 0;
        }
        else if (fruType == FRUType.FAN)
        {
            if (swType == SwType.METEOR  ||
                swType == SwType.ULYSSES)
            {
                return 3;
            }
            else if (swType == SwType.TERMINATOR)
            {
                return 6;
            }
            return 0;
        }
        // Reached for an UNKNOWN or null fruType.
        return 0;
    }


    public static boolean
    hasEnvMonitorByDefault(SwType swType, EnvType envType)
    {
        // Temperature monitoring is reported for every switch type. Fan and power-supply
        // monitoring are reported for every type except those listed. Any other envType, including
        // UNKNOWN, gives false.
        if (envType == EnvType.TEMPERATURE)
        {
            return true;
        }
        else if (envType == EnvType.FAN)
        {
            if (swType == SwType.BLAZER || 
                swType == SwType.BLADERUNNER)
            {
                return false;
            }
            return true;
        }
        else if (envType == EnvType.POWERSUPPLY)
        {
            if (swType == SwType.BLAZER ||
                swType == SwType.BLADERUNNER || 
                swType == SwType.MOJO) 
            {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Returns true, if the switch is a chassis.
     */
    public boolean
    isChassisBased(HardwareChar hc)
    {
        SwType swType = hc.getSwType();
        // Only these two types count as chassis, and every position, slot and user-port table
        // below branches on this check first.
        return swType == SwType.ULYSSES || swType == SwType.METEOR;
    }


    /**
     * Returns the number of ports per blade.
     */
    public int
    getPortsPerBlade(HardwareChar hc)
    {
        if (isChassisBased(hc))
        {
            return PORTS_PER_BLADE;
        }
        else
        {
            // This tells how many pizzabox ports the GUI needs to draw.
            return (hc.getMaxPort());
        }
    }


    /**
     * Returns SwitchPos.FULL/NONE/LEFT/RIGHT depending.
     * Chassis with 128 ports : FULL position.
     * Chassis with 64 ports  : the switch's own position.
     * Other switches         : NONE position.
     */
    public SwitchPos
    getPosition(HardwareChar hc)
    {
        if (isChassisBased(hc))
        {
            int maxPort = hc.getMaxPort();
            if (maxPort == 128)
            {
                return SwitchPos.FULL;
            }
            else if (maxPort == 64)
            {
                // For a 64-port chassis the stored position passes through unchanged, so it is
                // whatever the HardwareChar was built with. Any other chassis port count gives
                // NONE.
                return hc.getPosition(); // left or right or full
            }
            else
            {
                return SwitchPos.NONE;
            }
        }
        else
        {
            return SwitchPos.NONE;
        }
    }


    /**
     * These are the slot numbers each position exposes. Slots 5 and 6 appear in none of them, so a
     * FULL chassis has eight slots with a gap.
     */
    private static final int[] ULYSSES_LEFT_SLOTS = { 1, 2, 3, 4 };

    private static final int[] ULYSSES_RIGHT_SLOTS = { 7, 8, 9, 10 };

    private static final int[] ULYSSES_FULL_SLOTS = 
        { 1, 2, 3, 4, 7, 8, 9, 10 };

    /**
     * A single-element list, so pizza-box and unpositioned switches still have a first and last
     * slot, both FAKE_SLOT.
     */
    private static final int[] PIZZA_SLOTS = { FAKE_SLOT };


    /**
     * Returns the shared static arrays, so callers must not modify the result; getConfiguredSlots
     * hands out a copy. A FULL chassis gets the full slot list; a chassis with no position gets the fake slot.
     */
    private final int[]
    unsafeGetConfiguredSlots(HardwareChar hc)
    {
        if (!isChassisBased(hc))
        {
            return PIZZA_SLOTS;
        }
        SwitchPos pos = getPosition(hc);
        if (pos == SwitchPos.LEFT)
        {
            return ULYSSES_LEFT_SLOTS;
        }
        else if (pos == SwitchPos.RIGHT)
        {
            return ULYSSES_RIGHT_SLOTS;
        }
        else if (pos == SwitchPos.FULL)  // full chassis for M96
        {
            return ULYSSES_FULL_SLOTS;
        }
        else
        {
            return PIZZA_SLOTS;
        }
    }

    public int
    getStartingSlot(HardwareChar hc)
    {
        int[] slots = unsafeGetConfiguredSlots(hc);
        // Every slot list has at least one element, so index 0 always exists. For example, RIGHT
        // gives 7 and a pizza box gives 0.
        return slots[0];
    }

    public int
    getLastSlot(HardwareChar hc)
    {
        int[] slots = unsafeGetConfiguredSlots(hc);
        // RIGHT and FULL give 10, LEFT gives 4, and a pizza box gives 0.
        return slots[slots.length - 1];
    }

    public final int[]
    getConfiguredSlots(HardwareChar hc)
    {
        int[] slots = unsafeGetConfiguredSlots(hc);
        // Cloned so callers cannot alter the shared static tables.
        return slots.clone();
    }

    public boolean
    isValidSlotUlyssesLeft(int slot)
    {
        // Checks only the first and last entries, relying on the left slots being contiguous: 1 to
        // 4 pass, while 0 and 5 fail.
        if (slot < ULYSSES_LEFT_SLOTS[0] ||
            slot > ULYSSES_LEFT_SLOTS[ULYSSES_LEFT_SLOTS.length-1])
        {
            return false;
        }
        return true;
    }


    public boolean
    isValidSlotUlyssesRight(int slot)
    {
        if (slot < ULYSSES_RIGHT_SLOTS[0] ||
            slot > ULYSSES_RIGHT_SLOTS[ULYSSES_RIGHT_SLOTS.length-1])
        {
            return false;
        }
        return true;
    }


    /**
     * Returns true if the input slot value is valid.
     * We need to test both left and right for M96/Ulysses core.
     */
    public boolean
    isValidSlot(HardwareChar hc, int slot)
    {
        if (!isChassisBased(hc))
        {
            return (slot == FAKE_SLOT);
        }
        SwitchPos pos = getPosition(hc);
        if (pos == SwitchPos.LEFT)
        {
            return (isValidSlotUlyssesLeft(slot)); // 1 - 4
        }
        else if (pos == SwitchPos.RIGHT)
        {
            return (isValidSlotUlyssesRight(slot)); // 7 - 10
        }
        else if (pos == SwitchPos.FULL)
        {
            // Accepts either range, so 5 and 6 are rejected even though they lie between the two.
            return (isValidSlotUlyssesLeft(slot) || isValidSlotUlyssesRight(slot));
        }
        else // For others
        {
            return (slot == FAKE_SLOT);
        }
    }
        


    public boolean
    isValidPort(HardwareChar hc, int port)
    {
        // The port here is blade-relative: 0 to 15 on a chassis, and 0 to maxPort - 1 on a pizza
        // box.
        return (port >= 0 && port < getPortsPerBlade(hc));
    }


    public boolean
    isValidUserPort(HardwareChar hc, int userPort)
    {
        // User ports are switch-wide and span the whole maximum port count, whatever the position
        // or slot tables say.
        return (userPort >= 0 && userPort < hc.getMaxPort());
    }


    /**
     * Returns the base port numbers of a slot, 0 to PortsPerBlade - 1.
     * For Ulysses, M96, each slot has 16 ports. For DAC or other fixed
     * switches, the ports run from 0 to the max port number - 1.
     */
    public int[]
    getPortsForSlot(HardwareChar hc, int slot)
        throws InvalidSlotException
    {
        if (!isValidSlot(hc, slot))
        {
            throw (new InvalidSlotException(slot));
        }
        
        // Every valid slot gets the same 0-based list; the slot only decides whether to throw.
        int ports[] = new int[ getPortsPerBlade(hc) ];
        for (int port = 0; port < ports.length; port++)
        {
            ports[port] = port;   // baseport == port ;
        }
        return ports;
    }



    // Starting user port of each slot, indexed by slot number.
    // DAC has no slot. It's the FAKE_SLOT number (0).
    private static final int[] ULYSSES_LEFT_STARTING_USERPORTS
        = { 0, 0, 16, 32, 48 };

    /**
     * Entries at unused indices are zero. Only indices 7 to 10 are reached, because callers run
     * isValidSlot first.
     */
    private static final int[] ULYSSES_RIGHT_STARTING_USERPORTS
        = { 0, 0, 0, 0, 0, 0, 0, 0, 16, 32, 48 };

    /**
     * Slot 1 starts at user port 0 and each further slot adds 16. After the gap at 5 and 6 it
     * continues at 64 for slot 7, so slot 10 starts at 112.
     */
    private static final int[] ULYSSES_FULL_STARTING_USERPORTS
        = { 0, 0, 16, 32, 48, 0, 0, 64, 80, 96, 112 };

    private static final int[] PIZZA_STARTING_USERPORTS
        = { FAKE_SLOT }; // 0 

    private int[]
    getStartingUserPort(HardwareChar hc)
    {
        // Picks the table through the same branches as unsafeGetConfiguredSlots and isValidSlot,
        // so every slot isValidSlot accepts has an entry.
        if (!isChassisBased(hc))
        {
            return PIZZA_STARTING_USERPORTS;
        }
        SwitchPos pos = getPosition(hc);
        if (pos == SwitchPos.LEFT)
        {
            return ULYSSES_LEFT_STARTING_USERPORTS;
        }
        else if (pos == SwitchPos.RIGHT)
        {
            return ULYSSES_RIGHT_STARTING_USERPORTS;
        }
        else if (pos == SwitchPos.FULL)
        {
            return ULYSSES_FULL_STARTING_USERPORTS;
        }
        else // broken situation: left/core, full but no position?
        {
            return PIZZA_STARTING_USERPORTS;
        }
    }




    /**
     * Returns the user port numbers of the given slot.
     */
    public int[]
    getUserPortsForSlot(HardwareChar hc, int slot)
        throws InvalidSlotException
    {
        if (!isValidSlot(hc, slot))
        {
            throw (new InvalidSlotException(slot));
        }
        
        int ports[] = new int[ getPortsPerBlade(hc) ];
        // The table is indexed by slot number, not by position in the slot list. For example, slot
        // 7 on a FULL chassis starts at 64 and yields 64 to 79, while a pizza box's slot 0 yields
        // 0 to maxPort - 1.
        int userports[] = getStartingUserPort(hc);
        for (int port = 0; port < ports.length; port++)
        {
            ports[port] = userports[slot] + port;
        }
        return ports;
    }



    public int
    getNumSlots(HardwareChar hc)
    {
        // Matches the length of the slot list unsafeGetConfiguredSlots returns in each case: 1, 4
        // or 8.
        if (!isChassisBased(hc))
        {
            return 1;
        }
        else
        {
            SwitchPos pos = getPosition(hc);
            if (pos == SwitchPos.LEFT || pos == SwitchPos.RIGHT)
            {
                return 4;
            }
            else if (pos == SwitchPos.FULL)
            {
                return 8;
            }
            else
            {
                return 1;
            }
        }
    }


    public SwitchLocation
    getSwitchLocationForUserPort(HardwareChar hc, int userPort)
        throws InvalidUserPortException
    {
        // Rejecting out-of-range ports first also keeps the division below from running with zero
        // ports per blade. A maxPort of 0 or less makes every user port invalid.
        if (!isValidUserPort(hc, userPort))
        {
            throw (new InvalidUserPortException(userPort));
        }
        int portsPerBlade = getPortsPerBlade(hc);
        // The quotient picks a position in the slot list, not a slot number. For example, user
        // port 70 on a FULL chassis gives 70 / 16 = 4 and 70 % 16 = 6. List entry 4 is slot 7, so
        // the result is slot 7, port 6.
        int index = userPort / portsPerBlade;
        int port = userPort % portsPerBlade;
        int[] slots = unsafeGetConfiguredSlots(hc);
        SwitchLocation swLoc = new SwitchLocation(slots[index], port);
        return swLoc;
    }


    public int
    getUserPortForSwitchLocation(HardwareChar hc, SwitchLocation swLoc)
        throws InvalidPortException, InvalidSlotException
    {
        int slot = swLoc.getSlot();
        int port = swLoc.getPort();
        // The slot is checked before the port, so when both are wrong the slot exception is the
        // one thrown.
        if (!isValidSlot(hc, slot))
        {
            throw (new InvalidSlotException(slot));
        }
        if (!isValidPort(hc, port))
        {
            throw (new InvalidPortException(port));
        }

        int[] userports = getStartingUserPort(hc);
        // This is the inverse of getSwitchLocationForUserPort: slot 7, port 6 on a FULL chassis
        // gives 64 + 6 = 70.
        int userPort = userports[slot] + port;
        return userPort;
    }


     public boolean
     containsFRU(HardwareChar hc)
     {
         return containsFRUByDefault(hc.getSwType());
     }



     public Object[]
     getFRUs(HardwareChar hc, FRUType type)
     {
         // A switch type without FRUs gives n = 0 and an empty array.
         int n = 
          getFRUsByDefault(hc.getSwType(), type);
        String[] fru_array = new String[n];
         for (int i = 0; i < n; i++)
         {
            // Each name is the type label plus a 0-based index, so three fans give Fan#0, Fan#1
            // and Fan#2.
            fru_array[i] = type.toString() + "#" + i;
         }
         return fru_array;
     }



     public boolean
     hasEnvMonitor(HardwareChar hc, EnvType type)
     {
        return hasEnvMonitorByDefault(hc.getSwType(), type);
     }
}
