/*
 * Holds fixed text, sizes and integer codes for a port and slot table and its related panels,
 * dialogs, buttons, menus and messages. There are only constants, with no methods and no state, so
 * there is no call order to respect. Code reads a value by name, either qualified with the
 * interface or unqualified inside a class that implements it. Several constants hold the same
 * value under different names, so code that compares by value cannot tell those pairs apart.
 */
package com.obroren.web.port;

/**
 * Every field in an interface is implicitly public, static and final, and each one here is a
 * compile-time constant set from a literal. The compiler therefore copies the value into every
 * class that reads it, so a changed value only reaches those classes once they are recompiled.
 */
public interface PortConstants
{
    // SLOT and PORT TABLE MODEL column names 
    static final String SLOT_NUMBER = "Slot#";
    static final String PORT_NUMBER = "Port#";
    static final String NAME = "Name";
    static final String STATUS = "Status";
    static final String PRIMARY_NPORT_MAPPING = "Primary N-Port Mapping";
    /**
     * The value is "Secondary N-Port Mapping", which differs from SECONDARY_NPORTS further down by
     * the word Failover. Go by the value when matching header text.
     */
    static final String SECONDARY_FO_MAPPING = "Secondary N-Port Mapping";
    static final String ONLINE_FPORT_MAPPING = "Online F-Port Mapping";
    static final String PRIMARY_FPORT_MAPPING = "Primary F-Port Mapping";
    static final String SECONDARY_FPORT_MAPPING = "Secondary F-Port Mapping";
    static final String PORT_TYPE = "Port Type";
    static final String PORT_WWN = "Port WWN";
    /**
     * The unit in parentheses is part of the header string, so any code that matches headers by
     * text must include that suffix.
     */
    static final String SPEED = "Speed (Gb/s)";
    static final String RATE_LIMIT = "Ingress Rate Limit (Gb/s)";
    static final String QOS_STATUS = "QOS Status";
    static final String AREA_ID = "Area Id";
    static final String PORT_HEALTH = "Health";
    static final String PID = "PID";
    static final String PORT_LICENSED = "Licensed";
    static final String TRUNKING_ENABLED = "Trunking Enabled";
    static final String ADDITIONAL_PORT_INFO = "Additional Port Info";
    static final String FCFASTWRITE_ENABLED = "FC Fast Write Enabled";
    static final String PORT_MEDIA = "Port Media";
    // SLOT and PORT TABLE MODEL column widths
    static final int SLOT_NUMBER_COLUMN_WIDTH = 45;
    static final int PORT_NUMBER_COLUMN_WIDTH = 50;
    static final int PORT_NAME_COLUMN_WIDTH = 90;
    static final int PORT_STATUS_COLUMN_WIDTH = 80;

    static final int PORT_TYPE_COLUMN_WIDTH = 80;
    static final int PORT_WWN_COLUMN_WIDTH = 150;
    static final int SPEED_COLUMN_WIDTH = 70;
    static final int CONTROLLABLE_COLUMN_WIDTH = 70;
    static final int AREA_ID_COLUMN_WIDTH = 60;
    static final int PORT_HEALTH_COLUMN_WIDTH = 60;
    static final int PORT_PID_COLUMN_WIDTH = 60;
    static final int PORT_LICENSED_COLUMN_WIDTH = 50;
    static final int PORT_TRUNKABLE_COLUMN_WIDTH = 80;
    static final int ADDITIONAL_PORT_INFO_COLUMN_WIDTH = 100; 
    /**
     * Unlike its neighbours, this width is a String. Arithmetic, or any setter that takes an int,
     * needs it parsed first; Integer.parseInt on it gives 80.
     */
    static final String FCFASTWRITE_ENABLED_WIDTH = "80";
    static final int RATE_LIMIT_COLUMN_WIDTH = 70;
    static final int QOS_STATUS_COLUMN_WIDTH = 70;

