/*
 * Edits a switch's SNMP settings held in an SnmpDoc: the contact name, description and location
 * fields, the authentication-trap and inform check boxes, and three tables. The tables hold SNMPv3
 * trap recipients, SNMPv1 community strings with their trap recipients, and the access control
 * list. setPanelFromDoc copies the doc into the widgets and hands each table model a HashMap from
 * the doc, whose ArrayList rows the models then edit in place as cells change. setDocFromPanel
 * validates the text fields, writes them back, ends pending cell edits and throws one
 * DataFormatException carrying every collected message. Each widget has a permission renderer,
 * rendered near the end of setPanelFromDoc, and the isReset, isRefresh and isSetDoc flags tell the
 * community-string model when to record an error instead of popping up a dialog.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.util.debug.Debug;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * DISPLAY_NAME and TOOL_TIP_NAME are the values returned by getDisplayName and getTip.
 */
public class SnmpPanel extends DocPanel implements SwitchAdminConstantsIf { private static final String DISPLAY_NAME = "SNMP";
    private static final String TOOL_TIP_NAME = "Configure SNMP parameters";
    private static final String SNMP_PORT_NUMBER = "162";
    /**
     * Each label's position is the trap level number stored in the doc's lists. The models save ""
     * + index, so "3 - Warning" is stored as "3", and they turn a stored "3" back into its label
     * by indexing this array, so the order must match the numeric levels. An unknown label maps to
     * 0, "0 - None".
     */
    private static final String[] TRAP_LEVEL_STRINGS = { "0 - None", "1 - Critical", "2 - Error", "3 - Warning", "4 - Informational", "5 - Debug" };
    /**
     * Each flag is set only while reset, refresh or setDocFromPanel is ending table edits.
     * CsModel.setValueAt checks all three, so a rejected community string is only recorded in
     * wrongCommunityString during these calls, without showing a dialog.
     */
    private boolean isReset = false;
    private boolean isRefresh = false;
    private boolean isSetDoc = false;
    /**
     * Messages gathered while table edits are committed; setDocFromPanel clears them before ending
     * edits and joins the non-null ones into the DataFormatException it throws.
     */
    private String wrongTrapRecipient = null;
    private String wrongAccessHost = null;
    private String wrongCommunityString = null;
    private static final String ERROR1 = "Please enter a value of length between 2-16.";
    private static final String csMsg1 = "Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient";
    private static final String WELLKNOWN_PORT_NUMBER = "Warning: The specified port falls in the range of IANA Well known ports or Registered ports.";
    private static final String INVALID_PORT_NUMBER = "Invalid port number. Please enter port number 0-65535.";
    private JTextField nameTf;
    private JTextField descTf;
    private JTextField locTf;
    private JCheckBox trapCb;
    private JCheckBox informCb;
    private BSortedTable csTable;
    private BSortedTable aclTable;
    private BSortedTable SNMPV3TrapTable;
    private AclModel aclm;
    private CsModel csm;
    private SNMPV3TrapModel trapModel;
    private JPanel jointPanel;
    private JPanel csPanel;
    private JPanel aclPanel;
    private JPanel SNMPV3TrapPanel;
    private JPanel northPanel;
    private JPanel northLeftPanel;
    private CollapsiblePanel csCollPnl;
    private CollapsiblePanel aclCollPnl;
    private UIContextRenderer r_snmpInfoPanel;
    private UIContextRenderer r_csTable;
    private UIContextRenderer r_aclTable;
    private UIContextRenderer r_SNMPV3TrapTable;
    private UIContextRenderer r_trapCb;
    private UIContextRenderer r_informCb;
    private UIContextRenderer r_applyBtn;

    /**
     * Serves as the items of the combo box editors for both the SNMPv1 and the SNMPv3 trap-level
     * columns.
     */
    public String[] getTrapLevel() { return TRAP_LEVEL_STRINGS; }

    /**
     * Shows the ACL map as two columns. Row r reads the ArrayList under key "acl" + (r + 1), whose
     * element 0 is the access host and element 1 the access right as a numeric string indexing
     * rwLabel ("0" Read Only, "1" Read Write). The row count is the map's size, so keys are
     * expected to run acl1..aclN; a missing key yields a row of empty strings.
     */
    private class AclModel extends AbstractTableModel { private String[] listHeaders;
        private String[] rwLabel;
        private HashMap acl;

        private AclModel() { this.listHeaders = new String[] { "Access Host", "Access Control List" };
            this.rwLabel = new String[] { "Read Only", "Read Write" };
            this.acl = null; }

        public String getColumnName(int col)
        {
            return this.listHeaders[col];
        }

        public void setAcl(HashMap m) {
            this.acl = m;
        }

        public int getColumnCount() {
            return this.listHeaders.length;
        }

