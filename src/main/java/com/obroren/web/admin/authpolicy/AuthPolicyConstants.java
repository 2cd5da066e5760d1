/*
 * Holds the fixed English text for an authentication policy admin screen: button and dialog
 * labels, field names, tooltips, validation errors, confirmation prompts and activation warnings.
 * Every member is a public static final String, and many are built by joining others, so one edit
 * to a base label carries into the texts built from it. Values made only from literals and other
 * constants are compile-time constants, which Java copies into each class that reads them, so
 * those classes must be recompiled when such a value changes. The two values built with substring
 * are not constant expressions and are set when this class is initialized.
 */
package com.obroren.web.admin.authpolicy;

public final class AuthPolicyConstants {
    public final static String ADD = "Add";

    /**
     * The three trailing dots here are cut off again by EDIT_KEY_BTN_TOOLTIP, so changing how this
     * label ends also changes that tooltip.
     */
    public final static String EDIT_DIALOG = "Edit...";
    public final static String ADD_DIALOG = "Add...";
    public final static String BROWSE_SWITCH = "Browse...";
    public final static String DELETE = "Delete";
    public final static String DELETEALL = "Delete All";

    public final static String DISTRIBUTE_DIALOG = "Distribute Policy ...";
    public final static String ACCEPT_DISTRIBUTION = "Accept Distribution";
    public final static String REJECT_DISTRIBUTION = "Reject Distribution";
    public final static String DISTRIBUTE_BTN_TOOLTIP = "Distribute Authentication Policy";
    public final static String REJECT_DISTRIBUTION_CONFIRM = "Do you want to set Distribution to Local";
    public final static String REJECT = "Reject";
    public final static String ACCEPT = "Accept";

    /*********Fields for Auth policy*****/
    public final static String AUTH_PROTOCOL = "Authentication Type";
    public final static String ALL = "All";
    public final static String FCAP = "FCAP";
    public final static String DHCHAP = "DHCHAP";
    /**
     * Evaluates to "FCAP, DHCHAP", with a comma and a space between the items.
     */
    public final static String PROTOCOL_ALL = FCAP + ", " + DHCHAP;
    public final static String DHGROUP_TYPE = "DH-Group Type";
    /**
     * The group numbers are joined by bare commas with no spaces, unlike PROTOCOL_ALL and H_ALL,
     * so any code that splits or compares these "all" lists has to handle both separators.
     */
    public final static String DHGROUP_ALL = "0,1,2,3,4";
    public final static String SWITCH_AUTH_MODE = "Switch Authentication Policy Mode";
    public final static String DEVICE_AUTH_MODE = "Device Authentication Policy Mode";
    public final static String PASSIVE = "Passive";
    public final static String ACTIVE = "Active";
    public final static String OFF = "Off";
    public final static String ON = "On";
    public final static String SHA1 = "SHA1";
    public final static String MD5 = "MD5";
    /**
     * Gives "SHA1, MD5", in the same comma-and-space form as PROTOCOL_ALL.
     */
    public final static String H_ALL = SHA1 + ", " + MD5;
    public final static String HASH_TYPE = "Hash Type";
    public final static String SWITCH_WWN = "Switch WWN";
    public final static String SWITCH_NAME = "Switch Name";
    public final static String DOMAINID = "Domain ID";
    /**
     * Evaluates to "Switch WWN / Name / Domain ID" and feeds SWITCH_ID_FLD_TOOLTIP.
     * INVALID_SWITCH_ID and KEY_ALREADY_EXISTS_ERRMSG spell out the field order as literal text,
     * so renaming any part here does not change them.
     */
    public final static String SW_NAME_WWN_DOMAIN = SWITCH_WWN + " / Name / " + DOMAINID;
    public final static String PEER_SECRET = "Peer Secret";
    public final static String CONF_PEER_SECRET = "Confirm Peer Secret";
    public final static String LOCAL_SECRET = "Local Secret";
    public final static String CONF_LOCAL_SECRET = "Confirm Local Secret";
    public final static String ERROR = "Error";
    public final static String WARNING = "Warning";

