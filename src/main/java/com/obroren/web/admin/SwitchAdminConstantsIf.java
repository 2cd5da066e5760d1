/*
 * Holds the fixed values shared by the switch admin code: the bounds and step sizes for fabric
 * parameters, the maximum lengths of fields, numeric codes with their display labels, the key
 * strings for API fields, and the tab indices and names. Every field in an interface is implicitly
 * public, static and final, so the fields declared here without modifiers are constants as well.
 * Several tables are parallel arrays, where entry i of one array matches entry i of another. The
 * tooltip strings are built from the bound constants, so changing a bound also changes the text
 * the user sees.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchConstantsIf;

/**
 * SwitchAdmin constant interface
 *
 *
 */
public interface SwitchAdminConstantsIf extends SwitchConstantsIf {

    /**
     * The lowest and highest domain IDs, 1 and 239.
     */
    public static final int MIN_DOMAIN_ID = 1;
    public static final int MAX_DOMAIN_ID = 239;
    /**
     * Both BB credit bounds feed CFG_BB_CREDIT_TOOLTIP, which renders as "Please enter an integer
     * between 1 and 27.".
     */
    public static final int MIN_BB_CREDIT = 1;
    public static final int MAX_BB_CREDIT = 27;
    /**
     * The R_A_TOV bounds are exactly twice the E_D_TOV bounds (2000 = 2 × 1000 and 120000 = 2 ×
     * 60000). This matches the tooltips, which tie R_A_TOV to at least 2 × E_D_TOV.
     */
    public static final int MIN_R_A_TOV = 2000;
    public static final int MAX_R_A_TOV = 120000;
    public static final int MIN_E_D_TOV = 1000;
    public static final int MAX_E_D_TOV = 60000;
    /**
     * The step that both timeout values must be a multiple of, according to the two TOV tooltips.
     */
    public static final int MULTIPLE_TOV = 1000;
    /**
     * The data field size bounds, 256 and 2112, are both multiples of MULTIPLE_DATA_FIELD (4). A
     * value stepped by 4 from the minimum can therefore reach the maximum exactly.
     */
    public static final int MIN_DATA_FIELD_SIZE = 256;
    public static final int MAX_DATA_FIELD_SIZE = 2112;
    public static final int MULTIPLE_DATA_FIELD = 4;
    public static final int MIN_VIRTUAL_CHANNEL = 2;
    public static final int MAX_VIRTUAL_CHANNEL = 3;
    public static final int MIN_PASSWORD_LEN = 8;
    /**
     * This and the next two switch name limits all equal 30.
     */
    public static final int MAX_SWITCHNAME_LEN = 30;
    public static final int MAX_SWITCHNAME_LEN_NEW = 30;
    public static final int MAX_SWITCHNAME_LEN_INFMSMODE = 30;
    public static final int MAX_SSN_LEN = 15;
    public static final int MAX_DOMAIN_NAME_LEN = 63;
    public static final int MIN_DOMAIN_NAME_LEN = 4;
    public static final int MAX_USERNAME_LEN = 20;
    public static final int MAX_SPEED_INDEX = 3;
    /**
     * Fifteen characters fit four three-digit groups and three dots (4 × 3 + 3).
     */
    public static final int IPADDR_LEN = 15;
    public static final int MAX_TRAP_LEVEL = 5;
    public static final int DEFAULT_DATETIME_POLLING_INTERVAL = 60000;
    /**
     * The property name that goes with DEFAULT_DATETIME_POLLING_INTERVAL.
     */
    public static final String DATETIME_POLLING_INTERVAL_PROPERTY = "SwitchAdmin.DatetimePolling.Interval";
    public static final int MIN_TABLE_ROW_HEIGHT = 21;

	 /**
	  * It has no modifiers but is still a public static final constant, as is every field of an
	  * interface.
	  */
	 public String SWITCHPOLICIES="Security Policies";
	
	  public String SCC="scc";
	  public String IKE="IKE";             
        /**
         * These bare int fields are implicit constants too, so no code can assign to them at
         * runtime.
         */
        public int MAX_CS = 6;
        public int MAX_ACL = 6;
        public int MAX_SNMPV3TRAP = 6;
        public int MIN_SNMP_STRING_LEN = 4;
        public int MAX_SNMP_STRING_LEN = 255;

	/**
	 * CPP PID Port Addressing mode definitions
	 */
        public final static int PID_FORMAT_VC 	= 0;
        /**
         * The port addressing format codes run from 0 to 3 and are distinct.
         */
        public final static int PID_FORMAT_NATIVE 	= 1;
        public final static int PID_FORMAT_CORE 	= 2;
        public final static int PID_FORMAT_DISPLACED = 3;
	
