package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.Iqn;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is used by the wizard for providing Initiators and Targets
 * Selection Screen within a Discovery Domain Wizard. It builds a tree from the
 * iSCSI Initiator and VirtualTarget Collections and lists them on the left
 * hand side of the tree selection screen. Displays the added VirtualTargets
 * and Initiators on a list on the right hand side. It also contains
 * validation logic for the Discovery Domain Name and stores the selection in
 * the wizardModel when the Next button on the wizard is clicked.
 */
public class SelectInitiatorTargetStep extends AbstractWizardStep implements ActionListener, TreeSelectionListener {

	JScrollPane _js;
	SortableTree _tree;
	SortableTree _treeClone;

	JButton _addBtn = null;
	JButton _removeBtn = null;
	JButton _removeAllBtn = null;
	JLabel _selectionLabel;
	JLabel _selectedLabel;
	private JPanel _rightListPanel = new JPanel();
	private WizardDlg _parent = null;

	private JList _rightList;
	JScrollPane _rightJsp;
	DefaultListModel<Object> _listModel;

	BTextField ddNameTFld;
	JTextField _iqnNameTFld;

	DDWizardModel _wizardModel;
	Object _selectedObject;

	/**
	 * Initiators and targets are fetched once in buildSelectionTree. Filter searches these cached
	 * collections and does not fetch again.
	 */
	Collection _viMap;
	Collection _vtMap;
	/**
	 * The unfiltered model is kept so that Show All can restore it after Filter has replaced the
	 * tree's model.
	 */
	BSortedTreeModel _treeModel;

	public SelectInitiatorTargetStep(WizardDlg wizDlg, String stepTitle,
			Object dd, BProgressWindow bpw) throws Exception {
		super(wizDlg, stepTitle);
		_parent = wizDlg;
		_selectedObject = dd;
		setLayout(new FlowLayout(FlowLayout.CENTER));
		bpw.setActivity("Building Initiator/Target Tree");
		bpw.increaseProgress();
		// The tree must be built before initializeGUI, which puts _tree into the scroll pane and
		// sets its selection mode.
		buildSelectionTree(bpw);
		bpw.setActivity("Building Initiator/Target Tree Completed");
		bpw.increaseProgress();
		// The wizard model must be set before initializeGUI, which writes the DD name and original
		// members into it. wizDlg must be a CreateDDWizardDlg.
		_wizardModel = ((CreateDDWizardDlg) wizDlg).getWizardModel();
		initializeGUI();
	}

