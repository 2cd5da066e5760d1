/*
 * Table model listing GigE ports, one GigEPort per row, for a single slot or gathered across all
 * slots of a switch. The Slot# header is dropped for switches that are not chassis based.
 * getValueAt then shifts the column index up by one, so the remaining columns still map to the
 * right port fields. Rows are read-only, and the row list can be handed out through
 * getDomainModel.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.fcip.GigEUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class GigEPortTableModel extends AbstractTableModel
{
	/**
	 * Headers are built first so that remove(0) drops Slot#. An object that is neither a Slot nor
	 * a Switch yields an empty model with all seven headers.
	 */
	public GigEPortTableModel(Object obj) 
	{
		setColHeaders();
		if(obj instanceof Slot)
		{
			Slot slotObj = (Slot)obj;
			if (!slotObj.getSwitch().isChassisBased()) {
				isNonChassisBased = true;
				colHeaders.remove(0);
			}
			loadTableModel((Slot) obj);
		}
		if(obj instanceof Switch)
		{
			Switch switchObj = (Switch)obj;
			if (!switchObj.isChassisBased()) {
				isNonChassisBased = true;
				colHeaders.remove(0);
			}
			loadTableModel((Switch) obj);
		}
	}
	// declarations
	private ArrayList dataModel = new ArrayList();
	private ArrayList colHeaders = new ArrayList();
	private JTable table = null;
	private SortFilterTableModel encapsulatingTableModel = null;
	private Vector m_devlist = new Vector();
	/**
	 * Set by the constructor when Slot# is removed; getValueAt reads it to offset column indexes.
	 */
	boolean isNonChassisBased = false;

	public void setEncapsulatingTableModel(SortFilterTableModel sftm) 
	{
		this.encapsulatingTableModel = sftm;
	}
	private void setColHeaders() 
	{
		colHeaders.add("Slot#");
		colHeaders.add("Port#");
		colHeaders.add("MAC Address");
		colHeaders.add("Port Type");
		colHeaders.add("Status");
		colHeaders.add("State");
		colHeaders.add("Speed");
	}
	public SortFilterTableModel getEncapsulatingTableModel() 
	{
		return (this.encapsulatingTableModel);
	}
	// overrides the AbstractTableModel Stuff
	public boolean isCellEditable(int row, int col) 
	{
		return (false);
	}
	public void add(Object[] rowData) 
	{
		dataModel.add(rowData);
	}
	public void add(int fromIndex, Object[] rowData) 
	{
		dataModel.add(fromIndex, rowData);
	}
	public int getColumnCount() 
	{
		return (colHeaders.size());
	}
	public String getColumnName(int col) 
	{
		return (String) colHeaders.get(col);
	}
	/**
	 * Casts the stored row to GigEPort; an index outside the list throws from ArrayList.
	 */
	public GigEPort getRowObject(int row) 
	{
		if(dataModel!=null){}
		return (GigEPort) dataModel.get(row);
	}
	public void setTable(JTable tbl) 
	{
		this.table = tbl;
	}

	public Object[] getRowAt(int index) 
	{
		return (Object[]) dataModel.get(index);
	}
	public int getRowCount() 
	{
		return dataModel.size();
	}
	/**
	 * Returns null for a row past the end, a null port, or a negative port number.
	 */
	public Object getValueAt(int row, int col) 
	{
		if (row < dataModel.size()) 
		{
			GigEPort gigEPortObj = (GigEPort) dataModel.get(row);
			if (gigEPortObj != null && gigEPortObj.getPortNumber()>=0) 
			{
				// Example: without a slot column, visible column 0 becomes 1 and shows the port
				// display number.
				if (isNonChassisBased) {
					col++; // if true add'l col is implied for Slot #'s so pump
							// up the index
				}
				switch (col)
				{
					case 0:
							return (new Integer(gigEPortObj.getSlotNumber()));
					case 1:
							return GigEUtil.getGigEPortDisplayNumber(gigEPortObj.getPortNumber());
					case 2:
							return gigEPortObj.getMACAddress();
					case 3:
							return gigEPortObj.getPortType();
					case 4:
							return gigEPortObj.getStatus();
					case 5:
							return gigEPortObj.isOnline() ? "Online":"Offline";
					case 6:
							return String.valueOf(gigEPortObj.getSpeed());
					// Any column index past Speed returns the port object itself.
					default:
						return gigEPortObj;
				}
			} 
			else 
			{
				return null;
			}
		} 
		else 
		{
			return null;
		}
	}

	/**
	 * A row that is not an array comes back wrapped in a one-element array; an index past the end
	 * gives null.
	 */
	public Object[] remove(int index) 
	{
		if (index < dataModel.size()) 
		{
			Object row = dataModel.remove(index);
			return (row instanceof Object[]) ? (Object[]) row : new Object[] { row };
		} 
		else 
		{
			return null;
		}
	}
	public void removeAll() 
	{
		dataModel.clear();
	}
	/**
	 * Replaces all rows with the slot's ports in their natural sort order; Arrays.sort needs the
	 * ports to be mutually Comparable.
	 */
	public void loadTableModel(Slot slotObj) 
	{
		dataModel.clear();
		Object[] portArray = slotObj.getGigEPortsMap().values().toArray();
		Arrays.sort(portArray);
		int portCount = portArray.length;
		// row order
		for (int k = 0; k < portCount; k++) 
		{
			GigEPort portObj = (GigEPort) portArray[k];
			dataModel.add(portObj);
		}
	}
	
	/**
	 * The slot loader clears dataModel each time, so each slot's rows are copied into allPortList
	 * before the next slot. Example: slots with 2 and 3 ports give 5 rows in slot order. Slots in
	 * fast write mode are skipped, and a getSlots failure leaves an empty table.
	 */
	public void loadTableModel(Switch switchObj) 
	{
		java.util.ArrayList  allPortList = new java.util.ArrayList();
		Slot[] slotArray = null;
		try 
			{
				slotArray = switchObj.getSlots();
			} 
			catch (SwitchException se) 				
			{
				slotArray = new Slot[0];
			}
		for ( int i = 0; i < slotArray.length; i++ )
		{
			if (! slotArray[i].isFcFastWriteModeEnabled()) {
				this.loadTableModel(slotArray[i]);
				allPortList.addAll(dataModel);
			}
		}
		dataModel.clear();
		dataModel.addAll(allPortList);
	}
	
	/**
	 * Returns the live row list, so changes made through it change the model directly.
	 */
	public java.util.ArrayList getDomainModel()
	{
		return(this.dataModel);
	}
}
