/*
 * Models one FCIP tunnel on a switch, identified by slot, GigE port and tunnel index, from which
 * the FCIP port number is derived at construction. Most properties have two setters: a plain one
 * that assigns directly, and a userInitiated overload that returns early when the value is
 * unchanged and otherwise passes the old and new values to updatePropertyMap before assigning.
 * updateFrom copies another tunnel's settings through the plain setters, then fires one changed
 * event. The FCIP port and the IPSec statistics are fetched lazily and cached in fields, and
 * toChecksumString builds the state summary that toString also returns.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.web.common.SwitchUtil;

import java.util.Collection;
import java.util.Date;

/**
 * 
 * Implementation for FCIPTunnel interface.
 *
 */
public class FCIPTunnelImpl extends DomainObject implements FCIPTunnel {
	private int m_slotNumber;

	private int m_gigePortNumber;

	private int m_tunnelIndex; // port within GigE port

	private int m_fcipPortNumber; // port number of the FCIP port within the slot

	/**
	 * Status code read by getStatusDescription (0 to 3 have names) and by isTunnelUp, which counts
	 * only 1 and 2 as up.
	 */
	private int m_tunnelStatus;

	/**
	 * Null until getFCIPPort first resolves it through the switch; after that the cached port is
	 * returned even if the slot number changes.
	 */
	private FCIPPort m_FCIPPort;

	/**
	 * Holds the IPv4 form; setLocalIPAddress(String) keeps at most one of this and m_localIPV6
	 * non-null.
	 */
	private IpAddress m_localIP;

	private IpAddress m_remoteIP;

	// IPv6 addresses are kept as strings
	private String m_remoteIPV6;

	private String m_localIPV6;
	
	private WWN m_localWWN;

	private WWN m_remoteWWN;

	private long m_communicationRate;

	private boolean m_compression;

	private String m_portMode;

	private Date m_lastUpdatedTime;

	private IPInterface m_ipInterface;

	private GigEPort m_gigEPort;

	private double m_minRetransmitTime;

	private boolean m_turboWriteEnabled;
	
	private boolean m_tapePipeliningEnabled;

	private boolean m_selectiveAck;

	private double m_keepAliveTimeout;

	private int m_maxNumberOfRetransmissions;

	private boolean m_pathMtuDiscovery;

	private boolean m_wanTovEnabled;

	/**
	 * Raw collection assigned by the one-argument getTCPPorts overload and returned as is by the
	 * no-argument one.
	 */
	private Collection m_tcpPorts;

	// IPSec tunnel params
	private String preshared_key = "";

	private int ikePolicyNum;

	private int ipsecPolicyNum;
	
	private IPSecTunnelStatistics ipsecStats;
	
	// flag to toggle loading ipsecStats
	private boolean isIPSecStatsRetrieved = false;

	private int vlanId;
	
	private String tunnelDescription;
	
	/**
	 * Creates a tunnel for the given slot, GigE port and tunnel index.
	 * 
	 * @param slotNumber
	 * @param gigePortNumber
	 * @param tunnelIndex
	 */
	public FCIPTunnelImpl(int slotNumber, int gigePortNumber, int tunnelIndex) {
		super();
		m_slotNumber = slotNumber;
		m_gigePortNumber = gigePortNumber;
		m_tunnelIndex = tunnelIndex;
		// Must run after m_gigePortNumber and m_tunnelIndex are assigned, because it reads both to
		// derive m_fcipPortNumber.
		setFCIPPortNumber();
	}

	/**
	 * 
	 * @return slot number of tunnel
	 */
	public int getSlotNum() {
		return m_slotNumber;
	}

	/**
	 * Only the constructor derives m_fcipPortNumber, so changing the slot, GigE port or index
	 * through these setters leaves the FCIP port number and the cached FCIP port as they were.
	 */
	public void setSlotNum(int slotNum) {
		m_slotNumber = slotNum;
	}

	/**
	 * 
	 * @return GigE port number that this tunnel is linked to
	 */
	public int getGigEPortNum() {
		return m_gigePortNumber;
	}

	public void setGigEPortNum(int gigePortNum) {
		m_gigePortNumber = gigePortNum;
	}

