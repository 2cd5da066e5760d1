package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.ip.iscsi.CHAPFactory;

/**
 * Reloads the CHAP records (lastISCSIAuthChanged event).
 */
public class CHAPUpdater {

	private long lastEventTimeStamp = 0l;

	public long getLastEventTimeStamp() {
		return lastEventTimeStamp;
	}

	public void updateLastEventTimeStamp(long timeStamp) {
		lastEventTimeStamp = timeStamp;
	}

	/**
	 * The cached CHAP container is updated in place, so its listeners see the change.
	 */
	public void updateCache() {
		CHAPFactory.getInstance().getAllCHAPRecords(true);
	}
}
