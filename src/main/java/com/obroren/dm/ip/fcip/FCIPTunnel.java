/*
 * Declares the state of one FCIP tunnel as the data-access and port classes use it. FCIPTunnelDao
 * builds tunnels by filling these setters from an Obroren_FCIPTunnel instance, and reads them back
 * to form create, update, delete and statistics requests. FCIPPort finds its tunnel by index on
 * its GigE port. Many setters come in pairs, one with an extra userInitiated flag, and the DAO's
 * loader calls the forms without it.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;
import java.util.Date;

/**
 * An FCIP tunnel of a GigE port: its index on the port, the FCIP (VE/VEX) port it carries, the
 * local and remote addresses and WWNs, and its options. Implemented by {@link FCIPTunnelImpl}.
 */
public interface FCIPTunnel extends DomainObjectI, Cloneable {
	/**
	 * getSlotNum, getGigEPortNum and getTunnelIndex give the Slot, GigEPort and TunnelId values
	 * that FCIPTunnelDao uses as the instance key for every request.
	 */
	int getSlotNum();
	void setSlotNum(int slotNum);
	int getGigEPortNum();
	void setGigEPortNum(int gigePortNum);
	/**
	 * FCIPPort derives this index from its port number and looks the tunnel up by it on the
	 * carrying GigE port.
	 */
	int getTunnelIndex();
	void setTunnelIndex(int ID);
	int getFCIPPortNumber();
	FCIPPort getFCIPPort();
	boolean isFCIPPortOnline();
	GigEPort getGigEPort();
	void setGigEPort(GigEPort gigEPort);
	IpAddress getLocalIpAddress();
	String getLocalIPAddressString();
	void setLocalIPAddress(String localIP);
	void setLocalIPAddress(String localIP, boolean userInitiated);
	void setLocalIPAddress(IpAddress localIP, boolean userInitiated);
	IpAddress getRemoteIpAddress();
	String getRemoteIPAddressString();
	void setRemoteIPAddress(String remoteIP);
	void setRemoteIPAddress(String remoteIP, boolean userInitiated);
	void setRemoteIPAddress(IpAddress remoteIP, boolean userInitiated);
	WWN getLocalWwn();
	void setLocalWwn(String localWWN);
	void setLocalWwn(String localWWN, boolean userInitiated);
	WWN getRemoteWwn();
	void setRemoteWwn(String remoteWWN);
	void setRemoteWwn(WWN remoteWWN);
	void setRemoteWwn(String remoteWWN, boolean userInitiated);
	void setRemoteWwn(WWN remoteWWN, boolean userInitiated);
	long getCommunicationRate();
	void setCommunicationRate(long rate);
	void setCommunicationRate(long rate, boolean userInitiated);
	boolean isCompressionEnabled();
	void setCompressionEnabled(boolean compression);
	void setCompressionEnabled(boolean compression, boolean userInitiated);
	boolean isTunnelUp();
	/**
	 * Filled from the Status property on load, or 0 when absent; FCIPTunnelDao's create does not
	 * send it.
	 */
	int getStatus();
	void setStatus(int status);
	String getStatusDescription();
	String getTunnelPortMode();
	void setTunnelPortMode(String portMode);
	Date getLastUpdatedTime();
	void setLastUpdatedTime(Date lastUpdatedTime);
	IPInterface getM_ipInterface();
	void setM_ipInterface(IPInterface ipInterface);
	double getMinRetransmitTime();
	void setMinRetransmitTime(double minRetransmitTime);
	boolean isTurbowriteEnabled();
	void setTurbowriteEnabled(boolean tw);
	void setTurbowriteEnabled(boolean turboWriteEnabled, boolean userInitiated);
	boolean isTapePipeliningEnabled();
	void setTapePipeliningEnabled(boolean tp);
	void setTapePipeliningEnabled(boolean tapePipelineEnabled, boolean userInitiated);
	boolean isSelectiveAck();
	void setSelectiveAck(boolean ack);
	double getKeepAliveTimeout();
	void setKeepAliveTimeout(double kat);
	int getMaxNumberOfRetransmissions();
	void setMaxNumberOfRetransmissions(int num);
	boolean doPathMtuDiscovery();
	void setPathMtuDiscovery(boolean pmd);
	boolean isWanTovEnabled();
	void setWanTovEnabled(boolean wte);
	Collection getTCPPorts();
	void getTCPPorts(Collection tcpPorts);
	String getPresharedKey();
	/**
	 * Loaded with an empty-string default and sent as is when a tunnel is created.
	 */
	void setPresharedKey(String key);
	void setPresharedKey(String key, boolean userInitiated);
	int getIKEPolicy();
	void setIKEPolicy(int policyNum);
	void setIKEPolicy(int policyNum, boolean userInitiated);
	int getIPSecPolicy();
	void setIPSecPolicy(int policyNum);
	void setIPSecPolicy(int policyNum, boolean userInitiated);
	/**
	 * FCIPTunnelDao.getIPSecTunnelStatistics builds such statistics from the instance keyed like
	 * the tunnel.
	 */
	IPSecTunnelStatistics getIPSecStatistics(boolean forceRefresh);
	void setIPSecStatistics(IPSecTunnelStatistics stats);
	int getVlanId();
	void setVlanId(int vlanId);
	String getTunnelDescription();
	void setTunnelDescription(String desc);
	Object clone();
}