        public String[] getRwLabel() {
            return this.rwLabel;
        }
        /**
         * Maps a combo label back to its index; an unknown label falls back to 0, i.e. Read Only,
         * and a null label throws NullPointerException.
         */
        public int getRwIndex(String label) {
            for (int i = 0; i < this.rwLabel.length; i++) {
                if (label.equals(this.rwLabel[i])) {
                    return i;
                }
            }
            return 0;
        }
        public int getRowCount() {
            return this.acl != null ? this.acl.size() : 0;
        }
        /**
         * Every column is editable exactly when the ACL permission renderer reports the table
         * writable; r_aclTable is created in getNorthPanel, so it must run before any table asks
         * this.
         */
        public boolean isCellEditable(int row, int col) {
            boolean editable = true;

            editable &= SnmpPanel.this.r_aclTable.getPermission().isWritable();

            return editable;
        }
        /**
         * Writes straight into the row's ArrayList and ignores rows past the map's size or a
         * missing list. Column 1 converts the chosen label to its index string, so picking "Read
         * Write" stores "1".
         */
        public void setValueAt(Object aValue, int row, int col) {
            ArrayList al = null;
            if ((this.acl != null) && (row < this.acl.size())) {
                al = (ArrayList)this.acl.get("acl" + (row + 1));
            }
            switch (col)
            {
            case 0:
                if ((al != null) && (col < al.size()))
                {
                    al.set(col, aValue);
                }
                break;
            case 1:
                if ((al != null) && (col < al.size()))
                {
                    al.set(col, "" + getRwIndex((String)aValue));
                }
                break;
            }
        }

        /**
         * Starts from an empty string so that missing rows or short lists show blank cells rather
         * than failing.
         */
        public Object getValueAt(int row, int col)
        {
            Object ret = new String("");
            ArrayList al = null;
            if ((this.acl != null) && (row < this.acl.size())) {
                al = (ArrayList)this.acl.get("acl" + (row + 1));
            }
            switch (col)
            {
            case 0:
                if ((al != null) && (col < al.size()))
                {
                    ret = al.get(col);
                }
                break;
            case 1:
                if ((al != null) && (col < al.size()))
                {
                    // The stored string is parsed by SwitchAdminUtil.getInt and used directly as
                    // an index into rwLabel, so the result must be 0 or 1 or the array lookup
                    // throws.
                    int r = SwitchAdminUtil.getInt((String)al.get(col));
                    ret = this.rwLabel[r];
                }
                break;
            }
            return ret;
        }
    }

    /**
     * Shows the SNMPv3 trap map as four columns. Row r reads the ArrayList under "snmpv3trap" + (r
     * + 1), laid out as [0] 1-based user index, [1] recipient IP, [2] trap level index, [3] port,
     * so port and trap level are swapped relative to their columns. The same map carries the user
     * names under "snmpv3users", which is why getRowCount subtracts one.
     */
    private class SNMPV3TrapModel extends AbstractTableModel {
        private String[] listHeaders;
        private String[] userList;
        private HashMap SNMPV3Trap;

        private SNMPV3TrapModel() {
            this.listHeaders = new String[] { "User Name", "Recipient IP", "Port Number", "Trap Level" };
            // Default user labels, kept until a doc supplies exactly six names; their order
            // defines the 1-based user index stored in element 0.
            this.userList = new String[] { "snmpadmin1 - RW", "snmpadmin2 - RW", "snmpadmin3 - RW", "snmpuser1 - RO", "snmpuser2 - RO", "snmpuser3 - RO" };

            this.SNMPV3Trap = null; }

        public String getColumnName(int col) {
            return this.listHeaders[col];
        }
        /**
         * Also refreshes the user names from the same map, so setPanelFromDoc must call this
         * before building the user combo box from getUserList.
         */
        public void setSNMPV3Trap(HashMap m) {
            this.SNMPV3Trap = m;
            setUserList(m);
        }
        public int getColumnCount()
        {
            return this.listHeaders.length;
        }

        /**
         * Overwrites the labels in place only when the "snmpv3users" list has exactly six entries,
         * matching the array's length; otherwise the previous names stay. A null map is ignored.
         */
        public void setUserList(HashMap hm) { if (hm != null) {
                ArrayList al = (ArrayList)hm.get("snmpv3users");
                if ((al != null) && (al.size() == 6)) {
                    for (int i = 0; i < this.userList.length; i++) {
                        this.userList[i] = ((String)al.get(i));
                    }
                }
            }
        }

        public int getLevelIndex(String label) {
            for (int i = 0; i < SnmpPanel.TRAP_LEVEL_STRINGS.length; i++) {
                if (label.equals(SnmpPanel.TRAP_LEVEL_STRINGS[i])) {
                    return i;
                }
            }
            return 0;
        }

        public String[] getUserList() {
            return this.userList;
        }
        /**
         * Unlike the other index lookups this one is 1-based: "snmpuser1 - RO" at position 3
         * yields 4, and an unknown label falls back to 1, the first user.
         */
        public int getUserListIndex(String label) {
            for (int i = 0; i < this.userList.length; i++) {
                if (label.equals(this.userList[i])) {
                    return i + 1;
                }
            }
            return 1;
        }

        /**
         * One map entry is the user list, not a row; a map holding "snmpv3users" and three
         * "snmpv3trapN" keys shows three rows. A null map shows none.
         */
        public int getRowCount() {
            return this.SNMPV3Trap != null ? this.SNMPV3Trap.size() - 1 : 0;
        }

