package com.obroren.web.port;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.MainPanel;

/**
 * Holds Port Admin's main panel, and clears a port's statistics counters on the switch.
 */
public class PortController {

	private static PortController instance = null;

	private MainPanel mainPanel = null;

	public static synchronized PortController getInstance() {
		if (instance == null) {
			instance = new PortController();
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new main panel.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}

	public synchronized MainPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new MainPanel();
		}
		return mainPanel;
	}

	/**
	 * Posts clearStats=1 for the port (an FC Port, or a GigE port such as an iSCSI port) to
	 * PortSetting.html.
	 */
	public static void clearStatistics(Object port) throws PortActionFailedException {
		int slot;
		int number;
		if (port instanceof GigEPort) {
			slot = ((GigEPort) port).getSlotNumber();
			number = ((GigEPort) port).getPortNumber();
		} else {
			slot = ((Port) port).getSlotNumber();
			number = ((Port) port).getPortNumber();
		}
		String block = "PORT " + slot + " " + number;
		PostController.getInstance().postData("PortSetting.html",
				"\n--BEGIN " + block + "\nclearStats=1\n--END " + block,
				AdvSwitchFactory.getInstance().getContext());
	}
}
