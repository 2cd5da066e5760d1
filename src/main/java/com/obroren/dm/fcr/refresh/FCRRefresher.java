/*
 * Polls the switch again for what one FCR tab shows, with refresh forced. The tab name, held as
 * the refresher's domain object, picks the factories: General reads the switch and fabrics, and
 * LSAN Fabrics reads the fabrics and then the routers.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.dm.fcr.RouterFactory;

/**
 * Reads again what an FCR tab shows; its domain object is the tab's name.
 */
public class FCRRefresher extends AbstractRefresher {

	public static final String GENERAL = "General";
	public static final String FABRICS = "LSAN Fabrics";
	public static final String ZONES = "LSAN Zones";
	public static final String DEVICES = "LSAN Devices";

	public void doRefreshTask() {
		try {
			Object tab = getDomainObject();
			if (GENERAL.equals(tab)) {
				AdvSwitchFactory.getInstance().getSwitch(true);
			}
			if (GENERAL.equals(tab) || FABRICS.equals(tab)) {
				LsanFabricFactory.getInstance().getAllLsanFabrics(true);
			}
			// Runs after the fabric read, so the routers' backbone fabric ID check uses the
			// fabrics just refreshed.
			if (FABRICS.equals(tab)) {
				RouterFactory.getInstance().getAllRouters(true);
			}
			if (ZONES.equals(tab)) {
				LsanZonesFactory.getInstance().getAllLsanZones(true);
			}
			if (DEVICES.equals(tab)) {
				LsanDeviceFactory.getInstance().getAllLsanDevices(true);
			}
		} catch (Exception ex) {
			// The factories keep their own read errors in their containers.
			ex.printStackTrace();
		}
	}
}
