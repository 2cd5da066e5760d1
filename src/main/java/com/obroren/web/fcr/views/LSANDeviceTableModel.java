/*
 * Gives each LSAN device port one row of seven columns, with role and type turned into text.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;

import java.util.Map;

/**
 * LSAN device ports, one per row. The role is shown as Initiator (1), Target (2), both (3) or
 * Unknown.
 */
public class LSANDeviceTableModel extends FCRTableModel {

	private static final String[] ROLES = { "Unknown", "Initiator", "Target", "Initiator/Target" };

	public LSANDeviceTableModel(Map lsanDevices) {
		super(new String[] { "Port WWN", "Fabric ID", "Device WWN", "PID", "State", "Role", "Type" }, lsanDevices);
	}

	static String getRole(LsanDevicePort device) {
		// Only the low two bits index ROLES, so the index is always 0-3; a role of 3 shows
		// "Initiator/Target", and 5 masks to 1, "Initiator".
		return ROLES[device.getRole() & 3];
	}

	protected Object getColumnValue(Object object, int column) {
		LsanDevicePort device = (LsanDevicePort) object;
		switch (column) {
		case 0:
			return text(device.getWWN());
		case 1:
			return new Integer(device.getFabricId());
		case 2:
			return text(device.getDeviceWWN());
		case 3:
			return text(device.getPid());
		case 4:
			return text(device.getState());
		case 5:
			return getRole(device);
		default:
			// Any other column, here column 6, shows whether the port is a proxy or physical
			// device.
			return device instanceof LsanProxyDevicePort ? "Proxy" : "Physical";
		}
	}
}
