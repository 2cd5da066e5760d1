package com.obroren.web.port.view;

import com.obroren.dm.Switch.Port;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;

/**
 * Statistics tab of an FC port: the port statistics view, given the port's PortStatisticModel.
 */
public class StatisticsVAImpl extends ICLPortStatsTab implements ModeAdapter {

	private PortStatisticModel statsModel = null;

	/**
	 * A port hands on its statistics model, made and kept on the port the first time.
	 */
	public void setModel(Object obj) {
		if (obj instanceof Port) {
			Port port = (Port) obj;
			if (port.getPortStatsModel() == null) {
				port.setPortStatsModel(new PortStatisticModel(port.getSlotNumber(), port.getPortNumber()));
			}
			obj = port.getPortStatsModel();
		}
		if (obj instanceof PortStatisticModel) {
			statsModel = (PortStatisticModel) obj;
		}
		super.setModel(obj);
	}

	/**
	 * Both modes show the same statistics.
	 */
	public void setBasicMode(boolean basicMode) {
	}

	public void restartRefresher() {
		if (statsModel != null) {
			FCTabRefreshController.getInstance().portStatisticsTab(statsModel);
		}
	}
}
