/*
 * Holds the switch's port group settings: two flags and two string arrays with policy types and
 * policy type names, filled by PortGroupFactory from one page block. updateFrom and
 * toChecksumString cover only the two flags. A change limited to the arrays therefore neither
 * fires a change event through updateFrom nor alters the checksum string.
 */
package com.obroren.web.ag;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

public class PortGroupPolicy extends DomainObject {

	private boolean isPGRPEnabled;
	private boolean isAutoEnabled;
	private String[] policyTypes;
	private String[] policyTypeNames;
	
	/**
	 * Returns the isAutoEnabled.
	 * @return boolean
	 */
	public boolean isAutoEnabled() {
		return isAutoEnabled;
	}
	
	/**
	 * @param isAutoEnabled
	 */
	public void setAutoEnabled(boolean isAutoEnabled) {
		this.isAutoEnabled = isAutoEnabled;
	}

	/**
	 * @return boolean
	 */
	public boolean isPGRPEnabled() {
		return isPGRPEnabled;
	}

	/**
	 * @param isPGRPEnabled
	 */
	public void setPGRPEnabled (boolean isPGRPEnabled) {
		this.isPGRPEnabled = isPGRPEnabled;
	}

	public String[] getPolicyTypeNames() {
		return policyTypeNames;
	}

	public void setPolicyTypeNames(String[] policyTypeNames) {
		this.policyTypeNames = policyTypeNames;
	}

	public String[] getPolicyTypes() {
		return policyTypes;
	}

	public void setPolicyTypes(String[] policyTypes) {
		this.policyTypes = policyTypes;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		// The cast is unchecked, so any other DomainObjectI type throws ClassCastException. The
		// arrays are not copied.
		setPGRPEnabled(((PortGroupPolicy) domainObject)
				.isPGRPEnabled());
		setAutoEnabled(((PortGroupPolicy) domainObject)
				.isAutoEnabled());

		// Listeners get a changed event on every call, even when both flags are unchanged.
		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#toChecksumString()
	 */
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		// There is no separator between the pairs; true and false give
		// "isPGRPEnabled=trueisAutoEnabled=false".
		sb.append("isPGRPEnabled=").append(isPGRPEnabled);
		sb.append("isAutoEnabled=").append(isAutoEnabled);

		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObjectI#getKey()
	 */
	public Object getKey() {
		// The key is fixed, so every instance has the same key.
		return "Port Group Policy";
	}

}
