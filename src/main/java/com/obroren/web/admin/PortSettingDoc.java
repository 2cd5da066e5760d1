package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * Class PortSettingDoc for portSetting window.
 *
 */
public final class PortSettingDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf
{
    /**
     * This attributes stores all values in an array list.
     */
    private ArrayList attributes;

    /**
     * member variable of the object containing a map for all component values.
     */
    private HashMap portInfo;

    private BitSet slotWithPortSwap;
    private int selectedBlade;

    // Constants to maintian attributes array indexes.
    /**
     * Constant maitaining the index of Port Status attribute.
     */
    private final int FIELD_PORTSTATUS = 0;

    /**
     * Constant maintaining the index of Port Speed Attribute.
     */
    private final int FIELD_PORTSPEED = 1;

    /**
     * Constant maintaining the index of Trunk Status Attribute.
     */
    private final int FIELD_TRUNKSTATUS = 2;

    /**
     * Constant maintaining the index of Port Name Attribute.
     */
    private final int FIELD_PORTNAME = 3;

    /**
     * Constant maintaining the index of Port presistent disable Attribute.
     */
    private final int FIELD_PERSISTENTDISABLE = 4;

    /**
     * Constant maintaining the index of Port Distance Attribute.
     */
    private final int FIELD_PORTDISTANCE = 5;

    /**
     * Constant maintaining the index of VC Translation link init Attribute.
     */
    private final int FIELD_VCXLTLINKINIT = 6;

    /**
     * Constant maintaining the index of Buffer Allocated Attribute.
     */
    private final int FIELD_BUFFERALLOCATED = 7;

    /**
     * Constant maintaining the index of  Actual Distance (km) Attribute.
     */
    private final int FIELD_ACTUALDISTANCE = 8;

    /**
     * Constant maintaining the index of  Estimated Distance (km) Attribute.
     */
    private final int FIELD_ESTIMATEDDISTANCE = 9;

    /**
     * Constant maintaining the index of Buffer Dessired Attribute.
     */
    private final int FIELD_BUFFERDESIRED = 10;

    /**
     * Constant maintaining the index of port DegradedMode Attribute.
     */
    private final int FIELD_DEGRADEDPORT = 11;

    /**
     * Constant maintaining the index of port license Attribute.
     */
    private final int FIELD_PORTLICENSE = 12;

	/**
     * Constant maintaining the index of Port Speed Capability Attribute.
	 */
	private final int FIELD_PORTSPEEDCAP = 13;

    /**
     * Constant maintaining the index of allow FL-Port Attribute.
     */
    private final int FIELD_ALLOWFLPORT = 14;

    /**
     * Constant maintaining the index of allow F-Port Attribute.
     */
    private final int FIELD_ALLOWFPORT = 15;

    /**
     * Constant maintaining the index of allow E-Port Attribute.
     */
    private final int FIELD_ALLOWEPORT = 16;

    /**
     * Constant maintaining the index of Port Type Attribute.
     */
    private final int FIELD_PORTTYPE = 17;

    /**
     * Constant maintaining the index of Configure POD Attribute.
     */
    private final int FIELD_PORTLICENSABLE = 18;

    private final int MAX_FIELD = 19;

    private int maxLicensedPort = 0;
	/**
	 * switch status.
	 */
	private boolean switchStatus = true;

    /**
     * if InteroperabilityMode is enable (true) or not (false).
     */
    private boolean interOpMode = false;

	/**
	 * if in extended fabric mode.
	 */
	private boolean extFabMode;

	/**
     * if in extended mode.
     */
    private boolean extMode;

    private String[] fieldNamePlaceholderUnused;
    private final String[] fieldName =
    {
        "Port Status",
        "Port Speed",
        "Trunk Status",
        "Port Name",
        "Port Persistent Status",
        "Long Distance Level",          // FIELD_PORTDISTANCE
		"VC Translation Link Initialization",
		"Buffer Allocated",
        "Desired Distance",
		"Estimated Distance",
        "Buffer Desired",
        "Buffer Limited",               // FIELD_DEGRADEDPORT
        "Licensed Port",
		"Port Speed Capability",

        "L-Port",
        "F-Port",
        "E-Port",
        "Port Type",

        "Configure DPOD"
    };
    /**
     * One row per level, in Levels order; each row holds the four weights that getWeight reads by
     * index.
     */
    private static final Object[] LongDistanceMatrix =
    {
        new int[]{0, 0, 0, 0},
        new int[]{1, 2, 1, 1},
        new int[]{0, 0, 0, 0},
    };
    private static HashMap levels;
    private static HashMap matrix;