	public static final int MAX_PORTNAME = 32;
//Software Upgrade/Firmware Download related constants.
    public int maxRetry = 180;
    /**
     * Despite the lower-case names, these values are final and shared. Changing a limit means
     * editing this line.
     */
    public int maxFwDldValue = 52;
    public int maxSwUgdValue = 120;
    public int swUgdPollInterval = 10000;
    public int swUgdRetryPollInterval = 10000;

    /**
     * Four distinct codes: NONE = 0, SINGLE = 1, DUAL = 2, UGFILE = 4.
     */
    public int SINGLE = 1;
    public int DUAL = 2;
    public int NONE = 0;
    public int UGFILE = 4;

    /**
     * Action codes for the boot and download actions.
     */
    public int ACTION_REBOOT = 1;
    public int ACTION_FASTBOOT = 2;
    public int ACTION_FWDL = 3;
    public int ACTION_FWKEYDL = 1;	

    /**
     * Two distinct negative codes.
     */
    public static final int HA_MISMATCH = -2;
    public static final int SOFT_UPGRADE_INPROGRESS = -3;
	
    /**
     * Each FMSM numeric value pairs with the label that follows: 1 with "Enable" and 0 with
     * "Disable".
     */
    public static final int FMSM_ENABLE=1;
    public static final int FMSM_DISABLE=0;
    public static final String LABEL_FMSM_ENABLE="Enable";
    public static final String LABEL_FMSM_DISABLE="Disable";	
    public static final int DEVROUT_ENABLE=1;
    public static final int DEVROUT_DISABLE=0;	
    /**
     * Mode register indices run from 0 to 5. MAX_AID_MREG is the highest index, not a count, so a
     * table covering them all has six entries.
     */
    public static final int AID_MREG_POSC = 0;
    public static final int AID_MREG_UAM = 1;
    public static final int AID_MREG_ASM = 2;
    public static final int AID_MREG_DCAM = 3;
    public static final int AID_MREG_ACP = 4;
    public static final int AID_MREG_HCP = 5;	
    public static final int MAX_AID_MREG = 5;
    /**
     * Each row holds a display name and an Integer. The first three rows use AID_MREG_POSC, UAM
     * and ASM (0, 1, 2). The last three hold 4, 30 and 31, not the AID_MREG values 3, 4 and 5, so
     * code reading the second column gets those literal numbers.
     */
    public static final Object[][] MODE_REGS =
            {{"Programmed Offline State Control",new Integer(AID_MREG_POSC)},
               {"User Alert Mode",new Integer(AID_MREG_UAM)},
               {"Active=Saved Mode",new Integer(AID_MREG_ASM)},
               {"Director Clock Alert Mode",new Integer(4)},
               {"Alternate Control Prohibited",new Integer(30)},
               {"Host Control Prohibited",new Integer(31)}};
    /**
     * Parallel to MODE_REGS: tip i describes row i, and both arrays have six entries.
     */
    public static final String[] MODE_REG_TIPS= { 
        "Check to allow host program to enable/disable switch",
        "Check to issue warning when user changes switch parameters",
        "Check to save current active CUP port connectivity configuration across switch reboot or power cycle.",
        "Check to issue warning when user changes switch time",
        "Check to prohibit alternate manager program to modify CUP port connectivity",
        "Check to prohibit host program to modify CUP port connectivity"
      };

    /**
     * These device state codes index CDEVICE_STATES.
     */
    public static final int CDEVICE_STATE_UNAVAIL=0;
    public static final int CDEVICE_STATE_NEUTRAL=1;
    public static final int CDEVICE_STATE_SWITCHED_IMPLICIT=2;	
    public static final int CDEVICE_STATE_SWITCHED_CONTINGENT=3;	
    /**
     * Codes 2 and 3 both map to "switched". For example,
     * CDEVICE_STATES[CDEVICE_STATE_SWITCHED_CONTINGENT] returns "switched".
     */
    public static final String[] CDEVICE_STATES =
              { "unavailable","neutral","switched","switched"};
    /**
     * List of field label names 
     */
    public static final String LABEL_FMSM = "Ficon Management Server Mode";
    public static final String LABEL_DEVROUT = "Port Based Routing";
	
