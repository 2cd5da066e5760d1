/*
 * Builds the RBAC permission classes as ObrorenEnum instances when the class loads, using the
 * switch firmware version read once into switchFirmware to decide which notations exist. The
 * static block numbers the base notations 0 to 50 in array order. It appends the two 6.2.0
 * notations as 51 and 52 only when the firmware is at least 6.2.0, stores every instance in a
 * notation-keyed map, and derives the sorted all array that size and getSupportedEnums return.
 * Static fields initialize in declaration order, so switchFirmware and both notation arrays must
 * stay above the static block.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RBACClassType extends ObrorenEnum
{
    /*
     * This is to handle differences in notations between FOS versions
     */
    public static FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();

	public static final String MetaClass_Notations[] = new String[]{
			 "RBAC_Audit",
			 "RBAC_AdminDomains",
			 "RBAC_ADSelect",
			 "RBAC_AG",
			 "RBAC_APM",
			 "RBAC_Authentication",
			 "RBAC_Blade",
			 "RBAC_ChassisConfiguration",
			 "RBAC_ConfigManagement",
			 "RBAC_Debug",
			 "RBAC_Diagnostics",
			 "RBAC_EthernetConfig",
			 "RBAC_Fabric",
			 "RBAC_FabricDistribution", 
			 "RBAC_FabricRouting", 
			 "RBAC_FabricWatch", 
			 "RBAC_Factory", 
			 "RBAC_FICON", 
			 "RBAC_FirmwareManagement", 
			 "RBAC_FRUManagement", 
			 "RBAC_HA",
			 "RBAC_ISCSI", 
			 "RBAC_License", 
			 "RBAC_LocalUserEnvironment", 
			 "RBAC_Logging", 
			 "RBAC_ManagementAccessConfiguration", 
			 "RBAC_ManagementServer", 
			 "RBAC_NameServer", 
			 "RBAC_NxPortManagement", 
			 "RBAC_PhysicalComputerSystem", 
			 "RBAC_PKI", 
			 "RBAC_RADIUS", 
			 "RBAC_Reboot", 
			 "RBAC_RoutingAdvanced",
			 "RBAC_RoutingBasic",
			 "RBAC_Security",
			 "RBAC_SessionManagement", 
			 "RBAC_SNMP",
			 "RBAC_Statistics", 
			 "RBAC_StatisticsDevice", 
			 "RBAC_StatisticsPort", 
			 "RBAC_SwitchConfiguration", 
			 "RBAC_SwitchManagement",
			 "RBAC_SwitchManagementIPConfiguration", 
			 "RBAC_SwitchPortConfiguration",
			 "RBAC_SwitchPortManagement",
			 "RBAC_Topology",
			 "RBAC_UserManagement",
			 "RBAC_USBManagement",
			 "RBAC_WWNCard",
			 "RBAC_Zoning"
	 };

	public static final String MetaClass_Notations_6_2_0[] = new String[]{
				"RBAC_Configure", 
				"RBAC_IPSec"
	};
	
    private static final HashMap<String, RBACClassType> map = new HashMap<String, RBACClassType>();

	public static final RBACClassType[] all;

	static {
		// One counter serves both loops, so the 6.2.0 classes continue numbering after the base
		// ones instead of restarting at 0.
		int classCount = 0;
		
    	for (int i = 0; i < RBACClassType.MetaClass_Notations.length; i++) {
    			map.put(RBACClassType.MetaClass_Notations[i], new RBACClassType(classCount++, RBACClassType.MetaClass_Notations[i]));
        }
    	
    	if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
        	for (int i = 0; i < RBACClassType.MetaClass_Notations_6_2_0.length; i++) {
        			map.put(RBACClassType.MetaClass_Notations_6_2_0[i], new RBACClassType(classCount++, RBACClassType.MetaClass_Notations_6_2_0[i]));
            }
    	}
    	// HashMap iteration order is not fixed, so the values are sorted by ObrorenEnum's natural
    	// ordering to give a stable order for the "all" array.
    	ArrayList<RBACClassType> list = new ArrayList(map.values());
    	Collections.sort(list);
    	RBACClassType newAll[] = new RBACClassType[list.size()];
    	for(int i = 0; i < list.size(); i++)
    		newAll[i] = list.get(i);
    	all = newAll;
	}

	/**
	 * This is created after the static block and is put in neither map nor all, so getType cannot
	 * find it and size does not count it; its value lies far outside the range the block assigns.
	 */
	public static final RBACClassType DEFAULT_AD_PERM_CLASS = new RBACClassType(999999999,"RBAC_DefaultADPerm");

    public static RBACClassType getType(String notation)
    {
        // Returns null for a notation that was not loaded, such as RBAC_IPSec when the firmware is
        // below 6.2.0.
        return map.get(notation);
    }

    public static boolean contains(String notation)
    {
        return map.get(notation) != null;
    }

    public static int size()
    {
    	return all.length;
    }

    /**
     * The constructor does not register the instance, so only the static block's map.put calls
     * make a notation findable.
     */
    protected RBACClassType(int value, String notation)
    {
        super(value, value, notation);
    }

    /**
     * @return Returns the all.
     */
    public ObrorenEnum[] getSupportedEnums()
    {
        return all;
    }
    
    public String getName()
    {
        return getStringValue();
    }
}
