/*
 * Dispatches the IP interface step's commands, then refreshes the step's buttons whatever the
 * command did. The controller comes from the step on each event rather than from a field. Edit and
 * Delete run isUsedByTunnels first, so a blocked interface gets its error box before any dialog or
 * confirmation appears. Verify is not blocked this way, so an interface used by tunnels can still
 * be verified. Save passes all rows to the controller and then redraws the table, whether or not
 * the save failed.
 */
package com.obroren.web.fcip.controller;

import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgStep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The buttons and the table selection of the IP interface step of the FCIP wizard: Add, Edit and
 * Verify open IPInterfaceCfgDialog, Delete marks the selected interface, Save writes the pending
 * changes to the switch. An interface that tunnels use is neither edited nor deleted.
 */
public class IPInterfaceActionHandler implements ActionListener, ListSelectionListener {

	private IPInterfaceCfgStep step;

	public IPInterfaceActionHandler(IPInterfaceCfgStep step) {
		this.step = step;
	}

	/**
	 * Looks only at the selected row's associated tunnels, and shows the error box as a side
	 * effect before it returns true.
	 */
	private boolean isUsedByTunnels() {
		if (step.getAssociatedTunnelsOfRow(step.getSelectedRow()).isEmpty()) {
			return false;
		}
		Message.show(step, "Cannot edit or delete an IP Interface that is used by FCIP Tunnels.\n\n"
				+ "User needs to delete the associated FCIP Tunnels first.", "Error");
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		FCIPController controller = step.getController();
		String command = e.getActionCommand();
		BaseFCIPDialog dialog = null;
		if (IPInterfaceCfgStep.AddCmd.equals(command)) {
			// Add uses the constructor without an option or an interface, so the dialog starts
			// empty.
			dialog = new IPInterfaceCfgDialog(controller.getFrame(), "Add IP Interface", controller);
		} else if (IPInterfaceCfgStep.EditCmd.equals(command) && !isUsedByTunnels()) {
			// Reached only for Edit on an interface no tunnel uses; when isUsedByTunnels returns
			// true, the later branches test other commands, so nothing opens.
			dialog = new IPInterfaceCfgDialog(controller.getFrame(), "Edit IP Interface", BaseFCIPDialog.Option.Edit,
					controller, step.getSelectedIPInterface());
		} else if (IPInterfaceCfgStep.VerifyCmd.equals(command)) {
			dialog = new IPInterfaceCfgDialog(controller.getFrame(), "Verify IP Interface", BaseFCIPDialog.Option.Verify,
					controller, step.getSelectedIPInterface());
		} else if (IPInterfaceCfgStep.DeleteCmd.equals(command) && !isUsedByTunnels()) {
			// The confirmation comes only after the tunnel check has passed, so a blocked
			// interface never shows two boxes.
			if (Message.showConfirmMessage(step, "Delete the selected IP Interface?") == JOptionPane.YES_OPTION) {
				step.deleteIPInterface();
			}
		} else if (IPInterfaceCfgStep.SaveCmd.equals(command)) {
			try {
				// An empty string from the controller means every row saved; any other text is
				// shown as the reason.
				String errors = controller.saveIPInterfaces(step.getIPInterfaceRows());
				if (errors.length() > 0) {
					Message.show(step, "Failed to save IP Interfaces.\nReason: " + errors, "Error");
				}
			} catch (Exception ex) {
				Message.show(step, "Failed to save IP Interfaces.\nReason: " + ex.getMessage(), "Error");
			}
			// Redrawn after success and failure alike, so the table shows the rows as they stand
			// after the attempt.
			step.updateTable();
		}
		if (dialog != null) {
			dialog.setLocationRelativeTo(step);
			dialog.setVisible(true);
		}
		step.setButtonsStatus();
		step.setButtonStateIPV6();
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			step.setButtonsStatus();
			step.setButtonStateIPV6();
		}
	}
}