    /**
     * A blocked port is 1 and an unblocked port is 0.
     */
    public static final int CUPPORT_BLOCKED = 1;
    public static final int CUPPORT_UNBLOCKED = 0;
    /**
     * These port field indices run from 0 to 7. MAX_PORTFIELD is the highest index.
     */
    public static final int PORTFIELD_SLOT=0;
    public static final int PORTFIELD_PORTNUM=1;
    public static final int PORTFIELD_NAME=2;
    public static final int PORTFIELD_AREAID=3;
    public static final int PORTFIELD_BLOCK=4;
    public static final int PORTFIELD_PROHIBITS=5;
    public static final int PORT_PROHIBIT=6;	
    public static final int PORT_FICON_SUPPORTED=7;	
    public static final int MAX_PORTFIELD=7;	
    /**
     * Has six labels, for indices 0 to 5 only. Indexing it with PORT_PROHIBIT (6) or
     * PORT_FICON_SUPPORTED (7) throws ArrayIndexOutOfBoundsException.
     */
    static public final String[] ARRID_LABELS ={
    		"Port Slot",
    		"Port Number",
    		"Port Name",
    		"Port AreaId",
    		"Port Blocked",
    		"Port Prohibits",
        };


    /**
    * switch type 	
    */ 
    static public final String SWITCHTYPE="switchType";

    /**
    * Port Related API Field
    */ 
    static public final String _PCOUNT="portCount";
    
    /**
     * The underscore-prefixed strings are field key names. This key holds the same text as
     * _BLADESTATE, so the two are interchangeable as keys.
     */
    static public final String _BLBSTATE="blBladeState";
    static public final String _PNAME="portName";
    static public final String _PTYPE="portType";
    static public final String _TOPOLOGY="Topology";
    static public final String _EPORT="EPortEnable";
    static public final String _FPORT="allowFPort";
    static public final String _FLPORT="allowFLPort";
    static public final String _GPORTLOCKED="GPortLocked";
    public static final String _LPORTLOCKED = "LPortLocked";

    static public final String _BCOUNT="bladeCount"; 
    static public final String _STARTBLADE="startBlade";

    static public final String _PSPEED="portSpeed";
	
    /**
     * Implicitly static and final, so the value stays true and cannot be switched off at runtime.
     */
    public boolean isFlexPortSupport=true;	
 	
    static public final String _PLICENSE="portLicensed";
	
    static public final String _PSTATUS="portStatus"; 
    
    static public final String _PPSTATUS="persistentDisable";	
    
    static public final String _TSTATUS="trunkStatus";
    
    static public final String _TMASTER="trunkMaster";

    static public final String _PDIST="portDistance";
	
    static public final String _ISTRUNKED="isTrunked";
	
    static public final String _PSTNAME="stateName";

    static public final String _LOGICALSTATE="logicalState";
	
    static public final String _PHYSICALSTATE="physicalState";
	
    static public final String _AREAID="areaId";
	
    static public final String _BLOCK="BLOCK_ID";
	
    static public final String _TRUNKGROUP="trunkGroup";
    
    static public final String _MASTERPORT="masterPort";

    static public final String _MASTERUSERPORT="masterUserPort";
    
    static public final String _MEMBERPORT="memberPorts";
    
    static public final String _GROUPCOUNT="trunkGroupCount";
	
    static public final String _ACTIVESLOTS="activeSlots";
	
    static public final String _ACL="acl"; 

    static public final String _CSTR="communityString"; 
	
    static public final String _SNMPV3USERS="snmpv3users"; 
    static public final String _SNMPV3TRAP="snmpv3trap"; 
	
    static public final String _IOD="iod";
	
    static public final String _DLS="dls";
	
    static public final String _STATICROUTESUPPORT ="isStaticRouteSupported";
	
    static public final String _DLSCONFIGSUPPORT ="dlsConfigSupported";
	
    static public final String _UNICASTROUTE ="unicastRoute";

    static public final String _STATICROUTE ="staticRoute";
    
    static public final String _LINKCOST ="linkCost";	
	
	
    static public final String _PORTNO="portNo";

    static public final String _ISLOGICAL="isLogical";
	

    static public final String _ISCONTROLLABLE="isControllable";
	
    static public final String _TRUNKLICENSE="trunkLicense";	
 
    static public final String _WEBLICENSE="webLicense";
	
    static public final String _EXTFABLICENSE="extFabLicense";

    static public final String _FICONLICENSE="ficonLicense";

    static public final String _IPSECLICENSE="ipsecLicense";

    static public final String _EXTFABENABLED="extFabEnabled";
    
    static public final String _VCXLTLINKINIT="vcXltLinkInit";

