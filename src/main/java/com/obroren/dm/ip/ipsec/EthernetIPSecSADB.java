/*
 * Holds one SADB entry's settings as strings, keyed by its SPI rather than by a name.
 * toChecksumString writes all fourteen fields, the encryption and authentication keys included.
 * updateFrom copies all fourteen, the SPI too. toString shows only the SPI.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class EthernetIPSecSADB extends DomainObject {
	private String spi;
	private String local;
	private String remote;
	private String protocol;
	private String direction;
	private String mode;
	private String ipsec;
	private String action;

	private String encAlgo;
	/**
	 * Each key is stored as given, with no length or format check against its algorithm.
	 */
	private String encKey;

	private String authAlgo;
	private String authKey;

	/**
	 * The tunnel endpoints are stored whatever the mode value is; nothing in this class ties them
	 * to mode.
	 */
	private String tunnelLocal;
	private String tunnelRemote;

	public EthernetIPSecSADB() {
	}

	/**
	 * Only the SPI is set, and since it is the key, every other field starts null.
	 */
	public EthernetIPSecSADB(String spi) {
		this.spi = spi;
	}

	public String getSpi() {
		return spi;
	}

	public void setSpi(String spi) {
		this.spi = spi;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getRemote() {
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getIpsec() {
		return ipsec;
	}

	public void setIpsec(String ipsec) {
		this.ipsec = ipsec;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getEncAlgo() {
		return encAlgo;
	}

	public void setEncAlgo(String encAlgo) {
		this.encAlgo = encAlgo;
	}

	public String getEncKey() {
		return encKey;
	}

	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}

	public String getAuthAlgo() {
		return authAlgo;
	}

	public void setAuthAlgo(String authAlgo) {
		this.authAlgo = authAlgo;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public String getTunnelLocal() {
		return tunnelLocal;
	}

	public void setTunnelLocal(String tunnelLocal) {
		this.tunnelLocal = tunnelLocal;
	}

	public String getTunnelRemote() {
		return tunnelRemote;
	}

	public void setTunnelRemote(String tunnelRemote) {
		this.tunnelRemote = tunnelRemote;
	}

	@Override
	public Object getKey() {
		// Two entries with the same SPI string share a key even when their local, remote or
		// direction values differ.
		return spi;
	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		sb.append("SPI=").append(spi).append(", Local=").append(local).append(", Remote=").append(remote);
		sb.append(", Protocol=").append(protocol).append(", Direction=").append(direction);
		sb.append(", Mode=").append(mode).append(", IPSec=").append(ipsec).append(", Action=").append(action);
		sb.append(", Enc=").append(encAlgo).append(", EncKey=").append(encKey);
		sb.append(", Auth=").append(authAlgo).append(", AuthKey=").append(authKey);
		sb.append(", TunnelLocal=").append(tunnelLocal).append(", TunnelRemote=").append(tunnelRemote);

		return sb.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		EthernetIPSecSADB sadb = (EthernetIPSecSADB) domainObject;

		this.setAction(sadb.getAction());
		this.setAuthAlgo(sadb.getAuthAlgo());
		this.setAuthKey(sadb.getAuthKey());
		this.setDirection(sadb.getDirection());
		this.setEncAlgo(sadb.getEncAlgo());
		this.setEncKey(sadb.getEncKey());
		this.setIpsec(sadb.getIpsec());
		this.setLocal(sadb.getLocal());
		this.setMode(sadb.getMode());
		this.setProtocol(sadb.getProtocol());
		this.setRemote(sadb.getRemote());
		this.setSpi(sadb.getSpi());
		this.setTunnelLocal(sadb.getTunnelLocal());
		this.setTunnelRemote(sadb.getTunnelRemote());
	}

	@Override
	public String toString() {
		return spi;
	}

	@Override
	public void updatePropertyMap(String propertyName, Object oldValue, Object newValue) {
		super.updatePropertyMap(propertyName, oldValue, newValue);
	}
}
