/*
 * Builds a wizard page with four parts: the working FCS policy in a sortable table, Create/Modify
 * and Delete buttons, and a checkbox that requests a fabric-wide FCS policy. Every table-model
 * change calls updateButtons, which relabels the first button and enables Delete from the row
 * count. The checkbox disables both buttons and writes the lockdown flag into the shared
 * ACLWizardModel singleton. Modify and Delete first compare the local switch WWN with the active
 * policy's primary FCS and refuse on a mismatch. loadData copies the model's working policy into
 * the table after the edit dialog returns and whenever the wizard step is activated.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.FCSContainer;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.FCSTableModel;
import com.obroren.web.common.gui.BCloseOptionPane;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class FCSConfigurationPanel extends JPanel
{
	 private JPanel tableScrollPane = null;

	 private JPanel buttonPanel = null;

	 private JButton createModifyBtn = null;

	 private JButton deleteButton = null;

	 private JCheckBox createFCSPolicyCheckBox = null;

	 private JLabel createLbl = null;

	 private BSortedTable fcsPolicyTable = null;

	 private FCSTableModel tableModel = null;
	 
	 private WizardDlg wizarddlg = null;


	 public FCSConfigurationPanel(WizardDlg dlg)
	 {
		 this.wizarddlg = dlg;
		 initialize();
		 // updateButtons dereferences the table and both buttons, so it can only run after
		 // initialize has created them; with the initially empty table it leaves the first button
		 // as "Create" with Delete disabled.
		 updateButtons();
	 }


	 private void initialize()
	 {
		 java.awt.GridBagConstraints createLblConstraints = new GridBagConstraints();
		 createLblConstraints.insets = new Insets(7, 5, 5, 5);
		 createLblConstraints.gridx = 1;
		 createLblConstraints.gridy = 0;
		 createLblConstraints.ipadx = 19;
		 createLblConstraints.anchor = GridBagConstraints.CENTER;
		 createLblConstraints.weightx = 1.0;
		 createLblConstraints.fill = GridBagConstraints.HORIZONTAL;
		 createLblConstraints.gridwidth = 2;
		 GridBagConstraints checkBoxConstraints = new GridBagConstraints();
		 checkBoxConstraints.insets = new Insets(5, 10, 5, 5);
		 checkBoxConstraints.gridy = 0;
		 checkBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
		 checkBoxConstraints.gridx = 0;
		 GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
		 buttonPanelConstraints.insets = new Insets(25, 6, 29, 5);
		 buttonPanelConstraints.gridy = 1;
		 buttonPanelConstraints.ipadx = 20;
		 buttonPanelConstraints.ipady = 10;
		 buttonPanelConstraints.anchor = GridBagConstraints.NORTHEAST;
		 buttonPanelConstraints.fill = GridBagConstraints.NONE;
		 buttonPanelConstraints.gridx = 2;
		 GridBagConstraints tableConstraints = new GridBagConstraints();
		 tableConstraints.fill = GridBagConstraints.BOTH;
		 tableConstraints.gridwidth = 2;
		 tableConstraints.gridx = 0;
		 tableConstraints.gridy = 1;
		 tableConstraints.ipadx = 324;
		 tableConstraints.ipady = 131;
		 tableConstraints.weightx = 1.0;
		 tableConstraints.weighty = 1.0;
		 tableConstraints.anchor = GridBagConstraints.NORTHWEST;
		 tableConstraints.insets = new Insets(10, 10, 5, 5);
		 createLbl = new JLabel();
		 createLbl.setText("<HTML>This will create a FCS Policy having all switches in the fabric.<BR>This can be done only when there is no FCS Policy defined on the switch.");
		 this.setLayout(new GridBagLayout());
		 this.setSize(486, 245);
		 this.add(getTableScrollPane(), tableConstraints);
		 this.add(getButtonPanel(), buttonPanelConstraints);
		 this.add(getCreateFCSPolicyCheckBox(), checkBoxConstraints);
		 this.add(createLbl, createLblConstraints);
	 }


	 /**
	  * Creating the panel also creates the table and its model, which every later tableModel
	  * access depends on.
	  */
	 private JPanel getTableScrollPane()
	 {
		 if (tableScrollPane == null)
		 {
			 this.tableScrollPane = BPanelCreator.createTablePanel("Defined Policy Set", getFcsPolicyTable());
		 }
		 return this.tableScrollPane;
	 }


	 private JPanel getButtonPanel()
	 {
		 if (buttonPanel == null)
		 {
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

		 return this.buttonPanel;
	 }


	 private JButton getCreateBtn()
	 {
		 if (this.createModifyBtn == null)
		 {
			 this.createModifyBtn = new JButton();
			 this.createModifyBtn.setText("Create");
			 this.createModifyBtn.addActionListener(new ActionListener()
			 {
				 public void actionPerformed(ActionEvent e)
				 {
					 // The label, kept in step with the row count by updateButtons, decides
					 // whether the primary-switch check runs: an empty table ("Create") opens the
					 // dialog directly.
					 if ("Modify".equalsIgnoreCase(createModifyBtn.getText()))
					 {
						 FCSPolicy activeFcsPolicy = null;
						 String localWWN = AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN();
						 FCSContainer fcsContainer = ACLPoliciesFactory.getInstance().getAllPolicies(false).getFCSPolicies();
						 activeFcsPolicy = fcsContainer.getActiveFCSPolicy();
						 // check for primary fcs switch
						 if (activeFcsPolicy != null && !(localWWN.equalsIgnoreCase(activeFcsPolicy.getPrimaryFCS())))
						 {
							 BCloseOptionPane.showCloseOptionDialog(FCSConfigurationPanel.this, "Operation not allowed on a non primary FCS switch", "Policy Distribute Error", JOptionPane.ERROR_MESSAGE);
							 return;
						 }
					 }
					 // The cast requires the wizard passed to the constructor to be an
					 // ACLWizardDlg.
					 FCSPolicyConfigurationDialog dlg = new FCSPolicyConfigurationDialog(((ACLWizardDlg) wizarddlg).getFrame(),
							 FCSConfigurationPanel.this);
					 dlg.setSize( 615, 590 );
					 dlg.setResizable( false );
					 // A failed initialize() is reported and the dialog is not shown.
					 try
					 {
						 dlg.initialize();
					 }
					 catch (Exception ex)
					 {
						 ex.printStackTrace();
						 BCloseOptionPane.showCloseOptionDialog(FCSConfigurationPanel.this, "Unable to load FCS policy data", "FCS Configuration Panel", JOptionPane.ERROR_MESSAGE);
						 return;
					 }
					 dlg.setVisible(true);
					 // Runs once setVisible returns; if the model then holds no working policy,
					 // the table keeps its current rows.
					 loadData();
				 }
			 });
		 }
		 return this.createModifyBtn;
	 }


	 private JButton getDeleteButton()
	 {
		 if (deleteButton == null)
		 {
			 this.deleteButton = new JButton();
			 this.deleteButton.setText("Delete");
			 this.deleteButton.setEnabled(false);
			 this.deleteButton.addActionListener(new ActionListener()
			 {
				 public void actionPerformed(ActionEvent e)
				 {
					 FCSPolicy activeFcsPolicy = null;
					 String localWWN = AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN();
					 FCSContainer fcsContainer = ACLPoliciesFactory.getInstance().getAllPolicies(false).getFCSPolicies();
					 activeFcsPolicy = fcsContainer.getActiveFCSPolicy();
					 // check for primary fcs switch
					 if (activeFcsPolicy != null && !(localWWN.equalsIgnoreCase(activeFcsPolicy.getPrimaryFCS())))
					 {
						BCloseOptionPane.showCloseOptionDialog(FCSConfigurationPanel.this, "Operation not allowed on a non-primary FCS switch", "Operation Error", JOptionPane.ERROR_MESSAGE);
						 return;
					 }
					 // Clearing the working policy as well as the rows stops a later loadData from
					 // bringing the deleted policy back. fireTableDataChanged reaches
					 // FCSTableModelListener, so the first button reverts to "Create" and Delete
					 // is disabled.
					 ACLWizardModel.getInstance().setWorkingFCSPolicy(null);
					 tableModel.removeAllMembers();
					 tableModel.fireTableDataChanged();
				 }
			 });
		 }
		 return deleteButton;
	 }


	 private JCheckBox getCreateFCSPolicyCheckBox()
	 {
		 if (createFCSPolicyCheckBox == null)
		 {
			 createFCSPolicyCheckBox = new JCheckBox();
			 createFCSPolicyCheckBox.addItemListener(new ItemListener()
			 {
				 public void itemStateChanged(ItemEvent e)
				 {
					 // While checked, both buttons stay disabled; unchecking restores them from
					 // the row count through updateButtons.
					 boolean checkBoxSelected = createFCSPolicyCheckBox.isSelected();
					 createModifyBtn.setEnabled(!checkBoxSelected);
					 deleteButton.setEnabled(!checkBoxSelected);
					 if (!checkBoxSelected)
					 {
						 updateButtons();
					 }
					 checkLockedDown(checkBoxSelected);
				 }

				 private void checkLockedDown(boolean checkBoxSelected)
				 {
					 // A check is accepted only when the model has no FCS policy and the table is
					 // empty. Otherwise an error is shown, the flag is cleared and the box is
					 // unchecked. That setSelected(false) fires this listener again, taking the
					 // unchecked path, which re-enables the buttons.
					 if (checkBoxSelected)
					 {
						 if (ACLWizardModel.getInstance().getFCSPolicy() != null)
						 {
							 JOptionPane.showMessageDialog(FCSConfigurationPanel.this,
									 "FCS Policy already exists in the Switch database. Delete the existing Policy from the Switch Database and\r\nRelaunch the Wizard to perform the operation.",
									 "FCS Configuration Panel", JOptionPane.ERROR_MESSAGE);
							 ACLWizardModel.getInstance().setFcsLockedDown(false);
							 createFCSPolicyCheckBox.setSelected(false);
						 }
						 else if (ACLWizardModel.getInstance().getFCSPolicy() == null && fcsPolicyTable.getRowCount() != 0)
						 {
							 JOptionPane.showMessageDialog(FCSConfigurationPanel.this,
									 "New FCS Policy created, Delete the newly created Policy and try again.",
									 "FCS Configuration Panel", JOptionPane.ERROR_MESSAGE);
							 ACLWizardModel.getInstance().setFcsLockedDown(false);
							 createFCSPolicyCheckBox.setSelected(false);
						 }
						 else
						 {
							 ACLWizardModel.getInstance().setFcsLockedDown(checkBoxSelected);
						 }
					 }
					 else
					 {
						 ACLWizardModel.getInstance().setFcsLockedDown(false);
					 }
				 }
			 });
		 }
		 return createFCSPolicyCheckBox;
	 }


	 private BSortedTable getFcsPolicyTable()
	 {
		 if (fcsPolicyTable == null)
		 {
			 fcsPolicyTable = new BSortedTable();
			 tableModel = new FCSTableModel();
			 fcsPolicyTable.setModel(tableModel);
			 // The listener goes on the model, so any fire* call from the dialog flow or from
			 // Delete refreshes the buttons.
			 fcsPolicyTable.getModel().addTableModelListener(new FCSTableModelListener());
			 fcsPolicyTable.setAutoResizeMode(BSortedTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			 fcsPolicyTable.setRowSelectionAllowed(false);
		 }
		 return fcsPolicyTable;
	 }


	 /**
	  * Public entry point that refreshes the table the same way as loadData.
	  */
	 public void dataAdded()
	 {
		 this.loadData();
	 }


	 /**
	  * A null working policy leaves the table untouched. Otherwise the rows are cleared before the
	  * policy is loaded, so repeated calls do not stack rows from earlier loads.
	  */
	 public void loadData()
	 {
		 ACLWizardModel model = ACLWizardModel.getInstance();
		 FCSPolicy fcsPolicy = model.getWorkingFCSPolicy();
		 if (fcsPolicy != null)
		 {
			 tableModel.removeAllMembers();
			 tableModel.setModel(fcsPolicy);
		 }
	 }

	 /**
	  * Ties the button state to the table contents: any model event recomputes it.
	  */
	 protected class FCSTableModelListener implements TableModelListener
	 {
		 public void tableChanged(TableModelEvent e)
		 {
			 updateButtons();
		 }
	 }


	 /**
	  * The checkbox is not consulted here. For example, 0 rows gives "Create" with Delete
	  * disabled, and 3 rows gives "Modify" with Delete enabled.
	  */
	 private void updateButtons()
	 {
		 if (fcsPolicyTable.getRowCount() == 0)
		 {
			 createModifyBtn.setText("Create");
			 deleteButton.setEnabled(false);
		 }
		 else
		 {
			 createModifyBtn.setText("Modify");
			 deleteButton.setEnabled(true);
		 }
	 }
}
