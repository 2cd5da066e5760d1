package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Switch settings doc.
 */
public final class SwitchSettingsDoc extends Doc implements
		ChangeLoggableIf {
	/**
	 * Field constant for switch name
	 */
	public static final int FIELD_SWITCHNAME = 0;

	/**
	 * Field constant for domain ID
	 */
	public static final int FIELD_DOMAINID = 1;

	/**
	 * Field constant for serial number
	 */
	public static final int FIELD_SERIALNUMBER = 2;

	/**
	 * Field constant for switch state
	 */
	public static final int FIELD_STATE = 3;

	/**
	 * Field constant for WWN value
	 */
	public static final int FIELD_WWN = 4;

	/**
	 * Field constant for DNS server1
	 */
	public static final int FIELD_DNSSERVER1 = 5;

	/**
	 * Field constant for DNS server2
	 */
	public static final int FIELD_DNSSERVER2 = 6;

	/**
	 * Field constant for Domain name
	 */
	public static final int FILED_DOMAINNAME = 7;

	/**
	 * Field constant for Supplier serial number
	 */
	public static final int FIELD_SUPPSN = 8;
	
	/**
	 * Field constant for Access Gateway Mode
	 */
	public static final int FIELD_AGMODE = 9;

	/**
	 * Field constant for Chassis State
	 */
	public static final int FIELD_CHASSIS_STATE = 10;

	/**
	 * Highest field index, so the attribute count is MAX_FIELD + 1 = 11, which matches the 11
	 * labels in fieldName. A new field needs a new index here, a label at the same position in
	 * fieldName, and matching lines in getAttributes and setAttributes.
	 */
	protected static final int MAX_FIELD = 10;

	// Field names
	private final String[] fieldName = { "Switch Name", "Domain ID",
			"Serial Number", "Switch", "wwn", "DNS Server 1",
			"DNS Server 2", "Domain Name", "Supplier Serial Number", "Access Gateway Mode", "Chassis Status" };

	/**
	 * Enabled
	 */
	public static final Boolean ENABLE = Boolean.TRUE;

	/**
	 * Disabled
	 */
	public static final Boolean DISABLE = Boolean.FALSE;

	/**
	 * Firmware archieve.
	 */
	public static final int FIRMWARE = 0;

	/**
	 * Config file archieve.
	 */
	public static final int CONFIGFILE = 1;

	// switch name
	private String switchName = "";

	// domain id
	private String domainID = "";

	// serial number
	private String serialNumber = "";

	// supplier serial number
	private String suppSN = "";

	// wwn
	private String wwn = "00:00:00:00:00:00:00:00";

	// switch status
	private Boolean state;

	// chassis status
	private Boolean chassisState = true;

	// AG Mode
	private Boolean agModeState;
	
	// dns1
	private String dnsServer1 = "";

	// dns2
	private String dnsServer2 = "";

	// domain name
	private String domainName = "";

	/**
	 * This flag and the ones below are not part of the attribute list, so getAttributes and
	 * setAttributes never carry them.
	 */
	private boolean isSecure = false;

	private boolean isFcs = false;

	private boolean isHttps = false;

	/**
	 * Attribute list cached by getAttributes. The same instance is handed out on every call and
	 * refreshed in place, so a caller holding an earlier result sees the newer values.
	 */
	private ArrayList arr;

	private int mode;

	private int switchType;

	/**
	 * Inclusive bounds, checked by validate only when the interop mode is 0.
	 */
	private int minDomain, maxDomain;

	/**
	 * validate has rules only for modes 0, 2 and 3. Any other value passes without a domain ID or
	 * Access Gateway check.
	 */
	private int interopMode = 0;

	private Boolean insistentDomainIdMode;

	/**
	 * Get switch name.
	 * 
	 * @return The name of this switch.
	 */
	public String getName() {
		return switchName;
	}

	/**
	 * Set switch name.
	 * 
	 * @param name
	 *            The name of this switch.
	 */
	public void setName(String name) {
		switchName = name;
	}

	/**
	 * Get domain ID.
	 * 
	 * @return The domain ID of this switch.
	 */
	public String getDomainID() {
		return domainID;
	}

	/**
	 * Set domain ID.
	 * 
	 * @param id
	 *            The domain ID of this switch.
	 */
	public void setDomainID(String id) {
		domainID = id;
	}

	/**
	 * Get serial number.
	 * 
	 * @return The serial number of this switch.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Set serial number.
	 * 
	 * @param sn
	 *            The serial number of this switch.
	 */
	public void setSerialNumber(String sn) {
		serialNumber = sn;
	}

	/**
	 * Get supplier serial number.
	 * 
	 * @return The supplier serial number of this switch.
	 */
	public String getSuppSN() {
		return suppSN;
	}

	/**
	 * Set supplier's serial number.
	 * 
	 * @param sn
	 *            The supplier's serial number.
	 */
	public void setSuppSN(String sn) {
		suppSN = sn;
	}

	/**
	 * Get switch status.
	 * 
	 * @return The status of switch.
	 */
	public Boolean getStatus() {
		return state;
	}

	/**
	 * Set switch status.
	 * 
	 * @param newState
	 *            The new status.
	 */
	public void setStatus(Boolean newState) {
		state = newState;
	}

	/**
	 * Get chassis status.
	 * 
	 * @return The status of chassis.
	 */
	public Boolean getChassisStatus() {
		return chassisState;
	}

	/**
	 * Set chassis status.
	 * 
	 * @param newState
	 *            The new status.
	 */
	public void setChassisStatus(Boolean newState) {
		chassisState = newState;
	}
	
	/**
	 * Get Access Gateway mode status.
	 * 
	 * @return The status of Acces Gateway mode.
	 */
	public Boolean getAGModeStatus() {
		return agModeState;
	}	
	
	/**
	 * Set AG mode status.
	 * 
	 * @param newAGModeState
	 *            The new status.
	 */
	public void setAGModeStatus(Boolean newAGModeState) {
		agModeState = newAGModeState;
	}

	/**
	 * Get wwn.
	 * 
	 * @return The wwn of this switch.
	 */
	public String getWwn() {
		return wwn;
	}

	/**
	 * Set wwn id.
	 * 
	 * @param w
	 *            The wwn number.
	 */
	public void setWwn(String w) {
		wwn = w;
	}

	/**
	 * Set switch type.
	 * 
	 * @param type
	 *            The switch type.
	 */
	public void setSwitchType(int type) {
		switchType = type;
	}

	/**
	 * Get switch type.
	 * 
	 * @return The switch type.
	 */
	public int getSwitchType() {
		return switchType;
	}

	/**
	 * Set min domain.
	 * 
	 * @param d
	 *            The minimum domain id.
	 */
	public void setMinDomain(int d) {
		minDomain = d;
	}

	/**
	 * Set max domain.
	 * 
	 * @param d
	 *            The maximum domain id.
	 */
	public void setMaxDomain(int d) {
		maxDomain = d;
	}

	/**
	 * Get min domain.
	 * 
	 * @return The minimum domain id.
	 */
	public int getMinDomain() {
		return minDomain;
	}

	/**
	 * Get max domain.
	 * 
	 * @return The maximum domain id.
	 */
	public int getMaxDomain() {
		return maxDomain;
	}

	/**
	 * Get DNS server1.
	 * 
	 * @return The DNS server1 of this switch.
	 */
	public String getDnsServer1() {
		return dnsServer1;
	}

	/**
	 * Set DNS server1.
	 * 
	 * @param s
	 *            The DNS server1 of this switch.
	 */
	public void setDnsServer1(String s) {
		dnsServer1 = s;
	}

	/**
	 * Get DNS server2.
	 * 
	 * @return The DNS server2 of this switch.
	 */
	public String getDnsServer2() {
		return dnsServer2;
	}

	/**
	 * Set DNS server2.
	 * 
	 * @param s
	 *            The DNS server2 of this switch.
	 */
	public void setDnsServer2(String s) {
		dnsServer2 = s;
	}

	/**
	 * Get domain name.
	 * 
	 * @return The domain name of this switch.
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * Set domain name.
	 * 
	 * @param s
	 *            The domain name of this switch.
	 */
	public void setDomainName(String s) {
		domainName = s;
	}

	/**
	 * Get whether the fabric is secured or not.
	 * 
	 * @return true if the fabric is secured, false otherwise.
	 */
	public boolean isFabricSecured() {
		return isSecure;
	}

	/**
	 * Set whether the fabric is secured or not.
	 * 
	 * @param isSecure
	 *            true if it is a fabric secured, false otherwise.
	 */
	public void setFabricSecured(boolean isSecure) {
		this.isSecure = isSecure;
	}

	/**
	 * Get whether the switch is primary FCS or not.
	 * 
	 * @return true if it is a primary FCS, false otherwise.
	 */
	public boolean isPrimaryFCS() {
		return isFcs;
	}

	/**
	 * Set whether the switch is primary FCS or not.
	 * 
	 * @param isFcs
	 *            true if it is a primary FCS, false otherwise.
	 */
	public void setPrimaryFCS(boolean isFcs) {
		this.isFcs = isFcs;
	}

	/**
	 * Get HTTPS supported or not.
	 * 
	 * @return true if https is supported, false otherwise.
	 */
	public boolean isHttpsSupported() {
		return isHttps;
	}

	/**
	 * Set whether HTTPS is supported or not.
	 * 
	 * @param isHttps
	 *            true if https is supported, false otherwise.
	 */
	public void setHttpsSupported(boolean isHttps) {
		this.isHttps = isHttps;
	}

	/**
	 * Set whether Insistent Domain Id Mode is enabled/disabled.
	 * 
	 * @param iDomain true/false.
	 */
	public void setInsistentDomainIdMode(Boolean iDomain) {
		insistentDomainIdMode = iDomain;
	}

	/**
	 * Get whether the Insistent Domain ID is enabled or not.
	 * 
	 * @return <code>Boolean</code> true/false.
	 */
	public Boolean getInsistentDomainIdMode() {
		return insistentDomainIdMode;
	}

	/**
	 * Set interop mode.
	 * 
	 * @param interopMode
	 *            Interop mode.
	 */
	public void setInteropMode(int interopMode) {
		this.interopMode = interopMode;
	}

	/**
	 * Get interop mode.
	 * 
	 * @return Interop mode.
	 */
	public int getInteropMode() {
		return interopMode;
	}

	/**
	 * @see Doc#getAttributeCount()
	 */
	public final int getAttributeCount() {
		return MAX_FIELD + 1;
	}

	/**
	 * @see Doc#getAttributes()
	 */
	public ArrayList getAttributes() {
		// On the first call the list is filled with add(index, value). Each index equals the
		// current size, so every add appends. The calls must stay in ascending index order, or add
		// throws IndexOutOfBoundsException. Later calls use set, which keeps the list's size and
		// identity.
		if (arr == null) {
			arr = new ArrayList(MAX_FIELD + 1);

			try {
				arr.add(FIELD_SWITCHNAME, getName());
				arr.add(FIELD_DOMAINID, getDomainID());
				arr.add(FIELD_SERIALNUMBER, getSerialNumber());
				arr.add(FIELD_STATE, getStatus());
				arr.add(FIELD_WWN, getWwn());
				arr.add(FIELD_DNSSERVER1, getDnsServer1());
				arr.add(FIELD_DNSSERVER2, getDnsServer2());
				arr.add(FILED_DOMAINNAME, getDomainName());
				arr.add(FIELD_SUPPSN, getSuppSN());
				arr.add(FIELD_AGMODE, getAGModeStatus());
				arr.add(FIELD_CHASSIS_STATE, getChassisStatus());
			} catch (IndexOutOfBoundsException iobe) {
				throw new IndexOutOfBoundsException();
			}
		} else {
			try {
				arr.set(FIELD_SWITCHNAME, getName());
				arr.set(FIELD_DOMAINID, getDomainID());
				arr.set(FIELD_SERIALNUMBER, getSerialNumber());
				arr.set(FIELD_STATE, getStatus());
				arr.set(FIELD_WWN, getWwn());
				arr.set(FIELD_DNSSERVER1, getDnsServer1());
				arr.set(FIELD_DNSSERVER2, getDnsServer2());
				arr.set(FILED_DOMAINNAME, getDomainName());
				arr.set(FIELD_SUPPSN, getSuppSN());
				arr.set(FIELD_AGMODE, getAGModeStatus());
				arr.set(FIELD_CHASSIS_STATE, getChassisStatus());
			} catch (IndexOutOfBoundsException iobe) {
				throw new IndexOutOfBoundsException();
			}
		}
		return arr;
	}

	/**
	 * @param arr
	 *            cannot be null
	 * @see Doc#setAttributes(ArrayList)
	 */
	public void setAttributes(ArrayList arr) {
		// Expects the layout produced by getAttributes: Strings at the name, domain ID, serial,
		// WWN, DNS, domain name and supplier serial indexes, and Booleans at state, AG mode and
		// chassis. A wrong type throws ClassCastException, which is not caught here. A null list
		// throws NullPointerException. A list with fewer than 11 entries throws after the fields
		// before the missing index have already been set.
		try {
			setName((String) arr.get(FIELD_SWITCHNAME));
			setDomainID((String) arr.get(FIELD_DOMAINID));
			setSerialNumber((String) arr.get(FIELD_SERIALNUMBER));
			setStatus((Boolean) arr.get(FIELD_STATE));
			setWwn((String) arr.get(FIELD_WWN));
			setDnsServer1((String) arr.get(FIELD_DNSSERVER1));
			setDnsServer2((String) arr.get(FIELD_DNSSERVER2));
			setDomainName((String) arr.get(FILED_DOMAINNAME));
			setSuppSN((String) arr.get(FIELD_SUPPSN));
			setAGModeStatus((Boolean) arr.get(FIELD_AGMODE));
			setChassisStatus((Boolean)arr.get(FIELD_CHASSIS_STATE));	
		} catch (IndexOutOfBoundsException iobe) {
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Validate the attributes.
	 * 
	 * @see Doc#validate()
	 * @throws DataConflictException
	 */
	public void validate() throws DataConflictException {
		int domainId = 0;
		DataConflictException dce = null;
		
		// Mode 0 uses the configurable inclusive range. For example, with min 1 and max 10, the
		// values 0 and 11 are rejected and 1 and 10 pass.
		if (getInteropMode() == 0)
		{
			// The domain ID is trimmed before parsing. A null domain ID throws
			// NullPointerException here.
			domainId = SwitchAdminUtil.getInt(getDomainID().trim());
			if (domainId > getMaxDomain() || domainId < getMinDomain()) {
				dce = new DataConflictException(
						"When Open Fabric Mode  is enabled the Domain ID \n"
								+ "can range from " + getMinDomain() + " - "
								+ getMaxDomain() + "only. To fix this error either \n"
								+ "turn off Interopmode or enter enter the Domain ID"
								+ " in the range of " + getMinDomain() + " - "
								+ getMaxDomain());
				dce.setTitle("Data Conflict Error");
				throw dce;
			}
		} else if (getInteropMode() == 3) {
			domainId = SwitchAdminUtil.getInt(getDomainID().trim());
			if (domainId > 131 || domainId < 97) {
				dce = new DataConflictException(
						"When McDATA Open Fabric Mode  is enabled the Domain ID \n"
								+ "can range from 97 - 131 only. To fix this error either \n"
								+ "turn off Interopmode or enter enter the Domain ID"
								+ " in the range of 97 - 131");
				dce.setTitle("Data Conflict Error");
				throw dce;
			}		
			// The range check runs first, so a bad domain ID is reported before the Access Gateway
			// conflict. getAGModeStatus is auto-unboxed, so a null value, which is the field's
			// initial value, throws NullPointerException.
			if (getAGModeStatus()) {
				dce = new DataConflictException(
						"When McDATA Open Fabric Mode  is enabled the Acess Gateway \n"
								+ "mode cannot be enabled");
				dce.setTitle("Data Conflict Error");
				throw dce;
			}
		}
		else if (getInteropMode() == 2) {
			domainId = SwitchAdminUtil.getInt(getDomainID().trim());
			if (domainId > 31 || domainId < 1) {
				dce = new DataConflictException(
						"When McDATA Fabric Mode  is enabled the Domain ID \n"
								+ "can range from 1 - 31 only. To fix this error either \n"
								+ "turn off Interopmode or enter enter the Domain ID"
								+ " in the range of 1 - 31");
				dce.setTitle("Data Conflict Error");
				throw dce;
			}				
			if (getAGModeStatus()) {
				dce = new DataConflictException(
						"When McDATA Fabric Mode  is enabled the Acess Gateway \n"
								+ "mode cannot be enabled");
				dce.setTitle("Data Conflict Error");
				throw dce;
			}	
		}
	}

	/**
	 * Get attribute label.
	 * 
	 * @param index
	 *            Subscript of attribute label.
	 * @return Attribute label.
	 */
	public final String getAttributeLabel(int index) {
		// Valid indexes are 0 to 10. Any other index throws ArrayIndexOutOfBoundsException.
		return fieldName[index];
	}

	/**
	 * Used for changelog
	 * 
	 * @see Doc#getAttributeLogValue(int,Object)
	 * @param index
	 *            Subscript of attribute
	 * @param obj
	 *            Value (usually String)
	 * @return Loggable value
	 */
	public Object getAttributeLogValue(int index, Object obj) {

		// No field is masked here; every value goes to the change log as given.
		return super.getAttributeLogValue(index, obj);
	}
}
