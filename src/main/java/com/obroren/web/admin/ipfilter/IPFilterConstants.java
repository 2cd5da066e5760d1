/*
 * String constants shared by the IP filter admin screens: button captions with their tooltips,
 * lowercase protocol names and service names collected in the Services array. The caption strings
 * are both the visible button labels and the keys IPFilterMainPanel later passes to
 * setButtonEnabled, so editing one changes both the text and the lookup. Entries that open a
 * further dialog carry a trailing "..." in their caption.
 */
package com.obroren.web.admin.ipfilter;

public class IPFilterConstants {
	/**
	 * IPFilterMainPanel passes each caption to addActionButton and later to setButtonEnabled, so
	 * the caption value is what identifies the button.
	 */
	public static final String CREATE_POLICY = "Create Policy ...";
	public static final String CREATE_POLICY_TIP = "Create a new Policy";

	public static final String MODIFY_POLICY = "Edit Policy ...";
	public static final String SHOW_POLICY = "Show Policy ...";
	public static final String MODIFY_POLICY_TIP = "Edit an existing Policy";

	public static final String DELETE_POLICY = "Delete Policy";
	public static final String DELETE_POLICY_TIP = "Delete an existing Policy";
	public static final String SHOW_POLICY_TIP = "Show an existing Policy...";

	public static final String CLONE_POLICY = "Clone Policy ...";
	public static final String CLONE_POLICY_TIP = "Clone an existing Policy";

	public static final String ACTIVATE_POLICY = "Activate Policy";
	public static final String ACTIVATE_POLICY_TIP = "Activate a Policy";

	public static final String DISTRIBUTE_POLICY = "Distribute Policy ...";
	public static final String DISTRIBUTE_POLICY_TIP = "Distribute IP Filter Policy";

	public static final String ADD_RULE = "Add Rule ...";
	public static final String ADD_RULE_TIP = "Add a new Rule";

	public static final String DELETE_RULE = "Delete Rule...";
	public static final String DELETE_RULE_TIP = "Delete an existing Rule";

	public static final String COPY_RULE = "Copy To New Rule";
	public static final String COPY_RULE_TIP = "Copy an existing Rule";

	/**
	 * Protocol identifiers are lowercase, unlike the uppercase service names below.
	 */
	public static final String UDP = "udp";
	public static final String TCP = "tcp";
	public static final String EMTPY_PROTOCOL = "";

	// list of services
	public static final String WWW = "WWW";
	public static final String SSH = "SSH";
	public static final String TELNET = "TELNET";
	public static final String SUNRPC = "SUNRPC";
	public static final String SNMP = "SNMP";
	/**
	 * The value is "RPCD", not the field name, and SECURERPC likewise holds "SECURERPCD";
	 * comparisons must use the values.
	 */
	public static final String RPC = "RPCD";
	public static final String SECURERPC = "SECURERPCD";
	public static final String HTTPS = "HTTPS";
	public static final String EMPTY = "";

  /**
   * Holds eight service names in fixed order, from WWW through HTTPS; EMPTY is not among them.
   */
  public static final String[] Services = new String[] {
                                                         WWW,
                                                         SSH,
                                                         TELNET,
                                                         SUNRPC,
                                                         SNMP,
                                                         RPC,
                                                         SECURERPC,
                                                         HTTPS
  };
}
