package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPPort;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The FCIP ports of a GigE port in the FCIP wizard, with the settings edited for them (type,
 * name, enabled) until they are saved.
 */
public class FCIPPortsNTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "FCIP Port", "Port Type", "Port Name", "Status" };

	private List<PortEntry> dataList = new ArrayList<PortEntry>();

	/** A row: the port as read, the port as edited. */
	private static class PortEntry implements FCIPCfgTableEntry {
		FCIPPort origPort;
		FCIPPort workPort;
		DataObjectStatus status = DataObjectStatus.Exist;

		PortEntry(FCIPPort port) {
			origPort = port;
			workPort = port;
		}

		public Class getDataObjectType() {
			return FCIPPort.class;
		}

		public DataObjectStatus getEntryStatus() {
			return status;
		}

		public Object getNewData() {
			return workPort;
		}

		public Object getOldData() {
			return origPort;
		}
	}

	public FCIPPortsNTableModel(List<FCIPPort> ports) {
		setFCIPPorts(ports);
	}

	public void setFCIPPorts(List<FCIPPort> ports) {
		dataList.clear();
		for (FCIPPort port : ports) {
			dataList.add(new PortEntry(port));
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return dataList.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int col) {
		PortEntry entry = dataList.get(row);
		switch (col) {
		case 0:
			return entry.workPort.getSlotNumber() + "/" + entry.workPort.getPortNumber();
		case 1:
			return entry.workPort.isExPortLocked() ? "VEX-Port" : "VE-Port";
		case 2:
			return entry.workPort.getPortName();
		default:
			return entry.status;
		}
	}

	public int getChangedRowCount() {
		int count = 0;
		for (PortEntry entry : dataList) {
			if (entry.status != DataObjectStatus.Exist) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return the port (as edited) that carries the tunnel, null when there is none
	 */
	public FCIPPort getFCIPPortForTunnel(int tunnelId) {
		for (PortEntry entry : dataList) {
			if (entry.workPort.getTunnelIndex() == tunnelId) {
				return entry.workPort;
			}
		}
		return null;
	}

	/**
	 * Takes the edited settings of the port with the same number; its row becomes a change.
	 */
	public void modifyFCIPPort(FCIPPort port) {
		for (int row = 0; row < dataList.size(); row++) {
			PortEntry entry = dataList.get(row);
			if (entry.origPort.getPortNumber() == port.getPortNumber()) {
				entry.workPort = port;
				entry.status = DataObjectStatus.Change;
				fireTableRowsUpdated(row, row);
			}
		}
	}

	public List<FCIPCfgTableEntry> getTableEntries() {
		return new ArrayList<FCIPCfgTableEntry>(dataList);
	}
}
