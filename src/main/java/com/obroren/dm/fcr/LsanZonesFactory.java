package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads the LSAN zones of all fabrics from the switch through data access: instances of
 * {@value #CLASS_NAME} with FabricID, ZoneName and Members (one port WWN per value).
 */
public class LsanZonesFactory {

	public static final String CLASS_NAME = "Obroren_LsanZone";

	private static LsanZonesFactory instance = null;

	private LsanZonesContainer m_container = new LsanZonesContainer();
	private boolean m_retrieved = false;

	public static synchronized LsanZonesFactory getInstance() {
		if (instance == null) {
			instance = new LsanZonesFactory();
		}
		return instance;
	}

	/**
	 * @return the zones, read the first time and when refresh is true; a failed read is kept as
	 *         the container's error
	 */
	public synchronized LsanZonesContainer getAllLsanZones(boolean refresh) {
		if (!m_retrieved || refresh) {
			m_retrieved = true;
			try {
				Collection zones = new ArrayList();
				for (Iterator it = LsanFabricFactory.getDao().getAllInstances(CLASS_NAME).iterator(); it.hasNext();) {
					DTO dto = (DTO) it.next();
					int fabricId = LsanFabricFactory.number(dto, "FabricID", 0);
					LsanZoneImpl zone = new LsanZoneImpl(fabricId, LsanFabricFactory.string(dto, "ZoneName"));
					Collection wwns = new ArrayList();
					Property members = dto.getProperty("Members");
					for (Iterator m = members == null ? new ArrayList().iterator() : members.getValues().iterator(); m.hasNext();) {
						wwns.add(WWN.fromString(String.valueOf(m.next())));
					}
					zone.setWwnList(wwns);
					zone.setLsanFabric(getFabric(fabricId));
					zones.add(zone);
				}
				m_container.setLsanZones(zones);
				m_container.clearSelfError();
			} catch (Exception e) {
				e.printStackTrace();
				m_container.addError(new ErrorInfo(LsanZonesContainer.class.getName(), m_container.getKey(), false, e));
			}
		}
		return m_container;
	}

	/**
	 * @return the fabric of the ID as the router knows it, else a fabric with the ID alone
	 */
	static LsanFabric getFabric(int fabricId) {
		LsanFabric fabric = LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabric(fabricId);
		return fabric != null ? fabric : new LsanFabricImpl(fabricId);
	}

	/**
	 * Hands the fabric the zones of its fabric ID.
	 */
	public void setLsanZonesForFabric(LsanFabric lsanFabric) {
		Collection zones = new ArrayList();
		for (Iterator it = getAllLsanZones(false).getLsanZones().values().iterator(); it.hasNext();) {
			LsanZone zone = (LsanZone) it.next();
			if (zone.getFabricId() == lsanFabric.getFabricId()) {
				zones.add(zone);
			}
		}
		lsanFabric.setLsanZones(zones);
	}
}
