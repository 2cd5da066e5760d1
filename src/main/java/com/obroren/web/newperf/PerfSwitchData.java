/*
 * Holds the settings of one switch for the performance views: its addresses, name, version, domain
 * id and hardware characteristics. It also builds Port objects for the switch. setSlots turns an
 * array of per-slot port counts into a flat port list and a slot-to-ports map, creating each Port
 * through PortFactory with the stored domain id. Most slot and port queries pass the stored
 * HardwareChar to the HardwareCapabilityImpl singleton, so setSwitchChar and setDomainId must be
 * called before setSlots or any of those queries.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.HardwareChar;
import com.obroren.web.common.hc.InvalidSlotException;
import com.obroren.web.common.hc.InvalidUserPortException;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

import java.util.ArrayList;
import java.util.HashMap;

public class PerfSwitchData implements PerfConstants
{
    private String worldname = null;
    private String switchname =null;
    private String switchetherIP = null;
    private String switchfcIP = null;
    private String version = null;
    private String switchetherMsk = null;
    private String switchgwIP = null;
    private int domainid = 0;
    private HardwareChar switchChar = null;
    /**
     * Port count for each slot index, as last passed to setSlots with more than one entry; a zero
     * entry marks a slot without ports.
     */
    private int [] slots = null;
    private int [] populatedSlots = null;
    /**
     * Every Port built by setSlots; for chassis switches they are in slot order, then port order
     * within each slot.
     */
    private ArrayList portList = new ArrayList();
    /**
     * Maps an Integer slot index to the ArrayList of Ports built for that slot; only slots with a
     * nonzero count get an entry.
     */
    private HashMap slotPortMap = new HashMap();
    
    public PerfSwitchData()
    {
    }
    
    public ArrayList getPortList()
    {
    	return portList;
    }
    
    public void addPort(Port portToAdd)
    {
    	portList.add(portToAdd);
    }
    
    public HashMap getSlotPortMap()
    {
    	return slotPortMap;
    }
    
    public ArrayList getPortListForSlot(int slotnum)
    {
    	// Returns the map's own list, not a copy; null means setSlots created no ports for this
    	// slot.
    	Integer key = new Integer(slotnum);
    	if(slotPortMap.containsKey(key))
    		return (ArrayList) slotPortMap.get(key);
    	else
    		return null;
    }
    
    public int[] getSlots()
    {
    	return slots;
    }
    
    public void setSlots(int[] slots)
    {
    	//set to an array of all ports for a fixed configuration switch
    	if(slots.length == 1)
    	{
    		// With a single-entry array, the port numbers are simply 0 to getNumPorts()-1, read
    		// from switchChar's max port, and they are appended to portList; slots and slotPortMap
    		// are not touched here.
    		for(int i=0; i<getNumPorts();i++)
    		{
    			Port port = PortFactory.getInstance().createPort(getDomainId(), i);
    			portList.add(port);
    		}
    	}
    	else
    	{
    		this.slots = slots;
    		//clear the port list and map first
    		portList.clear();
    		slotPortMap.clear();
    		// Example: slots {0,16,0,8} gives map entries for slots 1 and 3 with 16 and 8 ports,
    		// and a portList of 24 Ports with slot 1's ports first.
    		for(int i=0; i <= slots.length-1;i++)
    		{
    			if(slots[i]>0)
    			{
    				ArrayList portsForSloti = new ArrayList();
    				for(int j=0; j<slots[i]; j++)
    				{
    					// The user port comes from the slot/port location; if the hardware lookup
    					// throws, getUserPortForSwitchLocation returns the in-slot index j
    					// instead.
    					Port port = PortFactory.getInstance().createPort(getDomainId(), getUserPortForSwitchLocation(new SwitchLocation(i,j)));
    					portsForSloti.add(port);	
    					portList.add(port);
    				}
    				// The map and portList hold the same Port instances, so a port reached through
    				// either one is the same object.
    				slotPortMap.put(new Integer(i), portsForSloti);
    				
    			}
    		}
    	}
    	
    }

    public int[] getPopulatedSlots()
    {
    	return populatedSlots;
    }
    
    public void setPopulatedSlots(int[] slots)
    {
    	populatedSlots = slots;
    }
    
    public HardwareChar getSwitchChar()
    {
    	return switchChar;
    }
    
    public void setSwitchChar(HardwareChar hc)
    {
    	switchChar = hc;
    }
    
    public String getSwitchModel()
    {
    	// Needs switchChar to be set; the model is the string form of its switch type.
    	return switchChar.getSwType().toString();
    }
    
    public String getVersion()
    {
        return version;
    }

    public void setVersion(String data)
    {
        version = data;
    }

    public String getSwitchfcIP()
    {
        return switchfcIP;
    }

    public void setSwitchfcIP(String data)
    {
        switchfcIP = data;
    }

    public String getSwitchetherMsk()
    {
        return switchetherMsk;
    }

    public void setSwitchetherMsk(String data)
    {
        switchetherMsk = data;
    }
    
    public String getWorldname() 
    {
		return worldname;
	}

	public void setWorldname(String data) 
	{
		worldname = data;
	}

	public String getSwitchname() 
	{
		return switchname;
	}

	public void setSwitchname(String data) 
	{
		switchname = data;		
	}

    public String getSwitchetherIP() 
    {
		return switchetherIP;
	}

	public void setSwitchetherIP(String data) 
	{
		switchetherIP = data;
	}
	
	public int getNumPorts()
	{
		// Read from switchChar, so setSwitchChar must come before setSlots uses this for a fixed
		// configuration switch.
		return switchChar.getMaxPort();
	}

	
	public int getDomainId()
	{ 
		return domainid;
	}

	public void setDomainId(int data)
	{
		domainid = data;
	}

    public String getSwitchgwIP()
    {
        return switchgwIP;
    }

    public void setSwitchgwIP(String data)
    {
        switchgwIP = data;
    }

    /** return true if the switch is a chassis based
     * @return true if switch is chassis based
     */
    public boolean isChassisBased()
    {
    	return HardwareCapabilityImpl.getInstance().isChassisBased(switchChar);
    }
    
    /** returns the ids of the slots that have ports, separated by commas
     * @return the comma separated slot ids
     */
    public String getValidSlotsStr()
    {

    	String s = "";
    	// Scans the array stored by setSlots, so slots must have been set; {0,16,0,8} yields
    	// "1,3", and an array of all zeros yields an empty string.
    	for(int i=0; i<slots.length; i++)
    	{
    		if (slots[i] != 0)
    			
    			s = s + i + ",";
    	}
    	// Drops the trailing comma left by the loop.
    	if(s.length() > 0)
    		return s.substring(0, s.length()-1);
    	else 
    		return s;
    }
    
    public boolean isValidSlot(int slotNum)
    {
    	return HardwareCapabilityImpl.getInstance().isValidSlot(switchChar,slotNum);
    	
    }
    
    /**
     * @return the max number of user port values for each blade
     */
    public int getPortsPerBlade()
    {
    	return HardwareCapabilityImpl.getInstance().getPortsPerBlade(switchChar);  
    }
    
    /** return the SwitchPos obj that represents the position of the switch
     * @return the SwitchPos obj
     */
    public SwitchPos getPosition()
    {
    	return HardwareCapabilityImpl.getInstance().getPosition(switchChar);
    }
    
    /** get the starting slot number of the switch
     * @return the starting slot number
     */
    public int getStartingSlot()
    {
    	return HardwareCapabilityImpl.getInstance().getStartingSlot(switchChar);
    }
    
    public int getLastSlot()
    {
    	return HardwareCapabilityImpl.getInstance().getLastSlot(switchChar);
    }
    
    public boolean isValidPort(int port)
    {
    	return HardwareCapabilityImpl.getInstance().isValidPort(switchChar, port);
    }
	
    /**
     * Checks against the HardwareChar passed in, not the stored switchChar.
     */
    public boolean isValidUserPort(HardwareChar hwchar, int userPort)
    {
        return HardwareCapabilityImpl.getInstance().isValidUserPort(hwchar,userPort);
    }
    
    public int[] getUserPortsForSlot(int slot) throws InvalidSlotException
    {
    	// in case of a bad slot return null instead of failing
    	try
    	{
    		// Any exception from the lookup ends in a null result, not only InvalidSlotException,
    		// so callers must test for null rather than catch.
    		return HardwareCapabilityImpl.getInstance().getUserPortsForSlot(switchChar, slot);
    	}
    	catch(Exception e)
    	{
    		return null;
    	}
    }
    

	public int getNumSlots() 
	{
		return HardwareCapabilityImpl.getInstance().getNumSlots(this.switchChar);
	}

	
	public SwitchLocation getSwitchLocationForUserPort(int userPort)throws InvalidUserPortException
	{
		return HardwareCapabilityImpl.getInstance().getSwitchLocationForUserPort(switchChar, userPort);
	}
	
	public int getUserPortForSwitchLocation(SwitchLocation loc)
	{
		try
		{
			// setSlots calls this for every port it creates, so a lookup exception is swallowed
			// below rather than passed up.
			return HardwareCapabilityImpl.getInstance().getUserPortForSwitchLocation(switchChar, loc);
		}
		catch(Exception e)
		{
			// fall back to the port number of the location
			return loc.getPort();
		}
	}

}