    // SLOT and PORT TABLE MODEL column indices
    static final int SLOT_NUMBER_COLUMN = 0;
    static final int PORT_NUMBER_COLUMN = 1;
    static final int PORT_NAME_COLUMN = 2;
    static final int PORT_STATUS_COLUMN = 3;
    static final int PORT_HEALTH_COLUMN = 4;
    static final int PORT_TYPE_COLUMN = 5;
    static final int SPEED_COLUMN = 6;
    static final int RATE_LIMIT_COLUMN = 7;
    static final int QOS_STATUS_COLUMN = 8;
    static final int CONTROLLABLE_COLUMN = 9;
    static final int PORT_LICENSED_COLUMN = 10;
    static final int PORT_TRUNKABLE_COLUMN = 11;
    static final int ADDITIONAL_PORT_INFO_COLUMN = 12;
    /**
     * Despite WIDTH in its name, this holds the last column index, 13. It sits in the place that
     * lines up with the FC Fast Write Enabled header.
     */
    static final int FCFASTWRITE_ENABLED_WIDTH_COLUMN = 13;

    /**
     * Plain labels with no trailing colon, unlike the SFP labels further down, which end in " :".
     */
    static final String GENERAL = "General";
    static final String EX_PORT_PROPERTIES = "EX-Port Properties";
    static final String FABRIC_ID = "Fabric Id";
    static final String INTEROPMODE = "Interopmode";
    static final String FCRROUTERPORTCOST = "FCR Router Port Cost";
    static final String NEIGHBOUR_DOMAIN = "Neighbor Domain";
    /**
     * The nine leading spaces are part of each value and indent these entries under
     * NEIGHBOUR_DOMAIN. Trimmed text, or unpadded text such as "ID", will not compare equal.
     */
    static final String NEIGHBOUR_ID = "         ID";
    static final String NEIGHBOUR_WWN = "         WWN";
    static final String NEIGHBOUR_NAME = "         Name";
    static final String NEIGHBOUR_IP_ADDRESS = "         IPv4 Address";
    static final String NEIGHBOUR_IPV6_ADDRESS = "         IPv6 Address";

    static final String SLOTNUMBER = "Slot Number";
    static final String PORTNUMBER = "Port Number";
    /**
     * Fixed choices of text. Comparisons against them are exact and case sensitive, so "Open"
     * matches and "open" does not.
     */
    static final String INTEROPMODE_OBROREN_NATIVE = "Obroren Native";    
    static final String INTEROPMODE_OPEN = "Open";
    static final String INTEROPMODE_MCDATA_FABRIC = "McDATA Fabric";
    static final String INTEROPMODE_DOMAIN_ID_MODE = "Domain Id Mode";
    static final String INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy";
    
    static final String AUTHENTICATION = "Authentication";
    static final String REMOTE_PORT = "Remote Port";
    static final String REMOTE_NODE = "Remote Node";
    static final String PORT_NAME = "Port Name";
    static final String ALLOWED_PORT_TYPE = "Allowed Port Type";
    static final String PORT_PROTOCOL = "Port protocol";
    static final String PORT_STATUS = "Port Status";
    /**
     * Same text as PRIMARY_NPORT_MAPPING in the column block, so a header and this label compare
     * equal.
     */
    static final String MAPPED_NPORTS = "Primary N-Port Mapping";
    static final String SECONDARY_NPORTS = "Secondary Failover N-Port Mapping";
    static final String FAIL_OVER_POLICY = "Failover Policy";
    static final String FAIL_BACK_POLICY = "Failback Policy"; 
    
    // general settings
    static final String TRUNK_ID = "Trunk ID";
    /**
     * Same text as PORT_HEALTH in the column header block.
     */
    static final String HEALTH = "Health";
    static final String SPEED_CONFIGURED = "Speed Configured";
    static final String BANDWIDTH = "Bandwidth Allocated";
    static final String LINK_COST = "Link Cost";
    static final String DESIRED_DISTANCE = "Desired Distance (km)";
    static final String LONG_DISTANCE_MODE = "Long Distance Mode";
    static final String NPIV_ENABLED = "NPIV Enabled";
    static final String DPOD_STATE = "DPOD State";

