/*
 * Handles the commands of a GigE port's IP interface table. Each event first collects the selected
 * interfaces, mapping view rows to model rows. Add and Edit hand the table to IPInterfaceDialog
 * together with saveToSwitch and the parent, Delete needs at least one selected row, and Verify
 * needs exactly one. Deleting sends clones marked with object state 3 to the controller in one
 * call, then checks each clone for an error.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.view.IPInterfaceDialog;
import com.obroren.web.fcip.view.IPInterfaceTableModel;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * The actions of the IP Interfaces tab of a GigE port: Add and Edit open IPInterfaceDialog,
 * Delete removes the selected interfaces from the switch after the user agrees, Verify opens the
 * verification of the selected interface.
 */
public class IPInterfacesActionListener implements ActionListener {

	private IPInterfaceTable table;

	/**
	 * This flag is only passed on to IPInterfaceDialog for Add and Edit.
	 */
	private boolean saveToSwitch;

	private Container parent;

	public IPInterfacesActionListener(IPInterfaceTable table, boolean saveToSwitch, Container parent) {
		this.table = table;
		this.saveToSwitch = saveToSwitch;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		IPInterfaceTableModel model = (IPInterfaceTableModel) table.getOriginalModel();
		GigEPort port = model.getGigEPort();
		int[] rows = table.getSelectedRows();
		ArrayList selected = new ArrayList();
		for (int i = 0; i < rows.length; i++) {
			selected.add(model.getRowObject(table.getTableSorter().modelIndex(rows[i])));
		}
		// Add and Edit open the dialog whatever is selected; the dialog gets the table rather than
		// the selected list.
		if ("add".equals(command) || "edit".equals(command)) {
			new IPInterfaceDialog(table, command, saveToSwitch, parent);
		} else if ("delete".equals(command) && !selected.isEmpty()) {
			delete(port, selected);
		} else if ("verify".equals(command) && selected.size() == 1) {
			FCIPController controller = FCIPController.getInstance(parent, port);
			IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "Verify IP Interface",
					BaseFCIPDialog.Option.Verify, controller, (IPInterface) selected.get(0));
			dialog.pack();
			dialog.setVisible(true);
		}
	}

	private void delete(GigEPort port, ArrayList selected) {
		if (Message.showConfirmMessage(parent, "You are about to delete " + selected.size()
				+ " IP Interface(s).\nAre you sure you want to continue?") != JOptionPane.YES_OPTION) {
			return;
		}
		ArrayList clones = new ArrayList();
		for (int i = 0; i < selected.size(); i++) {
			// Each selected interface is cloned and the clone gets object state 3; the clones are
			// what saveInterfaces receives and what is checked for errors afterwards.
			IPInterface clone = (IPInterface) ((IPInterface) selected.get(i)).clone();
			clone.setObjectState(3);
			clones.add(clone);
		}
		try {
			GigEPortController.getInstance().saveInterfaces(port, clones);
			StringBuffer errors = new StringBuffer();
			for (int i = 0; i < clones.size(); i++) {
				IPInterface clone = (IPInterface) clones.get(i);
				if (clone.hasError()) {
					errors.append(clone.getIPAddressStr()).append(": ")
							.append(clone.getSelfError().getGuiFriendlyErrorMessage(40)).append('\n');
				}
			}
			if (errors.length() > 0) {
				Message.show(parent, "Failed to delete IP Interface.\nReason: " + errors, "Error");
			}
		} catch (Exception ex) {
			Message.show(parent, "Failed to delete IP Interface.\nReason: " + ex.getMessage(), "Error");
		}
	}
}
