package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;

/**
 * This class refreshes the switch and port details.
 * The details are refreshed in their respective models so that when the UI gets refreshed
 * the data will be there in the latest state
 */

public class GeneralRefresher extends AbstractRefresher {

	public GeneralRefresher() {
	}

	/**
	 * Reloads the switch and, for a port, its extended port properties.
	 */
	public void doRefreshTask() {
		try {
			// Every refresh waits half a second first; an interruption here lands in the catch
			// below and skips the reload.
			Thread.sleep(500);
			// Here we call the AdvSwitchFactory instance to get the switch object
			AdvSwitchFactory.getInstance().getADFilterSwitch(true);
			// lets check for errors also - if it has any
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			// now the port extended properties get refreshed here
			if(m_domainObject != null && m_domainObject instanceof Port) {
				Port portObj = (Port) m_domainObject;
				// Only ports whose allowed type is EX-Port or VEX-Port, or whose current type is
				// EX-Port, reload extended properties; every other port has them cleared.
				if("EX-Port".equalsIgnoreCase(portObj.getAllowPortType()) || "VEX-Port".equalsIgnoreCase(portObj.getAllowPortType()) || "EX-Port".equalsIgnoreCase(portObj.getPortType())) {
					portObj.getExPortProperties(true);
				} else {
					// lets null, so the folks listening to the event should take appropriate action
					portObj.setExPortProperties(null);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			Message.show( GUIServices.getInstance().getTopLevelParent(), ErrorInfo.getGUIFriendlyString(ex.getMessage(), 40), "Error" );
		}
	}
}