	private void initializeGUI() {

		setLayout(new BorderLayout());

		BPanel ddNamePanel = new BPanel();
		ddNamePanel.add(new JLabel("<html><b>DD Name :</b></html>"),
				BPanel.LABEL_CONSTRAINTS);
		ddNameTFld = new BTextField(20);
		ddNamePanel.add(ddNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
		BBasicDocument bDoc = new BBasicDocument(ddNameTFld) {
			@Override
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				// Text is lowercased on insert, so typed or pasted names reach the document in
				// lower case only.
				str = str == null ? str : str.toLowerCase();
				super.insertString(offs, str, a);
			}

			public boolean isValid(String text) {
				boolean retVal = false;
				// Null, empty, or longer than 64 characters is invalid, matching the limit checked
				// again in validateInput.
				if (text == null || text.length() == 0 || text.length() > 64) {
					return retVal;
				} else {
					String reg_ex = "[a-z0-9-.:]*";
					retVal = Pattern.matches(reg_ex, text);
				}
				return retVal;
			}
		};
		ddNameTFld.setDocument(bDoc);
		ddNameTFld
				.setHelpText("Maximum length of 64 characters reached or invalid character entered. Valid Characters are a-z, 0-9, .,:,-,");

		// center panel's components
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		_selectionLabel = new JLabel();
		_selectedLabel = new JLabel();

		_selectionLabel.setText("Selection List");
		_selectedLabel.setText("Selected List");

		// leftPanel's components
		_js = new JScrollPane();
		JPanel leftTreePanel = new JPanel();

		leftTreePanel.setBackground(Color.WHITE);
		leftTreePanel.setLayout(new BorderLayout());
		leftTreePanel.add(_selectionLabel, BorderLayout.NORTH);
		leftTreePanel.setPreferredSize(new Dimension(145, 270));

		_js.getViewport().setView(_tree);
		// Discontiguous selection lets several initiators, targets or groups be added in one
		// click.
		_tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		leftTreePanel.add(_js, BorderLayout.CENTER);

		// rightPanel's components
		_listModel = new DefaultListModel<Object>();

		_rightList = new JList(_listModel) {
			// The full entry text is shown as a tooltip, since the 145-pixel list may clip long
			// IQNs.
			public String getToolTipText(MouseEvent evt) {
				// Get item index
				int index = locationToIndex(evt.getPoint());
				if (index != -1) {
					// Get item
					Object item = getModel().getElementAt(index);
					return item.toString();

				} else {
					return null;
				}
			}
		};
		_rightList.addListSelectionListener(new SelectedListSelectionListener());
		_rightList.setCellRenderer(new SelectedListCellRenderer());

		_rightJsp = new JScrollPane();

		_rightListPanel.setLayout(new BorderLayout());
		_rightListPanel.add(_selectedLabel, BorderLayout.NORTH);
		_rightListPanel.setPreferredSize(new Dimension(145, 270));
		_rightJsp.getViewport().setView(_rightList);
		_rightListPanel.add(_rightJsp, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());

		_addBtn = new JButton("Add >");
		_addBtn.setMnemonic('A');
		_addBtn.setPreferredSize(new Dimension(100, 35));
		_addBtn
				.setToolTipText("Add selected initiator/target from Selection List.");
		_addBtn.addActionListener(this);

		_removeBtn = new JButton("< Remove");
		_removeBtn.setMnemonic('R');
		_removeBtn.setPreferredSize(new Dimension(100, 35));
		_removeBtn.setToolTipText("Remove selected from the Selected List.");
		_removeBtn.addActionListener(this);

		_removeAllBtn = new JButton("<< Remove All");
		_removeAllBtn.setMnemonic('E');
		_removeAllBtn.setPreferredSize(new Dimension(160, 35));
		_removeAllBtn.setToolTipText("Remove All from the Selected List.");
		_removeAllBtn.addActionListener(this);

		_removeBtn.setEnabled(false);
		_addBtn.setEnabled(false);
		_removeAllBtn.setEnabled(false);

		GridBagConstraints gbc1 = new GridBagConstraints();

		gbc1.gridy = 1;
		gbc1.gridx = 1;
		gbc1.weightx = 1.0;
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.anchor = GridBagConstraints.SOUTH;
		gbc1.fill = GridBagConstraints.NONE;
		buttonPanel.add(_addBtn, gbc1);

		gbc1.gridy = 2;
		gbc1.gridx = 1;
		gbc1.weightx = 3.0;
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.anchor = GridBagConstraints.SOUTH;
		gbc1.fill = GridBagConstraints.NONE;
		buttonPanel.add(_removeBtn, gbc1);

		gbc1.gridy = 3;
		gbc1.gridx = 1;
		gbc1.weightx = 3.0;
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.anchor = GridBagConstraints.SOUTH;
		gbc1.fill = GridBagConstraints.NONE;
		buttonPanel.add(_removeAllBtn, gbc1);

		panel.add(leftTreePanel, BorderLayout.WEST);
		panel.add(buttonPanel, BorderLayout.CENTER);
		panel.add(_rightListPanel, BorderLayout.EAST);

		JPanel bottomPanel = new JPanel(new BorderLayout());

		JPanel bottomIqnPanel = new JPanel(new GridBagLayout());
		JLabel _iqnNameLbl = new JLabel("Iqn Name : ");
		JButton addDevice = new JButton("Add Offline Device >>");
		addDevice.setMnemonic('O');
		addDevice
				.setToolTipText("Enter Iqn name in the Textfield to Add Offline Device to Selected List");
		addDevice.addActionListener(this);
		_iqnNameTFld = IscsiMainPanel.getIQNTextField();

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 0, 0, 0);
		// Component1: Label - iqn Name
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		bottomIqnPanel.add(_iqnNameLbl, c);
		// Component2: Text Field - _iqnNameTFld
		c.gridx += 1;
		c.weightx = 0.9;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		bottomIqnPanel.add(_iqnNameTFld, c);