        public boolean isCellEditable(int row, int col) {
            boolean editable = true;

            editable &= SnmpPanel.this.r_SNMPV3TrapTable.getPermission().isWritable();

            return editable;
        }
        /**
         * Each column writes to its own storage slot: column 0 stores the 1-based user index,
         * column 1 the recipient, column 2 the port at element 3 and column 3 the level index at
         * element 2.
         */
        public void setValueAt(Object aValue, int row, int col) {
            ArrayList al = null;
            if ((this.SNMPV3Trap != null) && (row < this.SNMPV3Trap.size())) {
                al = (ArrayList)this.SNMPV3Trap.get("snmpv3trap" + (row + 1));
            }
            switch (col)
            {
            case 0:
                if ((al != null) && (col < al.size()))
                {
                    Debug.print("v3 SetValue=" + (String)aValue);
                    al.set(col, "" + getUserListIndex((String)aValue));
                }
                break;
            case 1:
                if ((al != null) && (col < al.size()))
                {
                    al.set(col, aValue);
                }
                break;
            case 2:
                if ((al != null) && (col < al.size()))
                {
                    // Port "162", after trimming, is stored without parsing or any range check.
                    if ((aValue != null) && (aValue.toString().trim().equals("162"))) {
                        al.set(col + 1, aValue);
                    }
                    else {
                        // A non-numeric entry shows an error and the break leaves the switch,
                        // keeping the old port. Parsing uses the untrimmed string, so surrounding
                        // spaces make an otherwise valid number fail here.
                        try {
                            Integer.parseInt((String)aValue);
                        } catch (NumberFormatException e) {
                            SnmpPanel.this.showMessage("Error", "Invalid port number. Please enter port number 0-65535.");
                            break;
                        }
                        // Ports that SwitchAdminUtil.isValidRange places in 49152..65535 are
                        // stored silently. Ports in 0..49151 are stored too, but first trigger a
                        // warning unless they equal the port already stored, so committing an
                        // unchanged 8000 stays quiet. Anything else, such as 70000 or -5, shows an
                        // error and leaves the row unchanged.
                        if (SwitchAdminUtil.isValidRange((String)aValue, 49152, 65535)) {
                            al.set(col + 1, aValue);
                        }
                        else if ((SwitchAdminUtil.isValidRange((String)aValue, 0, 49151)) && (!aValue.equals(al.get(col + 1)))) {
                            SnmpPanel.this.showMessage("Warning", "Warning: The specified port falls in the range of IANA Well known ports or Registered ports.");

                            al.set(col + 1, aValue);
                        }
                        else {
                            SnmpPanel.this.showMessage("Error", "Invalid port number. Please enter port number 0-65535.");
                        }
                    }
                }
                break;
            case 3:
                if ((al != null) && (col < al.size()))
                {
                    Debug.print("v3-2 SetValue=" + (String)aValue);
                    // Column 3 shows element 2, so the level index is written one slot to the
                    // left: "4 - Informational" stores "4".
                    al.set(col - 1, "" + getLevelIndex((String)aValue));
                }
                break;
            }
        }

        /**
         * Reads follow the same swapped layout; column 0 turns the stored 1-based index back into
         * a label, so a stored "4" shows userList[3].
         */
        public Object getValueAt(int row, int col) {
            Object ret = new String("");
            ArrayList al = null;
            if ((this.SNMPV3Trap != null) && (row < this.SNMPV3Trap.size())) {
                al = (ArrayList)this.SNMPV3Trap.get("snmpv3trap" + (row + 1));
            }
            switch (col)
            {
            case 0:
                if ((al != null) && (col < al.size()))
                {
                    int r = SwitchAdminUtil.getInt((String)al.get(col));
                    ret = this.userList[(r - 1)];
                }
                break;
            case 1:
                if ((al != null) && (col < al.size()))
                {
                    ret = al.get(col);
                }
                break;
            case 2:
                if ((al != null) && (col < al.size()))
                {
                    ret = al.get(col + 1);
                }
                break;
            case 3:
                if ((al != null) && (col < al.size()))
                {
                    int r = SwitchAdminUtil.getInt((String)al.get(col - 1));
                    ret = SnmpPanel.TRAP_LEVEL_STRINGS[r];
                }
            }
            return ret;
        }
    }

    /**
     * Shows the SNMPv1 community-string map. Row r reads the ArrayList under "communityString" +
     * (r + 1), stored as [0] community string, [1] recipient, [2] access index into rwLabel, [3]
     * trap level index, [4] port. The columns show string, recipient, port, access and level, so
     * columns 2 to 4 map to elements 4, 2 and 3.
     */
    private class CsModel extends AbstractTableModel
    {
        private String[] listHeaders;
        private String[] rwLabel;
        private HashMap cs;
        /**
         * setPanelFromDoc sets this to false when the doc is fabric secured but not FCS primary,
         * which locks the community string column.
         */
        private boolean isEditable;

        private CsModel() {
            this.listHeaders = new String[] { "Community String", "Recipient", "Port Number", "Access Control", "Trap Level" };
            this.rwLabel = new String[] { "Read Only", "Read Write" };
            this.cs = null;

            this.isEditable = true;
        }
        public String getColumnName(int col) {
            return this.listHeaders[col];
        }
        public void setCS(HashMap m) {
            this.cs = m;
        }
        public void setEditable(boolean b) {
            this.isEditable = b;
        }

