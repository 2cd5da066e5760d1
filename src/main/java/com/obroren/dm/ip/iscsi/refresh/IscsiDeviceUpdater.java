package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VTFactory;

/**
 * Reloads the iSCSI devices: virtual targets, initiators and sessions (lastISCSIDeviceChanged
 * event).
 */
public class IscsiDeviceUpdater {

	private long lastEventTimeStamp = 0l;

	public long getLastEventTimeStamp() {
		return lastEventTimeStamp;
	}

	public void updateLastEventTimeStamp(long timeStamp) {
		lastEventTimeStamp = timeStamp;
	}

	/**
	 * The cached containers are updated in place, so their listeners see the change.
	 */
	public void updateCache() {
		VTFactory.getInstance().getAllVirtualTargets(true);
		ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
		SessionFactory.getInstance().getSessionContainer(true);
	}
}