    // Buttons labels
    static final String BTN_RENAME = "Rename";
    static final String BTN_EDIT = "Edit Configuration";
    static final String BTN_VERIFY = "Verify";
    static final String BTN_EDIT_CONFIGURATION = "Edit Configuration";
    static final String BTN_ENABLE = "Enable";
    static final String BTN_DISABLE = "Disable";
    static final String BTN_QOS_ENABLE = "QoS Enable";
    static final String BTN_QOS_DISABLE = "QoS Disable";
    static final String BTN_PERSISTENT_ENABLE = "Persistent Enable";
    static final String BTN_ENABLE_TRUNK = "Enable Trunking";    
    static final String BTN_DISABLE_TRUNK = "Disable Trunking";
    static final String BTN_PERSISTENT_DISABLE = "Persistent Disable";
    static final String BTN_VIEW_DETAILS = "View Details";
    static final String BTN_REAUTHENTICATE = "Re-Authenticate";
    static final String BTN_PORT_MAPPING_CONFIG = "Configure F-N Port Mappings";
    static final String BTN_PORTGROUPCONFIG = "Configure N-Port Groups";
    static final String BTN_PORTSWAP = "Port Swap";
    static final String BTN_RESERVE_LICENSE = "Reserve License";
    static final String BTN_RELEASE_LICENSE = "Release License";
    static final String BTN_DEVICE_DETAILS = "Device Details";
    static final String BTN_NPIVENABLE = "Enable NPIV";
    static final String BTN_NPIVDISBALE = "Disable NPIV";
    static final String BTN_ROUTERPORTCOST = "Router Port Cost";
    static final String BTN_FCFASTWRITE_ENABLE = "FastWrite Enable";
    static final String BTN_FCFASTWRITE_DISABLE = "FastWrite Disable";
    /**
     * Starts with a space so it can follow an operation name. BTN_ENABLE + FMS_MODE_ON_MSG gives
     * "Enable operation not allowed since FMS mode is turned on the switch".
     */
    static final String FMS_MODE_ON_MSG = " operation not allowed since FMS mode is turned on the switch";
    
    /**
     * Space-free keys kept beside the spaced captions. PERSISTENTENABLE is "PersistentEnable"
     * while PERSISTENT_ENABLE is "Persistent Enable", so the two forms never compare equal and
     * must not be mixed. NPIVENABLE and VIEW_DETAILS, by contrast, keep their spaces and equal
     * BTN_NPIVENABLE and BTN_VIEW_DETAILS.
     */
    static final String NPIVENABLE = "Enable NPIV";
    static final String NPIVDISABLE = "Disable NPIV";
    static final String PORTSWAP = "PortSwap";
    static final String DEVICEDETAILS = "DeviceDetails";
    static final String VIEW_DETAILS="View Details";
    static final  String VIEWDETAILS = "ViewDetails";
    static final  String PERSISTENTENABLE = "PersistentEnable";
    static final  String EDITCONFIGURATION ="EditConfiguration";
    static final  String PERSISTENTDISABLE = "PersistentDisable";
    static final  String DISABLETRUNK = "DisableTrunk";
    static final  String PERSISTENT_DIS = "Persistent Disable";
    static final  String ENABLE_TRUNKING ="Enable Trunking";
    
    // Menu lables
    static final String RENAME = "Rename";
    static final String EDIT_CONFIGURATION = "Edit Configuration";
    static final String ENABLE = "Enable";
    static final String DISABLE = "Disable";
    static final String QOS_ENABLE = "QoS Enable";
    static final String QOS_DISABLE = "QoS Disable";
    static final String PERSISTENT_ENABLE = "Persistent Enable";
    static final String PERSISTENT_DISABLE = "Persistent Disable";
    static final String ENABLE_TRUNK = "Enable Trunk";    
    static final String DISABLE_TRUNK = "Disable Trunk";
    /**
     * Space-free key paired with DISABLETRUNK above. It does not equal either spaced trunk
     * caption.
     */
    static final String ENABLETRUNK = "EnableTrunk";
    static final String ROUTER_PORT_COST = "Set FCR Router Port Cost";
    static final String ROUTERCOST = "RouterPortCost";

    //////// Menu Tool Tips ///////
    