    //******* Error Msgs ***********//
    public static final String PEER_SECRET_ERROR_MSG = "Peer Secret confirmation failed.\nPeer Secrets do not match.";
    public static final String LOCAL_SECRET_ERROR_MSG = "Local Secret confirmation failed.\nLocal Secrets do not match.";
    public final static String PEER_LOCAL_SECRET_MATCH_MSG = "Keeping same peer and local secrets can compromise the security of your network.";
    /**
     * The limits of 8 and 40 characters are plain text in this message and in the four secret
     * field tooltips, and nothing links them, so changing the allowed length means editing all
     * five strings.
     */
    public final static String SECRET_LENGTH_ERRMSG = "Secret keys must be a minimum of 8 characters and maximum of 40 characters.";
    public final static String SWITCH_ID_MISSING_MSG = "Switch WWN/Name/Domain ID field can't be left blank";
    /**
     * Each blank-field message starts with the field's own label constant, so the error names the
     * field exactly as its label reads.
     */
    public final static String PEER_MISSING_MSG = PEER_SECRET + " field can't be left blank";
    public final static String CONFPEER_MISSING_MSG = CONF_PEER_SECRET + " field can't be left blank";
    public final static String LOCAL_MISSING_MSG = LOCAL_SECRET + " field can't be left blank";
    public final static String CONFLOCAL_MISSING_MSG = CONF_LOCAL_SECRET + " field can't be left blank";
    public final static String KEY_DELETE_FAIL_ERRMSG = "Failed to delete Secret key(s)";
    public final static String KEY_DELETEALL_FAIL_ERRMSG = "Failed to delete all Secret keys";
    public final static String KEY_ALREADY_EXISTS_ERRMSG = "The added Switch WWN / DomainID / Name already exists.";
    public final static String NO_KEYS_TO_SAVE_ERRMSG = "No keys are added to save to switch";
    public final static String INVALID_SWITCH_ID = "Invalid Switch WWN / DomainID / Name.";
    public final static String SELECT_ONE_WWN = "Please select a switch from the list";
    public final static String SELECT_ONE_SWITCH = "Please select at least one switch from the list";

    //**** Tooltip **********
    public final static String AUTH_TYPE_TOOLTIP = "Configure " + AUTH_PROTOCOL;
    public final static String GROUP_TYPE_TOOLTIP = "Configure " + DHGROUP_TYPE;
    public final static String SWITCH_MODE_TOOLTIP = "Configure Switch Authentication Policy";
    public final static String DEVICE_MODE_TOOLTIP = "Configure Device Authentication Policy";
    public final static String HASH_MODE_TOOLTIP = "Configure Hash Authentication Policy";
    public final static String BROWSE_BTN_TOOLTIP = "Browse all switches in Fabric";
    public final static String SWITCH_ID_FLD_TOOLTIP = "Enter " + SW_NAME_WWN_DOMAIN;
    public final static String PEERSECRET_FLD_TOOLTIP = "Enter " + PEER_SECRET + ". Minimum 8 characters and Maximum 40 Characters";
    public final static String LOCALSECRET_FLD_TOOLTIP = "Enter " + LOCAL_SECRET + ". Minimum 8 characters and Maximum 40 Characters";
    public final static String CONF_PEERSECRET_FLD_TOOLTIP = "Confirm " + PEER_SECRET + ". Minimum 8 characters and Maximum 40 Characters";
    public final static String CONF_LOCALSECRET_FLD_TOOLTIP = "Confirm " + LOCAL_SECRET + ". Minimum 8 characters and Maximum 40 Characters";
    public final static String DIALOG_ADD_BTN_TOOLTIP = "Add key to the table";
    public final static String DIALOG_DELETE_BTN_TOOLTIP = "Delete key from the table";

    //******* Confirmation ***********
    public final static String CHANGE = "Change";
    public final static String CHANGED = "Changed";
    public final static String FROM = "From";
    public final static String TO = "To";
    public final static String CONFIRM = "Confirmation";

