/*
 * Shared text, labels, keys and option lists for the firmware download dialogs, kept as interface
 * constants so that every class using them reads the same strings. Fields declared in an interface
 * are implicitly public, static and final, so any implementing class can use these names
 * unqualified.
 */
package com.obroren.web.admin;

public interface FWDLConstants {

    //Firmware option constants
    final static String DISPLAY_NAME = "Firmware Download";
    final static String TOOL_TIP_NAME = "Firmware download";
    final static String FWDL_DEFAULT_IMAGE = "images/fwdl_icon.gif";
    final static String FWDL_ANIMATED_IMAGE = "images/fwdl_animated_icon.gif";
    /**
     * Warning for a download on a switch with two CPs. The line breaks are built into the text, so
     * each line of the warning is fixed here.
     */
    final static String FWDLMSG1 =
            "Firmware Download for dual CPs may take a while ...\n" +
            "This operation will cause the active CP to reset, " + "\n" +
            "and when this happens, your Web Tools session will lose " + "\n" +
            "connection to the switch and become invalid. Please do not" + "\n" +
            "power cycle the switch, or attempt to reuse or refresh your" + "\n" +
            "previous session. After closing all current browser windows," + "\n" +
            "you may log in again to monitor firmware download status.\n";
    /**
     * Warning for a download that reboots the system, cutting off attached devices and the network
     * connection while it runs.
     */
    final static String FWDLMSG2 =
            "Firmware download may take a while ...\n" +
            "This operation will cause the system reboot during the" + "\n" +
            "process.  This will cause disruption to attached devices" + "\n" +
            "and temporary loss of Network Connection to the system." + "\n" +
            "All other operations will be disabled during the download." + "\n" +
            "Please do not power cycle the switch. \n";
    /**
     * FWDLMSG3 to FWDLMSG5 cover application, SAS and DMM firmware, and each names what it
     * disrupts; none of them warns of a reboot.
     */
    final static String FWDLMSG3 =
            "This operation will upgrade the specified application firmware" + "\n" +
            "on the specified slot or slots. This operation will temporarily " + "\n" +
            "disrupt that application when it activates the new firmware." + "\n";
    final static String FWDLMSG4 =
            "This operation will download SAS firmware  on the switch." + "\n" +
            "It will disrupt the virtualization applications on the switch.\n";
    final static String FWDLMSG5 =
            "This operation will download DMM firmware  on the switch." + "\n" +
            "It will disrupt the virtualization applications on the switch.\n";

    /**
     * The step texts are wrapped in html and body tags so that a component which renders HTML
     * shows them in bold. The red asterisk in STEP2_DESC marks the host details as required, and
     * the password is excused for the user "anonymous".
     */
    final static String STEP1_DESC =
            "<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>";
    final static String STEP2_DESC =
            "<html><body><b>Provide Host Details <font color=\"red\">*</font>," +
            " Transfer Protocol and Path for Firmware Download</b>" +
            "<br><font color=\"red\">*Password is optional, if user name is \"anonymous\"" +
            "</font></b><br></body></html>";
    final static String STEP1 = "<html><body><b>Step 1:</b></body></html>";
    final static String STEP2 =
            "<html><body><b>Step 2:</b><br><br></body></html>";

    final static String INFO = "Info";
    final static String INFORMATION = "Information";

    final static String FWDL_STATUS_LBL =
            "<html><body><b>Firmware Download is in progress</b></body></html>";
    final static String FWDL_PROGRESS_MESSAGE =
            "Firmware Download is in progress.\nAll other operations are disabled.";

    /**
     * Display names for the transfer protocols; their lower-case keys ftp and scp are defined
     * separately below.
     */
    final static String[] protocols =
            {"File Transfer Protocol (FTP)",
             "Secure Copy Protocol (SCP)"};
    final static String SELECT_FIRMWARE_TYPE = "Select Firmware Type";

    /**
     * Lower-case firmware type values; fwTypes lists them in the order FOS, DMM, SAS, OTHER.
     */
    final static String FOS = "fos";
    final static String DMM = "dmm";
    final static String SAS = "sas";
    final static String OTHER = "other...";
    final static String ACTION_CMD_FWTYPE = "Select_Firmware_Type";
    final static int MAX_SLOTS_PER_CHASSIS = 12;

    final static String[] fwTypes = {FOS, DMM, SAS, OTHER};
    /**
     * Sources and protocols appear both capitalised and in lower case; USB at the end of the
     * interface has the same value as USB_IN_SMALL.
     */
    final static String FTP_IN_CAPS = "FTP";
    final static String FTP_IN_SMALL = "ftp";
    final static String SCP_IN_SMALL = "scp";
    final static String NETWORK_IN_CAPS = "Network";
    final static String NETWORK_IN_SMALL = "network";
    final static String USB_IN_CAPS = "USB";
    final static String USB_IN_SMALL = "usb";
    final static String PASSWORD_TXT = "Password";

