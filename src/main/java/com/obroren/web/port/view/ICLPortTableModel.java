/*
 * Table model listing ports as rows across six fixed columns, built from a Slot, a Switch or an
 * ICL connector. setModel chooses the source by runtime type and stores a sorted list of ports;
 * any other type leaves the table empty. Cells are read-only, and getValueAt maps each column
 * index to one Port getter.
 */
package com.obroren.web.port.view;

import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ICLPortTableModel extends AbstractTableModel {
	/**
	 * Port rows, rebuilt by each setModel call; sorting needs the elements to be mutually
	 * Comparable, or Collections.sort throws ClassCastException.
	 */
	private List dataModel = null;
	private List colHeaders = new ArrayList();

	public ICLPortTableModel(Object domainObj) throws Exception {
		if (domainObj == null) {
			throw new Exception("The domain model received is null.");
		}
		setColHeaders();
		setModel(domainObj);
	}

	private void setColHeaders() {
		this.colHeaders.add("Slot Number");
		this.colHeaders.add("Port Number");
		this.colHeaders.add("Port Name");
		this.colHeaders.add("Port Status");
		this.colHeaders.add("Port Type");
		this.colHeaders.add("Port State");
	}

	public String getColumnName(int colNumber) {
		return (String) this.colHeaders.get(colNumber);
	}

	public void setModel(Object domainObj) throws Exception {
		this.dataModel = new ArrayList();
		if ((domainObj instanceof Slot))
			setTableModel((Slot) domainObj);
		else if ((domainObj instanceof Switch))
			setTableModel((Switch) domainObj);
		else if ((domainObj instanceof ICLConnector))
			setTableModel((ICLConnector) domainObj);
	}

	private void setTableModel(Slot slotObj) throws Exception {
		this.dataModel.clear();
		// Only slots whose blade id equals 52 contribute ports; any other slot leaves the list
		// empty.
		if (slotObj.getBladeId() == 52) {
			HashMap slotMap = slotObj.getPortsMap();
			this.dataModel.addAll(slotMap.values());
			Collections.sort(this.dataModel);
		}
	}

	private void setTableModel(ICLConnector iclConnec) throws Exception {
		this.dataModel.clear();
		HashMap iclPortMap = iclConnec.getICLFCPortMap();
		this.dataModel.addAll(iclPortMap.values());
		Collections.sort(this.dataModel);
	}

	/**
	 * The Slot overload clears dataModel on each call, so each qualifying slot's ports are copied
	 * into iclPortsOnSlots before the next slot is read, then the combined list is sorted and
	 * written back.
	 */
	private void setTableModel(Switch switchObj) throws Exception {
		Slot[] slotArray = switchObj.getSlots();
		List iclPortsOnSlots = new ArrayList();
		for (int i = 0; i < slotArray.length; i++) {
			if (slotArray[i].getBladeId() == 52) {
				setTableModel(slotArray[i]);
				iclPortsOnSlots.addAll(this.dataModel);
			}
		}
		Collections.sort(iclPortsOnSlots);
		this.dataModel.clear();
		this.dataModel.addAll(iclPortsOnSlots);
	}

	public int getColumnCount() {
		return this.colHeaders.size();
	}

	public int getRowCount() {
		return this.dataModel.size();
	}

	/**
	 * Rows at or beyond the count yield null rather than an exception.
	 */
	public Object getValueAt(int rowNumber, int colNumber) {
		Object value = null;
		if (rowNumber < getRowCount()) {
			Port portObj = (Port) this.dataModel.get(rowNumber);
			value = getValueForColumn(portObj, colNumber);
		}
		return value;
	}

	private Object getValueForColumn(Port portObj, int colNumber) {
		Object colValue = null;
		switch (colNumber) {
		case 0:
			colValue = Integer.valueOf(portObj.getSlotNumber());
			break;
		case 1:
			colValue = Integer.valueOf(portObj.getPortNumber());
			break;
		case 2:
			colValue = portObj.getPortName();
			break;
		case 3:
			colValue = portObj.getStatus();
			break;
		case 4:
			colValue = portObj.getPortType();
			break;
		case 5:
			colValue = portObj.getPortState();
			break;
		// Column indexes beyond the six headers return the Port itself.
		default:
			colValue = portObj;
		}
		return colValue;
	}

	public boolean isCellEditable(int rowNumber, int colNumber) {
		return false;
	}
}
