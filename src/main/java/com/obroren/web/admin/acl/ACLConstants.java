/*
 * String constants shared by the access-control screens: menu and button labels, tooltips, a
 * shortcut letter, table header texts, yes/no display values, three level names, and the labels of
 * the "Switches" and "Devices" collection nodes in policy trees.
 */
package com.obroren.web.admin.acl;

public class ACLConstants {
	public static final String ACCEPT_DISTRIBUTION =					"Accept Distribution";
	public static final String ACCEPT_DISTRIBUTION_TOOLTIP=		"Accept Distribution";
	public static final String DISTRIBUTION_SHORTCUT=						"D";
	public static final String TRUE =													"true";
	public static final String ACCEPTS_DISTRIBUTION =					"Accepts Distribution";

	public static final String REJECT_DISTRIBUTION =					"Reject Distribution";
	public static final String REJECT_DISTRIBUTION_TOOLTIP=		"Reject Distribution";
	
	public static final String ACLSCC_HEADER_TEXT= 					"Switch Connection Control Policy";
	public static final String ACLDCC_HEADER_TEXT= 					"Device Connection Control Policies";
	public static final String ACL_ACCEPT_DISTRIBUTIONS=			"Accept Distributions";
	public static final String ACL_POLICY_SCOPE=							"Policy Scope";
	public static final String ACL_ACCEPT_DISTRIBUTION_YES=		"Yes";
	public static final String ACL_ACCEPT_DISTRIBUTION_N0=			"No";
	
	public static final String ABSENT=													"Absent";
	public static final String TOLERANT=												"Tolerant";
	public static final String STRICT=													"Strict";
	
	
	public static final String DISTRIBUTE=									"Distribute Policy ...";
	public static final String DISTRIBUTE_TOOLTIP=					"Distribute FCS Policy ";
	public static final String MOVEFCS=											"Move FCS Switch...";
	/**
	 * The tree code reads these two labels back: ACLTreeGenerator.getPolicy matches collection
	 * nodes by exact equals, and DCCDualTreeSelectionListener matches SWITCH_NODE exactly and
	 * DEVICES_NODE by prefix. Changing either text changes which nodes those checks recognise.
	 */
	public static final String SWITCH_NODE =								"Switches";
	public static final String DEVICES_NODE =								"Devices";

}