    static final String REAUTHENTICATE_TOOLTIP =  "Initialize Authentication";
    /**
     * Text only: nothing in this interface enforces the three values it names. The comma in
     * "10,000" also means naive number parsing of this string would split that value.
     */
    static final String ROUTERCOST_HELPTEXT = "Router Port Cost values can be 0, 1000 or 10,000";
    static final String ROUTERCOST_ERRORTEXT = "Invalid Router Port Cost value";
    static final String RESERVE_PORT = "Reserve Port";
    static final String RELEASE_PORT = "Release Port";
    static final String PORT_MAPPING_TXT = "Configure F-N Port Mappings";
    static final String PORTGROUPCONFIG_TXT = "Configure N-Port Groups and Port Group Policy";
    static final String FCFASTWRITE_ENABLE_TXT = "FastWrite Enable";
    static final String FCFASTWRITE_DISABLE_TXT = "FastWrite Disable";
    
    static final String EX_PORT = "EX-Port";
    static final String VEX_PORT = "VEX-Port";
    static final String VE_PORT = "VE-Port";
    /**
     * Lower case, unlike the other port type texts here. Equality checks are case sensitive, so
     * "Offline" does not match.
     */
    static final String OFFLINE = "offline";
    static final String FCIP = "FCIP";
    static final String GIGE_PORT = "GIGE-port";
    static final String FC_PORT = "FC Port";

    // View array names
    static final String SWITCH_VA = "SwitchInfo";
    static final String SLOT_VA = "SlotInfo";
    static final String PORT_VA = "PortInfo";
    static final String GENERAL_VA = "PortGeneralInfo";
    static final String SFP_VA = "PortSFPInfo";
    static final String FC_STATISTICS_VA = "PortStatisticsInfo";
    static final String FCIP_STATISTICS_VA = "FCIPPortStatisticsInfo"; 
    static final String GIGE_STATISTICS_VA = "PortGeneralInfo";
    static final String TUNNEL_VA = "TunnelInfo";
    static final String FCIP_QOS_TCP_STATS_VA = "FCIPQosTcpStatsInfo";

    // Title bar text
    static final String PORT = "Port";
    static final String SLOT = "Slot";
    static final String SWITCH = "Switch";

    // SFP details labels
    static final String SFP = "SFP";
    static final String BASIC = "Basic";
    static final String ADVANCED = "Advanced";
    static final String VENDOR_NAME = "Vendor Name :";
    static final String VENDOR_OUI = "Vendor OUI :";
    static final String FC_SPEED = "FC Speed :";
    static final String DISTANCE = "Distance :";
    static final String TYPE = "Type :";
    static final String VENDOR_PN = "Vendor PN :";
    static final String VENDOR_REV = "Vendor Rev :";
    static final String SERIAL_NO = "Serial No :";
    static final String DATE_CODE = "Date Code :";
    static final String MEDIA_FORM_FACTOR = "Media Form Factor :";
    static final String TYPE_OF_MEDIA = "Type of Media :";
    static final String CONNECTOR = "Connector :";
    static final String WAVE_LENGTH = "Wave Length :";
    static final String ENCODING = "Encoding :";
    /**
     * The unit lives in the label text. For example, a raw 5 shown under LENGTH9U reads as 500
     * meters, given its units of 100 meters.
     */
    static final String LENGTH9U = "        Length 9u (Units 100 meters) :";
    static final String LENGTH50U = "        Length 50u (Units 10 meters) :";
    static final String LENGTH625U = "        Length 62.5u (Units 10 meters) :";
    static final String LENGTHCU = "        Length Cu (Units 1 meter) :";
    static final String DIAGNOSTICS = "Diagnostics";
    static final String XCEIVER_TEMP = "        Xceiver Temp :";
    static final String TX_POWER = "        TX Power :";
    static final String RX_POWER = "        RX Power :";