        public int getColumnCount() {
            return this.listHeaders.length;
        }

        public String[] getRwLabel() {
            return this.rwLabel;
        }
        public int getRwIndex(String label) {
            for (int i = 0; i < this.rwLabel.length; i++) {
                if (label.equals(this.rwLabel[i])) {
                    return i;
                }
            }
            return 0;
        }
        public int getLevelIndex(String label) {
            for (int i = 0; i < SnmpPanel.TRAP_LEVEL_STRINGS.length; i++) {
                if (label.equals(SnmpPanel.TRAP_LEVEL_STRINGS[i])) {
                    return i;
                }
            }
            return 0;
        }
        public int getRowCount() {
            return this.cs != null ? this.cs.size() : 0;
        }
        /**
         * Column 3, access control, is never editable. In full mode every other column is; in
         * restricted mode only recipient, port and trap level are. Either result is then cleared
         * if the v1 table's permission is not writable.
         */
        public boolean isCellEditable(int row, int col) {
            boolean editable = false;
            if (this.isEditable)
                editable = col != 3;
            else {
                editable = col == 1 || col == 2 || col == 4;
            }
            editable &= SnmpPanel.this.r_csTable.getPermission().isWritable();

            return editable;
        }
        public void setValueAt(Object aValue, int row, int col) {
            ArrayList al = null;
            if ((this.cs != null) && (row < this.cs.size())) {
                al = (ArrayList)this.cs.get("communityString" + (row + 1));
            }
            switch (col) {
            case 0:
                if ((al != null) && (col < al.size()))
                {
                    // Community strings must be 2 to 16 characters; one outside that keeps the old
                    // value and records the message, which is shown at once only when no reset,
                    // refresh or setDocFromPanel is in progress. "a" is rejected, "public" is
                    // stored.
                    if (((String)aValue).length() > 16 || ((String)aValue).length() < 2) {
                        SnmpPanel.this.wrongCommunityString = "Invalid Community String.\nPlease enter a value of length between 2-16.";
                        if ((!SnmpPanel.this.isReset) && (!SnmpPanel.this.isRefresh) && (!SnmpPanel.this.isSetDoc))
                        {
                            SnmpPanel.this.showException(SnmpPanel.this.wrongCommunityString);
                        }
                    } else {
                        al.set(col, aValue);
                    }
                }
                break;
            case 1:
                if ((al != null) && (col < al.size()))
                {
                    al.set(col, aValue);
                }
                break;
            // Applies the same port rule as the SNMPv3 model, except that a port in 0..49151 warns
            // on every commit and the value lands in element 4.
            case 2:
                if ((al != null) && (col < al.size()))
                {
                    if ((aValue != null) && (aValue.toString().trim().equals("162")))
                    {
                        al.set(col + 2, aValue);
                    }
                    else {
                        try {
                            Integer.parseInt((String)aValue);
                        } catch (NumberFormatException e) {
                            SnmpPanel.this.showMessage("Error", "Invalid port number. Please enter port number 0-65535.");

                            break;
                        }
                        if (SwitchAdminUtil.isValidRange((String)aValue, 49152, 65535)) {
                            al.set(col + 2, aValue);
                        } else if (SwitchAdminUtil.isValidRange((String)aValue, 0, 49151)) {
                            SnmpPanel.this.showMessage("Warning", "Warning: The specified port falls in the range of IANA Well known ports or Registered ports.");

                            al.set(col + 2, aValue);
                        }
                        else {
                            SnmpPanel.this.showMessage("Error", "Invalid port number. Please enter port number 0-65535.");
                        }
                    }
                }
                break;
            case 3:
                if ((al != null) && (col < al.size()))
                {
                    al.set(col - 1, aValue);
                }
                break;
            // Converts the level label to its index one slot to the left, so "2 - Error" stores
            // "2" in element 3.
            case 4:
                if ((al != null) && (col < al.size()))
                {
                    al.set(col - 1, "" + getLevelIndex((String)aValue));
                }
                break;
            }
        }
        /**
         * Blank when the row or list is missing. Columns 3 and 4 parse the stored index and look
         * up its label, so a stored "1" in element 2 shows Read Write.
         */
        public Object getValueAt(int row, int col) {
            Object ret = new String("");
            ArrayList al = null;
            if ((this.cs != null) && (row < this.cs.size())) {
                al = (ArrayList)this.cs.get("communityString" + (row + 1));
            }
            switch (col) {
            case 0:
                if ((al != null) && (col < al.size()))
                {
                    ret = al.get(col);
                }
                break;
            case 1:
                if ((al != null) && (col < al.size()))
                {
                    ret = al.get(col);
                }
                break;
            case 2:
                if ((al != null) && (col < al.size()))
                {
                    ret = al.get(col + 2);
                }
                break;
            case 3:
                if ((al != null) && (col < al.size()))
                {
                    int r = SwitchAdminUtil.getInt((String)al.get(col - 1));
                    ret = this.rwLabel[r];
                }
                break;
            case 4:
                if ((al != null) && (col < al.size()))
                {
                    int r = SwitchAdminUtil.getInt((String)al.get(col - 1));
                    ret = SnmpPanel.TRAP_LEVEL_STRINGS[r];
                }
            }

            return ret;
        }
    }

