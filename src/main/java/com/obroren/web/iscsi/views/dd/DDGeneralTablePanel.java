package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Like DDGeneralPanel, but takes the DD map directly and allows only one selected row.
 */
public class DDGeneralTablePanel extends JPanel{

	/**
	 * DD objects in the DDContainer are showed in a sort table
	 */
	private DDViewGeneralTable ddTable = null;
	
	/**
	 * Listener for table selection
	 */
	private ListSelectionListener listener = null;
	
	/**
	 * Model of the ddTable
	 */
	private DDGeneralTableModel ddGeneralTableModel = null;
	
	/**
	 * Constructor
	 */
	public DDGeneralTablePanel(Object ddModel) {
	    super(new BorderLayout());
	    // ddModel goes straight to DDGeneralTableModel, so it must be a HashMap of DDs. Errors go
	    // to the main panel's error handler and leave the panel empty.
	    try {
	    		// create table model
	    		createTableModel(ddModel);
	    		
	    		// create table
	    		createTable();
	    		
	    		// add sort table to the main panel
	    		add(ddTable.getTableWithCustomHeader());
	    		
	    }catch (Exception ex) {
	    		((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
			        	.getMainPanel()
			        	.handleError(ex);
	    }
	  }
	
	
	/**
	 * Method to create Model of the table
	 * @param model
	 */
	private void createTableModel(Object model) {
	    ddGeneralTableModel = new DDGeneralTableModel(model);
	}
	
	/**
	 * This method creates and updates the Dd table
	 * @return BSortedTable created table
	 * @throws Exception
	 */
	private BSortedTable createTable() throws Exception 
	{
	    try {
	    	   ddTable = new DDViewGeneralTable(ddGeneralTableModel);
  
	    		// Set the selection mode of the table
	    		ListSelectionModel lsm = ddTable.getSelectionModel();
	    		// With single selection, getSelectedRow always gives the only selected DD.
	    		lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    		ddTable.setSelectionModel(lsm);
	    } catch (Exception ex) {
	      throw ex;
	    }
	    return ddTable;
	}
	
	/**
	 * Get the table of ddTable Panel
	 * @return DDViewGeneralTable table 
	 */
	public DDViewGeneralTable getTable() {
		return ddTable;
	}
	
	/**
	 * Returns the model for this table
	 * @return model of the table
	 */
	public DDGeneralTableModel getTableModel() {
		return ddGeneralTableModel;
	}
	
	/**
	 * Returns the DD of the selected row
	 * @return selected DD, or null if no row is selected
	 */
	public Object getSelectedValue() {
	    Object selectedObject = null;
	    int row; 
	    if (ddTable != null) {
	        row = ddTable.getSelectedRow();
	        // -1 means no row is selected, and null is returned.
	        if (row >= 0)
	            selectedObject = ddGeneralTableModel.getSelectedDD(row);
	      }
	      return selectedObject;
	}
	
	/**
	 * Add table selection listener to the table
	 * @param l selection listener
	 */
	public void addTableSelectionListener(ListSelectionListener l) {
		// Only one listener is kept. Adding a second leaves the first attached, but
		// removeTableSelectionListener can no longer remove it.
		listener = l;
	    ddTable.getSelectionModel().addListSelectionListener(listener);
	}
	
	/**
	 * Removes table selection listener to the table
	 */
	public void removeTableSelectionListener()
	{
		ddTable.getSelectionModel().removeListSelectionListener(listener);
	}
}