    // port statistics browser labels
    static final String PORT_STATISTICS = "Port Statistics";
    static final String DELTA_VALUES = "Delta Values";
    static final String ABSOLUTE_VALUES = "Absolute Values";
    static final String SHOW = "Show: ";
    static final String CLEAR_COUNTER = "Clear Counters";
    static final String UPDATE_INTERVAL_IN_SEC = "Update Interval in Secs";
    static final String LAST_UPDATED = "Last Updated: ";
    static final String PORT_SPEED = "Port Speed :";
    static final String PORT_TRUNKED = "Port Trunked :";
    static final String IN_BYTES_MB = "In Bytes(MB) :";
    static final String OUT_BYTES_MB = "Out Bytes(MB):";
    static final String IN_FRAMES_MB = "In Frames :";
    static final String OUT_FRAMES_MB = "Out Frames :";
    static final String C2_FRAMES_RCVD = "C2 Frames Received";
    static final String C3_FRAMES_RCVD = "C3 Frames Received";
    static final String LINK_CTRL_FRAMES_RCVD = "Link Control Frames Received";
    static final String MCAST_FRAMES_RCVD = "Mcast Frames Received";
    static final String MCAST_TIMEOUTS = "Mcast Timeouts";
    static final String MCAST_FRAMES_TRANS = "Mcast Frames Transmitted";
    static final String R_RDY_PRIORITY = "Time R_RDY Priority";
    static final String BB_CRDT_ZERO = "Time BB_Credit Zero";
    static final String ENCD_ERRS_INSIDE_FRAMES = "Encd Errs Inside Frames";
    static final String FRAMES_CRC_ERRORS = "Frames with CRC Errs";
    static final String SHORT_FRAMES = "Short Frames";
    static final String LONG_FRAMES = "Long Frames";
    static final String BAD_END_FRAMES = "Bad End-of-Frames";
    static final String ENCD_ERRS_OUTSIDE_FRAMES = "Encd Errs Outside Frames";
    static final String C3_FRAMES_DISCARD = "C3 Frames Discarded";
    static final String LIP_INS = "LIP Ins";
    static final String LIP_OUTS = "LIP Outs";
    static final String LAST_LIP_RCVD = "Last LIP Received";
    static final String FRAMES_REJECTED = "Frames Rejected :";
    static final String FRAMES_BUSIED = "Frames Busied :";
    static final String LINK_FAILURE = "Link Failure";
    static final String LOSS_OF_SYNC = "Loss of Sync :";
    static final String LOSS_OF_SIGNAL = "Loss of Signal";
    static final String TOTAL_ERRORS = "Total Errors:";
    /**
     * The trailing space is part of the value, so it will not match a trimmed "Controllable".
     */
    static final String PORT_CONTROLLABLE = "Controllable ";
    
    /**
     * Counter labels with no colons. The "30s" in OUT_PACKETS_30sAVG and its kin is text only and
     * sets no sampling period.
     */
    static final String BYTES = "Bytes";
    static final String BYTES_BPS_AVG = "Bytes Bps Avg";
    static final String BYTES_BPS_LIFE_AVG = "Bytes Bps Life Avg";
    static final String COMPRESSED_BYTES = "Compressed Bytes";
    static final String COMPRESSED_BYTES_BPS_AVG = "Compressed Bytes Bps Avg";
    static final String COMPRESSED_BYTES_BPS_LIFE_AVG = "Compressed Bytes Bps Life Avg";
    static final String STAT_TYPE = "Stat Type";
    static final String OUT_PACKETS = "Out Packets";
    static final String OUT_PACKETS_30sAVG = "Out Packets 30s Avg";
    static final String OUT_PACKETS_LIFEAVG = "Out Packets Life Avg";
    static final String OUT_BYTES = "Out Bytes";
    static final String OUT_BYTES_30sAVG = "Out Bytes 30s Avg";
    static final String OUT_BYTES_LIFEAVG = "Out Bytes Life Avg";
    static final String IN_PACKETS = "In Packets";
    static final String IN_PACKETS_30sAVG = "In Packets 30s Avg";
    static final String IN_PACKETS_LIFEAVG = "In Packets Life Avg";
    static final String IN_BYTES = "In Bytes";
    static final String IN_BYTES_30sAVG = "In Bytes 30s Avg";
    static final String IN_BYTES_LIFEAVG = "In Bytes Life Avg";
    static final String PACKETS_LOST = "Packets Lost";
    static final String PACKETS_LOST_RATE = "Packets Lost Rate";


