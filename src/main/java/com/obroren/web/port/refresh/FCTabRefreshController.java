package com.obroren.web.port.refresh;

import com.obroren.dm.RefreshController;

import java.util.Collections;
import java.util.HashSet;

/**
 * Keeps the model of the Port Admin tab being shown up to date: the refresher of that tab
 * (GeneralRefresher for the switch, slot and port views, SFPRefresher, StatsRefresher, the IP
 * interface, IP route and FCIP tunnel refreshers of a GigE port) polls its model, the others
 * stop. Shared by Port Admin, its FCIP tab, FCR's EX-ports and iSCSI.
 */
public class FCTabRefreshController extends RefreshController {

	private static final String GENERAL = "com.obroren.web.port.refresh.GeneralRefresher";

	private static FCTabRefreshController instance = null;

	/** The modules whose views use the refreshers. */
	private HashSet modules = new HashSet();

	public static synchronized FCTabRefreshController getInstance() {
		if (instance == null) {
			instance = new FCTabRefreshController();
		}
		return instance;
	}

	public synchronized void addModule(String moduleName) {
		modules.add(moduleName);
	}

	public synchronized void removeModule(String moduleName) {
		modules.remove(moduleName);
	}

	/**
	 * The refresher of the tab shown polls its model; the other refreshers stop.
	 */
	private synchronized void showTab(String refresherClassName, Object domainObject) {
		stopRefreshersNotInList(Collections.singletonList(refresherClassName));
		addOrUpdateRefresher(refresherClassName, domainObject);
	}

	/** A switch, slot or port view: the switch is read again (and an EX-port's properties). */
	public void generalTab(Object domainObject) {
		showTab(GENERAL, domainObject);
	}

	/** The SFP tab of a port: its PortGbicModel is read again. */
	public void sfpTab(Object gbicModel) {
		showTab("com.obroren.web.port.refresh.SFPRefresher", gbicModel);
	}

	/** The statistics tab of a port: its PortStatisticModel is read again. */
	public void portStatisticsTab(Object statisticModel) {
		showTab("com.obroren.web.port.refresh.StatsRefresher", statisticModel);
	}

	/** The general tab of a GigE port. */
	public void generalGigETab(Object gigEPort) {
		showTab(GENERAL, gigEPort);
	}

	/** The IP interfaces tab of a GigE port. */
	public void ipInterfacesTab(Object gigEPort) {
		showTab("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", gigEPort);
	}

	/** The IP routes tab of a GigE port. */
	public void ipRoutesTab(Object gigEPort) {
		showTab("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", gigEPort);
	}

	/** The FCIP tunnels tab of a GigE port. */
	public void fcipTunnelsTab(Object gigEPort) {
		showTab("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", gigEPort);
	}
}
