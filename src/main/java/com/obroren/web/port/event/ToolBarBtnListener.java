/*
 * Sends a DPOD setting change to the switch when a toolbar button fires. For DisableDPOD or
 * EnableDPOD, actionPerformed builds a three-line body with the setting between begin and end
 * markers. doPost then sends it to PortSetting.html through PostController, using the applet
 * context from AdvSwitchFactory. The postSuccess field carries the outcome back, and on success
 * actionPerformed shows a reboot notice and runs the general refresher at once. Other commands are
 * ignored.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ToolBarBtnListener implements ActionListener {
	final String BEGIN_SWITCH = "--BEGIN SWITCH";
	final String END_SWITCH = "--END SWITCH";
	final String ENABLE_DPOD = "disableDPOD=0";
	final String DISABLE_DPOD = "disableDPOD=1";
	private PostController postController = null;
	private JApplet context = null;
	private boolean postSuccess;
	private final String HTML = "PortSetting.html";
	private JPanel mainPnl;
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
	private boolean isEnbleDPODBtnFlag;

	public ToolBarBtnListener(JPanel mainPanel) {
		mainPnl = mainPanel;
		postController = PostController.getInstance();
		context = AdvSwitchFactory.getInstance().getContext();
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equalsIgnoreCase("DisableDPOD")) {
			System.out.println("Do send disable DPOD request.");
			// The disable body is "--BEGIN SWITCH\ndisableDPOD=1\n--END SWITCH"; the enable branch
			// differs only in the final digit, 0.
			StringBuffer sb = new StringBuffer();
			sb.append(BEGIN_SWITCH+"\n");
			sb.append(DISABLE_DPOD+"\n");
			sb.append(END_SWITCH);
			doPost(sb.toString());
			if (postSuccess) {
				JOptionPane.showMessageDialog(mainPnl,
						"The POD method has been changed to static.\nPlease reboot the switch now for this change to take effect.",
						"Info", JOptionPane.INFORMATION_MESSAGE);
				// Runs only after a successful post, through the refresher registered under
				// SWITCH_HTML_REFRESHER.
				FCTabRefreshController.getInstance().getRefresher(
						SWITCH_HTML_REFRESHER).runImmediately();
			}
		}else if (e.getActionCommand().equalsIgnoreCase("EnableDPOD")) {
			System.out.println("Do send enable DPOD request.");
			StringBuffer sb = new StringBuffer();
			sb.append(BEGIN_SWITCH+"\n");
			sb.append(ENABLE_DPOD+"\n");
			sb.append(END_SWITCH);
			doPost(sb.toString());
			if (postSuccess) {
				JOptionPane.showMessageDialog(mainPnl,
						"The POD method has been changed to dynamic.\nPlease reboot the switch now for this change to take effect.",
						"Info", JOptionPane.INFORMATION_MESSAGE);
				FCTabRefreshController.getInstance().getRefresher(
						SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}

	private void doPost(String postData) {
		try {
			mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Reset first so that a true value left by an earlier post cannot survive a failure
			// here; it becomes true only if postData returns normally.
			postSuccess = false;
			postController.postData(HTML, postData, context);
			postSuccess = true;
		} catch (PortActionFailedException e) {
			postSuccess = false;
			showDialog(e.getMessage(), mainPnl);
		} finally {
			mainPnl.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void showDialog(String message, JPanel mainPnl) {
		JOptionPane.showMessageDialog(mainPnl, message, "Port Action Failed",
				JOptionPane.ERROR_MESSAGE);
	}

}
