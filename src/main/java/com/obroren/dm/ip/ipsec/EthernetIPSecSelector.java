/*
 * Holds one traffic selector: its name, the name of the transform it uses, and its direction,
 * local, remote and protocol values, all as strings keyed by name. toChecksumString and updateFrom
 * each cover all six fields, and toString shows only the name.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class EthernetIPSecSelector extends DomainObject {

	private String name;
	/**
	 * Only the transform's name is stored, not an object, and nothing in this class checks that
	 * such a transform exists.
	 */
	private String transformName;
	private String direction;
	private String local;
	private String remote;
	private String protocol;

	public EthernetIPSecSelector() {
	}

	public EthernetIPSecSelector(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTransformName() {
		return transformName;
	}

	public void setTransformName(String transformName) {
		this.transformName = transformName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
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

	@Override
	public Object getKey() {
		return name;
	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		// Labels and order are fixed, and null fields print as null. A selector s1 with transform
		// t1 and nothing else set gives "Name=s1, Transform=t1, Direction=null, Local=null,
		// Remote=null, Protocol=null".
		sb.append("Name=").append(name).append(", Transform=").append(transformName).append(", Direction=")
				.append(direction).append(", Local=").append(local).append(", Remote=").append(remote)
				.append(", Protocol=").append(protocol);

		return sb.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		EthernetIPSecSelector selector = (EthernetIPSecSelector) domainObject;

		this.setDirection(selector.getDirection());
		this.setLocal(selector.getLocal());
		this.setName(selector.getName());
		this.setProtocol(selector.getProtocol());
		this.setRemote(selector.getRemote());
		this.setTransformName(selector.getTransformName());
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
