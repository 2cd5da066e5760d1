/*
 * Converts between SecretKeyPair objects and DTO property maps for creating, updating and deleting
 * secret entries. createSecretKeyPair reads the WWN, domain ID and name from a DTO. Each other
 * method builds a map of Property objects keyed by property name and wraps it in a DtoImpl. Those
 * builders first look up the local switch through AdvSwitchFactory, so that factory must have a
 * switch available whenever they are called. All methods are static and synchronized on the class.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.da.PropertyException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * Every DTO built here has type "Obroren_SecAuthSecret" and starts with SystemName, taken from the
 * local switch's morphed WWN.
 */
public final class SecretKeyPairDao {
	
	/**
	 * Returns a SecretKeyPair object
	 * 
	 * @param dto
	 * @return
	 * @throws PropertyException
	 */
	public static synchronized SecretKeyPair createSecretKeyPair(DTO dto) throws PropertyException {
		// Only the identity fields are read, so the secrets stay at their initial values on the
		// returned object.
		SecretKeyPair keyPair   = new SecretKeyPair();
		
		String wwn = dto.getPropertyStringValue("SwitchWwn");
		keyPair.setSwitchWWN(wwn);
		
		int domain = dto.getPropertyIntValue("DomainID");
		keyPair.setDomainID(domain);
		
		String name = dto.getPropertyStringValue("SwitchName");
		keyPair.setSwitchName(name);
		
		return keyPair;
	}
	
	/**
	 * Returns a DTO for creating a new SecretKeyPair object
	 * 
	 * @param keyPair
	 * @return
	 */
	public static synchronized DTO getDTOForCreatingNew(SecretKeyPair keyPair){
        // The map starts with capacity 1 and grows as up to six properties are added.
        HashMap<String, Object> properties = new HashMap<String, Object>(1);
        String value = "";
        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        properties.put(prop.getName(), prop);
        
        value = keyPair.getSwitchWWN();
        // A null or empty WWN or name is left out rather than sent as an empty property.
        if (value != null && value.length() > 0) {
            prop = new Property("SwitchWwn", value);
            properties.put(prop.getName(), prop);
        }
  
        value = keyPair.getSwitchName();
        if (value != null && value.length() > 0) {
            prop = new Property("SwitchName", value);
            properties.put(prop.getName(), prop);
        } 
        
        int dID = keyPair.getDomainID();
        // A domain ID of zero or below is omitted. For example, a pair whose domain ID was never
        // set holds 0 and produces no DomainID property.
        if (dID > 0) {
            prop = new Property("DomainID", new Integer(dID));
            properties.put(prop.getName(), prop);
        }  
        
        // Both secrets are always included, each labelled with the Base64 Encoding value through
        // setEncoding.
        prop = new Property("PeerSecret", keyPair.getPeerSecret());
        prop.setEncoding("Base64 Encoding");
        properties.put(prop.getName(), prop);
        
        prop = new Property("LocalSecret", keyPair.getLocalSecret());
        prop.setEncoding("Base64 Encoding");
        properties.put(prop.getName(), prop);
        
        DTO dto = new DtoImpl("Obroren_SecAuthSecret", properties);
        return dto;
	}
	
	/**
	 * Returns a DTO for updating SecretKeyPair object.
	 * 
	 * @param keyPair
	 * @return
	 */
	public static synchronized DTO getDTOForUpdating(SecretKeyPair keyPair){
        HashMap<String, Object> properties = new HashMap<String, Object>(1);
        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        properties.put(prop.getName(), prop);
        
        // Unlike the create case, SwitchWwn is added without a null or empty check, and the name
        // and domain ID are not sent. Only the WWN, which is the pair's key, accompanies the
        // secrets.
        prop = new Property("SwitchWwn", keyPair.getSwitchWWN());
        properties.put(prop.getName(), prop);
        
        prop = new Property("PeerSecret", keyPair.getPeerSecret());
        prop.setEncoding("Base64 Encoding");
        properties.put(prop.getName(), prop);
        
        prop = new Property("LocalSecret", keyPair.getLocalSecret());
        prop.setEncoding("Base64 Encoding");
        properties.put(prop.getName(), prop);
        
        DTO dto = new DtoImpl("Obroren_SecAuthSecret", properties);
        return dto;		
	}
	
	/**
	 * Returns a DTO for removing SecretKeyPair object
	 * 
	 * @param keyPair
	 * @return
	 */
	public static synchronized DTO getDTOForRemoving(SecretKeyPair keyPair){
        HashMap<String, Object> properties = new HashMap<String, Object>(1);
        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        properties.put(prop.getName(), prop);
        
        // Removal sends only the system name and the target switch's WWN.
        prop = new Property("SwitchWwn", keyPair.getSwitchWWN());
        properties.put(prop.getName(), prop);

        
        DTO dto = new DtoImpl("Obroren_SecAuthSecret", properties);
        return dto;		
	}
	
	/**
	 * Returns a DTO for removing all the secret keys information.
	 * 
	 * @return
	 */
	public static synchronized DTO getDTOForRemovingAllSecretKeys(){
        HashMap<String, Object> properties = new HashMap<String, Object>(1);
        Property prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
        properties.put(prop.getName(), prop);
        
        // The literal "*" in place of a real WWN is the only difference between this request and
        // removing a single pair.
        prop = new Property("SwitchWwn", "*");
        properties.put(prop.getName(), prop);

        
        DTO dto = new DtoImpl("Obroren_SecAuthSecret", properties);
        return dto;		
	}	

}
