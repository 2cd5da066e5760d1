/*
 * Builds a Swing admin panel for long distance port settings. It shows one sortable table per
 * blade slot in a bottom tab pane, or a single table when the document's start blade is 0.
 * setPanelFromDoc reads a PortSettingDoc slot by slot into EFDataModel instances and attaches
 * custom renderers and a level editor to each table. stateChanged guards tab switches against
 * unapplied edits through verifyApplied. apply compares the document with the backup document for
 * the selected blade, validates desired distances and queues a warning before handing off to
 * DocPanel.apply. selectedBlade always holds a tab index, and getSlotByTabIndex turns it into a
 * slot number whenever the switch model is read.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ExtendedFabricPanel extends DocPanel implements
		SwitchAdminConstantsIf, ChangeListener {

	public static final String DISPLAY_NAME = "Extended Fabric";

	private final String DOC_TIP = "Long Distance Port Configuration.";

	private JTabbedPane tabPane;

	private JPanel centerPanel;

	/**
	 * Tables of the blades that received a filled model, in the order they were built; used to
	 * stop pending edits and to attach permission tooltips. Disabled tabs add no table, so
	 * positions here need not match tab indices.
	 */
	private ArrayList portTable;

	/**
	 * Tab index of the blade being worked on (not a slot number); 0 in single-blade mode.
	 */
	private int selectedBlade;

	/**
	 * Tab index selected before the latest change; stateChanged compares it with the new index to
	 * detect a real switch.
	 */
	private int oldIndex;

	/**
	 * True only while stateChanged runs, so setDocFromPanel reads selectedBlade (the blade being
	 * checked) instead of the tab pane, which already shows the new tab.
	 */
	private boolean isStateChanged;

	private boolean isReset;

	/**
	 * Set while apply has queued its warning dialog, and cleared when apply returns.
	 */
	private boolean displayInfo = false;
	
	private JLabel info;
	
	private UIContextRenderer r_applyButton;
	
	/**
	 * Permission renderer for the port tables; EFDataModel.isCellEditable ANDs its writable flag
	 * into every editable cell.
	 */
	private UIContextRenderer r_portTable;
	
	

	/**
	 * Indices of "LD: Auto" and "LS: Static" in allLevels; only these two levels have an editable
	 * desired distance (the code elsewhere tests the literals 2 and 3).
	 */
	private static final int LD_AUTO = 2;
	private static final int LS_STATIC = 3;
	
	/**
	 * Column indices; they must follow the order of EFDataModel.headers because renderPortTable
	 * finds columns by header text.
	 */
	private static final int COL_PORTNUMBER = 0;
	private static final int COL_DEGRADED = 1;
	private static final int COL_SPEED = 2;
	private static final int COL_ALLOCATED = 3;
	private static final int COL_ACTUAL_DISTANCE = 4;
	private static final int COL_MAXIMUM_DISTANCE = 5;
	private static final int COL_LONGDISTANCE = 6;
	
	/**
	 * Distance limits in km that are built into the range messages below.
	 */
	private static final int MIN_DISTANCE = 10;
	private static final int MAX_DISTANCE_1G = 500;
	private static final int MAX_DISTANCE_2G = 250;
	private static final int MAX_DISTANCE_4G = 125;
	private static final int MAX_DISTANCE_LS_4G = 150;

	private static final String ERROR_MSG1 = "VCXLT Link Init can be "
			+ "configured only when \nLong " + "Distance (>L0) feature is "
			+ "turned on.";

	public static final String ERROR_MSG6 = "Cannot set the long distance "
			+ "level for a trunked port.\nPlease disable trunking first.";

	public static final String ERROR_MSG8 = "Please enter an integer value "
			+ "within the valid range.";

	public static final String ERROR_MSG9 = "WARNING: This switch will not "
			+ "join the fabric if this long distance compatibility\n"
			+ "configuration does not match that of other switches in the fabric.\n"
			+ "Please make sure all switches in the fabric have the same configuration.";

	public static final String ERROR_MSG10 = "Please enter a desired distance "
			+ "value less than " + MIN_DISTANCE + " km.\n";

	public static final String ERROR_MSG11 = "Please enter a desired distance "
			+ "value between " + MIN_DISTANCE + " km - " + MAX_DISTANCE_1G
			+ " km.\n";

	public static final String ERROR_MSG12 = "Please enter a desired distance "
			+ "value between " + MIN_DISTANCE + " km - " + MAX_DISTANCE_2G
			+ " km.\n";

	public static final String ERROR_MSG14 = "Please enter a desired distance "
			+ "value between " + MIN_DISTANCE + " km - " + MAX_DISTANCE_4G
			+ " km.\n";

	public static final String ERROR_MSG15 = "Please enter a desired distance "
			+ "value between " + MIN_DISTANCE + " km - " + MAX_DISTANCE_LS_4G
			+ " km.\n";
	
	public Color NOT_EDITABLE_COLOR = Color.lightGray;
	
	

	
	/**
	 * inner class to create dataModel for port settings.
	 * 
	 */

	private class EFDataModel extends AbstractTableModel {

		/**
		 * Header order matches the COL_ constants; getColumnCount returns this array's length, 7.
		 */
		private String headers[] = { "Port Number", "Buffer Limited",
				"Port Speed", "Buffer Needed/Allocated",
				"Link Distance(km)", "Desired Distance(km)", "Long Distance" };

		/**
		 * A port's stored level is an Integer index into this array (0 to 3); getValueAt shows
		 * allLevels[index] and setValueAt maps the chosen text back with getAllLevels.
		 */
		private String allLevels[] = { "L0: Normal", "LE: <= 10 km",
				"LD: Auto", "LS: Static" };

		/**
		 * Offered when extLicense is true; without the license basicLevels limits the choice to L0
		 * and LE.
		 */
		private String levels[] = { allLevels[0], allLevels[1], allLevels[2], allLevels[3] };

		private String basicLevels[] = { allLevels[0], allLevels[1]};

		private String levels2G[] = { allLevels[0], allLevels[1],
				allLevels[2], allLevels[3] };

		/**
		 * Choices for slots that report isXenonSupported: L0 and LS with the license, L0 only
		 * without it.
		 */
		private String xenonLevels[] = { allLevels[0], allLevels[3] };

		
		private String basicXenonLevels[] = { allLevels[0] };
		
		private String basicLevels2G[] = { allLevels[0], allLevels[1] };


		private int numPorts;

		/**
		 * Integer level index per row; setValueAt replaces entries in this same list, so the
		 * caller's list sees the edits.
		 */
		private ArrayList portData;

		/**
		 * Separate copy of the levels as given to setPortDistance; later edits to portData do not
		 * reach it.
		 */
		private ArrayList currValue;

		private ArrayList portSpeed;

		private ArrayList bufferAllocated;

		private ArrayList actualDistance;
		
		private ArrayList estimatedDistance;
		
		/**
		 * Copy of the desired distances at load time; setValueAt restores a port's value from here
		 * when the port moves back to LD or LS.
		 */
		private ArrayList bestimatedDistance;
		
		private ArrayList bufferDesired;

		private ArrayList degradedMode;

		private ArrayList vxShareCredit;
		
		private ArrayList portType;
		
		private ArrayList portNo;
		
		/**
		 * Boolean per row; true marks a logical port, whose buffer, distance and level cells show
		 * N/A and cannot be edited.
		 */
		private ArrayList portState;
		
		/**
		 * Boolean per row; true means the port can be changed.
		 */
		private ArrayList accessLevel;
		
		/**
		 * Selects the full or the basic level lists in getLevels, getLevels2G and
		 * getLevelsForXenon.
		 */
		boolean extLicense;

		/**
		 * Set port weights
		 */
		
		private ArrayList currentWeight;
		/**
		 * Weight per row recomputed by setValueAt whenever a level changes; currentWeight keeps
		 * the weights as loaded.
		 */
		private ArrayList newWeight;
		
		public void setCurrentWeight(ArrayList data) {
			currentWeight = data;
		}

		public void setNewWeight(ArrayList data) {
			newWeight = data;
		}

		/**
		 * Set port distances (Normal, 0-3). Store current value
		 */

		public void setPortDistance(ArrayList data) {
			portData = data;
			currValue = new ArrayList(data);
		}

		/**
		 * Set port speeds, in Gbps (>0), Auto (0), N<x> (<0)
		 */
		
		public void setPortSpeed(ArrayList data) {
			portSpeed = data;
		}
		
		public ArrayList getPortSpeed() {
			return portSpeed;
		}
		
		
		/**
		 * Get port speed at index; 2 if the index is out of range
		 */
		public int getPortSpeed(int idx) {
			int rc = LD_AUTO;
			if (idx >= 0 && idx < portSpeed.size()) {
                rc = Integer.parseInt(portSpeed.get(idx).toString());
			}
			return (rc);
		}
		
		/**
		 * Set port type
		 */
		
		public void setPortType(ArrayList data) {
			portType = data;
		}
		
		public ArrayList getPortType() {
			return (portType);
		}
		
		/**
		 * Set portNo
		 */
		
		public void setPortNo(ArrayList data) {
			portNo = data;
		}
		
		public void setPortState(ArrayList data) {
			portState = data;
		}
		
		public ArrayList getPortState() {
			return (portState);
		}
		
		public ArrayList getPortNo() {
			return (portNo);
		}

		/**
		 * Set accessLevel - read only port/not supported port
		 */
		
		public void setAccessLevel(ArrayList data) {
			accessLevel = data;
		}
		
		public ArrayList getAccessLevel() {
			return (accessLevel);
		}
		
		/**
		 * Set buffers allocated
		 */
		
		public void setBufferAllocated(ArrayList data) {
			bufferAllocated = data;
		}
		
		public ArrayList getBufferAllocated() {
			return (bufferAllocated);
		}

		public void setBufferDesired(ArrayList data) {
			bufferDesired = data;
		}
		
		public ArrayList getBufferDesired() {
			return (bufferDesired);
		}
		
		/**
		 * Set Degrade Mode of ports
		 */
		
		public void setDegradedMode(ArrayList data) {
			degradedMode = data;
		}

		public ArrayList getDegradedMode() {
			return (degradedMode);
		}
		
		/**
		 * Set Actual Distance of ports
		 */
		
		public void setActualDistance(ArrayList data) {
			actualDistance = data;
		}

		/**
		 * Get Actual Distance of ports
		 */
		
		public ArrayList setActualDistance() {
			return (actualDistance);
		}
		
		/**
		 * Set Estimate Distance of ports
		 */
		
		public void setEstimatedDistance(ArrayList data) {
			estimatedDistance = data;
			// A new list is filled so that edits to estimatedDistance in setValueAt leave the
			// load-time values intact.
			bestimatedDistance = new ArrayList(); 
			bestimatedDistance.addAll(estimatedDistance);
		}
		
		/**
		 * Get Estimated Distance of ports
		 */
		
		public ArrayList getEstimatedDistance() {
			return (estimatedDistance);
		}
		

		public ArrayList getPortDistance() {
			return portData;
		}

		/**
		 * Set number of ports in the port group
		 * 
		 * @param np
		 *            int
		 */

		public void setNumPorts(int np) {
			numPorts = np;
		}
		
		public void setExtLicense(boolean b) {
			extLicense = b;
		}

		/**
		 * Return number of columns in model
		 * 
		 * @return int
		 */

		public int getColumnCount() {
			return headers.length;
		}

		/**
		 * Return number of rows in model, one per port
		 * 
		 * @return int
		 */

		public int getRowCount() {
			// Row count follows portNo; before setPortNo is called the table is empty.
			return (portNo != null) ? portNo.size() : 0;
		}

		/**
		 * Return index of level
		 * 
		 * @return int
		 */

		public int getAllLevels(String l) {
			// Exact text match; unknown text maps to 0 (L0). Example: "LS: Static" gives 3.
			for (int i = 0; i < allLevels.length; i++) {
				if (allLevels[i].equals(l)) {
					return i;
				}
			}
			return 0;
		}
		
		/**
		 * levels holds the same four entries as allLevels in the same order, so this returns the
		 * same index as getAllLevels.
		 */
		public int getLevel(String l) {
			for (int i=0; i<levels.length; i++) {
				if (levels[i].equals(l)) {
					return i;
				}
			}
			return 0;
		}
		
		/**
		 * Return list on levels
		 * 
		 * @return String[]
		 */
		
		public String[]getLevels() {
			return(extLicense?levels:basicLevels);
		}
		
		public int getLevel2G(String l) {
			for (int i=0; i<levels2G.length; i++) {
				if (levels2G[i].equals(l)) {
					return i;
				}
			}
			return 0;
		}
		
		/**
		 * Return list on levels for 2G
		 * 
		 * @return String[]
		 */
		
		public String[]getLevels2G() {
			return(extLicense?levels2G:basicLevels2G);
		}
		
		/**
		 * Return list on levels for XENON
		 * 
		 * @return String[]
		 */

		public String[] getLevelsForXenon() {
			return (extLicense ? xenonLevels : basicXenonLevels);
		}
				
		/**
		 * Return class of the value in the first row of the column
		 * 
		 * @param c
		 *            int
		 * @return Class
		 */
		
		public Class getColumnClass(int c) {
		   // The class comes from row 0's value, so each column reports String or the class of the
		   // stored element, such as the port number objects from portNo.
		   return getValueAt(0, c).getClass();
		}

		/**
		 * Return object at position
		 * 
		 * @param row
		 *            int
		 * @param col
		 *            int
		 * @return Object
		 */

		public Object getValueAt(int row, int col) {
			Object ret = new String("");
			boolean isLogical = true; 
			boolean isCoreBlade = false;
			// The slot is looked up on every call from the selected tab, so cells on a core blade
			// show N/A in the long distance column.
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			
			int slotNum = getSlotByTabIndex(getSelectedBlade());
			Slot slot = switchObj.getSlot(slotNum);
			
			if ("CORE_BLADE".equalsIgnoreCase(slot.getBladeType())){
				isCoreBlade = true;
			}
			
			// portState needs an entry for every row; the cast unboxes the Boolean.
			isLogical = (Boolean)portState.get(row);
			
			
			switch (col) {
			case COL_PORTNUMBER:
				if (portNo != null && row < portNo.size()) {
					ret = portNo.get(row);
				}
				break;
			case COL_DEGRADED:
				// show as degraded string
				if (degradedMode != null && row < degradedMode.size()) {					
					ret = (String) degradedMode.get(row);
				}
				break;

			case COL_SPEED:
				// Example: speed 4 shows "4G", 0 shows "Auto" and -2 shows "N2"; a missing entry
				// shows "--".
				ret = "--";
				if (portSpeed != null && row < portSpeed.size()) {
					if (getPortSpeed(row) > 0) {
						ret = getPortSpeed(row) + "G";
					} else if (getPortSpeed(row) == 0) {
						ret = "Auto";
					} else {
						ret = "N" + Math.abs(getPortSpeed(row));
					}
				}
				break;
			case COL_ALLOCATED:
				if (isLogical) {
					ret = "N/A";
				} else {
					// Shown as desired/allocated, e.g. "20/18"; a missing entry on either side is
					// shown as 0.
					StringBuffer sb = new StringBuffer();

					if (bufferDesired != null && row < bufferDesired.size()) {
						sb.append((String) bufferDesired.get(row) + "/");
					} else {
						sb.append("0/");
					}

					if (bufferAllocated != null && row < bufferAllocated.size()) {
						sb.append((String) bufferAllocated.get(row));
					} else {
						sb.append("0");
					}
					ret = sb.toString();
				}
				break;
			case COL_ACTUAL_DISTANCE:
				if (isLogical) {
					ret = "N/A";
				} else if (actualDistance != null && row < actualDistance.size()) {
					// Values below 2 display as "<2", e.g. "1" becomes "<2" and "35" stays "35";
					// "-" passes through unchanged, and non-numeric text or a failed cast yields
					// N/A.
					try {
						Debug.print("getValueAt, ret=" + ret);
						ret = (String) actualDistance.get(row);
						if (ret != null && !ret.equals("-")) {
							if (Integer.parseInt((String)ret) < 2) {
								ret = "<2";
							}
						}
					  } catch (Exception e) {
						ret = "N/A";
					  }
				}
				break;
				
			case COL_MAXIMUM_DISTANCE:
				if (estimatedDistance != null && row < estimatedDistance.size()) {
					ret = estimatedDistance.get(row);
				}
				break;
			case COL_LONGDISTANCE:
				if (isLogical || isCoreBlade) {
					ret = "N/A";
				} else {
				// get long distance level
				if (portData != null && row < portData.size()) {
					// portData holds the level index, which is turned into its display text here.
					Integer i = (Integer) portData.get(row);
					ret = allLevels[i.intValue()];
				}
			}
				break;
			}

			return ret;
		}

		/**
		 * Return name of column header
		 * 
		 * @param col
		 *            int
		 * @return String
		 */

		public String getColumnName(int col) {
			return headers[col];
		}

		/**
		 * Returns true for editable cells
		 * 
		 * @param row
		 *            int
		 * @param col
		 *            int
		 * @return boolean
		 */

		public boolean isCellEditable(int row, int col) {
			// Any lookup failure leaves isLogical true, so the cell is read-only. On a core blade
			// portState is not consulted and isLogical stays true, which makes every cell on that
			// blade read-only.
			boolean editable = true;
			boolean isLogical = true; 
			boolean isControllable = false;
			
			try {
				Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
				int slotNum = getSlotByTabIndex(getSelectedBlade());
				Slot slot = switchObj.getSlot(slotNum);
				
				if (!"CORE_BLADE".equalsIgnoreCase(slot.getBladeType())){
					isLogical = (Boolean)portState.get(row);
				}
				
				isControllable = (Boolean)accessLevel.get(row);
			  } catch (Exception e) { }
			
			if (!isLogical && isControllable) {
				// Desired distance is editable only at LD (2) or LS (3); the level column is
				// always editable for a changeable port; every other column is read-only.
				if (col == COL_MAXIMUM_DISTANCE) {
					int levelSelected = ((Integer) portData.get(row)).intValue();
					if (levelSelected != 2 && levelSelected != 3) {
						editable = false;
					}
					else {
						editable = true;
					}
				}
				else if (col == COL_LONGDISTANCE) {
					editable = true;
				}
				else {
					editable = false;
				}
				if (r_portTable != null) {
					// Even an editable cell becomes read-only when the table permission is not
					// writable.
					editable &= r_portTable.getPermission().isWritable();
				}
				return (editable);
			}
			else {
				return (false);
			}
		}

		/**
		 * Sets object at specified location
		 * 
		 * @param aValue
		 *            Object
		 * @param row
		 *            int
		 * @param col
		 *            int
		 */
		
		public void setValueAt(Object aValue, int row, int col) {
			// update model
			switch (col) {
			case COL_MAXIMUM_DISTANCE:
				// At any level other than LD or LS the incoming value is ignored and the cell is
				// forced to "N/A".
				int levelSelected = ((Integer) portData.get(row)).intValue();
				if (levelSelected != 2 && levelSelected != 3) {
					estimatedDistance.set(row, "N/A");
					break;
				}
				if (estimatedDistance != null && row < estimatedDistance.size()) {						
					estimatedDistance.set(row, aValue);
				}
				break;

			case COL_LONGDISTANCE:
				// set long distance level
				if (portData != null && row < portData.size()) {
					// idx and newDist both hold the same level index for the chosen text.
					int idx = getAllLevels((String) aValue);
					// update the model
					//change port weight due to level change
					int newDist = getAllLevels((String) aValue);
					int spd = getPortSpeed(row);
					int wt = 0;
					// Speed code passed to PortSettingDoc.getWeight: Auto or an N speed (0 or
					// less) becomes 2, and a positive speed is decremented, e.g. 4G gives 3 and 1G
					// gives 0.
					if (spd <= 0)
						spd = 2;
					else
						 spd--;
					wt = PortSettingDoc.getWeight(newDist, spd);
					newWeight.set(row, new Integer(wt));
					// The level must be stored before the recursive setValueAt calls below,
					// because the desired-distance branch reads portData to decide whether to keep
					// the value.
					portData.set(row, new Integer(idx));
					
					if (idx == 2 || idx == 3) {
						try {
							// restore the backed-up distance if it is numeric
							new Integer((String)bestimatedDistance.get(row));
							setValueAt(bestimatedDistance.get(row), row, COL_MAXIMUM_DISTANCE);
						} catch (Exception e) {
							setValueAt("10", row, COL_MAXIMUM_DISTANCE);
						}
					} else {
						setValueAt("N/A", row, COL_MAXIMUM_DISTANCE);
					}
				}
				break;

			}
		}
	} // end of class

	/**
	 * inner class to render plain text cells.
	 * 
	 */

	private class PortDisabledCellRenderer extends DefaultTableCellRenderer {

		private EFDataModel efm;

		public PortDisabledCellRenderer(EFDataModel efm) {
			this.efm = efm;
			// One label instance paints every cell of the columns it serves.
			setBorder(BorderFactory.createEmptyBorder());
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// Only String and Integer values change the text; a value of another type keeps
			// whatever text the shared label last had.
			if (value instanceof String)
				setText((String) value);
			else if (value instanceof Integer) {
				setText(((Integer) value).toString());
			}

			return this;
		}

	} // end inner class

	/**
	 * inner class to render available port levels.
	 * 
	 */

	private class PortDistanceCellRenderer extends JComboBox implements
			TableCellRenderer {

		private DefaultComboBoxModel mod;

		private EFDataModel efm;

		public PortDistanceCellRenderer(EFDataModel efm) {
			this.efm = efm;
			setBorder(BorderFactory.createEmptyBorder());
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// Each paint builds a one-item model holding the current level, so the closed combo
			// shows only that text.
			Vector v = new Vector();
			v.add(value);
			mod = new DefaultComboBoxModel(v);
			setModel(mod);
			
			boolean isLogical = true; 
			boolean isControllable = false;
			try {
				Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
				int slotNum = getSlotByTabIndex(getSelectedBlade());
				Slot slot = switchObj.getSlot(slotNum);
				
				if (!"CORE_BLADE".equalsIgnoreCase(slot.getBladeType())){
					isLogical = (Boolean)efm.getPortState().get(row);
				}
			
				isControllable = (Boolean)efm.getAccessLevel().get(row);
			 } catch (Exception e) { }
			
			// Same editability test as EFDataModel.isCellEditable, apart from the permission
			// check; ports that cannot be edited are painted in NOT_EDITABLE_COLOR.
			if (!isLogical && isControllable) {
				super.setBackground(table.getBackground());
				super.setForeground(table.getForeground());
			} else {
				super.setBackground(NOT_EDITABLE_COLOR);
			}
				
			return this;
		}

	} // end inner class
	/**
	 * inner class to edit the long distance level of a port
	 * 
	 */

	private class PortCellEditor extends DefaultCellEditor {

		private DefaultComboBoxModel mod;

		private JComboBox jcb;

		private ComboBoxRenderer cbr;

		public PortCellEditor(JComboBox combo, JTable t) {
			super(combo);
			// Installs a list renderer on the combo so the dropdown items are drawn as plain
			// labels.
			cbr = new ComboBoxRenderer(t);
			combo.setRenderer(cbr);
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			// The superclass returns the combo passed to the constructor; its model is replaced on
			// every edit below.
			jcb = (JComboBox) super.getTableCellEditorComponent(table, value,
					isSelected, row, column);

			Vector v = new Vector();

			v.add(value);
			// The table must be a BSortedTable whose sorter wraps an EFDataModel.
			EFDataModel efm = (EFDataModel) ((BSortedTable) table)
					.getTableSorter().getTableModel();
			
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);             
            
			Slot slot = null;

			int slotNum = getSlotByTabIndex(getSelectedBlade());
			slot = switchObj.getSlot(slotNum);

			// The offered levels depend on the slot: Xenon-supported slots use getLevelsForXenon,
			// and any other slot or a null slot uses getLevels.
			if (slot !=null && slot.isXenonSupported()) {
				mod = new DefaultComboBoxModel(efm.getLevelsForXenon());
			}
			else {
				mod = new DefaultComboBoxModel(efm.getLevels());
			}                                     			
			
			jcb.setModel(mod);
			// If the current level is not among the offered items (e.g. LE on a Xenon slot), the
			// uneditable combo keeps the model's first item, L0, selected.
			jcb.setSelectedItem(value);
			cbr.setPort(row);

			return jcb;
		}
	} // end inner class

	/**
	 * inner class which renders cells in the table
	 * 
	 */

	class ComboBoxRenderer extends JLabel implements ListCellRenderer {

		private int port = 0;

		private JTable table;

		public ComboBoxRenderer(JTable t) {
			// Opaque so that the selection background colors set below are actually painted.
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
			table = t;
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// Items are the level strings from the EFDataModel arrays.
			setText((String) value);
			return this;
		}

		void setPort(int p) {
			port = p;
		}

	}

	/**
	 * inner class to render VC Link Init checkbox
	 */

	private class VCXltCellRenderer extends JCheckBox implements
			TableCellRenderer {

		public VCXltCellRenderer() {
			setBorder(BorderFactory.createEmptyBorder());
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// check current value
			String ttip = "VC Translation Link Initialization ";
			// The cell value must be a Boolean; the tooltip states whether the setting is enabled
			// or disabled.
			boolean b = ((Boolean) value).booleanValue();
			setSelected(b);
			ttip = ttip + (b ? "(Enabled)" : "(Disabled)");
			setToolTipText(ttip);

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}

			return this;
		}

	}

	// end inner class

	/**
	 * Construct the extended fabric setting panel.
	 * 
	 */

	public ExtendedFabricPanel() {
		// initialize the main panel
		setLayout(new BorderLayout());

		setBorder(getTabPanelBorder());

		// The tab pane is not added here; setPanelFromDoc adds it once blades are shown in tabs.
		tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabPane.addChangeListener(this);

		JPanel p1 = new JPanel(new BorderLayout());

		// add the southern panel
		p1.add(getSouthPanel(), BorderLayout.SOUTH);

		add(p1, BorderLayout.SOUTH);

		portTable = new ArrayList();
		
		// create renderer for the port tables
		r_portTable = new AbstractUIContextRenderer(tabPane, "SA_ExFabric_Table") {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView() {
			}

			private void renderView(PermissionType type) {
				// set tooltip for the port tables
				String tip = "";
				if (type == PermissionType.FullAccess)
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				else if (type == PermissionType.NoAccess)
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				else if (type == PermissionType.ReadOnly)
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				// Only tables already in portTable get the tooltip, which is why setPanelFromDoc
				// calls render after filling the list.
				if (portTable != null) {
					for (int i=0; i<portTable.size(); i++) { 
						Object obj = portTable.get(i);
						if (obj instanceof JComponent) {
							DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)obj, tip);
						}
					}
				}
			}
		};
		r_portTable.beforeActive();
				

	}

	
	/**
	 * Return the southern panel
	 * 
	 * @return JPanel
	 */

	private JPanel getSouthPanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.setBorder(getCommonButtonBorder());

		// add buttons with id
		java.util.BitSet membership = getEmptyCommonButtons();
		
		// Selects common buttons 1, 2 and 4 from DocPanel's set for the right-aligned button row.
		membership.set(1);
		membership.set(2);
		membership.set(4);
		appendCommonButtons(p, membership);

		// create renders for JButton
		r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_ExFabric_Apply_Btn");
		r_applyButton.beforeActive();
		
		return p;
	}


	/**
	 * Set renderers and editors for the port table columns.
	 * 
	 */

	private void renderPortTable(JTable t) {

		// Columns are looked up by header text, so the headers must stay unique.
		EFDataModel efm = (EFDataModel) ((BSortedTable) t).getTableSorter()
				.getTableModel();
		// One shared centered renderer serves the six text columns.
		PortDisabledCellRenderer dtcr1 = new PortDisabledCellRenderer(efm);
		dtcr1.setHorizontalAlignment(JLabel.CENTER);

		TableColumn ps0 = t.getColumn(efm.getColumnName(COL_PORTNUMBER));
		ps0.setPreferredWidth(70);
		ps0.setMinWidth(70);
		ps0.setCellRenderer(dtcr1);

		TableColumn ps1 = t.getColumn(efm.getColumnName(COL_SPEED));
		ps1.setPreferredWidth(70);
		ps1.setMinWidth(70);
		ps1.setCellRenderer(dtcr1);

		TableColumn ps12 = t.getColumn(efm.getColumnName(COL_DEGRADED));
		ps12.setCellRenderer(dtcr1);

		TableColumn ps2 = t.getColumn(efm.getColumnName(COL_ALLOCATED));
		ps2.setCellRenderer(dtcr1);
		ps2.setPreferredWidth(105);
		ps2.setMinWidth(105);

		TableColumn ps3 = t.getColumn(efm.getColumnName(COL_ACTUAL_DISTANCE));
		ps3.setCellRenderer(dtcr1);

		TableColumn ps4 = t.getColumn(efm.getColumnName(COL_MAXIMUM_DISTANCE));
		ps4.setCellRenderer(dtcr1);

		TableColumn ps5 = t.getColumn(efm.getColumnName(COL_LONGDISTANCE));
		JComboBox cb = new JComboBox();
		// The level column gets the combo editor and the combo-look renderer.
		ps5.setCellEditor(new PortCellEditor(cb, t));

		PortDistanceCellRenderer psr = new PortDistanceCellRenderer(efm);
		psr.setToolTipText("Click to get Long Distance Level");
		ps5.setCellRenderer(psr);

		ps5.setPreferredWidth(150);
		ps5.setMinWidth(150);
		
		UIPermission type = r_portTable.getPermission();
		String tip = "";
		
		// The tooltip follows the table permission, with writable checked first.
		if (type.isWritable()) {
			tip = DefaultUIContextRenderer.FullAccess_Tip;
		} else if (type.isNoAccess()) {
			tip = DefaultUIContextRenderer.NoAccess_Tip;
		} else if (type.isReadOnly()) {
			tip = DefaultUIContextRenderer.ReadOnly_Tip;
		}
		
		if (dtcr1 != null) {
			DefaultUIContextRenderer.attachPermissionInToolTip(dtcr1, tip);
		}
		
		if (psr != null) {
			DefaultUIContextRenderer.attachPermissionInToolTip(psr, tip);
		}

		String name = null;
		int count = efm.getColumnCount();
		// Every column gets a two-line header renderer showing its own name.
		for (int i = 0; i < count; i++) {

			name = efm.getColumnName(i);
			TableColumn tb = t.getColumn(name);
			tb
					.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name,
							2));
		}

	}

	
	/**
	 * Return the current selected blade
	 * 
	 * @return int
	 */	

	private int getSelectedBlade() {
		return selectedBlade;
	}

	
	/**
	 * Return the content panel
	 * 
	 * @return JPanel
	 */

	private JPanel getTablePanel(JTable table) {

		((BSortedTable) table).setToolTipAlwaysOn(true);
		// The table is wrapped with its custom header inside a titled panel.
		TitledPanel panel = new TitledPanel(
				((BSortedTable) table).getTableWithCustomHeader(),
				"Extended Fabric Administration");

		return panel;
	}

	
	/**
	 * Method invoked when the selected tab is changed
	 */
	public void stateChanged(ChangeEvent ce) {

		int saveIndex = 0;

		try {
			// Cleared in the finally block, so setDocFromPanel sees true only during this switch.
			isStateChanged = true;
			oldIndex = selectedBlade;
			selectedBlade = tabPane.getSelectedIndex();
			saveIndex = selectedBlade;

			// A switch to the already selected tab returns here; this also stops the re-entrant
			// event fired when the code below reselects the old tab.
			if (oldIndex == selectedBlade) {
				return;
			}

			try {

				// verifyApplied runs with selectedBlade set back to the old tab so the check reads
				// that blade; if no exception is thrown, the new index is committed.
				if (oldIndex >= 0 && oldIndex <= tabPane.getTabCount()) {
					selectedBlade = oldIndex;
					verifyApplied();

					selectedBlade = saveIndex;
					oldIndex = selectedBlade;

					return;
				}
			} catch (ChangesNotAppliedException e) {
				// Yes applies, and a nonzero result keeps the user on the old tab; No discards the
				// edits with reset and moves on; any other answer returns to the old tab.
				int retOfDialog = showDialog("Changes not applied", null);
				if (retOfDialog == JOptionPane.YES_OPTION) {
					// call function to apply changes
					if (apply(null, null, false) != 0) {
						selectedBlade = oldIndex;
						tabPane.setSelectedIndex(selectedBlade);
						return;
					} else {
						selectedBlade = saveIndex;
					}
				} else if (retOfDialog == JOptionPane.NO_OPTION) {
					selectedBlade = saveIndex;
					reset();
				} else {
					selectedBlade = oldIndex;
					tabPane.setSelectedIndex(selectedBlade);
					return;
				}
			} catch (DataFormatException dfe) {
				String messsage = dfe.getMessage() + "\n"
						+ "The changes can not be saved." + "\n"
						+ "Do you want to go back?";
				int rc = showDialog("Changes Not Applied", messsage,
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
				if (rc == JOptionPane.YES_OPTION) {
					tabPane.setSelectedIndex(oldIndex);
					return;
				} else {
					selectedBlade = saveIndex;
					reset();
				}
			} // end of check changes

		} catch (Exception e) {
			Debug
					.print("ExtendedFabricSetting: Exception in stateChanged method.");
			Debug.printTrace(e);
			getContext().showException(e.getMessage());
		} finally {
			isStateChanged = false;
		}

	}

	
	/**
	 * Named of panel
	 * 
	 * @return String
	 */

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	
	/**
	 * Return a description of the panel
	 * 
	 * @return String
	 */

	public String getTip() {
		return DOC_TIP;
	}

	
	/**
	 * Set document based on panel settings
	 * 
	 */

	public final void setDocFromPanel() throws DataFormatException {
		PortSettingDoc efd = null;
		int sblade = 0;
		int startBlade = -1;

		try {
			efd = (PortSettingDoc) getDoc();
			startBlade = efd.getStartBlade();

			// stop edits of port table
			if (portTable != null) {
				for (int i = 0; i < portTable.size(); i++) {
					JTable jtable = (JTable) portTable.get(i);
					stopTableEdits(jtable);
				}
			}

			// Start blade 0 means a single blade without tabs, so blade 0 is forced.
			if (startBlade == 0) {
				efd.setSelectedBlade(startBlade);
				selectedBlade = startBlade;
			}

			// determine if extended fabric enabled
			Object o = getContext().getAttribute("extFabEnabled");
			// A missing attribute counts as extended fabric disabled.
			boolean extFabEnabledapplied = (o != null ? ((Boolean) o)
					.booleanValue() : false);

			efd.setExtFabMode(extFabEnabledapplied);

			// During stateChanged selectedBlade still names the blade under check, while the tab
			// pane already shows the new tab.
			if (startBlade == 0) {
				sblade = getSelectedBlade();
			} else {
				if (!isStateChanged) {
					sblade = tabPane.getSelectedIndex();
				} else {
					sblade = getSelectedBlade();
				}
			}

			// validate selected blade
			if (sblade < 0) {
				showException("No Active Slots to Change.");
				return;
			}

			// Now get the slot based on the selectedBlade
			// set doc with slot number corresponding to tab selected
			int slot = getSlotByTabIndex(sblade);
			efd.setSelectedBlade(slot);

			PortSettingDoc befd = (PortSettingDoc) getBackupDoc();
			slot = getSlotByTabIndex(sblade);
			befd.setSelectedBlade(slot);

		} catch (Exception e) {
			showException("ExtendedFabric: Exception in setDocFromPanel: "
					+ e.getMessage());
		}

	}

	
	/**
	 * Set panel based on document settings
	 * 
	 */

	public final void setPanelFromDoc() {
		PortSettingDoc efd = null;
		int bladeCount = 0;
		int startBlade = -1;

		int sblade = 0;
		boolean extLicense = false;

		try {
			efd = (PortSettingDoc) getDoc();

			if (efd == null) {
				getContext().showException("ExtendedFabricPanel: Doc is NULL");
				return;
			}

			// The tables are rebuilt from scratch on each call.
			if (portTable != null && portTable.size() > 0) {
				portTable.clear();
			}

			// get extended fabric licence from context
			Object lic = getContext().getAttribute("extFabLicense");
			if (lic != null) {
				extLicense = ((Boolean) lic).booleanValue();
			}

			bladeCount = efd.getBladeCount();
			startBlade = efd.getStartBlade();

			// Single-blade mode drops the old center panel; tab mode remembers the selected tab
			// and clears the tabs, or adds the tab pane the first time.
			if (startBlade == 0) {
				if (centerPanel != null) {
					remove(centerPanel);
					centerPanel = null;
				}
			} else if (tabPane != null) {
				if (tabPane.getTabCount() > 0) {
					sblade = tabPane.getSelectedIndex();
					tabPane.removeAll();
				} else {
					add(tabPane, BorderLayout.CENTER);
				}
			}

			int n = 0;
			int j = -1;
			// Slots run from startBlade to bladeCount inclusive. A negative port count gets no
			// tab, and setSlotNum records tab j against slot i. Example: start 1, count 4, slot 3
			// at -1 gives tabs 0, 1 and 2 for slots 1, 2 and 4.
			for (int i = startBlade; i <= bladeCount; i++) {
				n = efd.getNumPorts(i);
				Debug.print("Num of ports: " + n);

				if (n >= 0) {
					j++;
					setSlotNum(j, i);
					
					String id = "Slot_" + i;
					final String bladeState = efd.getBladeState(i);

					EFDataModel efm = null;
					// Only slots with ports that are not FAULTY get a model; the others keep a
					// table with a null model, and their tab is disabled below.
					if (n != 0 && !bladeState.equals("FAULTY")) {
						efm = new EFDataModel();
					}

					BSortedTable tbl = new BSortedTable(
							efm, 0, 1, true, true) {
								
								// Editability is taken from the model behind the sorter.
								public boolean isCellEditable(int row, int col) {
									return getTableSorter().getTableModel()
											.isCellEditable(row, col);
								}
								
								// Greys the level combo for ports that cannot be edited, using the
								// same test as PortDistanceCellRenderer.
								public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
									Component retValue = null;
									
									retValue = super.prepareRenderer(renderer, row, column);
									if (renderer instanceof PortDistanceCellRenderer) {
										boolean isLogical = true; 
										boolean isControllable = false;
										try {
											Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
											int slotNum = getSlotByTabIndex(getSelectedBlade());
											Slot slot = switchObj.getSlot(slotNum);
											
											if (!"CORE_BLADE".equalsIgnoreCase(slot.getBladeType())){
												isLogical = (Boolean)((EFDataModel) getTableSorter().getTableModel()).getPortState().get(row);									
											}
											
											isControllable = (Boolean)((EFDataModel) getTableSorter().getTableModel()).getAccessLevel().get(row);
										 } catch (Exception e) { }
										
										
										if (isLogical || !isControllable) {
											retValue.setBackground(NOT_EDITABLE_COLOR);
										}
									} 
									
									return(retValue);
								}
								
							};
					tbl.setRowHeight(21);

					JPanel p = getTablePanel(tbl);
					// Holds the last panel built; in single-blade mode the next call removes it.
					centerPanel = p;

					if (startBlade == 0) {
						add(p, BorderLayout.CENTER);
						efd.setSelectedBlade(startBlade);
						selectedBlade = startBlade;
						validate();
					} else {
						// The tab title is "Slot_" plus the slot number, and the tooltip adds the
						// blade state.
						tabPane.addTab(id, null, p, id + ": " + bladeState);
					}

					// setEstimatedDistance takes its own backup copy, and setPortNo sets the row
					// count.
					if (n != 0 && !bladeState.equals("FAULTY")) {
						
						// fill the table model from the doc
						efm.setCurrentWeight(efd.getCurrentWeight(i));
						efm.setNewWeight(efd.getNewWeight(i));
						efm.setNumPorts(efd.getNumPorts(i));
						efm.setPortDistance(efd.getPortDistance(i));
						efm.setPortSpeed(efd.getPortSpeed(i));
						efm.setPortType(efd.getPortType(i));
						efm.setBufferAllocated(efd.getBufferAllocated(i));
						efm.setActualDistance(efd.getActualDistance(i));
						efm.setEstimatedDistance(efd.getEstimatedDistance(i));
						efm.setDegradedMode(efd.getDegradedMode(i));
						efm.setBufferDesired(efd.getBufferDesired(i));
						efm.setPortNo(efd.getPortNo(i));
						efm.setPortState(efd.getPortState(i));
						efm.setAccessLevel(efd.getAccessLevel(i));
						efm.setExtLicense(extLicense);

						portTable.add(tbl);
						renderPortTable(tbl);
						tbl.sizeColumnsToFit(-1);
						
						tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				} else if (startBlade	> 0){
					// Empty or faulty slots keep their tab but disabled.
					tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
				}
				}// end if (n >= 0)
			}// end for loop

			if (startBlade != 0) {
				boolean noBladeFound = true;
				// The first enabled tab becomes selected, and both documents are pointed at its
				// slot.
				for (int i = 0; i < tabPane.getTabCount(); i++) {
					if (tabPane.isEnabledAt(i) == false) {
						continue;
					}

					// set doc with slot number corresponding to tab selected
					int slot = getSlotByTabIndex(i);
					efd.setSelectedBlade(slot);

					PortSettingDoc befd = (PortSettingDoc) getBackupDoc();
					slot = getSlotByTabIndex(i);
					befd.setSelectedBlade(slot);

					tabPane.setSelectedIndex(i);
					oldIndex = i;
					noBladeFound = false;
					break;
				}

				// no ports found in the ENTIRE switch. Show something
				if (noBladeFound) {
					JPanel cpt = (JPanel) tabPane.getComponentAt(0);
					cpt.removeAll();
					cpt.setLayout(new GridLayout(1, 1));
					cpt.add(new JLabel("No ports found in the system!!!",
							JLabel.CENTER));
					tabPane.setSelectedIndex(0);
				} else {
					// The tab selected before the rebuild is restored if it is still enabled.
					if (sblade != oldIndex) {
						if (tabPane.isEnabledAt(sblade)) {
							tabPane.setSelectedIndex(sblade);
							oldIndex = sblade;
						}						
					}
				}
			} else {
				efd.setSelectedBlade(startBlade);
				PortSettingDoc befd = (PortSettingDoc) getBackupDoc();
				befd.setSelectedBlade(startBlade);
				oldIndex = startBlade;
				selectedBlade = startBlade;
			}

			//render table
			r_portTable.render();
		} catch (Exception e) {
			Debug.print("ExtendedFabricPanel: Exception in setPanelFromDoc: "
					+ e.getMessage());
			Debug.printTrace(e);
			getContext().showException(e.getMessage());
		}
	}


	/**
	 * Apply changes back to the fabric
	 * 
	 * @return int
	 */
	
	public int apply() {
		// -8 is returned when the document is null; -2 when validation fails.
		int rc = -8;
		int sblade = 0;
		int tempblade = 0;
		int startBlade = 0;

		// stop edits of port table
		if (portTable != null) {
			for (int i = 0; i < portTable.size(); i++) {
				JTable jtable = (JTable) portTable.get(i);
				stopTableEdits(jtable);
			}
		}

		if (tabPane != null) {
			sblade = tabPane.getSelectedIndex();
		}

		// check doc before applying

		PortSettingDoc efd = null;
		PortSettingDoc efdbackup = (PortSettingDoc) getBackupDoc();
		try {
			efd = (PortSettingDoc) getDoc();

			startBlade = efd.getStartBlade();

			if (efd == null) {
				getContext().showException("ExtendedFabricPanel: Doc is NULL");
				return rc;
			}

		} catch (Exception e) {
			Debug.print("ExtendedFabricPanel: Exception in apply method.");
			getContext().showException(e.getMessage());
		}

		// Single-blade mode reads slot 0; otherwise the selected tab is mapped to its slot.
		if (startBlade == 0) {
			tempblade = 0;
		} else {
			tempblade = getSlotByTabIndex(sblade);
		}

		ArrayList dist = efd.getPortDistance(tempblade);
		ArrayList distBack = efdbackup.getPortDistance(tempblade);
		
		ArrayList estDist = efd.getEstimatedDistance(tempblade);
		ArrayList estDistBack = efdbackup.getEstimatedDistance(tempblade);
		
		ArrayList portNo = efd.getPortNo(tempblade);

		StringBuffer sb = new StringBuffer();
		StringBuffer errMsg = new StringBuffer();

		// Only ports whose level or desired distance differs from the backup are checked; at LD or
		// LS the desired distance must parse as an integer, e.g. "abc" adds a line for that port.
		// All bad ports are reported in one dialog.
		for (int i = 0; i < estDist.size(); i++) {
			if (!estDist.get(i).equals(estDistBack.get(i))
					|| !dist.get(i).equals(distBack.get(i))) {

				try {

					int selected = ((Integer) dist.get(i)).intValue();
					if (selected == 2 || selected == 3) {
						// desired distance must be numeric
						Integer.parseInt((String) estDist.get(i));
					}
				} catch (Exception e) {
					int portnumber = ((Integer)portNo.get(i)).intValue();
					sb.append("Port " + portnumber +": Invalid Desired Distance value. Only numerical values allowed.\n");
				}
			}
		}

		String msg = sb.toString();
		msg += errMsg.toString();

		if (msg.length() > 0) {
			showErrorDialog(msg);
			return -2;
		}

		// only show warning if changes were made

		if (!dist.equals(distBack) || !estDist.equals(estDistBack)) {
			StringBuffer warning = new StringBuffer();
			warning
					.append("WARNING: Changing the long distance settings may result\n");
			warning.append("in some ports becoming disabled due to lack of buffer credits.\n");
			warning.append("Would you like to continue?");

			setDialogMessage(null, warning.toString());
			setShowDialog(true);
			displayInfo = true;
		}

		// The tab selected before the apply is reselected afterwards, and showContent runs only
		// when the result is 0.
		rc = super.apply();
		if (tabPane != null) {
			tabPane.setSelectedIndex(sblade);
		}
		if (rc == 0) {
			showContent();
		}

		displayInfo = false;
		return rc;
	}
	
															
	/**
	 * Shows a modal warning-style message over the applet's parent frame.
	 */
	private void showErrorDialog(String errMsg) {
		JOptionPane.showMessageDialog(getContext().getAppletParentFrame(),
											errMsg,
											"Extended Fabric Error",
											JOptionPane.WARNING_MESSAGE);
	}

	protected void finalize() throws Throwable {
		// Releases both permission renderers before the superclass cleanup.
		r_portTable.afterDeactive();
		r_applyButton.afterDeactive();
		super.finalize();
	}	
	
	
} // end class ExtendedFabricPanel
