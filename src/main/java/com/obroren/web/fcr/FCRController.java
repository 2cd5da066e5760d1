package com.obroren.web.fcr;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.transport.Property;
import com.obroren.web.port.PortWizardController;

import java.util.HashMap;

/**
 * Sends the FC router settings to the switch: FCR state, backbone fabric ID and router port cost.
 */
public class FCRController {

	/**
	 * Enables or disables FCR on the switch (FCREnabled of the router); the views show the new
	 * state when the General tab's refresher next reads the switch.
	 */
	public static void setFCREnable(boolean enable) throws Exception {
		HashMap properties = new HashMap();
		properties.put("FCREnabled", new Property("FCREnabled", String.valueOf(enable)));
		LsanFabricFactory.getInstance().setFCRProperties(properties);
	}

	/**
	 * Requests a new fabric ID for the backbone fabric, then reads the fabrics again.
	 *
	 * @throws FCRException for an ID outside 1-128; nothing is sent
	 */
	public static void setBackboneFabricID(LsanFabric backboneFabric, int fabricId) throws Exception {
		if (fabricId < 1 || fabricId > 128) {
			throw new FCRException("Please use fabric id between 1-128");
		}
		backboneFabric.setRequestedFabricId(fabricId);
		LsanFabricFactory.getInstance().saveLsanFabric(backboneFabric);
		LsanFabricFactory.getInstance().getAllLsanFabrics(true);
	}

	/**
	 * Sets the router port cost of an EX-port (with the port's other settings, see
	 * PortWizardController), then reads its EX-port settings again.
	 *
	 * @throws FCRException for a port without EX-port settings or a cost other than 0, 1000 or
	 *         10000; nothing is sent
	 */
	public static void setFCRRouterPortCost(int cost, Port port) throws Exception {
		ExPortProperties exPortProperties = port.getExPortProperties(false);
		if (exPortProperties == null) {
			throw new FCRException("Port " + port + " is not an EX-Port");
		}
		if (cost != 0 && cost != 1000 && cost != 10000) {
			throw new FCRException("Router Port Cost values can be 0, 1000 or 10,000");
		}
		exPortProperties.setFCRRouterPortCost(cost, true);
		new PortWizardController().savePort(port, false);
		port.getExPortProperties(true);
	}
}
