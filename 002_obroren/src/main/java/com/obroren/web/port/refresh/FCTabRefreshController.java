package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.web.common.Debug;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Runs the refresher of the tab being shown: one refresher per class (GeneralRefresher for the
 * switch, slot, port and GigE views, SFPRefresher, StatsRefresher), polling the model of the tab
 * just shown while the others wait. Shared by Port Admin, its FCIP tab, FCR and iSCSI.
 */
public class FCTabRefreshController {

	private static final String GENERAL = "com.obroren.web.port.refresh.GeneralRefresher";

	private static final String SFP = "com.obroren.web.port.refresh.SFPRefresher";

	private static final String STATS = "com.obroren.web.port.refresh.StatsRefresher";

	private static FCTabRefreshController instance = null;

	/** The refreshers by class name. */
	private HashMap refreshers = new HashMap();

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
	 * @param className the refresher's class
	 * @return the refresher of that class; a new one is started with polling off
	 */
	public synchronized AbstractRefresher getRefresher(String className) {
		AbstractRefresher refresher = (AbstractRefresher) refreshers.get(className);
		if (refresher == null) {
			try {
				refresher = (AbstractRefresher) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("No refresher " + className, e);
			}
			refresher.stopPolling();
			refresher.start();
			refreshers.put(className, refresher);
		}
		return refresher;
	}

	/**
	 * The refresher of the class polls the domain object from now on.
	 */
	public synchronized void addOrUpdateRefresher(String className, Object domainObject) {
		AbstractRefresher refresher = getRefresher(className);
		refresher.setDomainObject(domainObject);
		refresher.startPolling();
	}

	/**
	 * As addOrUpdateRefresher, and refreshes at once.
	 */
	public synchronized void runImmediately(String className, Object domainObject) {
		addOrUpdateRefresher(className, domainObject);
		getRefresher(className).runImmediately();
	}

	/**
	 * The refresher of the tab shown polls its model; the other refreshers stop polling.
	 */
	private synchronized void showTab(String className, Object domainObject) {
		for (Iterator it = refreshers.keySet().iterator(); it.hasNext();) {
			Object name = it.next();
			if (!name.equals(className)) {
				((AbstractRefresher) refreshers.get(name)).stopPolling();
			}
		}
		addOrUpdateRefresher(className, domainObject);
	}

	/** A switch, slot or port view: the switch is read again (and an EX-port's properties). */
	public void generalTab(Object domainObject) {
		showTab(GENERAL, domainObject);
	}

	/** The SFP tab of a port: its PortGbicModel is read again. */
	public void sfpTab(Object gbicModel) {
		showTab(SFP, gbicModel);
	}

	/** The statistics tab of a port: its PortStatisticModel is read again. */
	public void portStatisticsTab(Object statisticModel) {
		showTab(STATS, statisticModel);
	}

	/** The general tab of a GigE port. */
	public void generalGigETab(Object gigEPort) {
		showTab(GENERAL, gigEPort);
	}

	/** The IP interfaces tab of a GigE port. */
	public void ipInterfacesTab(Object gigEPort) {
		showTab(GENERAL, gigEPort);
	}

	/** The IP routes tab of a GigE port. */
	public void ipRoutesTab(Object gigEPort) {
		showTab(GENERAL, gigEPort);
	}

	/** The FCIP tunnels tab of a GigE port. */
	public void fcipTunnelsTab(Object gigEPort) {
		showTab(GENERAL, gigEPort);
	}

	/**
	 * Ends every refresher; the next use starts new ones.
	 */
	public synchronized void stopAndDestroyAllRefreshers() {
		for (Iterator it = refreshers.values().iterator(); it.hasNext();) {
			((AbstractRefresher) it.next()).destroy();
		}
		refreshers.clear();
		Debug.print("FC tab refreshers destroyed");
	}
}
