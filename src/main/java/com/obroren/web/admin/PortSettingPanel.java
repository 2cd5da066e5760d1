/*
 * Builds a Swing admin panel that shows and edits per-port settings for a switch, with one table
 * per slot. setPanelFromDoc reads a PortSettingDoc. When the start blade is 0 it places a single
 * table in the center; otherwise it builds a bottom tab pane with one tab per slot. setTableModel
 * loads the doc's per-slot lists into a PortSettingModel, and renderPortTable installs the column
 * renderers and the per-row combo editors. setDocFromPanel commits pending edits and records the
 * selected slot, apply validates and then delegates to the base apply, and stateChanged guards tab
 * switches. Those methods share selectedBlade, oldIndex, isStateChanged and isSetDoc.
 */
package com.obroren.web.admin;

import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class displays the Port Setting Admin data. It displays the administrative data for the ports in this switch
 * and can change port names, enable or disable ports, etc.
 */
public class PortSettingPanel extends DocPanel implements ChangeListener, SwitchAdminConstantsIf {

    /** Display name for the port admin panel */
    private static final String DISPLAY_NAME = "Ports";

    /** Tip shown when the mouse is over the tab name */
    private static final String TOOL_TIP_NAME = "Configure Port Setting parameters";

    /** Trunk column */
    private static final int TRUNKCOLUMN = 3;

    /** Maximum number of characters in a port name in FICON CUP */
    private static final int FICONCUP_MAX_PORTNAME = 24;

    /** Maximum number of characters in a port name */
    private int maxPortName = 32;

    /** Top level container for ports on this switch */
    private JTabbedPane tabPane;

    private boolean showTrunkInfo = false;

    /** Stores the port table(s) */
    private ArrayList portTable;

    /**
     * Panel holding the single table used when the doc's start blade is 0; setPanelFromDoc creates
     * it on its first call, detected by this field still being null, and reuses it on later calls.
     */
    private JPanel terminatorPanel;
    /**
     * The one port table for the start-blade-0 case, and the table whose edits setDocFromPanel
     * stops in that case.
     */
    private JTableX terminatorTable;

    /** Used for multi-blade systems to identify what blade this port table is for */
    private int selectedBlade;

    /** Old tab index */
    private int oldIndex;

    /** State changed */
    private boolean isStateChanged;

    private boolean isReset;

    /** Set while the document is being filled from the port tables. */
    private boolean isSetDoc = false;

    /** Invalid portname */
    private String invalidPortname = null;

    private JScrollBar scrollbar = null;

    /**
     * Scroll pane built most recently by getTablePanel or newTerminatorPanel; displaySelectedRow
     * scrolls whatever this holds, so it must run right after the pane for the table it is given
     * was built.
     */
    private JScrollPane scrollpane = null;

    /**
     * Column indexes into PortSettingModel's headers array; they must stay in the same order as
     * those header strings, because getColumnName maps an index to its header and renderPortTable
     * finds columns by that header text.
     */
    private static final int COL_PORTNUMBER = 0;

    private static final int COL_LICENSE = 1;

    /**
     * Its editor comes from the row editor model through JTableX.getCellEditor, and
     * renderPortTable collapses it to zero width when the doc says POD cannot be configured.
     */
    private static final int COL_CFG_DPOD = 2;

    /**
     * The three allow columns hold the flags that getOfflinePortType combines into the Current
     * Type text for ports that are not online.
     */
    private static final int COL_ALLOWFLPORT = 3;

    private static final int COL_ALLOWFPORT = 4;

    private static final int COL_ALLOWEPORT = 5;

    private static final int COL_PORTTYPE = 6;

    private static final int COL_TRUNK = 7;

    private static final int COL_STATUS = 8;

    private static final int COL_PERSISTENT = 9;

    private static final int COL_STATE = 10;

    private static final int COL_SPEED = 11;

    /**
     * Edited through a per-row combo box from the row editor model; setValueAt stores the choice
     * as its index in allSpeedLabels.
     */
    private static final int COL_NEWSPEED = 12;

    private static final int COL_PORTNAME = 13;

    /**
     * Port-type labels shown in the Current Type column for offline ports; the U, G and L labels
     * also prefix the model's topology labels.
     */
    private static final String E_PORT = "E-Port";

    private static final String F_PORT = "F-Port";

    private static final String L_PORT = "L-Port";

    private static final String U_PORT = "U-Port";

    private static final String G_PORT = "G-Port";

    private static final String FL_PORT = "F-Port,L-Port";

    private static final String FE_PORT = "F-Port,E-Port";

    private static final String EL_PORT = "E-Port,L-Port";

    /**
     * Compared, trimmed and ignoring case, against the logical-state strings to decide whether a
     * port is online.
     */
    private static final String OFFLINE = "Offline";

    private static final String ONLINE = "Online";

    // ===============================================================
    private class PortSpeedCellRenderer extends JComboBox implements TableCellRenderer {

        /**
         * Rebuilt on every render call with only the cell's value, so the closed combo box shows
         * that value; this renderer serves both the Change Speed and the DPOD columns.
         */
        private DefaultComboBoxModel mod;

        public PortSpeedCellRenderer() {
            super();

            // This makes the combo box look like a JLabel as much as possible
            setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * The table reuses this one component for every row of the column, so a fresh one-item
         * model is set per call and no row's value carries over to the next; selection and focus
         * are ignored, so selected rows draw like the others.
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column) { //

            final Vector v = new Vector();
            v.add(value);

            mod = new DefaultComboBoxModel(v);
            setModel(mod);

            return this;
        }
    }

    private class JTableX extends JTable {

        /**
         * Per-cell editors for the DPOD and speed columns; null until setRowEditorModel is called,
         * and while null those columns get no editor and cannot be edited.
         */
        protected RowEditorModel rm;

        /**
         * Each constructor mirrors a JTable constructor and leaves the row editor model unset;
         * this panel uses only the no-argument form and installs the model later in
         * renderPortTable.
         */
        public JTableX() {
            super();

            rm = null;
        }

        public JTableX(final TableModel tm) {
            super(tm);

            rm = null;
        }

        public JTableX(final TableModel tm, final TableColumnModel cm) {
            super(tm, cm);

            rm = null;
        }

        public JTableX(final TableModel tm, final TableColumnModel cm, final ListSelectionModel sm) {
            super(tm, cm, sm);

            rm = null;
        }

        public JTableX(final int rows, final int cols) {
            super(rows, cols);

            rm = null;
        }

        public JTableX(final Vector rowData, final Vector columnNames) {
            super(rowData, columnNames);

            rm = null;
        }

        public JTableX(final Object[][] rowData, final Object[] colNames) {
            super(rowData, colNames);

            rm = null;
        }

        /**
         * Null column and selection models make JTable create its default ones.
         */
        public JTableX(final TableModel tm, final RowEditorModel rm) {
            super(tm, null, null);

            this.rm = rm;
        }

        public void setRowEditorModel(final RowEditorModel rm) {
            this.rm = rm;
        }

        public RowEditorModel getRowEditorModel() {
            return (rm);
        }

        @Override
        public TableCellEditor getCellEditor(final int row, final int col) {
            TableCellEditor tmpEditor = null;

            // The DPOD and speed columns use the per-row editors of the
            // row editor model; all other columns use the default editor

            if ((col == COL_CFG_DPOD) || (col == COL_NEWSPEED)) {
                // When the model has no entry for the cell, null is returned, so JTable starts no
                // editor there.
                if (rm != null) {
                    tmpEditor = rm.getEditor(row, col);
                }
            } else {
                tmpEditor = super.getCellEditor(row, col);
            }
            return (tmpEditor);
        }
    }

    /* ================================================================= */
    /**
     * The <code>RowEditorModel</code> class implements a data model that
     * manages <code>TableCellEditor</code> instances.
     */
    private class RowEditorModel {
        /**
         * Editors keyed by the string "row,col"; for example, row 5 of the Change Speed column
         * (12) is stored under "5,12". Adding again for the same key replaces the old editor, and
         * a null editor cannot be stored because Hashtable rejects null values.
         */
        private Hashtable data;

