package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counters of an FCIP tunnel as the switch returns them in one instance of a statistics class
 * (e.g. Obroren_FCIPTunnelQOSStatistics, Obroren_FCIPTunnelTCPStatistics) keyed by Slot, GigEPort
 * and TunnelId: counter name to value, in the order the switch sent them.
 */
public class FCIPTunnelStatistics extends DomainObject {

	private FCIPTunnel m_tunnel;

	private String m_className;

	private Map m_values = new LinkedHashMap();

	public FCIPTunnelStatistics(FCIPTunnel tunnel, String className) {
		m_tunnel = tunnel;
		m_className = className;
	}

	public FCIPTunnel getTunnel() {
		return m_tunnel;
	}

	public String getClassName() {
		return m_className;
	}

	public Map getValues() {
		return m_values;
	}

	public void setValues(Map values) {
		m_values = values;
	}

	/**
	 * Reads the counters again and tells the listeners; a failure is added to the errors.
	 */
	public void refresh() {
		try {
			setValues(FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getStatistics(m_tunnel, m_className));
			clearSelfError();
			fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
		} catch (Exception e) {
			e.printStackTrace();
			addError(new ErrorInfo(getClass().getName(), getKey(), false, e));
		}
	}

	public void updateFrom(DomainObjectI domainObject) {
		setValues(((FCIPTunnelStatistics) domainObject).getValues());
		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	public String toChecksumString() {
		return m_className + m_values;
	}

	public Object getKey() {
		return m_tunnel.getKey() + "#" + m_className;
	}
}
