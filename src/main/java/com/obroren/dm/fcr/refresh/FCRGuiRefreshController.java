package com.obroren.dm.fcr.refresh;

import com.obroren.dm.RefreshController;

/**
 * Keeps the model of the FCR tab being shown up to date: one FCRRefresher polls what that tab
 * shows (see FCRRefresher's tab names). The EX-Ports tab uses Port Admin's refreshers instead.
 */
public class FCRGuiRefreshController extends RefreshController {

	private static final String REFRESHER = "com.obroren.dm.fcr.refresh.FCRRefresher";

	private static FCRGuiRefreshController instance = null;

	public static synchronized FCRGuiRefreshController getInstance() {
		if (instance == null) {
			instance = new FCRGuiRefreshController();
		}
		return instance;
	}

	/** The General tab: the switch (FCR state) and the fabrics (backbone fabric ID). */
	public void generalTab() {
		addOrUpdateRefresher(REFRESHER, FCRRefresher.GENERAL);
	}

	/** The LSAN Fabrics tab: the fabrics and the routers. */
	public void lsanFabricsTab() {
		addOrUpdateRefresher(REFRESHER, FCRRefresher.FABRICS);
	}

	/** The LSAN Zones tab. */
	public void lsanZonesTab() {
		addOrUpdateRefresher(REFRESHER, FCRRefresher.ZONES);
	}

	/** The LSAN Devices tab. */
	public void lsanDevicesTab() {
		addOrUpdateRefresher(REFRESHER, FCRRefresher.DEVICES);
	}
}
