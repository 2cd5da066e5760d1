/*
 * Panel showing a single-column, single-selection sortable table of virtual targets. The inner
 * model copies the targets from a VTContainer in the container's key order when setModel is
 * called. Rows stay as copied until setModel runs again, and callers then call
 * fireTableModelChanged so the view redraws. getRowObject and any non-name column give back the
 * VirtualTarget object itself.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class OneToOneTablePanel extends JPanel
{	
	private OneToOneTable table;
	private OneToOneTableModel tableModel;
	
	private boolean isLoaded = false;
	
	/**
	 * This is the default constructor
	 */
	public OneToOneTablePanel() 
	{		
		// isLoaded is false on every new instance, so createGUI runs exactly once per
		// construction.
		if(!isLoaded)
			createGUI();
	}
	
	public OneToOneTable getTable()
	{
		return table;
	}
	
	public OneToOneTableModel getTableModel()
	{
		return tableModel;
	}

	/**
	 * Builds the table and lays it out in this panel.
	 */
	private void createGUI() 
	{		
		isLoaded = true;
		
		tableModel = new OneToOneTableModel();
		table = new OneToOneTable(tableModel);
		
		this.setLayout(new BorderLayout());
		this.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);		
	}
	
	public class OneToOneTable extends BSortedTable
	{	

	    /**
	     * @param model
	     */
	    public OneToOneTable(TableModel model)
	    {
	        // Allows only one row to be selected at a time, and resizing a column adjusts only the
	        // next column.
	        super(model, ListSelectionModel.SINGLE_SELECTION, JTable.AUTO_RESIZE_NEXT_COLUMN, true, true);
	        setAlternateRowShadingEnabled(true);
	    }
	}
	
	public void addTableSelectionListener(ListSelectionListener listener)
	{
	    table.getSelectionModel().addListSelectionListener(listener);
	}
	
	
	public class OneToOneTableModel extends AbstractTableModel
	{
		private static final int VT_NAME_COLUMN = 0;
		
		private int numCol = 1;
		
		@SuppressWarnings("unchecked")
		private Vector vtCollection = null;
		
		private VTContainer vtContainer = null;
		
		@SuppressWarnings("unchecked")
		public OneToOneTableModel() 
		{			
			vtCollection = new Vector();
		}

		/**
		 * The rows are cleared first, so any argument that is not a VTContainer, including null,
		 * leaves the table empty while the last container reference is kept.
		 */
		public void setModel(Object model) 
		{
		    vtCollection.clear();
		    
			if(model instanceof VTContainer)
			{
				vtContainer = (VTContainer) model;
				Iterator iter = vtContainer.getVTKeys();
				while (iter.hasNext())
				{
					String key = (String) iter.next();
					vtCollection.add(vtContainer.getVT(key));
				}
			}			
		}
		
		public VirtualTarget getRowObject(int row) 
		{
		   // The index refers to the copied list; an index outside 0 to getRowCount()-1 makes
		   // Vector.get throw ArrayIndexOutOfBoundsException.
		   return (VirtualTarget) vtCollection.get (row);
		}

	    /**
	     * returns the name for a column.
	     * @param col the column index
	     */
	    @Override
		public String getColumnName (int col)
	    {
	    	switch (col)
		    {  
	    		case VT_NAME_COLUMN:
	    			return "VT NAME";
	    		default:
	    			return "";
	    	}
	    }
	    
	    /**
	     * returns the column count for the model.
	     */
	    @Override
		public int  getColumnCount()
	    {
	        return numCol;
	    }
	    

	    /**
	     * rows in the model.
	     */
	    @Override
		public int getRowCount()
	    {
	        return vtCollection.size();
	    }

	    /**
	     * returns the value of every single cell
	     *
	     * @param row the row index
	     * @param column the column index
	     */
	    @Override
		public Object getValueAt (int row, int column)
	    {
	    	Object val = null;

	        VirtualTarget vt = (VirtualTarget) vtCollection.get (row);		        		        		        
	        
	        switch(column){		        
		        case VT_NAME_COLUMN:
		        	// Column 0 shows the target's key; any other column index yields the
		        	// VirtualTarget itself.
		        	val = vt.getKey();
		        	break;
		        default:
	                val = vt;
	                break;
	        }
	        return val;
	    }
	}	
	
	public void fireTableModelChanged()
	{
	    // Tells listeners that every row may have changed, then asks the table to refresh its
	    // look.
	    tableModel.fireTableDataChanged();	    
	    if(table != null)
	        table.updateUI();
	}

}
