package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;

import javax.swing.JSplitPane;

/**
 * The GigE tab of Port Admin: the GigE port tree on the left, the view of the selected switch,
 * slot or GigE port on the right.
 */
public class FCIPSplitPane extends JSplitPane {

	private static FCIPSplitPane instance = null;

	private FCIPSplitPane() {
		super(JSplitPane.HORIZONTAL_SPLIT);
		setDividerLocation(150);
	}

	public static synchronized FCIPSplitPane getInstance() {
		if (instance == null) {
			instance = new FCIPSplitPane();
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new split pane.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * @return whether the switch reports the FCIP licence among its licensed features
	 */
	public static boolean isFCIPLicensed() {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		String features = switchObj == null ? null : switchObj.getLicensedFeature();
		return features != null && features.indexOf("FCIP") != -1;
	}

	public String toString() {
		return "GigE Ports";
	}
}
