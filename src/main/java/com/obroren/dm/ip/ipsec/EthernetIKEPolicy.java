/*
 * Holds one IKE policy's settings as plain strings, keyed by its name, and fits them to the shared
 * domain-object contract. Every setter stores its argument unchanged, with no parsing or checks,
 * so a lifetime or DH group field can hold any text. toChecksumString flattens all seventeen
 * fields into one labelled line, updateFrom copies all seventeen from another policy, and getKey
 * and toString both return the name.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class EthernetIKEPolicy extends DomainObject {

	private String name;
	private String remote;
	private String localId;
	private String remoteId;

	private String encAlgo;
	private String hashAlgo;
	private String prfAlgo;
	private String authAlgo;
	private String dhGroup;

	/**
	 * These key fields are stored as given, and toChecksumString writes each of them out in full,
	 * so the checksum text carries them as well.
	 */
	private String preSharedKey;
	private String pubKey;
	private String privKey;
	private String peerPubKey;
	private String lifeTimeInSec;
	private String lifeTimeInBytes;
	private String pfs;

	private String ikeVersion;

	/**
	 * The no-argument form leaves every field null, the key included, until setters or updateFrom
	 * fill them.
	 */
	public EthernetIKEPolicy() {
	}

	public EthernetIKEPolicy(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemote() {
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public String getEncAlgo() {
		return encAlgo;
	}

	public void setEncAlgo(String encAlgo) {
		this.encAlgo = encAlgo;
	}

	public String getHashAlgo() {
		return hashAlgo;
	}

	public void setHashAlgo(String hashAlgo) {
		this.hashAlgo = hashAlgo;
	}

	public String getPrfAlgo() {
		return prfAlgo;
	}

	public void setPrfAlgo(String prfAlgo) {
		this.prfAlgo = prfAlgo;
	}

	public String getAuthAlgo() {
		return authAlgo;
	}

	public void setAuthAlgo(String authAlgo) {
		this.authAlgo = authAlgo;
	}

	public String getDhGroup() {
		return dhGroup;
	}

	public void setDhGroup(String dhGroup) {
		this.dhGroup = dhGroup;
	}

	public String getPreSharedKey() {
		return preSharedKey;
	}

	public void setPreSharedKey(String preSharedKey) {
		this.preSharedKey = preSharedKey;
	}

	public String getPubKey() {
		return pubKey;
	}

	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}

	public String getPrivKey() {
		return privKey;
	}

	public void setPrivKey(String privKey) {
		this.privKey = privKey;
	}

	public String getPeerPubKey() {
		return peerPubKey;
	}

	public void setPeerPubKey(String peerPubKey) {
		this.peerPubKey = peerPubKey;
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

	public String getPfs() {
		return pfs;
	}

	public void setPfs(String pfs) {
		this.pfs = pfs;
	}

	public String getIkeVersion() {
		return ikeVersion;
	}

	public void setIkeVersion(String ikeVersion) {
		this.ikeVersion = ikeVersion;
	}

	@Override
	public Object getKey() {
		return name;
	}

	@Override
	public String toChecksumString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Name=").append(name);
		sb.append(", Remote=").append(remote);
		sb.append(", LocalID=").append(localId);
		sb.append(", RemoteID=").append(remoteId);
		sb.append(", Enc=").append(encAlgo).append(", Hash=").append(hashAlgo).append(", PRF=").append(prfAlgo)
				.append(", Auth=").append(authAlgo).append(", DHGroup=").append(dhGroup);
		sb.append(", PreSharedKey=").append(preSharedKey);
		sb.append(", PublicKey=").append(pubKey);
		sb.append(", PrivateKey=").append(privKey).append(", PeerPublicKey=").append(peerPubKey)
				.append(", LifeTimeSeconds=").append(lifeTimeInSec).append(", LifeTimeBytes=").append(lifeTimeInBytes)
				.append(", PFS=").append(pfs).append(", IKEVersion=").append(ikeVersion);

		return sb.toString();
	}

	@Override
	public void updateFrom(DomainObjectI domainObject) {
		EthernetIKEPolicy ikePolicy = (EthernetIKEPolicy) domainObject;

		this.setAuthAlgo(ikePolicy.getAuthAlgo());
		this.setDhGroup(ikePolicy.getDhGroup());
		this.setEncAlgo(ikePolicy.getEncAlgo());
		this.setHashAlgo(ikePolicy.getHashAlgo());
		this.setIkeVersion(ikePolicy.getIkeVersion());
		this.setLifeTimeInBytes(ikePolicy.getLifeTimeInBytes());
		this.setLifeTimeInSec(ikePolicy.getLifeTimeInSec());
		this.setLocalId(ikePolicy.getLocalId());
		this.setName(ikePolicy.getName());
		this.setPeerPubKey(ikePolicy.getPeerPubKey());
		this.setPfs(ikePolicy.getPfs());
		this.setPreSharedKey(ikePolicy.getPreSharedKey());
		this.setPrfAlgo(ikePolicy.getPrfAlgo());
		this.setPrivKey(ikePolicy.getPrivKey());
		this.setPubKey(ikePolicy.getPubKey());
		this.setRemote(ikePolicy.getRemote());
		this.setRemoteId(ikePolicy.getRemoteId());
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
