/*
 * A dialog for building the member list of a new DCC policy or editing an existing one, using two
 * trees. The left tree shows the fabric's devices and switches, taken from the ACLFabric
 * singleton. The right tree is rooted at the policy node and holds a "Devices" collection of
 * device nodes and a "Switches" collection of switch nodes, whose children are port areas. Members
 * reach the right tree from a left-tree selection, from a typed WWN, or from typed "domain,port"
 * or "domain,first-last" text. Nearly every helper reads rightTree's model, so the content pane
 * must be built before any of them runs. Ok checks the name when it can be edited, then hands the
 * root node to the parent panel; Cancel and closing the window only hide the dialog.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.web.admin.acl.events.DCCDualTreeSelectionListener;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Widgets are created lazily by their getters and are added to the layout in one pass by
 * getJContentPane, which initialize() calls from the constructor.
 */
public class DCCPolicyConfigurationDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel dccPolicyNameLbl = null;

	private JButton addDeviceSwitchBtn = null;

	private JButton removeBtn = null;

	private JLabel addOtherSwitchLbl = null;

	private BWWNTextField addWWNMemberTxt = null;

	private JLabel addDomainPortIndexLbl = null;

	private BTextField addDomainPortIndexTxt = null;

	private JButton addDomainPortIndexBtn = null;

	private JButton addWWNBtn = null;

	private JButton okBtn = null;

	private JButton cancelBtn = null;

	private JPanel transferBtnPnl = null;

	private JPanel okCancelPnl = null;

	private DCCTextField dccPolicyNameTxt = null;

	private JPanel leftPanel = null;

	private BTree leftTree = null;

	private JPanel rightPanel = null;

	private BTree rightTree = null;

	/**
	 * Static, so each dialog built here stores its own port document over the previous one's.
	 */
	private static BBasicDocument portDocument = null;

	/**
	 * Matches domain IDs 1 through 239 with no leading zeros: "7" and "239" match, while "0", "07"
	 * and "240" do not.
	 */
	private static final String RE_DOMAIN_ID = "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-3][0-9])";

	/**
	 * Matches port areas 0 through 447 with no leading zeros: "0" and "447" match, while "448" and
	 * "05" do not.
	 */
	private static final String RE_AREA = "([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-9][0-9]|3[0-9][0-9]|4[0-3][0-9]|44[0-7])";

	/**
	 * The root of the right tree. It is the node passed to the constructor, or, when that was
	 * null, a node that getBindingSwitchesAndDevicesModel generates for a new empty policy.
	 */
	DefaultMutableTreeNode selectedDevices = null;
	
	/**
	 * Receives the right tree's root through addDCCPolicyNode when Ok succeeds.
	 */
	private DCCConfigurationPanel parentPanel = null;

	/**
	 * This method initializes addDeviceSwitchBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAddDeviceSwitchBtn() {
		if (addDeviceSwitchBtn == null) {
			addDeviceSwitchBtn = new JButton();
			addDeviceSwitchBtn.setText("Add >>");
			addDeviceSwitchBtn.setPreferredSize(new java.awt.Dimension(100, 26));
			// Starts out disabled. The tree selection listeners get this button, and the handler
			// below disables it again after each transfer.
			addDeviceSwitchBtn.setEnabled(false);
			addDeviceSwitchBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each selected left node is handled by the type of its user object. A WWN
					// whose parent is also a WWN adds one device. A WWN under any other parent
					// adds all of its child WWNs. A Port adds that port, and a Slot adds every
					// port in the slot.
					TreePath[] p = leftTree.getSelectionModel().getSelectionPaths();

					for (int i = 0; i < p.length; i++) {
						DefaultMutableTreeNode selectednode = (DefaultMutableTreeNode) p[i].getLastPathComponent();
						Object userObject = selectednode.getUserObject();
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectednode.getParent();
						Object parentObject = parentNode.getUserObject();

						if ((userObject instanceof WWN) && (parentObject instanceof WWN)) {
							addDeviceWWN(userObject);
						}
						if ((userObject instanceof WWN) && !(parentObject instanceof WWN)) {
							addAllDevicesWWNUnderNode(selectednode);
						}
						if (userObject instanceof Port) {
							addPort(p[i]);
						}
						if (userObject instanceof Slot) {
							addSlot(p[i]);
						}

					}

					// Disabled once the transfer ends, so the same selection can't be added twice
					// without a new selection event.
					addDeviceSwitchBtn.setEnabled(false);
				}
			});

		}
		return addDeviceSwitchBtn;
	}

	/**
	 * Adds each direct child's user object as a device. addDeviceWWN skips children that are
	 * already members, so repeated calls don't add duplicates.
	 */
	public void addAllDevicesWWNUnderNode(DefaultMutableTreeNode parentNode) {
		for (int i = 0; i < parentNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
			Object childObj = childNode.getUserObject();
			addDeviceWWN(childObj);
		}
	}

	/**
	 * This method initializes removeBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRemoveBtn() {
		if (removeBtn == null) {
			removeBtn = new JButton();
			removeBtn.setText("<<   Remove");
			// Removes every selected right-tree node. When a removed port area leaves its switch
			// node with no children, the switch node is removed too, unless it is the root.
			removeBtn.setEnabled(false);
			removeBtn.setPreferredSize(new java.awt.Dimension(100, 26));
			removeBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					TreePath[] p = rightTree.getSelectionModel().getSelectionPaths();

					for (int i = 0; i < p.length; i++) {
						DefaultMutableTreeNode selectednode = (DefaultMutableTreeNode) p[i].getLastPathComponent();
						DefaultMutableTreeNode parentNode = null;
						Object obj = selectednode.getUserObject();
						parentNode = (DefaultMutableTreeNode) selectednode.getParent();
						BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
						model.removeNodeFromParent(selectednode);

						if (obj instanceof ACLArea) {
							// Checked after the removal, so a childCount of 0 means the area just
							// removed was the last port under that switch.
							if (parentNode.getChildCount() == 0 && parentNode.getParent() != null) {
								model.removeNodeFromParent(parentNode);
							}
						}
					}
				}
			});

		}
		return removeBtn;
	}

	/**
	 * This method initializes addWWNMemberTxt
	 * 
	 * @return BWWNTextField
	 */
	private BWWNTextField getAddWWNMemberTxt() {
		if (addWWNMemberTxt == null) {
			addWWNMemberTxt = new BWWNTextField();
			addWWNMemberTxt.setHelpText("WWN values can have eight pairs of hexadecimal digits seperated by colons.");
			addWWNMemberTxt.setErrorText("WWN value is incomplete.");
		}
		return addWWNMemberTxt;
	}

	/**
	 * This method initializes addDomainPortIndexTxt
	 * 
	 * @return BTextField
	 */
	private BTextField getAddDomainPortIndexTxt() {
		if (addDomainPortIndexTxt == null) {
			addDomainPortIndexTxt = new BTextField();
			// Domain,port text is filtered by PortDocument, which accepts the partial forms of
			// "d,p" and "d,p1-p2" while the user types.
			portDocument = new PortDocument(addDomainPortIndexTxt);
			addDomainPortIndexTxt.setDocument(portDocument);
			addDomainPortIndexTxt.setHelpText("Invalid port member. The syntax should be d,p or d,p1-p2");
		}
		return addDomainPortIndexTxt;
	}

	/**
	 * This method initializes addWWNBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAddWWNBtn() {
		if (addWWNBtn == null) {
			addWWNBtn = new JButton();
			addWWNBtn.setText("Add >>");
			addWWNBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Calls the WWN field's own validity check. An incomplete value shows the
					// field's error text instead of adding anything.
					if (!addWWNMemberTxt.isValid()) {
						addWWNMemberTxt.showError(true);
					} else {
						// Checked here so the user gets a message. addDeviceWWN checks again, but
						// it only prints to standard output.
						if (!isDeviceMember(addWWNMemberTxt.getText())) {
							addDeviceWWN(addWWNMemberTxt.getText());
						} else {
							JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, "Device already present in Switches & Device Members Tree.",
									"DCC Policy Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			});
		}
		return addWWNBtn;
	}

	/**
	 * This method initializes addDomainPortIndexBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAddDomainPortIndexBtn() {
		if (addDomainPortIndexBtn == null) {
			addDomainPortIndexBtn = new JButton();
			addDomainPortIndexBtn.setText("Add >>");
			addDomainPortIndexBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// All parsing, checks and messages for the typed text happen in
					// addDomainPortIndex.
					addDomainPortIndex(addDomainPortIndexTxt.getText());
				}
			});
		}
		return addDomainPortIndexBtn;
	}

	/**
	 * This method initializes okBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOkBtn() {
		if (okBtn == null) {
			okBtn = new JButton();
			okBtn.setText("Ok");
			okBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightTree.getModel().getRoot();
					// The name field is enabled only for a new policy. An existing policy keeps
					// its name and goes straight to the parent panel.
					if (getDccPolicyNameTxt().isEnabled()) {
						String policyName = getDccPolicyNameTxt().getText();
						// DCCTextField.isValid requires the full DCC_POLICY_ prefix plus 1 to 19
						// word characters. A half-typed name such as "DCC_POL" is rejected here,
						// even though the document allows it while typing.
						if (!getDccPolicyNameTxt().isValid()) {
							JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, dccPolicyErrorText, "DCC Policy Creation Message",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						if ((policyName == null) || (policyName.equalsIgnoreCase(""))) {
							JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this, "Enter DCC Policy Name", "DCC Policy Creation Message",
									JOptionPane.ERROR_MESSAGE);
							return;
						}

						DCCPolicy policy = (DCCPolicy) node.getUserObject();
						// The name is written to the policy before the duplicate check. A rejected
						// duplicate therefore stays on the policy object until the user enters
						// another name and presses Ok again.
						policy.setPolicyName(policyName);

						// Compares with equals, so it is case-sensitive: "DCC_POLICY_a" and
						// "DCC_POLICY_A" count as different names.
						if (isPolicyExisting(policyName)) {
							JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this,
									"Duplicate DCC Policy Name.Choose a different name for DCC Policy", "DCC Policy Creation Message",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					// Passes the whole root node, with its Devices and Switches subtrees, and then
					// hides the dialog without disposing it.
					parentPanel.addDCCPolicyNode(node);
					setVisible(false);
				}

				/**
				 * @param policyName
				 * @return true if a working DCC policy already has this name
				 */
				private boolean isPolicyExisting(String policyName) {
					// Walks the wizard model's working DCC policy set and returns true at the
					// first policy whose name is exactly equal.
					ACLWizardModel instance = ACLWizardModel.getInstance();
					Collection dccPolicies = instance.getWorkingDCCPolicySet();
					Iterator itr = dccPolicies.iterator();
					while (itr.hasNext()) {
						DCCPolicy itrPolicy = (DCCPolicy) itr.next();
						if (itrPolicy.getPolicyName().equals(policyName)) {
							return true;
						}
					}
					return false;
				}
			});
		}
		return okBtn;
	}

	/**
	 * This method initializes cancelBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelBtn() {
		if (cancelBtn == null) {
			cancelBtn = new JButton();
			cancelBtn.setText("Cancel");
			cancelBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog and leaves the right tree as it is. The parent panel never
					// receives the node.
					setVisible(false);
				}
			});
		}
		return cancelBtn;
	}

	/**
	 * This method initializes transferBtnPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTransferBtnPnl() {
		if (transferBtnPnl == null) {
			java.awt.GridLayout gridLayout = new GridLayout();
			// Two rows and one column put Add above Remove, with a 5-pixel gap.
			gridLayout.setRows(2);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			java.awt.GridLayout gridLayout2 = new GridLayout();
			gridLayout2.setRows(2);
			gridLayout2.setHgap(5);
			gridLayout2.setVgap(5);
			gridLayout2.setColumns(1);
			transferBtnPnl = new JPanel();
			transferBtnPnl.setPreferredSize(new Dimension(120, 100));
			transferBtnPnl.setLayout(gridLayout);
			transferBtnPnl.add(getAddDeviceSwitchBtn(), null);
			transferBtnPnl.add(getRemoveBtn(), null);
		}
		return transferBtnPnl;
	}

	/**
	 * This method initializes okCancelPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getOkCancelPnl() {
		if (okCancelPnl == null) {
			java.awt.GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(1);
			gridLayout1.setVgap(5);
			gridLayout1.setHgap(10);
			java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new java.awt.Insets(10, 17, 22, 105);
			gridBagConstraints8.gridy = -1;
			gridBagConstraints8.ipadx = -44;
			gridBagConstraints8.gridx = -1;
			java.awt.GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new java.awt.Insets(9, 43, 23, 17);
			gridBagConstraints7.gridx = -1;
			gridBagConstraints7.gridy = -1;
			gridBagConstraints7.ipadx = 44;
			gridBagConstraints7.gridwidth = 2;
			okCancelPnl = new JPanel();
			okCancelPnl.setPreferredSize(new java.awt.Dimension(170, 26));
			okCancelPnl.setLayout(gridLayout1);
			// One row in the grid places Ok to the left of Cancel, with a 10-pixel gap.
			okCancelPnl.add(getOkBtn(), null);
			okCancelPnl.add(getCancelBtn(), null);
		}
		return okCancelPnl;
	}

	/**
	 * This method initializes dccPolicyNameTxt
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getDccPolicyNameTxt() {
		if (dccPolicyNameTxt == null) {
			dccPolicyNameTxt = new DCCTextField();
			// The help text field is initialised before the constructor body runs, so it is
			// already set when initialize() reaches this getter.
			dccPolicyNameTxt.setHelpText(dccPolicyText);
		}
		return dccPolicyNameTxt;
	}

	/**
	 * States the same limit that WWNDocument and WWN_REG_EX enforce: the 11-character prefix plus
	 * up to 19 characters makes 30.
	 */
	private String dccPolicyText = "The DCC_POLICY_nnn name has the common prefix DCC_POLICY_ followed by a string of user defined characters. "
			+ "These characters do not have to be capitalized like regular policy names. " + "Valid values for DCC_POLICY_nnn are user defined alphanumeric or underscore characters. "
			+ "The maximum length is 30 characters, including the prefix DCC_POLICY_.";

	private String dccPolicyErrorText = "DCC Policy Name is incorrect."
			+ "The DCC_POLICY_nnn name has the common prefix DCC_POLICY_ \nfollowed by a string of user defined characters. These characters do not have to be"
			+ "\n" + "capitalized like regular policy names. Valid values for DCC_POLICY_nnn are user defined" + "\n"
			+ "alphanumeric or underscore characters." + "The maximum length is 30 characters, including the \nprefix DCC_POLICY_.";

	/**
	 * This method initializes leftPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = BPanelCreator.createTreePanel("Available Switch & Devices", getLeftTree());
		}
		return leftPanel;
	}

	/**
	 * This method initializes leftTree
	 * 
	 * @return BTree
	 */
	private BTree getLeftTree() {
		if (leftTree == null) {
			leftTree = new BTree();
		}
		// Runs on every call, not only the first, so each call sets a fresh model from the fabric
		// and registers another selection listener. The first build of the right tree calls back
		// into this getter, so by the time the content pane is finished the left tree has been
		// through these steps twice.
		leftTree.setModel(getAvailableSwitchesAndDevicesModel());
		leftTree.setCellRenderer(new DCCFabricTreeCellRenderer());
		leftTree.setRootVisible(false);
		// The listener receives the three Add/Remove buttons and both trees. getRightTree() here
		// builds the right tree if it doesn't exist yet.
		leftTree.addTreeSelectionListener(new DCCDualTreeSelectionListener(this, getAddDeviceSwitchBtn(), getAddWWNBtn(), getRemoveBtn(), leftTree, getRightTree()));
		return leftTree;
	}

	/**
	 * This method initializes rightPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = BPanelCreator.createTreePanel("Switches & Device Members", getRightTree());
		}
		return rightPanel;
	}

	/**
	 * This method initializes rightTree
	 * 
	 * @return BTree
	 */

	private BTree getRightTree() {
		if (rightTree == null) {
			rightTree = new BTree();
			// Building this model also sets and enables or disables the policy name field, and it
			// may replace selectedDevices with a new policy node.
			rightTree.setModel(getBindingSwitchesAndDevicesModel());
			rightTree.setCellRenderer(new DCCFabricTreeCellRenderer());
			rightTree.setRootVisible(false);
			// leftTree has already been assigned at this point, so getLeftTree() reconfigures the
			// existing tree and doesn't create a second one.
			rightTree.addTreeSelectionListener(new DCCDualTreeSelectionListener(this, getAddDeviceSwitchBtn(), getAddWWNBtn(), getRemoveBtn(), getLeftTree(), rightTree));
		}
		return rightTree;
	}

	/**
	 * selectedDevices must be stored before initialize(), because building the content pane builds
	 * the right tree from it. Pass null to create a new policy.
	 */
	public DCCPolicyConfigurationDialog(DCCConfigurationPanel parentPanel, JDialog owner, DefaultMutableTreeNode selectedDevices) {
		super(owner);
		this.parentPanel = parentPanel;
		this.selectedDevices = selectedDevices;
		initialize();
		this.setTitle("DCC Policy Configuration Dialog");
		// Overrides the 564 x 376 size that initialize() set, so the dialog opens at 700 x 600.
		this.setSize(700, 600);

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(564, 376);
		this.setContentPane(getJContentPane());
		// Closing the window only hides it, the same as Cancel, so the dialog and its trees stay
		// alive.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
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
		// Row 0 holds the name label and field. Row 1 holds the left tree (columns 0-1), the
		// Add/Remove buttons (column 2) and the right tree (columns 3-5). Rows 2 and 3 hold the
		// WWN and the domain,port label, field and button. Row 4 holds Ok and Cancel. Both tree
		// panels have weightx 0.5 and weighty 1.0, so they share any extra space equally.
		if (jContentPane == null) {
			java.awt.GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridx = 3;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.ipadx = 150;
			gridBagConstraints11.ipady = 0;
			gridBagConstraints11.weightx = 0.5;
			gridBagConstraints11.weighty = 1.0;
			gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints11.gridwidth = 3;
			gridBagConstraints11.insets = new java.awt.Insets(4, 7, 4, 15);
			java.awt.GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridwidth = 2;
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.ipadx = 150;
			gridBagConstraints10.ipady = 0;
			gridBagConstraints10.weightx = 0.5;
			gridBagConstraints10.weighty = 1.0;
			gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints10.insets = new java.awt.Insets(5, 10, 5, 0);
			java.awt.GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.ipadx = 0;
			gridBagConstraints9.ipady = 0;
			gridBagConstraints9.weightx = 0.0;
			gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints9.insets = new java.awt.Insets(18, 5, 4, 5);
			java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new java.awt.Insets(20, 120, 14, 5);
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 4;
			gridBagConstraints8.ipadx = 30;
			gridBagConstraints8.anchor = java.awt.GridBagConstraints.EAST;
			gridBagConstraints8.gridwidth = 3;
			java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new java.awt.Insets(40, 10, 79, 10);
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.anchor = java.awt.GridBagConstraints.CENTER;
			gridBagConstraints5.gridx = 2;
			java.awt.GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new java.awt.Insets(5, 11, 7, 0);
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.ipadx = 36;
			gridBagConstraints4.ipady = 1;
			gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints4.gridx = 3;
			java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.ipadx = 0;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.weightx = 0.0;
			gridBagConstraints3.insets = new java.awt.Insets(7, 5, 6, 5);
			java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(7, 19, 2, 5);
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.ipadx = 24;
			gridBagConstraints1.ipady = 14;
			gridBagConstraints1.gridx = 0;
			java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new java.awt.Insets(7, 19, 2, 5);
			gridBagConstraints2.gridy = 3;
			gridBagConstraints2.ipadx = 24;
			gridBagConstraints2.ipady = 14;
			gridBagConstraints2.gridx = 0;
			java.awt.GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridwidth = 2;
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 3;
			gridBagConstraints6.ipadx = 0;
			gridBagConstraints6.ipady = 0;
			gridBagConstraints6.weightx = 0.0;
			gridBagConstraints6.insets = new java.awt.Insets(7, 5, 6, 5);
			java.awt.GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.insets = new java.awt.Insets(5, 11, 7, 0);
			gridBagConstraints7.gridy = 3;
			gridBagConstraints7.ipadx = 36;
			gridBagConstraints7.ipady = 1;
			gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints7.gridx = 3;
			java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new java.awt.Insets(23, 5, 5, 19);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.ipadx = 0;
			gridBagConstraints.gridx = 0;
			addOtherSwitchLbl = new JLabel();
			addOtherSwitchLbl.setText("Add Device WWN");
			addDomainPortIndexLbl = new JLabel();
			addDomainPortIndexLbl.setText("Add Domain, Port Index");
			dccPolicyNameLbl = new JLabel();
			dccPolicyNameLbl.setText("DCC Policy Name");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(dccPolicyNameLbl, gridBagConstraints);
			jContentPane.add(addOtherSwitchLbl, gridBagConstraints1);
			jContentPane.add(getAddWWNMemberTxt(), gridBagConstraints3);
			jContentPane.add(getAddWWNBtn(), gridBagConstraints4);
			jContentPane.add(getTransferBtnPnl(), gridBagConstraints5);
			jContentPane.add(addDomainPortIndexLbl, gridBagConstraints2);
			jContentPane.add(getAddDomainPortIndexTxt(), gridBagConstraints6);
			jContentPane.add(getAddDomainPortIndexBtn(), gridBagConstraints7);
			jContentPane.add(getOkCancelPnl(), gridBagConstraints8);
			jContentPane.add(getDccPolicyNameTxt(), gridBagConstraints9);
			// This first call to getLeftTree also builds the right tree through the listener
			// setup. Every button handler depends on both trees existing.
			jContentPane.add(getLeftPanel(), gridBagConstraints10);
			jContentPane.add(getRightPanel(), gridBagConstraints11);
		}
		return jContentPane;
	}

	/**
	 * Centres the dialog on the screen from its current size before it is shown or hidden. For
	 * example, 700 x 600 on a 1920 x 1080 screen gives a location of (610, 240).
	 */
	public void setVisible(boolean visible) {
		super.setTitle(this.getTitle());
		java.awt.Dimension sz = this.getSize();
		java.awt.Dimension psz = this.getToolkit().getScreenSize();
		this.setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
		super.setVisible(visible);
	}

	private BSortedTreeModel getAvailableSwitchesAndDevicesModel() {
		TreeModel model = null;

		String root = "DummyRoot";
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
		ACLFabric fabric = ACLFabric.getInstance();
		DefaultMutableTreeNode deviceNode = fabric.getDeviceNode();
		// DefaultMutableTreeNode.add detaches a node from any previous parent. The fabric's device
		// and switch nodes are therefore moved under this hidden root, not copied.
		rootNode.add(deviceNode);
		DefaultMutableTreeNode switchNode = fabric.getSwitchNode();
		rootNode.add(switchNode);
		return new BSortedTreeModel(rootNode);
	}

	/**
	 * Builds the model of the policy members tree. Without a selected policy a
	 * new, empty DCC policy is created and its name field is made editable.
	 * 
	 * @return BSortedTreeModel
	 */
	private BSortedTreeModel getBindingSwitchesAndDevicesModel() {

		// An existing policy node shows its name in a disabled field, and Ok then skips all name
		// checks.
		if (selectedDevices != null) {
			getDccPolicyNameTxt().setText(selectedDevices.getUserObject().toString());
			getDccPolicyNameTxt().setEnabled(false);
		} else {
			getDccPolicyNameTxt().setEnabled(true);
			getDccPolicyNameTxt().grabFocus();
			// For a new policy, an empty-named DCCPolicyImpl is created and turned into a member
			// tree by ACLTreeGenerator. The Ok handler later sets the name on this root's user
			// object.
			DCCPolicyImpl newdcc = new DCCPolicyImpl();
			newdcc.setPolicyName("");
			selectedDevices = new DefaultMutableTreeNode(newdcc);
			getDccPolicyNameTxt().setText(selectedDevices.getUserObject().toString());
			selectedDevices = ACLTreeGenerator.createTreeNode((DCCPolicy) selectedDevices.getUserObject());
		}

		return new BSortedTreeModel(selectedDevices);

	}

	/**
	 * Builds the path from the model root down to the node and scrolls the tree so that node is
	 * visible.
	 */
	private void scrollToVisible(BTree tree, DefaultMutableTreeNode node) {
		BSortedTreeModel model = (BSortedTreeModel) tree.getModel();
		TreeNode[] nodes = model.getPathToRoot(node);
		TreePath path = new TreePath(nodes);
		tree.scrollPathToVisible(path);
	}

	/**
	 * Accepts a WWN object or any object whose toString is the WWN text. Duplicates are found with
	 * a case-insensitive match and are skipped.
	 */
	private void addDeviceWWN(Object node) {
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		String text = "";
		if (node instanceof WWN)
			text = ((WWN) node).getWWN();
		else
			text = node.toString();

		// Looked up before the membership check, so the fabric is queried even when the device
		// turns out to be a duplicate.
		ACLDevice acldevice = ACLFabric.getInstance().getACLDevice(text);
		if (!isDeviceMember(text)) {
			// Creates the "Devices" collection under the root if it isn't there yet.
			DefaultMutableTreeNode deviceNode = getDeviceNode(model);
			acldevice.setWwn(text);
			DefaultMutableTreeNode device = new DefaultMutableTreeNode(acldevice);
			model.insertNodeInto(device, deviceNode);
			scrollToVisible(rightTree, device);
		} else {
			System.out.println("Device already present" + text);
		}
	}

	/**
	 * Returns false when the right tree has no "Devices" node. Otherwise it compares the text with
	 * each device's toString, ignoring case, so "aa:bb" matches "AA:BB".
	 */
	public boolean isDeviceMember(String text) {
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		DefaultMutableTreeNode deviceNode = fetchDeviceNode(model);
		if (deviceNode == null) {
			return false;
		}
		int count = deviceNode.getChildCount();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) deviceNode.getChildAt(i);
			if (childNode.getUserObject().toString().equalsIgnoreCase(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses "d,p" or "d,p1-p2", checks that the domain belongs to a switch the fabric knows, and
	 * adds one port area for each port in the inclusive range that isn't already present.
	 */
	private void addDomainPortIndex(String domainPortIndex) {
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		ACLFabric fabric = ACLFabric.getInstance();
		Port port = null;
		String switchWWN = null;
		String message = null;
		String domainId = null;
		String portIndex = null;

		// Splits on the comma before validation. Any text that passes validateInput has exactly
		// two tokens, so both values are set before they are used below.
		StringTokenizer tokenizer = new StringTokenizer(domainPortIndex, ",");
		if (tokenizer.countTokens() == 2) {
			domainId = tokenizer.nextToken();
			portIndex = tokenizer.nextToken();
		}
		List domainIDs = fabric.getSwitchDomainIDs();

		if (!validateInput(domainPortIndex)) {
			return;
		}
		// The domain string is converted to an int and autoboxed, so the lookup in the list
		// compares Integer values.
		if ((domainIDs != null) && domainIDs.contains(new Integer(domainId).intValue())) {
			switchWWN = fabric.getSwitchWWN(domainId);
			String switchName = fabric.getSwitchName(switchWWN);
			// Finds the switch under "Switches" or inserts it. This happens before the range is
			// read, so "3,6-4" adds the switch node but no ports.
			DefaultMutableTreeNode node = getSwitchNode(model, switchWWN, switchName);
			int dash = portIndex.indexOf('-');
			// With no dash, both ends come from the whole token: "7" gives 7..7. "4-6" gives
			// firstPort 4 and lastPort 6, and the loop then adds ports 4, 5 and 6.
			int firstPort = new Integer(dash < 0 ? portIndex : portIndex.substring(0, dash)).intValue();
			int lastPort = new Integer(portIndex.substring(dash + 1)).intValue();
			for (int index = firstPort; index <= lastPort; index++) {
				// Builds the Port from the domain and index alone, and then sets the port index
				// explicitly. isPortMember compares against that index.
				port = PortFactory.getInstance().createPort(new Integer(domainId).intValue(), index, "", index, -1);
				port.setPortIndex(new Integer(index));

				if (!isPortMember(node, port)) {
					ACLArea area = new ACLArea(port);
					DefaultMutableTreeNode temp = new DefaultMutableTreeNode(area);
					model.insertNodeInto(temp, node);
					scrollToVisible(rightTree, temp);

				}
			}
		} else {
			// Reached when the domain is not in the fabric's domain list, or when that list is
			// null.
			message = "Non Reachable domain.";
			JOptionPane.showMessageDialog(this, message, "DCC Policy Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * Checks only the shape of the text: digits, a comma, then digits with an optional "-digits".
	 * Ranges and the order of the two port numbers are not checked here.
	 */
	public boolean validateInput(String domainPortIndex) {
		if (domainPortIndex.length() == 0) {
			JOptionPane.showMessageDialog(this, "DomainID and Port Index Values cannot be empty.", "DCC Policy Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (Pattern.matches("[0-9]+[,][0-9]+", domainPortIndex) || Pattern.matches("[0-9]+\\,[0-9]+\\-[0-9]+", domainPortIndex)) {
			return true;
		}
		JOptionPane.showMessageDialog(this, "Invalid port member. The syntax should be d,p.", "DCC Policy Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);

		return false;
	}

	/**
	 * Adds one port dragged from the left tree. The switch comes from the path, and the area comes
	 * from the fabric, keyed by switch WWN and port index text.
	 */
	private void addPort(TreePath path) {
		ACLFabric fabric = ACLFabric.getInstance();
		DefaultMutableTreeNode port = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object[] paths = path.getPath();
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		DefaultMutableTreeNode node = getSwitchNode(paths, model);
		// In the left tree's paths, element 0 is the hidden root, element 1 the "Switches"
		// collection, and element 2 the switch.
		Switch switchObj = ((Switch) ((DefaultMutableTreeNode) paths[2]).getUserObject());

		String switchWWN = switchObj.getWwn();
		if (!isPortMember(node, (Port) port.getUserObject())) {
			Port portObj = (Port) port.getUserObject();
			ACLArea area = fabric.getACLArea(switchWWN, "" + portObj.getPortIndex());
			DefaultMutableTreeNode temp = new DefaultMutableTreeNode(area);
			model.insertNodeInto(temp, node);
			scrollToVisible(rightTree, temp);
		}
	}

	/**
	 * Read-only counterpart of addPort. It returns false when the switch isn't in the right tree
	 * yet, instead of creating it.
	 */
	public boolean isPortPresent(TreePath path) {
		DefaultMutableTreeNode port = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object[] paths = path.getPath();
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		DefaultMutableTreeNode node = fetchSwitchNode(paths, model);
		if (node == null) {
			return false;
		}
		return isPortMember(node, (Port) port.getUserObject());
	}

	/**
	 * Only ACLArea children are compared, and the match is by port index text: a port with index 5
	 * matches an area whose getPortIndex() is "5".
	 */
	private boolean isPortMember(DefaultMutableTreeNode switchNode, Port newPort) {
		int count = switchNode.getChildCount();
		for (int i = 0; i < count; i++) {
			Object port = ((DefaultMutableTreeNode) switchNode.getChildAt(i)).getUserObject();
			if (port instanceof ACLArea) {
				if (((ACLArea) port).getPortIndex().equals(Integer.toString(newPort.getPortIndex()))) {
					return true;
				}
			}
		}
		return false;
	}

	private DefaultMutableTreeNode getSwitchNode(Object[] paths, BSortedTreeModel model) {
		// the third element of a path in the available tree is the switch
		Switch switchObj = ((Switch) ((DefaultMutableTreeNode) paths[2]).getUserObject());
		String switchWWN = switchObj.getWwn();
		String switchName = switchObj.getSwitchName();
		return getSwitchNode(model, switchWWN, switchName);
	}

	/**
	 * Finds the child of "Switches" whose WWN equals switchWWN, creating both the collection and
	 * the switch node as needed. The WWN is read differently for the data-model Switch, the ACL
	 * Switch, or any other object's toString.
	 */
	private DefaultMutableTreeNode getSwitchNode(BSortedTreeModel model, String switchWWN, String switchName) {
		com.obroren.dm.acl.Switch aclSwitch = new com.obroren.dm.acl.Switch(switchWWN);
		aclSwitch.setName(switchName);
		DefaultMutableTreeNode switchNode = getSwitchCollectionNode(model);
		int count = switchNode.getChildCount();
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < count; i++) {
			node = (DefaultMutableTreeNode) switchNode.getChildAt(i);
			String treeNodeWWN = "";
			if (node.getUserObject() instanceof Switch) {
				treeNodeWWN = ((Switch) node.getUserObject()).getWwn();
			} else if (node.getUserObject() instanceof com.obroren.dm.acl.Switch) {
				treeNodeWWN = ((com.obroren.dm.acl.Switch) node.getUserObject()).wwn;
			} else {
				treeNodeWWN = node.getUserObject().toString();
			}

			if (treeNodeWWN.equals(switchWWN)) {
				break;
			}
			// Reset after each non-matching child, so after the loop node is non-null only if the
			// loop broke on a match.
			node = null;
		}
		if (node == null) {
			node = new DefaultMutableTreeNode(aclSwitch);
			model.insertNodeInto(node, switchNode);
		}

		return node;
	}

	/**
	 * Same lookup as getSwitchNode, but it returns null instead of inserting a switch node.
	 */
	private DefaultMutableTreeNode fetchSwitchNode(Object[] paths, BSortedTreeModel model) {
		Switch switchObj = ((Switch) ((DefaultMutableTreeNode) paths[2]).getUserObject());
		String switchWWN = switchObj.getWwn();
		com.obroren.dm.acl.Switch aclSwitch = new com.obroren.dm.acl.Switch(switchWWN);
		aclSwitch.setName(switchObj.getSwitchName());
		// This can still insert an empty "Switches" collection under the root when none exists.
		DefaultMutableTreeNode switchNode = getSwitchCollectionNode(model);
		int count = switchNode.getChildCount();
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < count; i++) {
			node = (DefaultMutableTreeNode) switchNode.getChildAt(i);
			String treeNodeWWN = "";
			if (node.getUserObject() instanceof Switch) {
				treeNodeWWN = ((Switch) node.getUserObject()).getWwn();
			} else if (node.getUserObject() instanceof com.obroren.dm.acl.Switch) {
				treeNodeWWN = ((com.obroren.dm.acl.Switch) node.getUserObject()).wwn;
			} else {
				treeNodeWWN = node.getUserObject().toString();
			}

			if (treeNodeWWN.equals(switchWWN)) {
				break;
			}
			node = null;
		}
		return node;
	}

	/**
	 * Adds every port of a slot that the switch node doesn't already hold. It scrolls only once,
	 * to the last area inserted.
	 */
	private void addSlot(TreePath path) {
		ACLFabric fabric = ACLFabric.getInstance();
		DefaultMutableTreeNode slot = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object[] paths = path.getPath();
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		DefaultMutableTreeNode node = getSwitchNode(paths, model);
		Switch switchObj = ((Switch) ((DefaultMutableTreeNode) paths[2]).getUserObject());
		String switchWWN = switchObj.getWwn();
		int count = slot.getChildCount();
		DefaultMutableTreeNode lastNodeAdded = null;

		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode port = (DefaultMutableTreeNode) slot.getChildAt(i);

			if (!isPortMember(node, (Port) port.getUserObject())) {
				Port portObj = (Port) port.getUserObject();
				ACLArea area = fabric.getACLArea(switchWWN, "" + portObj.getPortIndex());
				lastNodeAdded = new DefaultMutableTreeNode(area);
				model.insertNodeInto(lastNodeAdded, node);
			}
		}
		if (lastNodeAdded != null)
			scrollToVisible(rightTree, lastNodeAdded); // bring the last added node into view
	}

	/**
	 * True only when the switch is in the right tree and every port of the slot is already a
	 * member. An empty slot under a present switch gives true.
	 */
	public boolean isSlotPresent(TreePath path) {
		boolean atleastOneNodeToAdd = false;
		DefaultMutableTreeNode slot = (DefaultMutableTreeNode) path.getLastPathComponent();
		Object[] paths = path.getPath();
		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		DefaultMutableTreeNode node = fetchSwitchNode(paths, model);
		if (node == null)
			return false;
		int count = slot.getChildCount();
		DefaultMutableTreeNode lastNodeAdded = null;

		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode port = (DefaultMutableTreeNode) slot.getChildAt(i);
			if (!isPortMember(node, (Port) port.getUserObject())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every child WWN of the node is already a device member. A node with no children
	 * gives true. Each child must hold a WWN.
	 */
	public boolean isDeviceCollectionPresent(TreePath path) {
		boolean atleastOneNodeToAdd = false;
		DefaultMutableTreeNode slot = (DefaultMutableTreeNode) path.getLastPathComponent();
		int count = slot.getChildCount();

		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode port = (DefaultMutableTreeNode) slot.getChildAt(i);
			String text = ((WWN) port.getUserObject()).getWWN();

			if (!isDeviceMember(text)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks for the root child whose toString is "Devices" and creates one under the root if none
	 * is found.
	 */
	private DefaultMutableTreeNode getDeviceNode(BSortedTreeModel model) {
		int count = ((DefaultMutableTreeNode) model.getRoot()).getChildCount();

		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) model.getRoot()).getChildAt(i);
			if (node.toString().equals("Devices")) {
				return node;
			}
		}
		DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode("Devices");
		model.insertNodeInto(deviceNode, (DefaultMutableTreeNode) model.getRoot());
		return deviceNode;
	}

	/**
	 * Same search as getDeviceNode, but it returns null instead of creating the node.
	 */
	private DefaultMutableTreeNode fetchDeviceNode(BSortedTreeModel model) {
		int count = ((DefaultMutableTreeNode) model.getRoot()).getChildCount();

		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) model.getRoot()).getChildAt(i);
			if (node.toString().equals("Devices")) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Looks for the root child whose toString is "Switches" and creates one under the root if none
	 * is found.
	 */
	private DefaultMutableTreeNode getSwitchCollectionNode(BSortedTreeModel model) {
		int count = ((DefaultMutableTreeNode) model.getRoot()).getChildCount();

		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) model.getRoot()).getChildAt(i);
			if (node.toString().equals("Switches")) {
				return node;
			}
		}
		DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode("Switches");
		model.insertNodeInto(switchNode, (DefaultMutableTreeNode) model.getRoot());
		return switchNode;
	}

	/**
	 * Text field for the policy name, backed by a 30-character document that accepts partial input
	 * while the user types.
	 */
	public class DCCTextField extends BTextField {
		/**
		 * The 11-character "DCC_POLICY_" prefix plus 1 to 19 letters, digits or underscores. The
		 * longest match is 30 characters, the same as the document's limit.
		 */
		public static final String WWN_REG_EX = "DCC_POLICY_[0-9a-zA-Z_]{1,19}";

		private WWNDocument document = new WWNDocument(this);

		public DCCTextField() {
			initialize();
		}

		public DCCTextField(String text) {
			super(text);
			initialize();
		}

		/**
		 * Requires the full pattern. "DCC_POLICY_" alone fails because at least one character must
		 * follow the prefix.
		 */
		public boolean isValid() {
			return getDocument() != null && Pattern.matches(WWN_REG_EX, getText());
		}

		public void paint(Graphics g) {

			super.paint(g);

		}

		/**
		 * Installs the restricted document on the field; both constructors run this.
		 */
		private void initialize() {
			super.setDocument(document);
		}

		class WWNDocument extends BBasicDocument {
			String prefix = "DCC_POLICY_";

			public WWNDocument(BTextField field) {
				super(field);
				// Caps the name at 30 characters, the same maximum that the regex allows.
				setLimit(30);
			}

			/**
			 * Accepts empty text, any leading part of the prefix, or a full match. For example,
			 * "DCC_PO" and "DCC_POLICY_" pass, "DCX" fails, and "DCC_POLICY_a1" passes through the
			 * regex.
			 */
			public boolean isValid(String text) {
				boolean valid = true;
				if ((text == null) || (text.length() == 0)) return valid;
				if (text.length() <= prefix.length()) {
					// indexOf returning 0 means the text is a leading part of the prefix, such as
					// "DCC_".
					if (prefix.indexOf(text) == 0) return true;
					return false;
				}
				return Pattern.matches(WWN_REG_EX, text);
			}
		}

	}

	/**
	 * Document for the domain,port field. Any text that is a complete or partly typed domain,port
	 * entry counts as valid.
	 */
	class PortDocument extends BBasicDocument {

		PortDocument(BTextField field) {
			super(field);
		}

		public boolean isValid(String text) {

			boolean valid = true;
			if ((text == null) || (text.length() == 0)) return valid;

			// Checks each stage of typing: "12", "12,", "12,5", "12,5-" and "12,5-9" all pass,
			// while "240" fails because 240 is outside the domain range.
			if (Pattern.matches(RE_DOMAIN_ID, text) || Pattern.matches(RE_DOMAIN_ID + "\\,", text) || Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA, text)
					|| Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-", text) || Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA + "\\-" + RE_AREA, text)) {

				return true;
			}

			return false;

		}
	}

}