    final static String COUNT = "Count";

    final static String FIRMWARE_DOWNLOAD = "Firmware Download";
    final static String FIRMWAREKEY_DOWNLOAD = "Firmware Key Download";
    final static String SLOT_NOT_SELECTED_ERR_MSG =
            "Select one or more slots for Application firmware download.";

    final static String DOWNLOAD_TXT = "Download";
    final static String FIRMWARE_TXT = "Firmware";
    final static String FIRMWARE_KEY_TXT = "Firmware Key";
    final static String SOURCEOFIMAGE_TXT = "Select Source of image";
    final static String SELECT_FIRMWARE_PATH_TXT = "Specify Firmware Path  ";
    /**
     * Its value follows the pattern of a key name, not of text shown to the user.
     */
    final static String FIRMWAREKEYPATH_FOR_USB =
            "FirmwareKeyPath_for_USB";
    final static String FIRMWARE_SELECTION_TOOLTIP_TXT =
            "Enter or Select Filename (absolute path) to firmware download";
    final static String USB_FIRMWARE_SELECTION_TOOLTIP_TXT =
            "Enter or Select Filename (absolute/relative path) to firmware download.";

    final static String DOWNLOAD_NEW_FIRMWARE = "Download New Firmware";
    /**
     * The USB variants of the step 2 text ask only for a path, with no host, user or protocol
     * details.
     */
    final static String STEP2_DESC_FOR_FIRMWAREDOWNLOAD_USB =
            "<html><body><b>Provide Path for Firmware Download</b><br><br></body></html>";

    final static String STEP2_DESC_FOR_FIRMWAREKEYDOWNLOAD_USB =
            "<html><body><b>Provide Path for Firmware key Download</b></body></html>";
    final static String SELECT_FIRMWAREKEY_PATH_TXT =
            "Specify Firmware Key Path  ";

    /**
     * Same layout and required-field note as STEP2_DESC, worded for a firmware key.
     */
    final static String STEP2_DESC_FOR_FIRMWAREKEY =
            "<html><body><b>Provide Host Details <font color=\"red\">*</font>," +
            " Transfer Protocol and Path for Firmware Key Download</b>" +
            "<br><font color=\"red\">*Password is optional, if user name is \"anonymous\"" +
            "</font></b><br></body></html>";
    final static String FIRMWAREKEY_SELECTION_TOOLTIP_TXT =
            "Enter or Select Filename (absolute path) to firmware Key download";
    final static String USB_FIRMWAREKEY_SELECTION_TOOLTIP_TXT =
            "Enter or Select Filename (absolute/relative path) to firmware download.";

    final static String FIRMWAREKEY = "firmwareKey";

    /**
     * Tooltip texts for the host, user, password and protocol fields; HOSTIP, USER_NAME and
     * PROTOCOL_TYPE below are the matching labels.
     */
    final static String HOSTIP_TXT_FIELD_TOOLTIP =
            "Enter Host IP Address or Server Name";
    final static String USER_TXT_FIELD_TOOLTIP =
            "Enter the User Name";
    final static String PASSWORD_FIELD_TOOLTIP =
            "Enter the Password";
    final static String PROTOCOL_FIELD_TOOLTIP =
            "Select Protocol";
    final static String HOSTIP = "Host Name or IP";
    final static String USER_NAME = "User Name";
    final static String PROTOCOL_TYPE = "Protocol Type";

    final static String RBAC_KEY = "SA_FWDL_Download_Field";
    final static String BALDES_TO_UPGRADE = "Blades to be upgraded";
    final static String SLOTS_TXT = "Slot(s) : ";
    /**
     * Ends in "on " with a trailing space, so the sentence is incomplete until another string is
     * joined to it.
     */
    final static String INFO_LINK_MESSAGE_1 = "The USB Port is on ";
    final static String INFO_LINK_MESSAGE_2 =
            "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n" +
            " USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";
    /**
     * Fragments for building summary text. FROM_HOST_TXT, FILE_PATH and SEMICOLON_TXT each end in
     * a space so that a value can follow directly, and SEMICOLON_TXT holds a colon and a space.
     */
    final static String FROM_HOST_TXT = "From Host: ";
    final static String NEW_LINE_FEEDER = "\n";
    final static String FILE_PATH = "File Path: ";
    final static String SEMICOLON_TXT = ": ";
    final static String COMA_TXT = ",";
    final static String EQUAL = "=";
    /**
     * The digits 1 and 0 as String values, not as numbers.
     */
    final static String ONE = "1";
    final static String ZERO = "0";
    final static String USB = "usb";
}
