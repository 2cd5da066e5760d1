package com.obroren.web.iscsi.common;

/**
 * Messages shared by the iSCSI port views and the setup wizard.
 */
public class ISCSIConstants {

    /**
     * Shown before an MTU size above 1500 is applied.
     */
    public static final String mtuWarningMsg = "An MTU size above 1500 needs jumbo frames on every device in the path.";

    /**
     * The warning shown before an IP interface or route of an iSCSI port is edited: the change
     * disturbs the iSCSI sessions through the port.
     */
    public static String getWarningMessage(String objectName) {
        return "Changing an " + objectName + " of an iSCSI port may disrupt the iSCSI sessions through the port.";
    }
}