	/**
	 * 
	 * @return ID of the tunnel
	 */
	public int getTunnelIndex() {
		return m_tunnelIndex;
	}

	/**
	 * 
	 * @param ID ID of the tunnel
	 */
	public void setTunnelIndex(int ID) {
		m_tunnelIndex = ID;
	}

	/**
	 * 
	 * @return FCIP port number associated with the tunnel
	 */
	public int getFCIPPortNumber() {
		return m_fcipPortNumber;
	}

	/**
	 * FCIP port number is the tunnel index offset by 16 for GigE port 0
	 * and by 24 for other GigE ports.
	 */
	private void setFCIPPortNumber() {
		// Example: GigE port 0 with tunnel index 3 gives FCIP port 19, while GigE port 1 with
		// index 3 gives 27.
		if(m_gigePortNumber == 0)
			m_fcipPortNumber = getTunnelIndex() + 16;
		else
			m_fcipPortNumber = getTunnelIndex() + 24;
	}

	/**
	 * 
	 * @return FCIP port associated with this tunnel
	 */
	public FCIPPort getFCIPPort() {
		if (m_FCIPPort == null) {
			// The lookup runs only while the field is null, so the switch is queried at most once
			// per successful resolution.
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			// The cast requires the port at m_fcipPortNumber in this slot to be an FCIPPort; any
			// other port type throws ClassCastException.
			m_FCIPPort = (FCIPPort) switchObj.getSlot(m_slotNumber).getPort(m_fcipPortNumber);
		}
		return m_FCIPPort;
	}

	/**
	 * 
	 * @return true if underlying FCIP port is online
	 */
	public boolean isFCIPPortOnline() {
		// Called for its side effect of filling m_FCIPPort, so the next line reads a resolved port
		// rather than null.
		getFCIPPort();
		return m_FCIPPort.isOnline();
	}

	/**
	 * 
	 * @return Local IP address
	 */
	public IpAddress getLocalIpAddress() {
		return m_localIP;
	}
	public void setLocalIPAddress(String localIP) {
				// A colon marks an IPv6 string, which is kept as text; the other form is cleared
				// so the string getter returns whichever was set last.
				if(!localIP.contains(":")) { m_localIP = IpAddress.fromString(localIP); m_localIPV6 = null; }
				else { m_localIPV6=localIP; m_localIP = null; }
	}
	public String getLocalIPAddressString() {
		
		// Prefers the IPv4 text and falls back to the IPv6 string, returning null if neither has
		// been set.
		if(m_localIP!=null)
			return m_localIP.toString();
		else
			return m_localIPV6;	
	}
	public void setLocalIPAddress(String localIP, boolean userInitiated) {
		if((m_localIP != null) && m_localIP.toString().equals(localIP))
			return;
		updatePropertyMap("IPAddress", m_localIP, localIP);
		m_localIP = IpAddress.fromString(localIP);
	}

	/**
	 * Same early return and change recording as the string overload, but compares IpAddress
	 * objects with equals.
	 */
	public void setLocalIPAddress(IpAddress localIP, boolean userInitiated) {
		if((m_localIP != null) && m_localIP.equals(localIP))
			return;
		updatePropertyMap("IPAddress", m_localIP, localIP);
		m_localIP = localIP;
	}
	
	public IpAddress getRemoteIpAddress() {
		return m_remoteIP;
	}
	public void setRemoteIPAddress(String remoteIP) {
		
		// Same colon-based split as setLocalIPAddress(String): IPv6 is stored as text and the IPv4
		// field is cleared, or the reverse.
		if(!remoteIP.contains(":")) {
			m_remoteIP = IpAddress.fromString(remoteIP);
			m_remoteIPV6 = null;
		} else {
			m_remoteIPV6 = remoteIP;
			m_remoteIP = null;
		}
	}
	