    static private HashMap speed;
    private static String[] Levels =
    {
        "L0",
        "LE",
        "LD",
        "LS"
    };

    private static String[] Speeds =
    {
        "1G",
        "2G",
        "4G",
        "AUTO"
    };

    private static String[] SpeedLabels =
    {
        "Negotiate",
        "1G",
        "2G",
        "4G"
    };

    private String[] displayLevel =
    {
		"L0: Normal",
        "LE: <= 10 km",
        "LD: Auto",
		"LS: Static"

	};

	private static final String[] topologyLabels =
    {
        "Allow All",
        "Pt-to-Pt[G-Port]",
        "Loop[L-Port]"};

    private boolean isPodSupported = false;
    private boolean isPodDynamic = false;

    public static final String ISLICENSABLE = "isLicensable";

    /**
     * Builds the lookup maps once per class load. Each level name maps to itself, and each speed
     * string maps to its position, so "1G" maps to 0 and "AUTO" to 3.
     */
    static
    {
    	levels = new HashMap();
    	for(int x=0; x<Levels.length; x++)
    	{
    		levels.put(Levels[x], Levels[x]);
    	}

    	speed = new HashMap();
    	for(int x=0; x<Speeds.length; x++)
    	{
    		speed.put(Speeds[x], new Integer(x));
    	}

        matrix = new HashMap();
    	// The loop runs over the matrix rows, not over Levels, so L0, LE and LD get rows and LS
    	// does not. A new level needs a matching row before getWeight can weigh it.
    	for(int x=0; x<LongDistanceMatrix.length; x++)
    	{
    		matrix.put(Levels[x], LongDistanceMatrix[x]);
    	}
    }

    /**
     * Returns entry index of the LongDistanceMatrix row for level ldist. For example, getWeight(1,
     * 1) is 2, from the LE row {1, 2, 1, 1}. Any failed lookup logs a trace and yields 0: ldist
     * outside 0..3, index outside 0..3, or ldist 3, because LS has no matrix row and Array.getInt
     * on null throws.
     */
    public static int getWeight(int ldist, int index)
    {
        int weight = 0;
        try
        {
            Object dis =matrix.get(Levels[ldist]);
            weight = Array.getInt(dis, index);
        }
        catch(Exception e)
        {
            Debug.printTrace(e);
            weight = 0;
        }
        return weight;
    }

    public ArrayList getCurrentWeight(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("currentWeight");
        return al;
    }

    public ArrayList getNewWeight(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("newWeight");
        return al;
    }

    /**
     * method to get port speed of all ports of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortSpeed(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portSpeed");
        return al;
    }

    /**
     * method to get POD status of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getConfiguredPOD(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        // This key is the same string as ISLICENSABLE.
        al = (ArrayList)m.get("isLicensable");
        return al;
    }

    /**
     * method to get port num of all ports of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortNo(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portNo");
        return al;
    }

    public void setSwitchStatus(boolean b)
    {
    	switchStatus = b;
    }

    public boolean getSwitchStatus()
    {
    	return switchStatus;
    }

    /**
    * setter method to load Interoperablitymode info in PortStateDoc.
    * @param b true if InteroperabilityMode is enabled; false if it is otherwise
    */
    public void setInterOpMode(boolean b)
    {
        interOpMode = b;
    }

     /**
    * getter method.
    * @return true if InteroperabilityMode is enabled; false if it is otherwise
     */
    public boolean isInterOpMode()
    {
        return interOpMode;
    }

	public void setMaxNumOfLicensedPorts(int maxLicPort)
	{
		maxLicensedPort = maxLicPort;
	}
	public int getMaxNumOfLicensedPorts()
	{
		return maxLicensedPort;
	}

    public void setPortInfo(HashMap m)
    {
        portInfo = m;
    }

    public HashMap getPortInfo()
    {
        return portInfo;
    }
    public void setSelectedBlade(int b)
    {
        selectedBlade = b;
    }

