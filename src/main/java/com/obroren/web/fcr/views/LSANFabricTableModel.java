package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanFabric;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The LSAN fabrics, one per row. An edge fabric reached through more than one FCR route is marked
 * with "*" after its fabric ID.
 */
public class LSANFabricTableModel extends FCRTableModel {

	public LSANFabricTableModel(HashMap lsanFabrics) {
		super(new String[] { "Fabric ID", "Fabric Type", "Switch Name", "Switch WWN", "Switch IPv4 Address",
				"Switch IPv6 Address", "Router WWN", "FCR Routes" }, lsanFabrics);
	}

	/**
	 * @return true when an edge fabric is reached through more than one FCR route
	 */
	public boolean isMoreEdgePresent() {
		for (Iterator it = getRows().iterator(); it.hasNext();) {
			if (isMoreEdge((LsanFabric) it.next())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isMoreEdge(LsanFabric fabric) {
		return fabric.getFabricType() != 0 && fabric.getNumOfFCRRoutes() > 1;
	}

	protected Object getColumnValue(Object object, int column) {
		LsanFabric fabric = (LsanFabric) object;
		switch (column) {
		case 0:
			return fabric.getFabricId() + (isMoreEdge(fabric) ? " *" : "");
		case 1:
			return fabric.getFabricType() == 0 ? "Backbone" : "Edge";
		case 2:
			return text(fabric.getSwitchName());
		case 3:
			return text(fabric.getSwitchWwn());
		case 4:
			return text(fabric.getSwitchIpAddress());
		case 5:
			return text(fabric.getSwitchIpV6Address());
		case 6:
			return text(fabric.getRouterWWN());
		default:
			return new Integer(fabric.getNumOfFCRRoutes());
		}
	}
}
