package com.obroren.web.zoning;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * NameServerTable. Sortable table used by the Name Server views;
 * cell editability is taken from the original (unsorted) model.
 */
public class NameServerTable extends BSortedTable
{

	public NameServerTable()
	{
		super();
	}

	public NameServerTable( TableModel m )
	{
		super( m );
	}

	protected void setColumnPreferredWidth( String colName, int width )
	{
		getColumn( colName ).setPreferredWidth( width );
	}

	protected void setColumnMinWidth( String colName, int width )
	{
		getColumn( colName ).setMinWidth( width );
	}

	/**
	 * Intentionally does nothing here. Subclasses may override it.
	 */
	public void refresh()
	{
	}

	public boolean isCellEditable( int row, int column )
	{
		// Asks the model passed in, not the sorted view, using the row and column indices exactly
		// as given.
		return getOriginalModel().isCellEditable( row, column );
	}

}
