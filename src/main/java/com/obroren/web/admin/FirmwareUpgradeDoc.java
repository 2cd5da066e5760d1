/*
 * Carries a firmware download request together with the switch facts shown beside it. These are
 * transfer details (host, user, password, file, source), options (skip checks, SA erase), and
 * state read from the switch (dual CP, HA, per-partition FOS and application versions, firmware
 * key text). The editable attribute view depends on fileSource: "network" exposes user, host,
 * password and path, "usb" only the path, and any other value nothing. FirmwareUpgradeClient fills
 * the state fields in getDoc and reads the request fields in buildPostString.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class FirmwareUpgradeDoc
        extends Doc
        implements ChangeLoggableIf {

    public final static int FIELD_USERNAME = 0;
    public final static int FIELD_HOSTIP = 1;
    public final static int FIELD_PASSWORD = 2;
    public final static int FIELD_FILENAME = 3;
    /**
     * Shares index 0 with FIELD_USERNAME; it applies only when the source is usb, where the path
     * is the sole attribute.
     */
    public final static int FIELD_FILENAME_FOR_USB = 0;

    private final static int MAX_FIELD = 3;
    /**
     * Labels for the network layout, ordered by the FIELD_ constants.
     */
    private final String [] fields = new String[] { "User Name",
            "Host Name or IP", "Password", "Firmware Path" };
    private final String [] filedsForUSB = new String [] { "Firmware Path" };
    
    private String userName;
    private String hostIP;
    private String password;
    private String fileName;
    private String fileSource;
    /**
     * Selects FirmwareUpgradeClient.putDoc's path: 1 and 3 post a file transfer and 2 sends the
     * FastbootSwitch keyword; getDoc resets it to 0.
     */
    private int actionType;
    private boolean softUpgrade;

    /**
     * Versions for the four partition slots that getFOSVersion and setFOSVersion address by index
     * 0 to 3.
     */
    private String primaryFOSVersion;
    private String secondaryFOSVersion;
    private String remotePrimaryFOSVersion;
    private String remoteSecondaryFOSVersion;

    private String primaryVersion = "";
    private String secondaryVersion = "";
    private boolean dualCP;

    // AP blade firmware download support
    private String firmwareType;
    private String protocol;
    private boolean apBladeSelected;
    private ArrayList<String> apBladeList;

    /**
     * Maps "<name> Primary Partition" and "<name> Secondary Partition" to versions; insertion
     * order keeps each name's pair together, in the order the switch listed the names.
     */
    private LinkedHashMap<String, String> fwMap = new LinkedHashMap<String, String>();
    private boolean skipVersionCheck = false;
    private boolean eraseSA = false;
    private String firmwarekeyContent;
    private boolean isHADownload = false; // Is HA download possible
    private boolean skipHADownloadCheck = false; // Should skip the Dual CP HA Download check
    private boolean isCfgSecure = false;

    public FirmwareUpgradeDoc() {
        // do nothing
    }

    public boolean isSkipVersionCheck() {
        return skipVersionCheck;
    }

    public void setSkipVersionCheck(boolean skipVersionCheck) {
        this.skipVersionCheck = skipVersionCheck;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public String getHostIP() {
        return hostIP;
    }

    public void setHostIP(String name) {
        hostIP = name;
    }

    public String getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(String firmwareType) {
        this.firmwareType = firmwareType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public ArrayList<String> getApBladeList() {
        return apBladeList;
    }

    public void setApBladeList(ArrayList<String> apBladeList) {
        this.apBladeList = apBladeList;
    }

    public boolean isAPBladeSelected() {
        return apBladeSelected;
    }

    public void setAPBladeSelected(boolean apBladeSelected) {
        this.apBladeSelected = apBladeSelected;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String name) {
        password = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setActionType(int t) {
        actionType = t;
    }

    public void setSoftUpgrade(boolean b) {
        softUpgrade = b;
    }

    public boolean isSoftUpgrade() {
        return softUpgrade;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * Must agree with getAttributes: 4 for network, 1 for usb and 0 otherwise, with both sources
     * matched ignoring case.
     */
    public final int getAttributeCount() {
        int attributCount = 0;

        if("network".equalsIgnoreCase(fileSource)) {
            attributCount = 4;
        } else if("usb".equalsIgnoreCase(fileSource)) {
            attributCount = 1;
        }

        return attributCount;
    }

    public ArrayList getAttributes() {
        ArrayList attributeList = new ArrayList();

        // Entries are added at the FIELD_ indices, so list position equals field index; any other
        // source gives an empty list.
        if("network".equalsIgnoreCase(fileSource)) {
            attributeList.add(FIELD_USERNAME, getUserName());
            attributeList.add(FIELD_HOSTIP, getHostIP());
            attributeList.add(FIELD_PASSWORD, getPassword());
            attributeList.add(FIELD_FILENAME, getFileName());
        } else if("usb".equalsIgnoreCase(fileSource)) {
            attributeList.add(FIELD_FILENAME_FOR_USB, getFileName());
        }

        return attributeList;
    }

    public void setAttributes(ArrayList attributeList) {

    }

    public void validate() {
    }

    /**
     * Any source other than usb, including null, uses the four network labels; an index past the
     * chosen array throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
        if("usb".equalsIgnoreCase(fileSource)) {
            return filedsForUSB[index];
        } else {
            return fields[index];
        }
    }

    public final Object getAttributeLogValue(int index, Object value) {
        // Only the password index is masked; in usb mode index 2 never occurs because there is a
        // single attribute.
        if (index == FIELD_PASSWORD) {
            return "xxxxxxxx";
        } else {
            return value;
        }
    }

    public boolean isDualCP() {
        return dualCP;
    }

    public void setIsDualCP(boolean b) {
        dualCP = b;
    }

    public String getFOSVersion(int index) {
        String ret = "";
        // Indices outside 0 to 3 return the empty string; a valid slot that was never set returns
        // null.
        switch (index) {
            case 0: ret = primaryFOSVersion; break;
            case 1: ret = secondaryFOSVersion; break;
            case 2: ret = remotePrimaryFOSVersion; break;
            case 3: ret = remoteSecondaryFOSVersion; break;
        }

        return ret;
    }

    public void setFOSVersion(int index, String ver) {
        // Indices outside 0 to 3 are ignored without any error.
        switch (index) {
            case 0: primaryFOSVersion = ver; break;
            case 1: secondaryFOSVersion = ver; break;
            case 2: remotePrimaryFOSVersion = ver; break;
            case 3: remoteSecondaryFOSVersion = ver; break;
        }
    }

    public String getApplFWVersion(int index) {
        String ret = "";
        switch (index) {
            case 0: ret = primaryVersion; break;
            case 1: ret = secondaryVersion; break;
            default: break;
        }

        return ret;
    }

    public void setApplFWVersion(int index, String ver) {
        switch (index) {
            case 0: primaryVersion = ver; break;
            case 1: secondaryVersion = ver; break;
            default: break;
        }
    }

    public boolean isEraseSA() {
        return eraseSA;
    }

    public void setEraseSA(boolean eraseSA) {
        this.eraseSA = eraseSA;
    }

    /**
     * Returns the live map rather than a copy; the client clears and refills it directly.
     */
    public LinkedHashMap getApplFWMap() {
        return fwMap;
    }

    public String getFirmwarekeyContent() {
        return firmwarekeyContent;
    }

    public void setFirmwarekeyContent(String firmwarekeyContent) {
        this.firmwarekeyContent = firmwarekeyContent;
    }
    
    public boolean isHADownload() {
        return isHADownload;
    }

    public void setHADownload(boolean isHADownload) {
        this.isHADownload = isHADownload;
    }
    
    public boolean isSkipHADownloadCheck() {
        return skipHADownloadCheck;
    }

    public void setSkipHADownloadCheck(boolean skipHADownloadCheck) {
        this.skipHADownloadCheck = skipHADownloadCheck;
    }

    public void setCFGSecured(boolean isCfgSecure) {
        this.isCfgSecure = isCfgSecure;
    }

    public boolean isConfigSecured() {
        return isCfgSecure;
    }
}
