/*
 * Converts between authentication policy objects and DTOs of the policy class used by the DAO.
 * Reading copies five string properties into a new AuthPolicy. Writing builds DTOs that always
 * carry a SystemName property, taken from the morphed WWN of the switch that AdvSwitchFactory
 * returns. They add either the modified policy properties or an AuthInit property naming ports to
 * re-authenticate. Every method is static and synchronized on the class.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AuthPolicyDao {

	public static synchronized AuthPolicy createAuthPolicy(DTO dto) {
		ErrorInfo ei = null;

		AuthPolicy policy = new AuthPolicy();

		// The single-argument setters are used here, so nothing is marked modified. If a read
		// throws partway, the fields already set keep their values, the rest stay null, and the
		// failure is attached to the policy instead of thrown.
		try {

			String swPolicyMode = dto.getPropertyStringValue("SwitchAuthPolicy");
			policy.setSwitchPolicyMode(swPolicyMode);

			String devPolicyMode = dto.getPropertyStringValue("DeviceAuthPolicy");
			policy.setDevicePolicyMode(devPolicyMode);

			String authType = dto.getPropertyStringValue("AuthType");
			policy.setAuthenticationType(authType);

			String hashType = dto.getPropertyStringValue("HashType");
			policy.setHashType(hashType);

			String dhgroupType = dto.getPropertyStringValue("GroupType");
			policy.setDHGroupType(dhgroupType);

		} catch (Exception e) {
			e.printStackTrace();
			ei = new ErrorInfo(AuthPolicy.class.getName(), "", false, e);
			policy.addError(ei);
		}

		return policy;
	}

	public static synchronized DTO getPropertiesDTO(AuthPolicy policy, Map modifiedProps) {

		HashMap<String, Property> properties = new HashMap<String, Property>(1);
		Property p;
		DTO dto;

		p = new Property("SystemName",
				AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
		properties.put(p.getName(), p);

		// now go through the modified properties and pick up the policy ones
		Iterator propItr = modifiedProps.keySet().iterator();
		// Keys are matched to the five policy names ignoring case, but each property is stored
		// under its own getName(); any other modified key is skipped.
		while (propItr.hasNext()) {
			String key = (String) propItr.next();
			if (("AuthType").equalsIgnoreCase(key)) {
				p = (Property) modifiedProps.get(key);
				properties.put(p.getName(), p);
			}

			if (("HashType").equalsIgnoreCase(key)) {
				p = (Property) modifiedProps.get(key);
				properties.put(p.getName(), p);
			}

			if (("GroupType").equalsIgnoreCase(key)) {
				p = (Property) modifiedProps.get(key);
				properties.put(p.getName(), p);
			}
			if (("SwitchAuthPolicy").equalsIgnoreCase(key)) {
				p = (Property) modifiedProps.get(key);
				properties.put(p.getName(), p);
			}
			if (("DeviceAuthPolicy").equalsIgnoreCase(key)) {
				p = (Property) modifiedProps.get(key);
				properties.put(p.getName(), p);
			}

		}

		dto = new DtoImpl("Obroren_AUTHPolicy", properties);
		return dto;

	}

	public static synchronized DTO getReInitAuthDTO(List portsList) {

		DTO dto = null;
		HashMap<String, Property> properties = new HashMap<String, Property>(1);
		Property p;

		p = new Property("SystemName",
				AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
		properties.put(p.getName(), p);

		p = new Property();
		p.setName("AuthInit");

		// A null list returns a null DTO. Otherwise each port adds one ValueMap keyed "port"
		// holding its index as text, and the item count is the list size: ports with indexes 4 and
		// 7 give entries "4" and "7" and a count of 2.
		if (portsList != null) {
			Iterator itr = portsList.iterator();
			while (itr.hasNext()) {
				Port port = (Port) itr.next();
				ValueMap map = new ValueMap("port", Integer.toString(port.getPortIndex()));
				p.addValue(map);

			}
			p.setItemCount(portsList.size());
			properties.put(p.getName(), p);

			dto = new DtoImpl("Obroren_AUTHPolicy", properties);
		}

		return dto;
	}

	public static synchronized DTO getReInitAuthAllE_PortsDTO() {

		DTO dto;
		HashMap<String, Property> properties = new HashMap<String, Property>(1);
		Property p = new Property("SystemName",
				AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
		properties.put(p.getName(), p);

		// Instead of listing ports, AuthInit carries one fixed ValueMap built from the "all" and
		// "allE" literals.
		ValueMap map = new ValueMap("all", "allE");
		p = new Property("AuthInit", map);
		properties.put(p.getName(), p);
		dto = new DtoImpl("Obroren_AUTHPolicy", properties);
		return dto;
	}

}
