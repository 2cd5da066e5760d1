/*
 * Holds GIF resource file names as String constants in an interface, so any class can name an
 * image without hard-coding its file. Each value is a bare file name with no directory, so the
 * code that loads it decides where it is looked up.
 */
package com.obroren.web.switchexplorer.key;

/**
 *
 * This class is a list of resource names used by the various chassis view
 * components.
 */
public interface ImageNames {

    /**
     * Interface fields are implicitly public static final, so these modifiers change nothing. Each
     * value is a compile-time constant copied into the classes that use it, so changing one means
     * recompiling those classes too.
     */
    public static final String OB_FABRIC_16 = "ob_fabric_16.gif";

    public static final String OB_SWITCH_16 = "ob_switch_16.gif";

    public static final String OB_UNLOCKED_08 = "ob_unlocked_08.gif";
    
    public static final String OB_FABRICSEGMENT_16 = "ob_fabricsegment_16.gif";

    public static final String TOOL_EVENTS_16 = "tool_events_16.gif";

    public static final String TOOL_LOCK_16 = "tool_lock_16.gif";

    public static final String TOOL_NAMESERVER_16 = "tool_nameserver_16.gif";

    public static final String TOOL_TOPOLOGY_16 = "tool_topology_16.gif";

    public static final String TOOL_UPDATE_16 = "tool_update_16.gif";

    /**
     * Differs from the entry above only in its trailing number, so the two name distinct files and
     * both must exist.
     */
    public static final String TOOL_UPDATE_26 = "tool_update_26.gif";

    public static final String TOOL_ZONES_16 = "tool_zones_16.gif";
    public static final String ICON_SWITCH_UNKNOWN_16 = "ob_unkwnswitch_16.gif";
    public static final String ICON_SWITCH_SILKWORM_EXPRESS_16 = "ob_express_16.gif";
    public static final String ICON_SWITCH_SILKWORM = "ob_silkworm_16.gif";
    public static final String ICON_SWITCH_COCOON_SR = "ob_cocoonsr_16.gif";
    public static final String ICON_SWITCH_COCOON_JR = "ob_cocoonjr_16.gif";
    public static final String ICON_SWITCH_ECLIPSE = "ob_eclipse_16.gif";
    public static final String ICON_SWITCH_MIDAS = "ob_midas_16.gif";
    /**
     * Uses the same file as the cocoon sr entry, so both constants give the same image. Since this
     * repeats the literal, editing one value leaves the other unchanged.
     */
    public static final String ICON_SWITCH_EINSTEIN ="ob_cocoonsr_16.gif";
    public static final String ICON_SWITCH_GULFSTREAM ="ob_spider_16.gif";
    public static final String ICON_SWITCH_REDHEAD = "ob_redhead_16.gif";
    public static final String ICON_SWITCH_CYLON   = "ob_cylon_16.gif";
    public static final String ICON_SWITCH_MOJO    = "ob_mojo_16.gif"; 
    /**
     * Defined from the mojo constant rather than a literal, so it always follows that value when
     * it changes.
     */
    public static final String ICON_SWITCH_CENTURION    = ICON_SWITCH_MOJO; 
    public static final String ICON_SWITCH_ULYSSES = "ob_ulyssesleft_16.gif";
    public static final String ICON_SWITCH_TERMINATOR = "ob_terminator_16.gif";
    public static final String ICON_SWITCH_BLADERUNNER = "ob_bladerunner_16.gif";    
    public static final String ICON_SWITCH_METEOR = "ob_meteor_16.gif";
    public static final String ICON_SWITCH_MARS = "ob_mars_16.gif";
    public static final String ICON_SWITCH_DAZZLER = "ob_dazzler_16.gif";
    public static final String ICON_SWITCH_PULSAR = "ob_pulsar_16.gif";
    public static final String ICON_SWITCH_PULSAR2 = "ob_pulsar2_16.gif";
    public static final String ICON_SWITCH_DAZZLER_JR = "ob_dazzlerjr_16.gif";
    public static final String ICON_SWITCH_BLAZER = "ob_blazer_16.gif";
    public static final String ICON_SWITCH_GLACIER = "ob_glacier_16.gif";
    public static final String ICON_SWITCH_HAMPTON = "ob_hampton_16.gif";
    public static final String ICON_SWITCH_ICECUBE = "ob_icecube_16.gif";
    public static final String ICON_SWITCH_SPRINT = "ob_sprint_16.gif";
    public static final String ICON_SWITCH_SABRE = "ob_sabre_16.gif";
    public static final String ICON_SWITCH_STEALTH = "ob_stealth_16.gif";
    public static final String ICON_SWITCH_SATURN = "ob_saturn_16.gif";
    public static final String ICON_SWITCH_SATURN_LEFT = "ob_saturnleft_16.gif";
    public static final String ICON_SWITCH_SATURN_RIGHT = "ob_saturnright_16.gif";
    /**
     * Same file as the first blazer entry. Unlike the centurion entry, this repeats the literal,
     * so the two can drift apart if only one is edited.
     */
    public static final String ICON_SWITCH_BLAZER2 ="ob_blazer_16.gif";
    public static final String ICON_SWITCH_VIKING ="ob_viking_16.gif";    
    public static final String ICON_SWITCH_BRADLEY = "ob_bradley_16.gif";
    public static final String ICON_SWITCH_GLACIER2 = "ob_glacier2_16.gif";

    public static final String ICON_SWITCH_DRAGON ="ob_dragon_16.gif";
   
    public static final String ICON_SWITCH_NEPTUNE = "ob_neptune_16.gif";
  
    /**
     * This name and the next four lack the _16 part that most names here carry, so their files
     * must exist under exactly these spellings.
     */
    public static final String ICON_SWITCH_LITTLE_BEAR="ob_littlebear.gif";
    
    public static final String ICON_SWITCH_TOMAHAWK="ob_tomahawk.gif";
    
    public static final String ICON_SWITCH_SPIRIT="ob_spirit.gif";
    
    public static final String ICON_SWITCH_THOR="ob_thor.gif";
    
    public static final String ICON_SWITCH_PLUTO="ob_pluto.gif";
    public static final String ICON_SWITCH_SUPERHAWK = "ob_superhawk_16.gif";
    public static final String ICON_SWITCH_BLAZER3 = "ob_blazer3_16.gif";
    public static final String ICON_SWITCH_BULOVA  = "ob_bulova_16.gif";
    public static final String ICON_SWITCH_SUPERHAWK2 = "ob_superhawk2_16.gif";
    public static final String ICON_SWITCH_MACE="ob_mace_16.gif";
}
