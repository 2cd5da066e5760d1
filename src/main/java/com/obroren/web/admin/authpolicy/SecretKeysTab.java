/*
 * Shows the shared secret key pairs from AuthPolicyConfig in a sortable table, with a column of
 * Add, Edit, Delete and Delete All buttons beside it. refreshTab reloads the pairs into
 * SecretKeyTableModel and, on the event thread, redraws the table and sets the delete buttons by
 * row count. TableSelectionListener sets Delete and Edit by how many rows are selected.
 * ButtonActionHandler dispatches on each button's action command, asks before deleting, and calls
 * refreshTab unless a delete is declined. Buttons are enabled through buttonBar by their label, so
 * those labels must stay in step with the first strings passed to addActionButton.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.authpolicy.SecretKeyPair;
import com.obroren.dm.authpolicy.SecretKeyPairContainer;
import com.obroren.web.admin.AuthPolicyPanel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class SecretKeysTab extends JPanel {

    private AuthPolicyPanel parentPnl;
    private BPanel secretButtonPnl;
    private BFoldableActionBar buttonBar;
    private JButton addBtn;
    private JButton deleteBtn;
    private JButton deleteAllBtn;
    private JButton editBtn;
    private BSortedTable keysTable;
    private SecretKeyTableModel keysTableModel;
    /**
     * Latest snapshot loaded by refreshTab; null until the first refresh.
     */
    private SecretKeyPairContainer keysContainer;

    private UIContextRenderer r_addSecretKeyBtn;
    private UIContextRenderer r_editSecretKeyBtn;
    private UIContextRenderer r_deleteKeyBtn;
    private UIContextRenderer r_deleteAllKeysBtn;

    private BTableListener listener = null;

    public SecretKeysTab(AuthPolicyPanel pnl) {
        parentPnl = pnl;
        setLayout(new BorderLayout());

        add(getSecretTabActionPanel(), BorderLayout.EAST);
        keysTableModel = new SecretKeyTableModel();
        keysTable = new BSortedTable(keysTableModel);
        // Selection changes drive the Delete and Edit buttons, so those buttons follow the rows
        // picked in the table.
        keysTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(keysTable));
        // The field starts null, so this block runs once per tab and installs a single
        // context-menu listener.
        if (listener == null) {
            listener = new BTableListener(keysTable) {
                JMenu defaultMenu = null;

                // Reuses the action bar's popup so right-click offers the same commands as the
                // buttons. Only the first build adds the separator; later builds swap the previous
                // Default submenu for one built from this mouse event, so repeated right-clicks do
                // not stack copies when the same popup comes back.
                protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    JPopupMenu popupMenu = buttonBar.getPopup();
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default") ;
                        popupMenu.addSeparator();
                        popupMenu.add(defaultMenu);
                    }
                    else {
                        popupMenu.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default") ;
                        popupMenu.add(defaultMenu);
                    }
                    
                    
                    return popupMenu;
                }
            };
            keysTable.installTableContextMenuListener(listener);
        }

        add(keysTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    public void refreshTab() {

        keysContainer = AuthPolicyConfig.getInstance().getAllSecretKeyPairs(true);
        // The fetched container is checked for errors by the main panel before its pairs reach the
        // table.
        parentPnl.getAppletMainPanel().scanErrorsInDataModel(keysContainer);

        // setDataModel copies the collection into a new list, so the model keeps its own row list
        // between refreshes.
        keysTableModel.setDataModel(keysContainer.getKeyPairs());

        // Table and button updates are queued on the Swing event thread. With no rows, Delete is
        // also switched off because nothing can be selected; Edit is left to the selection
        // listener.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                keysTableModel.fireTableDataChanged();
                keysTable.updateUI();
                if (keysTable.getRowCount() > 0) {
                    buttonBar.setButtonEnabled("Delete All", true);
                } else {
                    buttonBar.setButtonEnabled("Delete All", false);
                    buttonBar.setButtonEnabled("Delete", false);
                }
            }
        });
    }

    private BPanel getSecretTabActionPanel() {

        secretButtonPnl = new BPanel();
        buttonBar = new BFoldableActionBar() ;
        ButtonActionHandler actionHandler = new ButtonActionHandler();

        // The first argument is the label later used by setButtonEnabled, the third the action
        // command matched by ButtonActionHandler; for Add these differ ("Add..." against "Add").
        addBtn = buttonBar.addActionButton("Add...", "Add key pairs", "Add", 'A', actionHandler);
        editBtn = buttonBar.addActionButton("Edit...", "Edit key pair", "Edit...", 'E', actionHandler);
        deleteBtn = buttonBar.addActionButton("Delete", "Delete key pairs", "Delete", 'D', actionHandler);
        deleteAllBtn = buttonBar.addActionButton("Delete All", "Delete All key pairs", 
                                                 "Delete All", 'L', actionHandler);

        // Buttons are stacked in one column, rows 0 to 3, at their natural height with fixed
        // insets and padding.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth  = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.ipadx  = 20;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.gridx  = 0;
        gbc.gridy  = 0;
        secretButtonPnl.add(addBtn, gbc);
        gbc.gridy = 1;
        secretButtonPnl.add(editBtn, gbc);
        gbc.gridy = 2;
        secretButtonPnl.add(deleteBtn, gbc);
        gbc.gridy = 3;
        secretButtonPnl.add(deleteAllBtn, gbc);

        // The glue in row 4 takes all spare space with weight 1.0, which keeps the buttons packed
        // at the top.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridy  = 4;
        secretButtonPnl.add(Box.createGlue(), gbc);

        // Only Add starts enabled; refreshTab and the selection listener turn the others on once
        // rows exist or are selected.
        buttonBar.setButtonEnabled("Delete", false);
        buttonBar.setButtonEnabled("Delete All", false);
        buttonBar.setButtonEnabled("Edit...", false);

        // Each button gets a context renderer keyed by a string; Delete and Delete All share the
        // same key.
        r_addSecretKeyBtn = new DefaultUIContextRenderer(addBtn, "SA_SECRET_Add_Secret_Btn");
        r_addSecretKeyBtn.beforeActive();

        r_editSecretKeyBtn = new DefaultUIContextRenderer(editBtn, "SA_SECRET_Edit_Secret_Btn");
        r_editSecretKeyBtn.beforeActive();

        r_deleteKeyBtn = new DefaultUIContextRenderer(deleteBtn, "SA_SECRET_Delete_Secret_Btn");
        r_deleteKeyBtn.beforeActive();

        r_deleteAllKeysBtn = new DefaultUIContextRenderer(deleteAllBtn, "SA_SECRET_Delete_Secret_Btn");
        r_deleteAllKeysBtn.beforeActive();

        return secretButtonPnl;
    }

    private class ButtonActionHandler implements ActionListener {

        /**
         * Created lazily and shared by Add and Edit. Its title is set by each command before it
         * is shown.
         */
        private AddSecretKeysDialog keyDialog;
        public void actionPerformed(ActionEvent ae) {
            String command = ae.getActionCommand();

            // Commands are compared without case against the action commands given in
            // getSecretTabActionPanel.
            if ("Add".equalsIgnoreCase(command)) {
                if (keyDialog == null) {
                    keyDialog = new AddSecretKeysDialog(parentPnl.getParentFrame(), "Add Shared Secret Keys");
                }
                keyDialog.setTitle("Add Shared Secret Keys");
                keyDialog.setMode(AddSecretKeysDialog.DIALOG_MODE.ADD);
                keyDialog.cleanGUI();
                keyDialog.showModal();
            }
            else if ("Delete".equalsIgnoreCase(command)) {
                int[] selectedRows = keysTable.getSelectedRows();

                int res = JOptionPane.showConfirmDialog(
                          SecretKeysTab.this,
                          "Are you sure that you want to delete the selected secret key(s)?",
                          "Confirmation",
                          JOptionPane.YES_NO_OPTION,
                          JOptionPane.QUESTION_MESSAGE);
                // Declining returns at once, which also skips the refreshTab call at the end.
                if (JOptionPane.YES_OPTION != res) {
                    return;
                }

                ArrayList<SecretKeyPair> keys = new ArrayList<SecretKeyPair>();
                for (int i = 0; i < selectedRows.length; ++i) {
                    // Passing getColumnCount() as the column (3 for three names) falls to the
                    // default case of getValueAt, which returns the SecretKeyPair itself rather
                    // than a cell value.
                    SecretKeyPair keyPair = (SecretKeyPair)keysTableModel.getValueAt(selectedRows[i],
                                                                                     keysTableModel.getColumnCount());
                    keys.add(keyPair);
                }

                try {
                    // On failure the error goes to the main panel and is also shown to the user;
                    // refreshTab still runs afterwards, so the table is reloaded either way.
                    AuthPolicyConfig.getInstance().removeSharedKeyPairs(keys);
                }
                catch (Exception e) {
                    parentPnl.getAppletMainPanel().handleError(e);
                    BCloseOptionPane.showCloseOptionDialog(SecretKeysTab.this, 
                                                      "Failed to delete Secret key(s)", 
                                                      "Error", 
                                                      JOptionPane.ERROR_MESSAGE);
                }
            }
            else if ("Delete All".equalsIgnoreCase(command)) {
                int res = JOptionPane.showConfirmDialog(
                          SecretKeysTab.this,
                          "Are you sure that you want to delete all the secret keys?",
                          "Confirmation",
                          JOptionPane.YES_NO_OPTION,
                          JOptionPane.QUESTION_MESSAGE);
                if (JOptionPane.YES_OPTION != res) {
                    return;
                }

                try {
                    AuthPolicyConfig.getInstance().removeAllKeyPairs();
                }
                catch (Exception e) {
                    parentPnl.getAppletMainPanel().handleError(e);
                    BCloseOptionPane.showCloseOptionDialog(SecretKeysTab.this, 
                                                      "Failed to delete all Secret keys", 
                                                      "Error", 
                                                      JOptionPane.ERROR_MESSAGE);
                }
            }
            else if ("Edit...".equalsIgnoreCase(command)) {

                // Edit is enabled only while exactly one row is selected, so getSelectedRow names
                // that row.
                SecretKeyPair key = (SecretKeyPair)keysTableModel.getValueAt(keysTable.getSelectedRow(),
                                                                            keysTableModel.getColumnCount());

                if (keyDialog == null) {
                    keyDialog = new AddSecretKeysDialog(parentPnl.getParentFrame(), "Edit Shared Secret Key");
                }
                keyDialog.setTitle("Edit Shared Secret Key");
                keyDialog.setMode(AddSecretKeysDialog.DIALOG_MODE.EDIT);
                // The same dialog object also serves Add, so title and mode are reset on each use
                // before the key is set and the dialog is cleared and shown.
                keyDialog.setSecretKeyToEdit(key);
                keyDialog.cleanGUI();
                keyDialog.showModal();
            }
            // Runs after every branch except a declined confirmation, reloading the table after
            // the dialog or the deletion.
            refreshTab();
        }
    }


    private class SecretKeyTableModel extends AbstractTableModel {
        private final String[] colNames = { "Switch WWN", "Domain ID",
                    "Switch Name"
            };
        /**
         * Raw list of SecretKeyPair objects; getValueAt casts each row back.
         */
        private ArrayList keyList = new ArrayList();

        public void setDataModel(Collection keys) {
            keyList = new ArrayList(keys);
        }

        public int getColumnCount() {
            return colNames.length;
        }

        public int getRowCount() {
            return keyList.size();
        }

        public String getColumnName(int col) {
            return colNames[col];

        }

        /**
         * Columns 0 to 2 give the displayed fields; any other index returns the whole
         * SecretKeyPair, which the handlers use to reach the object behind a row.
         */
        public Object getValueAt(int row, int col) {
            Object val = null;

            SecretKeyPair key = (SecretKeyPair)keyList.get(row);

            switch (col) {
            case 0:
                val = key.getSwitchWWN();
                break;
            case 1:
                val = key.getDomainID();
                break;
            case 2:
                val = key.getSwitchName();
                break;
            default:
                val = key;
                break;
            }

            return val;
        }
    }

    private class TableSelectionListener implements ListSelectionListener {

        private BSortedTable table;

        public TableSelectionListener(BSortedTable tbl) {
            table = tbl;
        }

        /**
         * Delete needs at least one selected row and Edit exactly one; e.g. with two rows
         * selected, Delete is on and Edit off.
         */
        public void valueChanged(ListSelectionEvent me) {

            int selectedRowCount = table.getSelectedRowCount();
            if (selectedRowCount > 0) {
                buttonBar.setButtonEnabled("Delete", true);
            }
            else {
                buttonBar.setButtonEnabled("Delete", false);
            }

            if (selectedRowCount == 1) {
                buttonBar.setButtonEnabled("Edit...", true);
            }
            else {
                buttonBar.setButtonEnabled("Edit...", false);
            }
        }

    }
}
