package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The LSAN zones of all fabrics (LsanZone by key "fabricId:name"), with the error of the last
 * failed read.
 */
public class LsanZonesContainer extends DomainObject {

	private HashMap m_lsanZones = new HashMap();

	public HashMap getLsanZones() {
		return m_lsanZones;
	}

	public void setLsanZones(Collection lsanZones) {
		m_lsanZones = updateCachedMapFromNewMap(m_lsanZones, convertCollectionOfDomainObjectsToMap(lsanZones), this);
	}

	public void updateFrom(DomainObjectI dobj) {
	}

	public String toChecksumString() {
		return "LsanZones=" + m_lsanZones.keySet();
	}

	public Object getKey() {
		return "LsanZones";
	}
}
