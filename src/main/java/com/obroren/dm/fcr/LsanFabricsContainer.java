package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The fabrics the FC router knows (LsanFabric by fabric ID). It tells its listeners when fabrics
 * come, go or change, and holds the error of the last failed read.
 */
public class LsanFabricsContainer extends DomainObject {

	private HashMap m_lsanFabrics = new HashMap();

	public HashMap getLsanFabrics() {
		return m_lsanFabrics;
	}

	/**
	 * @return the fabric of the ID, null when the router knows none
	 */
	public LsanFabric getLsanFabric(int fabricId) {
		return (LsanFabric) m_lsanFabrics.get(LsanFabricImpl.getKey(fabricId));
	}

	public void setLsanFabrics(Collection lsanFabrics) {
		m_lsanFabrics = updateCachedMapFromNewMap(m_lsanFabrics, convertCollectionOfDomainObjectsToMap(lsanFabrics), this);
	}

	public void updateFrom(DomainObjectI dobj) {
	}

	public String toChecksumString() {
		return "LsanFabrics=" + m_lsanFabrics.keySet();
	}

	public Object getKey() {
		return "LsanFabrics";
	}
}