    /**
     * Draws a table cell as a combo box holding only the cell's current value, so choice columns
     * look like drop-downs before they are clicked. The real choices come from the
     * DefaultCellEditor installed on the same column, and one instance is the component returned
     * for every cell it paints.
     */
    private class AccessControlRenderer extends JComboBox
        implements TableCellRenderer
    {
        private DefaultComboBoxModel mod;

        public AccessControlRenderer()
        {
            setBorder(BorderFactory.createEmptyBorder());
        }

        /**
         * Builds a fresh one-item model on each call because the same component is reused for
         * every row.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Vector v = new Vector();
            v.add(value);
            this.mod = new DefaultComboBoxModel(v);
            setModel(this.mod);
            return this;
        }
    }

    /**
     * Table used for all three sections: it asks the model directly whether a cell is editable,
     * keeps rows 21 pixels high and sizes the visible area to 63 pixels before scrolling.
     */
    private class SNMPTable extends BSortedTable
    {
        private AbstractTableModel tableModel;

        public SNMPTable(AbstractTableModel tm)
        {
            super(tm);
            this.tableModel = tm;
            // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, which spreads width changes across every
            // column.
            setAutoResizeMode(4);
        }

        public boolean isCellEditable(int row, int column)
        {
            if (this.tableModel != null) {
                return this.tableModel.isCellEditable(row, column);
            }
            return false;
        }

        public int getRowHeight()
        {
            return 21;
        }

        public Dimension getPreferredScrollableViewportSize()
        {
            int width = getPreferredSize().width;
            // Three rows of the fixed 21-pixel height; the width follows the table's preferred
            // width.
            int height = 63;
            return new Dimension(width, height);
        }
    }

    /**
     * The north content goes into the BorderLayout centre, since add has no constraint, inside a
     * scroll pane, and the common buttons sit below it.
     */
    public SnmpPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(new JScrollPane(getNorthPanel()));
        add(getSouthPanel(), "South");
    }

