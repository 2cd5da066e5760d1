/*
 * Handles a sortable table of admin domains. It turns double-clicks, keys, action-bar commands and
 * selection changes into create, modify, rename, delete, activate, deactivate and view-details
 * operations. Selection changes decide which action-bar buttons are enabled, and read-only mode
 * hides the editing buttons named in the exclusion list. Changes are made through the ADConfig
 * singleton first, then mirrored in the tree model and the table model, whose fired events repaint
 * the view. The action bar must be set before selection events or update calls arrive, because
 * those paths use it without a null check.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.dialog.MultipleSelectionDialog;
import com.obroren.web.ad.model.ADSummaryTableModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.wtcommon.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ADSummaryController extends BasicController {
   /**
    * Labels of the buttons hidden in read-only mode; both update and valueChanged pass this list
    * to setButtonVisible with the negated read-only flag, so visibility is reapplied after every
    * change to the enabled state.
    */
   private static final List READ_ONLY_EXCLUSION_LIST
         = new ArrayList();
   static {
      READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_NEW_AD_TEXT);
      READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_MODIFY_TEXT);
      READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_RENAME_TEXT);
      READ_ONLY_EXCLUSION_LIST.add(ADSummaryView.STR_DELETE_TEXT);
      READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
      READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
   }

    public ADSummaryController(BSortedTable table) {
        this.summaryTable = table;
        // The cast requires the sorter's underlying model to be an ADSummaryTableModel; any other
        // model type fails here with a ClassCastException when the controller is built.
        this.summaryTableModel = (ADSummaryTableModel)table.getTableSorter().getTableModel();

        addTableListener();
    }

    private void addTableListener() {
        // The null check means repeated calls install the context-menu listener only once on the
        // table.
        if (this.listener == null) {
            // Builds the right-click menu from the action bar's own popup and adds a "Default"
            // submenu built from the current mouse event.
            this.listener = new BTableListener(this.summaryTable) {
                // Remembers the submenu added last time so the next popup can remove it before
                // adding a fresh one.
                JMenu defaultMenu = null;
                protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    JPopupMenu popupMenu = ADSummaryController.this.actionBar.getPopup();

                    // The separator is added only on the first popup; later popups swap just the
                    // submenu, so separators and submenus never pile up on the shared popup.
                    if (defaultMenu == null) {
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popupMenu.addSeparator();
                        popupMenu.add(defaultMenu);
                    } else {
                        popupMenu.remove(defaultMenu);
                        defaultMenu = getDefaultMenu(me);
                        defaultMenu.setText("Default");
                        popupMenu.add(defaultMenu);
                    }

                    return popupMenu;
                }

            };
            summaryTable.installTableContextMenuListener(listener);
        }
    }

    public void setActionBar(BActionBarI actionBar) {
        super.setActionBar(actionBar);
        // No row is selected when the action bar is attached, so every row-dependent button starts
        // disabled.
        enableButtons(false);
    }

   public void update(boolean readOnly) {
      // Stores the flag first, because the next line reads it back through isReadOnly.
      setReadOnly(readOnly);

      actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
   }

    /**
     * Empty handlers; only clicks are acted on.
     */
    public void mouseReleased(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        // Only a double-click opens the details; single clicks are left to the table's selection
        // handling.
        if (e.getClickCount() == 2) {
            handleViewDetailsAction();
        }
    }

    /**
     * Keys map to actions: Delete deletes, F3 and plain Enter show details, F2 renames and
     * Ctrl+Enter modifies. Exceptions from the handlers are shown in an error dialog, and the F2
     * path also prints the stack trace.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            try {
                handleDeleteAction();
            } catch (Exception e1) {
                JOptionPane.showMessageDialog
                    (mainPanel.getParentFrame(), e1.getMessage(), "Error",
                     JOptionPane.ERROR_MESSAGE);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_F3) {
            handleViewDetailsAction();
        } else if (e.getKeyCode() == KeyEvent.VK_F2) {
            try {
                handleRenameAction();
            } catch (Exception e1) {
            e1.printStackTrace();
            JOptionPane.showMessageDialog
                (mainPanel.getParentFrame(), e1.getMessage(), "Error",
                 JOptionPane.ERROR_MESSAGE);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (e.isControlDown()) {
                try {
                    handleModifyAction();
                } catch (Exception e1) {
                    JOptionPane.showMessageDialog
                        (mainPanel.getParentFrame(), e1.getMessage(), "Error",
                         JOptionPane.ERROR_MESSAGE);
                }
            } else {
                handleViewDetailsAction();
            }
        }
    }

    /**
     * Dispatches on the action command text, which is compared with the same label constants used
     * to enable and hide the buttons.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (ADSummaryView.STR_NEW_AD_TEXT.equals(command)) {
            try {
                handleCreateAction();
            } catch (Exception e1) {
                JOptionPane.showMessageDialog
                    (mainPanel.getParentFrame(), e1.getMessage(), "Error",
                     JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADSummaryView.STR_DELETE_TEXT.equals(command)) {
            try {
                handleDeleteAction();
            } catch (Exception e1) {
                JOptionPane.showMessageDialog
                    (mainPanel.getParentFrame(), e1.getMessage(), "Error",
                     JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADSummaryView.STR_RENAME_TEXT.equals(command)) {
            try {
                handleRenameAction();
            } catch (Exception e1) {
            // Rename failures, including the exception thrown for domains with an auto-assigned
            // ID, are shown with a fixed prefix before the exception message.
            JOptionPane.showMessageDialog
                (mainPanel.getParentFrame(), "Unable to rename Admin Domain.\n" +
                                             e1.getMessage(), "Error",
                 JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADSummaryView.STR_VIEW_DETAILS_TEXT.equals(command)) {
            handleViewDetailsAction();
        } else if (ADSummaryView.STR_MODIFY_TEXT.equals(command)) {
            try {
                handleModifyAction();
            } catch (Exception e1) {
                JOptionPane.showMessageDialog
                    (mainPanel.getParentFrame(), e1.getMessage(), "Error",
                     JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADSummaryView.STR_ACTIVATE_TEXT.equals(command)) {
            activate(true);
        } else if (ADSummaryView.STR_DEACTIVATE_TEXT.equals(command)) {
            activate(false);
        } else if (command.equals("DEBUG_MODE")) {
            // Flips the "DA" debug module flag and reports the new state; for example, if it was
            // off, doDebug becomes true and "Debug mode enabled" is shown.
            boolean doDebug = !Debug.isModuleEnabled("DA");
            Debug.setDebug("DA", doDebug);
            JOptionPane.showMessageDialog(
                mainPanel.getParentFrame(),
                "Debug mode " + (doDebug? "enabled":"disabled"),
                "Debug Mode",
                JOptionPane.INFORMATION_MESSAGE);
        }
   }

    public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events sent while a selection drag is still in progress; buttons
        // are updated only once the selection settles.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
            // no rows selected
            enableButtons(false);
        }
        else if (summaryTable.getSelectedRowCount() == 1) {
            // one row selected
            enableButtons(true);

            // For one row, all buttons are enabled first and then narrowed by the domain. Example:
            // an active domain with ID 3 gets Activate off, Deactivate on, and both Delete and
            // Rename on. ID 0 (AD0) has Activate, Deactivate, Delete and Rename all turned off.
            AD adminDomain = summaryTableModel.getAdminDomainAt
                (summaryTable.getSelectedRow());
            if (adminDomain.getId() != 0) {
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                                           !adminDomain.isActive());
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                                           adminDomain.isActive());
            } else {
                actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT,
                                           false);
                actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT,
                                           false);
            }
            actionBar.setButtonEnabled(ADSummaryView.STR_DELETE_TEXT,
                                       adminDomain.getId() != 0);

            // AD0 cannot be renamed
            actionBar.setButtonEnabled(ADSummaryView.STR_RENAME_TEXT,
                                       adminDomain.getId() != 0);
        }
        else {
           // more than one row selected
           enableButtons(false);
           // With several rows, Delete is enabled even if AD0 is among them; handleDeleteAction
           // and activate filter AD0 out later and show a message.
           actionBar.setButtonEnabled
              (ADSummaryView.STR_DELETE_TEXT, true);

           // Both flags start true and each row clears one of them. Example: one active and one
           // inactive row clear both flags, so both Activate and Deactivate stay enabled.
           boolean allActive = true;
           boolean allInactive = true;
           int[] selectedRows = summaryTable.getSelectedRows();
           for (int idx = 0; idx < selectedRows.length; idx++) {
              AD adminDomain = summaryTableModel.getAdminDomainAt
                 (selectedRows[idx]);
              if (adminDomain.isActive()) {
                 allInactive = false;
              } else {
                 allActive = false;
              }
           }

           if (allActive) {
              actionBar.setButtonEnabled
                 (ADSummaryView.STR_ACTIVATE_TEXT, false);
              actionBar.setButtonEnabled
                 (ADSummaryView.STR_DEACTIVATE_TEXT, true);
           } else if (allInactive) {
              actionBar.setButtonEnabled
                 (ADSummaryView.STR_ACTIVATE_TEXT, true);
              actionBar.setButtonEnabled
                 (ADSummaryView.STR_DEACTIVATE_TEXT, false);
           } else {
              actionBar.setButtonEnabled
                 (ADSummaryView.STR_ACTIVATE_TEXT, true);
              actionBar.setButtonEnabled
                 (ADSummaryView.STR_DEACTIVATE_TEXT, true);
           }
        }

        // Reapplied after the enabling above so read-only mode keeps the editing buttons hidden
        // whatever the selection.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
   }

   /**
    * Sets the six row-dependent buttons to the same state; valueChanged then adjusts single
    * buttons on top of this baseline.
    */
   void enableButtons(boolean enable) {
      actionBar.setButtonEnabled
         (ADSummaryView.STR_VIEW_DETAILS_TEXT, enable);
      actionBar.setButtonEnabled
         (ADSummaryView.STR_RENAME_TEXT, enable);
      actionBar.setButtonEnabled
         (ADSummaryView.STR_MODIFY_TEXT, enable);
      actionBar.setButtonEnabled
         (ADSummaryView.STR_DELETE_TEXT, enable);
      actionBar.setButtonEnabled
         (ADSummaryView.STR_ACTIVATE_TEXT, enable);
      actionBar.setButtonEnabled
         (ADSummaryView.STR_DEACTIVATE_TEXT, enable);
   }

    private void handleModifyAction() throws Exception {
        // Modification is refused silently in read-only mode, including from the Ctrl+Enter
        // shortcut.
        if (isReadOnly()) {
            return;
        }

        try {
            // construct builds the dialog for the selected domain while the progress bar is shown.
            // On failure it hides the bar, shows the error and returns null. finished hides the
            // bar and shows the dialog only if one was built, then refreshes the whole table.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    try {
                        ADSummaryController.this.showProgressBar(true);
                        int selectedRow = ADSummaryController.this.summaryTable.getSelectedRow();
                        AD currentAD = ADSummaryController.this.summaryTableModel.getAdminDomainAt(selectedRow);
                        CreateAdminDomain dialog = new CreateAdminDomain(ADSummaryController.this.mainPanel.getParentFrame(),
                                                                         "Modify Admin Domain", currentAD,
                                                                         ADSummaryController.this.mainPanel.getFabricTree());
                        dialog.setADTree(adTree);
                        return dialog;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ADSummaryController.this.showProgressBar(false);
                        JOptionPane.showMessageDialog(ADSummaryController.this.getParentContainer(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    return null;
                }
                public void finished() {
                    ADSummaryController.this.showProgressBar(false);
                    if (get() != null) {
                        CreateAdminDomain dialog = (CreateAdminDomain)get();
                        dialog.showDialog();
                        // Fired after showDialog returns, so any changes made in the dialog are
                        // repainted.
                        ADSummaryController.this.summaryTableModel.fireTableDataChanged();
                    }
                }
            };
            worker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCreateAction() throws Exception {
        try {
            // Same worker pattern as modify, but the dialog is built without a current domain, so
            // it starts empty under the "Create Admin Domain" title.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    try {
                        ADSummaryController.this.showProgressBar(true);
                        CreateAdminDomain dialog = new CreateAdminDomain(ADSummaryController.this.mainPanel.getParentFrame(),
                                                                         "Create Admin Domain",
                                                                         ADSummaryController.this.mainPanel.getFabricTree());
                        dialog.setADTree(adTree);
                        return dialog;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ADSummaryController.this.showProgressBar(false);
                        JOptionPane.showMessageDialog(ADSummaryController.this.mainPanel.getParentFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    return null;
                }

                public void finished() {
                    ADSummaryController.this.showProgressBar(false);
                    if (get() != null) {
                        CreateAdminDomain dialog = (CreateAdminDomain)get();
                        dialog.showDialog();
                        ADSummaryController.this.summaryTableModel.fireTableDataChanged();
                    }
                }
            }
                ;
            worker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDeleteAction() throws Exception {
        // Returns when read-only or when the Delete button is disabled, so the Delete key follows
        // the same rules as the button. The cast requires the action bar to be a
        // BFoldableActionBar.
        if (isReadOnly() || (actionBar != null && !((BFoldableActionBar)actionBar).getButton(ADSummaryView.STR_DELETE_TEXT).isEnabled())) {
            return;
        }

        int[] selectedRows = summaryTable.getSelectedRows();

        List adList = new ArrayList();
        // AD0 is never deleted: each AD0 row triggers a message and is left out. Example:
        // selecting AD0 and one other domain shows one message and leaves a one-item list.
        for (int idx = 0; idx < selectedRows.length; idx++) {
            AD adminDomain = summaryTableModel.getAdminDomainAt(selectedRows[idx]);
            if (adminDomain.getId() == 0) {
                JOptionPane.showMessageDialog
                    (mainPanel.getParentFrame(),
                     "Cannot delete AD0.\nIt will be removed from the list.",
                     "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                adList.add(adminDomain);
            }
        }

        // If only AD0 was selected, nothing is left and no confirmation dialog appears.
        if (adList.isEmpty()) {
            return;
        }

        if (selectedRows.length > 0) {
            try {
                MultipleSelectionDialog dialog = new MultipleSelectionDialog(mainPanel.getParentFrame(), true, "Delete Admin Domains", false, adList, "Select Admin Domains to delete:");
                dialog.setVisible(true);
                // Only button id 1 proceeds; the dialog also lets the user narrow the list, and
                // only the domains still selected there are deleted.
                if (dialog.getClickedButtonId() == 1) {
                    List listToDelete = dialog.getSelectedList();
                    for (Iterator iter = listToDelete.iterator(); iter.hasNext();) {
                        AD ad = (AD)iter.next();
                        try {
                            // The configuration is changed before the tree. If removal fails, the
                            // tree node stays, an error names the domain, and the loop goes on
                            // with the rest.
                            ADConfig.getInstance().removeAdminDomain(ad);

                            //Now remove the node from the tree
                            ADTreeNode aliasNode = adTreeModel.getNode(1, ad.getName());
                            adTreeModel.removeNode(aliasNode);
                        } catch (Exception e) {
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                                          "Unable to delete Admin Domain \""+ad.getName()+"\".\n"+e.getMessage(),
                                                          "Error deleting Admin Domain", JOptionPane.ERROR_MESSAGE);
                        }
                        // The table is refreshed after each domain, whether or not its removal
                        // succeeded.
                        summaryTableModel.fireTableDataChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void handleRenameAction() throws Exception {
        // Same guard as delete, so F2 does nothing when Rename is disabled, for example for AD0 or
        // a multi-row selection.
        if (isReadOnly() || (actionBar != null && !((BFoldableActionBar)actionBar).getButton(ADSummaryView.STR_RENAME_TEXT).isEnabled())) {
            return;
        }

        int selectedRow  = summaryTable.getSelectedRow();
        AD currentAD = summaryTableModel.getAdminDomainAt(selectedRow);
        String currentName = currentAD.getName();

        // ID -1 marks an auto-assigned ID; the exception goes to the caller, which shows its
        // message in an error dialog.
        if (currentAD.getId() == -1) {
            throw new Exception("Cannot rename an admin domain with auto-assigned ID.\n Please save or apply the changes before renaming.");
        }

        String newName = null;
        try {
            ADRenameDialog dlg = new ADRenameDialog(mainPanel.getParentFrame(), currentName);
            dlg.initialize();
            dlg.setVisible(true);
            // Any button other than id 1 cancels. An unchanged name also returns with nothing
            // done.
            if (dlg.getClickedButtonId() != 1) {
                //no rename operation requested => return
                return;
            }

            newName = dlg.getNewName();
            if (newName.equals(currentName)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // User clicked on OK button
        if (newName != null) {
            // A blank or whitespace-only name shows an error and reopens the dialog by calling
            // this method again. Each retry adds a nested call, and the outer call returns once
            // the inner one finishes.
            if (newName.trim().length() == 0) {
                String message = "Admin domain name cannot be empty. ";
                message += "Please enter a valid name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }

            // Rejected names, such as one already used by another domain, also loop back to a
            // fresh rename dialog.
            boolean isValid = ADMainPanel.isValidRename(currentAD, newName);
            if (!isValid) {
                String message = "Admin domain already exists. ";
                message += "Please specify a different name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);

                // User needs to specify another name
                handleRenameAction();
                return;
            }

            // Rename the tree node
            ADTreeNode adNode = adTreeModel.getNode(1, currentName);
            AD ad = (AD)adNode.getUserObject();

            // The configuration is renamed first. If renameAD throws, the exception reaches the
            // caller and the local names and tree stay unchanged.
            ADConfig.getInstance().renameAD(ad, newName);
            // Clears the auto-assigned mark, so the name is no longer shown with the "*" that
            // activate adds.
            ad.setNameAutoAssigned(false);
            ad.setName(newName);

            // The node is removed and inserted again under the parent so the tree takes in the new
            // name. If no parent node is found, the node stays out of the tree.
            adTreeModel.removeNode(adNode);

            // Re-insert the node
            ADTreeNode adParentNode = adTreeModel.getADParentNode();
            if (adParentNode != null) {
                adTreeModel.insertNodeInto(adNode, adParentNode);
            }

            // Update the table
            currentAD.setName(newName);
            summaryTableModel.fireTableRowsUpdated(selectedRow, selectedRow);
        }

    }

    /**
     * Builds an HTML confirmation that lists each domain to change, adding "*" after names that
     * were auto-assigned.
     */
    private void activate(boolean active) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html>You are about to ");
        buffer.append(active? "activate":"deactivate");
        buffer.append(" the following Admin Domain(s).<br><br>");

        int[] selectedRows = summaryTable.getSelectedRows();
        List adList = new ArrayList();
        for (int idx = 0; idx < selectedRows.length; idx++) {
            AD adminDomain = summaryTableModel.getAdminDomainAt(selectedRows[idx]);
            // AD0 is reported and skipped, just as in delete; every other selected domain goes
            // into both the list and the message.
            if (adminDomain.getId() == 0) {
                JOptionPane.showMessageDialog
                    (mainPanel.getParentFrame(),
                     "Cannot " + (active? "activate":"deactivate") + " AD0.\nIt will be removed from the list.",
                     "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                adList.add(adminDomain);
                buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(adminDomain.getName());
                buffer.append(adminDomain.isNameAutoAssigned()? "*":"").append("<br>");
            }
        }

        // The note about effective zone configurations is added only when deactivating, so the
        // ternary inside always yields "Deactivate".
        if (!active) {
           buffer.append("<br><b>Note:</b> ");
           buffer.append(active? "Activate":"Deactivate");
           buffer.append(" will fail if an effective zone configuration exists in the AD");
        }

        buffer.append("<br><br>Do you want to continue?</html>");

        int choice = JOptionPane.showConfirmDialog
           (mainPanel.getParentFrame(), buffer,
            (active? "Activate":"Deactivate") + " Admin Domain(s)",
            JOptionPane.YES_NO_OPTION);
        // The dialog uses YES_NO_OPTION, whose YES_OPTION has the same value as OK_OPTION, so only
        // Yes continues.
        if (choice != JOptionPane.OK_OPTION) {
           return;
        }

        for (Iterator iter = adList.iterator(); iter.hasNext();) {
            AD ad = (AD)iter.next();
            try {
                // The local active flag changes only after the configuration call succeeds. A
                // failure shows an error naming the domain, and the loop goes on.
                ADConfig.getInstance().activateAD(ad, active);

                ad.setActive(active);
            } catch (Exception ex) {
                ex.printStackTrace();
                String action = active? "Activate":"Deactivate";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), "Unable to " + action + " Admin Domain \"" + ad.getName() + "\"\n" + ex.getMessage(), "Error ", JOptionPane.ERROR_MESSAGE);
            }
        }

        // Rows are refreshed one at a time and then selected again. Each stored row is converted
        // with getViewIndex before being added to the selection, because the table may be sorted.
        if (selectedRows.length == 1) {
            int selectedRow = summaryTable.getSelectedRow();
            summaryTableModel.fireTableRowsUpdated(selectedRow, selectedRow);

            // Select the row again
            int viewIndex = summaryTable.getViewIndex(selectedRow);
            summaryTable.getSelectionModel().addSelectionInterval(viewIndex, viewIndex);
        } else {
            for (int idx = 0; idx < selectedRows.length; idx++) {
                int selectedRow = selectedRows[idx];
                summaryTableModel.fireTableRowsUpdated(selectedRow, selectedRow);
            }

            // Reselect the rows
            for (int idx = 0; idx < selectedRows.length; idx++) {
                int selectedRow = selectedRows[idx];
                int viewIndex = summaryTable.getViewIndex(selectedRow);
                summaryTable.getSelectionModel().addSelectionInterval(viewIndex, viewIndex);
            }

        }
    }

    private void handleViewDetailsAction() {
        int selectedRow = summaryTable.getSelectedRow();
        // With no selection, getSelectedRow gives a negative value and nothing happens.
        if (selectedRow < 0) {
            return;
        }
        AD ad = summaryTableModel.getAdminDomainAt(selectedRow);

        // Finds the domain's level-1 tree node by name, builds the path to the root, then scrolls
        // the tree to that node and selects it.
        ADTreeNode adNode = adTreeModel.getNode(1, ad.getName());
        TreeNode[] nodes = adTreeModel.getPathToRoot(adNode);
        TreePath path = new TreePath(nodes);
        adTree.scrollPathToVisible(path);
        adTree.setSelectionPath(path);
    }

    /**
     * The table this controller listens to, together with its model, which is reached through the
     * table's sorter and set once in the constructor.
     */
    private BSortedTable summaryTable;
    private ADSummaryTableModel summaryTableModel;
    /**
     * Set on the first addTableListener call and kept, so the context-menu listener is installed
     * only once.
     */
    private BTableListener listener = null;

} // end of ADSummaryController
