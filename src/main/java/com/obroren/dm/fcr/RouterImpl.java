/*
 * Represents a router by its domain ID, WWN, backbone fabric ID, switch name and a list of typed
 * IP address entries. setIPAddresses keeps the raw list and also scans it for IPv6 and IPv4
 * entries, copying their values into separate fields. The key is the trimmed WWN string, and
 * compareTo orders routers by WWN text. updateFrom copies every field from another Router and
 * fires a change event.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.ValueMap;

import java.util.Iterator;
import java.util.List;

/**
 *   Router implementation
 */
public class RouterImpl extends DomainObject implements Router, Comparable {
	private int backboneFabricID;

	private int domainID;

	private WWN routerWWN;

	private List ipAddresses;

	/**
	 * These defaults remain until setIPAddresses finds an entry of the matching type.
	 */
	private String ipV6Address = "::";

	private String ipV4Address = "0.0.0.0";

	private String routerSwitchName;

	private static final String IPV6 = "IPv6";

	private static final String IPV4 = "IPv4";

	public RouterImpl(int domainID) {
		this.domainID = domainID;
	}

	public int getBackboneFabricID() {
		return this.backboneFabricID;
	}

	public int getDomainID() {
		return this.domainID;
	}

	public WWN getWWN() {
		return this.routerWWN;
	}

	public void setBackboneFabricID(int backboneFabricID) {
		this.backboneFabricID = backboneFabricID;
	}

	public void setDomainID(int domainid) {
		this.domainID = domainid;
	}

	public void setWWN(WWN routerWWN) {
		this.routerWWN = routerWWN;
	}

	/**
	 * Uses the WWN text with surrounding whitespace trimmed, so the WWN must be set before the
	 * router is stored.
	 */
	public Object getKey() {
		return getKey(getWWN().toString().trim());
	}

	/**
	 * Wraps the given text unchanged, so callers should pass trimmed WWN text for the key to match
	 * an instance's key.
	 */
	public static Object getKey(String wwwn) {
		return new String(wwwn);
	}

	public String toString() {

		StringBuffer buffer = new StringBuffer();
		// Puts each field on its own line; the raw address list is omitted and only the derived
		// addresses are shown.
		buffer.append("Domain ID=").append(this.domainID).append("\n").append(
				"Router WWN=").append(this.routerWWN).append("\n").append(
				"Backbone FabricID=").append(this.backboneFabricID).append(
				"\n").append("IPV4Address=").append(this.ipV4Address).append(
				"\n").append("IPV6Address=").append(this.ipV6Address).append(
				"\n").append("RouterSwitchName=").append(this.routerSwitchName);
		return buffer.toString();

	}

	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("domainID=").append(this.domainID).append(",");
		buffer.append("routerWWN=").append(this.routerWWN).append(",");
		buffer.append("backboneFabricID=").append(this.backboneFabricID).append(
				",");
		// Includes the raw list as well as the derived addresses, so a change to any entry changes
		// the checksum.
		buffer.append("IPAddresses=").append(this.ipAddresses).append(",");
		buffer.append("IPV4Address=").append(this.ipV4Address).append(",");
		buffer.append("IPV6Address=").append(this.ipV6Address).append(",");
		buffer.append("RouterSwitchName=").append(this.routerSwitchName);

		return buffer.toString();
	}

	public String toNameString() {
		return new String("Router WWN [ Domain ID=" + this.domainID
				+ "]");
	}
	public void updateFrom(DomainObjectI domainObject) {
		Router router = (Router) domainObject;

		setDomainID(router.getDomainID());
		setBackboneFabricID(router.getBackboneFabricID());
		setWWN(router.getWWN());
		// Goes through setIPAddresses so that the derived IPv4 and IPv6 fields are recomputed from
		// the copied list.
		setIPAddresses(router.getIPAddresses());
		setRouterSwitchName(router.getRouterSwitchName());
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);
	}

	/**
	 * compare this to another router by WWN
	 */
	public int compareTo(Object other) {
		RouterImpl routerImpl = null;
		int compareIndex = -1;

		if (other instanceof RouterImpl)
			routerImpl = (RouterImpl) other;

		// Lexical comparison of the WWN strings of both routers.
		compareIndex = (getWWN().toString()).compareTo(new String(routerImpl
				.getWWN().toString()));
		return compareIndex;
	}


	/**
	 * Each element must be a ValueMap. Types are matched case-insensitively, and entries with a
	 * null or other type are ignored. A later entry of the same type overwrites an earlier one, so
	 * [IPv4 a, IPv4 b] leaves the IPv4 field at b. A null list, or one with no entry of a given
	 * type, leaves that derived field at its previous value.
	 */
	public void setIPAddresses(List ipAddresses) {
		this.ipAddresses = ipAddresses;
		if (this.ipAddresses != null) {
			String maptype = null;
			Iterator iter = ipAddresses.iterator();
			while (iter.hasNext()) {
				ValueMap map = (ValueMap) iter.next();
				maptype = map.getType();
				if (maptype != null) {
					if (maptype.equalsIgnoreCase(RouterImpl.IPV6)) {
						this.ipV6Address = map.getValue();
						continue;
					} else if (map.getType().equalsIgnoreCase(RouterImpl.IPV4))
						this.ipV4Address = map.getValue();

				}

			}
		}
	}

	public void setRouterSwitchName(String routerSwitchName) {
		this.routerSwitchName = routerSwitchName;
	}
	
	public String getIPV4Address() {
		return this.ipV4Address;
	}
	
	public String getIPV6Address() {
		return this.ipV6Address;
	}
	public String getRouterSwitchName() {
		return this.routerSwitchName;
	}
	
	public List getIPAddresses() {
		return this.ipAddresses;
	}
	
}
