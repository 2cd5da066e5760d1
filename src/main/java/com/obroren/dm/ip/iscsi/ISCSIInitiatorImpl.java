/*
 * Holds an iSCSI initiator's name, IP address, associated target names and sessions as a domain
 * object. The name is its key, its string form and its sort order, and updateFrom copies only the
 * name from another initiator.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.Collection;

public class ISCSIInitiatorImpl extends DomainObject implements ISCSIInitiator, Comparable{

	private String name;
	private IpAddress ipAddress;
	private Collection targets;
	private Collection sessions;
	private boolean isSessionsRetrieved = false;

	/**
	 * Default constructor
	 */
	public ISCSIInitiatorImpl() {
		
	}
	
	public ISCSIInitiatorImpl(String name) {
		this.name=name;
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.ISCSIInitiator#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param iqnName The name to set.
	 */
	public void setName(String iqnName) {
		this.name = iqnName;
	}
	/**
	 * @return Returns the ipAddress.
	 */
	public IpAddress getIpAddress() {
		return ipAddress;
	}
	/**
	 * @param ip The ipAddress to set.
	 */
	public void setIpAddress(IpAddress ip) {
		this.ipAddress= ip;
	}
	
	/**
	 * @return Returns the targets.
	 */
	public Collection getAssocVirtualTargetsNames() {
		return targets;
	}
	/**
	 * @param targetsList The targets to set.
	 */
	public void setAssocVirtualTargetsNames(Collection targetsList) {
		this.targets =targetsList;
	}
	
	/**
	 * Returns the sessions last set through setSessions; the refresh argument triggers no fetch
	 * here.
	 */
	public Collection getSessions(boolean refresh) {
		if (!refresh && isSessionsRetrieved) {
			isSessionsRetrieved = true;
		}
		return sessions;
	}
	
	/**
	 * @param sessionsCollection The sessions to set.
	 */
	public void setSessions(Collection sessionsCollection) {
		this.sessions = sessionsCollection;
	}
	
	

	
	public Object getKey() {
		return getName();
	}

	/**
	 * Builds the checksum text from all four fields in their toString forms, so a change to any
	 * one of them changes the string.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Virtual Initiator: ")
		.append("Name=")
		.append(this.name)
		.append(", ")
		.append("IP Address=")
		.append(this.ipAddress)
		.append(", ")
		.append("Targets=")
		.append(this.targets)
		.append(", ")
		.append("Sessions=")
		.append(this.sessions);
		
		return buffer.toString();
	}

	/**
	 * Orders initiators by name with String.compareTo, so for example alpha sorts before beta.
	 */
	public int compareTo(Object arg0) {
		int index =-1;
		ISCSIInitiatorImpl vi = null;
		if (arg0 instanceof ISCSIInitiatorImpl) {
			vi = (ISCSIInitiatorImpl)arg0;
		}
		index = this.getName().compareTo(vi.getName());
		return index;
	}

	/**
	 * Only the name is copied, and the IP address, targets and sessions keep their current values.
	 * The argument must be an ISCSIInitiator, or the cast throws ClassCastException.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		ISCSIInitiator vi = (ISCSIInitiator)domainObject;
		setName(vi.getName());
	}

	public String toString() {
		return getName();
	}

}
