package com.obroren.web.fcip.controller;

import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Runs the verification a dialog's button asks for on the switch, off the event thread, and shows
 * the result and the command output in the dialog: VerifyIP (ping from the interface to the
 * destination), SinkIPPerf and ClearIPPerf (IP perf on the interface), VerifyTunnel.
 */
public class VerificationHandler implements ActionListener {

	private FCIPController controller;

	private BaseFCIPDialog dialog;

	public VerificationHandler(FCIPController controller, BaseFCIPDialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	/**
	 * The request of the command for the dialog's interface or tunnel.
	 */
	Map createRequest(String command) throws Exception {
		Map request = controller.createVerifyRequest(command);
		if (dialog instanceof IPInterfaceCfgDialog) {
			IPInterfaceCfgDialog ipDialog = (IPInterfaceCfgDialog) dialog;
			IPInterface ipInterface = ipDialog.getIPInterface();
			request.put("IPAddress", ipInterface.getIPAddressStr());
			if (IPInterfaceCfgDialog.VerifyIPCmd.equals(command)) {
				request.put("DestIPAddress", String.valueOf(ipDialog.getDestinationIP()));
			}
		} else if (dialog instanceof FCIPTunnelCfgDialog) {
			request.put("TunnelId", String.valueOf(((FCIPTunnelCfgDialog) dialog).getSelectedFCIPTunnel().getTunnelIndex()));
		}
		return request;
	}

	public void actionPerformed(ActionEvent e) {
		final String command = e.getActionCommand();
		final Map request;
		try {
			dialog.preCheckVerification();
			request = createRequest(command);
		} catch (Exception ex) {
			dialog.setVerifyMessage(false, ex.getMessage());
			return;
		}
		dialog.runVerification(true);
		new Thread() {
			public void run() {
				String output;
				boolean success = true;
				try {
					output = controller.verify(request);
				} catch (Exception ex) {
					success = false;
					output = ex.getMessage();
				}
				final boolean ok = success;
				final String text = output;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (dialog.getOutputArea() != null) {
							dialog.getOutputArea().setOutput(text);
						}
						dialog.setVerifyMessage(ok, command + (ok ? " succeeded." : " failed."));
						dialog.runVerification(false);
					}
				});
			}
		}.start();
	}
}
