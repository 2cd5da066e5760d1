/*
 * Holds the labels, tooltips, numeric codes and name tables that the Fabric Watch screens share,
 * as fields of one interface. Most groups pair a run of int codes starting at 0 with a String
 * array those codes index, plus a MAX_ value giving the last valid index. The class codes
 * (AGENT_*) select a row of CLASSAREAS and a bound from CLASSAREAMAX, so a class and area pair
 * resolves to a display name in two lookups. The int and String fields are compile-time constants
 * that Java copies into each class that uses them, so a changed value reaches those classes only
 * when they are recompiled; the arrays and the Dimension are single objects shared at run time.
 * The remaining strings are keys and label texts, and their text, not the field name, is what gets
 * compared.
 */
package com.obroren.web.newfw;

import java.awt.Dimension;

/**
 * Shared constants for the Fabric Watch screens; every field of an interface is implicitly public,
 * static and final. Each MAX_* value is the highest valid index, not a count: MAX_EVENT is 5 for
 * the six events 0 to 5, so a loop over all entries uses <= MAX_*.
 */
public interface FabricWatchConstants
{
    /**
     * Heading texts for the class, area and element selectors; each has a tooltip of the same
     * prefix in the group below.
     */
    public final String CLASS_SELECT_LABEL              = "Class Selection";
    public final String AREA_SELECT_LABEL               = "Area Selection";
    public final String ELEM_SELECT_LABEL               = "Element Selection";

    public final String CLASS_SELECT_TIP               = "Select Fabric Watch class";
    public final String AREA_SELECT_TIP                = "Select Fabric Watch area" ;
    public final String ELEM_SELECT_TIP                = "Select Fabric Watch element";

    /**
     * No table links these two labels to FW_DEFAULT_LEVEL and FW_CUSTOM_LEVEL further down, so any
     * pairing between a label and a level code is made by comparing values.
     */
    public final String DEFAULT_LABEL                   = "System Default";
    public final String CUSTOM_LABEL                    = "Custom Defined";

    public final String ACTIVATE_LABEL                  = "Activate Level";

    /**
     * Field labels for one threshold's unit, boundaries, buffer size and time base; they are plain
     * text with no matching code values.
     */
    public final String UNIT_LABEL                      = "Unit";
    public final String HIGH_LABEL                      = "High Boundary";
    public final String LOW_LABEL                       = "Low Boundary";
    public final String BZ_LABEL                        = "Buffer Size";
    public final String TIMEBASE_LABEL                  = "Time Base";

    public final String RECIPIENT_LABEL                 = "Recipient Email Address";
    public final String EMAILSTATUS_LABEL               = "Email Alert Status";
    public final String TESTEMAIL_LABEL                 = "Test Email Alert";

    public final String FRUSERIAL_LABEL                 = "Serial Number";
    public final String FRUSTATE_LABEL                  = "FRU Alarm State";
    public final String FRUACTION_LABEL                 = "FRU Alarm Action";
    public final String FRUSTATUS_LABEL                 = "FRU Status";

    /**
     * Time base codes run from 0 to 4 with no MAX_ constant, so TB_DAY is the highest valid index
     * into TIMEBASES; TB_NONE at 0 has its own name, 'None', rather than being a sentinel.
     */
    public final int    TB_NONE                         = 0;
    public final int    TB_SECOND                       = 1;
    public final int    TB_MINUTE                       = 2;
    public final int    TB_HOUR                         = 3;
    public final int    TB_DAY                          = 4;
    /**
     * Indexed directly by TB_*, with TB_NONE at 0; TIMEBASES[TB_HOUR] is "Hour".
     */
    public final String[] TIMEBASES                     = {"None","Second","Minute","Hour","Day"};

