/*
 * Maps between Obroren_FCIPTunnel instances and FCIPTunnelImpl objects, and fetches per-tunnel
 * statistics instances. Reading filters all instances down to the port through IPInterfaceDao,
 * then fills each tunnel from its DTO through value and flag, which supply defaults for absent
 * properties. Every request is keyed by getKeyPropertyMap. Create adds the configured properties,
 * update adds whatever the tunnel reports as modified, and delete sends the key alone.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterfaceDao;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads, creates, changes and removes the FCIP tunnels of GigE ports: Obroren_FCIPTunnel
 * instances keyed by Slot, GigEPort and TunnelId, with the properties IPAddress (local),
 * RemoteIPAddress, Wwn, RemoteWwn, CommunicationRate, Compression, TurboWrite, Tape Pipelining,
 * PresharedKey, IKEPolicyNum, IPSecPolicyNum (the names the tunnel records its changes under),
 * Status, VlanId and TunnelDescription. A change sends the key and the changed properties only.
 */
public class FCIPTunnelDao implements CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {

	public static final String CLASS_NAME = "Obroren_FCIPTunnel";

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public FCIPTunnelDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	protected DAO getDao() {
		return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
	}

	/**
	 * A missing property, or a present one with no value, yields def; anything else is trimmed, so
	 * callers that parse numbers see no surrounding spaces.
	 */
	private static String value(DTO dto, String name, String def) {
		Property prop = dto.getProperty(name);
		return prop == null || prop.getValue() == null ? def : prop.getStringValue().trim();
	}

	/**
	 * Absent or valueless properties read as false; only a present value is asked for its boolean.
	 */
	private static boolean flag(DTO dto, String name) {
		Property prop = dto.getProperty(name);
		return prop != null && prop.getValue() != null && prop.getBooleanValue();
	}

	/**
	 * @return the tunnels the switch holds for the port, each set on that port
	 */
	public Collection getFCIPTunnels(GigEPort gigEPort) throws Exception {
		Collection tunnels = new ArrayList();
		for (Iterator it = IPInterfaceDao.getInstancesOfPort(getDao(), CLASS_NAME, gigEPort).iterator(); it.hasNext();) {
			DTO dto = (DTO) it.next();
			// TunnelId is read as an int and becomes the tunnel's index; Slot and GigEPort come
			// from the port object, not from the DTO.
			FCIPTunnelImpl tunnel = new FCIPTunnelImpl(gigEPort.getSlotNumber(), gigEPort.getPortNumber(),
					dto.getPropertyIntValue("TunnelId"));
			tunnel.setLocalIPAddress(value(dto, "IPAddress", "0.0.0.0"));
			tunnel.setRemoteIPAddress(value(dto, "RemoteIPAddress", "0.0.0.0"));
			tunnel.setLocalWwn(value(dto, "Wwn", "00:00:00:00:00:00:00:00"));
			tunnel.setRemoteWwn(value(dto, "RemoteWwn", "00:00:00:00:00:00:00:00"));
			// The numeric parses here throw NumberFormatException on text that is not a number,
			// which ends the whole read; FCIPTunnelFactory turns that into an error on the port.
			tunnel.setCommunicationRate(Long.parseLong(value(dto, "CommunicationRate", "0")));
			tunnel.setCompressionEnabled(flag(dto, "Compression"));
			tunnel.setTurbowriteEnabled(flag(dto, "TurboWrite"));
			// The property name contains a space and must match the switch's name exactly, as on
			// the create side.
			tunnel.setTapePipeliningEnabled(flag(dto, "Tape Pipelining"));
			tunnel.setPresharedKey(value(dto, "PresharedKey", ""));
			tunnel.setIKEPolicy(Integer.parseInt(value(dto, "IKEPolicyNum", "0")));
			tunnel.setIPSecPolicy(Integer.parseInt(value(dto, "IPSecPolicyNum", "0")));
			// Status, VlanId and TunnelDescription are read here but are not sent by
			// createDomainObject.
			tunnel.setStatus(Integer.parseInt(value(dto, "Status", "0")));
			tunnel.setVlanId(Integer.parseInt(value(dto, "VlanId", "0")));
			tunnel.setTunnelDescription(value(dto, "TunnelDescription", ""));
			tunnel.setGigEPort(gigEPort);
			tunnels.add(tunnel);
		}
		return tunnels;
	}

