package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.CreateADAlias;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.AliasDetailsView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller for the AliasDetailsView
 */
public class AliasDetailsController extends BasicController {
    /**
     * Action commands whose buttons are hidden while the controller is read-only, and shown again
     * otherwise.
     */
    private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
    static {
        READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_RENAME_ALIAS_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_DELETE_ALIAS_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(AliasDetailsView.STR_MODIFY_ALIAS_TEXT);
    }
    
    private ADAlias alias;
    
    /**
     * Constructor
     * 
     * @param alias Selected Alias ADAlias object
     */
    public AliasDetailsController(ADAlias alias) {
        this.alias = alias;
    }

    /**
     * Basic set up of the action bar
     */
    public void setActionBar(BActionBarI actionBar) {
        super.setActionBar(actionBar);
    }

    /**
     * Updates the state of the controller (and the action bar) with 
     * respect to the permission level for the controlled features.
     * 
     * @param isReadOnly boolean indicator for the the permission level
     */
    public void update(boolean isReadOnly) {
        setReadOnly(isReadOnly);
        // Visibility is the inverse of the read-only flag, so in read-only mode rename, delete and
        // modify are hidden, not just disabled.
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
    }
    
    /**
     * Process the performed action
     * 
     * @param e ActionEvent containing the action details.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (AliasDetailsView.STR_MODIFY_ALIAS_TEXT.equals(command)) {
            handleModifyAction();
        } else if (AliasDetailsView.STR_DELETE_ALIAS_TEXT.equals(command)) {
            // Any failure during deletion, including in the tree update, ends up in this error
            // dialog.
            try {
                handleDeleteAction();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                        ex.getMessage(), "Error",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }    

    /**
     * Creates a new Modify Alias dialog for the alias in a background
     * worker and shows it once it is built.
     */
    private void handleModifyAction() {
        final SwingWorker worker;
        
        try {
            
            // The dialog is built in the worker and shown in finished(); construct() returns null
            // on failure so nothing is shown.
            worker = new SwingWorker() {
                public Object construct() {
                    CreateADAlias dlg = null;
                    
                    try {
                        showProgressBar(true);
                        dlg = new CreateADAlias(
                                mainPanel.getParentFrame(),
                                "Modify Alias",
                                alias,
                                mainPanel.getFabricTree());
                        dlg.setADTree(adTree);
                        return dlg;
                    } catch(Exception ex) {
                        ex.printStackTrace();
                        // The progress bar is also hidden in finished(), so it is cleared on both
                        // the success and failure paths.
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

                    // A null result means construction failed and the error dialog has already
                    // been shown.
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
     * Prompts user with a confirmation dialog result of delete, on
     * which selected alias is removed from the ADConfig, which reflects 
     * on the UI.
     * 
     * @throws Exception
     */
    private void handleDeleteAction() throws Exception {
        String message = "<html>You are about to delete the alias ";
        message += "<b>" + alias.getName() + "</b>\n\n";
        List adList = alias.getReferringADs();
        // A null list is treated the same as an empty one, and the Admin Domain section is then
        // left out of the prompt.
        if ((adList != null) && (adList.size() != 0)) {
            message += "This alias is associated with the following " 
                                            + "Admin Domains:" + "<br>";
            Iterator iter = adList.iterator();
            while (iter.hasNext()) {
                AD ad = (AD) iter.next();
                message += ad.getDisplayName() + "<br>";
            }
            message += "<br>";
        }
        message += "Do you want to continue?";
        String title = "Delete Admin Domain Alias";
        int option = JOptionPane.showConfirmDialog(
                mainPanel.getParentFrame(),
                message,                
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        // Any answer other than Yes, including closing the dialog, leaves the configuration and
        // the tree untouched.
        if (option == JOptionPane.YES_OPTION) {
        	System.out.println("Before Aliases>>"+ADConfig.getInstance().getAliases());
            ADConfig.getInstance().removeADAlias(alias);
            
            System.out.println("After Aliases>>"+ADConfig.getInstance().getAliases());
            
            // update the AD tree model
            ADTreeNode aliasNode = adTreeModel.getNode(3, alias.getName());
            // The parent is read before the node is removed, because selection moves to it
            // afterwards.
            ADTreeNode parentNode = (ADTreeNode) aliasNode.getParent();
            adTreeModel.removeNode(aliasNode);
            // Set the selected path to the parent node
            TreeNode[] nodeList = adTreeModel.getPathToRoot(parentNode);
            // Selecting the parent moves the selection off the deleted alias.
            adTree.setSelectionPath(new TreePath(nodeList));
        }        
    }
}
