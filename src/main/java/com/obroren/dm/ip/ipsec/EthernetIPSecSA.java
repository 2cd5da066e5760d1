/*
 * Holds one IPsec security association's name, protocol, algorithms and SPI as strings, keyed by
 * the name. toChecksumString and updateFrom each cover all five fields, and toString shows only
 * the name.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class EthernetIPSecSA extends DomainObject {
	private String name;
	private String protocol;
	private String authAlgo;
	private String encAlgo;
	private String spiNum;

	public EthernetIPSecSA() {
	}

	public EthernetIPSecSA(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getAuthAlgo() {
		return authAlgo;
	}

	public void setAuthAlgo(String authAlgo) {
		this.authAlgo = authAlgo;
	}

	public String getEncAlgo() {
		return encAlgo;
	}

	public void setEncAlgo(String encAlgo) {
		this.encAlgo = encAlgo;
	}

	public String getSpiNum() {
		return spiNum;
	}

	public void setSpiNum(String spiNum) {
		this.spiNum = spiNum;
	}

	@Override
	public Object getKey() {
		return name;
	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Name=").append(name).append(", Protocal=").append(protocol).append(", AuthAlgo=").append(authAlgo)
				.append(", EncAlgo=").append(encAlgo).append(", SPI=").append(spiNum);

		return sb.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		EthernetIPSecSA sa = (EthernetIPSecSA) domainObject;
		this.setAuthAlgo(sa.getAuthAlgo());
		this.setEncAlgo(sa.getEncAlgo());
		this.setName(sa.getName());
		this.setProtocol(sa.getProtocol());
		this.setSpiNum(sa.getSpiNum());
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public void updatePropertyMap(String propertyName, Object oldValue, Object newValue) {
		super.updatePropertyMap(propertyName, oldValue, newValue);
	}
}