    /**
     * FRU time bases start at 1 with no code 0, so unlike TB_* they can't index their array
     * directly. FRUTB_MINUTE is 1 while TB_MINUTE is 2, so the two code sets are not
     * interchangeable.
     */
    public final int    FRUTB_MINUTE                    = 1;
    public final int    FRUTB_HOUR                      = 2;
    /**
     * FRU time base codes start at 1, so the array index is the code minus one:
     * FRU_TIMEBASES[FRUTB_HOUR - 1] is "Hour".
     */
    public final String[] FRU_TIMEBASES                 = {"Minute","Hour"};

    /**
     * Level codes start at 1, so a zero int, Java's default for an unset field, matches neither
     * level.
     */
    public final int    FW_DEFAULT_LEVEL                = 1;
    public final int    FW_CUSTOM_LEVEL                 = 2;

    /**
     * The display strings are separate fields, not an array, so turning FW_ENABLE_STATUS (1) into
     * 'Enabled' takes an explicit comparison; an array indexed by these codes would need
     * 'Disabled' at index 0.
     */
    public final int    FW_DISABLE_STATUS               = 0;
    public final int    FW_ENABLE_STATUS                = 1;
    public final String ENABLE_STATUS                   = "Enabled";
    public final String DISABLE_STATUS                  = "Disabled";

    /**
     * The same pattern as the status pair: FW_TRIG_BEHA is 0 and FW_CONT_BEHA is 1, and an array
     * indexed by these codes would be {TRIG_BEHA, CONT_BEHA} in that order.
     */
    public final int    FW_TRIG_BEHA                    = 0;
    public final int    FW_CONT_BEHA                    = 1;
    public final String TRIG_BEHA                       = "Triggered";
    public final String CONT_BEHA                       = "Continuous";

    /**
     * Event codes are consecutive from 0 with no gaps, so every value from EVENT_START to
     * MAX_EVENT names an event and is a valid index into EVENT_NAMES and EVENT_TIPS.
     */
    public final int    EVENT_START                     = 0;
    public final int    EVENT_CHANGED                   = 1;
    public final int    EVENT_EXCEEDED                  = 2;
    public final int    EVENT_BELOW                     = 3;
    public final int    EVENT_ABOVE                     = 4;
    public final int    EVENT_INBETWEEN                 = 5;
    public final int    MAX_EVENT                       = 5;
    /**
     * EVENT_NAMES and EVENT_TIPS are parallel and indexed by EVENT_*. A new event needs an entry
     * in both, in the same position, and a higher MAX_EVENT.
     */
    public final String[] EVENT_NAMES                   = {"Start","Changed","Exceeded","Below","Above","Inbetween"};
    /**
     * Tooltip for each event, at the same index as its short name; EVENT_TIPS[EVENT_BELOW], index
     * 3, is the tip for 'Below'.
     */
    public final String[] EVENT_TIPS                    = {"Event of Monitor Staring Event",
                                                           "Event of Counter Changed",
                                                           "Event of Counter Exceeded Boundaries",
                                                           "Event of Counter Below Low Boundary",
                                                           "Event of Counter Above High Boundary",
                                                           "Event of Counter Inbetween High/Low Boundaries"};

    /**
     * Alarm action codes run from 0 to 5 with no gaps. For example, EVENTLOG_NAMES[EVENTLOG_EMAIL]
     * at index 4 is 'EMAIL_ALERT', and EVENTLOG_TIPS[4] is 'Email Alert'.
     */
    public final int    EVENTLOG_ERRLOG                 = 0;
    public final int    EVENTLOG_SNMPTRAP               = 1;
    public final int    EVENTLOG_PORTLOGLOCK            = 2;
    public final int    EVENTLOG_RAM                    = 3;
    public final int    EVENTLOG_EMAIL                  = 4;
    public final int    EVENTLOG_PF                     = 5;
    public final int    MAX_EVENTLOG                    = 5;
    /**
     * Parallel to EVENTLOG_TIPS and indexed by EVENTLOG_*, from 0 to MAX_EVENTLOG (5).
     */
    public final String[] EVENTLOG_NAMES                = {"ERROR_LOG",
                                                           "SNMP_TRAP",
                                                           "PORT_LOG_LOCK",
                                                           "RAPI_TRAP",
                                                           "EMAIL_ALERT",
                                                           "PORT_FENCING"};
    /**
     * Tooltip text for each alarm action, at the same index as its EVENTLOG_NAMES entry; six
     * entries, matching MAX_EVENTLOG of 5.
     */
    public final String[] EVENTLOG_TIPS                 = {"Error Log Alarm",
                                                           "SNMP Trap Alarm",
                                                           "Port Log Locked Alarm",
                                                           "RAPI Trap Alarm",
														   "Email Alert",
                                                           "Port Fencing"};

