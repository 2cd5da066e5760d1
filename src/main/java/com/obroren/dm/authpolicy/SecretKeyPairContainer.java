/*
 * Caches a set of SecretKeyPair objects in a map built by convertCollectionOfDomainObjectsToMap,
 * which both the constructor and updateFrom use. updateFrom builds a map from the other
 * container's pairs and merges it into the cached one through updateCachedMapFromNewMap.
 */
package com.obroren.dm.authpolicy;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

public class SecretKeyPairContainer extends DomainObject{
		
	private HashMap keyPairs;
	
	public SecretKeyPairContainer(Collection keys){
		keyPairs = DomainObject.convertCollectionOfDomainObjectsToMap(keys);
	}
	
	/**
	 * returns the secret key pairs.
	 * 
	 * @return the key pairs, or null if there are none
	 */
	public Collection getKeyPairs() {
		Collection data = null;
		// A null map yields null here rather than an empty collection.
		if (keyPairs != null) {
			data = keyPairs.values();
		}
		return data;
	}
	
	public void updateFrom(DomainObjectI domainObject) {
		SecretKeyPairContainer container = (SecretKeyPairContainer)domainObject;
		
		HashMap policyMap = DomainObject.convertCollectionOfDomainObjectsToMap(container.getKeyPairs());		
		this.keyPairs = DomainObject.updateCachedMapFromNewMap(this.keyPairs, policyMap, this);
	}
	
	public String toChecksumString() {
		return "";
	}
	
	public Object getKey() {
		return "";
	}

	
}