    public int getSelectedBlade()
    {
        return selectedBlade;
    }

    /**
     * method to get total number of blades of a chassis.
     * @return blade count value in integer.
     */
    public int getBladeCount()
    {
        // portInfo must hold an Integer under "bladeCount"; a missing key throws
        // NullPointerException when unboxed.
        Integer n = (Integer)portInfo.get("bladeCount");
        return n.intValue() ;
    }

    public String getBladeState(int bladeID)
    {
        // Reads portInfo directly rather than through getMap, so an absent blade throws
        // NullPointerException.
        HashMap hm = (HashMap)portInfo.get("BLADE_"+bladeID);
        return (String)hm.get("blBladeState");
    }

    /**
     * method to get starting blade number.
     * @return starting blade ID.
     */
    public int getStartBlade()
    {
        Integer n = (Integer)portInfo.get("startBlade");
        return n.intValue() ;
    }

    /**
     * method to get port trunk status of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getTrunkStatus(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("trunkStatus");
        return al;
    }

    /**
     * method to get port persistent disable status of the selected slot of a
     * chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPersistentDisable(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("persistentDisable");
        return al;
    }

    /**
     * method to get port status of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortStatus(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portStatus");
        return al;
    }

    /**
     * Method to get port state name of the selected slot of a chassis.
     * @param bladeId ID of the blade.
     * @return state name
     */
    public ArrayList getPortStateName(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("stateName");
        return al;
    }

    /**
     * method to get port name of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortName(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portName");
        return al;
    }

    public ArrayList getPhysicalState(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("physicalState");
        return al;
    }

    public ArrayList getLogicalState(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("logicalState");
        return al;
    }

    /**
     * method to get port license of all ports of the selected slot of a
     * chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortLicense(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portLicensed");
        return al;
    }

    /**
     * method to get port distance of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortDistance(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portDistance");
        return al;
    }

    /**
     * method to get port ISL R_RDY status of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getPortislRRdyStatus(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("islRRdyEnabled");
        return al;
    }

    /**
     * Stores the caller's list itself, as the other per-blade setters do, so later changes to that
     * list show through the getter.
     */
    public void setPortDistance(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("portDistance", al);
    }

    public ArrayList getPortType(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portType");
        return al;
    }

    public void setPortType(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("portType", al);
    }

    public void setPortState(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("isLogical", al);
    }

    public ArrayList getPortState(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("isLogical");
        return al;
    }

    public ArrayList getAccessLevel(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("isControllable");
        return al;
    }

    public void setAccessLevel(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("isControllable", al);
    }

    public ArrayList getAllowEPort(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("EPortEnable");
        return al;
    }

    public void setAllowEPort(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("EPortEnable", al);
    }

    public ArrayList getAllowFLPort(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("allowFLPort");
        return al;
    }

    public void setAllowFLPort(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("allowFLPort", al);
    }

    public ArrayList getAllowFPort(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("allowFPort");
        return al;
    }

    public void setAllowFPort(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("allowFPort", al);
    }

    public ArrayList getTopology(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("Topology");
        return al;
    }

    public void setTopology(int bladeId, ArrayList al)
    {
        HashMap m = getMap(bladeId);
        m.put("Topology", al);
    }

        /**
     * method to get bufferAllocated.
     * @param bladeId ID of the blade as positive integer.
     * @return ArrayList of bufferAllocated values.
     */
    public ArrayList getBufferAllocated(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("bufferAllocated");
        return al;
    }

    /**
     * method to get actualDistance.
     * @param bladeId ID of the blade as positive integer.
     * @return ArrayList of actualDistance values.
     */
    public ArrayList getActualDistance(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("actualDistance");
        return al;
    }

    /**
     * method to get estimatedDistance.
     * @param bladeId ID of the blade as positive integer.
     * @return ArrayList of estimatedDistance values.
     */
    public ArrayList getEstimatedDistance(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("estimatedDistance");
        return al;
    }

    /**
     * method to get vcXltLinkInit value for all ports in a blade.
     * @param bladeId ID of the blade as positive integer.
     * @return ArrayList of LinkInit vlaues.
     */
	public ArrayList getVcXltLinkInit(int bladeId)
    {
		ArrayList al = null;
		HashMap m = getMap(bladeId);
		al = (ArrayList)m.get("vcXltLinkInit");
		return al;
	}

