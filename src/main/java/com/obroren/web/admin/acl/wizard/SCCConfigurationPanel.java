/*
 * Wizard panel that shows the working SCC policy's switches in a read-only table. It offers
 * Create/Modify and Delete buttons and a checkbox that asks for a policy covering all fabric
 * switches. Create opens SCCPolicyConfigurationDialog, and once setVisible(true) returns, loadData
 * refreshes the table from the ACLWizardModel working SCC policy. Every table change reaches
 * updateButtons through SCCTableModelListener, which sets the button label and the Delete state
 * from the row count. The checkbox disables both buttons and records the lockdown flag in the
 * model, but only when no SCC policy exists on the switch and the table is empty.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.SwitchTableModel;
import com.obroren.web.common.gui.BPanelCreator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SCCConfigurationPanel extends JPanel {

	private JPanel tableScrollPane = null;
	private JPanel buttonPanel = null;
	private JButton createModifyBtn = null;
	private JButton deleteButton = null;
	private JCheckBox createSCCPolicyCheckBox = null;
	private JLabel createLbl = null;
	private BSortedTable sccPolicyTable = null;
	private SwitchTableModel switchModel = null;
	private WizardDlg wizarddlg = null;

	/**
	 * Creates the panel for the given wizard dialog
	 */
	public SCCConfigurationPanel(WizardDlg wizarddlg) {
		super();
		this.wizarddlg = wizarddlg;
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
        // The checkbox sits at (0,0) and the label at (1,0) spanning two columns. The table fills
        // (0,1) across two columns and stretches, and the buttons sit at (2,1) anchored top-right.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(7, 5, 5, 5);
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.ipadx = 19;
        gridBagConstraints4.anchor = GridBagConstraints.CENTER;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.gridwidth = 2;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(5, 10, 5, 5);
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.gridx = 0;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(25, 6, 29, 5);
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 20;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.gridx = 2;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 324;
        gridBagConstraints.ipady = 131;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 5);
        createLbl = new JLabel();
        createLbl.setText("<HTML>This will create a SCC Policy having all switches in the fabric.<BR>" +
        		"This can be done only when there is no SCC Policy defined on the switch.");
        this.setLayout(new GridBagLayout());
        this.setSize(486, 245);
        // The table must be added first, because getTableScrollPane creates sccPolicyTable and
        // switchModel, which the button and checkbox listeners use. The button panel must come
        // before the checkbox, since the checkbox listener enables and disables both buttons.
        this.add(getTableScrollPane(), gridBagConstraints);
        this.add(getButtonPanel(), gridBagConstraints1);
        this.add(getCreateSCCPolicyCheckBox(), gridBagConstraints2);
        this.add(createLbl, gridBagConstraints4);
	}

	/**
	 * This method initializes the table panel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = BPanelCreator.createTablePanel("Defined Policy Set", getSccPolicyTable());

		}
		return tableScrollPane;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Stacks Create/Modify above Delete in a single column.
		if (buttonPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(gridLayout);
			buttonPanel.add(getCreateBtn(), null);
			buttonPanel.add(getDeleteButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCreateBtn() {
		if (createModifyBtn == null) {
			createModifyBtn = new JButton();
			createModifyBtn.setText("Create");
			createModifyBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The dialog gets this panel so it can call dataAdded after a successful OK.
					SCCPolicyConfigurationDialog dlg = new SCCPolicyConfigurationDialog(wizarddlg,SCCConfigurationPanel.this);
					dlg.setSize(700, 500);
					dlg.setResizable(false);
					dlg.setVisible(true);
					// Reloads the table after the dialog call returns, so a cancelled dialog
					// simply reloads the current working policy.
					loadData();
				}
			});
		}
		return createModifyBtn;
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setText("Delete");
			// Starts disabled because the table starts empty; updateButtons enables it once rows
			// appear.
			deleteButton.setEnabled(false);
			deleteButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ACLWizardModel instance = ACLWizardModel.getInstance();
					// Delete the working SCC Policy
					instance.setWorkingSCCPolicy(null);
					// Firing the change reaches SCCTableModelListener, which resets the label to
					// Create and disables Delete now that the table has no rows.
					switchModel.removeAllSwitches();
					switchModel.fireTableDataChanged();
				}
			});
		}
		return deleteButton;
	}

	/**
	 * This method initializes jCheckBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCreateSCCPolicyCheckBox() {
		if (createSCCPolicyCheckBox == null) {
			createSCCPolicyCheckBox = new JCheckBox();
			createSCCPolicyCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Checking the box disables both buttons. Unchecking re-enables them, then
					// updateButtons disables Delete again when the table is empty.
					boolean checkBoxSelected = createSCCPolicyCheckBox.isSelected();
					createModifyBtn.setEnabled(!checkBoxSelected);
					deleteButton.setEnabled(!checkBoxSelected);
					if(!checkBoxSelected){
						updateButtons();
					}
					checkLockedDown(checkBoxSelected);
				}

				// Checking is refused, and the box is reset, when an SCC policy already exists on
				// the switch or when the table holds a new working policy. Resetting with
				// setSelected(false) fires this listener again as an uncheck, which re-enables the
				// buttons and clears the lockdown flag.
				private void checkLockedDown(boolean checkBoxSelected) {
					if(checkBoxSelected){
						if (ACLWizardModel.getInstance().getSCCPolicy() != null) {
							JOptionPane.showMessageDialog(
									SCCConfigurationPanel.this,
									"SCC Policy already exists in the Switch database. Delete the existing Policy from the Switch Database and\r\n" +
									"Relaunch the Wizard to perform the operation.",
									"SCC Configuration Panel",
									JOptionPane.ERROR_MESSAGE);
							ACLWizardModel.getInstance().setSccLockedDown(false);
							createSCCPolicyCheckBox.setSelected(false);
						} else if (ACLWizardModel.getInstance().getSCCPolicy() == null
								&& sccPolicyTable.getRowCount() != 0) {
								JOptionPane
									.showMessageDialog(
											SCCConfigurationPanel.this,
											"New SCC Policy created, Delete the newly created Policy and try again.",
											"SCC Configuration Panel",
											JOptionPane.ERROR_MESSAGE);
							ACLWizardModel.getInstance().setSccLockedDown(false);
							createSCCPolicyCheckBox.setSelected(false);
						}else{
							ACLWizardModel.getInstance().setSccLockedDown(checkBoxSelected);
						}
					}else{
						ACLWizardModel.getInstance().setSccLockedDown(false);
					}
				}
			});
		}
		return createSCCPolicyCheckBox;
	}

	/**
	 * This method initializes sccPolicyTable
	 *
	 * @return BSortedTable
	 */
	private BSortedTable getSccPolicyTable() {
		// The table has no header and rows cannot be selected; its model listener keeps the
		// buttons in step with the row count.
		if (sccPolicyTable == null) {
			sccPolicyTable = new BSortedTable();
			switchModel = new SwitchTableModel();
			sccPolicyTable.setModel(switchModel);
			sccPolicyTable.setTableHeader(null);
			sccPolicyTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			sccPolicyTable.setRowSelectionAllowed(false);
			sccPolicyTable.getModel().addTableModelListener(
					new SCCTableModelListener());
		}
		return sccPolicyTable;
	}

	/**
	 * Callback used by the policy dialog after its OK handler stores the policy.
	 */
	public void dataAdded() {
		loadData();
	}

	/**
	 * With no working policy the table is left as it is. Delete already clears the rows itself.
	 */
	public void loadData() {
    	ACLWizardModel instance = ACLWizardModel.getInstance();
    	SCCPolicy sccPolicy = instance.getWorkingSCCPolicy();
    	if(sccPolicy!=null){
    		switchModel.updateFrom(sccPolicy);
    	}
	}

	protected class SCCTableModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			updateButtons();
		}
	}

	/**
	 * An empty table shows Create with Delete disabled; any rows switch the label to Modify and
	 * enable Delete.
	 */
	private void updateButtons() {
		if(sccPolicyTable.getRowCount()==0){
			createModifyBtn.setText("Create");
			deleteButton.setEnabled(false);
		}else{
			createModifyBtn.setText("Modify");
			deleteButton.setEnabled(true);
		}
	}
}