    static final String N_PORT_CONFIGURATION_TITLE = "N Port Configuration"; 
    static final String SELECTED_PORT = "Selected Port :";
    static final String SAVE = "Save";
    /**
     * Paired captions for opposite choices. UNLOCK_N_PORT names the F and U alternative rather
     * than repeating the word Unlock.
     */
    static final String LOCK_N_PORT = "Lock as N Port";
    static final String UNLOCK_N_PORT = "Allow as F,U Port";
    static final String PORT_SPEED_CFG_DLG_TITLE = "";
    static final String ENABLE_FAILOVER_POLICY = "Enable N Port Failover Policy"; 
    static final String ENABLE_FAILBACK_POLICY = "Enable N Port Failback Policy";

    //////// Port Mapping Dialog Constant values ///////
    static final String PRIMARY_MAPPING = "<html><font color =blue>Primary Mappings</font></html>";
    static final String SECONDARY_FAILOVER_MAPPINGS = "<html><font color =blue>Secondary Failover Mappings.</font>" +
    		"<br><font color=blue>     IMPORTANT : Must be to a different N-Port in the same group as Primary Mapping. </font></html>";
    static final String UNMAPPED_PORTS = "UnMapped Ports";
    static final String ADD = "Add >>";
    static final String REMOVE = "<< Remove";
    static final String PRIMARY = "Primary";
    /**
     * PRIMARYF and SECONDARYF differ from PRIMARY and SECONDARY only by a trailing F, so a prefix
     * check such as startsWith("Primary") matches both.
     */
    static final String PRIMARYF = "PrimaryF";
    static final String SECONDARY = "Secondary";
    static final String SECONDARYF = "SecondaryF";
    static final String SECONDARY_N_PORTS = "Secondary N Ports";
    
    /**
     * Held as the text "255", not a number, so compare it with equals against a string. Comparing
     * it against an int needs parsing first.
     */
    static final String NO_NPORT_MEMBERSHIP = "255";
    static final String AVAILABLE_F_PORTS = "Available F Ports";
    
    static final String PRIMARY_MAPPING_TEXT = "Primary Mappings";
    static final String FAILOVER_MAPPING_TEXT = "Failover Mappings";

    /**
     * These carry <br> without an <html> prefix. They break lines only when placed inside text
     * rendered as HTML; otherwise the tags appear as written.
     */
    static final String N_T0_F_MSG = "All F-Port mapping to this <br>N-Port will be removed";
    static final String F_TO_N_MSG = "The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port";
    static final String MAPPING_DLG_TITLE = "F-N Port Mapping Configuration";


    /**
     * Uses \n for line breaks rather than <br>, so the break only shows where plain-text newlines
     * are honoured.
     */
    static final String TOOL_TIP_NPORT_FB = "Failover policy is not enabled.";
    static final String TOOL_TIP_NPORT_FB_AUTO_POLICY = "Fail Back can be enabled only\n when Port Group Policy is enabled.";
    
    static final String AUTO = "Auto";

    /**
     * Capability codes from 0 to 3. The RATELIMIT_CAPABILITY_ set uses the same four numbers for
     * the same suffixes, so QOS_CAPABILITY_YES == RATELIMIT_CAPABILITY_YES == 3, and a value from
     * one set matches its same-suffix partner in the other.
     */
    static final int QOS_CAPABILITY_NO = 0;
    static final int QOS_CAPABILITY_LIC = 1;
    static final int QOS_CAPABILITY_PLATFORM = 2;
    static final int QOS_CAPABILITY_YES = 3;
    
    static final int RATELIMIT_CAPABILITY_NO = 0;
    static final int RATELIMIT_CAPABILITY_LIC = 1;
    static final int RATELIMIT_CAPABILITY_PLATFORM = 2;
    static final int RATELIMIT_CAPABILITY_YES = 3;
    
    //////// Port Configuration Dialog Constant values ///////
    