	public String getRemoteIPAddressString() {
		if(m_remoteIP!=null)
			return m_remoteIP.toString();
		else 
			return m_remoteIPV6;
		
	}
	public void setRemoteIPAddress(String remoteIP, boolean userInitiated) {
		// Records the change under "RemoteIPAddress" only when the text differs from the current
		// IPv4 value; m_remoteIPV6 is not cleared.
		if((m_remoteIP != null) && m_remoteIP.toString().equals(remoteIP))
			return;
		updatePropertyMap("RemoteIPAddress", m_remoteIP, remoteIP);
		m_remoteIP = IpAddress.fromString(remoteIP);
	}
	public void setRemoteIPAddress(IpAddress remoteIP, boolean userInitiated) {
		if((m_remoteIP != null) && m_remoteIP.equals(remoteIP))
			return;
		updatePropertyMap("RemoteIPAddress", m_remoteIP, remoteIP);
		m_remoteIP = remoteIP;
	}
	/**
	 * 
	 * @return WWN of the local endpoint of the tunnel
	 */
	public WWN getLocalWwn() {
		return m_localWWN;
	}
	public void setLocalWwn(String localWWN) {
		m_localWWN = WWN.fromString(localWWN);
	}
	public void setLocalWwn(String localWWN, boolean userInitiated) {
		// Compares the current WWN's text with the new string, so an identical value produces no
		// property map entry.
		if((m_localWWN != null) && m_localWWN.toString().equals(localWWN))
			return;
		updatePropertyMap("Wwn", m_localWWN, localWWN);
		m_localWWN = WWN.fromString(localWWN);
	}

	/**
	 * 
	 * @return WWN of the remote endpoint of the tunnel
	 */
	public WWN getRemoteWwn() {
		return m_remoteWWN;
	}
	
	public void setRemoteWwn(String remoteWWN) {
		m_remoteWWN = WWN.fromString(remoteWWN);
	}
	
	public void setRemoteWwn(WWN remoteWWN) {
		m_remoteWWN = remoteWWN;
	}
	
	public void setRemoteWwn(String remoteWWN, boolean userInitiated) {
		if((m_remoteWWN != null) && m_remoteWWN.toString().equals(remoteWWN))
			return;
		updatePropertyMap("RemoteWwn", m_remoteWWN, remoteWWN);
		m_remoteWWN = WWN.fromString(remoteWWN);
	}
	public void setRemoteWwn(WWN remoteWWN, boolean userInitiated) {
		// Object overload of the remote WWN change check; it stores the given WWN itself rather
		// than parsing a string.
		if((m_remoteWWN != null) && m_remoteWWN.equals(remoteWWN))
			return;
		updatePropertyMap("RemoteWwn", m_remoteWWN, remoteWWN);
		m_remoteWWN = remoteWWN;
	}

	/**
	 * 
	 * @return Communication rate of the tunnel
	 */
	public long getCommunicationRate() {
		return m_communicationRate;
	}

	public void setCommunicationRate(long rate) {
		m_communicationRate = rate;
	}
	public void setCommunicationRate(long rate, boolean userInitiated) {
		// Primitives are compared directly and boxed only for the property map, which takes
		// objects.
		if (m_communicationRate == rate)
			return;
		updatePropertyMap("CommunicationRate",
				new Long(m_communicationRate), new Long(rate));
		m_communicationRate = rate;
	}

	/**
	 * 
	 * @return True if compression is enabled for the tunnel
	 */
	public boolean isCompressionEnabled() {
		return m_compression;
	}

	public void setCompressionEnabled(boolean compression) {
		m_compression = compression;
	}
	public void setCompressionEnabled(boolean compression, boolean userInitiated) {
		if (m_compression == compression)
			return;
		updatePropertyMap("Compression", new Boolean(
				m_compression), new Boolean(compression));
		m_compression = compression;
	}
	
	/**
	 * 
	 * @return True if the tunnel status is 1 (active) or 2 (inactive)
	 */
	public boolean isTunnelUp() {
		return (m_tunnelStatus == 1) || (m_tunnelStatus == 2);
	}

	/**
	 * 
	 * @return Status of the tunnel, 0--failed, 1--active, 2--inactive, 3--in progress
	 */
	public int getStatus() {
		return m_tunnelStatus;
	}

	public String getStatusDescription() {
		return getStatusDescription(m_tunnelStatus);
	}

	/**
	 * Codes outside 0 to 3, such as -1 or 4, map to "Unknown".
	 */
	public static String getStatusDescription(int statusCode) {
		switch (statusCode) {
		case 0:
			return "Failed";
		case 1:
			return "Active";
		case 2:
			return "Inactive";
		case 3:
			return "Tunnel establishment in progress";
		default:
			return "Unknown";
		}
	}
	public void setStatus(int status) {
		m_tunnelStatus = status;
	}