	private static Map getKeyPropertyMap(FCIPTunnel tunnel) {
		Map props = IPInterfaceDao.portKey(tunnel.getSlotNum(), tunnel.getGigEPortNum());
		// Only the tunnel index completes the key, unlike interfaces and routes, which key on
		// addresses.
		props.put("TunnelId", String.valueOf(tunnel.getTunnelIndex()));
		return props;
	}

	public void createDomainObject(DomainObjectI domainObject) throws DaoException {
		FCIPTunnel tunnel = (FCIPTunnel) domainObject;
		Map props = getKeyPropertyMap(tunnel);
		props.put("IPAddress", tunnel.getLocalIPAddressString());
		props.put("RemoteIPAddress", tunnel.getRemoteIPAddressString());
		// String.valueOf uses the string form of the WWN; the local Wwn read on load is not sent
		// here.
		props.put("RemoteWwn", String.valueOf(tunnel.getRemoteWwn()));
		props.put("CommunicationRate", String.valueOf(tunnel.getCommunicationRate()));
		props.put("Compression", String.valueOf(tunnel.isCompressionEnabled()));
		props.put("TurboWrite", String.valueOf(tunnel.isTurbowriteEnabled()));
		props.put("Tape Pipelining", String.valueOf(tunnel.isTapePipeliningEnabled()));
		props.put("PresharedKey", tunnel.getPresharedKey());
		props.put("IKEPolicyNum", String.valueOf(tunnel.getIKEPolicy()));
		props.put("IPSecPolicyNum", String.valueOf(tunnel.getIPSecPolicy()));
		try {
			getDao().createObject(new DtoImpl(CLASS_NAME, props));
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
		FCIPTunnel tunnel = (FCIPTunnel) domainObject;
		Map props = getKeyPropertyMap(tunnel);
		// Each modified property is added after the key entries, under its own name and with the
		// string form of its value, so the names the tunnel records are the names the switch
		// receives.
		for (Iterator it = tunnel.getModifiedProperties().values().iterator(); it.hasNext();) {
			Property prop = (Property) it.next();
			props.put(prop.getName(), String.valueOf(prop.getValue()));
		}
		try {
			// setObject receives only the key and the changed properties, so unchanged values are
			// not sent.
			getDao().setObject(new DtoImpl(CLASS_NAME, props));
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
		try {
			getDao().deleteObject(new DtoImpl(CLASS_NAME, getKeyPropertyMap((FCIPTunnel) domainObject)));
		} catch (Exception ex) {
			throw new DaoException(ex);
		}
	}

	/**
	 * @return the counters of the tunnel's instance of a statistics class, by name
	 */
	public Map getStatistics(FCIPTunnel tunnel, String className) throws Exception {
		// A LinkedHashMap keeps the counters in the order the DTO's property map yields them, each
		// stored as its string value.
		Map values = new LinkedHashMap();
		// The statistics instance is fetched with the same Slot, GigEPort and TunnelId key as the
		// tunnel, under the given class name.
		DTO dto = getDao().getObject(new DtoImpl(className, getKeyPropertyMap(tunnel)));
		for (Iterator it = dto.getProperties().values().iterator(); it.hasNext();) {
			Property prop = (Property) it.next();
			values.put(prop.getName(), prop.getStringValue());
		}
		return values;
	}

	public IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel tunnel) throws Exception {
		IPSecTunnelStatistics stats = new IPSecTunnelStatistics(tunnel);
		// The class name comes from the statistics object itself, and its values are set only
		// after the fetch succeeds; a failure propagates and no object is returned.
		stats.setValues(getStatistics(tunnel, stats.getClassName()));
		return stats;
	}
}
