package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * Switch authentication settings. The two-argument setters record user edits for a later partial
 * update. The one-argument setters do not.
 */
public class AuthPolicy extends DomainObject {

	private String authType;
	private String hashType;
	private String dhGroupType;
	private String switchPolicyMode;
	private String devicePolicyMode;

	/**
	 * @return Returns the authentication type.
	 */
	public String getAuthenticationType() {
		return authType;
	}

	/**
	 * @param proto
	 *            Set the auth protocol, identified by (String) value.
	 */
	public void setAuthenticationType(String proto) {
		this.authType = proto;
	}

	/**
	 * @param proto
	 *            Set the auth protocol, identified by (String) value.
	 */
	public void setAuthenticationType(String proto, boolean userInitiated) {

		if (authType.equals(proto)) {
			return;
		}

		// The key must match one that AuthPolicyDao.getPropertiesDTO copies, or the edit is never
		// sent.
		if (userInitiated) {
			updatePropertyMap("AuthType", authType, proto);
		}

		this.authType = proto;
	}

	/**
	 * @return Returns the hashType.
	 */
	public String getHashType() {
		return hashType;
	}

	/**
	 * @param hash
	 *            The hashType to set.
	 */
	public void setHashType(String hash) {
		this.hashType = hash;
	}

	/**
	 * @param hash
	 *            The hashType to set.
	 */
	public void setHashType(String hash, boolean userInitiated) {

		if (hashType.equals(hash)) {
			return;
		}

		if (userInitiated) {
			updatePropertyMap("HashType", hashType, hash);
		}

		this.hashType = hash;
	}

	/**
	 * @return Returns the dhGroupType.
	 */
	public String getDHGroupType() {
		return dhGroupType;
	}

	/**
	 * @param group
	 *            The dhGroupType to set.
	 */
	public void setDHGroupType(String group) {
		this.dhGroupType = group;
	}

	/**
	 * @param group
	 *            The dhGroupType to set.
	 */
	public void setDHGroupType(String group, boolean userInitiated) {

		if (dhGroupType.equals(group)) {
			return;
		}

		if (userInitiated) {
			updatePropertyMap("GroupType", dhGroupType, group);
		}

		this.dhGroupType = group;
	}

	/**
	 * @return Returns the switchPolicyMode.
	 */
	public String getSwitchPolicyMode() {
		return switchPolicyMode;
	}

	/**
	 * @param mode
	 *            The switchPolicyMode to set.
	 */
	public void setSwitchPolicyMode(String mode) {
		this.switchPolicyMode = mode;
	}

	/**
	 * @param mode
	 *            The switchPolicyMode to set.
	 */
	public void setSwitchPolicyMode(String mode, boolean userInitiated) {

		if (switchPolicyMode.equals(mode)) {
			return;
		}

		if (userInitiated) {
			updatePropertyMap("SwitchAuthPolicy", switchPolicyMode, mode);
		}

		this.switchPolicyMode = mode;
	}

	/**
	 * @return Returns the devicePolicyMode.
	 */
	public String getDevicePolicyMode() {
		return devicePolicyMode;
	}

	/**
	 * @param mode
	 *            The devicePolicyMode to set.
	 */
	public void setDevicePolicyMode(String mode) {
		this.devicePolicyMode = mode;
	}

	/**
	 * @param mode
	 *            The devicePolicyMode to set.
	 */
	public void setDevicePolicyMode(String mode, boolean userInitiated) {

		if (devicePolicyMode.equals(mode)) {
			return;
		}

		if (userInitiated) {
			updatePropertyMap("DeviceAuthPolicy", devicePolicyMode, mode);
		}

		this.devicePolicyMode = mode;
	}

	/**
	 * Uses the plain setters, so a refresh never marks fields as modified. The argument must be an
	 * AuthPolicy, or the cast throws.
	 */
	@Override
	public void updateFrom(DomainObjectI domainObject) {

		AuthPolicy policy = (AuthPolicy) domainObject;
		setAuthenticationType(policy.getAuthenticationType());
		setDevicePolicyMode(policy.getDevicePolicyMode());
		setDHGroupType(policy.getDHGroupType());
		setHashType(policy.getHashType());
		setSwitchPolicyMode(policy.getSwitchPolicyMode());

	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();
		sb.append("AuthProtocol=").append(authType).append(", HashType=").append(hashType).append(", DH-GroupType=").append(
				dhGroupType).append(", SwitchPolicyMode=").append(switchPolicyMode).append(", DevicePolicyMode=").append(
				devicePolicyMode);
		return sb.toString();
	}

	/**
	 * Constant key: one policy object per switch.
	 */
	@Override
	public Object getKey() {
		return "AUTH_POLICY";
	}

}