	/**
	 * 
	 * @return Tunnel port mode
	 */
	public String getTunnelPortMode() {
		return m_portMode;
	}

	public void setTunnelPortMode(String m_portMode) {
		this.m_portMode = m_portMode;
	}

	/**
	 * 
	 * @return Last updated timestamp
	 */
	public Date getLastUpdatedTime() {
		return m_lastUpdatedTime;
	}

	public void setLastUpdatedTime(Date lastUpdatedTime) {
		this.m_lastUpdatedTime = lastUpdatedTime;
	}

	public IPInterface getM_ipInterface() {
		return m_ipInterface;
	}

	public void setM_ipInterface(IPInterface ipInterface) {
		this.m_ipInterface = ipInterface;
	}
	/**
	 * 
	 * @return GigE port of the tunnel
	 */
	public GigEPort getGigEPort() {
		return m_gigEPort;
	}

	public void setGigEPort(GigEPort m_gigEPort) {
		this.m_gigEPort = m_gigEPort;
	}

	public double getMinRetransmitTime() {
		return m_minRetransmitTime;
	}

	public void setMinRetransmitTime(double minRetransmitTime) {
		m_minRetransmitTime = minRetransmitTime;
	}

	/**
	 * 
	 * @return True if turbowrite is enabled for the tunnel
	 */
	public boolean isTurbowriteEnabled() {
		return m_turboWriteEnabled;
	}

	public void setTurbowriteEnabled(boolean tw) {
		m_turboWriteEnabled = tw;
	}

	public void setTurbowriteEnabled(boolean turboWriteEnabled, boolean userInitiated) {
		if (m_turboWriteEnabled == turboWriteEnabled)
			return;
		updatePropertyMap("TurboWrite", new Boolean(
				m_turboWriteEnabled), new Boolean(turboWriteEnabled));
		m_turboWriteEnabled = turboWriteEnabled;
	}

	/**
	 * 
	 * @return True if selectiveAck is enabled for the tunnel
	 */
	public boolean isSelectiveAck() {
		return m_selectiveAck;
	}

	public void setSelectiveAck(boolean ack) {
		m_selectiveAck = ack;
	}

	public double getKeepAliveTimeout() {
		return m_keepAliveTimeout;
	}

	public void setKeepAliveTimeout(double kat) {
		m_keepAliveTimeout = kat;
	}

	public int getMaxNumberOfRetransmissions() {
		return m_maxNumberOfRetransmissions;
	}

	public void setMaxNumberOfRetransmissions(int num) {
		m_maxNumberOfRetransmissions = num;
	}

	public boolean doPathMtuDiscovery() {
		return m_pathMtuDiscovery;
	}

	public void setPathMtuDiscovery(boolean pmd) {
		m_pathMtuDiscovery = pmd;
	}

	/**
	 * 
	 * @return True if wanTov is enabled for the tunnel
	 */
	public boolean isWanTovEnabled() {
		return m_wanTovEnabled;
	}

	public void setWanTovEnabled(boolean wte) {
		m_wanTovEnabled = wte;
	}

	/**
	 * 
	 * @return collection of TCP ports
	 */
	public Collection getTCPPorts() {
		return m_tcpPorts;
	}

	public void getTCPPorts(Collection tcpPorts) {
		m_tcpPorts = tcpPorts;
	}