    static public final String _BUFFERALLOCATED="bufferAllocated";

    static public final String _ACTUALDISTANCE="actualDistance";
    
    static public final String _ESTIMATEDDISTANCE="estimatedDistance";

    static public final String _PORTSPEEDCAP="portSpeedCapability";
        
    static public final String _DEGRADEDMODE="portDegraded";

    static public final String _BUFFERDESIRED="desiredCredits";	
 
    /**
    * Firmware Download File Transfer Protocols.	
    */
    static public final String RSH = "rsh";
    static public final String FTP = "ftp";
    static public final String SCP = "scp";
    static public final String SFTP = "sftp";
    static public final String HTTP = "http";

    /**
     * Firmware upgrade command
     */	
    static public final String _FIRMWARE="firmware";
    static public final String _REBOOT="Reboot";
    static public final String _FASTBOOT="Fastboot";
	
   /**
    * api command list
    */ 
    
    static public final String _DOWNLOAD = "download";
    static public final String _UPLOAD = "upload";
    static public final String _CURRENTWEIGHT="currentWeight";
    static public final String _NEWWEIGHT="newWeight";
    
    /**
     * These are the shared Boolean.TRUE and Boolean.FALSE objects, not new instances.
     */
    static public final Boolean ENABLE = Boolean.TRUE;
    static public final Boolean DISABLE = Boolean.FALSE;
    
    // Exception related to port API
    
    static public final String noPortInSystem="No ports found in the system!!!";

    // Blade field related API 
    
    static public final String _SLOTNO="blSlotNum";

    static public final String _CPSLOTNO="cpSlot";

    static public final String _BLADEID="blBladeId";

    static public final String _BLADESTATE="blBladeState";
    
    static public final String _BLADETYPE="blBladeType";
    
    static public final String _BLADENAME="blBladeName";

    static public final String _FWVERSION="cpFOSVersion";

    static public final String _CPROLE="blHaState";

    /**
     * Different from _PRIMARY_VERSION and _SECONDARY_VERSION below: these keys are
     * "blBladePrimaryFWVersion" and "blBladeSecondaryFWVersion", while those are
     * "PrimaryApplVersion" and "SecondaryApplVersion".
     */
    static public final String _PRIMARYVERSION="blBladePrimaryFWVersion";

    static public final String _SECONDARYVERSION="blBladeSecondaryFWVersion";

    static public final String _PRIMARY_VERSION="PrimaryApplVersion";

    static public final String _SECONDARY_VERSION="SecondaryApplVersion";
    
    static public final String _APPLNAMES="ApplNames";
    
    static public final String _ACTIVECPPRIMARYVERSION="activeCPPrimaryFWVersion";

    static public final String _ACTIVECPSECONDARYVERSION="activeCPSecondaryFWVersion";

    static public final String _STANDBYCPPRIMARYVERSION="standbyCPPrimaryFWVersion";

    static public final String _STANDBYCPSECONDARYVERSION="standbyCPSecondaryFWVersion";
    
    static public final String _CPBLADE="CP_BLADE";
    static public final String  _ENABLED="ENABLED";
    static public final String  _DISABLED="DISABLED";
    //ISL R_RDY Mode
    static public final String _ISL_RRDY_ENABLED="islRRdyEnabled";
    static public final String _POWER_CONSUMPTION="blDCPowerConsumption";
    static public final String _TRUNKINDEX="TrunkIndex";
    static public final String _TRUNKTYPE="TrunkType";	

    // Slot ids related constants 
    
    public static final int MIN_SLOT = 0;
    /**
     * CP_BLADE0 (5) and CP_BLADE1 (6) fall inside the slot range 0 to 10.
     */
    public static final int MAX_SLOT = 10;
    public static final int CP_BLADE0 = 5;
    public static final int CP_BLADE1 = 6;
    
    // port ids related constants

    public static final int MIN_PORT = 0;
    /**
     * MAX_BLADE_PORT (15) is below MAX_PORT (31).
     */
    public static final int MAX_PORT = 31;
    public static final int MAX_BLADE_PORT = 15;

    // Topology related constants
    public static final int TOPOLOGY_ALL = 0;
    /**
     * The topology codes are 0 for all, 1 for G and 2 for L.
     */
    public static final int TOPOLOGY_G = 1;
    public static final int TOPOLOGY_L = 2;
    
    // Radius Yes/No constants 

    public static final String LABEL_YES = "Yes";
    public static final String LABEL_NO  = "No";
    
    // Active Directory related constants

