/*
 * Supplies a Swing table with name-server rows, each row a Vector whose positions line up with the
 * names in NS_COLUMN_NAMES. Rows come in through addRecord or setData, and getValueAt reshapes
 * some cells for display. Device names starting with "[" lose everything up to the first quote and
 * their last character. Port, port index and domain numbers show as decimal followed by hex. Both
 * column types and value formatting are chosen by matching column names, ignoring case.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NameServerTableModel extends AbstractTableModel implements ZoneConstants
{
	/**
	 * A Vector of row Vectors; setData swaps in the caller's Vector by reference instead of
	 * filling this one.
	 */
	private Vector				records				= new Vector ();

	/**
	 * Got Record Count
	 **/

	public int getRowCount ()
	{
		return records.size ();
	}

	public void clearData ()
	{
		// Each row Vector is emptied before the outer list is cleared, so a caller still holding a
		// row sees it empty; no table event is fired here.
		int size=records.size ();
		for ( int i = 0 ; i < size ; i++ ) {
			Vector v=(Vector) records.elementAt ( i );
			v.clear ();
			v=null;
		}
		records.clear ();

	}

	/**
	 * Got Column Count
	 **/

	public int getColumnCount ()
	{
		return NS_COLUMN_NAMES.length;
	}

	/**
	 * Got Column Type
	 **/

	public Class getColumnClass ( int col )
	{
		// Columns not matched by name fall back to AbstractTableModel's default class, Object.
		if (  getColumnName ( col ).equalsIgnoreCase ( "Device Port WWN" ) || getColumnName ( col )
		    .equalsIgnoreCase ( "Device Node WWN" ) || getColumnName ( col ).equalsIgnoreCase ( "Fabric Port WWN" ) ) {
			return WWN.class;
		}
		else if (  getColumnName ( col ).equalsIgnoreCase ( "Device Name" ) || getColumnName ( col )
		    .equalsIgnoreCase ( "Member Of Aliases" ) || getColumnName ( col ).equalsIgnoreCase ( "WWN Company ID" )
		    || getColumnName ( col ).equalsIgnoreCase ( "Member Of Zones" ) ) {
			return String.class;
		}
		else {
			return super.getColumnClass ( col );
		}
	}

	/**
	 * Get Value at the cell.
	 **/

	public Object getValueAt ( int row, int col )
	{
		Vector rowVec = (Vector) records.elementAt ( row );

		if (  getColumnName ( col ).equalsIgnoreCase ( "Device Name" ) ) {

			String origDevName= rowVec.elementAt ( col ).toString ();

			// Example: the stored text [3]"abc" has its first quote at index 3, so substring(4, 7)
			// returns abc. Without a quote, indexOf gives -1 and only the last character is
			// dropped.
			if ( origDevName != null && origDevName.length () != 0 && origDevName.startsWith ( "[" ) ) {

				int index = origDevName.indexOf ( "\"" );

				String devNameWithoutLenByte = origDevName.substring ( index + 1, origDevName.length () - 1 );

				return devNameWithoutLenByte;

			}

		}

		if (  getColumnName ( col ).equalsIgnoreCase ( "Port #" ) ) {

			// The cell text must parse as an int; -1 is shown as "Virtual" instead of the
			// formatted "-1(0xFFFFFFFF)".
			String portNumber = setPortNumberDisplayFormat ( Integer.valueOf ( rowVec.elementAt ( col ).toString () ), 2 );

			if ( ( "-1" ).equals ( rowVec.elementAt ( col ).toString () ) )
				return "Virtual";
			return portNumber;

		}

		if (  getColumnName ( col ).equalsIgnoreCase ( "Port Index" ) ) {
			// Format 2 shows both bases, so 17 becomes "17(0x11)".
			return setPortNumberDisplayFormat ( Integer.valueOf ( rowVec.elementAt ( col ).toString () ), 2 );
		}
		if (  getColumnName ( col ).equalsIgnoreCase ( "Domain" ) ) {
			String domainDisplayValue = setPortNumberDisplayFormat ( Integer.valueOf ( rowVec.elementAt ( col ).toString () ), 2 );
			return domainDisplayValue;
		}
		// Any other column returns the stored element unchanged.
		return rowVec.elementAt ( col );
	}

	/**
	 * Add an NameServerRecord to table model contents.
	 **/

	public void addRecord ( Vector rec )
	{
		// No table event is fired here, unlike setData, so the view is not told of the new row.
		records.addElement ( rec );
	}

	/**
	 * Set the vector that contains NameServerRecords.
	 **/

	public void setData ( Vector records )
	{
		this.records = records;
		fireTableDataChanged ();
	}

	/**
	 * Get one record
	 */
	protected Object getRecord ( int index )
	{
		return records.elementAt ( index );
	}

	/**
	 * Return one column name of nameserver table header.
	 **/

	public String getColumnName ( int i )
	{
		// The index must lie within NS_COLUMN_NAMES, because getColumnCount reports that array's
		// length.
		return NS_COLUMN_NAMES[i];
	}

	public void refresh ()
	{
		//DO NOTHING
	}

	/**
	 * Formats a number: 0 decimal, 1 hex, 2 decimal followed by hex.
	 */
	public String setPortNumberDisplayFormat ( int id , int formatValue )
	{
		String displayText = "";
		// A formatValue other than 0, 1 or 2 yields the empty string. Format 1 turns 255 into
		// "(0xFF)".
		if (  formatValue == 0 ) {
			displayText = String.valueOf ( id );
		}

		else if (  formatValue == 1 ) {
			displayText = "(0x" + Integer.toHexString ( id ).toUpperCase () + ")";
		}
		else if (  formatValue == 2 ) {
			displayText = id + "(0x" + Integer.toHexString ( id ).toUpperCase () + ")";
		}
		return displayText;
	}

}
