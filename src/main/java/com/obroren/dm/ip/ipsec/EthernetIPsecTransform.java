/*
 * Holds one IPsec transform: its name, the names of the SA proposal and IKE policy it uses, and
 * its mode, action, local and remote values, all as strings keyed by name. toChecksumString writes
 * all seven fields, while updateFrom copies six of them.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class EthernetIPsecTransform extends DomainObject {
	private String name;
	/**
	 * saProposalName and ikeName hold names only, not objects; nothing here checks them against
	 * loaded proposals or policies.
	 */
	private String saProposalName;
	private String mode;
	private String action;
	private String local;
	private String remote;
	private String ikeName;

	public EthernetIPsecTransform() {
	}

	public EthernetIPsecTransform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSaProposalName() {
		return saProposalName;
	}

	public void setSaProposalName(String saProposalName) {
		this.saProposalName = saProposalName;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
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

	public String getIkeName() {
		return ikeName;
	}

	public void setIkeName(String ikeName) {
		this.ikeName = ikeName;
	}

	@Override
	public Object getKey() {
		return name;
	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		// Null fields print as null: a transform t1 with only SA proposal p1 set gives "Name=t1,
		// SAProposal=p1, Mode=null, Action=null, Local=null, Remote=null, IKE=null".
		sb.append("Name=").append(name).append(", SAProposal=").append(saProposalName).append(", Mode=").append(mode)
				.append(", Action=").append(action).append(", Local=").append(local).append(", Remote=")
				.append(remote).append(", IKE=").append(ikeName);

		return sb.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		this.setSaProposalName(((EthernetIPsecTransform) domainObject).getSaProposalName());
		this.setMode(((EthernetIPsecTransform) domainObject).getMode());
		this.setAction(((EthernetIPsecTransform) domainObject).getAction());
		this.setLocal(((EthernetIPsecTransform) domainObject).getLocal());
		this.setRemote(((EthernetIPsecTransform) domainObject).getRemote());
		this.setIkeName(((EthernetIPsecTransform) domainObject).getIkeName());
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
