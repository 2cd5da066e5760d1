/*
 * Drives the action bar and commands for a single admin domain's details view. Buttons are shown,
 * hidden or enabled from the read-only flag, the domain's id and its active state. actionPerformed
 * routes each command to rename, delete, activate or deactivate, modify, or the alias-member
 * toggle. Each change is sent to the ADConfig singleton first; the in-memory domain and the tree
 * nodes reached through the inherited adTreeModel and adTree change only if that call returns
 * without an exception. The inherited actionBar must be set through setActionBar before update or
 * updateButtons run, since both use it directly.
 */
package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ADDetailsController extends BasicController
	{
    /**
     * Buttons hidden when the domain's id is 0: rename, delete, activate and deactivate. Modify
     * stays available for that domain.
     */
    private static final List AD0_EXCLUSION_LIST   = new ArrayList(); 
    /**
     * Buttons hidden in read-only mode: the id-0 list plus modify.
     */
    private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();

    static {
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_RENAME_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_DELETE_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
        
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_RENAME_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_MODIFY_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DELETE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
    }
	

	/**
	 * The domain this controller edits; rename and delete also use its name to find its node in
	 * the tree.
	 */
	private AD adminDomain;

    public ADDetailsController(AD ad)
    {
    	adminDomain = ad;
    }
    
    /**
     * Refreshes the buttons as soon as the bar is attached, so the bar reflects the domain's
     * current state and mode from the start.
     */
    public void setActionBar(BActionBarI actionBar)
    {
    	super.setActionBar(actionBar);
    	updateButtons();
    }

    /**
     * The id-0 list is applied after the read-only list, so a button in both lists ends with the
     * id-0 result. For example, with id 0 and not read-only, rename is first shown and then
     * hidden. In read-only mode the last call hides the whole bar anyway.
     */
    public void update(boolean readOnly)
    {
        setReadOnly(readOnly);
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        actionBar.setButtonVisible(AD0_EXCLUSION_LIST, adminDomain.getId() != 0);
        actionBar.setVisible(!isReadOnly());
    }
    
    /**
     * Errors from rename and delete are shown to the user in a dialog. Errors from modify are only
     * printed.
     */
    public void actionPerformed(ActionEvent e )
    {
        String command = e.getActionCommand();
        if ("Include Alias Members".equals(command) || "Exclude Alias Members".equals(command))
        {
        	// The single alias command toggles the expanded view each time, whichever of its two
        	// labels arrives.
        	boolean flag = ((ADDetailsView)view).getExpandedView();
        	((ADDetailsView)view).setExpandedView(!flag);
        }
        else if ( ADDetailsView.STR_RENAME_TEXT.equals(command) )
        {
            try {
                handleRenameAction();
            }catch(Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                              "Unable to rename Admin Domain.\n" + ex.getMessage(),
                                              "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if ( ADDetailsView.STR_DELETE_TEXT.equals(command) )
        {
            try {
                handleDeleteAction();
            }catch(Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                              "Unable to delete Admin Domain.\n" + ex.getMessage(),
                                              "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if ( ADSummaryView.STR_ACTIVATE_TEXT.equals(command) )
        {
            activate(true);
        }
        else if ( ADSummaryView.STR_DEACTIVATE_TEXT.equals(command) )
        {
            activate(false);
        }
        else if ( ADSummaryView.STR_MODIFY_TEXT.equals(command) )
        {
            try {
                handleModifyAction();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation before the change; the deactivate message adds a warning that the
     * operation fails if zone configuration exists. The local domain flag, the view and the
     * buttons are updated only after ADConfig.activateAD succeeds.
     */
    private void activate(boolean active)
    {
        String message = "<html>You are about to " + (active ? "activate" : "deactivate") + " the Admin Domain ";
        message += "<b>" + adminDomain.getName() + "</b>.<br><br>";
        if(!active)
        	message += "This operation will fail if zone configuration exists in the AD.<br><br>";
        message += "Do you want to continue?</html>";

        String action = active ? "Activate" : "Deactivate";
        String title  = action + " Admin Domain";

        int choice = JOptionPane.showConfirmDialog(getParentContainer(), message, title,
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);

        if(choice == JOptionPane.YES_OPTION)
        {
            try
            {
                ADConfig.getInstance().activateAD(adminDomain, active);
                adminDomain.setActive(active);
                view.updateValues();
                // Re-enables exactly one of activate and deactivate, based on the flag just set.
                updateButtons();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(),
                                              "Unable to " + action + " Admin Domain.\n" + ex.getMessage(),
                                              "Error ", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
	/**
	 * An id of -1 throws here, and actionPerformed reports the message in an error dialog. A
	 * read-only controller returns silently. A blank or duplicate name shows an error and calls
	 * this method again to reopen the dialog, so every rejected entry adds one call to the stack.
	 */
	private void handleRenameAction() throws Exception
	{
	    if(isReadOnly())
	    	return;
	    
        if(adminDomain.getId() == -1)
        {
           throw new Exception("Cannot rename an admin domain" +
                               " with auto-assigned ID.\n Please save or apply the changes before renaming.");
        }

	    String currentName = adminDomain.getName();
		String string = null;
		try {
			// get user input
		    ADRenameDialog dlg = new ADRenameDialog(mainPanel.getParentFrame(), currentName);
		    dlg.initialize();
		    dlg.setVisible(true);
        
		    // Cancel pressed
		    if(dlg.getClickedButtonId() != 1)
		    	return;
            
		    string = dlg.getNewName();
            
		    // Do nothing if user chose current name
            if(string.equals(currentName))
            	return;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return;
		}

		if(string != null)
		{
			// The name must not be empty
            if(string.trim().length() == 0)
            {
                String message = "Admin domain name cannot be empty. ";
                message += "Please enter a valid name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message,
                                              "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }
            
            boolean isValid = ADMainPanel.isValidRename(adminDomain, string);
            
            if(!isValid)
            {
                String message = "Admin domain already exists. ";
                message += "Please specify a different name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message,
                                              "Error", JOptionPane.ERROR_MESSAGE);
                handleRenameAction();
                return;
            }
            
            // The node is looked up by the old name, which must happen before the name is changed
            // below.
            ADTreeNode adNode =
                adTreeModel.getNode( 1, currentName );
            
            AD ad = (AD) adNode.getUserObject();
        	// If the backend rename throws, the method stops here and the tree and local domain
        	// keep the old name.
        	ADConfig.getInstance().renameAD(ad, string);
        	ad.setNameAutoAssigned(false);
        	ad.setName(string);
		    // The node is removed and reinserted under the admin-domain parent. If getADParentNode
		    // returns null, the node is left out of the tree.
		    adTreeModel.removeNode(adNode);
            ADTreeNode adParentNode = adTreeModel.getADParentNode();
            if(adParentNode != null)
                adTreeModel.insertNodeInto(adNode, adParentNode);

        	// Changes were successful, now change in memory
            adminDomain.setName(string);
            
            // Update the tree after successful rename
            TreeNode[] pathToRoot = adTreeModel.getPathToRoot(adNode);
        	adTree.setSelectionPath(new TreePath(pathToRoot));
		}
	}

	/**
	 * construct shows the progress bar and builds the dialog with the node already selected. If
	 * building fails, it hides the bar, shows the error and returns null. finished then hides the
	 * bar and opens the dialog only when construct returned a dialog.
	 */
	private void handleModifyAction() throws Exception
	{
	    try
	    {
        	SwingWorker worker = new SwingWorker()
        	{
        		public Object construct()
        		{
        	        try
        	        {
        	            showProgressBar(true);
        	            CreateAdminDomain dialog = new CreateAdminDomain(mainPanel.getParentFrame(), "Modify Admin Domain", adminDomain, mainPanel.getFabricTree());
        	            // Let the dialog select the node in the AD tree
        	            dialog.setADTree(adTree);
        	            dialog.selectNode(true);
        	            return dialog;
        	        }
        	        catch(Exception ex)
        	        {
        	            showProgressBar(false);
        	            JOptionPane.showMessageDialog(getParentContainer(), ex.getMessage(),
        	                                          "Error", JOptionPane.ERROR_MESSAGE);
        	            return null;
        	        }
        		}
        
        		public void finished()
        		{
        			showProgressBar(false);
        			if(get() != null)
        			{
        				CreateAdminDomain dialog = (CreateAdminDomain)get();
        				dialog.showDialog();
        			}
        		}
        	};
        	worker.start();
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	}

	/**
	 * Read-only mode returns silently. Deletion is only attempted after the user confirms.
	 */
	private void handleDeleteAction()
	{
	    if(isReadOnly()) 
	        return;
	    
        String message = "<html>You are about to delete the Admin Domain ";
        message += "<b>" + adminDomain.getName() + "</b>.<br><br>";
        message += "This operation will fail if zone configuration exists in the AD.<br><br>";
        message += "Do you want to continue?</html>";

        String title  = "Delete Admin Domain";

        int choice = JOptionPane.showConfirmDialog(getParentContainer(), message, title,
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);

        if(choice == JOptionPane.YES_OPTION)
        {
            try
            {
    	    	// The backend removal runs first, so if it throws, the tree node is kept.
    	    	ADConfig.getInstance().removeAdminDomain(adminDomain);
                ADTreeNode adNode =
                    adTreeModel.getNode( 1,
                                         adminDomain.getName() );
                // The parent is read before removeNode so the selection can move to it afterward.
                ADTreeNode parent = (ADTreeNode)adNode.getParent();
                adTreeModel.removeNode( adNode );
                
                // Update the tree after successful delete
                TreeNode[] pathToRoot = adTreeModel.getPathToRoot(parent);
                adTree.setSelectionPath(new TreePath(pathToRoot));
            }
            catch(Exception e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog( mainPanel.getParentFrame(),
                                               "Unable to delete Admin Domain \"" + adminDomain.getName() + "\".\n"
                                                        + e.getMessage(),
                                               "Error deleting Admin Domain",
                                               JOptionPane.ERROR_MESSAGE );
            }
        }
	}

    /**
     * Activate is enabled only while the domain is inactive, and deactivate only while it is
     * active. Visibility follows the same rules as update.
     */
    private void updateButtons()
    {
    	actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, !adminDomain.isActive());
    	actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, adminDomain.isActive());
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        actionBar.setButtonVisible(AD0_EXCLUSION_LIST, adminDomain.getId() != 0);
        actionBar.setVisible(!isReadOnly());
    }

}
