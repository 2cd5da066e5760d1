package com.obroren.web.haadmin;

import java.awt.Color;

/** 
 * The interface for constants defined in the HaAdmin applet.
 */
public interface HaAdminConstantsIf {

	/** 
	 * Represents the active string
	 */
	public final static String ROLE_ACTIVE = "Active";

	/** 
	 * Represents the standby string
	 */
	public final static String ROLE_STANDBY = "Standby";

	/** 
	 * Represents the non-disruptive int
	 */
	public final static int NON_DISRUPTIVE = 1;

	/** 
	 * Represents the disruptive int
	 */
	public final static int DISRUPTIVE = 2;						        

	/**
	 * Used alongside NON_DISRUPTIVE (1) and DISRUPTIVE (2) as a failover-readiness code.
	 */
	public final static int NON_REDUNDANT = 3;						        

	public final static String NON_REDUNDANT_TEXT = "Non-Redundant";	

	/** 
	 * Represents the disruptive string
	 */
	public final static String DISRUPTIVE_TEXT		= "Disruptive Failover Ready";

	/** 
	 * Represents the non-disruptive string
	 */
	public final static String NON_DISRUPTIVE_TEXT	= "Non-Disruptive Failover Ready";

	/** 
	 * Represents the health string
	 */
	public final static String HEALTH_TEXT	= "Healthy";

	/** 
	 * Represents the down string
	 */
	public final static String DOWN_TEXT = "Down";

	/**
	 * Key for the switch type
	 */
	public final static String SWITCHTYPE = "switchType";

	public final static String HA_SVC_IMAGE_FILE	= new String("images/tool_HA_service_16.gif");
	public final static String HA_SVC_IMAGE_STR = new String("tool_HA_service_16");

	/**
	 * Color used to indicate fully operational status. 
	 */
	public final static Color COLOR_STATUS_GREEN   = new Color(102, 153, 102);

	/**
	 * Color used to indicate operational status that is not fully operational.
	 */
	public final static Color COLOR_STATUS_YELLOW  = new Color(255, 204, 102);

	/**
	 * Color used to indicate an error or a non-operational status.
	 */
	public final static Color COLOR_STATUS_RED     = new Color(255, 102, 102);

	public final static Color COLOR_STATUS_GRAY    = new Color(204, 204, 204);

}
