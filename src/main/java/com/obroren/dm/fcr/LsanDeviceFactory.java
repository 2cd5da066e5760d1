package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.PID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the LSAN device ports of all fabrics from the switch through data access: instances of
 * {@value #CLASS_NAME} with FabricID, PortWWN, DeviceWWN, PID (hex), State, Role (1 initiator, 2
 * target, 3 both) and Proxy (true for a device the router imported into the fabric, which also
 * has PhysicalFabricID and PhysicalPID).
 */
public class LsanDeviceFactory {

	public static final String CLASS_NAME = "Obroren_LsanDevice";

	private static LsanDeviceFactory instance = null;

	private LsanDevicesContainer m_container = new LsanDevicesContainer();
	private boolean m_retrieved = false;

	public static synchronized LsanDeviceFactory getInstance() {
		if (instance == null) {
			instance = new LsanDeviceFactory();
		}
		return instance;
	}

	/**
	 * @return the device ports, read the first time and when refresh is true; a failed read is
	 *         kept as the container's error
	 */
	public synchronized LsanDevicesContainer getAllLsanDevices(boolean refresh) {
		if (!m_retrieved || refresh) {
			m_retrieved = true;
			try {
				Collection physical = new ArrayList();
				Collection proxy = new ArrayList();
				for (Iterator it = LsanFabricFactory.getDao().getAllInstances(CLASS_NAME).iterator(); it.hasNext();) {
					DTO dto = (DTO) it.next();
					int fabricId = LsanFabricFactory.number(dto, "FabricID", 0);
					LsanDevicePortImpl device;
					if ("true".equalsIgnoreCase(LsanFabricFactory.string(dto, "Proxy"))) {
						LsanProxyDevicePortImpl proxyDevice = new LsanProxyDevicePortImpl(fabricId, LsanFabricFactory.wwn(dto, "PortWWN"));
						proxyDevice.setPhysicalFabricId(LsanFabricFactory.number(dto, "PhysicalFabricID", 0));
						proxyDevice.setPhysicalPid(PID.fromString(LsanFabricFactory.string(dto, "PhysicalPID")));
						proxy.add(proxyDevice);
						device = proxyDevice;
					} else {
						device = new LsanPhysicalDevicePortImpl(fabricId, LsanFabricFactory.wwn(dto, "PortWWN"));
						physical.add(device);
					}
					device.setDeviceWwn(LsanFabricFactory.wwn(dto, "DeviceWWN"));
					device.setPid(PID.fromString(LsanFabricFactory.string(dto, "PID")));
					device.setState(LsanFabricFactory.string(dto, "State"));
					device.setRole(LsanFabricFactory.number(dto, "Role", 0));
					device.setLsanFabric(LsanZonesFactory.getFabric(fabricId));
					device.setLsanDevicePortContainer(m_container);
				}
				m_container.setDevices(physical, proxy);
				m_container.clearSelfError();
			} catch (Exception e) {
				e.printStackTrace();
				m_container.addError(new ErrorInfo(LsanDevicesContainer.class.getName(), m_container.getKey(), false, e));
			}
		}
		return m_container;
	}

	/**
	 * @return the devices of the map in the fabric, and when wwns is not null only those whose
	 *         port WWN it lists
	 */
	private Collection select(Map devices, int fabricId, Collection wwns) {
		Collection selected = new ArrayList();
		for (Iterator it = devices.values().iterator(); it.hasNext();) {
			LsanDevicePort device = (LsanDevicePort) it.next();
			if (device.getFabricId() == fabricId && (wwns == null || wwns.contains(device.getWWN()))) {
				selected.add(device);
			}
		}
		return selected;
	}

	public void setPhysicalDevicesForFabric(LsanFabric lsanFabric) {
		lsanFabric.setPhysicalDevices(select(getAllLsanDevices(false).getPhysicalDevices(), lsanFabric.getFabricId(), null));
	}

	public void setProxyDevicesForFabric(LsanFabric lsanFabric) {
		lsanFabric.setProxyDevices(select(getAllLsanDevices(false).getProxyDevices(), lsanFabric.getFabricId(), null));
	}

	public void setPhysicalDevicesForZone(LsanZone lsanZone) {
		lsanZone.setPhysicalDevices(select(getAllLsanDevices(false).getPhysicalDevices(), lsanZone.getFabricId(), lsanZone.getWwnList()));
	}

	public void setProxyDevicesForZone(LsanZone lsanZone) {
		lsanZone.setProxyDevices(select(getAllLsanDevices(false).getProxyDevices(), lsanZone.getFabricId(), lsanZone.getWwnList()));
	}
}
