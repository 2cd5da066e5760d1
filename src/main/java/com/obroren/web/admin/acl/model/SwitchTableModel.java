/*
 * Single-column Swing table listing switches. Rows hold either ACLSwitch objects, shown through
 * todisplayString, or any other value, shown as is. updateFrom replaces all rows with the switches
 * ACLFabric returns for an SCC policy's members and remembers that policy.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SwitchTableModel extends AbstractTableModel implements Cloneable
{
	private Vector data= new Vector();

	private String policyName;

	private int status;

	private SCCPolicy policy;

	/**
	 * Appends five strings made by adding the digits 0 to 4 to a fixed prefix, without clearing
	 * the existing rows.
	 */
	public void populateData()
	{

	    for(int i=0; i<5; i++)
		{
			data.add("12:12:12:12:1"+i);
		}
	}

	public int getColumnCount()
	{
		return 1;
	}

	public int getRowCount()
	{
		return ((data==null)?0:data.size());
	}

	public Object getValueAt(int nRow, int nCol)
	{
		if(nRow>=0 && nRow<getRowCount())
		{
			// check if Data is of ACLSwitch type

			Object obj = data.get(nRow);

			if(obj instanceof ACLSwitch)
			{
				ACLSwitch sw = (ACLSwitch)obj;
				return sw.todisplayString();
			}

			// A row that is not an ACLSwitch is returned unchanged, so the view renders it with
			// its own toString.
			return data.get(nRow);
		}
		return "";
	}

	public void addSwitch(Object switc)
	{
		data.add(switc);
		fireTableChanged(new TableModelEvent(this));
	}

	public void removeAllSwitches()
	{
	    data.clear();
	    fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Returns the live vector, so changes made through it fire no table events.
	 */
	public Vector getSwitchVector()
	{
		return data;
	}

	/**
	 * A null policy empties the table and also clears the policy returned by getSCCPolicy.
	 */
	public void updateFrom(SCCPolicy policy)
	{
		if(policy != null)
		{
			ACLFabric fabric = ACLFabric.getInstance();
			data = fabric.getFilteredSwitches(policy.getMembers());
		}
		else
		{
			data = new Vector();
		}

		this.policy = policy;
		fireTableChanged(new TableModelEvent(this));

	}
	
	/**
	 * Object.clone is shallow, so the copy shares this model's data vector and policy.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		SwitchTableModel model = (SwitchTableModel) super.clone();
	    return model;
	}
	
	public SCCPolicy getSCCPolicy()
	{
		return policy;
	}

}
