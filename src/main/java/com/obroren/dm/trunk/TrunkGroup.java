/*
 * Holds one trunk: its trunk area id, master port number, type label and member ports.
 * TrunkFactory fills it through the setters.
 */
package com.obroren.dm.trunk;

import com.obroren.dm.Switch.Port;

import java.util.ArrayList;

public class TrunkGroup
{

	private ArrayList<Port> memberPorts;

	private int trunkAreaId;
	private int masterPortNumber;
    private String trunkType;

	public ArrayList<Port> getMemberPorts()
	{
		return memberPorts;
	}

	/**
	 * Stores the given list itself, so addMember and removeMember change the caller's list too.
	 * addMember, removeMember and isMemberPort need this to have been called first, because
	 * memberPorts starts as null.
	 */
	public void setMemberPorts(ArrayList<Port> memberPorts)
	{
		this.memberPorts = memberPorts;
	}

	public int getTrunkAreaId()
	{
		return trunkAreaId;
	}

	public void setTrunkAreaId(int trunkAreaId)
	{
		this.trunkAreaId = trunkAreaId;
	}

	public int getMasterPortNumber() {
		return masterPortNumber;
	}

	public void setMasterPortNumber(int masterPortNumber) {
		this.masterPortNumber = masterPortNumber;
	}

	public void addMember(Port obj)
	{
		memberPorts.add(obj);
	}

	public void removeMember(Port obj)
	{
		memberPorts.remove(obj);
	}

	public boolean isMemberPort(Port portObj)
	{
		return memberPorts.contains(portObj);
	}

	/**
	 * Formats the group as, for example, "Trunk Grp3: (a,b)", using each port's toString. An empty
	 * list gives "Trunk Grp3: ()", and a null list gives just "Trunk Grp3".
	 */
	public String toString()
	{
	    String tString = "Trunk Grp" + trunkAreaId;         
		if (memberPorts != null)
		{         
		    tString = tString + ": (";
		    int size = memberPorts.size(); 
		    if (size > 0)
		       {
		        tString = tString + memberPorts.get(0).toString();
		       }
		for (int i=1; i < size; i++)
		    {
			tString = tString + "," + memberPorts.get(i).toString();
		    }

		    tString = tString + ")";
		}

		return tString;
	}




	public String getTrunkType() {
		return trunkType;
	}

	public void setTrunkType(String trunkType) {
		this.trunkType = trunkType;
	}

}
