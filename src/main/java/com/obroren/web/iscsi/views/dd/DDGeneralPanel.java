package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Shows every DD of a DDContainer in a sortable table in which several rows can be selected.
 */
public class DDGeneralPanel extends JPanel{

	/**
	 * DDContainer contains all the DD objects
	 */
	private DDContainer ddContainer = null;
	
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
	public DDGeneralPanel(Object ddCont) {
	    super(new BorderLayout());
	    try {
	    		// ddCont must be a DDContainer. A failed cast or build error goes to the main
	    		// panel's error handler and leaves the panel empty.
	    		ddContainer = (DDContainer) ddCont;
	    		
	    		// create table model
	    		createTableModel(ddContainer.getDDs());
	    		
	    		// create table
	    		createTable();
	    		
	    		// add sort table to the main panel
	    		add(ddTable.getTableWithCustomHeader());
	    		
	    	} catch (Exception ex) {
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
	    	// Several rows may be selected, but getSelectedValue reports only the lowest selected
	    	// row.
	    	lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    	ddTable.setSelectionModel(lsm);
	    } catch (Exception ex) {
	      // Rethrown unchanged, so the constructor's handler receives the original exception.
	      throw ex;
	    }
	    return ddTable;
	}
	
	/**
	 * Get the table of ddTable Panel
	 * @return DDViewGeneralTable table 
	 */
	public DDViewGeneralTable getTable()
	{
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
	        // getSelectedRow returns -1 when nothing is selected, which yields null.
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
		listener = l;
	    // Only the latest listener is kept, so removeTableSelectionListener detaches just that
	    // one.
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
