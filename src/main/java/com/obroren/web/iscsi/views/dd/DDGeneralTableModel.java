package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel of the DD general Table.
 * 
 */
public class DDGeneralTableModel extends AbstractTableModel {
	
	/**
	 * Container of Dds
	 */
	private Vector dds = null;
	
	/**
	 * Number of column in TableModel 
	 */
	private int numCol = 3;
	
	/**
	 * Container of Dds
	 */
	HashMap ddMap;
	
	/**
	 * Constructor
	 * @param model Container of Dds
	 */
	public DDGeneralTableModel(Object model){
		setModel(model);
	}

	/**
	 * This method sets the model for the table
	 * @param model
	 */
	public void setModel(Object model) {
		
		// model must be a HashMap whose values are all DDs, otherwise a ClassCastException is
		// thrown. Rows follow the map's iteration order, which HashMap does not fix.
		ddMap = (HashMap) model;
		dds = new Vector();
		
		Iterator iterator = ddMap.values().iterator();
		while(iterator.hasNext()) {
			dds.add((DD)iterator.next());
		}
	}
	
	/**
	 * Returns the Dd object based on table row index
	 * @param selectedIndex Index of the selection in the DdTable
	 * @return index Associated dd
	 */
	public DD getSelectedDD(int selectedIndex)
	{
		int index = selectedIndex;
		// An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
		return(DD)dds.get(index);
	}
	
	/**
	 * Returns name of each column
	 * @param col
	 * @return String name of column
	 */
	public String getColumnName(int col) {
	    switch (col) {
	    case 0:
	        return "DD Name";
	    case 1:
	        return "Members Count";
	    case 2:
	        return "Status";
	    default:
	        // Any column index outside 0 to 2 gets an empty header.
	        return "";
	    }
	}
	
	/**
	 * Returns the Dd object stored at selected row index
	 * @param row
	 * @return DD object
	 */
	public DD getRowObject(int row) {
		return (DD)dds.get(row);
	}
	
	/**
	 * Returns the number of column
	 * @return number of column
	 */
	public int getColumnCount() {
		return numCol;
	}
	
	/**
	 * Returns the number of rows
	 * @return numbers of rows
	 */
	public int getRowCount() {
		return dds.size();
	}
	
	/**
     * Returns the object value at the specified cell position
     * @param row
     * @param col
     * @return object value
     */
	public Object getValueAt(int row, int col) {
		Object value = null;
        DD dd = (DD)dds.get(row);
        switch (col) {
        case 0:
        	value =	dd.getName();
        	break;
        	
        case 1:
        	value = new Integer(dd.getMemberCount());
        	break;
        	
        case 2:
        	value = ((DDImpl)dd).getFormattedConfigStatus();
        	break;
        	
        default:
        	// With getColumnCount returning 3, this is reached only for other indices and returns
        	// the DD itself.
        	value = dd;
        	break;
        }
        return value;
    }

    /**
     * Always returns false as no cell in table have to be editable
     * @param row 
     * @param col
     * @return true if cell is editable else false
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