    public static final String AD_AD255 = "AD255";
    public static final String AD_PHYSICAL_FABRIC = "Physical Fabric";

    // Authentication related constants

    public static final String[] primaryServiceChoice = 
    	{ "RADIUS","Switch Database","Active Directory"};
    /**
     * Parallel to backupLabel by index: entry 0 matches "radiuslocal", entry 1 matches
     * "radiuslocalbackup", and "None" matches "OFF".
     */
    public static final String[] backupServiceChoice = 
    	{"Switch Database when RADIUS authentication failed",
         "Switch Database when RADIUS timeout","None"};
    /**
     * Parallel to backupADLabel by index, with three entries each. The last entry, "None", matches
     * "OFF".
     */
    public static final String[] backupADServiceChoice = 
    	{"Switch Database when Active Directory authentication failed",
    	 "Switch Database when Active Directory timeout","None"};
        /**
    * Backup authentication labels.
    */
    public static final String[] backupLabel = { 
        "radiuslocal","radiuslocalbackup","OFF"};
    public static final String[] backupADLabel = { 
        "Switch Database","Switch Database Backup","OFF"};
	
   /**
    * Change_Warning_Msg used to prompt user to disable switch before making 
    * changes to chassis parameters. 
    */	  	
    public static final String Change_Warning_Msg=
    	"Please disable the switch before make changes";

   /**
    * These following texts are message tooltips for Configure Switch Dialog. 
    */
    public static final String CFG_BB_CREDIT_TOOLTIP = "Please enter an integer between " +
    	SwitchAdminConstantsIf.MIN_BB_CREDIT + " and " + 
    	SwitchAdminConstantsIf.MAX_BB_CREDIT + ".";
    /**
     * Renders as "Please enter an integer between (2 * E_D_TOV) and 120000 which is a multiple of
     * 1000.". Every operand is a constant, so the whole string is a compile-time constant.
     */
    public static final String CFG_RATOV_TOOLTIP = "Please enter an integer between " +
    	"(2 * E_D_TOV) and " + SwitchAdminConstantsIf.MAX_R_A_TOV + 
    	" which is a multiple of " + SwitchAdminConstantsIf.MULTIPLE_TOV + ".";
    /**
     * Renders as "Please enter an integer between 1000 and (R_A_TOV / 2) which is a multiple of
     * 1000.".
     */
    public static final String CFG_EDTOV_TOOLTIP = "Please enter an integer between " +
    	SwitchAdminConstantsIf.MIN_E_D_TOV + " and (R_A_TOV / 2)" + 
    	" which is a multiple of " + SwitchAdminConstantsIf.MULTIPLE_TOV + ".";
    /**
     * Renders as "Please enter an integer between 256 and 2112 which is a multiple of 4.".
     */
    public static final String CFG_DATA_FLD_TOOLTIP = "Please enter an integer between " +
    	SwitchAdminConstantsIf.MIN_DATA_FIELD_SIZE + " and " + 
    	SwitchAdminConstantsIf.MAX_DATA_FIELD_SIZE + 
    	" which is a multiple of " + SwitchAdminConstantsIf.MULTIPLE_DATA_FIELD + ".";

    /**
     * First level tab related constants.
     */
    public static final int FABRIC_TAB 	= 0;
    /**
     * The tab indices run from 0 to 4, in the same order as the first five tab names below.
     */
    public static final int VC_TAB 	= 1;
    public static final int ALOOP_TAB 	= 2;
    public static final int SYSTEM_TAB  = 3;
    public static final int UDLOAD_TAB 	= 4;

    /**
     * First level tab names.
     */
    public static final String FABRIC_TAB_NAME 	= "Fabric";
    public static final String VC_TAB_NAME 	= "Virtual Channel";
    public static final String ALOOP_TAB_NAME 	= "Arbitrated Loop";
    public static final String SYSTEM_TAB_NAME  = "System";
    public static final String UDLOAD_TAB_NAME 	= "Upload/Download";
    /**
     * The Firmware and Interoperability names have no matching index constant here.
     */
    public static final String FIRMWARE_TAB_NAME 	= "Firmware";
    public static final String IOPLOAD_TAB_NAME 	= "Interoperability";
   /**
     * Attribute keys.
     */
    public static final String ACL = "ACL";
    /**
     * Attribute key strings, each equal to its own constant name.
     */
    public static final String DISTRIBUTION = "DISTRIBUTION";
    public static final String IPSEC = "IPSEC";
    public static final String IPFILTER = "IPFILTER";
}