        public RowEditorModel() {
            data = new Hashtable();
        }

        public void addEditorForRow(final int row, final int col, final TableCellEditor e) {
            final String key = row + "," + col;

            data.put(key, e);
        }

        /**
         * Removing a key that was never added does nothing.
         */
        public void removeEditorForRow(final int row, final int col) {
            final String key = row + "," + col;
            data.remove(key);
        }

        /**
         * Returns null when no editor was added for that cell.
         */
        public TableCellEditor getEditor(final int row, final int col) {
            final String key = row + "," + col;

            return (TableCellEditor) data.get(key);
        }
    }

    private class PortTopologyCellRenderer extends JComboBox implements TableCellRenderer {

        private DefaultComboBoxModel mod;

        public PortTopologyCellRenderer() {
            super();

            // This makes the combo box look like a JLabel as much as possible
            setBorder(BorderFactory.createEmptyBorder());
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column) { //

            // Same single-item model approach as the speed renderer, so one shared component shows
            // each row's value.
            final Vector v = new Vector();
            v.add(value);

            mod = new DefaultComboBoxModel(v);
            setModel(mod);

            return this;
        }
    }

    /**
     * Internal class PortSettingModel which implements table model.
     */
    private class PortSettingModel extends AbstractTableModel {

        /** Table headers */
        private String[] headers = { "Port Number", "Licensed Port", "Configure DPOD", "L-Port", "F-Port", "E-Port", "Current Type", "Enable Trunking",
                "Enable Port", "Persistent Disable", "Port State", "Current Speed", "Change Speed", "Port Name" };

        /**
         * Labels for the Change Speed column indexed by speed code: 0 Negotiate, 1 1G, 2 2G, 3 4G.
         * getSpeedIndex maps a label back to its index, and getValueAt maps a stored code of 4 to
         * index 3.
         */
        private String[] allSpeedLabels = { "Negotiate", "1G", "2G", "4G" };

        private String[] topologyLabels = { U_PORT, G_PORT + "[Pt-to-Pt]", L_PORT + "[Loop]" };

        /** Number of ports */
        private int numPorts;

        /** Array of port licensed attribute */
        private ArrayList portLicense;

        /** Array of Persistent Disable attribute */
        private ArrayList persistentDisable;

        /** Array of Trunk attribute */
        private ArrayList trunkStatus;

        /** Array of Port Status attribute */
        private ArrayList portStatus;

        /** Array of Port Speed attribute */
        private ArrayList portSpeed;

        /**
         * Text for the Port State column, one entry per row.
         */
        private ArrayList portStateName;

        /** Array of current value */
        private ArrayList currValue;

        /** Array of the port name */
        private ArrayList portName;

        /** Array of the area ID */
        private ArrayList areaID;

        /**
         * One String array of speed choices per row, built by convertSpeedCaptoSpeedLabel;
         * renderPortTable turns each array into that row's combo editor, so this list's size
         * decides how many rows get speed and DPOD editors.
         */
        private ArrayList portSpeedCap;
        private ArrayList portSpeedLabel;

        /** Boolean flag indicating whether there are ports that have been swapped */
        private boolean hasSwappedPort;

        /** Status of the switch */
        private boolean switchStatus = true;

        /**
         * When set, the trunk column is read-only, and the mouse handler shows an error on a click
         * there.
         */
        private boolean interOpMode = false;

        /**
         * Row-indexed lists from the doc; the allow lists hold Booleans read by
         * getOfflinePortType, and logicalState holds strings compared with Online.
         */
        private ArrayList portType;
        private ArrayList allowFPort;
        private ArrayList allowEPort;
        private ArrayList allowFLPort;
        private ArrayList logicalState;
        private ArrayList physicalState;
        /**
         * Per-row DPOD strings; Yes and No show as None in the DPOD column and also steer
         * getLicense.
         */
        private ArrayList dynamicPOD;
        /**
         * Total licensed port count that getLicense uses to tell whether any license remains free.
         */
        private int maxLicensedPort;

        /**
         * Shown when the DPOD cell of an online port is asked about for editing.
         */
        private String ERROR_PORT_ONLINE = "Port is online. Please offline the Port state\n" + "prior to configure the dynamic POD.\n";

        // =========== Constructor ========================
        public PortSettingModel() {
            super();
        }

        // =========== set/get methods ====================
        public ArrayList getPortSpeedCap() {
            return portSpeedCap;
        }

        public void setPortSpeedCap(final ArrayList l) {

            this.portSpeedCap = l;
        }

        public void setMaxNumOfLicensedPorts(final int maxLicPort) {
            maxLicensedPort = maxLicPort;
        }

        public int getMaxNumOfLicensedPorts() {
            return maxLicensedPort;
        }

        /**
         * Turns each comma-separated capability string into an array whose first entry is
         * Negotiate, followed by each token with G appended. The array is sized (length + 1) / 2 +
         * 1. For "1,2,4" that is 4 entries: Negotiate, 1G, 2G, 4G. With longer tokens the trailing
         * slots stay null; for example "10,20" gives size 4 with the last entry null. An empty
         * string gives only Negotiate, and a null element throws.
         */
        public ArrayList convertSpeedCaptoSpeedLabel(final ArrayList l) {
            final ArrayList speedList = new ArrayList();

            final int size = l.size();

            for (int j = 0; j < size; j++) {
                final String s = (String) l.get(j);
                StringTokenizer st = new StringTokenizer(s, ",");
                final int speedItem = (s.length() + 1) / 2 + 1;
                final String[] speedLabels = new String[speedItem];
                int i = 1;

                speedLabels[0] = new String("Negotiate");
                while (st.hasMoreTokens()) {
                    speedLabels[i] = new String(st.nextToken() + "G");
                    i++;
                }
                speedList.add(speedLabels);
            }

            System.out.println("speedList::" + speedList);

            return speedList;

        }

        public ArrayList getPortLicense() {
            return portLicense;
        }

        public void setPortLicense(final ArrayList l) {
            portLicense = l;
        }

        public void setSwitchStatus(final boolean b) {
            switchStatus = b;
        }

        public boolean getSwitchStatus() {
            return switchStatus;
        }

        public void setInterOpMode(final boolean b) {
            interOpMode = b;
        }

        public boolean isInterOpMode() {
            return interOpMode;
        }

        public void setTrunkStatus(final ArrayList v) {
            trunkStatus = v;
        }

        public void setPersistentDisable(final ArrayList v) {
            persistentDisable = v;
        }

        public void setPortStatus(final ArrayList v) {
            portStatus = v;
        }

        public void setPortSpeed(final ArrayList v) {
            portSpeed = v;
        }

        public void setCurrentValue(final ArrayList v) {
            currValue = v;
        }

        public void setPortName(final ArrayList v) {
            portName = v;
        }

        public ArrayList getPortName() {
            return portName;
        }

        public void setLogicalState(final ArrayList v) {
            logicalState = v;
        }

        public void setPhysicalState(final ArrayList v) {
            physicalState = v;
        }

        public ArrayList getLogicalState() {
            return logicalState;
        }

        public ArrayList getPhysicalState() {
            return physicalState;
        }

        public ArrayList getTrunkStatus() {
            return trunkStatus;
        }

        public void setPortStateName(final ArrayList v) {
            portStateName = v;
        }

        public ArrayList getPersistentDisable() {
            return persistentDisable;
        }

        public ArrayList getPortStatus() {
            return portStatus;
        }

        public ArrayList getPortSpeed() {
            return portSpeed;
        }

        public ArrayList getDynamicPOD() {
            return dynamicPOD;
        }

        public void setDynamicPOD(final ArrayList v) {
            dynamicPOD = v;
        }

        public void setAllowFPort(final ArrayList v) {
            allowFPort = v;
        }

        public ArrayList getAllowFPort() {
            return allowFPort;
        }

        public void setAllowFLPort(final ArrayList v) {
            allowFLPort = v;
        }

        public ArrayList getAllowFLPort() {
            return allowFLPort;
        }

        public void setPortType(final ArrayList v) {
            portType = v;
        }

