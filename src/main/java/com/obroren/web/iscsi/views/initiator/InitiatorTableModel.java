/*
 * Read-only two-column table model (iSCSI name, IP address) backed by its own Vector of
 * initiators, which setModel replaces. A null container gives an empty table.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class InitiatorTableModel extends AbstractTableModel {

	public static final int ISCSI_NAME_COLUMN = 0;
	public static final int ISCSI_IPADDRESS_COLUMN = 1;

	/**
	 * Fixed at two; getValueAt uses any higher column index to return the whole initiator.
	 */
	private int numCol = 2;
	private Vector initiators;
	
	public InitiatorTableModel(final ISCSIInitiatorContainer container) {
		if(container != null)
			setModel(container.getISCSIInitiators());
		else
			setModel(new Vector());
	}

	/**
	 * Copies the initiators into a new Vector, so later changes to the source collection do not
	 * alter the rows. An argument that is neither a container nor a Collection leaves the current
	 * rows unchanged.
	 */
	public void setModel(final Object model) {
		if (model instanceof ISCSIInitiatorContainer) { // then get all initiators from it
			initiators = new Vector(((ISCSIInitiatorContainer)model).getISCSIInitiators());
		} else if(model instanceof Collection) { // then may be a selected list of initiators to show
			initiators = new Vector((Collection)model);
		}
	}

	public String getColumnName(final int col) {
        String colName;

		switch(col) {
		case ISCSI_NAME_COLUMN: colName = "iSCSI Name"; break;
		case ISCSI_IPADDRESS_COLUMN: colName = "IP Address"; break;
		default: colName = "";
		}
		return colName;
	}

	public int getColumnCount() {
		return numCol;
	}

	public int getRowCount() {
		return initiators.size();
	}

	public Object getValueAt(final int row, final int column) {
		Object val = null;
		final ISCSIInitiator initiator = (ISCSIInitiator)initiators.get(row);

		switch(column) {
		case ISCSI_NAME_COLUMN  : val = initiator.getName(); break;
		case ISCSI_IPADDRESS_COLUMN  : val = initiator.getIpAddress(); break;
		// Any column past the last one returns the initiator itself; for example, getValueAt(row,
		// getColumnCount()) yields the row's ISCSIInitiator object.
		default:		val = initiator;
		}
		return val;
	}

	public boolean isCellEditable(final int row, final int col) {
		return false;
	}

}
