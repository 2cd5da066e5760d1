/*
 * Holds one port's identity as display strings for ACL editing. It is filled either from a switch
 * Port object or, through the no-argument constructor, as a bare area that has only an index.
 * toDisplayString picks one of three label formats: the "absent" port number marks the bare form,
 * and otherwise the chassis flag decides whether the slot is shown. Neither constructor sets the
 * chassis flag, so it must be supplied through setChassis.
 */
package com.obroren.dm.acl;

import com.obroren.dm.Switch.Port;

public class ACLArea
{
	private String areaId;
	private String portName;
	private String portState;
	private String portType;
	// index #
	private String portIndex;
	private String portNumber;
	private String slotNumber;
	private boolean isChassis = false;
	private boolean isTrunkAreaPresent = false;
	private boolean isIndexSameAsTrunkGroupIndex = false;
	

	public ACLArea(Port portObj)
	{
		// Numeric port values become strings by concatenation with "", so these fields are never
		// null after this constructor.
		setAreaId(portObj.getUserPortNumber() + "");
		setPortIndex(portObj.getPortIndex() + "");
		setPortName(portObj.getPortName());

		setPortState(portObj.getPortState());
		setPortType(portObj.getPortType());
		setPortNumber(portObj.getPortNumber() + "");
		setSlotNumber(portObj.getSlotNumber() + "");
		setTAPresent(portObj.isTrunkAreaPresent());
		setIndexSameAsTrunkGroupIndex(portObj.isIndexSameAsTrunkGroupIndex());
	}

	public ACLArea()
	{
		// "absent" is the marker that toDisplayString checks first; the other fields stay null
		// until they are set.
		setPortNumber("absent");
		setSlotNumber("absent");
	}

	public void setPortName(String name)
	{
		this.portName = name;
	}

	public String getPortName()
	{
		return this.portName;
	}

	public void setPortType(String type)
	{
		this.portType = type;
	}

	public String getPortType()
	{
		return this.portType;
	}

	public void setAreaId(String id)
	{
		this.areaId = id;
	}

	public String getAreaId()
	{
		return this.areaId;
	}

	public void setPortState(String state)
	{
		this.portState = state;
	}

	public String getPortState()
	{
		return this.portState;
	}

	public void setPortNumber(String number)
	{
		this.portNumber = number;
	}

	public String getPortNumber()
	{
		return this.portNumber;
	}

	public void setPortIndex(String index)
	{
		this.portIndex = index;
	}

	public String getPortIndex()
	{
		return this.portIndex;
	}

	public String toString()
	{
		return this.toDisplayString();
	}

	public String toDisplayString()
	{
		// A bare area shows only its index, so index 12 gives "Port - index # 12" whether or not a
		// name was set.
		if (portNumber.equals("absent"))// area with port id = port index ;
										// no slot
		{
			if (portName == null || portName.length() == 0)
				return "Port - index # " + portIndex;
			else
				return "Port - index # " + portIndex;

		}
		// Chassis form: slot 2, port 5, name "db" and index 37 give "Slot 2,Port 5 (db) - index #
		// 37".
		if (isChassis)// for Chassis this string includes both port name & slot#
		{
			if (portName == null || portName.length() == 0)
				return "Slot " + slotNumber + ",Port " + portNumber + " - index # " + portIndex;
			else
				return "Slot " + slotNumber + ","+ "Port " + portNumber + " (" + portName + ")" 
					+ " - index # " + portIndex;
		} else
		{
			// No space follows "Port" here, so port 5 with index 5 and no name gives "Port5 -
			// index # 5".
			if (portName == null || portName.length() == 0)
				return "Port" + portNumber + " - index # " + portIndex;
			else
				return "Port" + portNumber + " (" + portName + ")" + " - index # " + portIndex;
		}

	}

	public void setSlotNumber(String number)
	{
		this.slotNumber = number;
	}

	public String getSlotNumber()
	{
		return this.slotNumber;
	}

	public void setChassis(boolean isChassis)
	{
		this.isChassis = isChassis;
	}

	public boolean isChassis()
	{
		return this.isChassis;
	}

	public void setTAPresent(boolean present)
	{
		this.isTrunkAreaPresent = present;
	}


	public boolean isTAPresent()
	{
		return this.isTrunkAreaPresent;
	}

	public boolean isIndexSameAsTrunkGroupIndex()
	{
		return isIndexSameAsTrunkGroupIndex;
	}

	public void setIndexSameAsTrunkGroupIndex(boolean isIndexSameAsTrunkGroupIndex)
	{
		this.isIndexSameAsTrunkGroupIndex = isIndexSameAsTrunkGroupIndex;
	}

}
