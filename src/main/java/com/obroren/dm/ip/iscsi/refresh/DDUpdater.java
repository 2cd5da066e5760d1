package com.obroren.dm.ip.iscsi.refresh;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

/**
 * Reloads the discovery domain sets and domains (lastISCSIDDChanged event), with the members of
 * the domain and of the set that a view shows.
 */
public class DDUpdater {

	private static DDUpdater instance = null;
	private long lastEventTimeStamp = 0l;
	private DD ddForMembers = null;
	private DDSet ddSetForMembers = null;

	public static DDUpdater getInstance() {
		if (instance == null) {
			instance = new DDUpdater();
		}
		return instance;
	}

	public long getLastEventTimeStamp() {
		return lastEventTimeStamp;
	}

	public void updateLastEventTimeStamp(long timeStamp) {
		lastEventTimeStamp = timeStamp;
	}

	/**
	 * The domain whose members are reloaded too; null for none.
	 */
	public void setDDForMembersRetrieval(DD dd) {
		ddForMembers = dd;
	}

	/**
	 * The set whose domains are reloaded too; null for none.
	 */
	public void setDDSetForMembersRetrieval(DDSet ddSet) {
		ddSetForMembers = ddSet;
	}

	/**
	 * Sets first: the domains are linked to the sets already loaded.
	 */
	public void updateCache() {
		DiscoveryDomainFactory factory = DiscoveryDomainFactory.getInstance();
		factory.getAllDDSets(true);
		factory.getAllDDs(true);
		if (ddForMembers != null) {
			factory.getAllMembersForDD(ddForMembers, true);
		}
		if (ddSetForMembers != null) {
			factory.getAllMembersForDDSet(ddSetForMembers, true);
		}
	}
}