        public ArrayList getPortType() {
            return portType;
        }

        public void setAllowEPort(final ArrayList v) {
            allowEPort = v;
        }

        public ArrayList getAllowEPort() {
            return allowEPort;
        }

        /**
         * Case-insensitive lookup; an unknown or null label yields 0, the Negotiate index, which
         * setValueAt then stores as the speed code.
         */
        public int getSpeedIndex(final String label) {
            for (int i = 0; i < allSpeedLabels.length; i++) {
                if (allSpeedLabels[i].equalsIgnoreCase(label)) {
                    return i;
                }
            }

            return 0;
        }

        public void setNumPorts(final int n) {
            numPorts = n;
        }

        public void setAreaID(final ArrayList aid) {
            areaID = aid;
        }

        public ArrayList getAreaID() {
            return areaID;
        }

        public void setHasSwappedPorts(final boolean sp) {
            hasSwappedPort = sp;
        }

        public boolean getHasSwappedPorts() {
            return hasSwappedPort;
        }

        /**
         * Formats a speed code for the Current Speed column. Code 3 is bumped to 4 so it reads 4G,
         * and other positive codes become their number plus G, so 2 gives 2G. Code 0 gives Auto,
         * and a negative code gives N plus its magnitude, so -2 gives N2.
         */
        public String getCurrentSpeed(int idx) {

            // speed index 3 stands for 4G
            if (idx == 3) {
                idx++;
            }

            String ret = "Unknown";

            if (idx > 0) {

                ret = idx + "G";
            } else if (idx == 0) {

                ret = "Auto";
            } else {

                ret = "N" + Math.abs(idx);
            }
            return ret;
        }

        // The following methods override the abstract table model class =
        public int getNumPorts() {

            return numPorts;
        }

        @Override
        public int getColumnCount() {

            return headers.length;
        }

        /**
         * Column 0 is renamed when the slot has swapped ports; renderPortTable fetches column 0
         * through this same method, so its header lookup still matches.
         */
        @Override
        public String getColumnName(final int column) {

            if (hasSwappedPort && column == 0) {
                return "Port (AreaID)";
            }
            return headers[column];
        }

        /**
         * Rows come from numPorts; a row list shorter than that yields blank cells through the
         * bounds checks in getValueAt.
         */
        @Override
        public int getRowCount() {

            return numPorts;
        }

        /**
         * Decides editability per column. For the DPOD column of an online port it also shows an
         * error dialog as a side effect each time it is asked, whether or not an edit follows.
         */
        @Override
        public boolean isCellEditable(final int row, final int col) {
            
            boolean ret = false;

            switch (col) {
            case COL_PORTNUMBER:
            case COL_LICENSE:
            case COL_PORTTYPE:
            case COL_STATE:
            case COL_SPEED:              
                ret = false;
                break;

            case COL_CFG_DPOD:
                // Editable only when the doc allows POD configuration and there is a logical state
                // for the row; otherwise the cell stays read-only.
                PortSettingDoc doc = (PortSettingDoc) getDoc();
                if(!doc.isPodConfigurable()) {
                    ret = false;
                    break;
                }
                if(( logicalState != null) && (row < logicalState.size()) ) {
                    String str = (String)logicalState.get(row);
                    
                    // With the switch status false, every DPOD cell is editable whatever the
                    // port's logical state.
                    if(!getSwitchStatus()){
                        ret = true;
                        break;
                    }else if(ONLINE.equalsIgnoreCase(str.trim())){
                        String errorMessage = ERROR_PORT_ONLINE;
                        ret = false;
                        DataFormatException d = new DataFormatException(errorMessage);
                        d.setSeverity((byte) 0);
                        getContext().showException(d);
                    }else {
                        ret = true;
                    }
                }     
                break;
            // The allow flags, the new speed and the port name are always editable.
            case COL_ALLOWFLPORT:
            case COL_ALLOWFPORT:
            case COL_ALLOWEPORT:

            case COL_NEWSPEED:
            case COL_PORTNAME: 
                ret = true;
                break;
                

            // Enable Port is editable only while the switch status is true.
            case COL_STATUS:
                if (switchStatus) {
                    ret = true;
                } else {
                    ret = false;
                }
                break;

            case COL_TRUNK: 
                if (isInterOpMode()) {
                    ret = false;
                } else {
                    ret = true;
                }
                break;

            // Persistent Disable is read-only in FMS mode; this case returns directly instead of
            // reaching the shared return below.
            case COL_PERSISTENT:
                SwitchAdminContextIf s = 
                    (SwitchAdminContextIf)getContext();
                return !s.getFmsMode();
                            
            default:
            }

            return ret;
        }

        /**
         * Uses the class of row 0's value, which is an empty String for most columns of an empty
         * table. Columns whose row-0 value is a Boolean, such as the allow and status columns, get
         * JTable's check-box renderer and editor.
         */
        @Override
        public Class getColumnClass(final int c) {

            return getValueAt(0, c).getClass();
        }

        /**
         * Writes edits into the row lists the model holds. Null lists and rows past a list's end
         * are ignored, and edits to columns not listed here are dropped.
         */
        @Override
        public void setValueAt(final Object aValue, final int row, final int column) {

            switch (column) {
            // The stored value is the string chosen in the row's DPOD combo (Release, Reserve or
            // None).
            case COL_CFG_DPOD:
                if( ( dynamicPOD != null )  && (row < dynamicPOD.size())){
                    String l = (String)aValue;
                    dynamicPOD.set(row, l);
                }
                break;        
            case COL_TRUNK:

                if (trunkStatus != null && row < trunkStatus.size()) {
                    trunkStatus.set(row, aValue);
                }

                break;
            case COL_ALLOWFLPORT:
                if (allowFLPort != null && row < allowFLPort.size()) {
                    allowFLPort.set(row, aValue);                    
                }
                break;
            case COL_ALLOWFPORT:
                if (allowFPort != null && row < allowFPort.size()) {
                    allowFPort.set(row, aValue);                    
                }          
                break;
            case COL_ALLOWEPORT:
                if (allowEPort != null && row < allowEPort.size()) {
                    allowEPort.set(row, aValue);                    
                }
                break;
            case COL_PORTTYPE:
                if (portType != null && row < portType.size()) {
                    portType.set(row, aValue);
                }
                break;
            case COL_STATUS:

                if (portStatus != null && row < portStatus.size()) {
                    portStatus.set(row, aValue);
                }

                break;

            case COL_PERSISTENT:

                if (persistentDisable != null && row < persistentDisable.size()) {
                    persistentDisable.set(row, aValue);
                }

                break;

            // The chosen label is stored as its speed code, so 2G becomes 2 and 4G becomes 3;
            // getValueAt shows code 3 as 4G again.
            case COL_NEWSPEED:


                if (portSpeed != null && row < portSpeed.size()) {
                    String l = (String) aValue;
                    int sp = getSpeedIndex(l);
                    portSpeed.set(row, new Integer(sp));
                }

                break;

            // A name longer than maxPortName, or one containing a comma or semicolon, is not
            // stored and its message is kept in invalidPortname. It is shown at once only outside
            // setDocFromPanel; during that call it is thrown later instead.
            case COL_PORTNAME:
             

                if (portName != null && row < portName.size()) {

                    if (((String) aValue).length() > maxPortName) {
                        invalidPortname = "Please enter a name in the range " + "0 to " + maxPortName + "characters.";

                        if (!isSetDoc) {
                            getContext().showException(invalidPortname);
                        }

                    } else if (((String) aValue).indexOf(",") != -1 || ((String) aValue).indexOf(";") != -1) {
                        invalidPortname = "The port name cannot include commas or semi-colons.";
                        if (!isSetDoc) {
                            getContext().showException(invalidPortname);
                        }
                    } else {
                        portName.set(row, aValue);
                    }
                }
             
                break;
            default:
            }

        }

