/*
 * A sortable table of Port rows with fixed column widths, a basic-mode switch on its
 * PortTableModel, tooltips that show FCIP ports as GigE logical ports, and a stored list of
 * previously selected rows.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

public class PortTable extends BSortedTable implements PortConstants {
	private int m_tableWidth;
	Vector previousRowsSelected = null;

	/**
	 * Each row holds a column index, a width and a third value. Columns 7 and 8 have no entry.
	 */
	private static int[][] m_colsWidths = {               
			{ 0, 45, 2 },
			{ 1, 50, 2 },
			{ 2, 90, 2 },
			{ 3, 80, 2 },
			{ 4, 60, 2 },
			{ 5, 80, 2 },
			{ 6, 70, 2 },
			{ 9, 70, 2 },
			{ 10, 50, 2 },
			{ 11, 80, 2 },
			{ 12, 100, 2 }
	};

	/**
	 * @param model
	 */
	public PortTable( PortTableModel model ) {
		super( model );
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		previousRowsSelected = new Vector();
	}

	/**
	 * @param mode
	 */
	public void setBasicMode( boolean mode ) {
		// The structure change makes the table rebuild its columns for the new mode before sorting
		// is set on column 0 with status 1.
		PortTableModel model = (PortTableModel) getOriginalModel();
		model.setBasicMode( mode );
		model.fireTableStructureChanged();
		getTableSorter().setSortingStatus( 0, 1 );
	}

	@Override
	public String getToolTipText( MouseEvent me ) {
		String toolTip = "";
		Object object = null;
		Point p = me.getPoint();
		int row = rowAtPoint( p );
		columnAtPoint( p );

		BTableSorter tableSorter = getTableSorter();
		// The row under the pointer is a view row; the sorter maps it to the model row that
		// getRowObject expects.
		row = ( tableSorter == null ) ? row : tableSorter.modelIndex( row );
		if ( row == -1 )
			return "";

		PortTableModel model = (PortTableModel) this.getOriginalModel();
		if ( model != null ) {
			PortTableModel pmodel = model;
			object = pmodel.getRowObject( row );

			if ( object != null && object instanceof Port ) {
				Port portObj = (Port) object;

				String protocol = portObj.getProtocol();
				int portNum = portObj.getPortNumber();

				if ( "FCIP".equalsIgnoreCase( protocol ) ) {
					// FCIP port numbers 16 to 23 map to GigE 0 and 24 to 31 to GigE 1. Example:
					// port 26 gives "GigE 1, Logical Port: 2, " plus the port index. Other FCIP
					// port numbers get an empty tooltip.
					if ( portNum > 15 && portNum <= 23 ) {
						toolTip = "GigE 0, Logical Port: " + ( portNum - 16 ) + ", " + portObj.getPortIndex();
					}
					else if ( portNum >= 24 && portNum < 32 ) {
						toolTip = "GigE 1, Logical Port: " + ( portNum - 24 ) + ", " + portObj.getPortIndex();
					}
				}
				else {
					toolTip = super.getToolTipText( me );
				}
			}
		}
		return toolTip;
	}

	public void setPreviousSelectedRows( Vector selectedRows ) {
		// Copies the given rows into the same Vector that getPreviousSelectedRows returns, so
		// earlier references see the new contents. A null argument throws NullPointerException.
		previousRowsSelected.clear();
		if ( selectedRows.size() > 0 ) {
			previousRowsSelected.addAll( selectedRows );
		}
	}

	public Vector getPreviousSelectedRows() {
		return previousRowsSelected;
	}
}