    /**
     * MAX_STATE equals the last code, STATE_OUTRANG (2), so a loop up to MAX_STATE inclusive
     * visits all three states once.
     */
    public final int    STATE_INFO                      =  0;
    public final int    STATE_INRANGE                   =  1;
    public final int    STATE_OUTRANG                   =  2;
    public final int    MAX_STATE                       =  2;
    /**
     * Indexed by STATE_*; STATE_OUTRANG (2) gives "Out_Of_Range".
     */
    public final String[] STATE_NAMES                   = {"Informative","In_Range","Out_Of_Range"};

    /**
     * MAX_FRUSTATE shares the value 4 with FRUSTATE_FAULTY. A state added after Faulty needs
     * MAX_FRUSTATE raised as well as an entry in both FRUSTATE_NAMES and FRUSTATE_TIPS.
     */
    public final int    FRUSTATE_ABSENT                 =  0;
    public final int    FRUSTATE_INSERTED               =  1;
    public final int    FRUSTATE_On                     =  2;
    public final int    FRUSTATE_OFF                    =  3;
    public final int    FRUSTATE_FAULTY                 =  4;
    public final int    MAX_FRUSTATE                    =  4;
    /**
     * FRUSTATE_NAMES and FRUSTATE_TIPS are parallel and indexed by FRUSTATE_*, from 0 (Absent) to
     * MAX_FRUSTATE (4, Faulty).
     */
    public final String[] FRUSTATE_NAMES                = {"Absent","Inserted","On","Off","Faulty"};
    /**
     * FRUSTATE_TIPS[FRUSTATE_OFF] at index 3 is 'Event for FRU off', matching FRUSTATE_NAMES[3],
     * 'Off'.
     */
    public final String[] FRUSTATE_TIPS                 = {"Event for FRU absent",
                                                           "Event for FRU inserted",
                                                           "Event for FRU on",
                                                           "Event for FRU off",
                                                           "Event for FRU faulty"};

    /**
     * Area codes for AGENT_ENV. Other classes reuse the same small numbers for unrelated areas:
     * GBIC_TEMP and EE_CRCS are also 0. An area code therefore has meaning only together with its
     * class.
     */
    public final int    ENV_TEMP                        = 0;
    public final int    ENV_FAN                         = 1;
    public final int    ENV_PS                          = 2;
    public final int    MAX_ENVAREA                     = 2;
    /**
     * Indexed by ENV_*: three entries from 0 to MAX_ENVAREA (2).
     */
    public final String[] ENVAREA_NAMES                 = {"Temperature","Fan","Power Supply"};

    /**
     * SFP area codes, the row for AGENT_GBIC (1); CLASSAREAMAX[AGENT_GBIC] is MAX_GBICAREA (4), so
     * areas 0 to 4 are valid.
     */
    public final int    GBIC_TEMP                       = 0;
    public final int    GBIC_RX_POWER                   = 1;
    public final int    GBIC_TX_POWER                   = 2;
	public final int    GBIC_CURRENT                    = 3;
    public final int    GBIC_VOLTAGE                    = 4;
    public final int    MAX_GBICAREA                    = 4;
    /**
     * Indexed by GBIC_*: five entries from 0 to MAX_GBICAREA (4).
     */
    public final String[] GBICAREA_NAMES                = {"Temperature","RX Power","TX Power","Current","Voltage"};