        /**
         * Returns an empty String for null lists, rows past a list's end and unhandled columns, so
         * such cells show blank instead of failing.
         */
        @Override
        public Object getValueAt(final int row, final int col) {

            Object ret = new String("");

            switch (col) {

            // The port number is the row index, with the area ID in parentheses when one is set;
            // for example, row 3 with area 19 shows 3(19). A null or blank area shows just the row
            // as an Integer.
            case COL_PORTNUMBER:
                String area = "";

                if (areaID != null && row < areaID.size()) {
                    area = (String) areaID.get(row);
                }

                if (area != null) {
                    if (area.trim().equals("")) {
                        ret = new Integer(row);
                    } else {
                        ret = row + "(" + area + ")";
                    }
                } else {
                    ret = new Integer(row);
                }

                break;
            case COL_LICENSE:
                if (portLicense != null && row < portLicense.size()) {
                    ret = getLicense(row);
                }
                break;
            
            // Yes and No show as None; other stored values such as Reserve or Release pass through
            // unchanged.
            case COL_CFG_DPOD:
                if((dynamicPOD != null) && (row < dynamicPOD.size())){             
                    String value = (String)dynamicPOD.get(row);
                    if("Yes".equalsIgnoreCase(value)||"No".equalsIgnoreCase(value)){
                        value = "None";
                    }
                    ret = value; 
                }
                break;
                
            case COL_ALLOWFLPORT:
                if (allowFLPort != null && row < allowFLPort.size()) {
                    ret = allowFLPort.get(row);
                }
                break;
            case COL_ALLOWFPORT:
                if (allowFPort != null && row < allowFPort.size()) {
                    ret = allowFPort.get(row);
                }          
                break;
            case COL_ALLOWEPORT:
                if (allowEPort != null && row < allowEPort.size()) {
                    ret = allowEPort.get(row);
                }
                break;
            case COL_TRUNK:
                if (trunkStatus != null && row < trunkStatus.size()) {
                    ret = trunkStatus.get(row);
                }

                break;

            case COL_STATUS:

                if (portStatus != null && row < portStatus.size()) {
                    ret = portStatus.get(row);
                }

                break;

            case COL_PERSISTENT:

                if (persistentDisable != null && row < persistentDisable.size()) {
                    ret = persistentDisable.get(row);
                }

                break;

            case COL_STATE:

                if (portStateName != null && row < portStateName.size()) {
                    ret = portStateName.get(row);
                }

                break;

            // The speed in effect comes from currValue, a copy of the speed list taken when the
            // model was built, so it keeps the old speed while Change Speed is edited; a null
            // entry counts as code 0.
            case COL_SPEED:

             

                if (currValue != null && row < currValue.size()) {
                    // currValue are stored as Integers

                    final Integer sp = (Integer) currValue.get(row);
                    int idx;

                    idx = ((sp) != null) ? sp.intValue() : 0;

                    ret = getCurrentSpeed(idx);

                }
              
                break;

            // Maps the stored code to a label index: 4 becomes 3 (4G), and anything outside 1 to
            // 3, including negatives, 5 and null, becomes 0 (Negotiate).
            case COL_NEWSPEED:

               

                if (portSpeed != null && row < portSpeed.size()) {
                    // portSpeed values are stored as Integers

                    Integer sp = (Integer) portSpeed.get(row);

                    int idx = ((sp) != null) ? sp.intValue() : 0;

                    if (idx == 4) {
                        idx--;
                    }

                    if (idx <= 0 || idx > 3) {
                        idx = 0;
                    }

                    ret = allSpeedLabels[idx];

                }

              
                break;

            // Online ports show the type reported in portType, and other ports show the type
            // derived from their allow flags; with no logical state for the row, the reported type
            // is used.
            case COL_PORTTYPE:

                if(logicalState != null && row < logicalState.size()){
                    String str = (String)logicalState.get(row);
                    if(str.trim().equalsIgnoreCase(ONLINE)){
                        if (portType != null && row < portType.size()) {
                            ret = portType.get(row);
                        }
                    }else{                      
                        ret = getOfflinePortType(row);  
                    }
                }else{                  
                    if (portType != null && row < portType.size()) {
                        ret = portType.get(row);
                    }   
                }
                break;
            case COL_PORTNAME:
                if (portName != null && row < portName.size()) {
                    ret = portName.get(row);
                }
               
                break;

            default:
            }

            return ret;
        }

        /**
         * Derives the Licensed Port text. DPOD No gives No, and a license of Yes gives Yes.
         * Otherwise the result is Possible only when DPOD is Yes and a license remains. Remaining
         * licenses are the maximum minus the Yes licenses counted over the DPOD list's length, so
         * max 8 with 8 licensed rows leaves 0 and gives No. This needs dynamicPOD to be non-null
         * and portLicense to be at least as long.
         */
        private String getLicense(int row) {
           String str = (String) dynamicPOD.get(row);
           boolean isPossible = false;
           
           if("No".equalsIgnoreCase(str)) {
               return "No";
           }else if("Yes".equalsIgnoreCase(str)) {
               isPossible = true;
           }
           
           if("Yes".equalsIgnoreCase((String)portLicense.get(row))) {
               return "Yes";
           }
           
           int rowSize = dynamicPOD.size();
           
           int podLicenseAvailable = getMaxNumOfLicensedPorts();
           
           for(int k = 0; k < rowSize; k++) {               
               if("Yes".equalsIgnoreCase((String)portLicense.get(k))) {
                   podLicenseAvailable--;
               }          
           }
           
           if((podLicenseAvailable > 0) && isPossible) {
               return "Possible";               
           }else {
               return "No";
           }          
        }
             

        /**
         * Maps the three allow flags to a label. All three give U-Port, F with E gives G-Port, and
         * pairs that include L give the combined labels. A single flag gives its own type, and
         * none gives Unknown. For example, L off with F and E on gives G-Port. Each allow list
         * must hold a Boolean for the row.
         */
        public String getOfflinePortType(int row) {

            boolean l = ((Boolean) allowFLPort.get(row)).booleanValue();
            boolean f = ((Boolean) allowFPort.get(row)).booleanValue();
            boolean e = ((Boolean) allowEPort.get(row)).booleanValue();

            String ret;

            if (l) {
                if (f) {
                    if (e) {
                        ret = U_PORT;
                    } else {
                        ret = FL_PORT;
                    }
                } else if (e) {
                    ret = EL_PORT;
                } else {
                    ret = L_PORT;
                }
            } else if (f) {
                if (e) {
                    ret = G_PORT;
                } else {
                    ret = F_PORT;
                }
            } else if (e) {
                ret = E_PORT;
            } else {
                ret = "Unknown";
            }
            return ret;
        }

    }

    // ===============================================================

    public PortSettingPanel() {

        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        
        // Here we only display the south panel with the common buttons
        add(newSouthPanel(), BorderLayout.SOUTH);

        // Here the tabbed pane and the center panels are not added yet, because we need to
        // display different panels for multi-blade and non-multi-blade devices. Therefore
        // the determination and the addition to the panel are done in setPanelFromDoc(). 
        
        portTable = new ArrayList();
    }

    /**
     * Returns the tab index recorded by stateChanged, not a slot number; setDocFromPanel maps it
     * to a slot through getSlotByTabIndex.
     */
    public int getSelectedBlade() {
        return selectedBlade;
    }

    /**
     * This method displays the port table in the center of this panel. Top level
     * container is the tabPane which can be for all blades or just a port table
     * for non-multi-blade (blade is always 0).
     * <p>
     * This panel is added to the tabbed pane so that each port table will be set
     * with the same border.
     *
     * @param table Table to be added to this panel.
     *
     * @return Panel containing the port table.
     */
    private JPanel getTablePanel(final JTable table) {

        // Create border panel
        final JPanel p = new JPanel(new BorderLayout());
        p.setBorder(getTabPanelBorder());

        // Create scroll pane for the table
        scrollpane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Also overwrites the scrollpane field, which displaySelectedRow reads.
        p.add(scrollpane, BorderLayout.CENTER);

        return p;
    }