    /**
     * Creates all widgets, models and permission renderers; the constructor calls it once, and the
     * fields it sets are used by every later load, save, reset and refresh. The tables stay empty
     * until setPanelFromDoc supplies maps.
     */
    public JPanel getNorthPanel() {
        JPanel northContainer = new JPanel(new BorderLayout());

        BPanel infoPanel = new BPanel();
        // The 2 is SwingConstants.LEFT, aligning each label's text left.
        infoPanel.add(new JLabel("Contact Name", 2), BPanel.LABEL_CONSTRAINTS);

        this.nameTf = new JTextField();
        this.nameTf.setToolTipText("Enter SNMP Contact Name between 4 and 255 characters");
        infoPanel.add(this.nameTf, BPanel.TEXT_FILED_CONSTRAINTS);

        infoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        infoPanel.add(new JLabel("Description", 2), BPanel.LABEL_CONSTRAINTS);

        this.descTf = new JTextField();
        infoPanel.add(this.descTf, BPanel.TEXT_FILED_CONSTRAINTS);
        this.descTf.setToolTipText("Enter SNMP Description between 4 and 255 characters");

        infoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        infoPanel.add(new JLabel("Location", 2), BPanel.LABEL_CONSTRAINTS);

        this.locTf = new JTextField();
        this.locTf.setToolTipText("Enter SNMP Location between 4 and 255 characters");
        infoPanel.add(this.locTf, BPanel.TEXT_FILED_CONSTRAINTS);

        JPanel authPanel = new JPanel(new BorderLayout());
        this.trapCb = new JCheckBox("Enable Authentication Trap");
        authPanel.add(this.trapCb, "West");

        this.csPanel = new JPanel(new BorderLayout());
        this.csm = new CsModel();
        this.csTable = new SNMPTable(this.csm);
        this.csTable.setToolTipAlwaysOn(true);
        this.csTable.getTableSorter().setTableHeader(null);
        this.csTable.getTableSorter().setSortingStatus(0, 0);
        this.csTable.addMouseListener(new CSTableMouseAdapter(this.csTable));
        this.csTable.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
        this.csPanel.add(this.csTable.getTableWithCustomHeader(), "Center");

        this.aclPanel = new JPanel(new BorderLayout());
        this.aclm = new AclModel();
        this.aclTable = new SNMPTable(this.aclm);
        this.aclTable.setToolTipAlwaysOn(true);

        this.aclPanel.add(this.aclTable.getTableWithCustomHeader(), "Center");

        this.SNMPV3TrapPanel = new JPanel(new BorderLayout());
        this.trapModel = new SNMPV3TrapModel();
        this.SNMPV3TrapTable = new SNMPTable(this.trapModel);
        this.SNMPV3TrapTable.setToolTipAlwaysOn(true);
        this.SNMPV3TrapPanel.add(this.SNMPV3TrapTable.getTableWithCustomHeader(), "North");
        this.informCb = new JCheckBox("Enable SNMPv3 Informs for all Trap Recipients");
        this.SNMPV3TrapPanel.add(this.informCb, "South");
        // The inform check box is built, loaded from and saved to the doc and given a permission
        // renderer, but it is kept hidden.
        this.informCb.setVisible(false);
        this.jointPanel = new JPanel();
        // Axis 3 is BoxLayout.PAGE_AXIS, so the collapsible sections stack vertically in the order
        // v3, v1, ACL.
        this.jointPanel.setLayout(new BoxLayout(this.jointPanel, 3));

        this.jointPanel.add(new CollapsiblePanel(this.SNMPV3TrapPanel, "SNMPv3 Inform / Trap Recipient", true, true));
        this.csCollPnl = new CollapsiblePanel(this.csPanel, "SNMPv1 Community/Trap Recipient", true, true);
        this.aclCollPnl = new CollapsiblePanel(this.aclPanel, "Access Control List", true, true);
        this.jointPanel.add(this.csCollPnl);
        this.jointPanel.add(this.aclCollPnl);

        this.northLeftPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        this.northLeftPanel.add(new TitledPanel(infoPanel, "SNMP Information"));
        this.northLeftPanel.add(new TitledPanel(authPanel, "Enable/Disable Authentication Trap"));

        this.northPanel = new BPanel();
        this.northPanel.add(this.northLeftPanel, BPanel.H_FILLER_CONSTRAINTS);
        northContainer.add(this.northPanel, "North");
        northContainer.add(this.jointPanel, "Center");

        // Renderer for the three text fields. For full access it leaves their enabled state as it
        // is; for read-only or no access it disables them and makes them non-editable. For no
        // access it also clears their text, and in every case it attaches the matching permission
        // tooltip to each field and to the panel. Its listener hooks and filter view do nothing.
        this.r_snmpInfoPanel = new AbstractUIContextRenderer(infoPanel, "SA_SNMP_Info_Field")
        {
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
                String tip = "";
                boolean enabled = false;

                if (type == PermissionType.FullAccess) {
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                    enabled = true;
                }
                else if (type == PermissionType.NoAccess) {
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                    enabled = false;
                }
                else if (type == PermissionType.ReadOnly) {
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    enabled = false;
                }

                // A permission outside the three cases leaves tip empty and enabled false, so the
                // fields are disabled then as well.
                if (type != PermissionType.FullAccess) {
                    SnmpPanel.this.nameTf.setEnabled(enabled);
                    SnmpPanel.this.nameTf.setEditable(enabled);
                    SnmpPanel.this.descTf.setEnabled(enabled);
                    SnmpPanel.this.descTf.setEditable(enabled);
                    SnmpPanel.this.locTf.setEnabled(enabled);
                    SnmpPanel.this.locTf.setEditable(enabled);
                }

                // Clearing the text relies on render being called after setPanelFromDoc has filled
                // the fields; if it came earlier, loading would put the values back.
                if (type == PermissionType.NoAccess) {
                    SnmpPanel.this.nameTf.setText("");
                    SnmpPanel.this.descTf.setText("");
                    SnmpPanel.this.locTf.setText("");
                }
                DefaultUIContextRenderer.attachPermissionInToolTip(SnmpPanel.this.nameTf, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(SnmpPanel.this.descTf, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(SnmpPanel.this.locTf, tip);

                JComponent comp = (JComponent)getComponent();
                DefaultUIContextRenderer.attachPermissionInToolTip(comp, tip);
            }
        };
        // Each renderer gets beforeActive right after construction, while render itself waits for
        // setPanelFromDoc.
        this.r_snmpInfoPanel.beforeActive();

        this.r_trapCb = new DefaultUIContextRenderer(this.trapCb, "SA_SNMP_AuthenTrap_Option");
        this.r_trapCb.beforeActive();

        this.r_csTable = new DefaultUIContextRenderer(this.csTable, "SA_SNMP_v1Trap_Table");
        this.r_csTable.beforeActive();

        this.r_SNMPV3TrapTable = new DefaultUIContextRenderer(this.SNMPV3TrapTable, "SA_SNMP_v3Trap_Table");
        this.r_SNMPV3TrapTable.beforeActive();

        this.r_informCb = new DefaultUIContextRenderer(this.informCb, "SA_SNMPv3_Inform_Option");
        this.r_informCb.beforeActive();

        this.r_aclTable = new DefaultUIContextRenderer(this.aclTable, "SA_SNMP_ACL_Table");
        this.r_aclTable.beforeActive();

        return northContainer;
    }

    private JPanel getSouthPanel() {
        // FlowLayout(2) is FlowLayout.RIGHT, so the buttons are right-aligned.
        JPanel result = new JPanel(
            new FlowLayout(2));
        result.setBorder(getCommonButtonBorder());

        // Bits 1, 2 and 4 choose which of the inherited common buttons appendCommonButtons adds.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);

        this.r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_SNMP_Apply_Btn");
        this.r_applyBtn.beforeActive();
        return result;
    }
    public String getDisplayName() {
        return DISPLAY_NAME;
    }
    public String getTip() {
        return TOOL_TIP_NAME;
    }
    /**
     * Copies the widgets into the SnmpDoc and reports every problem at once. Each text field is
     * trimmed and written only if it is 4 to 255 characters long; otherwise bit 0, 1 or 2 of the
     * error set marks name, description or location, and the doc keeps its old value. A name of
     * "abc" sets bit 0 while a valid description is still saved. The check boxes are always
     * written.
     */
    public void setDocFromPanel() throws DataFormatException {
        SnmpDoc sd = null;
        BitSet error = null; try {
            sd = (SnmpDoc)getDoc();
            error = new BitSet(sd.getAttributeCount());
            String name = "";
            String desc = "";
            String loc = "";
            name = this.nameTf.getText().trim();
            if ((name.length() >= 4) && (name.length() <= 255)) {
                sd.setName(name);
            }
            else {
                error.set(0);
            }
            desc = this.descTf.getText().trim();
            if ((desc.length() >= 4) && (desc.length() <= 255)) {
                sd.setDesc(desc);
            }
            else {
                error.set(1);
            }
            loc = this.locTf.getText().trim();
            if ((loc.length() >= 4) && (loc.length() <= 255)) {
                sd.setLocation(loc);
            }
            else {
                error.set(2);
            }
            sd.setTrapEnable(this.trapCb.isSelected());
            sd.setsnmpInformEnable(this.informCb.isSelected());
            // Ends open table edits under isSetDoc, after clearing the old messages, so that
            // errors they raise are collected for the exception below instead of being shown.
            this.isSetDoc = true;
            this.wrongAccessHost = null;
            this.wrongTrapRecipient = null;
            this.wrongCommunityString = null;
            stopTableEdits(this.csTable);
            stopTableEdits(this.SNMPV3TrapTable);
            // When the fabric is secured setPanelFromDoc removes the ACL section, so its table is
            // skipped.
            if (!sd.isFabricSecured()) {
                stopTableEdits(this.aclTable);
            }
            this.isSetDoc = false;
        }
        catch (Exception e) {
            Debug.printTrace(e);
            this.isSetDoc = false;
            throw new DataFormatException("SnmpPanel: Error in setDocFromPanel: " + e.getMessage(), error != null ? error : new BitSet());
        }
        StringBuffer sb = new StringBuffer();
        if (this.wrongAccessHost != null) {
            sb.append(this.wrongAccessHost);
        }
        if (this.wrongCommunityString != null) {
            sb.append(this.wrongCommunityString);
        }
        if (this.wrongTrapRecipient != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(this.wrongTrapRecipient);
        }
        // error is non-null here because the try either allocated it or threw. Any set bit adds a
        // general line, and the bit set passed with the exception names the fields.
        if (error.length() > 0)
        {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("The following fields are not between 4 and 255 characters:");
        }
        // Nothing is thrown when every field and cell was accepted.
        if (sb.length() > 0)
            throw new DataFormatException(sb.toString(), error);
    }

    /**
     * Fills every widget and table from the SnmpDoc, then applies permissions. Errors are logged
     * and shown in a dialog rather than thrown, so a failure partway leaves the later widgets as
     * they were.
     */
    public final void setPanelFromDoc()
    {
        SnmpDoc sd = null; try {
            sd = (SnmpDoc)getDoc();
            this.nameTf.setText(sd.getName());
            this.descTf.setText(sd.getDesc());
            this.locTf.setText(sd.getLocation());
            this.trapCb.setSelected(sd.getTrapEnable());

            this.informCb.setSelected(sd.getsnmpInformEnable());
            Vector v = new Vector();
            for (int i = 0; i < TRAP_LEVEL_STRINGS.length; i++) {
                v.add(TRAP_LEVEL_STRINGS[i]);
            }
            DefaultComboBoxModel mod = new DefaultComboBoxModel(v);

            AccessControlRenderer acr = null;
            // A fabric-secured doc hides the ACL section by removing its collapsible panel.
            // Otherwise the ACL map is loaded, and its access column gets a combo editor of
            // rwLabel and a combo-style renderer.
            if (sd.isFabricSecured()) {
                this.jointPanel.remove(this.aclCollPnl);
            }
            else {
                this.aclm.setAcl(sd.getAcl());
                this.aclm.fireTableDataChanged();

                acr = new AccessControlRenderer();
                acr.setToolTipText("Click to get access control list");
                TableColumn accessColumn = this.aclTable.getColumn(this.aclm.getColumnName(1));
                JComboBox accessBox = new JComboBox(this.aclm.getRwLabel());
                accessColumn.setCellEditor(new DefaultCellEditor(accessBox));

                accessColumn.setCellRenderer(acr);
                this.aclm.fireTableDataChanged();
            }
            this.csm.setCS(sd.getCS());
            this.csm.fireTableDataChanged();
            // Community-string editing is restricted for a secured fabric unless this switch is
            // the FCS primary; see CsModel.isCellEditable.
            if ((sd.isFabricSecured()) && (!sd.isFcsPrimary())) {
                this.csm.setEditable(false);
            }
            else {
                this.csm.setEditable(true);
            }
            // Columns are looked up by their header text, so each model's header names must stay
            // distinct.
            TableColumn csTrapColumn = this.csTable.getColumn(this.csm.getColumnName(4));

            JComboBox csTrapBox = new JComboBox(getTrapLevel());
            csTrapColumn.setCellEditor(new DefaultCellEditor(csTrapBox));

            AccessControlRenderer csTrapR = new AccessControlRenderer();
            csTrapR.setToolTipText("Click to get trap level");
            csTrapColumn.setCellRenderer(csTrapR);

            // With SNMPv1 disabled the v1 table is disabled through the admin context, and both
            // tooltips explain why; CSTableMouseAdapter gives the same warning on a click.
            if (sd.getSnmpv1Enable()) {
                ((SwitchAdminContextIf)getContext()).enableAll(true, this.csTable);
                this.csPanel.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
                this.csTable.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
            }
            else {
                ((SwitchAdminContextIf)getContext()).enableAll(false, this.csTable);
                this.csPanel.setToolTipText("Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient");
                this.csTable.setToolTipText("Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient");
            }

            this.csm.fireTableDataChanged();
            // Loading the map first refreshes the user names that the user column's combo box is
            // built from just below.
            this.trapModel.setSNMPV3Trap(sd.getSnmpv3Trap());
            this.trapModel.fireTableDataChanged();
            AccessControlRenderer SNMPV3TrapR = new AccessControlRenderer();
            SNMPV3TrapR.setToolTipText("Click to get user name list");
            TableColumn userColumn = this.SNMPV3TrapTable.getColumn(this.trapModel.getColumnName(0));

            JComboBox userBox = new JComboBox(this.trapModel.getUserList());
            userColumn.setCellEditor(new DefaultCellEditor(userBox));

            userColumn.setCellRenderer(SNMPV3TrapR);

            TableColumn levelColumn = this.SNMPV3TrapTable.getColumn(this.trapModel.getColumnName(3));

            JComboBox levelBox = new JComboBox(getTrapLevel());
            levelColumn.setCellEditor(new DefaultCellEditor(levelBox));

            // The v3 trap-level column reuses the v1 trap-level renderer, so both columns share
            // one component and one tooltip.
            levelColumn.setCellRenderer(csTrapR);

            this.trapModel.fireTableDataChanged();

            // Permissions are rendered only after the data is in place, so the no-access view can
            // blank the text fields that were just filled.
            this.r_snmpInfoPanel.render();
            this.r_csTable.render();
            this.r_aclTable.render();
            this.r_SNMPV3TrapTable.render();
            this.r_trapCb.render();
            this.r_informCb.render();
            this.r_applyBtn.render();

            // The combo renderers take a tooltip from the v1 table's permission alone, and it is
            // applied to the v3 user renderer as well; acr stays null when the ACL section was
            // removed.
            UIPermission type = this.r_csTable.getPermission();
            String tip = "";
            if (type.isWritable()) {
                tip = DefaultUIContextRenderer.FullAccess_Tip;
            }
            else if (type.isNoAccess()) {
                tip = DefaultUIContextRenderer.NoAccess_Tip;
            }
            else if (type.isReadOnly()) {
                tip = DefaultUIContextRenderer.ReadOnly_Tip;
            }

            if (acr != null) {
                DefaultUIContextRenderer.attachPermissionInToolTip(acr, tip);
            }
            if (csTrapR != null) {
                DefaultUIContextRenderer.attachPermissionInToolTip(csTrapR, tip);
            }
            if (SNMPV3TrapR != null)
                DefaultUIContextRenderer.attachPermissionInToolTip(SNMPV3TrapR, tip);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            showException("SnmpPanel: Error in setPanelFromDoc: " + e.getMessage());
        }
    }

    /**
     * Sets isReset while ending edits on each table so that a rejected community string is not
     * shown as a dialog, then lets DocPanel reset.
     */
    public void reset()
    {
        this.isReset = true;
        if (this.csTable != null) {
            stopTableEdits(this.csTable);
        }
        if (this.aclTable != null) {
            stopTableEdits(this.aclTable);
        }
        if (this.SNMPV3TrapTable != null) {
            stopTableEdits(this.SNMPV3TrapTable);
        }
        super.reset();
        this.isReset = false;
    }

    /**
     * Follows the same pattern as reset, under isRefresh, before DocPanel's refresh.
     */
    public void refresh()
    {
        this.isRefresh = true;
        if (this.csTable != null) {
            stopTableEdits(this.csTable);
        }
        if (this.aclTable != null) {
            stopTableEdits(this.aclTable);
        }
        if (this.SNMPV3TrapTable != null) {
            stopTableEdits(this.SNMPV3TrapTable);
        }
        super.refresh();
        this.isRefresh = false;
    }

    /**
     * Shows a warning on any click in the SNMPv1 table while the doc has SNMPv1 disabled.
     */
    private class CSTableMouseAdapter extends MouseAdapter {
        JTable table;

        public CSTableMouseAdapter(JTable t) {
            this.table = t;
        }
        public void mouseClicked(MouseEvent e) {
            SnmpDoc sd = null;

            sd = (SnmpDoc)SnmpPanel.this.getDoc();
            // Reads the doc on each click, so it follows the latest load. The dialog has no parent
            // component, and type 1 is JOptionPane.INFORMATION_MESSAGE.
            if (!sd.getSnmpv1Enable())
                JOptionPane.showMessageDialog(null, "Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient", "Warning", 1);
        }
    }
}
