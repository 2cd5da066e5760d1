/*
 * A wizard step that copies the switch's iSCSI ports into clones kept by the wizard model and
 * shows their IP interfaces in a table. The user can create, delete or edit those interfaces
 * through an action bar. Each call to activated() refetches the switch and rebuilds the clones
 * through createClonedMap. It then builds the GUI on the first visit, or on later visits points
 * the existing table model at the new map. preNextStep then either saves the clones through
 * GigEPortController or checks that at least one interface not in state 3 remains.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;
import com.obroren.web.iscsi.views.ports.IPInterfaceTableModel;
import com.obroren.web.iscsi.views.ports.IPInterfaceTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class IPInterfaceStep extends AbstractWizardStep {
	private IPInterfaceTable ipTable;
	private Switch switchObj = null;
	/**
	 * Set by createGUI, so later activations reuse the table and only rebind its model to the
	 * rebuilt clone map.
	 */
	private boolean isBuilt = false;
	private IPInterfaceTableModel model;
	private UsabilityWizardModel wizardModel;
	private IPInterfaceTablePanel tablePanel;
	private static final String ERROR = "Error";
	/**
	 * Kept so the inner listener can hand it to the add and edit dialogs.
	 */
	private WizardDlg wizardDlg;

	public IPInterfaceStep(WizardDlg wizardDlg, String stepTitle) {
		super(wizardDlg, stepTitle);
		// The dialog passed in must be a UsabilityWizardDlg, or this cast throws and the step is
		// never created.
		this.wizardModel = ((UsabilityWizardDlg) wizardDlg).getWizardModel();
		this.wizardDlg = wizardDlg;
	}

	public void activated() {
		try {
			// The switch must be fetched before createClonedMap, which reads switchObj; any
			// exception in this method is only printed, leaving the step as it was.
			this.switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			this.wizardModel.cleanClonedMap();
			createClonedMap();
			if (!isBuilt) {
				createGUI();
			} else {
				// On later visits the table panel already exists, so it is pointed at the new
				// clone map, re-registered and repainted instead of rebuilt.
				model.setModel(wizardModel.getClonedMap());
				tablePanel.registerWithDomainObject();
				model.fireTableDataChanged();
				if (ipTable != null) {
					ipTable.updateUI();
				}
			}
			// The Next button is relabelled because preNextStep may write to the switch.
			this.wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only slots that report iSCSI support are read; each one's ports are looked up by the slot
	 * number as a string, so slot 4 uses key "4". A supported slot with no entry leaves portMap
	 * null, and the outer catch then ends the whole loop.
	 */
	void createClonedMap() {
		try {
			Slot[] slots = switchObj.getSlots();
			Slot slotObj = null;
			ISCSIPort element = null;
			Map portMap = null;
			Map iscsiPortMap = switchObj.getISCSIPorts();

			for (int i = 0; i < slots.length; i++) {
				slotObj = slots[i];
				if (slotObj.isISCSISupported()) {
					portMap = (HashMap) iscsiPortMap.get(String.valueOf(slotObj.getSlotNumber()));

					for (Iterator iter = portMap.values().iterator(); iter.hasNext();) {
						try {
							// Each port is cloned on its own, so a port that cannot be cloned is
							// skipped while the rest are still added.
							element = (ISCSIPort) ((ISCSIPort) iter.next()).clone();
							wizardModel.addtoClonedMap(element);
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							cloneNotSupportedException.printStackTrace();
						}
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public void preNextStep() throws ValidationError {
		// An empty table blocks the step before the save prompt is even shown.
		if (ipTable.getRowCount() == 0) {
			throw new ValidationError("Configure IP Interface for atleast one iSCSI port to proceed", this, this);
		}

		// Choosing Yes writes every cloned port to the switch and then shows the report. A port
		// that fails does not stop the others, and a failure keeps the step from advancing.
		int answer = JOptionPane.showConfirmDialog(this, "Do you want to save?", "Confirmation", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			GigEPortController controller = GigEPortController.getInstance();
			Map portMap = wizardModel.getClonedMap();
			StringBuffer failed = new StringBuffer();
			for (Iterator iter = portMap.values().iterator(); iter.hasNext();) {
				ISCSIPort element = (ISCSIPort) iter.next();
				try {
					controller.saveGigEPort(element, true);
				} catch (FCIPException fcipException) {
					fcipException.printStackTrace();
					// Messages from every failed port are joined with no separator into one error.
					failed.append(fcipException.getMessage());
				}
			}
			if (failed.length() > 0) {
				throw new ValidationError("Failed to save IP Interface.\nReason: " + failed, this, this);
			}
			// The report is shown only when every port saved without an FCIPException.
			new UsabilityWizardReport("IP Interface", wizardModel, true);
		} else {
			// Declining to save still requires at least one interface on the clones that is not in
			// state 3.
			Map portMap = wizardModel.getClonedMap();
			if (!hasInterface(portMap)) {
				throw new ValidationError("Configure IP Interface for atleast one iSCSI port to proceed", this, this);
			}
		}
	}

	/**
	 * Returns true at the first interface whose object state is not 3; ports with a null interface
	 * map are skipped, and an empty port map gives false.
	 */
	private boolean hasInterface(Map portMap) {
		boolean hasInterface = false;
		for (Iterator iter = portMap.values().iterator(); iter.hasNext();) {
			ISCSIPort element = (ISCSIPort) iter.next();
			HashMap interfaceMap = element.getIPInterfaces(false);
			if (interfaceMap != null) {
				Collection interfaces = interfaceMap.values();
				if (interfaces != null) {
					for (Iterator iter1 = interfaces.iterator(); iter1.hasNext();) {
						IPInterface ipInterface = (IPInterface) iter1.next();
						if (ipInterface.getObjectState() != 3) {
							return true;
						}
					}
				}
			}
		}

		return hasInterface;
	}

	private void createGUI() {

		// Set first, so activated() takes the rebind path on every later visit.
		this.isBuilt = true;

		JPanel mainPanel = new JPanel(new BorderLayout());

		JPanel headingPanel = new JPanel(new BorderLayout());
		BrcdJLabel disclaimerLable = new BrcdJLabel("<HTML><br>Configure iSCSI ports by adding new IP interfaces to a port or editing existing ones. " + "<br> Online iSCSI ports are shown as inactive (grayed out) and are not editable, as this may disrupt iSCSI traffic.<br><br></HTML>");
		headingPanel.add(disclaimerLable, "North");

		this.tablePanel = new IPInterfaceTablePanel(wizardModel.getClonedMap());
		if (tablePanel != null) {
			ipTable = tablePanel.getTable();
		}
		// The model is taken from the table's sorter, so getRowObject is later called on the
		// underlying model rather than the sorted view.
		model = (IPInterfaceTableModel) ipTable.getTableSorter().getTableModel();

		ListSelectionModel selectionModel = ipTable.getSelectionModel();

		BFoldableActionBar actionBar = new BFoldableActionBar();
		IPInterfaceMenuActionListener ipInterfaceMenuActionListener = new IPInterfaceMenuActionListener();

		actionBar.addActionButton("Create...", "ADD IPInterface", "Create...", 'A', ipInterfaceMenuActionListener);
		actionBar.addActionButton("Delete", "Delete IPInterface", "Delete", 'T', ipInterfaceMenuActionListener);
		actionBar.addActionButton("Edit...", "Edit IPInterface", "Edit...", 'D', ipInterfaceMenuActionListener);

		actionBar.setButtonEnabled("Create...", true);
		// Delete and Edit start disabled; the selection listener added below receives both the
		// action bar and the table.
		actionBar.setButtonEnabled("Delete", false);
		actionBar.setButtonEnabled("Edit...", false);
		headingPanel.add(actionBar, "Center");

		mainPanel.add(headingPanel, BorderLayout.NORTH);
		mainPanel.add(this.tablePanel, BorderLayout.CENTER);
		selectionModel.addListSelectionListener(new ISCSITableSelectionListener(actionBar, this.ipTable));
		setLayout(new BorderLayout());
		add(new TitledPanel(mainPanel, "IPInterface"), BorderLayout.CENTER);
	}

	// Handles the create, delete and edit actions of the action bar.
	private class IPInterfaceMenuActionListener extends ISCSIMenuButtonListener {
		/**
		 * The switch is refetched so the check for no iSCSI ports uses its current state.
		 */
		public void createAction(ActionEvent ae) {
			switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			if (switchObj.getISCSIPorts().size() == 0) {
				JOptionPane.showMessageDialog(IPInterfaceStep.this, "No iSCSI Ports in the Switch!", ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			boolean hasInterface = false;
			Collection ports=wizardModel.getClonedMap().values();
			for (Iterator iter=ports.iterator();iter.hasNext();) {
				// The flag is reset for each port, and the loop stops at the first port with no
				// interface outside state 3. The dialog is refused only when every cloned port
				// already has one. For ports A with a live interface and B with none, the loop
				// stops at B with false and the dialog opens. An empty clone map also leaves the
				// flag false.
				hasInterface = false;
					GigEPort element = (GigEPort) iter.next();
					Collection interfaces=element.getIPInterfaces(false).values();
					for (Iterator iterator=interfaces.iterator();iterator.hasNext();){//IP Interface loop
						IPInterface interfaceObj=(IPInterface)iterator.next();
						if (interfaceObj.getObjectState() != 3) {
							hasInterface = true;
							break;
						}
					}
					if(hasInterface == false) {
						break;
					}
			}
			if(hasInterface) {
				JOptionPane.showMessageDialog(IPInterfaceStep.this, "Cannot add any more IP Interface.\n Reason: Ironman GigE Ports reached the maximum limit of configuring IP Interfaces",
						ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
				new IPInterfaceAddEditDialog(ipTable, ae.getActionCommand(), wizardDlg, wizardModel);

		}

		public void deleteAction(ActionEvent ae) {

			// The confirmation shows the number of selected rows.
			int[] selectedRows = ipTable.getSelectedRows();

			int answer = JOptionPane.showConfirmDialog(IPInterfaceStep.this, " Are you sure to delete "+" "+selectedRows.length+ " IP Interface(s)?");
			if (answer == JOptionPane.YES_OPTION) {
				Map temp = new HashMap();
				IPInterface ipInterface = null;
				ISCSIPort gigEObj = null;

				for (int i=0; i<selectedRows.length; i++) {
					ipInterface = model.getRowObject(selectedRows[i]);
					// The first row on an online port ends the whole action, and the grouped
					// removal below is never applied.
					if(ipInterface.getGigEPort().isOnline()) {
						JOptionPane.showMessageDialog(IPInterfaceStep.this, "Cannot delete IP Interface "+ipInterface.getIpAddress()+".\n Reason: Online,\n Delete IP Interface in the iSCSI Administration Window.", ERROR, JOptionPane.ERROR_MESSAGE);
						return;
					}
					gigEObj = (ISCSIPort) wizardModel.getClonedMap().get(ipInterface.getGigEPort().getKey());
					// Interfaces in state 1 are also removed from their cloned port right away,
					// before the grouped call.
					if (ipInterface.getObjectState() == 1) {
						gigEObj.removeIPInterface(ipInterface);
					}
					// Selected interfaces are grouped by the cloned port object, so each port gets
					// one removeIPInterfaces call. Rows a and b on P1 and c on P2 give P1:[a,b]
					// and P2:[c], which makes two calls.
					Collection portInterfaces = (Collection) temp.get(gigEObj);
					if (portInterfaces == null) {
						portInterfaces = new ArrayList();
						temp.put(gigEObj, portInterfaces);
					}
					portInterfaces.add(ipInterface);
				}
				// temp is empty only when no rows were selected.
				if (temp.size() > 0) {
					try {
						for (Iterator iter = temp.entrySet().iterator(); iter.hasNext();) {
							Map.Entry entry = (Map.Entry) iter.next();
							((ISCSIPort) entry.getKey()).removeIPInterfaces((Collection) entry.getValue());
						}

					} catch (Exception e) {
						// A failure on one port ends the loop, so ports after it in the map are
						// not updated.
						JOptionPane.showMessageDialog(IPInterfaceStep.this, "Failed to delete IP Interface.\nReason: "+e.getMessage(), ERROR, JOptionPane.ERROR_MESSAGE);
						e.printStackTrace();
						return;
					}

				}
			}
		}

		public void editAction(ActionEvent ae) {
			IPInterfaceTableModel model = (IPInterfaceTableModel) ipTable.getTableSorter().getTableModel();
			// Only the single selected row (the first, when several are selected) is edited.
			IPInterface ipInterface = model.getRowObject(ipTable.getSelectedRow());
			if(ipInterface.getGigEPort().isOnline()) {
				JOptionPane.showMessageDialog(IPInterfaceStep.this, "Cannot edit IP Interface.\n Reason: Online \n Edit IP Interface in the iSCSI Administration Window.", ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The warning is shown before the dialog opens; exceptions from the dialog are only
			// printed.
			JOptionPane.showMessageDialog(IPInterfaceStep.this, ISCSIConstants.getWarningMessage("IP Interface"), "Warning", JOptionPane.WARNING_MESSAGE);
			try {
			new IPInterfaceAddEditDialog(ipTable, ae.getActionCommand(), wizardDlg, wizardModel);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

}
