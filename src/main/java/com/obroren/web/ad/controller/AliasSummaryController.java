/*
 * Drives the alias summary table: row selection decides which action-bar buttons are enabled,
 * popup-trigger mouse events open the action bar's popup menu, and action commands are routed to
 * the create, modify, delete, rename and view-details handlers. Create and modify build a
 * CreateADAlias dialog inside a SwingWorker and show it from finished(), with the progress bar on
 * while it is built. Delete and view-details turn selected table rows into ADAlias objects through
 * the table model, then update ADConfig, the AD tree model and the tree selection. update,
 * valueChanged and the mouse handlers all dereference actionBar, which setActionBar hands to the
 * base class.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.dialog.MultipleSelectionDialog;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.view.AliasSummaryView;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AliasSummaryController extends BasicController {
    /**
     * Commands whose buttons are hidden in read-only mode; View Details is not listed, so it stays
     * visible when read-only.
     */
    private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
    
    static {
        READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_NEW_ALIAS_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_RENAME_ALIAS_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_DELETE_ALIAS_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(AliasSummaryView.STR_MODIFY_ALIAS_TEXT);
    }
    
    private BSortedTable summaryTable;
    private AliasSummaryTableModel summaryTableModel;
    
    /**
     * The model is taken from the table's sorter so that getAliasAt can be called with the table's
     * selected indices; the cast fails if the sorter wraps any other model type.
     */
    public AliasSummaryController(BSortedTable table) {
        summaryTable = table;
        summaryTableModel = (AliasSummaryTableModel) 
                        table.getTableSorter().getTableModel();
    }    
    
    /**
     * Nothing is selected when the bar is attached, so the selection-dependent buttons start
     * disabled until valueChanged sees a selection.
     */
    public void setActionBar(BActionBarI bar) {
        super.setActionBar(bar);
        enableButtons(false);        
    }

    public void update(boolean isReadOnly) {
        setReadOnly(isReadOnly);
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }
    
    /**
     * Popups are checked on both release and press because Swing platforms differ in which mouse
     * event reports isPopupTrigger.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            JPopupMenu popup = actionBar.getPopup();
            if (popup != null) {
                popup.show((JComponent) e.getSource(), e.getX(), e.getY());
            }
        }
    }
    
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            JPopupMenu popup = actionBar.getPopup();
            if (popup != null) {
                popup.show((JComponent) e.getSource(), e.getX(), e.getY());
            }
        }
    }
    
    /**
     * Create, delete and rename failures are shown in an error dialog; modify failures are only
     * printed, and view details has no handler for exceptions.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (AliasSummaryView.STR_NEW_ALIAS_TEXT.equals(command)) {
            try {
                handleCreateAction();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        ex.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        } else if (AliasSummaryView.STR_DELETE_ALIAS_TEXT.equals(command)) {
            try {
                handleDeleteAction();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        ex.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        } else if (AliasSummaryView.STR_RENAME_ALIAS_TEXT.equals(command)) {
            try {
                handleRenameAction();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        ex.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        } else if (AliasSummaryView.STR_VIEW_ALIAS_DETAILS_TEXT.equals(command)) {
            handleViewDetailsAction();
        } else if (AliasSummaryView.STR_MODIFY_ALIAS_TEXT.equals(command)) {
            try {
                handleModifyAction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With no rows, all four selection buttons are disabled; with one row they are enabled; with
     * several, only Delete is enabled, e.g. selecting three rows leaves Delete as the only active
     * button.
     */
    public void valueChanged(ListSelectionEvent e) {
        // If cell selection is enabled, both row and column change events
        // are fired
        if (e.getValueIsAdjusting()) {
            return;
        }
        
        // The cast assumes this listener is registered on the table's ListSelectionModel.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
            // no rows are selected
            enableButtons(false);
        } else {
            if (summaryTable.getSelectedRowCount() == 1)  {
                enableButtons(true);
            } else {
                enableButtons(false);
                actionBar.setButtonEnabled(AliasSummaryView.STR_DELETE_ALIAS_TEXT, true);
            }
        }
        // Visibility is reapplied after enabling so read-only mode still hides the excluded
        // buttons.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }  

    /**
     * New Alias is not touched here, so it stays enabled regardless of the selection.
     */
    void enableButtons(boolean enable) {
        actionBar.setButtonEnabled(AliasSummaryView.STR_VIEW_ALIAS_DETAILS_TEXT, enable);
        actionBar.setButtonEnabled(AliasSummaryView.STR_RENAME_ALIAS_TEXT, enable);
        actionBar.setButtonEnabled(AliasSummaryView.STR_MODIFY_ALIAS_TEXT, enable);
        actionBar.setButtonEnabled(AliasSummaryView.STR_DELETE_ALIAS_TEXT, enable);
    }

    private void handleCreateAction() throws Exception {
        final SwingWorker worker;
        
        try {
            
            worker = new SwingWorker() {
                // Returns the built dialog, or null if construction fails, so finished() knows
                // whether to show anything.
                public Object construct() {
                    CreateADAlias dlg = null;
                    
                    try {
                        showProgressBar(true);
                        dlg = new CreateADAlias(
                                mainPanel.getParentFrame(),
                                "Create Alias",
                                mainPanel.getFabricTree());
                        dlg.setADTree(adTree);
                        return dlg;
                    } catch(Exception ex) {
                        ex.printStackTrace();
                        // The bar is also hidden here so it does not stay on while the error
                        // dialog is open.
                        showProgressBar(false);
                        
                        JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                ex.getMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    
                    return null;
                }

                @Override
                public void finished() {
                    CreateADAlias dlg;
                    
                    showProgressBar(false);

                    // A null result means construction failed and the error was already reported,
                    // so no dialog is shown.
                    if (get() != null) {
                        dlg = (CreateADAlias) get();
                        dlg.setVisible(true);
                        // Runs only after setVisible returns, so the table is refreshed after the
                        // dialog has been shown.
                        summaryTableModel.fireTableDataChanged();
                    }
                }
            };
            worker.start();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    private void handleModifyAction() throws Exception {
        final SwingWorker worker;
        
        try {
            
            worker = new SwingWorker() {
                public Object construct() {
                    CreateADAlias dlg = null;
                    
                    try {
                        showProgressBar(true);
                        // Modify is enabled only when exactly one row is selected, so
                        // getSelectedRow returns that row.
                        int index = summaryTable.getSelectedRow();
                        ADAlias alias = summaryTableModel.getAliasAt(index);
                        dlg = new CreateADAlias(
                                mainPanel.getParentFrame(),
                                "Modify Alias",
                                alias,
                                mainPanel.getFabricTree());
                        dlg.setADTree(adTree);
                        return dlg;
                    } catch(Exception ex) {
                        // Unlike create, the stack trace is not printed; only the error dialog
                        // reports the failure.
                        showProgressBar(false);
                        
                        JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                ex.getMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    
                    return null;
                }

                @Override
                public void finished() {
                    CreateADAlias dlg;
                    
                    showProgressBar(false);

                    if (get() != null) {
                        dlg = (CreateADAlias) get();
                        dlg.setVisible(true);
                    }
                }
            };
            worker.start();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }    
    
    /**
     * Offers every selected alias in a multi-selection dialog and deletes only those the user
     * keeps checked and confirms with button id 1; e.g. selecting three rows and unchecking one
     * deletes two aliases, with two table refreshes.
     */
    private void handleDeleteAction() throws Exception {
        int[] rows = summaryTable.getSelectedRows();
        List aliasList = new ArrayList();
        ADAlias alias = null;
        
        for (int i = 0; i < rows.length; i++) {
            alias = summaryTableModel.getAliasAt(rows[i]);
            aliasList.add(alias);
        }
        
        // Without a selection no dialog is shown and nothing is deleted.
        if (rows.length > 0) {
        	try {
        		MultipleSelectionDialog dlg = new MultipleSelectionDialog(mainPanel.getParentFrame(),
        		        true, "Delete Admin Domain Aliases", false, aliasList, 
        				"Select Admin Domains Aliases to delete:");
            	dlg.setVisible(true);
            	// Delete only the aliases the user selected in the dialog
                if (dlg.getClickedButtonId() == 1) {
            	    List listToDelete = dlg.getSelectedList();
            	    Iterator iter = listToDelete.iterator();
            	    
            	    while (iter.hasNext()) {
            	    	alias = (ADAlias) iter.next();
            	    	
                        // update the AD tree model
            	    	ADTreeNode aliasNode = adTreeModel.getNode(3, alias.getName());
                        // The tree node is found by passing 3 and the alias name, and it is
                        // removed from the tree before the alias is removed from ADConfig.
                        adTreeModel.removeNode(aliasNode);
                    	System.out.println("Before Aliases>>"+ADConfig.getInstance().getAliases());
                        ADConfig.getInstance().removeADAlias(alias);
                        System.out.println("After Aliases>>"+ADConfig.getInstance().getAliases());
                        // Refreshes the table after each alias so the rows match ADConfig as it
                        // shrinks.
                        summaryTableModel.fireTableDataChanged();
            	    }
                }
        	} catch (Exception e) {
        		// Errors from the dialog or from deletion are printed here and never reach the
        		// error dialog in actionPerformed.
        		e.printStackTrace();
        	}
        }
    }

    private void handleRenameAction() throws Exception {
    }
    
    /**
     * Selects the tree node of the single selected alias, scrolling first so the selected path is
     * on screen; View Details is enabled only when exactly one row is selected.
     */
    private void handleViewDetailsAction() {
        int index = summaryTable.getSelectedRow();
        ADAlias alias = summaryTableModel.getAliasAt(index);
        
        // Update the tree selection and scroll the selection path to visible
        ADTreeNode aliasNode = adTreeModel.getNode(3, alias.getName());
        TreeNode[] nodeList = adTreeModel.getPathToRoot(aliasNode);
        TreePath path = new TreePath(nodeList);
        adTree.scrollPathToVisible(path);
        adTree.setSelectionPath(path);
    }
    
}
