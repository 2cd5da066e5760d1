/*
 * Holds the session parameters of one port as plain values. Only the slot and port number come
 * through the constructor; every other value is set one by one afterwards.
 */
package com.obroren.dm.ip.iscsi;

/**
 * The iSCSI session parameters of one iSCSI port, as read from its Obroren_ISCSIPort instance
 * (see ISCSIPropertiesDaoImpl), with the number of sessions through the port.
 */
public class ISCSIProperties {

	/**
	 * Slot and port identify the port. No getter exposes them; they appear only in toString.
	 */
	private int slotNumber;
	private int portNumber;
	/**
	 * Flags that are never set stay false, so an unset digest or immediate-data setting reads as
	 * disabled.
	 */
	private boolean dataDigest;
	private boolean headerDigest;
	private boolean immediateData;
	private int errorRecoveryLevel;
	private int firstBurstLength;
	private int tcpConnections;
	/**
	 * Stays 0 until it is set.
	 */
	private int noOfIscsiSessions;

	public ISCSIProperties(int slotNumber, int portNumber) {
		this.slotNumber = slotNumber;
		this.portNumber = portNumber;
	}

	public void setDataDigest(boolean dataDigest) {
		this.dataDigest = dataDigest;
	}

	public boolean isDataDigestEnabled() {
		return dataDigest;
	}

	public void setHeaderDigest(boolean headerDigest) {
		this.headerDigest = headerDigest;
	}

	public boolean isHeaderDigestEnabled() {
		return headerDigest;
	}

	public void setImmediateData(boolean immediateData) {
		this.immediateData = immediateData;
	}

	public boolean isImmediateDataEnabled() {
		return immediateData;
	}

	public void setErrorRecoveryLevel(int errorRecoveryLevel) {
		this.errorRecoveryLevel = errorRecoveryLevel;
	}

	public int getErrorRecoveryLevel() {
		return errorRecoveryLevel;
	}

	public void setFirstBurstLength(int firstBurstLength) {
		this.firstBurstLength = firstBurstLength;
	}

	public int getFirstBurstLength() {
		return firstBurstLength;
	}

	public void setTcpConnections(int tcpConnections) {
		this.tcpConnections = tcpConnections;
	}

	public int getTcpConnections() {
		return tcpConnections;
	}

	public void setNoOfIscsiSessions(int noOfIscsiSessions) {
		this.noOfIscsiSessions = noOfIscsiSessions;
	}

	/**
	 * This getter pairs with setNoOfIscsiSessions, even though the two names differ in case.
	 */
	public int getNoOfISCSISessions() {
		return noOfIscsiSessions;
	}

	/**
	 * Part of the port's checksum string, so every value is in it.
	 */
	public String toString() {
		// With new ISCSIProperties(2, 1) and nothing set, this gives "Slot=2, Port=1, Sessions=0,
		// ErrRecoveryLevel=0, Connections=0, HeaderDigest=false, DataDigest=false,
		// ImmediateData=false, FirstBurstLen=0".
		return "Slot=" + slotNumber + ", Port=" + portNumber + ", Sessions=" + noOfIscsiSessions
				+ ", ErrRecoveryLevel=" + errorRecoveryLevel + ", Connections=" + tcpConnections
				+ ", HeaderDigest=" + headerDigest + ", DataDigest=" + dataDigest
				+ ", ImmediateData=" + immediateData + ", FirstBurstLen=" + firstBurstLength;
	}
}
