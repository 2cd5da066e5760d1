/*
 * Sorted table of routes that sets the colour of each rendered cell. Selected cells use the
 * look-and-feel selection colours. Unselected even rows use the table background and odd rows the
 * alternate background, or 0xf2f2f2 if none is defined. An unselected row whose status column
 * reads "Online" turns light grey and gets an "Online Port" tooltip. The status is read from the
 * underlying model after mapping the view row through the sorter.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class IPRoutesTable extends BSortedTable{

	public IPRoutesTable(TableModel tm)
	{
		super(tm, 0 , 1, true, true);
	}
	
	//Code for Row Highlighting 
	public java.awt.Component prepareRenderer(TableCellRenderer renderer,
	        int row, int col)
	{
	    JComponent retValue = null;
	    
        try {
            retValue = (JComponent) super.prepareRenderer(renderer, row, col);
        }
        catch(Exception e) {
        	e.printStackTrace();
            // If the superclass renderer throws, the trace is printed and no component is
            // returned.
            return null;
        }

		retValue.setToolTipText(null);
		if(isCellSelected(row, col)) {
		  retValue.setBackground(javax.swing.UIManager.getColor("Table.selectionBackground"));
		  retValue.setForeground(javax.swing.UIManager.getColor("Table.selectionForeground"));                            
		}
		else {	
		  // Even rows (0, 2, 4) use the plain background; odd rows use the alternate colour.
		  if(row%2==0 && !isCellSelected(row, col)) {
		  	if(retValue != null)
		      retValue.setBackground(javax.swing.UIManager.getColor("Table.background"));
		  }
		  else {
		      if(UIManager.getColor("Table.alternateBackground") != null)
		      	retValue.setBackground(UIManager.getColor("Table.alternateBackground"));
		      else
		      	retValue.setBackground(new Color(0xf2f2f2));	
		  }
		  
		  
		//------------------------------------------------------------------
		//To grey out the row whose port is online	
		
		TableModel model = getTableSorter().getTableModel();
		
		// Sorting reorders the view, so the view row is converted to a model row before the status
		// is read. The "Online" grey overrides the stripe colour.
		int sorterIndex = getTableSorter().modelIndex(row);					
		String status = (String)model.getValueAt(sorterIndex, IPRoutesTableModel.STATUS);
		if(status!=null)
		{
		    if(status.equalsIgnoreCase("Online"))
		    {
		        retValue.setBackground(Color.lightGray);
		        retValue.setToolTipText("Online Port");
		    }
		}
		//-------------------------------------------------------------------
		}
		return retValue;
	}
}
