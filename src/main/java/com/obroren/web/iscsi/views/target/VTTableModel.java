package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model which is holding data for Virtual Targets list 
 * and it associates the each cell in the table to attributes in the collection
 */
 public class VTTableModel extends AbstractTableModel {

    /**
     * These indices must match the cases in getColumnName and getValueAt. NUMBER_OF_COLUMNS is one
     * more than the highest index.
     */
    public static final int VT_NAME_COLUMN      = 0;
    public static final int VT_STATE_COLUMN     = 1;
    public static final int VT_STATUS_COLUMN    = 2;
    public static final int VT_AUTHMODE_COLUMN    = 3;
    public static final int NUMBER_OF_COLUMNS = 4;
     
    Vector vtCollection = null;

    /**
     * Constructor requires the model which will be used to populate the table
     * @param model collection containing data, it can be VTContainer or Collection of VirtualTargets
     */
    public VTTableModel ( Object model ) 
    {
       setModel(model);
    }

    /**
     * This method sets the model to the table
     * @param model data to be displayed on this panel, 
     * it can be VTContainer or Collection of VirtualTargets
     */
    public void setModel(Object model) {

    	// The vector is created on the first call from the constructor and reused afterwards. No
    	// table event fires here, so callers must fire one after changing the model.
    	if (vtCollection == null) {
    		vtCollection = new Vector();
    	}
    	vtCollection.clear();
    	
    	// Container rows follow the order of getVTKeys. Any other model type, including null,
    	// leaves the table empty.
    	if (model instanceof VTContainer) {
    		VTContainer vtContainer = (VTContainer) model;
    		Iterator iter = vtContainer.getVTKeys();
    		while (iter.hasNext() ) {
    			String key = (String) iter.next();
    			vtCollection.add(vtContainer.getVT(key));
    		}
    	}
    	// Elements are added unchecked. Anything that is not a VirtualTarget fails in the cast in
    	// getValueAt.
    	if (model instanceof Collection) {
    		Collection collection = (Collection) model;
    		Iterator iter = collection.iterator();
    		while (iter.hasNext() ) {
    			vtCollection.add(iter.next());
    		}
    	}

    }

    /**
     * This method returns the VirtualTarget object for a given row
     * @param selectedIndex table row item index
     * @return Returns the corresponding VirtualTarget to the row item
     */
	public VirtualTarget getSelectedVT(int selectedIndex) {
		// An index outside 0..size-1, such as -1, makes Vector.get throw.
		return (VirtualTarget)vtCollection.get(selectedIndex);
	}

    
    /**
     * This method is used to get column names
     * @param col column index
     * @return Returns the Column name depending upon the index provided
     */
    public String getColumnName( int col ) 
    {
        switch ( col ) 
        {
            case VT_NAME_COLUMN:
                return "Virtual Target";
                
            case VT_STATE_COLUMN:
                return "State";
                
            case VT_STATUS_COLUMN:
                return "Status";
                
            case VT_AUTHMODE_COLUMN:
                return "AuthMode";
                
            default:
                // An unknown column gets an empty header.
                return "";
        }
    }

    /**
     * Returns the number of columns
     */
    public int getColumnCount()
    {
        return NUMBER_OF_COLUMNS;
    }

    /**
     * Returns the no of rows
     */
    public int getRowCount()
    {
        return vtCollection.size();
    }
    /**
     * Returns the value of a particular cell in the table
     * @param row row number
     * @param column column number
     */
    public Object getValueAt ( int row, int column )
    {
        Object val = null;

        VirtualTarget vt = (VirtualTarget) vtCollection.get(row);
        switch ( column ) 
        {
            case VT_NAME_COLUMN:
                val = vt.getIqnName();
                break;
                
            case VT_STATE_COLUMN:
               	val = vt.getState();
                break;
                
            case VT_STATUS_COLUMN:
              	val = vt.getConfigState();
                break;
                
            case VT_AUTHMODE_COLUMN:
              	val = vt.getAuthMode();
                break;
                
            default:
            	// An unknown column returns the whole VirtualTarget.
            	val = vt;
                break;
        }
        return val;
    }


 }
