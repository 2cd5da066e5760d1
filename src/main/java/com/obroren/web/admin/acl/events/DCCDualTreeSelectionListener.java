/*
 * Keeps the add and remove buttons of a two-tree policy dialog in step with the current selection.
 * Selecting in the left tree clears the right tree's selection and enables adding for Slot, Port
 * or WWN nodes. Adding is disabled again if any selected left path is already in the policy, which
 * the listener asks the owning dialog through its isDeviceMember, isDeviceCollectionPresent,
 * isPortPresent and isSlotPresent methods. Selecting in the right tree clears the left selection
 * and enables removing, except on the Switches or Devices collection nodes. Both buttons start
 * disabled on every event.
 */
package com.obroren.web.admin.acl.events;

import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.admin.acl.ACLConstants;
import com.obroren.web.admin.acl.wizard.DCCPolicyConfigurationDialog;
import com.obroren.web.zoning.fabric.WWN;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DCCDualTreeSelectionListener 
			implements TreeSelectionListener {

	private JButton addDeviceSwitchBtn = null;
	private JButton addWWNBtn = null;
	private JButton removeBtn = null;
	private BTree leftTree = null;
	private BTree rightTree = null;
	/**
	 * Owning dialog, asked whether a left-tree item is already a member of the policy being
	 * edited.
	 */
	private DCCPolicyConfigurationDialog parent = null;
	/**
	 * Constructor
	 */
	public DCCDualTreeSelectionListener(	DCCPolicyConfigurationDialog parent,
																				JButton addDeviceSwitchBtn,
																				JButton addWWNBtn,
																				JButton removeBtn,
																				BTree leftTree,
																				BTree rightTree) {
		this.addDeviceSwitchBtn = addDeviceSwitchBtn;
		this.addWWNBtn = addWWNBtn;
		this.removeBtn = removeBtn;
		this.leftTree = leftTree;
		this.rightTree = rightTree;
		this.parent = parent;
	}

  /**
   * Called whenever the value of the selection changes.
   * @param e the event that characterizes the change.
   */
	public void valueChanged(TreeSelectionEvent e) {
		JTree selectedTree = (JTree) e.getSource();
		TreePath[] paths = selectedTree.getSelectionPaths();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedTree.getLastSelectedPathComponent();
		DefaultMutableTreeNode selectednode;
		TreePath []p;
		// Both buttons are disabled before anything else, so an empty selection (node is null)
		// returns with nothing enabled.
		enableAllButtons(false);
	  if (node == null) {
	    return;
	  }
	  Object userObject = node.getUserObject();

		
	  if(selectedTree == leftTree) {
	  	// Clearing the other tree fires this listener again for that tree. That nested call finds
	  	// no selected node, disables both buttons and returns, so buttons must be enabled only
	  	// after this clear.
	  	rightTree.setSelectionPath(null);

	  	boolean inRightTree = false;
	  	p = leftTree.getSelectionModel().getSelectionPaths();	  	
	  	// Each selected path is checked in turn, and the loop stops at the first one the dialog
	  	// reports as present.
	  	int i=0;
	  	
	  	if(p != null) {
		  	for(i=0;i<p.length;i++) {
		  		
			  	selectednode = (DefaultMutableTreeNode)p[i].getLastPathComponent();	  	
			  	
			  	Object leftuserObject = selectednode.getUserObject();
			  	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectednode.getParent();
					Object parentObject = parentNode.getUserObject();
			  	
			  	// A WWN node whose parent is also a WWN is a single device; its WWN string is
			  	// looked up directly with isDeviceMember.
			  	if((leftuserObject instanceof WWN) && (parentObject instanceof WWN)) {
			  		String text = ((WWN)leftuserObject).getWWN();

			  		if(this.parent.isDeviceMember(text)) {
			  			inRightTree = true;
			  			break;
			  		}  
			  	}
			  	
					// A WWN node under a non-WWN parent is checked by its whole path through
					// isDeviceCollectionPresent.
					if((leftuserObject instanceof WWN) && (!(parentObject instanceof WWN))) {		
						if(this.parent.isDeviceCollectionPresent(p[i])) {
			  			inRightTree = true;
			  			break;
						}					  					
					}		

					if((leftuserObject instanceof Port)) {
						
						if(this.parent.isPortPresent(p[i])) {
		  			inRightTree = true;
		  			break;
						}							
					}					

			  	if((leftuserObject instanceof Slot)) {
						if(this.parent.isSlotPresent(p[i])) {
		  			inRightTree = true;
		  			break;
						}										  	
				  	
			  	}
			  	
		  	}
	  	}
	  		  	
	  	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
	  	
			if((userObject instanceof Slot) ) {
				enableLeftToRight(true);
			}
			
			if((userObject instanceof Port) ) {
				enableLeftToRight(true);
			}
			
			if((userObject instanceof WWN)){
				enableLeftToRight(true);
			}
			
			// Even if the last-clicked node is addable, one already-present item in a
			// multi-selection is enough to block adding.
			if(inRightTree) {
				addDeviceSwitchBtn.setEnabled(false);
			}
	  }
	  else {
	  	leftTree.setSelectionPath(null);

	  	String userObjectString = userObject.toString();
	  	// For the right tree, a label of exactly "Switches", or one starting with "Devices" such
	  	// as "Devices (3)", leaves both buttons disabled. Any other node enables remove and
	  	// disables add.
	  	if(userObjectString.equals(ACLConstants.SWITCH_NODE) ||
					 userObjectString.startsWith(ACLConstants.DEVICES_NODE)) {
	  	}else {
	  		enableLeftToRight(false);
	  	}
	  }
		// Re-applies the selection captured at entry to the tree that raised the event.
		selectedTree.setSelectionPaths(paths);
	}

  /**
   * Enables or disables both the add and the remove button.
   * @param enable true to enable the buttons.
   */
	private void enableAllButtons(boolean enable) {
		addDeviceSwitchBtn.setEnabled(enable);
		removeBtn.setEnabled(enable);
	}	

	/**
   * Enables the add button and disables the remove button, or the reverse.
   * @param enable true to enable adding, false to enable removing.
   */
	private void enableLeftToRight(boolean enable) {
		addDeviceSwitchBtn.setEnabled(enable);
		removeBtn.setEnabled(!enable);
		
	}
}
