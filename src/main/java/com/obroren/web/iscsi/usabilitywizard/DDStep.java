/*
 * Lets the user edit iSCSI discovery domains (DDs) inside a wizard. A left tree lists initiators
 * and virtual targets taken from their factories. A right tree lists the DDs, and each DD node is
 * given a placeholder child so its members are fetched only when it is expanded. Adding, renaming
 * or deleting DDs, and adding or removing members, marks the DD objects with a state (1 created, 2
 * updated, 3 deleted) and records them in the shared wizard model. The checks behind those states
 * compare against ddCollection, which activated reloads and which also builds the GUI on first
 * use. preNextStep rejects empty DDs, then sends deletions, creations and edits to DDController,
 * in that order.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.Iqn;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.web.iscsi.views.dd.DDController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Handles every button by comparing the action command, which is the button's label text, and
 * listens to selection changes in the left tree.
 */
public class DDStep extends AbstractWizardStep implements ActionListener,
		TreeSelectionListener {

	/**
	 * Left selection tree; its model is swapped between the unfiltered treeModel and the filtered
	 * models built by MemberFilterDialog.
	 */
	private SortableTree tree;

	private JButton addBtn = null;
	private JButton removeBtn = null;
	private JButton removeAllBtn = null;
	private JLabel selectionLabel, selectedLabel;
	private final JPanel rightListPanel = new JPanel();
	private WizardDlg parent = null;
	/**
	 * Holds the DD name for Add or Update; the right-tree selection listener fills it with the
	 * selected DD's name or clears it.
	 */
	private BTextField ddNameTFld;

	private JTextField iqnNameTFld;
	private UsabilityWizardModel wizardModel;
	/**
	 * Initiators from buildSelectionTree; together with vtMap this is the data the filter dialog
	 * searches.
	 */
	private Collection viMap;
	private Collection vtMap;
	/**
	 * Unfiltered model captured once in buildSelectionTree so that Show All and the dialog's
	 * non-filter path can restore it.
	 */
	private BSortedTreeModel treeModel;
	private SortableTree rightTree;
	private boolean isBuilt = false;
	/**
	 * DDs as loaded on the latest activation; a name lookup here decides whether a change concerns
	 * a DD that already existed (update or delete) or one made in this wizard.
	 */
	private DDContainer ddCollection = null;
	private DefaultTreeModel rightTreeModel;
	private JButton addDDBtn;
	/**
	 * Text of the child added under each unloaded DD node so it renders as expandable;
	 * addMembersToNode removes it once members are loaded.
	 */
	private final String DUMMY = "dummy";
	/**
	 * Returned by checkBeforeAdditionAndAdd and compared with equals so callers can tell "no DD
	 * selected" apart from the HTML table rows of failed additions.
	 */
	private final String SELECT_DD = "Please select DD(s) to add";
	/**
	 * Root "DDs" node of the right tree, kept so a later activation can refill it in place.
	 */
	private DefaultMutableTreeNode parentNode;

	/**
	 * Casts wizDlg to UsabilityWizardDlg to reach the shared model, so the step works only inside
	 * that dialog; the widgets are built later, in activated.
	 */
	public DDStep(WizardDlg wizDlg, String stepTitle) throws Exception {

		super(wizDlg, stepTitle);
		parent = wizDlg;
		setLayout(new FlowLayout(FlowLayout.CENTER));
		this.wizardModel = ((UsabilityWizardDlg) wizDlg).getWizardModel();
	}

	/**
	 * Builds the GUI on first activation, otherwise reloads the DD tree.
	 */
	public void activated() {
		// Refetched on every activation so that the state decisions made later compare against the
		// current DD list.
		ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs(false);
		if (!isBuilt) {
			// Load all the DD Sets and their members first
			HashMap ddSetMap = DiscoveryDomainFactory.getInstance()
					.getAllDDSets(false).getDDSets();

			Iterator itr = ddSetMap.values().iterator();

			while (itr.hasNext()) {
				DDSet ddSet = (DDSet) itr.next();
				DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(
						ddSet, true);
			}

			initializeGUI();
		} else {
			// Set member count and Member Collection to default empty for the
			// reloaded DD's
			wizardModel.clearDDCollection();
			parentNode.removeAllChildren();
			Iterator iter = ddCollection.getDDs().values().iterator();
			while (iter.hasNext()) {
				DD element = (DD) iter.next();
				// As in buildDDTree, each DD becomes a fresh DDImpl carrying only its name, so
				// members and states left over from an earlier visit are dropped until the node is
				// expanded again.
				element = new DDImpl(element.getName());

				DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(
						element);
				parentNode.add(ddNode);

				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(
						DUMMY);
				ddNode.add(dummyNode);
			}
			// A new model over the same root; the expansion and selection listeners added in
			// buildDDTree stay attached to rightTree.
			rightTreeModel = new DefaultTreeModel(parentNode);
			rightTree.setModel(rightTreeModel);
			updateUI();
		}
	}

	/**
	 * Builds the offline-device row. The button's label is the command that actionPerformed
	 * matches, and the iqnNameTFld field set here is what that branch reads.
	 */
	private JPanel getIqnPanel() {
		BPanel offlineIqnPanel = new BPanel();
		JButton addOfflineDeviceBtn = new JButton("Add Offline Device to DD(s)");
		addOfflineDeviceBtn.setMnemonic('O');
		addOfflineDeviceBtn
				.setToolTipText("Enter Iqn name in the Textfield to Add Offline Device to Selected List");
		addOfflineDeviceBtn.addActionListener(this);
		iqnNameTFld = IscsiMainPanel.getIQNTextField();
		offlineIqnPanel.add(iqnNameTFld, BPanel.H_FILLER_CONSTRAINTS);
		offlineIqnPanel.add(addOfflineDeviceBtn, BPanel.LABEL_CONSTRAINTS);
		return offlineIqnPanel;
	}

	/**
	 * Modal dialog that asks for an IQN fragment and, on OK, replaces the left tree's model with
	 * one holding only matching initiators and targets. Its own iqnNameTFld hides the outer field
	 * of the same name.
	 */
	private class MemberFilterDialog extends BOkCancelDialog {

		private JTextField iqnNameTFld;
		private JDialog frame;

		public MemberFilterDialog(JDialog frame, String title) {

			super(frame, true, title, 300, 150, false);
			this.frame = frame;
			try {
				initialize();
			} catch (Exception e) {
			}

			// Center the dialog on the screen
			setDialogLocation();
			this.setResizable(false);
		}

		/**
		 * Example: a 300x150 dialog on a 1920x1080 screen is placed at (960-150, 540-75) = (810,
		 * 465).
		 */
		private void setDialogLocation() {

			Dimension sz = this.getSize();
			Dimension psz = frame.getToolkit().getScreenSize();

			this.setLocation((psz.width / 2) - (sz.width / 2),
					(psz.height / 2) - (sz.height / 2));
		}

		protected BPanel createMainPanel() throws Exception {
			BPanel panel = new BPanel();
			panel.add(new JLabel("Iqn Name: "), BPanel.LABEL_CONSTRAINTS);
			iqnNameTFld = IscsiMainPanel.getIQNTextField();
			panel.add(iqnNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
			return panel;
		}

		protected void okButtonHandler() {
			String iqn = iqnNameTFld.getText().trim();
			// A trimmed value needs at least 13 characters: "iqn.2006-01.a" is exactly 13 and
			// passes, while "iqn.2006-01." fails, the error is shown and the dialog stays open.
			if (iqn.length() < 13) {
				JOptionPane
						.showMessageDialog(
								this,
								"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
								"Error", JOptionPane.ERROR_MESSAGE);
				iqnNameTFld.grabFocus();
				return;
			}
			updateTreeModel("Filter", iqn);
		}

		protected void cancelButtonHandler() {
			dispose();
		}

		/**
		 * Filter Or Show All depending on the action.
		 */
		private void updateTreeModel(String action, String key) {

			if (action.equals("Filter")) {
				// Each row pairs a group root object with its members; row 0 holds initiators and
				// row 1 targets, the same layout buildSelectionTree uses.
				Object[][] children = new Object[2][2];
				ISCSIInitiatorTreeRootNode rootNode = new ISCSIInitiatorTreeRootNode();
				Vector criteria = new Vector();
				criteria.add(key);
				Collection ii = filterData(viMap, criteria);
				children[0][0] = rootNode;
				children[0][1] = new Vector(ii);

				VirtualTargetTreeRootNode targetRootNode = new VirtualTargetTreeRootNode();
				Collection vt = filterData(vtMap, criteria);
				children[1][0] = targetRootNode;
				children[1][1] = new Vector(vt);

				BSortedTreeModel model = TreeGenerator.createTreeModel(
						children, "rootObject");
				tree.setModel(model);
			} else {
				// Any action other than "Filter" brings back the full model captured in
				// buildSelectionTree.
				tree.setModel(treeModel);
			}

			// Setting a new model collapses the tree, so the first visible row is expanded again.
			tree.expandRow(0);
		}

		/**
		 * Each criterion is quoted, wrapped in ".*" and matched against toString, so it is found
		 * literally: "." in an IQN matches only a dot. Several
		 * criteria narrow the result in turn, and with no criteria the input collection itself is
		 * returned. Example: "2006-01" keeps "iqn.2006-01.x" and drops "iqn.2007-02.y".
		 */
		private Collection filterData(Collection origData, Vector criteria) {

			Collection fd = new Vector();

			for (int i = 0; i < criteria.size(); i++) {
				String pattern = ".*" + Pattern.quote(criteria.get(i).toString().trim())
						+ ".*";
				Iterator it = origData.iterator();
				while (it.hasNext()) {
					String toLookStr = "";
					Object obj = it.next();
					toLookStr = obj.toString();

					if (Pattern.matches(pattern, toLookStr))
						fd.add(obj);
				}
				// fd is copied before it is cleared, because it is reused for the next criterion
				// and clearing it in place would also empty that criterion's input.
				Vector refinedData = new Vector(fd);
				origData = refinedData;
				fd.clear();
			}
			return origData;
		}
	}

	/**
	 * Sets isBuilt first so that later activations take the reload branch. buildSelectionTree and
	 * buildDDTree create tree and rightTree, so each must run before its tree's selection mode is
	 * set.
	 */
	private void initializeGUI() {
		isBuilt = true;

		JPanel ddPanel = new JPanel(new BorderLayout());

		JPanel topPanel = new JPanel(new FlowLayout());
		JLabel ddNameLbl = new JLabel(
				"<HTML>Discovery Domains (DDs) are groups of iSCSI initiators and targets created to"
						+ "<br>"
						+ "support access control. Select the iSCSI initiators and targets from the list on the "
						+ "<br>"
						+ "left that you'd like to add to selected Discovery Domains on the right. You can also"
						+ "<br>"
						+ "add offline devices to a selected DD using the input box below.</HTML>");
		topPanel.add(ddNameLbl, 0);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());

		// ****Creating Left Tree Panel*****

		selectionLabel = new JLabel();
		selectedLabel = new JLabel();

		selectionLabel.setText("Selection List");
		selectedLabel.setText("Selected List");

		// create the list model and add the elements to it.

		buildSelectionTree();
		JPanel leftTreePanel = new JPanel();
		leftTreePanel.setBackground(Color.WHITE);
		leftTreePanel.setLayout(new BorderLayout());
		leftTreePanel.add(selectionLabel, "North");
		leftTreePanel.setPreferredSize(new Dimension(165, 270));

		// Several initiators or targets can be selected at once; addSelected walks every selected
		// path.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		leftTreePanel.add(tree.getTreeWithCustomHeader(), "Center");

		/* create the list model and add the elements to it. */

		buildDDTree();

		// Several DDs can be selected; checkBeforeAdditionAndAdd adds the member to each of them.
		rightTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		rightListPanel.setLayout(new BorderLayout());
		rightListPanel.add(getIqnPanel(), "North");
		rightListPanel.setPreferredSize(new Dimension(225, 10));
		rightListPanel.add(rightTree.getTreeWithCustomHeader(), "Center");

		// ****Creating Buttons Panel*****

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new GridBagLayout());

		// Labels double as action commands, so changing a button's text changes which branch of
		// actionPerformed handles it; valueChanged switches this button between "Add >" and "Add
		// All >>", and both go to addSelected.
		addBtn = new JButton("Add >");
		addBtn.setMnemonic('A');
		addBtn.setToolTipText("Add selected initiator/target from Selection List.");
		addBtn.addActionListener(this);

		removeBtn = new JButton("< Remove");
		removeBtn.setMnemonic('R');
		removeBtn.setToolTipText("Remove selected from the Selected List.");
		removeBtn.addActionListener(this);

		removeAllBtn = new JButton("<< Remove All");
		removeAllBtn.setMnemonic('E');
		removeAllBtn.setPreferredSize(new Dimension(160, 35));
		removeAllBtn.setToolTipText("Remove All from the Selected List.");
		removeAllBtn.addActionListener(this);

		// All three start disabled; valueChanged enables addBtn and the right-tree listener
		// enables removeBtn.
		removeBtn.setEnabled(false);
		addBtn.setEnabled(false);
		removeAllBtn.setEnabled(false);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 1;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.NONE;
		btnPanel.add(addBtn, gc);
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 3.0;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.NONE;
		btnPanel.add(removeBtn, gc);
		gc.gridy = 3;
		gc.gridx = 1;
		gc.weightx = 3.0;
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.NONE;

		centerPanel.add(leftTreePanel, "West");
		centerPanel.add(btnPanel, "Center");
		centerPanel.add(rightListPanel, "East");

		// Bottom Panel
		JPanel bottomPanel = new JPanel(new BorderLayout());
		BPanel btmIqnPanel = new BPanel();
		// Its text toggles between "Add" and "Update" in the right-tree selection listener, and
		// actionPerformed dispatches on that text.
		addDDBtn = new JButton("Add");
		addDDBtn.setToolTipText("Add DD");
		addDDBtn.addActionListener(this);
		ddNameTFld = new BTextField();

		// Each inserted string is lowercased before reaching the document. isValid rejects null,
		// empty or text longer than 64 characters and otherwise checks the text against the
		// character class a-z, 0-9, '-', '.', ':'. Example: typing "DD-1" is stored as "dd-1" and
		// is valid, while "dd_1" fails on the underscore.
		BBasicDocument document = new BBasicDocument(ddNameTFld) {

			public void insertString(int offset, String str, AttributeSet attr)
					throws BadLocationException {
				super.insertString(offset,
						(str == null) ? str : str.toLowerCase(), attr);
			}

			public boolean isValid(String str) {
				if (str == null || str.length() == 0
						|| str.length() > 64) {
					return false;
				}
				return Pattern.matches("[a-z0-9-.:]*", str);
			}
		};
		ddNameTFld.setDocument(document);
		ddNameTFld
				.setHelpText("Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,");

		JButton deleteDDBtn = new JButton("Delete");
		deleteDDBtn.setToolTipText("Delete DD");
		deleteDDBtn.addActionListener(this);
		btmIqnPanel.add(addDDBtn, BPanel.LABEL_CONSTRAINTS);
		btmIqnPanel.add(ddNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
		btmIqnPanel.add(new JSeparator());
		btmIqnPanel.add(deleteDDBtn, BPanel.LABEL_CONSTRAINTS);

		BPanel btmbuttonPanel = new BPanel();
		JButton filterBtn = new JButton("Filter");
		filterBtn.setMnemonic('F');
		filterBtn
				.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
		filterBtn.addActionListener(this);

		JButton showAllBtn = new JButton("Show All");
		showAllBtn.setMnemonic('S');
		showAllBtn
				.setToolTipText("Show All in the Selection List");
		showAllBtn.addActionListener(this);
		btmbuttonPanel.add(filterBtn, BPanel.LABEL_CONSTRAINTS);
		btmbuttonPanel.add(showAllBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		// The right panel has the offline-IQN row at the top, the DD tree in the middle and the DD
		// add/delete row at the bottom; the left panel gets the Filter and Show All row at the
		// bottom.
		rightListPanel.add(btmIqnPanel, "South");
		leftTreePanel.add(btmbuttonPanel, "South");

		ddPanel.add(topPanel, "North");
		ddPanel.add(centerPanel, "Center");
		ddPanel.add(bottomPanel, "South");
		/** *************** Wizard Adding **************** */

		this.setLayout(new BorderLayout());
		this.add(new TitledPanel(ddPanel, "Configure DDs"), "Center");

	}

	/**
	 * Each DD node gets a fresh DDImpl holding only the name, plus a DUMMY child, so the tree
	 * shows it as expandable without fetching members. The expansion listener then loads members
	 * through loadMembers. If rightTree already exists, it receives the new model and a reload
	 * instead of being recreated.
	 */
	private void buildDDTree() {
		try {
			parentNode = new DefaultMutableTreeNode("DDs");
			Iterator iter = ddCollection.getDDs().values().iterator();
			while (iter.hasNext()) {
				DD element = (DD) iter.next();
				element = new DDImpl(element.getName());

				DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(
						element);

				parentNode.add(ddNode);

				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(
						DUMMY);
				ddNode.add(dummyNode);
			}

			rightTreeModel = new DefaultTreeModel(parentNode);

			if (rightTree == null) {
				rightTree = new SortableTree(rightTreeModel);
				rightTree.setCellRenderer(new IscsiTreeRenderer());
			} else {
				rightTree.setModel(rightTreeModel);
				rightTreeModel.reload();
			}

			rightTree.addTreeExpansionListener(new TreeExpansionListener() {
				public void treeExpanded(TreeExpansionEvent event) {
					// Members are fetched synchronously on the event thread, so a wait cursor is
					// shown during the load and the previous cursor is restored afterwards.
					Cursor preCursor = rightTree.getCursor();
					rightTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					TreePath pathM = event.getPath();
					loadMembers(rightTree, pathM);
					rightTree.setCursor(preCursor);
				}

				public void treeCollapsed(TreeExpansionEvent event) {
				}
			});

			// A single selected DD puts its name in the field and turns the add button into
			// "Update"; anything else resets it to "Add" with an empty field. Remove is enabled
			// only for member nodes, meaning nodes that are neither a DD nor the "DDs" root.
			rightTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightTree
							.getLastSelectedPathComponent();

					if (node != null && node.getUserObject() instanceof DD
							&& rightTree.getSelectionCount() == 1) {

						DD ddObj = (DD) node.getUserObject();
						if (ddObj != null) {
							ddNameTFld.setText(ddObj.getName());
						}
						addDDBtn.setText("Update");
					} else {
						addDDBtn.setText("Add");
						ddNameTFld.setText("");
					}
					if (node != null
							&& !(node.getUserObject() instanceof DD)
							&& !node.getUserObject().equals("DDs")) {
						removeBtn.setEnabled(true);
					} else {
						removeBtn.setEnabled(false);
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null path is ignored.
	 */
	private void loadMembers(JTree tree, TreePath path) {

		if (path != null) {
			loadMembersToTree(tree, path);
		}
	}

	/**
	 * Only DD nodes load members; the root and member nodes are ignored. After the load the path
	 * is expanded so the changed node is shown open.
	 */
	private void loadMembersToTree(JTree treeObj, TreePath treePath) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath
				.getLastPathComponent();
		Object obj = node.getUserObject();

		if (obj instanceof DD) {
			DD dd = (DD) obj;
			try {
				addMembersToNode(node, dd);
				treeObj.expandPath(treePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When the DD has no cached members, getAllMembersForDD(dd, true) is called and
	 * dd.getMembers() is read again, so the fetch is relied on to fill the DD object. A member is
	 * inserted only if no node under this DD shows the same text. Example: members "a" and "b"
	 * with an existing child "a" insert only "b", so expanding again adds no duplicates.
	 */
	private void addMembersToNode(DefaultMutableTreeNode node, DD dd) {

		Collection membersList = dd.getMembers();
		if (membersList == null || membersList.size() == 0) {
			DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
			membersList = dd.getMembers();
			Iterator iter = membersList.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(
						element.toString());

				boolean present = false;
				// A breadth-first enumeration starts with the node itself and reaches
				// grandchildren, so matches anywhere in the subtree count as present.
				Enumeration presentEnum = node.breadthFirstEnumeration();
				while (presentEnum.hasMoreElements()) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) presentEnum
							.nextElement();
					if (child.toString().equals(memberNode.toString())) {
						present = true;
						break;
					}
				}
				if (!present) {
					rightTreeModel.insertNodeInto(memberNode, node, node
							.getChildCount());
				}
			}
		} else {
			Iterator iter = membersList.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(
						element.toString());

				boolean present = false;
				Enumeration presentEnum = node.breadthFirstEnumeration();
				while (presentEnum.hasMoreElements()) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) presentEnum
							.nextElement();
					if (child.toString().equals(memberNode.toString())) {
						present = true;
						break;
					}
				}
				if (!present) {
					rightTreeModel.insertNodeInto(memberNode, node, node
							.getChildCount());
				}
			}
		}
		// Remove the placeholder "dummy" child node
		Enumeration enume = node.breadthFirstEnumeration();
		while (enume.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) enume
					.nextElement();
			if (child.toString().equals(DUMMY)) {
				rightTreeModel.removeNodeFromParent(child);
			}
		}
	}

	/**
	 * Returns "" when no DD node is childless, otherwise an HTML table naming each childless DD. A
	 * DD that was never expanded still has its DUMMY child and counts as non-empty. Example: "a"
	 * was expanded and has no members, "b" was never expanded, so only "a" is listed.
	 */
	private String checkEmptyDDs() {

		boolean check = false;
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) rightTree
				.getModel().getRoot();
		Enumeration enume = rootNode.breadthFirstEnumeration();
		StringBuffer buffer = new StringBuffer(
				"<html>Empty DDs, Add memebers or delete them");
		buffer
				.append("<br><br>DDs:<br><table border=1><tr><th>DD Name</th></tr>");
		while (enume.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enume
					.nextElement();
			if (node.getUserObject() instanceof DD && node.getChildCount() == 0) {
				check = true;
				buffer.append("<tr><td>" + node.toString() + "</td></tr>");
			}

		}
		buffer.append("</table></html>");

		if (!check) {
			return "";
		}
		return buffer.toString();
	}

	/**
	 * Throws with the HTML list from checkEmptyDDs as its message; an empty string means the step
	 * is acceptable.
	 */
	public void validateInput() throws ValidationError {

		// Check for empty DD
		String check = checkEmptyDDs();
		if (!check.equals("")) {
			throw new ValidationError(check, this, this);
		}
		return;
	}

	/**
	 * Validation comes first, so an empty DD throws before anything reaches the controller. States
	 * other than 1, 2 and 3 are skipped. Deletes are sent before creates, and a rename is recorded
	 * as a delete of the old DD plus a create of the new one (see updateDDObjectState). Controller
	 * exceptions are shown in a dialog and are not rethrown.
	 */
	public void preNextStep() throws ValidationError {

		validateInput();
		try {
			DDController controller = DDController.getInstance();
			Collection collection = wizardModel.getDDsCollection().values();
			Collection createCollection = new ArrayList();
			Collection deleteCollection = new ArrayList();
			Collection editCollection = new ArrayList();
			Iterator iter = collection.iterator();
			// Object states: 1 = created, 2 = updated, 3 = deleted
			while (iter.hasNext()) {
				DD element = (DD) iter.next();

				if (element.getObjectState() == 1) {
					createCollection.add(element);
				}
				if (element.getObjectState() == 3) {
					deleteCollection.add(element);
				}
				if (element.getObjectState() == 2) {
					// Updated DDs have their member list rebuilt with per-member states before
					// they are sent as edits.
					sortOutMembersList(element);
					editCollection.add(element);
				}
			}
			if (deleteCollection.size() != 0) {
				controller.deleteDDs(deleteCollection);
			}
			if (createCollection.size() != 0) {
				controller.createDDs(createCollection);
			}
			if (editCollection.size() != 0) {
				controller.editDDs(editCollection);
			}

		} catch (Exception exp) {
			exp.printStackTrace();
			String errorDialogTitle = "Failed";

			StringBuffer userMessage = new StringBuffer("");

			userMessage.append("\nReason: ");
			userMessage.append(ErrorInfo.getGUIFriendlyString(
					exp.getMessage(), 40));

			JOptionPane.showMessageDialog(this, userMessage.toString(),
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Compares the members the DD had at activation (oldDDObj, looked up by name) with its current
	 * members, wrapping both sides in Iqn so that removeAll compares Iqn objects. Added members
	 * get state 1, removed ones 3 and kept ones 0. Example: original {a,b} and current {b,c} give
	 * added {c}, deleted {a}, unchanged {b}, the list [c,a,b] and a member count of 3.
	 */
	private void sortOutMembersList(DD element) {

		DD oldDDObj = ddCollection.getDD(element.getName());
		Collection originalMembers = DiscoveryDomainFactory.getInstance()
				.getAllMembersForDD(oldDDObj, false);
		// The factory is asked with false first, and with true only when that gives null or
		// nothing.
		if (originalMembers == null || originalMembers.size() == 0) {
			originalMembers = DiscoveryDomainFactory.getInstance()
					.getAllMembersForDD(oldDDObj, true);
		}

		Collection correctedOriginalMembers = new ArrayList();
		Iterator iter = originalMembers.iterator();
		while (iter.hasNext()) {
			Object memberElement = iter.next();
			correctedOriginalMembers.add(new Iqn(memberElement));
		}
		Collection allMembers = element.getMembers();
		if (allMembers == null || allMembers.size() == 0) {
			allMembers = DiscoveryDomainFactory.getInstance()
					.getAllMembersForDD(element, true);
		}
		Collection correctedAllMembers = new ArrayList();
		Iterator allIter = allMembers.iterator();
		while (allIter.hasNext()) {
			Object memberElement = allIter.next();
			correctedAllMembers.add(new Iqn(memberElement));
		}

		ArrayList addeddMembers = new ArrayList(correctedAllMembers);
		addeddMembers.removeAll(correctedOriginalMembers);
		setObjectState(addeddMembers, 1);

		ArrayList deletedMembers = new ArrayList(correctedOriginalMembers);
		deletedMembers.removeAll(correctedAllMembers);
		setObjectState(deletedMembers, 3);

		// Unchanged members are the current ones minus the added ones, which is the intersection
		// of old and current.
		ArrayList unChangedMembers = new ArrayList(correctedAllMembers);
		unChangedMembers.removeAll(addeddMembers);
		setObjectState(unChangedMembers, 0);

		addeddMembers.addAll(deletedMembers);
		addeddMembers.addAll(unChangedMembers);
		element.setDDMembers(new Vector(addeddMembers));
		element.setMemberCount(addeddMembers.size());
		wizardModel.addToDDCollection(element);
	}

	/**
	 * Elements that are not DomainObjectI keep whatever state they had.
	 */
	private void setObjectState(ArrayList members, int objectState) {

		for (int i = 0; i < members.size(); i++) {
			Object obj = members.get(i);
			if (obj instanceof DomainObjectI) {
				((DomainObjectI) obj).setObjectState(objectState);
			}

		}
	}

	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		if (cmd.equals("Add")) {
			// A blank name is refused here, so the "newdd" default inside addNewDD is not reached
			// from this branch.
			if (ddNameTFld.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, "Enter DD Name", "Error",
						JOptionPane.ERROR_MESSAGE);
				ddNameTFld.grabFocus();
				return;
			}
			addNewDD();

		} else if (cmd.equals("Update")) {
			updateDD();

		} else if (cmd.equals("Delete")) {
			deleteDD();

		} else if (cmd.equals("Add >") || cmd.equals("Add All >>")) {
			addSelected();

		} else if (cmd.equals("< Remove")) {
			removeSelected();

		} else if (cmd.equals("<< Remove All")) {
			removeAllFromList();
			removeAllBtn.setEnabled(false);
		} else if (cmd.equals("Add Offline Device to DD(s)")) {
			String iqnTxt = iqnNameTFld.getText().trim();
			// The same minimum of 13 trimmed characters as the filter dialog.
			if (iqnTxt.length() < 13) {
				JOptionPane
						.showMessageDialog(this, "Enter valid IQN name",
								"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			addOfflineDevice(iqnTxt);
		} else if (cmd.equals("Filter")) {
			// Filtering itself happens in the dialog's OK handler.
			new MemberFilterDialog(parent, "Filter").showModal();
		} else if (cmd.equals("Show All")) {
			tree.setModel(treeModel);
		}
	}

	/**
	 * A name already used by any DD node is refused, and so is a new DD once the root has 4096
	 * children. The new node gets no DUMMY child, so checkEmptyDDs lists it until members are
	 * added. Selecting it makes it the target of the next member additions.
	 */
	private void addNewDD() {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) rightTree
				.getModel().getRoot();
		if (rootNode.getChildCount() > 4096) {
			JOptionPane.showMessageDialog(null, "Max No of DDs: 4096");
		}
		String defaultDD = "newdd";
		if (!ddNameTFld.getText().trim().equals("")) {
			defaultDD = ddNameTFld.getText();
			if (checkDuplicate(defaultDD)) {
				JOptionPane.showMessageDialog(this,
						"DD with this name already exists.", "Error",
						JOptionPane.ERROR_MESSAGE);
				ddNameTFld.grabFocus();
				return;
			}
		}

		// Example: with 4096 DD nodes already under the root, the next Add is rejected.
		if (rightTreeModel.getChildCount(rootNode) >= 4096) {
			JOptionPane.showMessageDialog(this, "Max no of DD reached.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		DD newDD = new DDImpl(defaultDD);
		setAddObjectState(newDD);
		DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(newDD);
		DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
		model.insertNodeInto(leafNode, rootNode, rootNode.getChildCount());
		TreeNode[] nodes = model.getPathToRoot(leafNode);
		TreePath path = new TreePath(nodes);
		rightTree.scrollPathToVisible(path);
		rightTree.setSelectionPath(path);
		ddNameTFld.setText("");
	}

	/**
	 * Exact, case-sensitive name match against every DD node in the right tree.
	 */
	private boolean checkDuplicate(String ddName) {

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) rightTree
				.getModel().getRoot();
		Enumeration enume = rootNode.breadthFirstEnumeration();
		while (enume.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enume
					.nextElement();
			Object obj = node.getUserObject();
			if (obj instanceof DD) {
				if (((DD) obj).getName().equals(ddName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A name found in ddCollection marks the DD as updated (2), so deleting and then re-adding an
	 * existing name becomes an update; otherwise it is created (1).
	 */
	private void setAddObjectState(DD ddObj) {

		DD oldObj = ddCollection.getDD(ddObj.getName());
		if (oldObj != null) {
			ddObj.setObjectState(2);
		} else {
			ddObj.setObjectState(1);
		}
		wizardModel.addToDDCollection(ddObj);
	}

	/**
	 * A rename becomes a delete plus a create. If the old name existed at activation, the old
	 * object is kept with state 3 so the controller deletes it; if it was made in this wizard, it
	 * is simply dropped from the model. Example: renaming existing "dd1" to "dd2" gives dd1 state
	 * 3 and dd2 state 1.
	 */
	private DD updateDDObjectState(DD ddObj, String newDDName) {

		DD oldObj = ddCollection.getDD(ddObj.getName());
		if (oldObj != null) {
			ddObj.setObjectState(3);
			wizardModel.addToDDCollection(ddObj);
		} else {
			wizardModel.reomveFromDDCollection(ddObj);

		}
		DD newObj = createNewDDObject(ddObj, newDDName);
		wizardModel.addToDDCollection(newObj);
		return newObj;
	}

	/**
	 * Copies DD sets and members to a new DDImpl with state 1. For a DD that existed at activation
	 * and has no cached members, the members are fetched first so the renamed DD keeps them. The
	 * count is copied from the old object's member count.
	 */
	private DD createNewDDObject(DD ddObj, String newDDName) {

		DD newUpdatedObj = new DDImpl(newDDName);
		newUpdatedObj.setObjectState(1);
		newUpdatedObj.setAssociatedDDSets(ddObj.getAssociatedDDSets());
		Collection members = ddObj.getMembers();
		DD oldObj = ddCollection.getDD(ddObj.getName());
		if (oldObj != null && (members == null || members.size() == 0)) {
			members = DiscoveryDomainFactory.getInstance().getAllMembersForDD(
					ddObj, true);
		}
		if (members != null) {
			newUpdatedObj.setDDMembers(new Vector(members));
			newUpdatedObj.setMemberCount(ddObj.getMemberCount());
		}
		return newUpdatedObj;
	}

	private void updateDD() {
		// The button shows "Update" only while a single DD is selected, so selNode is expected to
		// hold a DD.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) rightTree
				.getLastSelectedPathComponent();
		String ddName = ddNameTFld.getText().trim();
		if (ddName.equals("")) {
			JOptionPane.showMessageDialog(this, "Enter DD name to update",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (checkDuplicate(ddName)) {
			JOptionPane.showMessageDialog(this,
					"DD with this name already exists.", "Error",
					JOptionPane.ERROR_MESSAGE);
			ddNameTFld.grabFocus();
			return;
		}

		DD newObj = updateDDObjectState(((DD) selNode.getUserObject()), ddName);
		// The node's user object is replaced so the tree shows the new name; updateUI repaints it.
		selNode.setUserObject(newObj);
		rightTree.updateUI();

	}

	/**
	 * Before removal, selection moves to the previous sibling, else the next, else the "DDs" root,
	 * so the tree keeps a valid selection. A DD that existed at activation (looked up by the
	 * node's text) stays in the model with state 3; one made in this wizard is removed from the
	 * model.
	 */
	private void deleteDD() {
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) rightTree
				.getLastSelectedPathComponent();
		if (selNode == null || !(selNode.getUserObject() instanceof DD)) {
			return;
		}

		DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
		MutableTreeNode parent = (MutableTreeNode) selNode
				.getParent();
		if (parent != null) {
			MutableTreeNode toBeSelNode = getSibling(selNode);
			if (toBeSelNode == null) {
				toBeSelNode = parent;
			}
			TreeNode[] nodes = model.getPathToRoot(toBeSelNode);
			TreePath path = new TreePath(nodes);
			rightTree.scrollPathToVisible(path);
			rightTree.setSelectionPath(path);
			model.removeNodeFromParent(selNode);

			DD oldObj = ddCollection.getDD(selNode.toString());
			DD dd = (DD) selNode.getUserObject();

			if (oldObj != null) {
				dd.setObjectState(3);
				wizardModel.addToDDCollection(dd);
			} else {
				wizardModel.reomveFromDDCollection(dd);
			}

		}
	}

	private MutableTreeNode getSibling(DefaultMutableTreeNode selNode) {

		MutableTreeNode sibling = selNode.getPreviousSibling();
		if (sibling == null) {
			sibling = selNode.getNextSibling();
		}
		return sibling;
	}

	/**
	 * The typed IQN is wrapped in a node and added to every selected DD. SELECT_DD is shown by
	 * itself; any other non-empty result is a set of table rows placed inside the HTML header. The
	 * field is cleared only when nothing failed.
	 */
	private void addOfflineDevice(String iqnTxt) {
		StringBuffer headBuffer = new StringBuffer(
				"<html>Cannot add. Max limit reached = 64 or already exists."
						+ "<br><br>Statistics:<br><table border=1><tr><th>DD Name</th><th>Member</th></tr>");
		String error = checkBeforeAdditionAndAdd(new DefaultMutableTreeNode(
				iqnTxt));
		if (error.equals(SELECT_DD)) {
			JOptionPane.showMessageDialog(parent, error, "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		headBuffer.append(error + "</table></html>");
		if (!error.equals("")) {
			JOptionPane.showMessageDialog(parent, headBuffer.toString(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		iqnNameTFld.setText("");
	}

	/**
	 * On pressing AddButton.
	 */
	private void addSelected() {
		// All selected right-tree nodes must be DDs before anything is added. Then each selected
		// left node is added directly if it is an initiator or target. Otherwise each of its
		// children is added, stopping at the first child that reports a failure. Failures build up
		// as HTML table rows shown in a scrollable read-only pane.
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null)
			return;
		try {
			StringBuffer headBuffer = new StringBuffer(
					"<html>Cannot add. Max limit reached = 64 or already exists."
							+ "<br><br>Statistics:<br><table border=1><tr><th>DD Name</th><th>Member</th></tr>");
			StringBuffer error = new StringBuffer();

			TreePath[] selectionDDPaths = rightTree.getSelectionPaths();
			if (selectionDDPaths != null) {
				for (int k = 0; k < selectionDDPaths.length; k++) {
					TreePath treePath = selectionDDPaths[k];
					DefaultMutableTreeNode addToDDNode = (DefaultMutableTreeNode) treePath
							.getLastPathComponent();
					// Nodes holding a String, such as the "DDs" root and members loaded by
					// addMembersToNode, trigger the prompt.
					if (addToDDNode.getUserObject() instanceof String) {
						JOptionPane.showMessageDialog(parent, SELECT_DD,
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();

					Object selected = node.getUserObject();
					if (selected instanceof ISCSIInitiator
							|| selected instanceof VirtualTarget) {
						String str = checkBeforeAdditionAndAdd(node);
						error.append(str);
					} else {
						for (int j = 0; j < node.getChildCount(); j++) {
							DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
									.getChildAt(j);
							Object child = childNode.getUserObject();
							// For group nodes the child's user object is passed rather than the
							// node; comparisons later use toString either way.
							String str = checkBeforeAdditionAndAdd(child);
							if (!str.equals("")) {
								error.append(str);
								break;
							}
						}
					}
				}
			} else {
				error.append(SELECT_DD);
			}
			if (error.toString().equals(SELECT_DD)) {
				JOptionPane.showMessageDialog(parent, error, "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			headBuffer.append(error.toString() + "</table></html>");
			if (!error.toString().equals("")) {

				JEditorPane msgTextArea = new JEditorPane();
				msgTextArea.setContentType("text/html");
				msgTextArea.setEditable(false);
				msgTextArea.setText(headBuffer.toString());

				JScrollPane scrollPane = new JScrollPane(msgTextArea);

				msgTextArea.setBackground(UIManager.getColor(this));

				JOptionPane.showMessageDialog(parent, scrollPane, "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			headBuffer = null;
			error = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides answering, it inserts nodeObject under the DD node when it is absent, so false means
	 * the member has just been added to the tree. Created or updated DDs (state 1 or 2) are
	 * checked against the nodes in the tree; other DDs are checked against the factory's member
	 * list. Example: a state-0 DD with stored members {a} and new member "b" gets "b" inserted and
	 * returns false.
	 */
	private boolean isMemberPresent(Object nodeObject, Object obj) {

		DD ddObj = (DD) ((DefaultMutableTreeNode) obj).getUserObject();
		boolean isPresent = false;
		if (ddObj.getObjectState() == 1
				|| ddObj.getObjectState() == 2) {
			Enumeration enume = ((DefaultMutableTreeNode) obj)
					.breadthFirstEnumeration();
			while (enume.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) enume
						.nextElement();
				if (nodeObject.toString().equals(node.toString())) {
					isPresent = true;
					break;
				}
			}
			if (!isPresent) {
				rightTreeModel
						.insertNodeInto(new DefaultMutableTreeNode(nodeObject),
								(DefaultMutableTreeNode) obj,
								((DefaultMutableTreeNode) obj).getChildCount());
			}
			return isPresent;
		} else {
			Collection membersList = DiscoveryDomainFactory.getInstance()
					.getAllMembersForDD(ddObj, false);
			if (membersList.size() != 0) {
				Iterator iter = membersList.iterator();
				while (iter.hasNext()) {
					Object element = iter.next();
					if (element.toString().equals(nodeObject.toString())) {
						isPresent = true;
						break;
					}
				}
				if (!isPresent) {
					rightTreeModel
							.insertNodeInto(
									new DefaultMutableTreeNode(nodeObject),
									(DefaultMutableTreeNode) obj,
									((DefaultMutableTreeNode) obj)
											.getChildCount());
				}
				return isPresent;
			} else {
				// Get Members For DD
				membersList = DiscoveryDomainFactory.getInstance().getAllMembersForDD(ddObj,
						true);
				Iterator iter = membersList.iterator();
				while (iter.hasNext()) {
					Object element = iter.next();
					if (element.toString().equals(nodeObject.toString())) {
						isPresent = true;
					}
					rightTreeModel
							.insertNodeInto(new DefaultMutableTreeNode(element),
									(DefaultMutableTreeNode) obj,
									((DefaultMutableTreeNode) obj)
											.getChildCount());
				}
				if (!isPresent) {
					rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(
							nodeObject), (DefaultMutableTreeNode) obj,
							((DefaultMutableTreeNode) obj).getChildCount());
				}
				return isPresent;
			}
		}
	}

	/**
	 * Every selected DD either gets a failure row, when it already has 64 or more children or
	 * already contains the member, or is updated through doOperationAndSetObjectState. The child
	 * count is tested first, so a full DD is never modified by isMemberPresent, and an unexpanded
	 * DD's DUMMY child counts toward the 64. A non-DD in the selection returns SELECT_DD at once,
	 * even if earlier DDs already received the member.
	 */
	private String checkBeforeAdditionAndAdd(Object memberToAdd) {

		StringBuffer buffer = new StringBuffer();
		TreePath[] selectionDDPaths = rightTree.getSelectionPaths();
		if (selectionDDPaths != null) {
			for (int k = 0; k < selectionDDPaths.length; k++) {
				TreePath treePath = selectionDDPaths[k];
				DefaultMutableTreeNode addToDDNode = (DefaultMutableTreeNode) treePath
						.getLastPathComponent();
				if (!(addToDDNode.getUserObject() instanceof DD)) {
					return SELECT_DD;
				}
				if (addToDDNode.getChildCount() >= 64
						|| isMemberPresent(memberToAdd, addToDDNode)) {
					buffer.append("<tr><td>" + addToDDNode.getUserObject()
							+ "</td><td>" + memberToAdd + "</td></tr>");
				} else {
					doOperationAndSetObjectState(addToDDNode, memberToAdd, "add");
				}
			}
			return buffer.toString();

		}
		return SELECT_DD;
	}

	/**
	 * A DD whose name exists in ddCollection becomes updated (2); one created in this wizard keeps
	 * state 1. Additions are wrapped in Iqn, while deletions pass the removed object itself, and
	 * the DD is then recorded in the wizard model again.
	 */
	private void doOperationAndSetObjectState(
			DefaultMutableTreeNode addToDDNode, Object selected,
			String operation) {

		DD ddObj = (DD) addToDDNode.getUserObject();

		DD updateDD = ddCollection.getDD(ddObj.getName());
		if (updateDD != null) {
			ddObj.setObjectState(2);
		}

		if (operation.equals("add")) {
			ddObj.addMemberToDD(new Iqn(selected));
		} else {
			ddObj.deleteMemberToDD(selected);
		}
		wizardModel.addToDDCollection(ddObj);
	}

	/**
	 * Skips the root and DD nodes. The parent DD is read from the saved TreePath, which still
	 * names the parent after the node has been removed from the model.
	 */
	private void removeSelected() {
		TreePath[] selectionPaths = rightTree.getSelectionPaths();

		DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
		if (selectionPaths != null) {
			for (int k = 0; k < selectionPaths.length; k++) {
				TreePath treePath = selectionPaths[k];
				DefaultMutableTreeNode selected = (DefaultMutableTreeNode) treePath
						.getLastPathComponent();
				if (selected.isRoot() || selected.getUserObject() instanceof DD) {
					continue;
				}
				model.removeNodeFromParent(selected);
				doOperationAndSetObjectState((DefaultMutableTreeNode) treePath
						.getParentPath().getLastPathComponent(), selected,
						"delete");
			}
		}
		rightTree.updateUI();
	}

	private void removeAllFromList() {
	}

	/**
	 * Walks all selected left paths, and the last one decides the label. A group node with no
	 * children disables the button and returns at once. Example: an initiator followed by an empty
	 * "Virtual Targets" group leaves Add disabled.
	 */
	public void valueChanged(TreeSelectionEvent evt) {

		Object nodeObject = null;

		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null) {
			addBtn.setEnabled(false);
			return;
		}

		try {
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();

				if (treeNode == null) {
					addBtn.setEnabled(false);
					return;
				}
				nodeObject = treeNode.getUserObject();
				if (nodeObject instanceof ISCSIInitiator
						|| nodeObject instanceof VirtualTarget) {
					addBtn.setText("Add >");
					addBtn.setEnabled(true);
				} else {
					addBtn.setText("Add All >>");
					if (treeNode.getChildCount() == 0) {
						addBtn.setEnabled(false);
						return;
					}
					addBtn.setEnabled(true);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the two-row children array (initiators, then targets) for TreeGenerator, hides the
	 * root, and saves the resulting model as treeModel for Show All.
	 */
	private void buildSelectionTree() {
		try {
			final Object[][] children = new Object[2][2];
			ISCSIInitiatorContainer viContainer = ISCSIInitiatorFactory
					.getInstance().getAllISCSIInitiators(false);
			viMap = viContainer.getISCSIInitiators();
			ISCSIInitiatorTreeRootNode rootNode = new ISCSIInitiatorTreeRootNode();
			children[0][0] = rootNode;
			children[0][1] = new Vector(viMap);

			VTContainer vtContainer = VTFactory.getInstance()
					.getAllVirtualTargets(false);
			vtMap = vtContainer.getVirtualTargets();
			VirtualTargetTreeRootNode targetRootNode = new VirtualTargetTreeRootNode();
			children[1][0] = targetRootNode;
			children[1][1] = new Vector(vtMap);
			tree = TreeGenerator.generateTree(children, rootNode,
					rootNode);
			tree.setRootVisible(false);
			tree.expandRow(0);
			tree.addTreeSelectionListener(this);
			treeModel = (BSortedTreeModel) tree.getModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Label object for the initiators group. Every instance of this class compares equal to any
	 * other, so the root made by the filter dialog equals the one made in buildSelectionTree.
	 */
	class ISCSIInitiatorTreeRootNode {

		public String toString() {
			return "iSCSI Initiators";
		}

		public Object getObject() {
			return this;
		}

		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (getClass() == o.getClass())
				return true;
			return false;
		}
	}

	/**
	 * Label object for the targets group, with the same class-based equality as
	 * ISCSIInitiatorTreeRootNode.
	 */
	class VirtualTargetTreeRootNode {

		public String toString() {
			return "Virtual Targets";
		}

		public Object getObject() {
			return this;
		}

		public boolean equals(Object o) {

			if (this == o)
				return true;
			if (getClass() == o.getClass())
				return true;
			return false;
		}
	}
}