    /**
     * method to get desiredCredits.
     * @param bladeId ID of the blade as positive integer.
     * @return ArrayList of desiredCredits values.
     */
	public ArrayList getBufferDesired(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("desiredCredits");
        return al;
    }

    /**
     * method to get degraded mode for all ports in a blade.
     * @param bladeId ID of the blade as positive integer.
     * @return ArrayList of degraded flag for all ports.
     */
    public ArrayList getDegradedMode(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portDegraded");
        return al;
    }

	/**
     * it will get the port speed capability of all ports for the specified blade.
	 * @param bladeId ID of the blade as positive integer.
	 * @return ArrayList of port speed capability.
	 */
    public ArrayList getPortSpeedCap(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portSpeedCapability");
        Debug.print("id="+bladeId+" getPortCapability="+al);
        return al;
    }

    public void setExtFabMode(boolean b)
	{
		extFabMode = b;
	}

	public boolean getExtFabMode()
	{
		return extFabMode;
	}
    /**
     * method to get area Id of all ports of the selected slot of a chassis.
     * @return ArrayList.
     * @param bladeId ID of the blade.
     */
    public ArrayList getAreaID(int bladeId)
    {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("areaId");
        return al;
    }

    /**
     * method to get total number of ports of the selected slot of a chassis.
     * @param slotNum slot number.
     * @return number of ports.
     */
    public int getNumPorts(int slotNum)
    {
        // Unlike the other per-blade getters, this one tolerates an absent blade and returns -1. A
        // negative stored portCount is clamped, so -2 reads as 0. A map without "portCount" still
        // throws.
        HashMap m = getMap(slotNum);
        if (m != null)
        {
            Integer n = (Integer)m.get("portCount");
            int numPorts = n.intValue();
            Debug.print("Num of ports: " + n);
            if (numPorts < 0)
            {
				numPorts = 0;
            }
            return numPorts;
        }
        return -1;
    }

    public void setPsSlots(BitSet pss) {
        slotWithPortSwap = pss;
    }

    /**
     * setPsSlots must run first. A bladeId at or past the bitset's length reads false.
     */
    public boolean getPsSlots(int bladeId) {
        return slotWithPortSwap.get(bladeId);
    }

    /**
     * The count reflects the list from the last getAttributes call. It is 0 until that call has
     * run, and it can disagree with a blade selected since.
     */
    public final int getAttributeCount()
    {
        int slot = getSelectedBlade();
		return slot >= 0 && attributes != null
			? attributes.size() : 0;
    }
    /**
     * Rebuilds the list on every call from the selected blade's map; a negative selected blade
     * leaves it empty.
     */
    public ArrayList getAttributes()
    {
       attributes = new ArrayList();

        int slot = getSelectedBlade();
		if (slot >= 0)
        {
            // Each add uses its FIELD_ constant as the position, so the calls must stay in
            // ascending index order. Inserting past the current size throws
            // IndexOutOfBoundsException.
            attributes.add(FIELD_PORTSTATUS, getPortStatus(slot));
            attributes.add(FIELD_PORTSPEED, getPortSpeed(slot));
            attributes.add(FIELD_TRUNKSTATUS, getTrunkStatus(slot));
            attributes.add(FIELD_PORTNAME, getPortName(slot));
            attributes.add(FIELD_PERSISTENTDISABLE,
                getPersistentDisable(slot));
            attributes.add(FIELD_PORTDISTANCE, getPortDistance(slot));
			attributes.add(FIELD_VCXLTLINKINIT, getVcXltLinkInit(slot));
            attributes.add(FIELD_BUFFERALLOCATED, getBufferAllocated(slot));
            attributes.add(FIELD_ACTUALDISTANCE, getActualDistance(slot));
            attributes.add(FIELD_ESTIMATEDDISTANCE,
		        getEstimatedDistance(slot));
			attributes.add(FIELD_BUFFERDESIRED, getBufferDesired(slot));
            attributes.add(FIELD_DEGRADEDPORT, getDegradedMode(slot));

            attributes.add(FIELD_PORTLICENSE, getPortLicense(slot));

      		attributes.add(FIELD_PORTSPEEDCAP, getPortSpeedCap(slot));

            attributes.add(FIELD_ALLOWFLPORT, getAllowFLPort(slot));
            attributes.add(FIELD_ALLOWFPORT, getAllowFPort(slot));
            attributes.add(FIELD_ALLOWEPORT, getAllowEPort(slot));
			attributes.add(FIELD_PORTTYPE, getPortType(slot));


            attributes.add(FIELD_PORTLICENSABLE, getConfiguredPOD(slot));
        }
        Debug.print("getAttributes(), slot 2="+slot);
		return attributes;
	}

