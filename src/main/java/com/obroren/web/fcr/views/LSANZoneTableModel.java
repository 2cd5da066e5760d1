package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanZone;

import java.util.Map;

/**
 * The LSAN zones, one per row: name, fabric ID, members and the members no fabric holds.
 */
public class LSANZoneTableModel extends FCRTableModel {

	public LSANZoneTableModel(Map lsanZones) {
		super(new String[] { "Zone Name", "Fabric ID", "Members", "Offline Members" }, lsanZones);
	}

	protected Object getColumnValue(Object object, int column) {
		LsanZone zone = (LsanZone) object;
		switch (column) {
		case 0:
			return zone.getZoneName();
		case 1:
			return new Integer(zone.getFabricId());
		case 2:
			return text(zone.getWwnList());
		default:
			return text(zone.getOfflineDevices());
		}
	}
}
