/*
 * Holds one switch's authentication secret pair together with the switch WWN, domain ID and name
 * that identify it, with the WWN as its key. Each secret setter skips unchanged values and, when
 * the change is user initiated, passes the old and new value to updatePropertyMap before storing.
 * updateFrom and toChecksumString cover only the identity fields, so the secrets are neither
 * copied nor part of the checksum text.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * 
 * This class contains the Secret Key pair information
 */
public class SecretKeyPair extends DomainObject{
	
	private String switchWWN;
	private int domainID;
	private String switchName;
	private String peerSecret = "";
	private String localSecret = "";
	
	
	public SecretKeyPair(){
		super();
	}
	
	public void setSwitchWWN(String wwn){
		switchWWN = wwn;
	}
	
	public String getSwitchWWN(){
		return switchWWN;
	}
	
	public void setDomainID(int domain){
		domainID = domain;
	}
	
	public int getDomainID(){
		return domainID;
	}
	
	public void setSwitchName(String name){
		switchName = name;
	}
	
	public String getSwitchName(){
		return switchName;
	}
	
	/**
	 * Returns early when the value is unchanged, so nothing reaches the property map. Otherwise
	 * the old value is reported before it is overwritten.
	 */
	public void setPeerSecret(String sec, boolean userInitiated){
		if(peerSecret.equals(sec)) {
			return;
		}
		if (userInitiated) {
			updatePropertyMap("PeerSecret", peerSecret, sec);			
		}
		
		peerSecret = sec;
	}
	
	public String getPeerSecret(){
		return peerSecret;
	}
	
	public void setLocalSecret(String sec, boolean userInitiated){
		if(localSecret.equals(sec)) {
			return;
		}
		if (userInitiated) {
			updatePropertyMap("LocalSecret", localSecret, sec);			
		}
		
		localSecret = sec;
	}
	
	public String getLocalSecret(){
		return localSecret;
	}
	
	public void updateFrom(DomainObjectI domainObject) {
		SecretKeyPair keyPair = (SecretKeyPair) domainObject;
		this.setSwitchName(keyPair.getSwitchName());
		this.setDomainID(keyPair.getDomainID());
		this.setSwitchWWN(keyPair.getSwitchWWN());
		
	}
	
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer("SecretKeyPair: ");
		sb.append("SwitchWWN=").append(switchWWN).append(", DomainID=").append(domainID).append(", SwitchName=").append(switchName);
		return sb.toString();
	}
	
	public Object getKey() {
		return switchWWN;
	}

}