   	public void setAttributes(ArrayList a)
    {
    }

	/**
	 * When a slot other than 0 is selected, its number is appended, as in "Port Speed for slot_3".
	 * An index outside fieldName throws ArrayIndexOutOfBoundsException.
	 */
	public String getAttributeLabel(int index)
    {
		String s = fieldName[index];
		if (getSelectedBlade() != 0)
        {
			s += (" for slot_" + getSelectedBlade());
        }
		return s;
	}

	public Object getAttributeLogValue(int idx, Object o)
    {
		// The single-value form logs the value unchanged.
		return o;
	}

	public Object getAttributeLogValue(int index, Object oldV, Object newV)
    {
		// Defaults to the committed wording.
		return getAttributeLogValue(index, oldV, newV, true);
	}

	/**
	 * get a string representation of attribute v, which is the value of attribute
	 * idx.
	 * @param index enumeration constant indicating the attribute.
	 * @param oldV old value of v as of before change was made
	 * @param newV new value of v
	 * @param afterCommit whether the log will be displayed after changes were
							committed
	 * @return the changed value.
	 */
	public Object getAttributeLogValue(int index, Object oldV, Object newV,
        boolean afterCommit)
    {
		// The past-tense words are used once changes are committed, and the imperative words for a
		// pending preview. "Set value " is the same in both.
		String word_change, word_add, word_remove, word_enable, word_disable;
		if (afterCommit)
        {
			word_change = "Changed ";
			word_add = "Set value ";
			word_remove = "Removed value ";
			word_enable = "Enabled ";
			word_disable = "Disabled ";
		}
		else
        {
			word_change = "Change ";
			word_add = "Set value ";
			word_remove = "Remove value ";
			word_enable = "Enable ";
			word_disable = "Disable ";
		}

		StringBuffer sb = new StringBuffer();
		// Only a pair of ArrayLists produces output; any other pair returns an empty string. Any
		// exception, such as a non-Integer speed value or a null element, is swallowed and the
		// text built so far is returned.
		try
        {
            if (oldV instanceof  ArrayList && newV instanceof ArrayList)
            {
                ArrayList lval = (ArrayList) oldV;
                ArrayList rval = (ArrayList) newV;
                // Lists of different sizes give one fixed message instead of per-port lines.
                if (lval.size() != rval.size())
                {
                    sb.append("Unable to determine changed attributes.");
                }
                else
                {
                // Equal lists stop the loop before the first pass, so no change gives an empty
                // string.
                for (int i = 0; ((!lval.equals(rval)) &&  ((i <  lval.size()))); i++)
                {

                    Object lt = lval.get(i);
                    Object rt = rval.get(i);

                    // Port labels use the selected blade's portNo list when it exists, else the
                    // list position. For example, position 2 with portNo [16, 17, 18] prints "Port
                    // 18: ".
                    ArrayList portNo = getPortNo(getSelectedBlade());
                    int portnumber = portNo == null ? i : ((Integer)portNo.get(i)).intValue();
                    // Boolean pairs print the enable or disable word for the new value rather than
                    // a from/to pair.
                    if (lt instanceof Boolean && rt instanceof Boolean)
                    {
                        if (!lt.equals(rt))
                        {
                            sb.append("Port " + portnumber + ": ");
                            sb.append(( (Boolean)rt).booleanValue()
                                ? word_enable : word_disable);
                            sb.append("\n");
                        }
                    }
                    else if(!lval.get(i).equals(rval.get(i)) )
                    {
                        // An empty label on the old side reads as a value being set, and an empty
                        // label on the new side as a value being removed. Otherwise both labels
                        // are shown as a change.
                        if(getElementLabel(index, lval.get(i)).equals("") && !getElementLabel(index, rval.get(i)).equals(""))
                        {
                                sb.append("Port " + portnumber + ": ");
                                sb.append(word_add);
                                sb.append("\"");
                                sb.append(getElementLabel(index, rval.get(i)));
                                sb.append("\"");
                                sb.append( "\n");
                        }
                        else
                        if(!getElementLabel(index, lval.get(i)).equals("") && getElementLabel(index, rval.get(i)).equals(""))
                        {
                                sb.append("Port " + portnumber + ": ");
                                sb.append(word_remove);
                                sb.append("\"");
                                sb.append(getElementLabel(index, lval.get(i)));
                                sb.append("\"");
                                sb.append( "\n");
                        }
                        else
                        {
                            sb.append("Port " + portnumber + ": ");
                            sb.append( word_change);
                            sb.append( "from \"");
                            sb.append(getElementLabel(index, lval.get(i)));
                            sb.append( "\" to \"");
                            sb.append( getElementLabel(index, rval.get(i)));
                            sb.append( "\"");
                            sb.append( "\n");
                        }
                    }
                }
                }
            }

		}
		catch (Exception ex)
        {
		}
		return sb.toString();
	}

