/*
 * Swing panel for the DCC step of the ACL wizard: it shows the working DCC policy set from
 * ACLWizardModel as a tree, with Create, Modify and Delete buttons and a lock-down check box.
 * loadData rebuilds the tree model from that working set. Create and Modify open a
 * DCCPolicyConfigurationDialog that is handed this panel, and the public addDCCPolicyNode puts a
 * finished node into both the tree and the working set. The selectedNode field carries the node
 * picked by Modify over to addDCCPolicyNode. Delete removes nodes from the tree and their user
 * objects from the set. The check box turns lock-down on only when no DCC policies exist yet, and
 * then disables all editing controls.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.web.admin.acl.events.DCCTreeSlectionListener;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.common.gui.BPanelCreator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class will be the panel that will hold the dcc tree and buttons to handle dcc policies
 * 
 */
public class DCCConfigurationPanel extends JPanel {

	/**
	 * Despite its name, this holds the titled panel that BPanelCreator builds around the policy
	 * tree; it is created once, on first use.
	 */
	private JPanel tableScrollPane = null;

	private JPanel buttonPanel = null;

	private JButton createBtn = null;

	private JButton modifyBtn = null;

	private JButton deleteButton = null;

	private JCheckBox createDCCPolicyCheckBox = null;

	private JLabel createLbl = null;

	/**
	 * The root node stays hidden, so each top-level row is a child of the root; loadData replaces
	 * the model each time it runs.
	 */
	private BTree dccDefinedTree = null;

	/**
	 * Passed unchanged to each DCCPolicyConfigurationDialog opened by Create or Modify.
	 */
	private WizardDlg wizarddlg = null;

	/** Holds value of the selected node for modify option **/
	private DefaultMutableTreeNode selectedNode = null;

	
	/**
	 * Constructor for the dcc configuration panel
	 * 
	 * @param wizarddlg
	 */
	public DCCConfigurationPanel(WizardDlg wizarddlg) {
		this.wizarddlg = wizarddlg;
		// initialize creates every child component through the lazy getters, so dccDefinedTree and
		// the buttons are non-null before any listener can fire.
		initialize();
	}

	private void initialize() {

		// Grid: row 0 holds the check box in column 0 and the label across columns 1-2; row 1
		// holds the tree panel across columns 0-1 and the button column in column 2. Only the tree
		// has a weighty of 1, so it takes all extra height.
		GridBagConstraints tableScrollPaneConstraints = new GridBagConstraints();
		tableScrollPaneConstraints.fill = GridBagConstraints.BOTH;
		tableScrollPaneConstraints.gridwidth = 2;
		tableScrollPaneConstraints.gridx = 0;
		tableScrollPaneConstraints.gridy = 1;
		tableScrollPaneConstraints.ipadx = 324;
		tableScrollPaneConstraints.ipady = 131;
		tableScrollPaneConstraints.weightx = 1.0;
		tableScrollPaneConstraints.weighty = 1.0;
		tableScrollPaneConstraints.anchor = GridBagConstraints.NORTHWEST;
		tableScrollPaneConstraints.insets = new java.awt.Insets(10, 10, 5, 5);

		// With no weight, the button column keeps its preferred size plus ipadx/ipady padding,
		// pinned to the top-right of its cell.
		GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.insets = new java.awt.Insets(25, 6, 29, 5);
		buttonPanelConstraints.gridy = 1;
		buttonPanelConstraints.ipadx = 20;
		buttonPanelConstraints.ipady = 10;
		buttonPanelConstraints.anchor = GridBagConstraints.NORTHEAST;
		buttonPanelConstraints.gridx = 2;

		GridBagConstraints createDCCCheckBoxConstraints = new GridBagConstraints();
		createDCCCheckBoxConstraints.insets = new java.awt.Insets(5, 10, 5, 5);
		createDCCCheckBoxConstraints.gridy = 0;
		createDCCCheckBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
		createDCCCheckBoxConstraints.gridx = 0;

		GridBagConstraints createLblConstraints = new GridBagConstraints();
		createLblConstraints.insets = new java.awt.Insets(7, 5, 5, 5);
		createLblConstraints.gridx = 1;
		createLblConstraints.gridy = 0;
		createLblConstraints.ipadx = 19;
		createLblConstraints.anchor = GridBagConstraints.CENTER;
		// weightx 1 with horizontal fill stretches the label across its two columns, so the HTML
		// text wraps to that width.
		createLblConstraints.weightx = 1.0D;
		createLblConstraints.fill = GridBagConstraints.HORIZONTAL;
		createLblConstraints.gridwidth = 2;
		createLbl = new JLabel();

		// The leading <HTML> makes JLabel render the text as HTML, which lets the long description
		// wrap over several lines.
		createLbl
				.setText("<HTML>" 
						+ "This will create a unique policy for "
						+ " each port in the fabric locking it down to the device connected or " 
						+ "creating an empty policy to disallow any device to be connected to it. This " 
						+ "can be done only when there are no other DCC policies defined on the switch.");

		// The GridBagLayout has to be in place before the add calls, because the constraints
		// objects only apply under that layout.
		this.setLayout(new GridBagLayout());
		this.setSize(486, 245);
		this.add(getTableScrollPane(), tableScrollPaneConstraints);
		this.add(getButtonPanel(), buttonPanelConstraints);
		this.add(getCreateDCCPolicyCheckBox(), createDCCCheckBoxConstraints);
		this.add(createLbl, createLblConstraints);
	}

