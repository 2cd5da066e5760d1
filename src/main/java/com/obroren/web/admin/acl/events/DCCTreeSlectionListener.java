/*
 * Keeps a policy list tree's selection at policy level and sets the create, modify and delete
 * buttons to match. Every selected path is cut back to its first two elements, the root and a
 * policy, before the buttons are set. One selected policy allows modify and delete, several allow
 * only delete. With no selection, create is enabled and the other two are disabled.
 */
package com.obroren.web.admin.acl.events;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DCCTreeSlectionListener implements TreeSelectionListener {
	private JButton createBtn = null;
	private JButton modifyBtn = null;
	private JButton deleteButton = null;
	/**
	 * Constructor
	 */
	public DCCTreeSlectionListener(JButton createBtn, JButton modifyBtn, JButton deleteButton) {
		this.createBtn = createBtn;
		this.deleteButton = deleteButton;
		this.modifyBtn = modifyBtn;
		
	}
	

	/**
   * Called whenever the value of the selection changes.
   * @param e the event that characterizes the change.
   */
	public void valueChanged(TreeSelectionEvent e) {
		JTree selectedTree = (JTree) e.getSource();
		TreePath[] paths = selectedTree.getSelectionPaths();

		if(paths != null) {
			// Example: a selected path [DummyRoot, policy, Devices, device] becomes [DummyRoot,
			// policy], so clicking inside a policy selects the policy itself.
			TreePath[] newPaths =  getPolicyPath(paths); 
			// Setting the selection fires this listener again. On that pass the paths already have
			// two elements, so trimming leaves them unchanged.
			selectedTree.setSelectionPaths(newPaths);
			
			// The count is read after trimming, so two devices clicked under the same policy are
			// counted as the selection model holds them, not as the raw clicks.
			if(selectedTree.getSelectionCount() == 1) {
		  	modifyBtn.setEnabled(true);
		  	deleteButton.setEnabled(true);
			}
			else if(selectedTree.getSelectionCount() >1) {
		  	modifyBtn.setEnabled(false);
		  	deleteButton.setEnabled(true);
			}
			else {
		  	modifyBtn.setEnabled(false);	
		  	deleteButton.setEnabled(false);
		  	createBtn.setEnabled(true);
			}
		}
		else {
	  	modifyBtn.setEnabled(false);
	  	deleteButton.setEnabled(false);
	  	createBtn.setEnabled(true);
		}
	}

	
	// Cuts each selected path down to its root and policy node
	private TreePath[] getPolicyPath(TreePath[] paths) {
		TreePath[] newPaths = new TreePath[paths.length];
		for (int i = 0; i < paths.length; i++) {
			
			Object[] pathdata1 = new Object[2];
			
			// Assumes each selected path has at least two elements, the root and a policy node.
			pathdata1[0] = paths[i].getPath()[0];
			pathdata1[1] = paths[i].getPath()[1];
			
			newPaths[i] = new TreePath(pathdata1);
		}
		return newPaths;
		
	}
	
	
}