	/**
	 * get a string representation of value val of field key.
	 *
	 * @param fieldIndex enumeration constant indicating the field
	 * @param val the value of the field
	 * @return the String label.
	 */
	public Object getElementLabel(int fieldIndex, Object val)
    {
		// Speed code 4 is folded into 3, so both print "4G". Codes 1..3 index SpeedLabels,
		// anything below 1 prints "Negotiate" and anything above 4 prints "Unknown". These codes
		// are not positions in the speed map, where "1G" sits at 0.
		if (fieldIndex == FIELD_PORTSPEED)
        {
            int intVal = ((Integer)val).intValue();
            String ret = "Unknown";
            if(intVal == 4 ) {intVal = 3;}
            if(intVal > 0  && intVal < 4) {ret = SpeedLabels[intVal];}
            else if(intVal < 1) {ret = "Negotiate";}
            return ret;
		}
        else
        if (fieldIndex == FIELD_PORTDISTANCE)
        {
            // Level 1, for example, becomes "LE: <= 10 km". A negative level comes back as the
            // Integer itself.
            int intVal = ( (Integer) val).intValue();
            if (intVal > -1 && intVal < displayLevel.length)
            {
                return displayLevel[intVal];
            }
            else
            {
                return val;
            }
        }
        else
        {
			// All other fields are logged by their raw value.
			return val;
		}
	}

    /**
     * Returns the data map of the given slot.
     */
    public HashMap getMap(int slot)
    {
        // Per-blade data lives in portInfo under "BLADE_" plus the slot, for example "BLADE_2".
        // portInfo must be set first. An absent slot gives null, and every per-blade getter and
        // setter that dereferences the map then throws NullPointerException.
        String id = "BLADE_" + slot;
        return (HashMap)portInfo.get(id);
    }

    public void setMap(int slot, HashMap m)
    {
        String id = "BLADE_" + slot;
        // Replaces the slot's whole map with the caller's map as is.
        portInfo.put(id, m);
    }

    public void validate()throws DataConflictException
    {
	}

    /**
     * @return if DPOD is switching from static to dyhname
     */
    public boolean isPodDynamic()
    {
          return isPodDynamic;
    }

       /**
     * @param isPodDynamic boolean true is POD is switching from static to dynamic
     */
    public void setPodDynamic(boolean isPodDynamic)
    {
        this.isPodDynamic = isPodDynamic;
    }

     /**
     * @return if DPOD is supported
     */
    public boolean isPodSupported()
    {
        return isPodSupported;
    }

    /**
     * @param isPodSupported boolean if True, POD supported
     */
    public void setPodSupported(boolean isPodSupported)
    {
        this.isPodSupported = isPodSupported;
    }

    /**
     * @return if POD configuartion supported
     */
    public boolean isPodConfigurable()
    {
          // Configuration is offered only when DPOD is both supported and switching to dynamic.
          return isPodSupported && isPodDynamic;
    }

}
