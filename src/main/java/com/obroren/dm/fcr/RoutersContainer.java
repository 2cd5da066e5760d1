package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The FC routers of the backbone fabric (Router by WWN). A router whose backbone fabric ID differs
 * from this switch's backbone fabric ID is in conflict with it.
 */
public class RoutersContainer extends DomainObject {

	private HashMap m_routers = new HashMap();
	private int m_backboneFabricId = -1;

	public HashMap getRouters() {
		return m_routers;
	}

	/**
	 * @param backboneFabricId this switch's backbone fabric ID, -1 when it is not known
	 */
	public void setRouters(Collection routers, int backboneFabricId) {
		m_backboneFabricId = backboneFabricId;
		m_routers = updateCachedMapFromNewMap(m_routers, convertCollectionOfDomainObjectsToMap(routers), this);
	}

	/**
	 * @return the routers whose backbone fabric ID is not this switch's, by WWN; none while that
	 *         ID is not known
	 */
	public HashMap getConflictedRouters() {
		HashMap conflicted = new HashMap();
		for (Iterator it = m_routers.values().iterator(); it.hasNext() && m_backboneFabricId != -1;) {
			Router router = (Router) it.next();
			if (router.getBackboneFabricID() != m_backboneFabricId) {
				conflicted.put(router.getKey(), router);
			}
		}
		return conflicted;
	}

	public boolean hasConflicts() {
		return getConflictedRouters().size() > 0;
	}

	public void updateFrom(DomainObjectI dobj) {
	}

	public String toChecksumString() {
		return "Routers=" + m_routers.keySet() + ", backbone=" + m_backboneFabricId;
	}

	public Object getKey() {
		return "Routers";
	}
}