    /**
     * Port area codes 0 to 8 each have a named constant. PORTAREA_NAMES also has a tenth entry,
     * 'Link Resets' at index 9, which is reached only by number.
     */
    public final int    PORT_LINK                       = 0;
    public final int    PORT_SYNC                       = 1;
    public final int    PORT_SIGNAL                     = 2;
    public final int    PORT_PE                         = 3;
    public final int    PORT_WORDS                      = 4;
    public final int    PORT_CRCS                       = 5;
    public final int    PORT_RXPERF                     = 6;
    public final int    PORT_TXPERF                     = 7;
    public final int    PORT_STATE                      = 8;
    /**
     * PORT_UTILIZATION (10) and PORT_PACKET_LOSS (11) lie past MAX_PORTAREA, so they index only
     * VE_PORTAREA_NAMES, where they give 'Utilization' and 'Packet Loss'. PORTAREA_NAMES has ten
     * entries, so using either code with it throws ArrayIndexOutOfBoundsException.
     */
    public final int    PORT_UTILIZATION				= 10;
    public final int    PORT_PACKET_LOSS				= 11;
    /**
     * Bounds PORTAREA_NAMES at index 9. It is declared after the two higher codes above, so the
     * highest code in this group is not its bound.
     */
    public final int    MAX_PORTAREA                    = 9;
    /**
     * CLASSAREAS holds this same array object in three rows, for Port, F/FL Copper Port and F/FL
     * Optical Port, so replacing an element here changes the area names of all three classes.
     */
    public final String[] PORTAREA_NAMES                = {"Link Loss",
                                                           "Sync Loss",
                                                           "Signal Loss",
                                                           "Protocol Error",
                                                           "Invalid Words",
                                                           "Invalid CRCs",
                                                           "RX Performance",
                                                           "TX Performance",
                                                           "State Changes",
                                                           "Link Resets"};
	/**
	 * Highest index of VE_PORTAREA_NAMES. It is the CLASSAREAMAX entry for AGENT_EPORT, which
	 * gives E-Ports twelve areas, 0 to 11.
	 */
	public final int    VE_MAX_PORTAREA                    = 11;
	/**
	 * The first ten entries are the same text as PORTAREA_NAMES; this list adds "Utilization" and
	 * "Packet Loss" after them.
	 */
	public final String[] VE_PORTAREA_NAMES                = {"Link Loss",
                                                           "Sync Loss",
                                                           "Signal Loss",
                                                           "Protocol Error",
                                                           "Invalid Words",
                                                           "Invalid CRCs",
                                                           "RX Performance",
                                                           "TX Performance",
                                                           "State Changes",
                                                           "Link Resets",
                                                           "Utilization",
                                                           "Packet Loss"};

    /**
     * Fabric area codes 0 to 7 with no gaps; FABRIC_GBICSTATE (7) is shown as 'SFP State Changes',
     * in the same way that AGENT_GBIC is shown as 'SFP'.
     */
    public final int    FABRIC_ED                       = 0;
    public final int    FABRIC_RECONFIG                 = 1;
    public final int    FABRIC_DID                      = 2;
    public final int    FABRIC_SEG                      = 3;
    public final int    FABRIC_ZONE                     = 4;
    public final int    FABRIC_F2Q                      = 5;
    public final int    FABRIC_FLOGINS                  = 6;
    public final int    FABRIC_GBICSTATE                = 7;
    public final int    MAX_FABRICAREA                  = 7;
    /**
     * Indexed by FABRIC_*: eight entries from 0 to MAX_FABRICAREA (7).
     */
    public final String[] FABRICAREA_NAMES              = {"E-Ports Downs",
                                                           "Fabric Reconfigure",
                                                           "Domain ID Changes",
                                                           "Segmentation",
                                                           "Zone Changes",
                                                           "Fabric <-> QL",
                                                           "Fabric Logins",
                                                           "SFP State Changes"};