    /**
     * Creates a new panel for the terminator
     * @param table Table for terminator
     * @return Terminator panel
     */
    private JPanel newTerminatorPanel(final JTable table) {

        // Unlike getTablePanel, this adds its panel straight to this panel's center, because the
        // single-table case has no tabs.
        final JPanel result = new JPanel(new BorderLayout());

        // Create scroll pane for the table
        scrollpane = 
            new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        result.add(scrollpane, BorderLayout.CENTER);

        add(result, BorderLayout.CENTER);

        return result;
    }

    /**
     * Tabs sit along the bottom. Registering this panel as the change listener routes every
     * selection change through stateChanged, including those made by setSelectedIndex inside this
     * class.
     */
    private JTabbedPane newTabPane() {

        final JTabbedPane result = new JTabbedPane(SwingConstants.BOTTOM);
        result.addChangeListener(this);

        // Add the tabbed pane to the center of this container
        add(result, BorderLayout.CENTER);

        return result;
    }

    /**
     * Right-aligned bar of common buttons, chosen by setting bits 1, 2 and 4 of the membership set
     * passed to appendCommonButtons.
     */
    private JPanel newSouthPanel() {
        final JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        final EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);

        final BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);

        appendCommonButtons(result, membership);

        return result;
    }

    /**
     * Builds one row's DPOD choices: Release for a port licensed Yes, otherwise Reserve, followed
     * by None in both cases; setValueAt stores the chosen string in dynamicPOD.
     */
    private JComboBox getConfigurableCombo(int row, PortSettingModel psm) {
        ArrayList portLicense = psm.getPortLicense();
        String license = (String)portLicense.get(row);
        JComboBox cb = new JComboBox();
        if ("Yes".equalsIgnoreCase(license)) {
            cb.addItem("Release");           
        }else {
            cb.addItem("Reserve");            
        }
        cb.addItem("None");

        return cb;
    }

    /**
     * Installs renderers and editors on a table that already has a PortSettingModel. Columns are
     * found by header text, so this must run after setModel. Each call makes a new row editor
     * model, with one speed editor and one DPOD editor per row that has a capability entry.
     */
    private void renderPortTable(final JTableX t) {

        final PortSettingModel psm = (PortSettingModel) t.getModel();

        final RowEditorModel rm = new RowEditorModel();
        t.setRowEditorModel(rm);

        int psCol = COL_NEWSPEED;

        // Column 0 is found through getColumnName, so a renamed swapped-port header still matches.
        TableColumn ps = t.getColumn(psm.getColumnName(0));
        // One centered renderer is shared by the port number, type, state, speed and license
        // columns.
        DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
        dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
        ps.setCellRenderer(dtcr1);
        
        
        TableColumn pstype = t.getColumn(psm.getColumnName(COL_PORTTYPE));

        pstype.setCellRenderer(dtcr1);
        
        
        TableColumn ps5 = t.getColumn(psm.getColumnName(COL_STATE));

        ps5.setCellRenderer(dtcr1);
        
        TableColumn ps6 = t.getColumn(psm.getColumnName(COL_SPEED));
        
        ps6.setCellRenderer(dtcr1);

        TableColumn ps1 = t.getColumn(psm.getColumnName(COL_LICENSE));

        ps1.setCellRenderer(dtcr1);
        
        ps = t.getColumn(psm.getColumnName(psCol));

        // Rows past the capability list get no speed or DPOD editor, so getCellEditor returns null
        // for them and those cells cannot be edited.
        int size = psm.getPortSpeedCap().size();

        for (int i = 0; i < size; i++) {

            String[] speed = (String[]) psm.getPortSpeedCap().get(i);
            // Each row's combo lists only that row's speeds, so ports with different capabilities
            // offer different choices.
            final JComboBox cb = new JComboBox(speed);
            final DefaultCellEditor ed = new DefaultCellEditor(cb);
            rm.addEditorForRow(i, COL_NEWSPEED, ed);
        }

      
        final PortSpeedCellRenderer psr = new PortSpeedCellRenderer();

        psr.setToolTipText("Click to get Port Speed");

        ps.setCellRenderer(psr);
        
        // Port names show in a borderless text-field renderer; the editor's field is built with
        // maxPortName and refuses '@', comma and semicolon on top of its parent's character check,
        // while setValueAt repeats the length, comma and semicolon checks.
        TableColumn pn = t.getColumn(psm.getColumnName(COL_PORTNAME)); 
        pn.setCellRenderer(new PortNameColumnRenderer());
        pn.setCellEditor(new DefaultCellEditor((new JPrtAsciiTextField(maxPortName,"Port name") {

            @Override
            public boolean isValidChar (char c) {
                if (!super.isValidChar(c)) return false;
                if (c == '@' || c == ',' || c == ';' ) {
                    handleException("Invalid Input:\nPort name cannot have commas, semicolons or '@' signs.");
                    return false;
                }
                return true;
            }
        })));
        
        //Header Renderer
        String name = null;
        // Every header gets a multi-line header renderer built from its own column name.
        TableColumn tb = null;
        int count= psm.getColumnCount();
        for(int i=0;i<count;i++){
        	name = psm.getColumnName(i);
        	tb = t.getColumn(name);
        	tb.setHeaderRenderer(
        			new com.obroren.util.CommonMultiLineHeaderRenderer(name, 2));
        }
        
        
        PortSettingDoc doc = (PortSettingDoc)getDoc();
            // DPOD editors cover the same rows as the speed editors, since both loops use the
            // capability list's size.
            for (int i = 0; i < size; i++) {
                final DefaultCellEditor ed = new DefaultCellEditor(getConfigurableCombo(i, psm));
                rm.addEditorForRow(i, COL_CFG_DPOD, ed);
            }
        
                
        // The DPOD column reuses the speed renderer class, so it too shows its value as a closed
        // one-item combo box.
        final TableColumn dpodColumn = t.getColumn (psm.getColumnName(COL_CFG_DPOD));
        final PortSpeedCellRenderer dpodRender = new PortSpeedCellRenderer();

        dpodRender.setToolTipText ("Click to change the Port license");
        dpodColumn.setCellRenderer(dpodRender);
        // The collapsed column stays in the column model, so view column indexes keep matching the
        // COL_ constants used by getCellEditor and the mouse handler.
        if(!doc.isPodConfigurable()){
            dpodColumn.setMinWidth(0);
            dpodColumn.setMaxWidth(0);
            dpodColumn.setPreferredWidth(0);
        }
    }

    // ========= methods from the ChangeListener ==============
    @Override
    public void stateChanged(final ChangeEvent ce) {
        // Runs on every tab selection change. When the new index differs from the last,
        // selectedBlade is set back to the old tab while verifyApplied checks it. With nothing
        // pending the new tab is adopted. On unapplied changes the user can apply (returning to
        // the old tab if apply fails), reset, or go back. On a data error the user can go back or
        // reset.
        int saveIndex = 0;
        try {

            // While true, setDocFromPanel takes the slot from selectedBlade instead of the tab
            // pane's selection; the finally block clears it.
            isStateChanged = true;
            oldIndex = selectedBlade;

            
            selectedBlade = tabPane.getSelectedIndex();
            saveIndex = selectedBlade;
            // Reselecting the tab already recorded, such as the go-back paths below, which set
            // selectedBlade before calling setSelectedIndex, ends here when the listener fires
            // again.
            if (oldIndex == selectedBlade) {
                return;
            }
            try{
                // verifyApplied throws if the previous tab has changes that are not applied
                if((oldIndex >= 0) && (oldIndex <= tabPane.getTabCount())) {
                    // selectedBlade briefly holds the old tab so that anything reading
                    // getSelectedBlade during verifyApplied sees the tab being left.
                    selectedBlade = oldIndex;                
                    verifyApplied();                
                    selectedBlade = saveIndex;
                    oldIndex = selectedBlade;
                    return;
                }                   
            }catch(ChangesNotAppliedException e) {
                
                int retOfDialog = showDialog("Changes not applied", null);
                if (retOfDialog == 0) {
                    int ret;

                    // apply returns 0 on success; any other result sends the user back to the old
                    // tab.
                    ret = apply(null, null, false);

                    if (ret != 0) {
                        selectedBlade = oldIndex;
                        tabPane.setSelectedIndex(selectedBlade);
                        return;
                    }
                    selectedBlade = saveIndex;
                } else if (retOfDialog == 1) {
                    selectedBlade = saveIndex;
                    reset();
                } else {
                    selectedBlade = oldIndex;
                    tabPane.setSelectedIndex(selectedBlade);
                }
                return;     
            }catch(DataFormatException dfe) {
                final String messsage = dfe.getMessage() + "\nThe changes can not be saved."
                                        + "\nDo you want to go back?";
                // Answer 1 resets and stays on the new tab; any other answer reselects the old
                // tab.
                if (showDialog("Changes Not Applied", messsage, 0, 0) != 1) {
                    tabPane.setSelectedIndex(oldIndex);
                    return;
                }
                selectedBlade = saveIndex;
                reset();
                return;
            }
        } catch (final Exception e) {
            // Any other failure is logged and shown, and the indexes are left as already recorded.
            Debug.print("PortSetting: Exception in stateChanged method.");
            Debug.printTrace(e);

            getContext().showException(e.getMessage());
        }finally {
            isStateChanged = false;
        }
    }

    /**
     * Commits in-progress cell edits so they reach the model lists, then points the doc and the
     * backup doc at the selected slot. isSetDoc is set while edits stop, so a bad port name is
     * held rather than shown. That name is thrown after the try block, so the catch-all there
     * cannot swallow it. During a tab change, selectedBlade names the tab being left.
     */
    @Override
    public final void setDocFromPanel() throws DataFormatException {

        PortSettingDoc psd = null;

        int sblade = 0;
        int startBlade = -1;

        try {
          
            psd = (PortSettingDoc) getDoc();
            startBlade = psd.getStartBlade();
            isSetDoc = true;
            invalidPortname = null;

            // Start blade 0 means a single table, so only that table's edits are stopped.
            if (startBlade == 0) {

                stopTableEdits(terminatorTable);

            } else if (portTable != null) {
             
                
                for (int i = 0; i < portTable.size(); i++) {

                    final JTable jtable = (JTable) portTable.get(i);

                    stopTableEdits(jtable);
                }
            }
            isSetDoc = false;


            if (startBlade > 0) {
                 // Outside a tab change, the tab currently selected in the pane is used.
                 if(!isStateChanged){
                     sblade = tabPane.getSelectedIndex();
                  }else{
                     sblade = getSelectedBlade();
                  }
                  // A negative index, meaning no tab is selected, reports the problem and returns
                  // without touching the doc, which also skips the port-name check at the end.
                  if(sblade < 0){
                      getContext().showException("No Active Slots to Change.");           
                      return;
                  }
                 psd.setSelectedBlade(getSlotByTabIndex(sblade));
                 final PortSettingDoc bpsd = (PortSettingDoc) getBackupDoc();
                 bpsd.setSelectedBlade(getSlotByTabIndex(sblade));
             }
            
        } catch (final Exception e) {
            Debug.printTrace(e);

            getContext().showException("PortSetting: Exception in setDocFromPanel: " + e.getMessage());
        }
         // A port name rejected while edits were stopped surfaces here as the method's
         // DataFormatException.
         if(invalidPortname != null){
             throw new DataFormatException(invalidPortname);
         }
    }

    /**
     * Rebuilds the center from the current doc. With start blade 0, the single table is made once
     * and given a new model on every call. Otherwise all tabs are recreated, one per slot from
     * startBlade to bladeCount whose port count is not negative. Slots with zero ports or state
     * FAULTY get a disabled tab and no model. Selection goes to the context's pre-selected slot if
     * enabled, else the first enabled tab, else tab 0 with a message, then back to the earlier tab
     * if still enabled.
     */
    @Override
    public final void setPanelFromDoc() {

        PortSettingDoc psd = null;

        int bladeCount = 0;
        int startBlade = -1;
        int sblade = 0;
        int selectedPort = 0;
        int selectedSlot = 0;
        
     
      
        try {
            
            psd = (PortSettingDoc) getDoc();

            if (psd == null) {
                getContext().showException("PortSettingPanel: Doc is NULL");
                return;
            }

            bladeCount = psd.getBladeCount();
            startBlade = psd.getStartBlade();
            // FMS mode caps port names at the shorter limit; the cap is read when the port-name
            // editor is built and again in setValueAt.
            maxPortName =  ((SwitchAdminContextIf)getContext()).getFmsMode() ?
                        FICONCUP_MAX_PORTNAME : 32;
            
         
            if (startBlade == 0) {

                // ------------------ NON-MULTI-BLADE -----------------------------

                if (terminatorPanel == null) {
                    terminatorTable = new JTableX();
                    terminatorTable.setRowHeight(21);

                    // use this to bring up the editor
                    terminatorTable.addMouseListener (new AdminMouseAdapter(terminatorTable));

                    // newTerminatorPanel adds the panel to the center and sets scrollpane, which
                    // displaySelectedRow below relies on.
                    terminatorPanel = newTerminatorPanel(terminatorTable);
                    // Added to portTable only when created, so the list holds this table once
                    // across refreshes.
                    portTable.add(terminatorTable);

                }

                setTableModel(terminatorTable, startBlade);
                displaySelectedRow(terminatorTable);

                // In the single-table case, the doc, the backup doc and oldIndex all use blade 0.
                psd.setSelectedBlade(startBlade);
                final PortSettingDoc bpsd = (PortSettingDoc) getBackupDoc();
                bpsd.setSelectedBlade(startBlade);
                oldIndex = startBlade;
            } else {

                // portTable is rebuilt and holds only the tables of enabled tabs, so its positions
                // need not match tab indexes.
                if (portTable != null && portTable.size() > 0) {
                    portTable.clear();
                }

                selectedSlot = ((SwitchAdminContextIf) getContext()).getSelectedSlot();

                if (tabPane == null) {
                    tabPane = newTabPane();
                } else if (tabPane != null && tabPane.getTabCount() > 0) {
                    // The tab selected before the rebuild is remembered so the end of this method
                    // can restore it.
                    sblade = tabPane.getSelectedIndex();
                    tabPane.removeAll();
                }
                Debug.print("sblade=" + sblade);

                int n = 0;

                // j counts the tabs actually added, so setSlotNum pairs each tab index with its
                // slot; for example, with slots 1 to 4 where slot 2 has count -1, tabs 0, 1 and 2
                // pair with slots 1, 3 and 4.
                int j = -1;

                for (int i = startBlade; i <= bladeCount; i++) {
                    n = psd.getNumPorts(i);

                    if (n >= 0) {
                        j++;
                        setSlotNum(j, i);
                        // Tabs are titled Slot_ plus the slot number, and indexOfTab finds them by
                        // that title.
                        final String id = "Slot_" + i;

                        String bladeState = psd.getBladeState(i);
                        final JTableX tbl = new JTableX();
                        tbl.setRowHeight(21);

                        // use this to bring up the editor
                        tbl.addMouseListener(new AdminMouseAdapter(tbl));

                        final JPanel p = getTablePanel(tbl);

                        tabPane.addTab(id, null, p, id + ": " + bladeState);

                        // Disabled tabs still hold an empty table with no PortSettingModel, and
                        // they are not added to portTable.
                        if (n == 0 || bladeState.equals("FAULTY")) {
                            tabPane.setEnabledAt(tabPane.indexOfTab(id), false);
                        } else {
                            
                            setTableModel(tbl, i);
                            // Only the pre-selected slot's table is scrolled to the selected port,
                            // right after getTablePanel has set scrollpane for it.
                            if (selectedSlot > -1) {
                               if (selectedSlot == i) {
                                    displaySelectedRow(tbl);
                                } 
                            } 
                            
                            portTable.add(tbl);
                        }

                    }
                }
               
                boolean noBladeFound = true;
                boolean preSelectedSlot = false;

                // A slot pre-selected in the context wins when its tab is enabled.
                if (selectedSlot > -1) {
                
                    for (int i = 0; i < tabPane.getTabCount(); i++) {
                       
                        if (tabPane.isEnabledAt(i)) {
                            if (selectedSlot == getSlotByTabIndex(i)) {

                                psd.setSelectedBlade(getSlotByTabIndex(i));
                                final PortSettingDoc bpsd = (PortSettingDoc) getBackupDoc();
                                bpsd.setSelectedBlade(getSlotByTabIndex(i));
                                tabPane.setSelectedIndex(i);
                                oldIndex = i;
                                noBladeFound = false;
                                break;

                            }
                        }
                    }
                } 
                
                if (noBladeFound) {

                    // Otherwise the first enabled tab is chosen.
                    for (int i = 0; i < tabPane.getTabCount(); i++) {
                        if (tabPane.isEnabledAt(i)) {
                            
                            psd.setSelectedBlade(getSlotByTabIndex(i));
                            final PortSettingDoc bpsd = (PortSettingDoc) getBackupDoc();
                            bpsd.setSelectedBlade(getSlotByTabIndex(i));
                            
                            tabPane.setSelectedIndex(i);
                            oldIndex = i;
                            noBladeFound = false;                           
                            break;
                        }
                    }
                }

                // With no enabled tab, tab 0's panel is replaced by a centered message.
                if (noBladeFound) {

                    final JPanel cpt = (JPanel)tabPane.getComponentAt(0);
                    cpt.removeAll();
                    cpt.setLayout(new GridLayout(1, 1));
                    cpt.add(new JLabel("No ports found in the system!!!", SwingConstants.CENTER));
                    tabPane.setSelectedIndex(0); 
                    
                } else {
                    if (selectedSlot > -1) {
                        ((SwitchAdminContextIf) getContext()).setSelectedSlot(-1);
                                 
                    } else if (sblade != oldIndex) {
                        // Otherwise the tab selected before the rebuild is restored if it is still
                        // enabled.
                        if (tabPane.isEnabledAt(sblade)) {
                            tabPane.setSelectedIndex(sblade);
                            oldIndex = sblade;
                        }
                       
                    }
                    
                }
            }

        } catch (final Exception e) {
            Debug.print("PortSetting: Exception in setPanelFromDoc: " + e.getMessage());
            Debug.printTrace(e);

            getContext().showException(e.getMessage());
        }
      
    }

    /**
     * Builds a fresh model for slot i and attaches it. currValue gets its own copy of the speed
     * list, so editing Change Speed leaves Current Speed alone. The other lists are kept as the
     * doc's getters return them, so edits go into those list objects. Speed capability strings are
     * turned into per-row label arrays before renderPortTable reads them.
     */
    private void setTableModel(final JTableX table, final int i) {

        final PortSettingDoc psd = (PortSettingDoc) getDoc();
        final PortSettingModel psm = new PortSettingModel();

        psm.setNumPorts(psd.getNumPorts(i));
        psm.setPortLicense(psd.getPortLicense(i));
        psm.setPortSpeed(psd.getPortSpeed(i));
        psm.setTrunkStatus(psd.getTrunkStatus(i));
        psm.setPortStatus(psd.getPortStatus(i));
        psm.setPortStateName(psd.getPortStateName(i));
        psm.setCurrentValue(new ArrayList(psd.getPortSpeed(i)));
        psm.setPortName(psd.getPortName(i));
        psm.setPersistentDisable(psd.getPersistentDisable(i));
        psm.setSwitchStatus(psd.getSwitchStatus());
        psm.setInterOpMode(psd.isInterOpMode());
        psm.setMaxNumOfLicensedPorts(psd.getMaxNumOfLicensedPorts());
        psm.setAreaID(psd.getAreaID(i));
        psm.setHasSwappedPorts(psd.getPsSlots(i));
        psm.setPortType(psd.getPortType(i));
        psm.setAllowFPort(psd.getAllowFPort(i));
        psm.setAllowFLPort(psd.getAllowFLPort(i));
        psm.setAllowEPort(psd.getAllowEPort(i));
        psm.setPhysicalState(psd.getPhysicalState(i));
        psm.setLogicalState(psd.getLogicalState(i));
        psm.setPortSpeedCap(psm.convertSpeedCaptoSpeedLabel(psd.getPortSpeedCap(i)));
        psm.setDynamicPOD(psd.getConfiguredPOD(i));
        
        // ---------- Attach model to the table ------------
        table.setModel(psm);
        renderPortTable(table);
        // Columns are fitted before auto-resize is turned off, so the fitted widths stay and wider
        // tables scroll horizontally.
        table.sizeColumnsToFit(-1);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * This method returns the display name.
     *
     * @return Display name.
     */
    @Override
    public String getDisplayName() {

        return DISPLAY_NAME;
    }

    /**
     * This method returns the description of the Port Info.
     *
     * @return Tip
     */
    @Override
    public String getTip() {

        return TOOL_TIP_NAME;
    }

    /**
     * Selects the row of the context's selected port and scrolls scrollpane at 20 pixels per row;
     * for example, port 10 of 32 rows puts the knob at 200 in a range of 640 with an extent of 50.
     * A port number past the last row shows a message instead, but the scroll bar is still set.
     */
    public void displaySelectedRow(final JTable table) {

        final JScrollBar scrollbar = scrollpane.getVerticalScrollBar();

        final int selectedPort = ((SwitchAdminContextIf) getContext()).getSelectedPort();
        final int selectedSlot = ((SwitchAdminContextIf) getContext()).getSelectedSlot();
        
        final int maxRow = table.getRowCount();

        if (maxRow > selectedPort) {
            // Selects a row displyed as the first row of the table
            table.setRowSelectionInterval(selectedPort, selectedPort);
            table.setEditingRow(selectedPort);

        } else {
            final String msg = "Invalid Port number " + selectedPort + " is selected. ";

            showMessage("Switch Admin: Ports", msg);
        }

        // Must set the scroll pane to this location
        scrollbar.setEnabled(true);
        scrollbar.setValues(selectedPort * 20, // lowerKnobEdge
                50, 0, // extent, minimum
                maxRow * 20); // maximum scrollbar distance

    }

  
    /**
     * Validates the selected tab's allow flags, warns when persistent-disable or enable settings
     * differ from the backup doc, and then delegates to the base apply. A port with F and FL both
     * off is rejected, with one message when only E is left and another when nothing is, and any
     * rejection returns -1 before the base apply runs. On success each model's lists are replaced
     * by copies, and a refresh runs 500 ms later.
     */
    @Override
    public int apply() {

        int rc = -8;
        boolean displayPersistentWarning = false;
        boolean displayEnableWarning = false;
        final StringBuffer warning = new StringBuffer();

        StringBuffer errorMsg = new StringBuffer();

        PortSettingDoc psd = null;
        PortSettingDoc bpsd = null;

        psd = (PortSettingDoc) getDoc();
        bpsd = (PortSettingDoc) getBackupDoc();

        ArrayList a1 = null;
        ArrayList a2 = null;

        ArrayList el = null;
        ArrayList fl = null;
        ArrayList ll = null;

        int sblade = 0;

        final int startBlade = psd.getStartBlade();

        if (tabPane != null) {
            sblade = tabPane.getSelectedIndex();
        }

        // Lists come from the doc for the slot behind the selected tab, so only that tab is
        // validated; with no tab pane, tab index 0 is used.
        el = psd.getAllowEPort(getSlotByTabIndex(sblade));
        fl = psd.getAllowFPort(getSlotByTabIndex(sblade));
        ll = psd.getAllowFLPort(getSlotByTabIndex(sblade));

        // Each entry is cast to Boolean, so the three lists need Boolean entries and at least as
        // many as the E-Port list.
        for (int i = 0; i < el.size(); i++) {
            if ((Boolean) el.get(i) && !(Boolean) fl.get(i) && !(Boolean) ll.get(i)) {
                errorMsg.append("Cannot configure port [" + i + "] to be E-Port only.\n");
            } else if (!(Boolean) fl.get(i) && !(Boolean) ll.get(i)) {
                errorMsg.append("Invalid configuration for port [" + i
                        + "]. Not allow to disable all the port types.\n");
            }
        }

        if (errorMsg.length() > 0) {
            showException(errorMsg.toString());
            return -1;
        }

        a1 = psd.getPersistentDisable(getSlotByTabIndex(sblade));
        a2 = bpsd.getPersistentDisable(getSlotByTabIndex(sblade));

        // List equality compares element by element, so any changed port triggers the warning.
        if (!a1.equals(a2)) {
            displayPersistentWarning = true;
        }

        a1 = psd.getPortStatus(getSlotByTabIndex(sblade));
        a2 = bpsd.getPortStatus(getSlotByTabIndex(sblade));

        if (!a1.equals(a2)) {
            displayEnableWarning = true;
        }
        if (displayPersistentWarning) {
            warning.append("WARNING: Persistent disabling or enabling port(s) will disable\n"
                    + "or enable the port(s) immediately.\n");
        }

        // When only the enable list changed, the WARNING prefix is added here because the
        // persistent text is absent.
        if (displayEnableWarning || displayPersistentWarning) {
            if (warning.length() == 0) {
                warning.append("WARNING: ");
            }
            warning.append("Disabling or enabling the port(s) may reconfigure the fabric.\n");
        }

        // The warning and the dialog flag are handed to the base class before super.apply runs.
        if (warning.length() > 0) {
            warning.append("Would you like to continue?");

            setDialogMessage(null, warning.toString());
            setShowDialog(true);
        }

        rc = super.apply();

        // The tab selected at entry is reselected after the base apply; this fires stateChanged
        // only if the selection had moved.
        if (tabPane != null) {
            tabPane.setSelectedIndex(sblade);
        }

        if (rc == 0) {
            // Make sure that the table models are synched with the applied values

            for (int i = 0; portTable != null && i < portTable.size(); i++) {
                final JTable t = (JTable) portTable.get(i);
                final PortSettingModel psm = (PortSettingModel) t.getModel();
                psm.setPortStatus(new ArrayList(psm.getPortStatus()));
                psm.setCurrentValue(new ArrayList(psm.getPortSpeed())); // Used to hold the old speed value
                psm.setPortType(new ArrayList(psm.getPortType()));
                psm.setDynamicPOD(new ArrayList(psm.getDynamicPOD()));
                
                psm.fireTableDataChanged();
            }

            // Refresh the panel from a new thread after a delay of 500ms
            final Runnable doRefreshThread = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.currentThread();
                        Thread.sleep(500);
                    } catch (final Exception e) {
                        Debug.printTrace(e);
                    }

                    doRefresh();
                }
            };

            new Thread(doRefreshThread).start();

        }
        return rc;
    }

    /**
     * Lets the anonymous Runnable reach the base refresh.
     */
    private void doRefresh() {

        super.refresh();
    }

    // ============= private classes ===================
    
    private class PortNameColumnRenderer extends JTextField implements
            TableCellRenderer 
    {
        public PortNameColumnRenderer() {
            super();
            // This makes the text field look like a JLabel as much as possible
            setBorder(BorderFactory.createEmptyBorder());
        }
      
        /**
         * Shows the name as plain text and puts it in an HTML tooltip after a fixed prompt. A name
         * such as disk7 adds a colon, a line break and disk7 to the prompt, while an empty name
         * leaves the prompt alone. A null value keeps the previous row's text and tooltip, because
         * the component is shared across rows.
         */
        public Component getTableCellRendererComponent(
                    JTable table, Object value,
                    boolean isSelected, boolean hasFocus,
                    int row, int column) 
        {
              //Converts values to String.
              String s =(String)value;
              if(value != null){
                  StringBuffer sb = new StringBuffer();     
                  sb.append("<html><center>");
                  sb.append("Click to change the port name ");
                  if (!s.equals("")) {
                      sb.append(":<br>");
                      sb.append(s);
                  }    
                  sb.append("</center></html>");
                  setText((String)value);
                  setToolTipText(sb.toString());
              }
              return this;
        }
        public void verifyApplied() {
            }
    }
    
    private class AdminMouseAdapter extends MouseAdapter {

        /**
         * The model is fetched from this table on every click, so a model replaced by
         * setTableModel is picked up.
         */
        JTable table;
        private String ERROR_SWITCHDISABLED = "Please enable the switch prior to enabling the port.\n";
        private String ERROR_UNLICENSEPORT = "Cannot enable unlicensed ports.\n";
        private String ERROR_INTEROPMODE = "Trunking is disabled when switch is in InterOp mode.\n";
        private String ERROR_PERSISTENTDISABLEPORT = "Cannot enable persistent disabled ports.\n";


        public AdminMouseAdapter(final JTable t) {
            super();
            table = t;
        }

        /**
         * Checks clicks on the Enable Port and Enable Trunking columns, judged by the table's
         * selected column rather than the column under the pointer, and the row is taken from the
         * click point.
         */
        @Override
        public void mouseClicked(final MouseEvent e) {

            PortSettingModel pm = (PortSettingModel) table.getModel();

            if (table.getSelectedColumn() == COL_STATUS) {

                boolean b1;
                Boolean b2;

                final ArrayList portLicense = pm.getPortLicense();
                final PortSettingDoc bpsd = (PortSettingDoc) getBackupDoc();
                int sblade = 0;
                final boolean fmsMode = 
                    ((SwitchAdminContextIf)getContext()).getFmsMode();

                if (tabPane != null) {
                    sblade = tabPane.getSelectedIndex();
                }

                ArrayList a2 = bpsd.getPersistentDisable(getSlotByTabIndex(sblade));

                // Get the row selected by the mouse
                final Point p = e.getPoint();

                final int r = table.rowAtPoint(p);

                b1 = ((Boolean) pm.getValueAt(r, COL_PERSISTENT)).booleanValue();
                b2 = (Boolean) a2.get(r);

                // The license text comes from getLicense, so Possible counts as licensed here and
                // only No blocks enabling.
                String licenseStr = (String)pm.getValueAt(r, COL_LICENSE);
                
                // port status may be null if the switch is not online;
                // it is treated as enabled then.
                Boolean portStatus = (Boolean) pm.getValueAt(r, COL_STATUS);
                boolean pStatus = true;
                if(portStatus != null) {
                    pStatus = portStatus.booleanValue();
                }

                // Rules are checked in order. Switch status false shows an error and changes
                // nothing. An unlicensed port being enabled is turned back off. Outside FMS mode,
                // a persistently disabled port being enabled is turned back off. In FMS mode such
                // a port is kept enabled.
                if(!pm.getSwitchStatus()) {
                    DataFormatException d = new DataFormatException(ERROR_SWITCHDISABLED);
                    d.setSeverity((byte) 0);
                    getContext().showException(d);
                } else if (licenseStr.equalsIgnoreCase("No") && pStatus) {
                    DataFormatException d = new DataFormatException(ERROR_UNLICENSEPORT);
                    d.setSeverity((byte) 0);
                    getContext().showException(d);

                    // setValueAt writes into portStatus, and fireTableDataChanged redraws the
                    // whole table.
                    pm.setValueAt(new Boolean(false), r, COL_STATUS);
                    pm.fireTableDataChanged();
                } else if (!fmsMode) {
                    
                    if (b1 && pStatus) {
                        DataFormatException d = 
                            new DataFormatException(ERROR_PERSISTENTDISABLEPORT);
                        d.setSeverity((byte) 0);
                        getContext().showException(d);

                        pm.setValueAt(new Boolean(false), r, COL_STATUS);
                        pm.fireTableDataChanged();
                    }
                } else if (fmsMode && b1 && pStatus) {

                    // we allow the disabled state if we're in FMS mode
                    pm.setValueAt(new Boolean(true), r, COL_STATUS);
                    pm.fireTableDataChanged();
                }

            } else if (table.getSelectedColumn() == COL_TRUNK) {
                // In interop mode a trunk click only shows the error, since isCellEditable already
                // keeps that cell from being edited.
                if (pm.isInterOpMode()) {
                    DataFormatException d = new DataFormatException(ERROR_INTEROPMODE);
                    d.setSeverity((byte) 0);
                    getContext().showException(d);
                }
            }

        }

    }

}