	public void updateFrom(DomainObjectI domainObject) {
		// The argument must be an FCIPTunnel, otherwise the cast throws ClassCastException.
		FCIPTunnel fcipTunnel = (FCIPTunnel) domainObject;
		setLocalIPAddress(fcipTunnel.getLocalIPAddressString());
		setRemoteIPAddress(fcipTunnel.getRemoteIPAddressString());
		// Uses the plain setters, so no property map entries are recorded. The local WWN is
		// re-parsed from its text, which requires the source's local WWN to be non-null, while the
		// remote WWN object is shared.
		setLocalWwn(fcipTunnel.getLocalWwn().toString());
		setRemoteWwn(fcipTunnel.getRemoteWwn());
		setCommunicationRate(fcipTunnel.getCommunicationRate());
		setCompressionEnabled(fcipTunnel.isCompressionEnabled());
		setTurbowriteEnabled(fcipTunnel.isTurbowriteEnabled());
        setTapePipeliningEnabled(fcipTunnel.isTapePipeliningEnabled());
		setPresharedKey(fcipTunnel.getPresharedKey());
		setIKEPolicy(fcipTunnel.getIKEPolicy());
		setIPSecPolicy(fcipTunnel.getIPSecPolicy());
		setStatus(fcipTunnel.getStatus());
		setVlanId(fcipTunnel.getVlanId());
		setTunnelDescription(fcipTunnel.getTunnelDescription());
		
		// One event is fired after every field is copied, so listeners see the complete new state;
		// selective ack, keep-alive, retransmission, MTU and WAN TOV settings are not copied.
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);

	}

	/**
	 * Checksum string of the tunnel's state.
	 * @see com.obroren.dm.DomainObject#toChecksumString()
	 */
	public String toChecksumString() {
		// Calls getFCIPPort, which may query the switch, and m_localWWN.toString(), so the port
		// must resolve and the local WWN must be set. The preshared key contributes only its hash
		// code, and String.valueOf turns a null key into "null" text instead of throwing.
		StringBuffer buffer = new StringBuffer();
		buffer.append("SlotNumber=").append(m_slotNumber)
				.append(", GigEPortNumber=").append(m_gigePortNumber).append(
						", Index=").append(m_tunnelIndex).append(
						", Tunnel status=").append(m_tunnelStatus).append(
						", Port Status=").append(
				getFCIPPort().getPortState()).append(
						", Local IPAddress=").append(
				getLocalIPAddressString()).append(", RemoteIPAddress=").append(
						getRemoteIPAddressString()).append(", Wwn=").append(
				m_localWWN.toString()).append(", RemoteWwn=").append(
				m_remoteWWN).append(", CommunicationRate=").append(
				m_communicationRate).append(", Compression=").append(
				m_compression).append(", TurboWrite=").append(
				m_turboWriteEnabled).append(
				", PresharedKey=").append(String.valueOf(preshared_key).hashCode()).append(
				", IKEPolicyNum=").append(ikePolicyNum).append(
				", IPSecPolicyNum=").append(ipsecPolicyNum).append(
						", VLanId=").append(vlanId).append(
				", Tape Pipelining=").append(m_tapePipeliningEnabled)
				.append(", Tunnel Description=").append(tunnelDescription);
		return buffer.toString();
	}

	public boolean isTapePipeliningEnabled() {
		return m_tapePipeliningEnabled;
	}

	public void setTapePipeliningEnabled(boolean tp) {
		m_tapePipeliningEnabled = tp;
	}

	public void setTapePipeliningEnabled(boolean tapePipelineEnabled, boolean userInitiated) {
		if (m_tapePipeliningEnabled == tapePipelineEnabled)
			return;
		updatePropertyMap("Tape Pipelining", new Boolean(
				m_tapePipeliningEnabled), new Boolean(tapePipelineEnabled));
		m_tapePipeliningEnabled = tapePipelineEnabled;
	}
	
	/**
	 * Returns toChecksumString().
	 */
	public String toString() {
		// Shares the checksum text, so printing a tunnel may trigger the same FCIP port lookup.
		return toChecksumString();

	}
	
	/**
	 * validate IP string
	 */	
	public static boolean isValidIP(String ip) {
		return checkIP(ip);
	}
	
	public static boolean isValidWwn(String WWNName){
		return WWN.isFormatStrictlyValid(WWNName);
	}
	
	/**
	 * Validate IP address.
	 * @param ipAddress address to check
	 * @return true if the address is valid
	 */
	public static boolean checkIP(String ipAddress){		
			// Delegates to SwitchUtil, so isValidIP and checkIP accept exactly the same strings.
			return SwitchUtil.isValidIpAddress(ipAddress);	
	}

	public Object getKey() {
		// Requires the GigE port to have been set through setGigEPort; the static overload
		// dereferences it.
		return getKey(getGigEPort(), m_tunnelIndex);
	}
	
	public static Object getKey(GigEPort gigePort, int tunnelId){
		// The GigE port's key must be a String; a port key "P" with tunnel id 3 yields "P:3".
		StringBuffer key = new StringBuffer((String)gigePort.getKey());
		key.append(':');
		key.append(tunnelId);
		return key.toString();
	}
	public Object clone() {
		FCIPTunnel fcipTunnelClone = null;
		try {
			// super.clone gives a field-by-field copy; any CloneNotSupportedException is
			// swallowed, and the clone stays null in that case.
			fcipTunnelClone = (FCIPTunnelImpl) super.clone();
		} 
		catch (CloneNotSupportedException e) 	{
		}

		// Re-sets the IP addresses and the local WWN from their text so the clone holds newly
		// parsed objects for them, which requires both address strings and the local WWN to be
		// non-null; the remote WWN and GigE port objects are shared with the original.
		fcipTunnelClone.setLocalIPAddress(getLocalIPAddressString().toString());
		fcipTunnelClone.setLocalWwn(getLocalWwn().toString());
		fcipTunnelClone.setRemoteIPAddress(getRemoteIPAddressString().toString());
		fcipTunnelClone.setRemoteWwn(getRemoteWwn());
		fcipTunnelClone.setGigEPort(m_gigEPort);
		return fcipTunnelClone;
	}

	public void setPresharedKey(String key, boolean userInitiated) {
		// If the plain setter has stored null here, this equals call throws NullPointerException.
		if (preshared_key.equals(key))
			return;
		updatePropertyMap("PresharedKey",
				preshared_key, key);
		preshared_key = key;
	}
	public void setPresharedKey(String key) {
		preshared_key = key;
	}

	public String getPresharedKey() {
		return preshared_key;
	}

	public void setIKEPolicy(int policyNum, boolean userInitiated) {
		// Policy numbers are boxed only for the property map; an unchanged number returns before
		// anything is recorded.
		if (ikePolicyNum == policyNum)
			return;
		updatePropertyMap("IKEPolicyNum", new Integer(
				ikePolicyNum), new Integer(policyNum));
		ikePolicyNum = policyNum;
	}
	public void setIKEPolicy(int policyNum) {
		ikePolicyNum = policyNum;
	}

	public int getIKEPolicy() {
		return ikePolicyNum;
	}

	public void setIPSecPolicy(int policyNum, boolean userInitiated) {
		if (ipsecPolicyNum == policyNum)
			return;
		updatePropertyMap("IPSecPolicyNum", new Integer(
				ipsecPolicyNum), new Integer(policyNum));
		ipsecPolicyNum = policyNum;
	}
	public void setIPSecPolicy(int policyNum) {
		ipsecPolicyNum = policyNum;
	}

	public int getIPSecPolicy() {
		return ipsecPolicyNum;
	}
	
	/**
	 * Replaces the cached statistics without touching isIPSecStatsRetrieved, so if no fetch has
	 * succeeded yet, the next getIPSecStatistics(false) still goes to the DAO and overwrites them.
	 */
	public void  setIPSecStatistics(IPSecTunnelStatistics stats) {
		ipsecStats=stats;
	}
	// get stats and save them, obtain from switch only if refresh forced or stats
	// have not been retrieved before.
	public IPSecTunnelStatistics getIPSecStatistics(boolean forceRefresh) {
		// Fetches when a refresh is forced or no fetch has succeeded yet; otherwise the cached
		// statistics are returned without contacting the switch.
		if(forceRefresh || !isIPSecStatsRetrieved){
			try {
				ipsecStats = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getIPSecTunnelStatistics(this);
			} catch (Exception e) {
				e.printStackTrace();
				ErrorInfo errorInfo = new ErrorInfo(IPSecTunnelStatistics.class.getName(), "", false, e);
				if(ipsecStats==null) ipsecStats = new IPSecTunnelStatistics(this);
				ipsecStats.addError(errorInfo);
				return ipsecStats; 
			}
			isIPSecStatsRetrieved=true;
		}
		return ipsecStats;
	}
	
	/**
	 * @return the vlanId
	 */
	public int getVlanId() {
		return vlanId;
	}

	/**
	 * @param vlanId the vlanId to set
	 */
	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}

	public String getTunnelDescription() {
		return tunnelDescription;
	}

	public void setTunnelDescription(String desc) {
		this.tunnelDescription = desc;
		
	}
}
