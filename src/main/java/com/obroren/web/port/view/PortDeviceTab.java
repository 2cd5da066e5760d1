/*
 * Builds the Device Details panel for one port: a property table of the port's identity on top and
 * a sortable sixteen-column device table below. The constructor stores the port and builds both at
 * once, so getPortDetailPanel reads the port only at that time. The table model defines column
 * names but reports no rows, so the device table shows headers only.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PortDeviceTab extends JPanel {

//===========================================================================
//  Member Variables 
//=========================================================================== 	
 
	Port fcPort;
	
	PortDeviceTableModel tableModel;
	
	BSortedTable table;
	
//===========================================================================
//  Constructor 
//=========================================================================== 
	
	/**
	 * Creates a new instance of PortDeviceTab
	 * 
	 * @param port Port
	 */
	public PortDeviceTab(Port port) {
		fcPort = port;
		createGUI();		
	}
	
//===========================================================================
//  Methods 
//=========================================================================== 	

	/**
	 * Sets the Data Model into the GUI.
	 * 
	 * @param port Port
	 */
	public void setDataModel(Port port) {
		// Only swaps the stored port; the property table already shown keeps the values of the
		// constructor's port.
		fcPort = port;
	}
	
	/**
	 * Methods to get the tab titile
	 * 
	 * @return String
	 */
	public String toString() {
		// Returns a fixed label whatever the port.
		return "Device Details";
	}
	
	/**
	 * method to create figure out the format of GUI and 
	 * do necessary GUI initilization and associations 
	 */
	private void createGUI() {
		setLayout(new GridBagLayout());
		
		tableModel = new PortDeviceTableModel();
		table = new BSortedTable(tableModel);
		// Auto-resize is off, so the sixteen columns keep their own widths instead of being
		// squeezed into the panel width.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.weightx=1.0;
		// Both rows fill their cells; the property table gets weight 0.3 and the device table 1.0,
		// so most extra height goes to the device table.
		gc.weighty=0.3;
		
		gc.fill = GridBagConstraints.BOTH;
		add(getPortDetailPanel(),gc);
		
		gc.weighty=1.0;
		gc.gridy=1;
		add(table.getTableWithCustomHeader(), gc);
	}
	
	private BPropertyTable getPortDetailPanel () {
		StringBuffer sb = new StringBuffer();
		
		// Slot 0 shows only the port number, e.g. 7; any other slot shows slot/port, e.g. 3/7,
		// which also forms the title Port 3/7.
		if(fcPort.getSlotNumber()==0)sb.append(fcPort.getPortNumber());
		else sb.append(fcPort.getSlotNumber()+"/"+fcPort.getPortNumber());
		
		Object[][] propVals = {{"Port Number", sb.toString()},
				{"Domain ID", String.valueOf(fcPort.getSlot().getSwitch().getDomainId())},
				{"Port Index", String.valueOf(fcPort.getPortIndex())},
				{"Port WWN", fcPort.getWwn()},
				{"Port Name", fcPort.getPortName()}};
		
		BPropertyTable tbl =new BPropertyTable("Port "+sb.toString(), propVals, false);
				
		return tbl;
	}
	 
	
//===========================================================================
//  Inner Class 
//=========================================================================== 	
	
	private class PortDeviceTableModel extends AbstractTableModel{
		/**
		 * Column indices 0 to 15 that getColumnName switches on; COL_NUM must equal their count
		 * for every name to appear.
		 */
		private final int PORT_ID_COL =0;
		private final int PORT_TYPE_COL = 1;
		private final int DEVICE_PORT_WWN_COL = 2;
		private final int DEVICE_NODE_WWN_COL = 3;
		private final int DEVICE_NAME_COL = 4;
		private final int FDMI_HOST_NAME_COL = 5;
		private final int WWN_COMPANY_ID = 6;
		private final int DEVICE_CATEGORY_COL = 7;
		
		
		private final int HOST_OR_TARGET_COL = 8;
		private final int ZONE_MEMBER_COL = 9;
		private final int ALIAS_MEMBER = 10;
		private final int FC4TYPE_COL = 11;
		private final int SERVICE_CLASS_COL = 12;
		private final int PORT_IP_ADD_COL = 13;
		
		private final int HARD_ADD_COL = 14;
		private final int SHARED_AREA_COL = 15;
		
		private final int COL_NUM = 16;
		
		public PortDeviceTableModel() {
			
		}
		
		/**
		 * return number of cols
		 * @return int
		 */
		public int getColumnCount(){
			return COL_NUM;
		}
		
		/**
		 * return number of rows
		 * @return int
		 */
		public int getRowCount() {
			// Always zero rows, and getValueAt returns an empty string for any cell.
			return 0;
		}
		
		/**
		 * return value from cell at given row and col position
		 * @param row int
		 * @param col int
		 * @return Object
		 */
		public Object getValueAt(int row, int col) {
			String value = "";
			
			return value;
		}
		
		
		/**
		 * returns the name of the column at the given position
		 * @param col int
		 * @return String
		 */
		public String getColumnName(int col) {
			String name = "";
			// Indices outside 0 to 15 match no case and get an empty name.
			switch (col) {
				case PORT_ID_COL:
					name="Port ID";
					break;
				case PORT_TYPE_COL:
					name="Port Type";
					break;
				case DEVICE_PORT_WWN_COL:
					name="Device Port WWN";
					break;
				case DEVICE_NODE_WWN_COL:
					name="Device Node WWN";
					break;
				case DEVICE_NAME_COL:
					name="Device Name";
					break;
				case FDMI_HOST_NAME_COL:
					name="FDMI Host Name";
					break;
				case WWN_COMPANY_ID:
					name="WWN Company ID";
					break;
				case DEVICE_CATEGORY_COL:
					name = "NPIV(or)Virtual(or)Physical";
					break;
				case HOST_OR_TARGET_COL:
					name = "Host vs. Target";
					break;
				case ZONE_MEMBER_COL:
					name = "Member of Zones";
					break;
				case ALIAS_MEMBER:
					name = "Member of Aliases";
					break;
				case FC4TYPE_COL:
					name = "FC4 Type";
					break;
				case SERVICE_CLASS_COL:
					name = "Class of Service";
					break;
				case PORT_IP_ADD_COL:
					name = "Port IP Address";
					break;
				case HARD_ADD_COL:
					name = "Hard Address";
					break;
				case SHARED_AREA_COL:
					name = "Shared Area";
					break;
			}
			return name;
		}
	
	}
	
}