    public final static String AUTH_TAB_NAME = "Authentication";
    public final static String AUTH_TAB_TOOLTIP = "Configure Authentication Policy settings and Shared Secret keys settings";
    public final static String AUTHPOLICY_SUBTAB_NAME = "Authentication Policy";
    public final static String SECRETKEY_SUBTAB_NAME = "Shared Secret Keys";
    public final static String AUTHPOLICY_SUBTAB_TITLE = "Authentication Policy Settings";
    public final static String AUTHPOLICY_SUBTAB_TOOLTIP = "View and Configure Authentication Policy Settings";
    public final static String SECRETKEY_SUBTAB_TOOLTIP = "View and Configure Shared Secret Key Pairs";
    public final static String NO_CHANGES_SENT = "No changes sent to Switch.";
    public final static String CHANGES_SAVED = "Changes saved to switch.";
    /**
     * Ends with a colon and a newline, so any text put after it starts on the next line.
     */
    public final static String SAVE_CHANGES_CONFIRM = "You are about to make the following change(s):\n";
    public final static String AUTH_POLICY_CONFIG = "Configure " + AUTHPOLICY_SUBTAB_NAME;
    public final static String AUTH_POLICY_SETTING = AUTHPOLICY_SUBTAB_NAME + " Settings";
    public final static String LOADING_FABRIC_INFO = "Loading Fabric Information...";
    public final static String DISTRIBUTE_DIALOG_TITLE = "Distribute " + AUTHPOLICY_SUBTAB_NAME;
    public final static String ADD_KEY_DIALOG_TITLE = "Add " + SECRETKEY_SUBTAB_NAME;
    /**
     * The substring drops the last character of "Shared Secret Keys", which gives "Edit Shared
     * Secret Key". If the sub-tab name no longer ends in a plural "s", a different letter is cut
     * instead. If it were empty, substring(0, -1) would throw while the class is being
     * initialized.
     */
    public final static String EDIT_KEY_DIALOG_TITLE = "Edit " + SECRETKEY_SUBTAB_NAME.substring(0, SECRETKEY_SUBTAB_NAME.length() - 1);
    public final static String BROWSE_DIALOG_TITLE = "Browse " + "Switches in Fabric";
    /**
     * The HTML tags are part of the stored value, unlike the other labels, so anything that shows
     * this text as plain text shows the tags as well.
     */
    public final static String DISTRIBUTE_TOALL_CHKBOX_TITLE = "<HTML>Distribute to all Authentication policy supported switches in Fabric</HTML>";
    public final static String DISTRIBUTE_TOALL_CHKBOX_TOOTIP = "Select to distribute to all Authentication policy supported switches in Fabric";
    public final static String SWITCH_FOR_SELECT = "Switches for Selection";
    public final static String KEY_DELETE_CONFIRM = "Are you sure that you want to delete the selected secret key(s)?";
    public final static String KEY_DELETEALL_CONFIRM = "Are you sure that you want to delete all the secret keys?";

    public final static String ADD_KEY_BTN_TOOLTIP = ADD + " key pairs";
    /**
     * EDIT_DIALOG is 7 characters long, so substring(0, 4) keeps "Edit", and the result is "Edit
     * key pair". This is singular, while the add and delete tooltips say "key pairs".
     */
    public final static String EDIT_KEY_BTN_TOOLTIP = EDIT_DIALOG.substring(0, EDIT_DIALOG.length() - 3) + " key pair";
    public final static String DELETE_KEY_BTN_TOOLTIP = DELETE + " key pairs";
    /**
     * Evaluates to "Delete All key pairs", keeping the capital A from DELETEALL.
     */
    public final static String DELETEALL_KEY_BTN_TOOLTIP = DELETEALL + " key pairs";

    //******* Additional constants
    public final static String DEVICE_MODE_WARNING = WARNING + ": Activating the authentication policy requires DH-CHAP secrets on both switch and device.\nOtherwise, the F-port will be disabled during next F-port bring-up.\n";
    /**
     * Built the same way as DEVICE_MODE_WARNING. The line break inside the message is written into
     * the text, so it does not depend on where the text is shown.
     */
    public final static String SWITCH_MODE_WARNING = WARNING + ": Activating the authentication policy requires either DH-CHAP secrets or PKI certificates\ndepending on the protocol selected. Otherwise, ISLs will be segmented during next E-port bring-up.\n";
}