    public final int    ALPA_CRCS                       = 0;
    /**
     * The ALPA class has one area, so its highest index is 0; the filter and resource classes are
     * the same.
     */
    public final int    MAX_ALPAAREA                    = 0;
    /**
     * ALPAAREA_NAMES[ALPA_CRCS] is 'CRC Errors', the same text as EEAREA_NAMES[EE_CRCS], so the
     * name alone doesn't tell these two classes apart.
     */
    public final String[] ALPAAREA_NAMES                = {"CRC Errors"};

    /**
     * End-to-end area codes, reached through AGENT_EE (8). CLASSAREAS[8] is EEAREA_NAMES and
     * CLASSAREAMAX[8] is 2, so area EE_TXPERF (2) resolves to 'TX Performance'.
     */
    public final int    EE_CRCS                         = 0;
    public final int    EE_RXPERF                       = 1;
    public final int    EE_TXPERF                       = 2;
    public final int    MAX_EEAREA                      = 2;
    /**
     * Indexed by EE_*: three entries from 0 to MAX_EEAREA (2).
     */
    public final String[] EEAREA_NAMES                  = {"CRC Errors", "RX Performance","TX Performance"};

    /**
     * A single filter area, reached through AGENT_FLT (9); FILTER_CUSDEF and MAX_FILTERAREA are
     * both 0.
     */
    public final int    FILTER_CUSDEF                   = 0;
    public final int    MAX_FILTERAREA                  = 0;
    public final String[] FILTERAREA_NAMES              = {"Custom Filter Counter"};

    /**
     * FRU area codes for AGENT_FRU (13), the last row of CLASSAREAS; FRU_WWN (3) equals
     * MAX_FRUAREA.
     */
    public final int    FRU_SLOT                        = 0;
    public final int    FRU_PS                          = 1;
    public final int    FRU_BLOWER                      = 2;
    public final int    FRU_WWN                         = 3;
    public final int    MAX_FRUAREA                     = 3;
    /**
     * Indexed by FRU_*; FRU_BLOWER is shown as "Fan".
     */
    public final String[] FRUAREA_NAMES                 = {"Slot",
                                                           "Power Supply",
                                                           "Fan",
                                                           "WWN"};


    /**
     * Security area codes 0 to 20, consecutive, for AGENT_SEC (10). CLASSAREAMAX[AGENT_SEC] reads
     * MAX_SECAREA, so a new area added after SEC_ILLEGAL_CMD needs MAX_SECAREA raised to 21 and a
     * name added at index 21.
     */
    public final int    SEC_TELNET                      = 0;
    public final int    SEC_HTTP                        = 1;
    public final int    SEC_API                         = 2;
    public final int    SEC_RSNMP                       = 3;
    public final int    SEC_WSNMP                       = 4;
    public final int    SEC_SES                         = 5;
    public final int    SEC_MS                          = 6;
    public final int    SEC_SERIAL                      = 7;
    public final int    SEC_PANEL                       = 8;
    public final int    SEC_SCC                         = 9;
    public final int    SEC_DCC                         = 10;
    public final int    SEC_LOGIN                       = 11;
    public final int    SEC_INVALID_TS                  = 12;
    public final int    SEC_INVALID_SIGN                = 13;
    public final int    SEC_INVALID_CERT                = 14;
    public final int    SEC_SLAP_FAIL                   = 15;
    public final int    SEC_SLAP_BAD_PKT                = 16;
    public final int    SEC_TS_OUT_SYNC                 = 17;
    public final int    SEC_NO_FCS                      = 18;
    public final int    SEC_INCOMP_DB                   = 19;
    public final int    SEC_ILLEGAL_CMD                 = 20;
    public final int    MAX_SECAREA                     = 20;
    /**
     * Indexed by SEC_*: 21 entries from SEC_TELNET (0) to SEC_ILLEGAL_CMD (20).
     */
    public final String[] SECAREA_NAMES                 = {"Telnet Violations",
                                                           "HTTP Violations",
                                                           "API Violations",
                                                           "RSNMP Violations",
                                                           "WSNMP Violations",
                                                           "SES Violations",
                                                           "MS Violations",
                                                           "Serial Violations",
                                                           "FrontPanel Violations",
                                                           "SCC Violations",
                                                           "DCC Violations",
                                                           "Login Violations",
                                                           "Invalid Timestamps",
                                                           "Invalid Signatures",
                                                           "Invalid Certificates",
                                                           "SLAP Failures",
                                                           "SLAP Bad Packets",
                                                           "TS Out of Sync",
                                                           "No-FCS",
                                                           "Incompatible Security DB",
                                                           "Illegal Commands"};

