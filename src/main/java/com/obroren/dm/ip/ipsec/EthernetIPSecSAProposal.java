/*
 * Holds one SA proposal: its name, the name of an SA it refers to, and two lifetimes, all as
 * strings keyed by the proposal name. saName is only a string here, and nothing in this class
 * checks it against the SAs the config loads.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class EthernetIPSecSAProposal extends DomainObject {

	private String name;
	private String saName;
	private String lifeTimeInSec;
	private String lifeTimeInBytes;

	public EthernetIPSecSAProposal() {
	}

	public EthernetIPSecSAProposal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSaName() {
		return saName;
	}

	public void setSaName(String saName) {
		this.saName = saName;
	}

	public String getLifeTimeInSec() {
		return lifeTimeInSec;
	}

	public void setLifeTimeInSec(String lifeTimeInSec) {
		this.lifeTimeInSec = lifeTimeInSec;
	}

	public String getLifeTimeInBytes() {
		return lifeTimeInBytes;
	}

	public void setLifeTimeInBytes(String lifeTimeInBytes) {
		this.lifeTimeInBytes = lifeTimeInBytes;
	}

	@Override
	public Object getKey() {
		return name;
	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		// The saName value goes out under the label SANames. Null fields print as null: "Name=p1,
		// SANames=sa1, LifeTimeSeconds=null, LifeTimeBytes=null".
		sb.append("Name=").append(name).append(", SANames=").append(saName).append(", LifeTimeSeconds=")
				.append(lifeTimeInSec).append(", LifeTimeBytes=").append(lifeTimeInBytes);

		return sb.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		EthernetIPSecSAProposal sapro = (EthernetIPSecSAProposal) domainObject;
		this.setLifeTimeInBytes(sapro.getLifeTimeInBytes());
		this.setLifeTimeInSec(sapro.getLifeTimeInSec());
		this.setName(sapro.getName());
		this.setSaName(sapro.getSaName());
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
