/*
 * Routes the tunnel step's button commands and table selection changes, then refreshes the step's
 * buttons after every command, including an unknown one or a declined delete. Add, Edit and Verify
 * build a modal FCIPTunnelCfgDialog, and Edit and Verify seed it with the step's selected tunnel.
 * saveToSwitchAction sends the step's tunnel rows and FCIP port rows to the controller in one
 * call, and shows either the error text it returns or the message of what it throws.
 */
package com.obroren.web.fcip.controller;

import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgStep;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The buttons and the table selection of the tunnel step of the FCIP wizard: Add, Edit and Verify
 * open FCIPTunnelCfgDialog, Delete marks the selected tunnel; the wizard's Finish saves the step.
 */
public class FCIPTunnelActionHandler implements ActionListener, ListSelectionListener {

	private FCIPTunnelCfgStep step;

	private FCIPController controller;

	public FCIPTunnelActionHandler(FCIPTunnelCfgStep step, FCIPController controller) {
		this.step = step;
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		BaseFCIPDialog dialog = null;
		if (FCIPTunnelCfgStep.AddCmd.equals(command)) {
			// Passing null leaves the dialog empty with its tunnel ID combo enabled, so a new ID
			// can be chosen.
			dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "Add FCIP Tunnel", BaseFCIPDialog.Option.Add, controller, null);
		} else if (FCIPTunnelCfgStep.EditCmd.equals(command)) {
			dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "Edit FCIP Tunnel", BaseFCIPDialog.Option.Edit, controller,
					step.getSelectedFCIPTunnel());
		} else if (FCIPTunnelCfgStep.VerifyCmd.equals(command)) {
			dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "Verify FCIP Tunnel", BaseFCIPDialog.Option.Verify,
					controller, step.getSelectedFCIPTunnel());
		} else if (FCIPTunnelCfgStep.DeleteCmd.equals(command)
				&& Message.showConfirmMessage(step, "Delete the selected FCIP Tunnel?") == JOptionPane.YES_OPTION) {
			// Reached only for Delete answered Yes, because the && tests the command before it
			// shows the confirm box, so no other command shows it.
			step.deleteFCIPTunnel();
		}
		if (dialog != null) {
			dialog.setLocationRelativeTo(step);
			// The dialog is modal, so this call blocks until it closes, and the refresh below sees
			// whatever the dialog changed in the step.
			dialog.setVisible(true);
		}
		step.setButtonsStatus();
		step.setButtonStateIPV6();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Ignores the interim events of a selection being dragged and refreshes once the selection
		// settles.
		if (!e.getValueIsAdjusting()) {
			step.setButtonsStatus();
			step.setButtonStateIPV6();
		}
	}

	/**
	 * Saves the step's tunnel and FCIP port changes to the switch and shows what failed.
	 */
	public void saveToSwitchAction(FCIPTunnelCfgStep step) {
		try {
			String errors = controller.saveFCIPTunnels(step.getFCIPTunnelRows(), step.getFCIPPortRows());
			// An empty string counts as success, and any other text is shown as the reason.
			if (errors.length() > 0) {
				Message.show(step, "Failed to save FCIP Tunnels.\nReason: " + errors, "Error");
			}
		} catch (Exception ex) {
			Message.show(step, "Failed to save FCIP Tunnels.\nReason: " + ex.getMessage(), "Error");
		}
	}
}
