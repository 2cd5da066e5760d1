/*
 * Modal dialog that gathers shared secret key pairs and saves them through AuthPolicyConfig. The
 * Add button checks a switch WWN, name or domain ID and two confirmed secrets, builds a
 * SecretKeyPair with Base64-encoded secrets, and appends it to the table model and to keyMap,
 * which is keyed by the typed identifier and guards against duplicates. Delete removes the
 * selected rows from both structures. The OK button is enabled only while the table has rows, and
 * OK creates every listed pair in ADD mode but updates only the first one in EDIT mode. Browse
 * opens a switch picker whose chosen WWN fills the identifier field.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.authpolicy.SecretKeyPair;
import com.obroren.dm.datatypes.WWN;
import com.obroren.util.Base64;
import com.obroren.web.common.gui.BCloseOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class will be used as a dialog to add Shared Secret Keys.
 */

public class AddSecretKeysDialog extends BOkCancelDialog {

    /**
     * This enum defines the attributes used to check the current mode of the dialog. ADD mode is for
     * adding new key. EDIT mode is for editing an existing key from table.
     */
    public enum DIALOG_MODE {
        ADD, EDIT;
    }

    // Components defined in the dialog
    private JTextField switchIDField;

    /**
     * Their contents are read as plain strings only in the Add handler and are cleared after each
     * successful add or failed check.
     */
    private JPasswordField peerSecretField;
    private JPasswordField peerConfSecretField;
    private JPasswordField localSecretField;
    private JPasswordField localConfSecretField;

    private JButton addBtn;
    private JButton deleteBtn;
    private JButton browseBtn;

    /**
     * The model's list holds exactly the pairs that OK will submit.
     */
    private PasswordTableModel tm;
    private BSortedTable table;

    /**
     * setMode reads switchIDField and browseBtn, which createMainPanel creates, so the main panel
     * must be built before the mode is changed.
     */
    private DIALOG_MODE mode = DIALOG_MODE.ADD;
    /**
     * Keys are the trimmed text as typed, so "10" and "010" are stored as two entries even though
     * both parse to domain ID 10.
     */
    private HashMap<String, SecretKeyPair> keyMap = new HashMap<String, SecretKeyPair>();

