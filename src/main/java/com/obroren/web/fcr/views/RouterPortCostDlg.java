/*
 * Shows a modal OK/Cancel dialog for setting a port's FCR router port cost. The text field is
 * prefilled from the port's EX-port properties when the port is an EX or VEX port, and its
 * document accepts only digits. OK parses the text and hands it to FCRController, closing the
 * dialog only on success. create runs initialize and clears the isDisposed flag, which the cancel
 * path sets again.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.port.PortConstants;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RouterPortCostDlg extends BOkCancelDialog implements PortConstants {
	/**
	 * True until create runs, and true again after the dialog is closed through
	 * cancelButtonHandler.
	 */
	private boolean isDisposed = true;
	private BTextField costField;
	private RouterPortCostDocument document;
	private Port port;
	
	public RouterPortCostDlg(Frame frame, Port fcPort) {
        super(frame, true, "Set FCR Router Port Cost", 400, 200, true);
        this.port = fcPort;
	}
	
	protected BPanel createMainPanel() {
		BPanel pnl = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		
		gbc.insets = new Insets (0, 15, 10, 5);
		gbc.gridx = 0;
		JLabel lbl = new JLabel("<html><body><b>FCR Router Port Cost</b></body></html>");
		pnl.add(lbl, gbc);
		
		gbc.gridx = 1;
		costField = new BTextField(15);
		document = new RouterPortCostDocument(costField);
		costField.setDocument(document);
		costField.setHelpText("Router Port Cost values can be 0, 1000 or 10,000");
		costField.setErrorText("Invalid Router Port Cost value");
		if (this.port != null) {
			// A port counts as EX when either its allowed type or its current type is EX-Port or
			// VEX-Port, compared ignoring case. Other ports start with an empty field.
			boolean isExPort = "EX-Port".equalsIgnoreCase(port.getAllowPortType()) || 
						"VEX-Port".equalsIgnoreCase(port.getAllowPortType()) ||
						"EX-Port".equalsIgnoreCase(port.getPortType()) || 
						"VEX-Port".equalsIgnoreCase(port.getPortType());
			if (isExPort) {
				costField.setText(String.valueOf(port.getExPortProperties(false).getFCRRouterPortCost()));
			}
		}
		pnl.add(costField, gbc);
		return pnl;
	}
	
	protected void okButtonHandler() {
		String val = costField.getText();
		// An empty field does nothing and leaves the dialog open; the document has already limited
		// the text to digits.
		if (val != null && val.length() != 0) {
			int portCost = Integer.parseInt(val);
			try {
				// On failure the controller's message is shown and the dialog stays open for
				// another try. On success the dialog closes through the cancel path, which also
				// sets isDisposed.
				FCRController.setFCRRouterPortCost(portCost, port);
				cancelButtonHandler();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	protected void cancelButtonHandler() {
		dispose();
		isDisposed = true;
	}
	
	public void showDialog() {
		showModal();
	}
	
	public boolean isDisposed() {
		return isDisposed;
	}
	
	public void create() {
		try {
			initialize();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);			
		}
		// Cleared even when initialize threw, after its error message was shown.
		isDisposed = false;
		setResizable(false);
	}

	private class RouterPortCostDocument extends BBasicDocument {
		public RouterPortCostDocument(BTextField field) {
			super(field);
			setLimit(5);
		}

		public boolean isValid(String str) {
			// Accepting empty text lets the user clear the field.
			if (str == null || str.length() == 0) {
				// when cleared
				return true;
			}

			String validChars = new String("[0-9]+"); 
			
			int length = str.length();
			String tmp = "";
			// Every growing prefix must match one or more digits. For example, with 10a0 the
			// prefixes 1 and 10 pass, then 10a fails, so the method returns false.
			for (int idx = 0; idx < length; idx++) {
				tmp = tmp + str.charAt(idx);
				if (!Pattern.matches(validChars, tmp)) {
					return false;
				}
			}
			return true;
		}
	}
}
