package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;

/**
 * One TCP connection of an iSCSI session (an Obroren_ISCSIConnection instance): the switch port it
 * runs through, its TCP port and the negotiated parameters of both ends, with its statistics.
 */
public class ISCSITCPConnection {

	private DTO dto;
	private Session session;
	private Collection iscsiPortStats;

	public ISCSITCPConnection(DTO dto, Session session) {
		this.dto = dto;
		this.session = session;
	}

	private String value(String name) {
		Property prop = dto.getProperty(name);
		return (prop == null || prop.getValue() == null) ? "0" : prop.getStringValue().trim();
	}

	private boolean flag(String name) {
		return dto.getProperty(name) != null && dto.getProperty(name).getBooleanValue();
	}

	public Session getSession() {
		return session;
	}

	public int getSlotNum() { return Integer.parseInt(value("Slot")); }
	public int getSwitchPortNum() { return Integer.parseInt(value("ISCSIPort")); }
	public int getTCPPort() { return Integer.parseInt(value("TCPPort")); }
	public int getConnectionID() { return Integer.parseInt(value("CID")); }
	public long getSelfMaxRecvDSLen() { return Long.parseLong(value("SelfMaxRecvDSLen")); }
	public long getPeerMaxRecvDSLen() { return Long.parseLong(value("PeerMaxRecvDSLen")); }
	public boolean getSelfHeaderDigest() { return flag("SelfHeaderDigest"); }
	public boolean getPeerHeaderDigest() { return flag("PeerHeaderDigest"); }
	public boolean getSelfDataDigest() { return flag("SelfDataDigest"); }
	public boolean getPeerDataDigest() { return flag("PeerDataDigest"); }
	public boolean getSelfImmediateData() { return flag("SelfImmediateData"); }
	public boolean getPeerImmediateData() { return flag("PeerImmediateData"); }

	/**
	 * The statistics of this connection: read again when refresh is true or none are held. After a
	 * failed read the statistics held before are returned.
	 */
	public Collection getISCSIPortStats(boolean refresh) {
		if (refresh || iscsiPortStats == null) {
			try {
				iscsiPortStats = new ISCSIPortStatsDaoImpl(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
						.getStatsForTCPConnection(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iscsiPortStats;
	}

	public void setISCSIPortStats(Collection stats) {
		iscsiPortStats = stats;
	}
}