    /**
     * SAM area codes 0 to 3 for AGENT_SAM (11). The display names are short forms: SAM_AVG_OCC
     * shows as 'AvgDur' and SAM_FREQ_OCC as 'Freq'.
     */
    public final int    SAM_DOWN_TIME                   = 0;
    public final int    SAM_UP_TIME                     = 1;
    public final int    SAM_AVG_OCC                     = 2;
    public final int    SAM_FREQ_OCC                    = 3;
    public final int    MAX_SAMAREA                     = 3;
    /**
     * Indexed by SAM_*: four entries from 0 to MAX_SAMAREA (3).
     */
    public final String[] SAMAREA_NAMES                 = {"DownTime","UpTime","AvgDur","Freq"};

    /**
     * A single resource area for AGENT_RES (12); as with the ALPA and filter classes, its code and
     * its bound are both 0.
     */
    public final int    RES_FLASH                       = 0;
    public final int    MAX_RESAREA                     = 0;
    public final String[] RESAREA_NAMES                 = {"Flash"};

    /**
     * Class codes 0 to 13 index AGENT_NAMES and the two class tables below. A class code picks a
     * row, and an area code then indexes that row: AGENT_PORT (2) with PORT_CRCS (5) gives
     * 'Invalid CRCs'.
     */
    public final int    AGENT_ENV                       = 0;
    public final int    AGENT_GBIC                      = 1;
    public final int    AGENT_PORT                      = 2;
    public final int    AGENT_FABRIC                    = 3;
    public final int    AGENT_EPORT                     = 4;
    public final int    AGENT_FCUPORT                   = 5;
    public final int    AGENT_FOPPORT                   = 6;
    public final int    AGENT_ALPA                      = 7;
    public final int    AGENT_EE                        = 8;
    public final int    AGENT_FLT                       = 9;
    public final int    AGENT_SEC                       = 10;
    public final int    AGENT_SAM                       = 11;
    public final int    AGENT_RES                       = 12;
    public final int    AGENT_FRU                       = 13;
    /**
     * MAX_AGENT equals AGENT_FRU (13), and AGENT_NAMES, CLASSAREAS and CLASSAREAMAX each have
     * fourteen entries, so a loop from 0 to MAX_AGENT inclusive stays inside all three. For every
     * class i, CLASSAREAS[i] has CLASSAREAMAX[i] + 1 entries; any edit to a row must keep that
     * true.
     */
    public final int    MAX_AGENT                       = 13;
    /**
     * Indexed by AGENT_*, fourteen classes from 0 to MAX_AGENT (13); AGENT_GBIC is shown as "SFP".
     */
    public final String[] AGENT_NAMES                   = {"Environment","SFP","Port","Fabric","E-Port","F/FL Copper Port","F/FL Optical Port","AL-PA","End-to-End","Filter-Based","Security","SAM","Resource","FRU"};
    /**
     * Row i holds the area names for the class whose AGENT_* value is i, so the rows must stay in
     * AGENT_NAMES order. AGENT_EPORT (4) takes the VE_ list, while the F/FL copper and optical
     * ports reuse PORTAREA_NAMES. A new class needs a row here and an entry at the same position
     * in CLASSAREAMAX.
     */
    public final String[][] CLASSAREAS                  = {ENVAREA_NAMES,GBICAREA_NAMES,PORTAREA_NAMES,FABRICAREA_NAMES,VE_PORTAREA_NAMES,PORTAREA_NAMES,PORTAREA_NAMES,ALPAAREA_NAMES,EEAREA_NAMES,FILTERAREA_NAMES,SECAREA_NAMES,SAMAREA_NAMES,RESAREA_NAMES,FRUAREA_NAMES};
    /**
     * Parallel to CLASSAREAS: entry i is the highest area index of class i, inclusive. For
     * example, CLASSAREAMAX[AGENT_ENV] is 2, covering the three environment areas 0 to 2.
     */
    public final int[]  CLASSAREAMAX                    = {MAX_ENVAREA,MAX_GBICAREA,MAX_PORTAREA,MAX_FABRICAREA,VE_MAX_PORTAREA,MAX_PORTAREA,MAX_PORTAREA,MAX_ALPAAREA,MAX_EEAREA,MAX_FILTERAREA,MAX_SECAREA,MAX_SAMAREA,MAX_RESAREA,MAX_FRUAREA};

