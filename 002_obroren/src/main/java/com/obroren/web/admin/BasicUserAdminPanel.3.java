package com.obroren.web.admin;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class BasicUserAdminPanel extends JPanel {

    /**
     * This class is created to pass the tablemodel user editable property to the actual
     * sorting table class
     */
    private class VFIDRoleTable extends BSortedTable {
        private AbstractTableModel tableModel;

        public VFIDRoleTable(AbstractTableModel tm) {
            super(tm);
            tableModel = tm;
        }

        public boolean isCellEditable(int row, int column) {
            // Editability comes from the model; without one no cell is editable.
            if (tableModel != null) {
                return tableModel.isCellEditable(row, column);
            } else {
                return false;
            }
        }

        /**
         * @return int fixed row height
         */
        public int getRowHeight() {
            // Always 21 whatever setRowHeight was given, matching the value createVFRoleMapTable
            // sets.
            return 21;
        }
    }

    /**
     * Starts as the base roles; setAction replaces it with the secured fabric roles when needed,
     * and the VF role table builds its choices from whatever it holds then.
     */
    private UserRole[] role = UserRole.getBaseAccountRoles();
    private Vector loginUserADList;
    private Vector loginUserVFList;

    private String[] defaultAccountName = {"root", "factory", "admin", "user"};
    private BSortedTable accountTable;
    /**
     * -1 means no account row is selected.
     */
    private int selectedAccountIndex = -1;

    private SwitchAdminContextIf pContext;

    private final class AccountDialog extends BOkCancelApplyDialog {
        private final UserRole DEFAULT_ROLE = UserRole.User;

        private String[] label = {"User Name", "Role", "Description", "Status",
                "Old Password", "New Password", "Confirm Password",
                "Expiration Date", "Expiration Status", "Lockout Status",
                "Home AD", "AD List"};

        private JTextField nameTf;
        private JTextField descTf;
        private JTextField curPwdTf;
        private JTextField newPwdTf;
        private JTextField confirmPwdTf;
        private JComboBox cbRole;
        private ButtonGroup cbStatus;
        private JRadioButton enableStatus;
        private JRadioButton disableStatus;

        /**
         * 0 adds an account, 1 edits one, 2 changes a password; setAction, the center panel layout
         * and the preferred size all switch on it.
         */
        private int action = 0;

        private boolean requiredCurPassword = false;

        /**
         * This dialog's own flag; setAction reads the outer panel's isVFEnabled instead.
         */
        private boolean isVFEnabled = false;
        private BSortedTable VFRoleTable = null;
        private VFRoleMappingTableModel vfRoleTableModel = null;

        class CustomListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                if (evt.getSource() instanceof JRadioButton) {
                    JRadioButton rButton = (JRadioButton) evt.getSource();
                    if (rButton == allADBtn || rButton == visibleADBtn) {
                        updateADRadioButton();
                    }

                } else if (evt.getSource() instanceof JComboBox) {
                    // With VF enabled, role changes do not touch the AD radio buttons.
                    if (!isVFEnabled) {
                        updateADRadioButton();
                    }
                }
            }
        }

        public void setAction(int act) {
        	action = act;

            UserTableModel accountm = (UserTableModel) accountTable.getTableSorter().getTableModel();
            UserAdminDoc.AccountList list = accountm.getAccountList();
            UserAdminDoc.AccountInfo accountInfo = null;

            // get the login user's AD or VF list
            if (!BasicUserAdminPanel.this.isVFEnabled()) {
                loginUserADList = BasicUserAdminPanel.this.getLoginUserADList();
            } else {
                loginUserVFList = BasicUserAdminPanel.this.getLoginUserVFList();
            }

            switch (action) {
                case 0:
                    // Resets every field so a new account never shows values left from a previous
                    // edit; status defaults to Enabled.
                    nameTf.setText("");
                    nameTf.setEditable(true);
                    cbRole.setSelectedItem(DEFAULT_ROLE);
                    int i;
                    if (pContext != null && pContext.isSecuredFabric()) {
                        // Use the secured fabric account roles.
                        if (UserRole.getSFOSAccountRoles().length != cbRole.getItemCount()) {
                            role = UserRole.getSFOSAccountRoles();
                            cbRole.removeAllItems();
                            for (i = 0; i < role.length; i++) {
                                cbRole.addItem(role[i]);
                            }
                        }
                    } else {
                        if (UserRole.getBaseAccountRoles().length != cbRole.getItemCount()) {
                            role = UserRole.getBaseAccountRoles();
                            cbRole.removeAllItems();
                            for (i = 0; i < role.length; i++) {
                                cbRole.addItem(role[i]);
                            }
                        }
                    }
                    descTf.setText("");
                    curPwdTf.setText("");
                    newPwdTf.setText("");
                    confirmPwdTf.setText("");
                    enableStatus.setSelected(true);
                    disableStatus.setSelected(false);
                    break;
                case 1:
                    int i1 = 0;
                    nameTf.setEditable(false);
                    descTf.setEditable(true);
                    cbRole.setEnabled(true);

                    enableStatus.setEnabled(true);
                    disableStatus.setEnabled(true);

                    // Index is into the model's account list, the same rows read through accountm
                    // below.
                    accountInfo = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);

                    if (selectedAccountIndex > -1 && selectedAccountIndex < accountm.getRowCount()) {
                        nameTf.setText((String) accountm.getValueAt(selectedAccountIndex, 0));
                        // Checks only entries 2 and 3 of defaultAccountName ("admin" and "user"),
                        // by exact case; these accounts get a read-only description and a fixed
                        // role.
                        for (i1 = 2; i1 < 4; i1++) {
                            if (nameTf.getText().equals(defaultAccountName[i1])) {
                                descTf.setEditable(false);
                                cbRole.setEnabled(false);
                                break;
                            }
                        }
                        String selectedAcctRole = (String) accountm.getValueAt(selectedAccountIndex, 1);
                        String selectedAcctName = (String) accountm.getValueAt(selectedAccountIndex, 0);
                        String previousAcctRole = BasicUserAdminPanel.this.getBackupAccountRole(selectedAcctName);
                        // An empty backup role means none was recorded, so the role shown in the
                        // table is used.
                        if (previousAcctRole.length() == 0) {
                            previousAcctRole = selectedAcctRole;
                        }
                        // Only Admin, Root and SecurityAdmin logins may change role or
                        // description, and never for their own account or accounts named like the
                        // Admin or User roles; every other login gets both locked.
                        if (UserRole.Admin.matchName(pContext.getUserRole())
                                || UserRole.Root.matchName(pContext.getUserRole())
                                || UserRole.SecurityAdmin.matchName(pContext.getUserRole())) {

                            if (!selectedAcctName.equalsIgnoreCase(pContext.getUserName())
                                    && !UserRole.Admin.matchName(selectedAcctName)
                                    && !UserRole.User.matchName(selectedAcctName)) {
                                cbRole.setEnabled(true);
                            } else {
                                cbRole.setEnabled(false);
                            }

                            if (!selectedAcctName.equalsIgnoreCase(pContext.getUserName())
                                    && !UserRole.Admin.matchName(selectedAcctName)
                                    && !UserRole.User.matchName(selectedAcctName)) {
                                descTf.setEditable(true);
                            } else {
                                descTf.setEditable(false);
                            }
                        } else {
                            cbRole.setEnabled(false);
                            descTf.setEditable(false);
                        }
                        cbRole.setSelectedItem(UserRole.getRole(selectedAcctRole));
                        if (pContext != null && pContext.isSecuredFabric()) {
                            // Use the secured fabric account roles.
                            if (UserRole.getSFOSAccountRoles().length != cbRole.getItemCount()) {
                                role = UserRole.getSFOSAccountRoles();
                                cbRole.removeAllItems();
                                for (i = 0; i < role.length; i++) {
                                    cbRole.addItem(role[i]);
                                }
                            }
                        } else {
                            if (UserRole.getBaseAccountRoles().length != cbRole.getItemCount()) {
                                role = UserRole.getBaseAccountRoles();
                                cbRole.removeAllItems();
                                for (i = 0; i < role.length; i++) {
                                    cbRole.addItem(role[i]);
                                }
                            }
                        }
                        descTf.setText(((String) accountm.getValueAt(selectedAccountIndex, 2)));
                        // Matches the "Enabled" string getStatus produces; any other value selects
                        // Disabled.
                        if ("Enabled".equals(accountm.getValueAt(selectedAccountIndex, 3))) {
                            enableStatus.setSelected(true);
                            disableStatus.setSelected(false);
                        } else {
                            enableStatus.setSelected(false);
                            disableStatus.setSelected(true);
                        }
                        Debug.print("selected acct name=" + selectedAcctName + ",pContext.getUserName()=" + pContext.getUserName());
                    }
                    // Accounts named like the Admin or User roles always get the AD panel
                    // disabled, whatever was set above.
                    if (UserRole.Admin.matchName(nameTf.getText())
                            || UserRole.User.matchName(nameTf.getText())) {
                        setEnableADPanel(false);
                    }
                    break;
                case 2:
                    nameTf.setEditable(false);
                    accountInfo = (UserAdminDoc.AccountInfo) list.get(selectedAccountIndex);
                    if (pContext.getUserRole() != null && accountInfo.getRole() != null) {
                        String selectedAcctName = (String) accountm.getValueAt(selectedAccountIndex, 0);
                        String previousAcctRole = BasicUserAdminPanel.this.getBackupAccountRole(selectedAcctName);
                        // The current password is asked for only when the account's backed-up role
                        // equals the login user's role (case-insensitive); for BasicSwitchAdmin it
                        // is not, and any other role leaves the field's editable state unchanged.
                        if (previousAcctRole.equalsIgnoreCase(pContext.getUserRole())) {
                            curPwdTf.setEditable(true);
                        } else if (UserRole.BasicSwitchAdmin.matchName(previousAcctRole)) {
                            curPwdTf.setEditable(false);
                        }
                    }

                    if (selectedAccountIndex > -1 && selectedAccountIndex < accountm.getRowCount())
                        nameTf.setText((String) accountm.getValueAt(selectedAccountIndex, 0));
                    break;
            }
        }

        public Vector getCombineADList(Vector source, Vector target) {
            Vector result = new Vector();
            if (source.size() > 0) {
                if (target.size() > 0) {
                    // Union of both lists, sorted and without duplicates by the TreeSet, so the
                    // elements must be mutually comparable (Strings here). Example: source [b, a]
                    // and target [c, a] give [a, b, c]. When one list is empty the other Vector
                    // itself is returned, not a copy; when both are empty a new empty Vector is
                    // returned.
                    TreeSet ts = new TreeSet(source);
                    // a target starting with "ALL" adds nothing to the source list
                    if (!((String) (target.get(0))).equalsIgnoreCase("ALL")) {
                        ts.addAll(target);
                    }
                    Debug.print("source=" + source);
                    Debug.print("target=" + target);
                    Debug.print("final=" + ts.toArray());
                    Iterator iter = ts.iterator();
                    while (iter.hasNext()) {
                        result.add(iter.next());
                    }
                    Debug.print("result=" + result);
                } else {
                    result = source;
                }
            } else {
                if (target.size() > 0) {
                    result = target;
                }
            }
            return result;
        }

        public Vector getIntersetADList(Vector source, Vector target) {
            Vector result = new Vector();
            if (source == null || target == null) {
                return result;
            }
            // A first element of exactly "ALL" (case-sensitive here, unlike getCombineADList)
            // makes the other list the result as is.
            if (source != null && source.size() > 0 && ((String) source.get(0)).equals("ALL")) {
                return target;
            }
            if (target != null && target.size() > 0 && ((String) target.get(0)).equals("ALL")) {
                return source;
            }
            // Iterates the shorter list, so the result keeps that list's order; on equal sizes
            // target is iterated. "Physical Fabric" is kept even when the other list lacks it, but
            // only if it is in the iterated list. Example: source [AD1, Physical Fabric], target
            // [AD1, AD2, AD3] give [AD1, Physical Fabric].
            if (source.size() < target.size()) {
                TreeSet ts = new TreeSet(target);
                for (int i = 0; i < source.size(); i++) {
                    if (ts.contains(source.get(i)) || ((String) source.get(i)).equalsIgnoreCase("Physical Fabric")) {
                        result.add(source.get(i));
                    }
                }
            } else {
                TreeSet ts = new TreeSet(source);
                for (int i = 0; i < target.size(); i++) {
                    if (ts.contains(target.get(i)) || ((String) target.get(i)).equalsIgnoreCase("Physical Fabric")) {
                        result.add(target.get(i));
                    }
                }
            }
            Debug.print("result.size()=" + result.size());
            return result;
        }

        public int[] getSelectedADIndices(Vector source, Vector target) {
            // Sized for the worst case, where every target entry appears in the combined list; k
            // counts the real matches and res2 trims to them. Example: source [b], target [a, c]
            // combine to [a, b, c] and give indices [0, 2]. A target starting with "ALL" adds
            // nothing to the combined list, so "ALL" itself is matched only if source also holds
            // it.
            int[] res1 = new int[target.size()];
            Vector comb = new Vector(getCombineADList(source, target));
            int k = 0;
            for (int i = 0; i < comb.size(); i++) {
                for (int j = 0; j < target.size(); j++) {
                    if (comb.get(i).equals(target.get(j))) {
                        res1[k++] = i;
                        Debug.print("result[k-1]=" + res1[k - 1]);
                    }
                }
            }

            int[] res2 = new int[k];
            System.arraycopy(res1, 0, res2, 0, k);
            Debug.print("selected indice list=" + res2.toString());
            return res2;
        }

        public boolean isCurrentPasswordRequired() {
            return requiredCurPassword;
        }

        public String getAccountName() {
            return nameTf.getText();
        }

        public String getRole() {
            return ((UserRole) cbRole.getSelectedItem()).getName();
        }

        public String getDescription() {
            return descTf.getText();
        }

        public String getCurPwd() {
            return curPwdTf.getText();
        }

        public String getNewPwd() {
            return newPwdTf.getText();
        }

        public String getConfirmPwd() {
            return confirmPwdTf.getText();
        }

        public String getStatus() {
            // Returns the same strings the account table holds in column 3.
            return enableStatus.isSelected() ? "Enabled" : "Disabled";
        }

        /**
         * Closes the dialog when Escape is pressed.
         *
         * @return JRootPane
         */
        protected JRootPane createRootPane() {
            // Escape hides the dialog through showAccountDialog(false) while any component in the
            // window has focus.
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            JRootPane jrp = new JRootPane();
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    showAccountDialog(false);
                }
            };
            jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
            return jrp;
        }

        private JPanel getDialogCenterPanel() {
            JPanel labelPanel;
            JPanel fieldPanel;
            if (action == 0) {  // for new account
                // Each grid has one row more than the label/field pairs added below (6 for add, 4
                // for edit, 4 or 3 for change password). Adding a pair past the row count makes
                // GridLayout add a second column instead of a row, so keep the counts in step.
                labelPanel = new JPanel(new GridLayout(7, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(7, 1, 10, 10));
            } else if (action == 1) {//for edit account
                labelPanel = new JPanel(new GridLayout(5, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(5, 1, 10, 10));
            } else if (action == 2) {   // for change password
                if (isCurrentPasswordRequired() == true) {
                    labelPanel = new JPanel(new GridLayout(5, 1, 10, 10));
                    fieldPanel = new JPanel(new GridLayout(5, 1, 10, 10));
                } else {
                    labelPanel = new JPanel(new GridLayout(4, 1, 10, 10));
                    fieldPanel = new JPanel(new GridLayout(4, 1, 10, 10));
                }
            } else {
                labelPanel = new JPanel(new GridLayout(7, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(7, 1, 10, 10));
            }

            labelPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            fieldPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            JPanel contentPanel = new JPanel(new BorderLayout());
            contentPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

            // labels
            JLabel JLName = new JLabel(label[0], SwingConstants.LEFT);
            JLabel JLRole = new JLabel(label[1], SwingConstants.LEFT);
            JLabel JLDesc = new JLabel(label[2], SwingConstants.LEFT);
            JLabel JLStatus = new JLabel(label[3], SwingConstants.LEFT);
            JLabel JLPwd = new JLabel(label[4], SwingConstants.LEFT);
            JLabel JLNewPwd = new JLabel(label[5], SwingConstants.LEFT);
            JLabel JLConfirmPwd = new JLabel(label[6], SwingConstants.LEFT);


            // text fields
            nameTf = new JTextField("");
            cbRole = new JComboBox();
            descTf = new JTextField("");
            curPwdTf = new JPasswordField("");
            newPwdTf = new JPasswordField("");
            confirmPwdTf = new JPasswordField("");

            // Enable/Disable Status Radio Buttons
            cbStatus = new ButtonGroup();
            enableStatus = new JRadioButton("Enabled", false);
            enableStatus.setActionCommand("ENABLED");
            enableStatus.setToolTipText("Enable the account status");
            cbStatus.add(enableStatus);
            disableStatus = new JRadioButton("Disabled", false);
            disableStatus.setActionCommand("DISABLED");
            disableStatus.setToolTipText("Disable the account status");
            cbStatus.add(disableStatus);
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
            p.add(enableStatus);
            p.add(disableStatus);

            // hierarchical layout of the componets
            labelPanel.add(JLName);
            fieldPanel.add(nameTf);
            if (action == 0 || action == 1) {
                labelPanel.add(JLRole);
                int i;
				for (i = 0; i < role.length; i++) {
	                cbRole.addItem(role[i]);
	            }
				CustomListener cl = new CustomListener();
				cbRole.addActionListener(cl);
	            fieldPanel.add(cbRole);
                Debug.print("cbRole.addItem = " + cbRole.getItemCount());
                labelPanel.add(JLDesc);
                fieldPanel.add(descTf);
                labelPanel.add(JLStatus);
                fieldPanel.add(p);
            }
            if (action == 0) {
                fieldPanel.setToolTipText("Add Account information and click OK");
                labelPanel.add(JLPwd);
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }
            if (action == 2) {
                fieldPanel.setToolTipText("Change Account Password and click OK");
                if (isCurrentPasswordRequired() == true) {
                    labelPanel.add(JLPwd);
                    fieldPanel.add(curPwdTf);
                }
                labelPanel.add(JLNewPwd);
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }
            contentPanel.add(labelPanel, BorderLayout.WEST);
            contentPanel.add(fieldPanel, BorderLayout.CENTER);

            // Must run after the fields above are recreated, since setAction writes into them; it
            // may also rebuild the role combo filled a few lines earlier.
            setAction(action);
            return contentPanel;
        }

        public Dimension getPreferredSize() {
            super.getPreferredSize();
            Dimension nd = new Dimension();
            // Sizes are fixed per action and by AD capability; the value from super is not used.
            if (BasicUserAdminPanel.this.isADCapable()) {
	            if (action == 0) {
	                nd.setSize(350, 700);
	            } else if (action == 2) {
	                nd.setSize(350, 250);
	            } else {
	                nd.setSize(350, 590);
	            }
            } else {
	            if (action == 0) {
	                nd.setSize(350, 350);
	            } else if (action == 2) {
	                nd.setSize(350, 250);
	            } else {
	                nd.setSize(350, 240);
	            }            	
            }
            return nd;
        }

        public AbstractButton extractButton(Container c) {
            Component[] comps = c.getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] instanceof AbstractButton) {
                    return (AbstractButton) comps[i];
                } else if (comps[i] instanceof Container) {
                    return extractButton((Container) comps[i]);
                }
            }
            return null;
        }

        private class AccessControlRenderer
                extends JComboBox implements TableCellRenderer {

            private DefaultComboBoxModel mod;

            public AccessControlRenderer() {
                super();
                setBorder(BorderFactory.createEmptyBorder());
            }

            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {
                // Each cell is drawn as a combo holding only that cell's value; a fresh
                // single-item model is built on every render.
                Vector v = new Vector();
                v.add(value);
                mod = new DefaultComboBoxModel(v);
                setModel(mod);
                return this;
            }
        }

        private BSortedTable createVFRoleMapTable() {
            vfRoleTableModel = new VFRoleMappingTableModel();
            VFRoleTable = new VFIDRoleTable(vfRoleTableModel);
            VFRoleTable.setRowHeight(21);
            VFRoleTable.sizeColumnsToFit(-1);
            VFRoleTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            vfRoleTableModel.setTableEditable(true);
            AccessControlRenderer acr = new AccessControlRenderer();
            // Column 1 is the role column that gets the combo editor and renderer.
            TableColumn c =
                    VFRoleTable.getColumn(vfRoleTableModel.getColumnName(1));
            // Index 0 is "No Access", followed by each role's string value, so the list is one
            // longer than role.
            String[] availableRoles = new String[role.length + 1];
            availableRoles[0] = "No Access";
            for (int i = 0; i < role.length; i++) {
                availableRoles[i + 1] = role[i].getStringValue();
            }
            JComboBox cb = new JComboBox(availableRoles);
            c.setCellEditor(new DefaultCellEditor(cb));
            c.setCellRenderer(acr);
            return VFRoleTable;
        }
    }

}
