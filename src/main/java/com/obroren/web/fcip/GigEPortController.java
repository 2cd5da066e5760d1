package com.obroren.web.fcip;

import com.obroren.dm.DaoI;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Saves the IP interfaces and IP routes of a GigE port (FCIP or iSCSI) to the switch by their
 * object state: 1 created, 3 deleted (a change is a removal and a new creation). A failure is
 * recorded on the object (see {@link DomainObjectI#getSelfError()}); the port's interfaces or
 * routes are read again afterwards, so its views follow.
 */
public class GigEPortController extends DomainObjectsUpdater {

	private static GigEPortController instance;

	public static synchronized GigEPortController getInstance() {
		if (instance == null) {
			instance = new GigEPortController();
		}
		return instance;
	}

	private void save(DaoI dao, DomainObjectI domainObject) {
		try {
			saveDomainObject(dao, domainObject, true);
		} catch (Exception e) {
			// recorded on the object by saveDomainObject
		}
	}

	public void saveInterface(GigEPort gigEPort, IPInterface ipInterface) {
		save(IPInterfaceFactory.getInstance().getIPInterfaceDao(), ipInterface);
		gigEPort.getIPInterfaces(true);
	}

	public void saveInterfaces(GigEPort gigEPort, Collection ipInterfaces) throws Exception {
		saveDomainObjects(IPInterfaceFactory.getInstance().getIPInterfaceDao(), ipInterfaces, true);
		gigEPort.getIPInterfaces(true);
	}

	public void saveRoute(GigEPort gigEPort, IPRoute ipRoute) {
		save(IPRouteFactory.getInstance().getIPRouteDao(), ipRoute);
		gigEPort.getIPRoutes(true);
	}

	public void saveRoutes(GigEPort gigEPort, Collection ipRoutes) throws Exception {
		saveDomainObjects(IPRouteFactory.getInstance().getIPRouteDao(), ipRoutes, true);
		gigEPort.getIPRoutes(true);
	}

	/**
	 * Saves the changed interfaces, then the changed routes, of the port.
	 *
	 * @param convertUpdateToAddAndRemove a changed object is removed and created again
	 * @throws FCIPException naming the objects that failed
	 */
	public void saveGigEPort(GigEPort gigEPort, boolean convertUpdateToAddAndRemove) throws FCIPException {
		StringBuffer failed = new StringBuffer();
		try {
			Collection interfaces = changed(gigEPort.getIPInterfaces(false));
			saveDomainObjects(IPInterfaceFactory.getInstance().getIPInterfaceDao(), interfaces, convertUpdateToAddAndRemove);
			Collection routes = changed(gigEPort.getIPRoutes(false));
			saveDomainObjects(IPRouteFactory.getInstance().getIPRouteDao(), routes, convertUpdateToAddAndRemove);
			interfaces.addAll(routes);
			for (Iterator it = interfaces.iterator(); it.hasNext();) {
				DomainObjectI obj = (DomainObjectI) it.next();
				if (obj.getSelfError() != null && !obj.getSelfError().isWarning()) {
					failed.append(obj.getKey()).append(": ").append(obj.getSelfError().getErrorMessage()).append('\n');
				}
			}
		} catch (Exception e) {
			throw new FCIPException(e.getMessage());
		}
		gigEPort.getIPInterfaces(true);
		gigEPort.getIPRoutes(true);
		if (failed.length() > 0) {
			throw new FCIPException(failed.toString());
		}
	}

	private static Collection changed(java.util.Map objects) {
		Collection changed = new ArrayList();
		if (objects != null) {
			for (Iterator it = objects.values().iterator(); it.hasNext();) {
				DomainObjectI obj = (DomainObjectI) it.next();
				if (obj.getObjectState() != 0) {
					changed.add(obj);
				}
			}
		}
		return changed;
	}
}