	/**
	 * This method initializes tableScrollPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTableScrollPane() {
		
		// Called once from initialize, so the tree and its listener are built exactly once.
		if (tableScrollPane == null) {
			tableScrollPane = BPanelCreator.createTreePanel
						("Defined Policy Set", getDccDefinedTree());
		}
		return tableScrollPane;
	}
	
	/**
	 * This method initializes dccDefinedTree
	 * 
	 * @return com.obroren.common.ui.tree.BTree
	 */
	private BTree getDccDefinedTree() {
		if (dccDefinedTree == null) {
			dccDefinedTree = new BTree();
			dccDefinedTree.setRootVisible(false);
			// The listener gets the same three button instances that getButtonPanel later adds;
			// the lazy getters return the existing objects and create no new ones.
			dccDefinedTree.addTreeSelectionListener(new DCCTreeSlectionListener(getCreateBtn(),
					getModifyBtn(), getDeleteButton()));
			
			// The renderer picks the icon and label text from each node's user object type.
			dccDefinedTree.setCellRenderer(new DCCFabricTreeCellRenderer()); 
		}
		
		return dccDefinedTree;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			GridLayout gridLayout = new GridLayout();
			// 3 rows by 1 column stacks Create, Modify and Delete top to bottom with a 5-pixel
			// gap.
			gridLayout.setRows(3);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			buttonPanel = new JPanel();
			
			buttonPanel.setLayout(gridLayout);
			buttonPanel.add(getCreateBtn(), null);
			buttonPanel.add(getModifyBtn(), null);
			buttonPanel.add(getDeleteButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes createBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCreateBtn() {
		if (createBtn == null) {
			createBtn = new JButton();
			createBtn.setText("Create");
			createBtn.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// A null node marks a create. selectedNode is cleared, so addDCCPolicyNode
					// inserts without removing anything.
					selectedNode = null;
					DCCPolicyConfigurationDialog dlg = new DCCPolicyConfigurationDialog(
							DCCConfigurationPanel.this, wizarddlg, null);

					dlg.setSize(700, 600);
					dlg.setResizable(false);
					dlg.setVisible(true);

				}
			});
		}
		return createBtn;
	}

	/**
	 * This method initializes modifyBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getModifyBtn() {
		if (modifyBtn == null) {
			modifyBtn = new JButton();
			modifyBtn.setText("Modify");
			// Modify starts disabled, as Delete does below; setLockDownEnabled(false) puts the
			// buttons back into this same state.
			modifyBtn.setEnabled(false);
			modifyBtn.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// If several rows are selected, getSelectionPath returns only the first path,
					// so only that policy is edited.
					TreePath path = dccDefinedTree.getSelectionPath();
					// Get the selected node from the table.
					selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
					// The selected row's user object is read as a DCCPolicyImpl, so Modify works
					// on policy rows.
					DCCPolicyImpl policy = (DCCPolicyImpl) selectedNode.getUserObject();
					// Generate the tree node corresponding to the DCCPolicy by cloning the same.
					try {
						// The dialog edits a node built from a clone, not the node in the tree.
						// The tree and the working set change only when addDCCPolicyNode replaces
						// the old node.
						DefaultMutableTreeNode cloneNode = 
							ACLTreeGenerator.createTreeNode ((DCCPolicy) policy.clone());
						
						DCCPolicyConfigurationDialog dlg = new DCCPolicyConfigurationDialog(
								DCCConfigurationPanel.this, wizarddlg, cloneNode);
						dlg.setSize(700, 600);
						dlg.setResizable(false);
						dlg.setVisible(true);
						
					} catch (Exception te) {
						te.printStackTrace();
					}
				}
			});
		}
		return modifyBtn;
	}

	/**
	 * This method initializes deleteButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setText("Delete");
			deleteButton.setEnabled(false);
			deleteButton.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Unlike Modify, Delete handles every selected path.
					TreePath [] paths = dccDefinedTree.getSelectionPaths();
					
					DefaultTreeModel model = (DefaultTreeModel)dccDefinedTree.getModel();
					
					for (int i = 0; i < paths.length; i++) {
						
						DefaultMutableTreeNode node = 
							(DefaultMutableTreeNode) paths[i].getLastPathComponent();
						// The node leaves the tree first; then its user object is removed from the
						// working set, which only works if that object matches an element of the
						// collection.
						model.removeNodeFromParent(node);
						
						// Remove the user object from the working definition set
						ACLWizardModel instance = ACLWizardModel.getInstance();
				        Collection dcc = instance.getWorkingDCCPolicySet();
				        dcc.remove(node.getUserObject());
				       
					}
				}
			});
		}
		return deleteButton;
	}

	/**
	 * This method initializes createDCCPolicyCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCreateDCCPolicyCheckBox() {
		if (createDCCPolicyCheckBox == null) {
			createDCCPolicyCheckBox = new JCheckBox();
			createDCCPolicyCheckBox.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Calling setSelected(false) further down fires this listener again with
					// false. That call runs the unlock branch, which clears the flag and
					// re-enables Create.
					boolean checkBoxSelected = createDCCPolicyCheckBox.isSelected();
					checkLockedDown(checkBoxSelected);
				}

				// Lock-down is allowed only when the switch's DCC policy set is empty and the tree
				// has no rows under its root.
				private void checkLockedDown(boolean checkBoxSelected) {
					if (checkBoxSelected) {
						DefaultTreeModel model = (DefaultTreeModel)dccDefinedTree.getModel();
						DefaultMutableTreeNode rootNode = 
							(DefaultMutableTreeNode) model.getRoot();
						                                     
						// For example, if the switch already holds one DCC policy, the error is
						// shown, the flag is set to false and the box is unchecked.
						if (ACLWizardModel.getInstance().getDCCPolicySet().size() != 0) {
							JOptionPane.showMessageDialog(DCCConfigurationPanel.this,
									"DCC Policy(s) already exists in the Switch database. Delete the existing Policy(s) from the Switch Database and\r\n"
											+ "Relaunch the Wizard to perform the operation.",
									"DCC Configuration Panel", JOptionPane.ERROR_MESSAGE);
							ACLWizardModel.getInstance().setDccLockedDown(false);
							createDCCPolicyCheckBox.setSelected(false);
						} else if (ACLWizardModel.getInstance().getDCCPolicySet().size() == 0
								&& rootNode.getChildCount() != 0) {
							// Reached when the switch has no policies but this wizard session has
							// already created some, for example two rows under the root.
							JOptionPane.showMessageDialog(DCCConfigurationPanel.this,
									"New DCC Policy(s) created, Delete the newly created Policy(s) and try again.",
									"DCC Configuration Panel", JOptionPane.ERROR_MESSAGE);
							ACLWizardModel.getInstance().setDccLockedDown(false);
							createDCCPolicyCheckBox.setSelected(false);
						} else {

							// Both sets are empty, so lock-down is recorded and the tree and all
							// buttons are disabled.
							ACLWizardModel.getInstance().setDccLockedDown(checkBoxSelected);
							setLockDownEnabled(checkBoxSelected);
						}
					} else {
						// Unchecking always clears lock-down and re-enables Create and the tree.
						ACLWizardModel.getInstance().setDccLockedDown(false);
						setLockDownEnabled(checkBoxSelected);
					}
				}
			});
		}
		return createDCCPolicyCheckBox;

	}

	/**
	 * The path comes from the model's getPathToRoot, so the node must already be in that model.
	 * Setting the selection also notifies the tree's selection listener.
	 */
	private void scrollToVisible(final BTree tree, final DefaultMutableTreeNode node) {

		BSortedTreeModel model = (BSortedTreeModel)tree.getModel();
        TreeNode [] nodes = model.getPathToRoot(node);
	    TreePath path = new TreePath(nodes);
	    tree.scrollPathToVisible(path);
	    tree.setSelectionPath(path);
	}
	
	/**
	 * This method is used by the dialog to add the dcc node.
	 * This also modifies the underlying definition set of policies
	 *  
	 * @param node
	 */
	public void addDCCPolicyNode (DefaultMutableTreeNode node) {
		
		// The cast needs a BSortedTreeModel; its two-argument insertNodeInto takes no index.
		final BSortedTreeModel  model = (BSortedTreeModel )dccDefinedTree.getModel();
		
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) model.getRoot();
		// if the operation is modify, then remove the previous node and add the new one.
		if (selectedNode != null) {
			// For a modify, the old row is removed before the new one is inserted, so the policy
			// appears only once.
			model.removeNodeFromParent(selectedNode);
		}
		
		model.insertNodeInto(node, parentNode);
		
		// Make the new node as visible
		scrollToVisible(dccDefinedTree, node);
		
		// retrive the policy associated with the tree node 
		DCCPolicy policy = ACLTreeGenerator.getPolicy(node);
		
		// Add the policy to the definition set
		ACLWizardModel instance = ACLWizardModel.getInstance();
        // This is the same collection that loadData renders and that Delete removes from.
        Collection  dccPolicies = instance.getWorkingDCCPolicySet();
        // If it is modify, remove the old policy
        if (selectedNode != null) {
        	// Get the policy from the previous node
        	DCCPolicy oldPolicy = 
        		(DCCPolicy) selectedNode.getUserObject();
        	
        	// set the user object for the current node and remove the old policy from the list
        	node.setUserObject(policy);
        	// For a modify, the old policy taken from the removed node leaves the set before the
        	// new one is added below; for a create, the policy is only added.
        	dccPolicies.remove(oldPolicy);
        }
        
        dccPolicies.add(policy);
		// Cleared so the next call counts as a create unless Modify sets the field again.
		selectedNode = null; 
        
	}

	/**
	 * Sets whether locked down or not
	 * 
	 * @param enabled
	 *            boolean value
	 */

	public void setLockDownEnabled(boolean enabled) {
		
		// The selection is cleared first, so no row stays selected. In both branches Modify and
		// Delete end up disabled.
		getDccDefinedTree().setSelectionPath(null);
		if (enabled) {
			getCreateBtn().setEnabled(false);
			getModifyBtn().setEnabled(false);
			getDeleteButton().setEnabled(false);
			getDccDefinedTree().setEnabled(false);
		} else {
			getCreateBtn().setEnabled(true);
			getModifyBtn().setEnabled(false);
			getDeleteButton().setEnabled(false);
			getDccDefinedTree().setEnabled(true);
		}
		// Also writes the flag to ACLWizardModel, so the model always matches the state of the
		// controls.
		ACLWizardModel.getInstance().setDccLockedDown(enabled);
	}

	/**
	 * Each call replaces the tree's whole model with a fresh one built from the working set, which
	 * drops any current selection and expansion.
	 */
	public void loadData() {
		
		ACLWizardModel instance = ACLWizardModel.getInstance();
		// create the tree model and set it to the dccDefinedTree
		dccDefinedTree.setModel(ACLTreeGenerator.createTreeNode
				(instance.getWorkingDCCPolicySet(), 0));
	}
}
