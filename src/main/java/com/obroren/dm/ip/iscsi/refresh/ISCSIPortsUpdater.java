/*
 * Calls getSwitch(true), walks its iSCSI ports and asks each port for its iSCSI properties with
 * true. The timestamp is only stored and returned.
 */
package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.ISCSIPort;

import java.util.Iterator;
import java.util.Map;

/**
 * Reloads the switch's iSCSI ports and their iSCSI properties (lastISCSIPortChanged event).
 */
public class ISCSIPortsUpdater {

	private long lastEventTimeStamp = 0l;

	public long getLastEventTimeStamp() {
		return lastEventTimeStamp;
	}

	public void updateLastEventTimeStamp(long timeStamp) {
		lastEventTimeStamp = timeStamp;
	}

	public void updateCache() {
		Iterator slots = AdvSwitchFactory.getInstance().getSwitch(true).getISCSIPorts().values().iterator();
		while (slots.hasNext()) {
			// Each value of the ports map is itself a map whose values are ISCSIPort objects.
			Iterator it = ((Map) slots.next()).values().iterator();
			while (it.hasNext()) {
				((ISCSIPort) it.next()).getISCSIProperties(true);
			}
		}
	}
}