    static final String DELETE = "Delete";
    static final String APPLY = "Apply";
    static final String REFRESH = "Refresh";
    static final String CLOSE = "Close";
    static final String ERROR = "Error";
    static final String CONFIRM = "Confirmation";
    static final String ADD_PORTGROUP = "Add...";
    static final String EDIT_PORTGROUP = "Edit...";
    static final String GROUPID = "Port Group ID";
    static final String GROUPNAME = "Port Group Name";
    static final String MEMBER_NPORTS = "Member N-Ports";
    static final String SEL_MEMBER_NPORTS = "Select Members(N-Port)";
    
    static final String PGRP_POLICY_DISABLE_TEXT = "Disable N-port Grouping";
    static final String PG_DEL_CONFIRM = "Are you sure that you want to delete the selected Port Group(s)?";
    /**
     * Joined with + from literals only, so the result is still a compile-time constant. The \n
     * characters break the prompt into lines.
     */
    static final String NO_POLICY_CONFIRM = "Existing N_port groups will be lost.  " +
        "To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?";
    
    static final String PGRP_DLG_TITLE = "Port Group Configuration";
    static final String ADD_PGRP_DLG_TITLE = "Add Port Group";
    static final String EDIT_PGRP_DLG_TITLE = "Edit Port Group";
    static final String PGPOLICY_PNL_TITLE = "Port Group Policy"; 
    static final String PG_PNL_TITLE = "Port Groups";
    
    static final String PGID_MISS_ERR_MSG = "Please provide Port Group ID";
    static final String PGMEMBER_MISS_ERR_MSG = "Please provide Member N-Ports";
    static final String PG_ALREADY_EXIST_ERR_MSG = "Port Group already exists";
    static final String PG0_NO_MEMBERS = "There are no N-Ports available to create a new Port Group";
    
    /**
     * Ends with "and " so an upper bound can be appended. Adding "10" gives "...its range can be
     * between 1 and 10".
     */
    static final String PG_ID_FLD_HELPTEXT = "Only numeric values are allowed for Port Group ID and its range can be between 1 and ";
    
    static final String ADD_PORTGROUP_TOOLTIP = "Add new Port Group";
    static final String EDIT_PORTGROUP_TOOLTIP = "Edit a Port Group";
    static final String DELETE_PORTGROUP_TOOLTIP = "Delete Port Group(s)";
    /**
     * The only long constant here, so it can be passed to a long parameter without a cast. No unit
     * is attached to the value in this interface.
     */
    static final long POLICY_POLLING_INTERVAL = 15000;
    
    static final String PORT_CONFIGURATION_POLICY = "Port Configuration Policy";    
    static final String AUTO_CONFIGURATION = "Automatic";
    static final String PGRP_CONFIGURATION = "Advanced";
    /**
     * Built from three literals joined with +, with \n after the first two. The prompt therefore
     * shows as three lines where newlines are honoured.
     */
    static final String AUTO_POLICY_CONFIRMATION_MSG = "Existing Access Gateway configurations will be over-written. To save them,\n" +
    		"please exit this dialog and perform a config upload from Switch Admin before proceeding.\n" +
            "Do you want to continue?";
    
    static final String CONFIGURE_TRUNKAREA = "Configure Trunk Group";
    static final String BTN_CONFIGURE_TRUNKAREA = "F-Port Trunking";
    /**
     * The key hints in parentheses are part of the text only; nothing in this interface binds
     * those keys. BTN_BIND_PID and BTN_UNBIND_PID give the same captions without them.
     */
    static final String BIND_PID = "Bind PID (Alt+Y)";
    static final String UNBIND_PID = "Un-Bind PID (Alt+Z)";
    static final String BTN_BIND_PID = "Bind PID";
    static final String BTN_UNBIND_PID = "Un-Bind PID";    
    static final String TRUNK_INDEX = "Trunk Index";
    static final String MASTER_PORT = "Master Port";
    static final String LOGICAL_PORT_WWN = "Logical Port WWN";
    static final String TRUNK_PORT_STATE = "Trunk Port State";
    
    //////// Port Count Model Constant values ///////    
    static final String TRUNK_AREA = "Trunk Area";
    
    ////Port View Table Column Values
    static final String PORT_INDEX = "Port Index";
    static final String PORT_ID = "Port Id";
}