    /**
     * Constructor.
     * 
     * @param owner Frame The owner of the dialog
     * @param title String
     */
    public AddSecretKeysDialog(Frame owner, String title) {
        super(owner, true, title, 450, 450, false);

        try {
            initialize();
            displayErrorMessagesInDialog(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // OK starts disabled because the table is empty; updateOKButtonState enables it after the
        // first successful Add.
        okButtonEnabled(false);

    }

    /**
     * This method returns the table that displays the keys.
     * 
     * @return BSortedTable
     */
    public BSortedTable getTable() {
        return table;
    }

    /**
     * This method cleans up the dialog GUI
     */
    public void cleanGUI() {
        // For EDIT mode Switch WWN/Name/DomainID cannot be modified.

        if (DIALOG_MODE.ADD.equals(mode)) {
            // In EDIT mode the identifier is kept so the same switch stays targeted.
            switchIDField.setText("");

        }
        // Clearing the map together with the table keeps the duplicate check in step with the rows
        // shown.
        keyMap.clear();
        peerSecretField.setText("");
        peerConfSecretField.setText("");
        localSecretField.setText("");
        localConfSecretField.setText("");

        cleanTable();

    }

    /**
     * This method sets the mode of the dialog.
     * 
     * @param mode DIALOG_MODE ENUM for mode.
     */
    public void setMode(DIALOG_MODE mode) {
        this.mode = mode;
        if (DIALOG_MODE.ADD.equals(mode)) {

            switchIDField.setEditable(true);
            browseBtn.setEnabled(true);
        }
        else
            if (DIALOG_MODE.EDIT.equals(mode)) {
                switchIDField.setEditable(false);
                browseBtn.setEnabled(false);
            }
    }

    /**
     * This method sets the secret key to be edited.
     * 
     * @param key SecretKeyPair to be edited.
     */
    public void setSecretKeyToEdit(SecretKeyPair key) {
        // Nothing happens unless setMode(EDIT) was called first. Only the WWN is copied, and the
        // secret fields are not filled.
        if (DIALOG_MODE.EDIT.equals(mode)) {
            switchIDField.setText(key.getSwitchWWN());
        }
    }

    /**
     * This method will create the main panel for the dialog
     */
    protected BPanel createMainPanel() throws Exception {
        // A single GridBagConstraints is reused for every cell, so each row resets insets.right
        // and weightx before adding its label. Without those resets the label would inherit the
        // field's right inset and stretch weight.
        BPanel pnl = new BPanel();

        ButtonActionHandler al = new ButtonActionHandler();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 15, 0, 0);

        JLabel switchIDLbl = new JLabel("Switch WWN / Name / Domain ID");
        switchIDField = new JTextField();
        switchIDField.setToolTipText("Enter Switch WWN / Name / Domain ID");

        browseBtn = new JButton("Browse...");
        browseBtn.setActionCommand("Browse...");
        browseBtn.setMnemonic('B');
        browseBtn.addActionListener(al);
        browseBtn.setToolTipText("Browse all switches in Fabric");

        JPanel browsePnl = new JPanel(new BorderLayout());
        browsePnl.add(switchIDField, BorderLayout.CENTER);
        browsePnl.add(browseBtn, BorderLayout.EAST);

        gbc.gridx = 0;
        gbc.gridy = 0;
        pnl.add(switchIDLbl, gbc);
        // The field column is the only one that grows horizontally, with a 15 pixel gap on the
        // right.
        gbc.insets.right = 15;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        pnl.add(browsePnl, gbc);

        JLabel peerSecretLbl = new JLabel("Peer Secret");
        peerSecretField = new JPasswordField();
        peerSecretField.setToolTipText("Enter Peer Secret. Minimum 8 characters and Maximum 40 Characters");

        gbc.insets.right = 0;
        gbc.weightx = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnl.add(peerSecretLbl, gbc);
        gbc.insets.right = 15;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        pnl.add(peerSecretField, gbc);

        JLabel peerConfSecretLbl = new JLabel("Confirm Peer Secret");
        peerConfSecretField = new JPasswordField();
        peerConfSecretField.setToolTipText("Confirm Peer Secret. Minimum 8 characters and Maximum 40 Characters");

        gbc.insets.right = 0;
        gbc.weightx = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnl.add(peerConfSecretLbl, gbc);
        gbc.insets.right = 15;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        pnl.add(peerConfSecretField, gbc);

        JLabel localSecretLbl = new JLabel("Local Secret");
        localSecretField = new JPasswordField();
        localSecretField.setToolTipText("Enter Local Secret. Minimum 8 characters and Maximum 40 Characters");

        gbc.insets.right = 0;
        gbc.weightx = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 3;
        pnl.add(localSecretLbl, gbc);
        gbc.insets.right = 15;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        pnl.add(localSecretField, gbc);

        JLabel localConfSecretLbl = new JLabel("Confirm Local Secret");
        localConfSecretField = new JPasswordField();
        localConfSecretField.setToolTipText("Confirm Local Secret. Minimum 8 characters and Maximum 40 Characters");

        gbc.insets.right = 0;
        gbc.weightx = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 4;
        pnl.add(localConfSecretLbl, gbc);
        gbc.insets.right = 15;
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        pnl.add(localConfSecretField, gbc);

        addBtn = new JButton("Add");
        addBtn.setMnemonic('A');
        addBtn.setActionCommand("Add");
        addBtn.addActionListener(al);
        addBtn.setToolTipText("Add key to the table");
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        // The internal padding widens the Add button, which sits alone at the right edge of column
        // 1 and does not stretch.
        gbc.ipadx = 22;
        gbc.insets.right = 15;
        gbc.weightx = 0.0;
        gbc.gridx = 1;
        gbc.gridy = 5;
        pnl.add(addBtn, gbc);

        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        // The table spans both columns and, as the only cell with weighty 1, takes all extra
        // vertical space when the dialog is resized.
        gbc.gridwidth = 2;
        gbc.ipadx = 0;
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.insets.right = 15;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        tm = new PasswordTableModel();
        table = new BSortedTable(tm);
        // This listener enables Delete whenever at least one row is selected.
        table.getSelectionModel().addListSelectionListener(new PasswordTableListener(table));
        pnl.add(table.getTableWithCustomHeader(), gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // Delete starts disabled because there is no selection yet.
        JPanel editPnl = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));

        deleteBtn = new JButton("Delete");
        deleteBtn.setMnemonic('D');
        deleteBtn.setEnabled(false);
        deleteBtn.setActionCommand("Delete");
        deleteBtn.addActionListener(al);
        deleteBtn.setToolTipText("Delete key from the table");
        editPnl.add(deleteBtn);

        gbc.insets.top = 1;
        gbc.gridy = 7;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnl.add(editPnl, gbc);
        return pnl;
    }

