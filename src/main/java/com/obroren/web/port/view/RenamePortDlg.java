/*
 * Builds a dialog that shows the port's current name in a 20-column field and opens from the
 * constructor. Validation rejects a name longer than 32 characters before the OK handler runs. The
 * OK handler posts the name inside a BEGIN/END block keyed by slot and port number, then runs the
 * general refresher at once so the views re-read the port.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Frame;

import javax.swing.JLabel;

/**
 * Renames a port: posts its new name to PortSetting.html. Shown modally by the constructor.
 */
public class RenamePortDlg extends BOkCancelDialog {

	/** The longest port name the switch keeps. */
	private static final int MAX_PORTNAME = 32;

	private Port port;

	private BTextField nameField = new BTextField();

	public RenamePortDlg(Port port, Frame parent) {
		super(parent, true, "Rename Port " + port, false);
		this.port = port;
		nameField.setText(port.getPortName());
		nameField.setColumns(20);
		displayErrorMessagesInDialog(true);
		setOkButtonText("Rename");
		// The port and field are set up before this call because the dialog is shown here.
		setVisible(true);
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		panel.add(new JLabel("Port Name"), BPanel.LABEL_CONSTRAINTS);
		panel.add(nameField, BPanel.TEXT_FILED_CONSTRAINTS);
		return panel;
	}

	protected void validateUserInputs() throws Exception {
		// Counts UTF-16 chars: 32 passes, 33 fails, and an empty name passes.
		if (nameField.getText().length() > MAX_PORTNAME) {
			throw new Exception("A port name has at most " + MAX_PORTNAME + " characters.");
		}
	}

	/**
	 * Posts the name; a refused post keeps the dialog open with the switch's message.
	 */
	protected void okButtonHandler() throws Exception {
		// For slot 2, port 5 this is "PORT 2 5", giving the body "\n--BEGIN PORT 2
		// 5\nportName=<name>\n--END PORT 2 5".
		String block = "PORT " + port.getSlotNumber() + " " + port.getPortNumber();
		PostController.getInstance().postData("PortSetting.html",
				"\n--BEGIN " + block + "\nportName=" + nameField.getText() + "\n--END " + block,
				AdvSwitchFactory.getInstance().getContext());
		// Reached only if the post did not throw, so the re-read data already carries the new
		// name; the dialog closes after this.
		FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
				.runImmediately();
		super.okButtonHandler();
	}
}
