package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.transport.Property;

import java.util.Collection;

/**
 * An iSCSI session between an initiator and a virtual target (an Obroren_ISCSISession instance),
 * keyed by initiator name, target name and ISID. The negotiated values of both ends are read from
 * the instance as the switch sent it; a value it did not send reads 0.
 */
public class Session extends DomainObject {

	private DTO dto;
	private Collection iscsiTCPConnections;

	public Session(DTO dto) {
		this.dto = dto;
	}

	private String value(String name) {
		Property prop = dto.getProperty(name);
		return (prop == null || prop.getValue() == null) ? "0" : prop.getStringValue().trim();
	}

	private long number(String name) {
		return Long.parseLong(value(name));
	}

	private boolean flag(String name) {
		return dto.getProperty(name) != null && dto.getProperty(name).getBooleanValue();
	}

	public String getInitiatorName() { return dto.getProperty("InitiatorName").getStringValue(); }
	public String getTargetName() { return dto.getProperty("TargetName").getStringValue(); }
	public long getInitiatorSessionID() { return number("ISID"); }
	public long getTargetSessionID() { return number("TSIH"); }
	public String getAuthUser() { return dto.getProperty("AuthUser") == null ? "" : value("AuthUser"); }
	public int getConnectionsNum() { return (int) number("NumConnections"); }
	public long getSelfMaxBurstLen() { return number("SelfMaxBurstLen"); }
	public long getPeerMaxBurstLen() { return number("PeerMaxBurstLen"); }
	public long getSelfFirstBurstSize() { return number("SelfFirstBurstSize"); }
	public long getPeerFirstBurstSize() { return number("PeerFirstBurstSize"); }
	public long getSelfMaxOSR2T() { return number("SelfMaxOSR2T"); }
	public long getPeerMaxOSR2T() { return number("PeerMaxOSR2T"); }
	public long getSelfDefaultTime2Retain() { return number("SelfDefaultTime2Retain"); }
	public long getPeerDefaultTime2Retain() { return number("PeerDefaultTime2Retain"); }
	public long getSelfDefaultTime2Wait() { return number("SelfDefaultTime2Wait"); }
	public long getPeerDefaultTime2Wait() { return number("PeerDefaultTime2Wait"); }
	public long getSelfErrorRecoveryLevel() { return number("SelfErrorRecoveryLevel"); }
	public long getPeerErrorRecoveryLevel() { return number("PeerErrorRecoveryLevel"); }
	public boolean getSelfInitialR2T() { return flag("SelfInitialR2T"); }
	public boolean getPeerInitialR2T() { return flag("PeerInitialR2T"); }

	/**
	 * The TCP connections of this session: read again through the session DAO when refresh is
	 * true or none are held. A failed read is attached to the session as an error.
	 */
	public Collection getIscsiTCPConnections(boolean refresh) {
		if (refresh || iscsiTCPConnections == null) {
			try {
				SessionFactory.getTCPConnections(this);
			} catch (Exception ex) {
				addError(new ErrorInfo(ISCSITCPConnection.class.getName(), getKey(), false, ex));
			}
		}
		return iscsiTCPConnections;
	}

	public void setIscsiTCPConnections(Collection connections) {
		iscsiTCPConnections = connections;
	}

	/**
	 * Clears the counters of this session on the switch.
	 */
	public void clearStatisticsCounter() throws Exception {
		SessionFactory.getInstance().getSessionDao().clearStatisticsCounter(this);
	}

	public Object getKey() {
		return getInitiatorName() + "," + getTargetName() + "," + getInitiatorSessionID();
	}

	public String toChecksumString() {
		return "Session: " + dto;
	}

	public void updateFrom(DomainObjectI domainObject) {
		dto = ((Session) domainObject).dto;
	}

	public String toString() {
		return getInitiatorName() + " - " + getTargetName();
	}
}
