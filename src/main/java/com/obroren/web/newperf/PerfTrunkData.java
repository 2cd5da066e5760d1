/*
 * Holds one trunk group: its group number, master port and member ports. It can report the master
 * that a given member belongs to, and it renders the members as a one-line label.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.util.ArrayList;

public class PerfTrunkData 
{
    private int groupNo;
    private Port masterPort;
    private ArrayList memberPorts = new ArrayList();

    public PerfTrunkData()
    {
    }

    public int getGroupNo()
    {
        return groupNo;
    }

    public void setGroupNo(int data)
    {
        groupNo = data;
    }

    public Port getMasterPort()
    {
        return masterPort;
    }

    public void setMasterPort(Port port)
    {
        masterPort = port;
    }

    public ArrayList getMemberPorts()
    {
        return memberPorts;
    }

    public void setMemberPorts(ArrayList mem)
    {
        // Keeps the given list itself, so later changes to it show through getMemberPorts and
        // toString.
        memberPorts = mem;
    }

    public Port getMasterPortForMember(Port port)
    {
        Port retVal = null;
		// the master itself has no master
        if(port == masterPort)
        	return null;
        
		// Membership uses the list's contains, so it matches by equals, while the master test
		// above compares references.
		if(memberPorts.contains(port))
			return masterPort;
		
		return retVal;
    }
    
    public String toString()
    {
    	// Example: group 3 with two members gives "  Trunk Grp3: (a,b)", where a and b are each
    	// port's toRightTreeNodeString; with no members the result is "  Trunk Grp3: ()".
    	String tString =  "  Trunk Grp" + groupNo + ": (";
    	int size = memberPorts.size();
    	if (size > 0)
    	{
    		tString += ((Port)memberPorts.get(0)).toRightTreeNodeString();
    	}
    	for (int i = 1; i < size; i++)
    	{
    		tString += "," + ((Port)memberPorts.get(i)).toRightTreeNodeString();
    	}
    	tString += ")";
    	return tString;
    }
}