    /**
     * This method defines what action should be performed when OKButton of the dialog is clicked.
     */
    protected void okButtonHandler() throws Exception {

        // This is the model's own list, not a copy.
        ArrayList<SecretKeyPair> keys = tm.getAllKeysAdded();

        if (keys.size() <= 0) {
            // After this error the dialog stays open so the user can add keys.
            showMessage("No keys are added to save to switch", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (DIALOG_MODE.ADD.equals(mode)) {
            AuthPolicyConfig.getInstance().createNewSharedKeyPairs(keys);
        }
        else if (DIALOG_MODE.EDIT.equals(mode)) {
            // EDIT mode sends only the first row. After one Add in EDIT mode the kept identifier
            // is already in keyMap, so later Adds are rejected as duplicates.
            AuthPolicyConfig.getInstance().updateSharedKeyPair(keys.get(0));
        }

        // The dialog hides only when the config call returns; if that call throws, the exception
        // propagates and the dialog stays visible.
        setVisible(false);
    }

    /**
     * This method defines what action should be performed when the Cancel Button of the dialog is
     * clicked.
     */
    protected void cancelButtonHandler() throws Exception {

        setVisible(false);
    }

    /**
     * This method enables the OK button if keys have been added, and disables it otherwise.
     */

    private void updateOKButtonState() {

        // The check reads the row count directly, so it must run after the model has been changed.
        if (tm.getRowCount() > 0) {
            okButtonEnabled(true);
        }
        else {
            okButtonEnabled(false);
        }
    }

    /**
     * This method clears the Table.
     */

    private void cleanTable() {
        // This does nothing until createMainPanel has created both the model and the table.
        if ((tm == null) || (table == null)) {}
        else {
            // The list is emptied at once, while the change event and repaint are queued on the
            // event thread.
            tm.cleanTableModel();

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    tm.fireTableDataChanged();
                    table.updateUI();
                }
            });
        }

    }

    /**
     * This method shows the message dialog.
     * 
     * @param msg String The message to be shown in the dialog.
     * @param title String The title of the dialog.
     * @param msgType int The type of dialog.
     */
    private void showMessage(String msg, String title, int msgType) {
        BCloseOptionPane.showCloseOptionDialog(this, msg, title, msgType);
    }

    /**
     * This inner class defines the Table model for the table to display the keys
     */
    private class PasswordTableModel extends AbstractTableModel {

        private ArrayList<SecretKeyPair> model = new ArrayList<SecretKeyPair>();
        /**
         * There is a single column, so getValueAt ignores col.
         */
        private String[] colNames = { "Switch WWN / Name / Domain ID" };

        public PasswordTableModel() {

        }

        // Override the methods of AbstractTableModel class

        public int getColumnCount() {

            return colNames.length;

        }

        public int getRowCount() {

            return model.size();

        }

        public String getColumnName(int col) {

            return colNames[col];
        }

        public Object getValueAt(int row, int col) {
            Object val = null;

            SecretKeyPair key = model.get(row);

            // The cell shows the pair's identifier, not the pair itself.
            val = getKeyID(key);

            return val;
        }

        // Methods for adding keys to the model, removing keys from the model and getting the
        // selected
        // key from the list.

        public void addSecretKeyPair(SecretKeyPair key) {
            model.add(key);
        }

        public void removeSecretKeyPair(SecretKeyPair key) {
            // List.remove(Object) matches with equals and drops only the first equal element.
            model.remove(key);
        }

        public void modifySecretKeyPair(SecretKeyPair oldKey, SecretKeyPair newKey) {
            // The replacement is appended, so an edited row moves to the end of the list.
            model.remove(oldKey);
            model.add(newKey);
        }

        public void cleanTableModel() {
            model.clear();
        }

        public ArrayList<SecretKeyPair> getAllKeysAdded() {
            return model;
        }

        public SecretKeyPair getSelectedKey(int index) {

            // Out-of-range indices return null; for example, -1 when nothing is selected gives
            // null instead of throwing.
            if ((index >= 0) && (index <= (model.size() - 1))) {

                return model.get(index);
            }
            return null;

        }

        // Method to get the switch WWN, Name or Domain ID of the switch

        private Object getKeyID(SecretKeyPair key) {
            Object id = null;

            // The order is WWN first, then name, then a positive domain ID. If none applies the
            // cell is null, so a pair built from "0" with no WWN or name shows a blank row.
            if (key.getSwitchWWN() != null) {
                id = key.getSwitchWWN();

            }
            else
                if (key.getSwitchName() != null) {
                    id = key.getSwitchName();
                }
                else
                    if (key.getDomainID() > 0) {
                        id = key.getDomainID();
                    }

            return id;
        }
    }

    // Button Action handler class
    private class ButtonActionHandler implements ActionListener {

        /**
         * The field holds the picker so that finished() can reach the instance created in
         * construct().
         */
        private DistributePolicyDialog dpd;

        @Override
      public void actionPerformed(ActionEvent ae) {
            String command = ae.getActionCommand();

            if ("Add".equalsIgnoreCase(command))// Add button clicked
            {
                // Trimming means "  sw1 " is checked, stored and keyed as "sw1".
                String switchID = switchIDField.getText().trim();
                String peerSec = String.valueOf(peerSecretField.getPassword());
                String confPeerSec = String.valueOf(peerConfSecretField.getPassword());
                String localSec = String.valueOf(localSecretField.getPassword());
                String confLocalSec = String.valueOf(localConfSecretField.getPassword());

                if ((switchID == null) || (switchID.length() == 0)) {
                    showMessage("Switch WWN/Name/Domain ID field can't be left blank", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Check to ensure that Switch WWN/Domain ID/Name is unique

                if (keyMap.containsKey(switchID)) {
                    showMessage("The added Switch WWN / DomainID / Name already exists.", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    if (DIALOG_MODE.ADD.equals(mode)) {
                        switchIDField.setText("");
                        peerSecretField.setText("");
                        peerConfSecretField.setText("");
                        localSecretField.setText("");
                        localConfSecretField.setText("");
                    }
                    return;

                }

                // Check to ensure that PEER Secret is populated

                if ((peerSec == null) || (peerSec.length() == 0)) {
                    showMessage("Peer Secret field can't be left blank", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Check to ensure that Confirm PEER Secret is populated

                if ((confPeerSec == null) || (confPeerSec.length() == 0)) {
                    showMessage("Confirm Peer Secret field can't be left blank", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Check to ensure that Local Secret is populated

                if ((localSec == null) || (localSec.length() == 0)) {
                    showMessage("Local Secret field can't be left blank", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Check to ensure that Confirm Local Secret is populated

                if ((confLocalSec == null) || (confLocalSec.length() == 0)) {
                    showMessage("Confirm Local Secret field can't be left blank", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // After all the validation checks create a secret key
                // pair

                SecretKeyPair key = new SecretKeyPair();

                // Check the format of Switch ID

                if (WWN.isFormatStrictlyValid(switchID)) {
                    key.setSwitchWWN(switchID);
                }
                else
                    if (Pattern.matches("\\d+", switchID)) {
                        // Do domain ID validations here.

                        try {
                            // Digit strings beyond the int range fail here; for example,
                            // "99999999999" throws NumberFormatException and shows the invalid-ID
                            // error.
                            int dID = Integer.parseInt(switchID);
                            key.setDomainID(dID);
                        }
                        catch (NumberFormatException nfe) {
                            showMessage("Invalid Switch WWN / DomainID / Name.", "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                    }
                    else {
                        // Do switch name validations here.
                        if (!isValidSwitchName(switchID)) {

                            showMessage("Invalid Switch WWN / DomainID / Name.", "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        key.setSwitchName(switchID);
                    }

                // Validate Peer Secret KEY pair

                if (!validateKeyPairs(peerSec, confPeerSec)) {
                    showMessage("Peer Secret confirmation failed.\nPeer Secrets do not match.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    peerSecretField.setText("");
                    peerConfSecretField.setText("");
                    return;
                }

                // Check peer secret length
                if (!validateKey(peerSec)) {
                    showMessage("Secret keys must be a minimum of 8 characters and maximum of 40 characters.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    peerSecretField.setText("");
                    peerConfSecretField.setText("");
                    return;

                }

                // Base64 encode the peer secret
                key.setPeerSecret(Base64.encode(peerSec.getBytes()), true);

                // Validate Local Secret KEY pair
                if (!validateKeyPairs(localSec, confLocalSec)) {
                    showMessage("Local Secret confirmation failed.\nLocal Secrets do not match.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    localSecretField.setText("");
                    localConfSecretField.setText("");
                    return;
                }

                // Check local secret length

                if (!validateKey(localSec)) {
                    showMessage("Secret keys must be a minimum of 8 characters and maximum of 40 characters.",
                            "Error", JOptionPane.ERROR_MESSAGE);

                    localSecretField.setText("");
                    localConfSecretField.setText("");
                    return;
                }

                // Base64 encode the local secret
                key.setLocalSecret(Base64.encode(localSec.getBytes()), true);

                // Check if both Peer and Local Keypairs are same, if yes
                // then show the warning Dialog

                if (validateKeyPairs(peerSec, localSec)) {
                    showMessage("Keeping same peer and local secrets can compromise the security of your network.",
                            "Warning", JOptionPane.WARNING_MESSAGE);
                }

                if (switchIDField.isEnabled()) {// This will run ADD Functionality
                    // Rows are appended in entry order.
                    tm.addSecretKeyPair(key);
                }
                else { // This will run EDIT functionality
                    SecretKeyPair selectedKey = (SecretKeyPair) tm.getValueAt(
                            table.getSelectedRow(), tm.getColumnCount());
                    tm.modifySecretKeyPair(selectedKey, key);
                    switchIDField.setEnabled(true);
                }

                // The map is updated only after every check has passed, so a rejected entry never
                // blocks a later retry of the same identifier.
                keyMap.put(switchID, key);
                // The model has already changed on this thread; only the table notification is
                // deferred to the event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        tm.fireTableDataChanged();
                        table.updateUI();
                    }
                });

                // After Adding Cleanup the gui.

                if (!DIALOG_MODE.EDIT.equals(mode)) {
                    switchIDField.setText("");
                }
                peerSecretField.setText("");
                peerConfSecretField.setText("");
                localSecretField.setText("");
                localConfSecretField.setText("");
                // Adding the first row enables OK.
                updateOKButtonState();
            }
            else
                if ("Edit...".equalsIgnoreCase(command))// Edit button clicked
                {
                    SecretKeyPair key = (SecretKeyPair) tm.getValueAt(table.getSelectedRow(), tm
                            .getColumnCount());

                    switchIDField.setText(key.getSwitchWWN());
                    switchIDField.setEnabled(false);
                    peerSecretField.setText("");
                    peerConfSecretField.setText("");
                    localSecretField.setText("");
                    localConfSecretField.setText("");

                }
                else
                    if ("Delete".equalsIgnoreCase(command))// Delete button
                    // clicked
                    {
                        // Several rows can be removed at once because the listener enables Delete
                        // for any selection size.
                        int selectedRows[] = table.getSelectedRows();

                        // Remove from the last selected row so earlier indices stay valid
                        for (int i = selectedRows.length - 1; i >= 0; i--) {
                            SecretKeyPair key = tm.getSelectedKey(selectedRows[i]);
                            if (key != null) {

                                // The map entry is the one holding this row's key, whatever text
                                // it was stored under.
                                keyMap.values().remove(key);
                                tm.removeSecretKeyPair(key);
                            }
                        }
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                tm.fireTableDataChanged();
                                table.updateUI();
                            }
                        });
                        // Removing the last row disables OK again.
                        updateOKButtonState();

                    }
                    else
                        if ("Browse...".equalsIgnoreCase(command)) {
                            loadBrowseDialog();

                        }

        }

        // Utility Function to check valid switch name

        private boolean isValidSwitchName(String s) {
            // The first character must be an ASCII letter; later characters may be letters,
            // digits, '_' or '-'. For example, "sw-01" passes and "sw.01" fails. There is no
            // length limit, and an empty string would return true, but the blank check runs first.
            for (int i = 0; i < s.length(); i++) {
                if (i == 0) {
                    if (((s.charAt(i) < 'A') || (s.charAt(i) > 'Z'))
                            && ((s.charAt(i) < 'a') || (s.charAt(i) > 'z'))) {
                        return false;
                    }
                }
                else
                    if (((s.charAt(i) < '0') || (s.charAt(i) > '9'))
                            && ((s.charAt(i) < 'A') || (s.charAt(i) > 'Z'))
                            && ((s.charAt(i) < 'a') || (s.charAt(i) > 'z'))
                            && (s.charAt(i) != '_') && (s.charAt(i) != '-')) { return false; }
            }
            return true;
        }

        // Utility function to validate key pairs

        private boolean validateKeyPairs(String key, String confirmKey) {
            // This is an exact, case-sensitive comparison; it is also reused to detect equal peer
            // and local secrets.
            return key.equals(confirmKey);
        }

        // Utility function to validate key length.

        private boolean validateKey(String key) {
            int len = 0;

            if (key != null) {
                len = key.length();
                // The length is counted in chars and both limits are inclusive, so 7 fails and 8
                // or 40 pass.
                if ((len >= 8) && (len <= 40)) { return true; }
            }

            return false;

        }

        private void loadBrowseDialog() {
            SwingWorker worker = new SwingWorker() {

                @Override
               public Object construct() {

                    dpd = new DistributePolicyDialog(AddSecretKeysDialog.this,
                            "Browse Switches in Fabric", true);
                    return null;
                }

                @Override
                public void finished() {
                    // The selected WWN is read only after showModal returns, and it is trimmed
                    // before it replaces any typed identifier.
                    dpd.showModal();

                    switchIDField.setText(dpd.getSelectedSwitchWWN().trim());

                }
            };

            // Start the worker thread
            worker.start();
        }

    }

    // This class enables or disables the Delete button.

    private class PasswordTableListener implements ListSelectionListener {
        /**
         * This is the same table instance that createMainPanel passes in, held separately from the
         * dialog's field.
         */
        private BSortedTable table;

        public PasswordTableListener(BSortedTable tbl) {
            table = tbl;
        }

        public void valueChanged(ListSelectionEvent lse) {
            // Only the count matters: one or more selected rows enable Delete, and zero disables
            // it.
            int selectedRowCount = table.getSelectedRowCount();

            if (selectedRowCount == 1) {
                deleteBtn.setEnabled(true);

            }
            else
                if (selectedRowCount > 1) {
                    deleteBtn.setEnabled(true);
                }
                else {
                    deleteBtn.setEnabled(false);

                }
        }

    }

}