    /**
     * MAX_IPADDR_LEN and MAX_UNIT_LEN are character lengths, 15 and 10, not highest indices. The
     * inclusive-index rule for MAX_ values in this interface does not apply to them.
     */
    public final int    MAX_IPADDR_LEN                  = 15;
    public final int    MAX_UNIT_LEN                    = 10;

    /**
     * Two element type codes, 0 and 1, with no display array or MAX_ bound of their own.
     */
    public final int    ELEMENT_TYPE_PORT               = 0;
    public final int    ELEMENT_TYPE_OTHER              = 1;

    /**
     * Key names 'argc' and 'argv'. A key typed out by hand elsewhere must match this text exactly,
     * case included, because equals() on strings is case-sensitive.
     */
    public final String ARGC                            = "argc";
    public final String ARGV                            = "argv";

    public final String ERRORMSG                        = "ErrorMessage";
    public final String ERRORCODE                       = "ErrorCode";

    /**
     * For these keys the stored text differs from the field name: _BLOCK holds 'BLOCK_ID' and _CFG
     * holds 'CONFIG'. The value is what a lookup matches, not the underscore name.
     */
    public final String UPDATEFLASH                     = "updateFlash";
    public final String _BLOCK                          = "BLOCK_ID";
    public final String _ISVALID                        = "isValid";
    public final String _CFG                            = "CONFIG";
    public final String _TYPE                           = "type";
    public final String _NAME                           = "name";
    /**
     * A String, not an int, so a match needs equals() against "1" rather than ==.
     */
    public final String VALID_VALUE                     = "1";

    /**
     * -1 lies outside every array here, since all indices start at 0.
     */
    public final int    INVALID_INDEX                   = -1;
    /**
     * Attribute names. ATTR_ALARM_AREALIST and ATTR_THRESH_AREALIST hold different text, so the
     * two area lists are stored under separate keys.
     */
    public final String ATTR_DOCFACTORY                 = "DocFactory";
    public final String ATTR_ALARM_AREALIST             = "AlarmAreaList";
    public final String ATTR_THRESH_AREALIST            = "ThreshmAreaList";
    /**
     * Prefix text ending in a colon and a space, so appending a value gives, for example, 'Invalid
     * Setting: 42'.
     */
    public final String INVALID_SETTING                 = "Invalid Setting: ";

    public final String POLLING_INTERVAL                = "Polling Interval";
    public final String VERSION                         = "Version";

    /**
     * A single shared instance, 150 wide by 20 high. Dimension is mutable, so changing its width
     * or height changes it for every user. The arrays in this interface are likewise final
     * references whose elements can still be replaced.
     */
    public final Dimension DEFAULT_COMBO_SIZE           = new Dimension(150, 20);
}