		JPanel bottombuttonPanel = new JPanel();
		// button: Filter
		JButton filter = new JButton("Filter");
		filter.setMnemonic('F');
		filter
				.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
		filter.addActionListener(this);
		// button: Show All
		JButton showAll = new JButton("Show All");
		showAll.setMnemonic('S');
		showAll.setToolTipText("Show All in the Selection List");
		showAll.addActionListener(this);

		bottombuttonPanel.add(showAll);
		bottombuttonPanel.add(filter);
		bottombuttonPanel.add(addDevice);

		bottomPanel.add(bottomIqnPanel, BorderLayout.NORTH);
		bottomPanel.add(bottombuttonPanel, BorderLayout.WEST);

		add(ddNamePanel, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);

		if (_selectedObject != null) {
			DD dd = (DD) _selectedObject;
			ddNameTFld.setText(dd.getName());
			_wizardModel.setDDName(dd.getName());
			ddNameTFld.setEditable(false);

			DiscoveryDomainFactory api = DiscoveryDomainFactory.getInstance();
			// Members are loaded into dd before dd.getMembers() is read below.
			api.getAllMembersForDD(dd, true);

			for (int z = 0; z < dd.getMembers().size(); z++) {
				_listModel.addElement(new Iqn(dd.getMembers().get(z)
						.toString()));
			}
			// The starting members are recorded separately from the selection that preNextStep
			// stores on Next.
			_wizardModel.setOriginalDDMembers(convertToCollection(_listModel
					.toArray()));
			// Remove All starts enabled only when the DD already has members.
			if (dd.getMembers().size() > 0) {
				_removeAllBtn.setEnabled(true);
			}
		}
		ddNameTFld.grabFocus();
	}

	/**
	 * Converts an array of objects to a Collection object
	 * 
	 * @param objArray
	 *            Object[] objArray - An array of objects
	 * @return Collection - A collection containing the objects passed in the
	 *         first parameter to the method
	 */
	private Collection convertToCollection(Object[] objArray) {
		// A new list is returned, so later changes to the list model do not alter it.
		ArrayList tempList = new ArrayList();
		for (int loop = 0; loop < objArray.length; loop++) {
			tempList.add(objArray[loop]);
		}
		return tempList;
	}

	/**
	 * Listener to listen to the events generated by the selection of elements
	 * on the right list (Selected List)
	 */
	class SelectedListSelectionListener implements ListSelectionListener {
		/**
		 * Disables the Remove button on the wizard when no elements are
		 * selected on the Right List Box (Selected List), enables it otherwise
		 */
		public void valueChanged(ListSelectionEvent e1) {
			JList list = (JList) e1.getSource();
			// Remove is enabled only while at least one Selected List entry is highlighted.
			if (list.getSelectedIndices().length == 0)
				_removeBtn.setEnabled(false);
			else
				_removeBtn.setEnabled(true);
		}
	}

	/**
	 * Cell Renderer responsible for applying the selection highlight on the
	 * right list
	 */
	class SelectedListCellRenderer extends JLabel implements ListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Set Text
			String s = value.toString();
			setText(s);

			// Set background
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Set Enabled
			setEnabled(list.isEnabled());

			// Set Font
			setFont(list.getFont());

			// Set Opaque
			setOpaque(true);
			return this;
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Overriding preNextStep to allow Decision Logic - called on clicking Next
	// button
	// ///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Checks for Duplicate DD Names, then validates all the input fields on the
	 * current step. If all the fields are valid them sets the wizardModel
	 * object with the wizard fields.
	 */
	public void preNextStep() throws ValidationError {

		// The duplicate-name check applies only when creating a new DD. When editing, the name
		// field is read-only and keeps the DD's own name.
		if (_selectedObject == null) {
			String ddName = ddNameTFld.getText().trim();
			if (checkDuplicate(ddName)) {
				throw new ValidationError(
						"DD Name already exists. Please try with a different name.",
						this, this);
			}
		}

		validateInput();
		_parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// The name is stored untrimmed, as typed. The member list is a snapshot of the list model
		// when Next is clicked.
		_wizardModel.setDDName(ddNameTFld.getText());

		_wizardModel.setSelectedDDMembers(Arrays.asList(_listModel.toArray()));
	}

	private boolean checkDuplicate(String ddName) {

		HashMap comparisionMap = DiscoveryDomainFactory.getInstance()
				.getAllDDs(false).getDDs();
		boolean isExists = false;
		Iterator itr = null;
		if (comparisionMap != null) {
			itr = comparisionMap.values().iterator();
		}
		while (itr != null && itr.hasNext()) {
			DDImpl zCurr = (DDImpl) itr.next();
			if (zCurr != null)
				if (ddName.equalsIgnoreCase(zCurr.getName())) {
					isExists = true;
				}
		}
		
		return isExists;
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// implementation of the abstract method defined in AbstractWizardStep
	// ///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Validates the DD Name field - is the DD Name blank, is it longer than 64
	 * characters, is the reg exp obeyed - and checks that at least one
	 * initiator/target has been added.
	 */
	public void validateInput() throws ValidationError {
		// valid DD Name needed
		String ddName1 = ddNameTFld.getText().trim();
		if (ddName1.equals("")) {
			ddNameTFld.grabFocus();
			throw new ValidationError("Please enter DD Name.", this, this);
		}
		if (ddName1.length() > 64) {
			ddNameTFld.grabFocus();
			throw new ValidationError(
					"DD Name length should be <= 64 characters.", this, this);
		}
		// This pattern also accepts upper case and '+', which the document's own isValid does not.
		// It is matched against the untrimmed text, so leading or trailing spaces fail here even
		// though the checks above trim.
		String reg_ex = "([a-zA-Z0-9+:+.+-])*";
		Pattern p = Pattern.compile(reg_ex);
		Matcher userNameMatcher = p.matcher(ddNameTFld.getText());
		if (!userNameMatcher.matches()) {
			throw new ValidationError("Please enter valid DD Name.", this, this);
		}
		ddNameTFld.grabFocus();
		ddNameTFld.grabFocus();

		// At least one initiator or target must be selected before the step can proceed.
		if (_rightList.getModel().getSize() == 0) {
			throw new ValidationError("Please add initiator/target.", this,
					this);
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Action Listeners implementation
	// ///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Performs the action on clicking Add, Remove, Remove All, Add Offline
	 * Device, Filter and Show All buttons on the wizard.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		// Commands are the button captions, so renaming a button breaks this dispatch. "Add All
		// >>" is the caption the tree listener gives the Add button when a group node is selected.
		if (cmd.equals("Add >") || cmd.equals("Add All >>")) {
			addSelected();
		} else if (cmd.equals("< Remove")) {
			removeSelected();
			if (_rightList.getModel().getSize() == 0) {
				_removeAllBtn.setEnabled(false);
			}
		} else if (cmd.equals("<< Remove All")) {
			removeAllFromList();
			_removeAllBtn.setEnabled(false);
		} else if (cmd.equals("Add Offline Device >>")) {
			if (validateIQN()) {
				String iqn = _iqnNameTFld.getText().trim();
				iqn = getFormatedIQN(iqn);
				// Checked before adding, so the Selected List never grows past 64 entries.
				if (_listModel.getSize() >= 64) {
					JOptionPane.showMessageDialog(_parent,
							"Cannot add, max limit reached = 64", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Duplicates are rejected by text, the same rule the tree uses through
				// isNodeSelected.
				boolean selected = isNodeSelected(iqn);
				if (!selected) {
					_listModel.addElement(new Iqn(iqn));
					_iqnNameTFld.setText("");
				} else {
					JOptionPane
							.showMessageDialog(_parent,
									"Cannot add, already exists in the Selected List.",
									"Error", JOptionPane.ERROR_MESSAGE);
				}
			}

		} else if (cmd.equals("Filter")) {
			String iqnName = _iqnNameTFld.getText().trim();
			// A field holding only this blank skeleton, with no year, month or device part typed
			// in, counts as no IQN entered and is rejected before any filtering.
			if (iqnName.equals("iqn.    -  .")) {
				JOptionPane
						.showMessageDialog(
								GUIServices.getInstance().getTopLevelParent(),
								"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
								"Error",
								JOptionPane.ERROR_MESSAGE);
				_iqnNameTFld.grabFocus();
				return;
			}
			// Cuts off the unfilled tail of a partly typed IQN so that only the typed prefix is
			// used as the filter. For example, "iqn.2006-  ." becomes "iqn.2006", and
			// "iqn.2006-01.com ." becomes "iqn.2006-01.com".
			if (iqnName.indexOf("-  .") != -1) {
				iqnName = iqnName.substring(0, iqnName.indexOf("-"));
			} else if (iqnName.indexOf(" .") != -1) {
				iqnName = iqnName.substring(0, iqnName.lastIndexOf("."));
			}
			updateTreeModel(cmd, iqnName.trim());
		} else if (cmd.equals("Show All")) {
			// to get all initiators and targets.
			updateTreeModel(cmd, getFormatedIQN(_iqnNameTFld.getText()).trim());
		}
	}

	private boolean validateIQN() {
		boolean valid = true;
		String regExpression = "([a-zA-Z0-9+:+.+-])*";
		Pattern p = Pattern.compile(regExpression);
		// An empty field matches this pattern, so empty input passes this check.
		Matcher Matcher = p.matcher(_iqnNameTFld.getText().trim());
		if (!Matcher.matches()) {
			JOptionPane
					.showMessageDialog(
							GUIServices.getInstance().getTopLevelParent(),
							"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
							"Error",
							JOptionPane.ERROR_MESSAGE);
			_iqnNameTFld.grabFocus();
			valid = false;
		}
		return valid;
	}

	// returns the IQN unchanged
	private String getFormatedIQN(String iqn) {
		return iqn;
	}

	int _addCount = 0;

	/**
	 * Checks if the selected path is a leaf Initiator/Target and adds it. If
	 * not, the loop goes through each child of the selection and adds each
	 * child that is an Initiator or a Target to the right side list (List of
	 * selected elements)
	 */
	private void addSelected() {
		// Reset on each Add click, so the statistics dialog reports only this click's additions.
		_addCount = 0;
		if (_listModel.getSize() >= 64) {
			JOptionPane.showMessageDialog(_parent,
					"Cannot add, max limit reached = 64", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		TreePath[] paths = _tree.getSelectionPaths();
		if (paths == null) {
			return;
		}
		try {
			for (int loop = 0; loop < paths.length; loop++) {
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) paths[loop]
						.getLastPathComponent();
				Object parentObject = parentNode.getUserObject();
				if (parentObject instanceof ISCSIInitiator
						|| parentObject instanceof VirtualTarget) {
					boolean shouldContinue = checkBeforeAddition(parentObject,
							paths.length);
					if (!shouldContinue) {
						// A full list stops the whole Add action when a leaf is selected.
						return;
					}
				} else {
					for (int childLoop = 0; childLoop < parentNode
							.getChildCount(); childLoop++) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode
								.getChildAt(childLoop);
						Object chlidObject = childNode.getUserObject();
						boolean shouldContinue = checkBeforeAddition(
								chlidObject, parentNode.getChildCount());
						if (!shouldContinue) {
							// Breaking here only ends this group's children; the remaining
							// selected paths are still tried.
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private boolean checkBeforeAddition(Object childObject, int selectedLimt) {
		if (childObject instanceof ISCSIInitiator
				|| childObject instanceof VirtualTarget) {
			if (!isNodeSelected(childObject)) {
				if (_listModel.getSize() >= 64) {
					StringBuffer msgBuffer = new StringBuffer(
							"<html>Cannot add, max limit reached = 64");
					msgBuffer
							.append("<br><br>Statistics:<br><table border=1><tr><th>Selected</th><th>Added</th></tr><tr><td>"
									+ selectedLimt
									+ "</td><td>"
									+ _addCount + "</td></tr></table>");
					JOptionPane.showMessageDialog(_parent,
							msgBuffer.toString(), "Error",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The count is raised only for items actually added; items already listed are
				// skipped silently.
				_addCount++;
				_listModel.addElement(new Iqn(childObject.toString()));
				// Add is disabled after an addition; the next tree selection change decides
				// whether it comes back on.
				_addBtn.setEnabled(false);
				_removeAllBtn.setEnabled(true);
			}
		}
		// Objects that are neither initiators nor targets are ignored and do not stop the loop.
		return true;
	}

	/**
	 * Removes the selected elements from the right list (List of selected
	 * elements) and re-applies the current tree selection.
	 */
	private void removeSelected() {
		Object selection[] = _rightList.getSelectedValues();
		for (int loop = 0; loop < selection.length; loop++) {
			_listModel.removeElement(selection[loop]);
		}
		TreePath paths[] = _tree.getSelectionPaths();
		// Clearing and then re-applying the same paths fires valueChanged. This recomputes the Add
		// button for items that have just left the Selected List.
		_tree.removeSelectionPaths(paths);
		_tree.setSelectionPaths(paths);
	}

	/**
	 * Removes all elements from the right list (List of selected elements) and
	 * re-applies the current tree selection.
	 */

	private void removeAllFromList() {
		_listModel.removeAllElements();
		// As in removeSelected, this re-fires tree selection so the Add button is re-enabled for
		// the items that were removed.
		TreePath paths[] = _tree.getSelectionPaths();
		_tree.removeSelectionPaths(paths);
		_tree.setSelectionPaths(paths);
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Tree Selection Listener
	// ///////////////////////////////////////////////////////////////////////////////////
	/**
	 * Listens to the tree selection - changes the "Add >" to "Add All >>"
	 * labels and enables/disables them based on the level of children selected
	 * on the tree
	 */
	public void valueChanged(TreeSelectionEvent evt) {

		Object nodeObject = null;
		TreePath[] paths = _tree.getSelectionPaths();

		if (paths == null) {
			_addBtn.setEnabled(false);
			return;
		}
		try {
			boolean isButtonEnable = false;
			for (int loop = 0; loop < paths.length; loop++) {
				DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) paths[loop]
						.getLastPathComponent();
				if (currNode == null) {
					_addBtn.setEnabled(false);
					return;
				}
				nodeObject = currNode.getUserObject();
				if (nodeObject instanceof ISCSIInitiator
						|| nodeObject instanceof VirtualTarget) {
					_addBtn.setText("Add >");
					if (!isNodeSelected(nodeObject)) {
						_addBtn.setEnabled(true);
						// Once one selected leaf can be added, a later leaf that is already listed
						// must not disable the button again.
						isButtonEnable = true;
					} else if (!isButtonEnable)
						_addBtn.setEnabled(false);
				} else {
					_addBtn.setText("Add All >>");
					// A group with no children disables Add and stops, so any paths after it are
					// not examined.
					if (currNode.getChildCount() == 0) {
						_addBtn.setEnabled(false);
						return;
					}
					for (int childLoop = 0; childLoop < currNode
							.getChildCount(); childLoop++) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) currNode
								.getChildAt(childLoop);
						Object object = childNode.getUserObject();
						if (!isNodeSelected(object)) {
							_addBtn.setEnabled(true);
							isButtonEnable = true;
							break;
						} else if (!isButtonEnable) {
							// For a group node, the first child not yet listed enables Add. If
							// every child is already listed, Add stays disabled unless an earlier
							// selected path enabled it.
							_addBtn.setEnabled(false);
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private boolean isNodeSelected(Object node) {
		boolean retVal = false;
		for (int loop = 0; loop < _rightList.getModel().getSize(); loop++) {
			Object chkElement = _rightList.getModel().getElementAt(loop);
			// Membership is decided by toString text. This lets an Iqn in the list match the
			// ISCSIInitiator or VirtualTarget it was made from.
			if (chkElement.toString().equals(node.toString())) {
				retVal = true;
				break;
			}

		}
		return retVal;
	}

	/*
	 * Tree model update
	 */
	private void updateTreeModel(String cmd, String filter) {

		// Filter builds a fresh two-group model from the cached collections; any other command
		// restores the original model.
		if (cmd.equals("Filter")) {
			Object tree[][] = new Object[2][2];

			ISCSIInitiatorTreeRootNode iscsiInitRootNode = new ISCSIInitiatorTreeRootNode();
			Vector filter1 = new Vector();
			filter1.add(filter);
			Collection tempResult = filterData(_viMap, filter1);
			tree[0][0] = iscsiInitRootNode;
			tree[0][1] = new Vector(tempResult);

			VirtualTargetTreeRootNode virtualRootNode = new VirtualTargetTreeRootNode();
			tempResult = filterData(_vtMap, filter1);
			tree[1][0] = virtualRootNode;
			tree[1][1] = new Vector(tempResult);

			BSortedTreeModel newTree = TreeGenerator.createTreeModel(tree,
					"rootObject");
			_tree.setModel(newTree);
		} else {
			_tree.setModel(_treeModel);
		}
		// The first row is expanded again because a newly set model starts collapsed.
		_tree.expandRow(0);

	}

	/*
	 * Method to apply the filter of the initiator and target
	 * 
	 */

	public Collection filterData(Collection origData, Vector criteria) {
		Collection tempData = new Vector();
		// Loop through each of the search features
		for (int loop1 = 0; loop1 < criteria.size(); loop1++) {
			// Retrieve the pattern of the current search feature
			String pattern = ".*" + Pattern.quote(criteria.get(loop1).toString().trim())
					+ ".*";
			for (Iterator iter = origData.iterator(); iter.hasNext();) {
				Object currObj = iter.next();
				String toLook = "";
				toLook = currObj.toString();
				if (Pattern.matches(pattern, toLook)) {
					tempData.add(currObj);
				}
			}
			// The matches are copied before tempData is cleared, so the next criterion only
			// narrows the previous result. Several criteria therefore act as an AND. With no
			// criteria, origData is returned unchanged.
			Vector tempVec = new Vector(tempData);
			origData = tempVec;
			tempData.clear();
		}
		return origData;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// Tree generation methods and helper classes
	// /////////////////////////////////////////////////////////////////////////////////

	/**
	 * Class to act as a root node for the tree. It has a custom toString()
	 * implementation
	 */
	class ISCSIInitiatorTreeRootNode {
		public String toString() {
			return ("iSCSI Initiators");
		}

		public Object getObject() {
			return (this);
		}

		/**
		 * Any two instances of this class compare equal. So the fresh root node built for a
		 * filtered tree equals the root of the unfiltered tree.
		 */
		public boolean equals(Object comparedObject) {
			if (this == comparedObject) {
				return (true);
			} else if (getClass() == comparedObject.getClass()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Class to act as a root node for the tree. It has a custom toString()
	 * implementation
	 */
	class VirtualTargetTreeRootNode {
		public String toString() {
			return ("Virtual Targets");
		}

		public Object getObject() {
			return (this);
		}

		public boolean equals(Object comparedObject) {
			if (this == comparedObject) {
				return (true);
			} else if (getClass() == comparedObject.getClass()) {
				return true;
			}
			return false;
		}

	}

	private void buildSelectionTree(BProgressWindow bpw) throws Exception {
		try {
			Object tree[][] = new Object[2][2];
			Collection tempResult = new Vector();

			bpw.setActivity("Processing iSCSI Initiator");
			bpw.increaseProgress();
			ISCSIInitiatorFactory apiInit = ISCSIInitiatorFactory.getInstance();
			ISCSIInitiatorContainer allV1 = apiInit
					.getAllISCSIInitiators(false);
			_viMap = allV1.getISCSIInitiators();

			ISCSIInitiatorTreeRootNode iscsiInitRootNode = new ISCSIInitiatorTreeRootNode();
			tree[0][0] = iscsiInitRootNode;
			tree[0][1] = new Vector(_viMap);

			tempResult = new Vector();
			bpw.setActivity("Processing Virtual Target");
			bpw.increaseProgress();
			VTFactory apiTarg = VTFactory.getInstance();
			VTContainer allV2 = apiTarg.getAllVirtualTargets(false);
			_vtMap = allV2.getVirtualTargets();

			VirtualTargetTreeRootNode virtualRootNode = new VirtualTargetTreeRootNode();
			tree[1][0] = virtualRootNode;
			tree[1][1] = new Vector(_vtMap);
			_tree = TreeGenerator.generateTree(tree, iscsiInitRootNode,
					iscsiInitRootNode);
			// The root is hidden, so the two groups, initiators and virtual targets, appear as
			// top-level rows.
			_tree.setRootVisible(false);
			_tree.expandRow(0);
			_tree.addTreeSelectionListener(this);
			// Kept as the unfiltered model for Show All.
			_treeModel = (BSortedTreeModel) _tree.getModel();
		} catch (Exception ex) {
			System.out.println(" Debug" + ex);
			ex.printStackTrace();
			throw ex;
		}
	}
}
