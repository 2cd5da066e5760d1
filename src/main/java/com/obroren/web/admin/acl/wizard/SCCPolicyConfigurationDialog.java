/*
 * Presents a modal two-tree editor for the members of the working SCC policy. The left tree lists
 * switches from ACLFabric, and the right tree starts from the working policy's members after they
 * pass the fabric's filter. Buttons move switches between the trees or add one by a typed WWN.
 * Every Swing part is built lazily by its getter, and initialize creates the whole set through
 * getJContentPane. One selection listener class keeps only one tree selected at a time and enables
 * Add Switch or Remove to match, while only Ok writes the right tree's entries into the
 * ACLWizardModel working policy and notifies the parent panel.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This Dialog lets you Enable/Disable switch connectivity policy of 
 * fabric members based on WWN. Changes are committed only after clicking on 
 * Ok button, else it is Cancelled.
 *
 */
public class SCCPolicyConfigurationDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JButton addAllBtn = null;
	private JButton addSwitchBtn = null;
	private JButton removeBtn = null;
	private JLabel addOtherSwitchLbl = null;
	private BWWNTextField addOtherSwitchTxt = null;
	private JButton addOtherSwitchBtn =  null;
	private JButton okBtn = null;
	private JButton cancelBtn = null;
	private JPanel transferBtnPnl = null;
	private JPanel okCancelPnl =  null;
	private JPanel switchesForSelectionPane = null;
	private JPanel slectedSwitchesPane = null;
	private BTree leftTree = null;
	private BTree rightTree = null;
	/**
	 * Owner cast to WizardDlg; used as the parent of every message and confirm dialog shown here.
	 */
	private WizardDlg wizardDlg = null;

	/**
	 * Receives dataAdded after Ok has stored the members.
	 */
	private SCCConfigurationPanel parentPanel;
	
	public SCCPolicyConfigurationDialog(final JDialog owner,SCCConfigurationPanel parentPanel) {
		super(owner, true);
		this.parentPanel = parentPanel; 
		
		// The cast throws ClassCastException if the owner is any other kind of JDialog, so callers
		// must pass the wizard dialog.
		wizardDlg = (WizardDlg) owner;
		// Hiding rather than disposing keeps the built trees, so the right tree's contents survive
		// a Cancel for as long as this instance is reused.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		initialize();
	}

	/**
	 *  This method is used to center the dialog on the screen.
	 */
	public void setVisible(final boolean b) {
		super.setTitle(getTitle());
		Dimension sz = getSize();
		Dimension psz = getToolkit().getScreenSize();

		// Centers using the current size: a 550x600 dialog on a 1920x1080 screen lands at (685,
		// 240).
		setLocation(psz.width/2- sz.width/2, psz.height/2-sz.height/2);
		super.setVisible(b);
	}

	/**
	 * Initializes the dialog.
	 */
	private void initialize() {
		this.setSize(550, 600);
		// Builds the whole component tree, including both trees and their models, so the button
		// listeners can rely on leftTree and rightTree being set once the dialog exists.
		this.setContentPane(getJContentPane());
		this.setTitle("SCC Policy Configuration Dialog");
		addWindowListener(new WindowAdapter(){
			public void windowClosing(final WindowEvent e){
				setVisible(false);
			}
		});

	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Grid: row 0 holds the left tree pane in columns 0-1, the transfer buttons in 2-3 and the
		// right tree pane in 4; row 1 holds the WWN label, field and Add button; row 2 holds
		// Ok/Cancel anchored east across columns 0-2.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridx = 4;
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.ipadx = 0;
			gridBagConstraints6.ipady = 0;
			// Both tree panes get weightx 0.5 and weighty 1.0, so they split extra width equally
			// and take all extra height while the other cells keep their preferred size.
			gridBagConstraints6.weightx = 0.5;
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(10, 3, 8, 10);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridwidth = 2;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.weightx = 0.5;
			gridBagConstraints5.weighty = 1.0;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(10, 10, 8, 3);
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(7, 20, 20, 5);
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.ipadx = 30;
			gridBagConstraints4.anchor = GridBagConstraints.EAST;
			gridBagConstraints4.gridwidth = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			// Large top and bottom insets keep the transfer buttons near the vertical middle of
			// row 0.
			gridBagConstraints3.insets = new Insets(77, 3, 86, 10);
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.ipadx = 4;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.anchor = GridBagConstraints.CENTER;
			gridBagConstraints3.gridwidth = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(10, 5, 5, 0);
			gridBagConstraints2.gridx = 3;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.ipadx = 36;
			gridBagConstraints2.ipady = 1;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridwidth = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.ipadx = 78;
			gridBagConstraints1.ipady = 6;
			gridBagConstraints1.weightx = 0.0;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(10, 10, 5, 9);
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 5;
			gridBagConstraints.ipady = 14;
			gridBagConstraints.gridx = 0;
			addOtherSwitchLbl = new JLabel();
			addOtherSwitchLbl.setText("Add Other Switch");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(addOtherSwitchLbl, gridBagConstraints);
			jContentPane.add(getAddOtherSwitchTxt(), gridBagConstraints1);
			jContentPane.add(getAddOtherSwitchBtn(), gridBagConstraints2);
			jContentPane.add(getTransferBtnPnl(), gridBagConstraints3);
			jContentPane.add(getOkCancelPnl(), gridBagConstraints4);
			jContentPane.add(getSwitchesForSelectionPane(), gridBagConstraints5);
			jContentPane.add(getSlectedSwitchesPane(), gridBagConstraints6);
		}
		return jContentPane;
	}

	private JButton getAddAllBtn(){
		if(addAllBtn==null){
			addAllBtn = new JButton();
			addAllBtn.setText("Add All >>");

			// Walks only the direct children of the left root and adds each one whose text is not
			// already on the right; the message appears when nothing was added, including when the
			// left tree is empty.
			addAllBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					boolean addedatLeastOne = false;
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) leftTree.getModel().getRoot();
					int count = root.getChildCount();
					for ( int i = 0; i < count; i++) {
						DefaultMutableTreeNode switchNode = (DefaultMutableTreeNode) root.getChildAt(i);
						Object data = switchNode.getUserObject();

						if (!isObjectinSelectedTree(data)) {
							addtoSelectedSwitchesTree(data);
							addedatLeastOne = true;
						}
					}
					if (!addedatLeastOne)
						JOptionPane.showMessageDialog(wizardDlg,
								"Switches already present in Selected Switches Tree.", 
								"SCC Policy Configuration Message Dialog",
								JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}
		return addAllBtn;
	}

	private JButton getAddSwitchBtn(){
		if(addSwitchBtn==null){
			addSwitchBtn = new JButton();
			addSwitchBtn.setText("Add Switch");
			// Starts disabled; TreeViewListener enables it only after a left-tree selection with
			// non-null paths, and disables it again on deselection.
			addSwitchBtn.setEnabled(false);
			addSwitchBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					TreePath[] paths = leftTree.getSelectionPaths();
					for (int i = 0; i < paths.length; i++) {
						Object data = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
						// Entries already on the right are skipped silently here, unlike Add All
						// and Add >>, which show a message when nothing could be added.
						if (!isObjectinSelectedTree(data)) {
							addtoSelectedSwitchesTree(data);
						}
					}
					// Disabled after the move, since every selected entry is now on the right; a
					// new left selection enables it again.
					getAddSwitchBtn().setEnabled(false);
				}
			});
		}
		return addSwitchBtn;
	}

	private JButton getRemoveBtn(){
		if(removeBtn==null){
			removeBtn = new JButton();
			removeBtn.setText("<<   Remove");
			// Enabled by TreeViewListener only while the right tree holds a selection.
			removeBtn.setEnabled(false);
			removeBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					TreePath[] paths = rightTree.getSelectionPaths();
					for (int i = 0; i < paths.length; i++) {
						DefaultMutableTreeNode dataNode = ( DefaultMutableTreeNode) paths[i].getLastPathComponent();
						BSortedTreeModel model =(BSortedTreeModel) rightTree.getModel();
						// Removes each selected node from the sorted model; a removed switch can
						// be added again from the left or by WWN.
						model.removeNode(dataNode);
					}
				}
			});
		}
		return removeBtn;
	}

	private BWWNTextField getAddOtherSwitchTxt(){
		if(addOtherSwitchTxt==null)	{
			addOtherSwitchTxt = new BWWNTextField();
			addOtherSwitchTxt.setPreferredSize(new Dimension(100, 20));
			addOtherSwitchTxt.setHelpText("WWN values can have eight pairs of hexadecimal digits seperated by colons.");
			addOtherSwitchTxt.setErrorText("WWN value is incomplete.");
		}
		return addOtherSwitchTxt;
	}

	private JButton getAddOtherSwitchBtn(){
		if(addOtherSwitchBtn==null){
			addOtherSwitchBtn = new JButton();
			addOtherSwitchBtn.setText("Add >>");
			addOtherSwitchBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {

					// When the field reports not valid, only its error is shown and nothing is
					// added.
					if (!addOtherSwitchTxt.isValid())
						addOtherSwitchTxt.showError(true);
					else{
						// add switch with the entered WWN to selected switch list
						ACLSwitch aclSwitch = new ACLSwitch();
						// The new ACLSwitch carries only the typed WWN; duplicates are found by
						// comparing toString text with the right tree's entries, not by identity.
						aclSwitch.setWwn(addOtherSwitchTxt.getText());

						if (!isObjectinSelectedTree(aclSwitch)){
							addtoSelectedSwitchesTree(aclSwitch);
						} else
							JOptionPane.showMessageDialog(wizardDlg,
									"Switch already present in Selected Switches Tree.",
									"SCC Policy Configuration Message Dialog",
									JOptionPane.INFORMATION_MESSAGE);
					}
				}
			});
		}
		return addOtherSwitchBtn;
	}

	private JButton getOkBtn(){ 
		if(okBtn==null){
			okBtn = new JButton();
			okBtn.setText("Ok");
			okBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					SCCPolicy sccPolicy = null;

					// members may be empty
					TreeModel model = rightTree.getModel();
					// Collects the user objects of the right root's direct children, in tree
					// order, as the new member list; an empty tree gives an empty vector.
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) rightTree.getModel().getRoot();
					Vector dataVector = new Vector();
					int count = root.getChildCount();

					for ( int i = 0; i < count; i++) {
						DefaultMutableTreeNode switchNode = (DefaultMutableTreeNode) root.getChildAt(i);
						Object data = switchNode.getUserObject();
						dataVector.add(data);
					}
					if(count==0){

						// With no members the user must confirm: No or closing the prompt returns
						// and leaves the dialog open, while Yes hides it and still stores the
						// empty list below.
						int iRes = JOptionPane.showConfirmDialog(wizardDlg,
								"An empty SCC_POLICY will be created.\n" +
								"On activating, switches with an empty SCC_POLICY\n" +
								"will be isolated since no switch is allowed to join.\n" +
								"Are you sure you want to continue?",
								"SCC Policy Configuration Message Dialog",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE);

						if ( iRes != JOptionPane.YES_OPTION)
							return;
						setVisible(false);
					}

					// Reuses the wizard-wide working policy, so the members set here replace any
					// earlier ones; when none exists yet, a new SCCPolicyImpl with status 0 is
					// created and registered first.
					sccPolicy = ACLWizardModel.getInstance().getWorkingSCCPolicy();
					if ( sccPolicy == null)
					{
						sccPolicy = new SCCPolicyImpl();
						sccPolicy.setStatus(0);
						ACLWizardModel.getInstance().setWorkingSCCPolicy(sccPolicy);
					}
					sccPolicy.setMembers(dataVector);
					
					//notify parent panel of the changes
					parentPanel.dataAdded();
					
					setVisible(false);
				}
			});
		}
		return okBtn;
	}

	private JButton getCancelBtn(){
		if(cancelBtn==null){
			cancelBtn = new JButton();
			cancelBtn.setText("Cancel");
			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Only hides; entries left in the right tree are not written to the policy.
					setVisible(false);
				}
			});
		}
		return cancelBtn;
	}

	private JPanel getTransferBtnPnl(){
		if(transferBtnPnl==null){
			// One column of three rows gives Add Switch, Add All and Remove equal height, top to
			// bottom.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(3);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			transferBtnPnl = new JPanel();
			transferBtnPnl.setPreferredSize(new Dimension(120, 250));
			transferBtnPnl.setLayout(gridLayout);
			transferBtnPnl.add(getAddSwitchBtn(), null);
			transferBtnPnl.add(getAddAllBtn(), null);
			transferBtnPnl.add(getRemoveBtn(), null);
		}
		return transferBtnPnl;
	}

	private JPanel getOkCancelPnl(){
		if(okCancelPnl == null) {
			// One row with columns left at 0, so Ok and Cancel share the width in equal cells.
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(1);
			gridLayout1.setVgap(5);
			gridLayout1.setHgap(10);
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(10, 17, 22, 105);
			gridBagConstraints8.gridy = -1;
			gridBagConstraints8.ipadx = -44;
			gridBagConstraints8.gridx = -1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new Insets(9, 43, 23, 17);
			gridBagConstraints7.gridx = -1;
			gridBagConstraints7.gridy = -1;
			gridBagConstraints7.ipadx = 44;
			gridBagConstraints7.gridwidth = 2;
			okCancelPnl = new JPanel();
			okCancelPnl.setPreferredSize(new Dimension(170, 26));
			okCancelPnl.setLayout(gridLayout1);
			okCancelPnl.add(getOkBtn(), null);
			okCancelPnl.add(getCancelBtn(), null);
		}
		return okCancelPnl;
	}

	private JPanel getSwitchesForSelectionPane(){
		if(switchesForSelectionPane==null){
			switchesForSelectionPane = BPanelCreator.createTreePanel("Switches For Selection",getLeftTree());
			}
		return switchesForSelectionPane;
	}

	private JPanel getSlectedSwitchesPane(){
		if(slectedSwitchesPane==null){
			slectedSwitchesPane = BPanelCreator.createTreePanel("Selected Switches",getRightTree());
			}
		return slectedSwitchesPane;
	}

	private BTree getLeftTree(){
		if(leftTree==null){
			leftTree = new BTree();
			leftTree.setModel(getSwitchesForSelectionModel());
			// Each tree gets its own TreeViewListener, but both read the dialog's leftTree and
			// rightTree fields, so both trees must exist before any selection event.
			leftTree.addTreeSelectionListener(new TreeViewListener());
			// The hidden root makes each switch a top-level row, which is the level Add All walks.
			leftTree.setRootVisible(false);
			leftTree.setCellRenderer(new SCCTreeCellRenderer());
		}
		return leftTree;
	}

	private BTree getRightTree(){
		if(rightTree==null){
			rightTree = new BTree();
			rightTree.setModel(getSelectedSwithcesModel());
			rightTree.setRootVisible(false);
			rightTree.addTreeSelectionListener(new TreeViewListener());
			rightTree.setCellRenderer(new SCCTreeCellRenderer());
		}
		return rightTree;
	}

	/**
	 * Keeps the two trees mutually exclusive in selection and sets the transfer buttons to match
	 * the tree just selected.
	 */
	protected class TreeViewListener implements TreeSelectionListener {

		public void valueChanged(final TreeSelectionEvent e) {
			// whenever an entity is selected from any tree, enable corresponding button, disable opposite button
			//and deselect the entity from other tree if there are any selections from both the trees
			resetSelections(e);
		}
		public void resetSelections(final TreeSelectionEvent e) {
			// The selection is captured first because clearing the other tree fires that tree's
			// listener, which clears this tree in turn; the last step puts the captured selection
			// back.
			JTree  selectedTree = (JTree) e.getSource();
			TreePath[] paths = selectedTree.getSelectionPaths();
			if (selectedTree == leftTree) {
				boolean inRightTree = false;
				rightTree.setSelectionPath(null);

				//If any of the selected elements is already present in the
				//right tree, then disable the "Add Switch" button.
				TreePath[] leftpaths = leftTree.getSelectionPaths();
				if ( leftpaths != null)
				{
					for (int i = 0; i < leftpaths.length; i++) {
						Object data = ((DefaultMutableTreeNode) leftpaths[i].getLastPathComponent()).getUserObject();
						if (isObjectinSelectedTree(data)) {
							inRightTree = true;
							break;
						}
					}
				}

				// Example: two left switches are selected and one is already on the right; Add
				// Switch is first enabled and Remove disabled, then Add Switch is turned off
				// again.
				updateTranserButtons(paths,true);
				if(inRightTree) {
					getAddSwitchBtn().setEnabled(false);
				}
			}
			if (selectedTree == rightTree) {
				leftTree.setSelectionPath(null);
				updateTranserButtons(paths,false);
			}
			// Restores the captured selection, which the nested event from the other tree may have
			// cleared.
			selectedTree.setSelectionPaths(paths);
		}

		/**
		 * With add true, Add Switch is enabled and Remove disabled, and false does the reverse; a
		 * null selection disables both, so deselecting leaves neither button usable.
		 */
		public void updateTranserButtons(final TreePath[] paths, final boolean add) {
			getAddSwitchBtn().setEnabled(add);
			getRemoveBtn().setEnabled(!add);
			if(paths == null) {
				getAddSwitchBtn().setEnabled(false);
				getRemoveBtn().setEnabled(false);
			}
		}
	}

	private BSortedTreeModel getSwitchesForSelectionModel() {    	
		ACLFabric fabric = ACLFabric.getInstance();
		DefaultMutableTreeNode node = fabric.getSCCSwitchNode();
		// The fabric's SCC switch node becomes the root directly, so its children are the rows
		// that Add All walks.
		return new BSortedTreeModel(node);
	}

	private BSortedTreeModel getSelectedSwithcesModel(){
		TreeModel model = null;
		// This root label is never shown, because the right tree hides its root.
		String root = "DummyRoot";
		Vector switchVector = new Vector();

		ACLWizardModel instance = ACLWizardModel.getInstance();
		SCCPolicy workingSCCPolicy = instance.getWorkingSCCPolicy();
		ACLFabric fabric = ACLFabric.getInstance();

		if ( workingSCCPolicy != null)
		{
			// Members of an existing working policy pass through the fabric's filter before
			// seeding the tree; with no policy the vector stays empty and the tree starts with
			// only the root.
			switchVector = fabric.getFilteredSwitches(workingSCCPolicy.getMembers());
		}

		model = TreeGenerator.createTreeModel(switchVector, root);
		// Rewrapped as a BSortedTreeModel because the button listeners and helpers cast
		// rightTree's model to that type.
		return new BSortedTreeModel( (DefaultMutableTreeNode) model.getRoot());
	}   

	private void addtoSelectedSwitchesTree(final Object switchObject){
		// add node to selected tree model
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode temp = new DefaultMutableTreeNode(switchObject);
		// The model picks the insertion position, and the new node is then scrolled into view so
		// the user sees where it went.
		model.insertNodeInto(temp, rootNode);
		scrollToVisible(rightTree, temp);
	}

	private void scrollToVisible(final BTree tree, final DefaultMutableTreeNode node) {
		BSortedTreeModel model = (BSortedTreeModel)tree.getModel();
		// scrollPathToVisible needs the full path from the root, and it also expands the parent if
		// that is collapsed.
		TreeNode[] nodes = model.getPathToRoot(node);
		TreePath path = new TreePath(nodes);
		tree.scrollPathToVisible(path);
	}

	private boolean isObjectinSelectedTree(final Object data){
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();        
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
		int count = rootNode.getChildCount();
		for ( int i = 0; i < count; i++) {
			DefaultMutableTreeNode switchNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			Object childObject =  switchNode.getUserObject();
			// Matches by toString text, so a typed ACLSwitch and a fabric entry count as the same
			// switch whenever their texts agree; only the root's direct children are compared, in
			// a linear scan.
			if(childObject.toString().equals(data.toString())){
				return true;
			}
		}
		return false;
	}
}
