package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.dm.ErrorInfo;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads the FC routers of the backbone fabric from the switch through data access: instances of
 * {@value #CLASS_NAME} with DomainID, RouterWWN, BackboneFabricID, SwitchName and IPAddresses
 * (typed values IPv4:address and IPv6:address). The backbone fabric ID they are checked against
 * is that of the backbone fabric (type 0) of LsanFabricFactory.
 */
public class RouterFactory {

	public static final String CLASS_NAME = "Obroren_FCRouter";

	private static RouterFactory instance = null;

	private RoutersContainer m_container = new RoutersContainer();
	private boolean m_retrieved = false;

	public static synchronized RouterFactory getInstance() {
		if (instance == null) {
			instance = new RouterFactory();
		}
		return instance;
	}

	/**
	 * @return the routers, read the first time and when refresh is true; a failed read is kept as
	 *         the container's error
	 */
	public synchronized RoutersContainer getAllRouters(boolean refresh) {
		if (!m_retrieved || refresh) {
			m_retrieved = true;
			try {
				Collection routers = new ArrayList();
				for (Iterator it = LsanFabricFactory.getDao().getAllInstances(CLASS_NAME).iterator(); it.hasNext();) {
					DTO dto = (DTO) it.next();
					RouterImpl router = new RouterImpl(LsanFabricFactory.number(dto, "DomainID", 0));
					router.setWWN(LsanFabricFactory.wwn(dto, "RouterWWN"));
					router.setBackboneFabricID(LsanFabricFactory.number(dto, "BackboneFabricID", 0));
					router.setRouterSwitchName(LsanFabricFactory.string(dto, "SwitchName"));
					Property addresses = dto.getProperty("IPAddresses");
					router.setIPAddresses(addresses == null ? null : addresses.getValues());
					routers.add(router);
				}
				int backbone = -1;
				for (Iterator it = LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabrics().values().iterator(); it.hasNext();) {
					LsanFabric fabric = (LsanFabric) it.next();
					if (fabric.getFabricType() == 0) {
						backbone = fabric.getFabricId();
					}
				}
				m_container.setRouters(routers, backbone);
				m_container.clearSelfError();
			} catch (Exception e) {
				e.printStackTrace();
				m_container.addError(new ErrorInfo(RoutersContainer.class.getName(), m_container.getKey(), false, e));
			}
		}
		return m_container;
	}
}
