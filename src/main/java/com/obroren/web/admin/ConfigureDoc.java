package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * ConfigureDoc is the type used to hold or pull data
 *  associated with a configuration panel for admin.
 */
public class ConfigureDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {

    /**
     * This is index for the fabric field BB Credit
     */
    protected static final int FIELD_BBCREDIT = 0;
    /**
     * This is index for the fabric field RA_TOV
     */
    protected static final int FIELD_RATOV = FIELD_BBCREDIT + 1;
    /**
     * This is index for the fabric field ED_TOV
     */
    protected static final int FIELD_EDTOV = FIELD_RATOV + 1;
    /**
     * This is index for the fabric field Datafield Size
     */
    protected static final int FIELD_DATAFIELDSIZE = FIELD_EDTOV + 1;
    /**
     * This is index for the fabric field Non SCSI Tachyon
     */
    protected static final int FIELD_NONSCSITACHYON = FIELD_DATAFIELDSIZE + 1;
    /**
     * This is index for the fabric field Disable Device Probing
     */
    protected static final int FIELD_DISABLEDEVICEPROBING = FIELD_NONSCSITACHYON + 1;
    /**
     * This is index for the fabric field Per Frame Routing
     */
    protected static final int FIELD_PERFRAMEROUTING = FIELD_DISABLEDEVICEPROBING + 1;
    /**
     * This is the index for the fabric field PID Format
     */
    protected static final int FIELD_PIDFORMAT = FIELD_PERFRAMEROUTING + 1;
    /**
     * This is the index for the field suppress class F traffic
     */
    protected static final int FIELD_SUPRESSCLASSFTRAFFIC = FIELD_PIDFORMAT + 1;

    /**
     * This is the index for the insistent domain id mode
     */
    protected static final int FIELD_INSISTENTDOMAINIDMODE = FIELD_SUPRESSCLASSFTRAFFIC + 1;

    /**
     * This is the index for the virtual channel attribute priority 2
     */
    protected static final int FIELD_VCPRIORITY2 = 0;
    /**
     * This is the index for the virtual channel attribute priority 3
     */
    protected static final int FIELD_VCPRIORITY3 = 1;
    /**
     * This is the index for the virtual channel attribute priority 4
     */
    protected static final int FIELD_VCPRIORITY4 = 2;
    /**
     * This is the index for the virtual channel attribute priority 5
     */
    protected static final int FIELD_VCPRIORITY5 = 3;
    /**
     * This is the index for the virtual channel attribute priority 6
     */
    protected static final int FIELD_VCPRIORITY6 = 4;
    /**
     * This is the index for the virtual channel attribute priority 7
     */
    protected static final int FIELD_VCPRIORITY7 = 5;

    /**
     * This is the index for the A/L attribute Send Fan Frames
     */
    protected static final int FIELD_SENDFANFRAMES = 0;
    /**
     * This is the index for the A/L attribute Always Send RSCN
     */
    protected static final int FIELD_ALWAYSSENDRSCN = 1;
    /**
     * This is the index for the A/L attribute Do Not Allow ALPA
     */
    protected static final int FIELD_DONOTALLOWALPA = 2;

    /**
     * This is the index for the system attribute rstatd
     */
    protected static final int FIELD_RSTATD = 0;
    /**
     * This is the index for the system attribute rapid
     */
    protected static final int FIELD_RAPID = 1;
    /**
     * This is the index for the system attribute rusersd
     */
    protected static final int FIELD_RUSERSD = 2;
    /**
     * This is the index for the system attribute rlsProbing
     */
    protected static final int FIELD_RLSPROBING = 3;

    /**
     * This is the index for the interoperability mode attribute
     */
    protected static final int FIELD_INTEROP = 0;

    /**
     * Signed firmware field in Firmware tab.
     */
    protected static final int FIELD_SIGN_FWDL = 0;

    /**
     * This is the maximum field
     */
    protected static final int MAX_FIELD = 22;

    /** constant fabric field names for display */
    private static final String[] fabricFieldNames = {
        "BB Credit",
        "R_A_TOV",
        "E_D_TOV",
        "Datafield Size",
        "Sequence Level Switching",
        "\"Disable Device Probing\"",
        "Per-Frame Route Priority",
        "Switch PID Format",
        "Supress Class F Traffic",
        "Insistent Domain ID Mode"
    };

    /** constant virtual channel field names for display */
    private static final String[] vcFieldNames = {
        "VC Priority 2",
        "VC Priority 3",
        "VC Priority 4",
        "VC Priority 5",
        "VC Priority 6",
        "VC Priority 7"
    };

    /** constant arbitrated loop field names for display */
    private static final String[] alFieldNames = {
        "Send Fan Frames",
        "Always send RSCN",
        "Do not allow AL_PA"
    };

    /** constant system field names for display */
    private static final String[] sysFieldNames = {
        "rstatd",
        "rapid",
        "rusersd",
        "\"Disable RLS Probing\""
    };

    /** constant firmware field name for display */
    private static final String[] fwFieldNames = {
        "Signed Firmware Feature"
    };

    /**
     * Interoperability field name in Interoperability tab.
     */
    private static final String[] interopFieldName = {
        "Interop Mode"
    };

    /**
     * Interoperability types available for selection.
     */
    private static final String[] interopType = {"Obroren Native Fabric Mode", "Open Mode",
            "McDATA Fabric Mode", "McDATA Open Fabric Mode"};

    /** domain ID */
    private String domainID;
    /** BBCredit value */
    private String bbCredit;
    /** R_A_TOV value */
    private String ratov;
    /** E_D_TOV value */
    private String edtov;
    /** data field size */
    private String dataFieldSize;
    /** virtual channel priority for VC2 */
    private String vcPriority2;
    /** virtual channel priority for VC3 */
    private String vcPriority3;
    /** virtual channel priority for VC4 */
    private String vcPriority4;
    /** virtual channel priority for VC5 */
    private String vcPriority5;
    /** virtual channel priority for VC6 */
    private String vcPriority6;
    /** virtual channel priority for VC7 */
    private String vcPriority7;
    /** Non SCSI Tachyon mode */
    private Boolean nonSCSITachyon;
    /** Disable device probing */
    private Boolean disableDeviceProbing;
    /** Per Frame Routing priority */
    private Boolean perFrameRouting;
    /** Suppress class F traffic */
    private Boolean suppressClassFTraffic;
    /**
     * Send fan frames
     */
    private Boolean sendFanFrames;
    /** Always send RSCN */
    private Boolean alwaysSendRSCN;
    /** Do not allow AL_PA */
    private Boolean doNotAllowALPA;
    /** boolean for rstatd */
    private Boolean rstatd;
    /** boolean for rapid */
    private Boolean rapid;
    /** boolean for rusersd */
    private Boolean rusersd;
    /** boolean for RLS probing */
    private Boolean rlsProbing;
    /** Specifies whether the domain id mode should be dynamic or insistent */
    private Boolean insistentDomainIdMode;
    /** Selected tab */
    private int selectedTab;
    /** minimum allowable value for BBCredit */
    private int minBBCredit;
    /** maximum allowable value for BBCredit */
    private int maxBBCredit;
    /** minimum allowable value for data field size */
    private int minDFSize;
    /** maximum allowable value for data field size */
    private int maxDFSize;
    /** PID Format */
    private int pidFormat;
    /**
     * Interoperability Mode selected.
     */
    private int interopMode;
    /** Access Gateway Mode. */
    private boolean agMode;
    /** FCR enabled. */
    private boolean fcrEnable;
    /** Admin Domains environment. */
    private boolean adEnvironment;
    /** source of file (Network/USB) */
    private String fileSource;

    /** Attribute values */
    private ArrayList attributes;

    /**
     * Stored as given by the setters. getAttributes reports isSignFWEnabled as a Boolean for the
     * Firmware tab.
     */
    private boolean isSignFWEnabled;
    private boolean isCfgSecure;

    // Constants used to identify the field in the Panel.
    /** constants for user name */
    public static final int FIELD_USERNAME = 0;
    /** constants for host IP */
    public static final int FIELD_HOSTIP = 1;
    /**  constants for password */
    public static final int FIELD_PASSWORD = 2;
    /**  constants for file name */
    public static final int FIELD_FILENAME = 3;

    /**  constants for protocol */
    public static final int FIELD_PROTOCOL = 4;
    /**  constants for fabric - ID */
    public static final int FIELD_FABRIC_ID = 5;
    /**  constants for template - ID */
    public static final int FIELD_TEMPLATE_ID = 6;

    /**  constants for fabric - ID */
    public static final int FIELD_USB_FABRIC_ID = 1;
    /**  constants for template - ID */
    public static final int FIELD_USB_TEMPLATE_ID = 2;


    /**
     * The names for the fields used in network option.
     */
    private static final String[] fieldsForNetworkOption = {
        "UserName",
        "Host IP",
        "Password",
        "Filename",
        "Protocol",
        "FabricID",
        "TemplateFabricID"
    };

    /**
     * The names for the fields used in USB option.
     */
    private static final String[] fieldsForUSBOption = {
        "Filename",
        "FabricID",
        "TemplateFabricID"
    };

    /**
     * Transfer settings for the Upload/Download tab. getAttributeCount and getAttributeLabel pick
     * the field names for that tab by fileSource, and getAttributes returns no values for it.
     */
    private String protocol;
    private String userName;
    private String hostIP;
    private String password;
    private String fileName;
    private int actionType;
    private int forceInstall;
    private int reboot;
    private int autoCommit;

    /**
     * Selected tab name.
     */
    private String selectedTabName = "";

    /**
     * fileSource is compared with these names ignoring case, so "usb" and "USB" select the same
     * field set.
     */
    private final String NETWORK = "Network";
    private final String USB = "USB";

    /**
     * These start as "-1" and are returned unchanged until a setter replaces them.
     */
    private String fabricID = "-1";
    private String templateID = "-1";

    /**
     * Default constructor
     */
    public ConfigureDoc() {
    }

    /**
     * @return the default protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param protocol The default protocol to set
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * @return the default firmware upload userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param name The default userName to set
     */
    public void setUserName(String name) {
        this.userName = name;
    }

    /**
     * @return the default host IP
     */
     public String getHostIP() {
        return hostIP;
    }

    /**
     * @param name The default host IP to set
     */
    public void setHostIP(String name) {
        this.hostIP = name;
    }

    /**
     * @return the default password
     */
    public String getPassword() {
       return password;
    }

    /**
     * @param name The default password to set
     */
    public void setPassword(String name) {
        this.password = name;
    }

    /**
     * @return the default file location
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param name The default file name to set
     */
    public void setFileName(String name) {
       this.fileName = name;
    }

    /**
     * Get the Source of file.
     */
    public String getFileSource() {
        return fileSource;
    }

    /**
     * Sets Source of file.
     */
    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    /**
     * Set action type.
     */
    public void setActionType(int t) {
        actionType = t;
    }

    /**
     * Get action type.
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * Returns the BBCredit value.
     */
    public String getBBCredit() {
        return bbCredit;
    }

    /**
     * Sets the BBCredit value.
     */
    public void setBBCredit(String bbc) {
        bbCredit = bbc;
    }

    /**
     * Returns the R_A_TOV value.
     */
    public String getRATov() {
        return ratov;
    }

    /**
     * Sets the R_A_TOV value.
     */
    public void setRATov(String ratov) {
        this.ratov = ratov;
    }

    /**
     * Returns the E_D_TOV value.
     */
    public String getEDTov() {
        return edtov;
    }

    /**
     * Sets the E_D_TOV value.
     */
    public void setEDTov(String edtov) {
        this.edtov = edtov;
    }

    /**
     * Returns the data field size.
     */
    public String getDataFieldSize() {
        return dataFieldSize;
    }

    /**
     * Sets the data field size.
     */
    public void setDataFieldSize(String dfsize) {
        dataFieldSize = dfsize;
    }

    /**
     * Sets the domain id mode
     */
    public void setInsistentDomainIdMode(Boolean mode) {
        this.insistentDomainIdMode = mode;
    }

    /**
     * Returns Insistent Domain ID Mode flag.
     */
    public Boolean getInsistentDomainIdMode() {
        return insistentDomainIdMode;
    }

    /**
     * Sets virtual channel priority for VC2.
     */
    public void setVCPriority2(String vcp2) {
        this.vcPriority2 = vcp2;
    }

    /**
     * Returns virtual channel priority for VC2.
     */
    public String getVCPriority2() {
        return vcPriority2;
    }

    /**
     * Sets virtual channel priority for VC3.
     */
    public void setVCPriority3(String vcp3) {
        this.vcPriority3 = vcp3;
    }

    /**
     * Returns virtual channel priority for VC3.
     */
    public String getVCPriority3() {
        return vcPriority3;
    }

    /**
     * Sets virtual channel priority for VC4.
     */
    public void setVCPriority4(String vcp4) {
        this.vcPriority4 = vcp4;
    }

    /**
     * Returns virtual channel priority for VC4.
     */
    public String getVCPriority4() {
        return vcPriority4;
    }

    /**
     * Sets virtual channel priority for VC5.
     */
    public void setVCPriority5(String vcp5) {
        this.vcPriority5 = vcp5;
    }

    /**
     * Returns virtual channel priority for VC5.
     */
    public String getVCPriority5() {
        return vcPriority5;
    }

    /**
     * Sets virtual channel priority for VC6.
     */
    public void setVCPriority6(String vcp6) {
        this.vcPriority6 = vcp6;
    }

    /**
     * Returns virtual channel priority for VC6.
     */
    public String getVCPriority6() {
        return vcPriority6;
    }

    /**
     * Sets virtual channel priority for VC7.
     */
    public void setVCPriority7(String vcp7) {
        this.vcPriority7 = vcp7;
    }

    /**
     * Returns virtual channel priority for VC7.
     */
    public String getVCPriority7() {
        return vcPriority7;
    }

    /**
     * Sets the non SCSI based Tachyon mode.
     */
    public void setNonSCSITachyon(Boolean mode) {
        nonSCSITachyon = mode;
    }

    /**
     * Returns the non SCSI based Tachyon mode.
     */
    public Boolean getNonSCSITachyon() {
        return nonSCSITachyon;
    }

    /**
     * Sets the disable device probing option.
     */
    public void setDisableDeviceProbing(Boolean mode) {
        disableDeviceProbing = mode;
    }

    /**
     * Returns the disable device probing option.
     */
    public Boolean getDisableDeviceProbing() {
        return disableDeviceProbing;
    }

    /**
     * Sets the Per Frame routing priority
     */
    public void setPerFrameRouting(Boolean mode) {
        perFrameRouting = mode;
    }

    /**
     * Returns the Per Frame Routing priority
     */
    public Boolean getPerFrameRouting() {
        return perFrameRouting;
    }

    /**
     * Sets the PID format; values outside 1..3 become 3.
     */
    public void setPIDFormat(int pid) {
        // Out-of-range values are folded to 3: setPIDFormat(0) and setPIDFormat(9) both store 3,
        // while 1, 2 and 3 are kept. Until this is called, pidFormat holds its default 0, so
        // getPIDFormat can still return 0.
        if ((pid < 1) || (pid > 3)) {
            pid = 3;
        }

        pidFormat = pid;
    }

    /**
     * Returns the PID format
     */
    public int getPIDFormat() {
        return pidFormat;
    }

    /**
     * Sets the suppress class F traffic mode
     */
    public void setSuppressClassFTraffic(Boolean mode) {
        suppressClassFTraffic = mode;
    }

    /**
     * Returns the suppress class F traffic mode
     */
    public Boolean getSuppressClassFTraffic() {
        return suppressClassFTraffic;
    }

    /**
     * Sets the send fan frames.
     */
    public void setSendFanFrames(Boolean mode) {
        sendFanFrames = mode;
    }

    /**
     * Returns the send fan frames.
     */
    public Boolean getSendFanFrames() {
        return sendFanFrames;
    }

    /**
     * Sets the always send RSCN.
     */
    public void setAlwaysSendRSCN(Boolean mode) {
        alwaysSendRSCN = mode;
    }

    /**
     * Returns the always send RSCN.
     */
    public Boolean getAlwaysSendRSCN() {
        return alwaysSendRSCN;
    }

    /**
     * Sets the Do not allow AL_PA.
     */
    public void setDoNotAllowALPA(Boolean mode) {
        doNotAllowALPA = mode;
    }

    /**
     * Returns the Do not allow AL_PA.
     */
    public Boolean getDoNotAllowALPA() {
        return doNotAllowALPA;
    }

    /**
     * Sets rstatd mode.
     */
    public void setRstatd(Boolean mode) {
        rstatd = mode;
    }

    /**
     * Returns rstatd mode.
     */
    public Boolean getRstatd() {
        return rstatd;
    }

    /**
     * Sets rapid mode.
     */
    public void setRapid(Boolean mode) {
        rapid = mode;
    }

    /**
     * Returns rapid mode.
     */
    public Boolean getRapid() {
        return rapid;
    }

    /**
     * Sets rusersd mode.
     */
    public void setRusersd(Boolean mode) {
        rusersd = mode;
    }

    /**
     * Returns rusersd mode.
     */
    public Boolean getRusersd() {
        return rusersd;
    }

    /**
     * Sets RLS probing mode.
     */
    public void setRLSProbing(Boolean mode) {
        rlsProbing = mode;
    }

    /**
     * Returns RLS probing mode.
     */
    public Boolean getRLSProbing() {
        return rlsProbing;
    }

    /**
     * Sets the minimum allowable value for BBCredit
     */
    public void setMinBBCredit(int bbc) {
        minBBCredit = bbc;
    }

    /**
     * Returns the minimum allowable value for BBCredit
     */
    public int getMinBBCredit() {
        return minBBCredit;
    }

    /**
     * Sets the maximum allowable value for BBCredit
     */
    public void setMaxBBCredit(int bbc) {
        maxBBCredit = bbc;
    }

    /**
     * Returns the maximum allowable value for BBCredit
     */
    public int getMaxBBCredit() {
        return maxBBCredit;
    }

    /**
     * Sets the minimum allowable value for the datafield size
     */
    public void setMinDFSize(int dfs) {
        minDFSize = dfs;
    }

    /**
     * Returns the minimum allowable value for the the data field size
     */
    public int getMinDFSize() {
        return minDFSize;
    }

    /**
     * Sets the maximum allowable value for the the data field size
     */
    public void setMaxDFSize(int dfs) {
        maxDFSize = dfs;
    }

    /**
     * Returns the maximum allowable value for the data field size
     */
    public int getMaxDFSize() {
        return maxDFSize;
    }

    /**
     * Get the interoperability mode.
     *
     * @return Interoperability mode selected.
     */
    public int getInteropMode() {
       return interopMode;
    }

    /**
     * Set the interoperability mode.
     *
     * @param mode Interoperability mode selected.
     */
    public void setInteropMode(int mode) {
        this.interopMode = mode;
    }

    /**
     * Get the access gateway mode.
     * @return agMode  Access Gateway mode to be enabled.
     */
    public boolean getAGMode() {
        return agMode;
    }

    /**
     * Enable Access Gateway Mode.
     *
     * @param agMode Access Gateway mode to be enabled.
     */
    public void setIsAGEnabled(boolean agMode) {
        this.agMode = agMode;
    }

    /**
     * Get the FCR mode.
     * @return fcrEnable  FCR mode to be enabled.
     */
    public boolean getFCREnable() {
        return fcrEnable;
    }

    /**
     * Enable FCR Mode.
     *
     * @param fcrEnable FCR mode to be enabled.
     */
    public void setIsFCREnabled(boolean fcrEnable) {
        this.fcrEnable = fcrEnable;
    }

    /**
     * Get the Admin Domains Environment.
     * @return adEnvironment  to verify whether AD is enabled
     * or disabled.
     */
    public boolean getADEnvironment() {
        return adEnvironment;
    }

    /**
     * Set the AD Environment.
     *
     * @param adEnvironment Admin Domains Environment to be enabled
     * or disabled.
     */
    public void setADEnvironment(boolean adEnvironment) {
        this.adEnvironment = adEnvironment;
    }

    /**
     * Returns the attribute count based on the type selected
     */
    public int getAttributeCount() {
        // The count depends on the tab name, matched ignoring case. An unknown or null name gives
        // 0. For Upload/Download it also depends on fileSource: 7 for Network, 3 for USB, 0 for
        // anything else.
        int cnt = 0;

        if ("Fabric".equalsIgnoreCase(selectedTabName)) {
            cnt = fabricFieldNames.length;
        } else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
            cnt = vcFieldNames.length;
        } else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
            cnt = alFieldNames.length;
        } else if ("System".equalsIgnoreCase(selectedTabName)) {
            cnt = sysFieldNames.length;
        } else if ("Firmware".equalsIgnoreCase(selectedTabName)) {
            cnt = fwFieldNames.length;
        } else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {
            if (NETWORK.equalsIgnoreCase(fileSource)) {
                cnt = fieldsForNetworkOption.length;
            } else if (USB.equalsIgnoreCase(fileSource)) {
                cnt = fieldsForUSBOption.length;
            }
        } else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
            // For this tab the count is the number of labels in interopFieldName. It is not the
            // number of selectable modes in interopType.
            cnt = interopFieldName.length;
        }
        return cnt;
    }

    /** Returns the attribute values */
    public ArrayList getAttributes() {
        // A new list is built on every call, so callers never share a list with earlier calls.
        // add(index, value) only accepts an index equal to the current size, so each tab's FIELD_
        // constants must run 0, 1, 2, … in exactly the order of these calls. An out-of-order index
        // throws, and the catch below then returns only the items added before it.
        attributes = new ArrayList();
        try {
            if ("Fabric".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_BBCREDIT, getBBCredit());
                attributes.add(FIELD_RATOV, getRATov());
                attributes.add(FIELD_EDTOV, getEDTov());
                attributes.add(FIELD_DATAFIELDSIZE, getDataFieldSize());
                attributes.add(FIELD_NONSCSITACHYON, getNonSCSITachyon());
                attributes.add(FIELD_DISABLEDEVICEPROBING, getDisableDeviceProbing());
                attributes.add(FIELD_PERFRAMEROUTING, getPerFrameRouting());
                // The list holds objects, so the int format is boxed before it is stored.
                attributes.add(FIELD_PIDFORMAT, new Integer(getPIDFormat()));
                attributes.add(FIELD_SUPRESSCLASSFTRAFFIC, getSuppressClassFTraffic());
                attributes.add(FIELD_INSISTENTDOMAINIDMODE, getInsistentDomainIdMode());
            } else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_VCPRIORITY2, getVCPriority2());
                attributes.add(FIELD_VCPRIORITY3, getVCPriority3());
                attributes.add(FIELD_VCPRIORITY4, getVCPriority4());
                attributes.add(FIELD_VCPRIORITY5, getVCPriority5());
                attributes.add(FIELD_VCPRIORITY6, getVCPriority6());
                attributes.add(FIELD_VCPRIORITY7, getVCPriority7());
            } else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_SENDFANFRAMES, getSendFanFrames());
                attributes.add(FIELD_ALWAYSSENDRSCN, getAlwaysSendRSCN());
                attributes.add(FIELD_DONOTALLOWALPA, getDoNotAllowALPA());
            } else if ("System".equalsIgnoreCase(selectedTabName)) {
                attributes.add(FIELD_RSTATD, getRstatd());
                attributes.add(FIELD_RAPID, getRapid());
                attributes.add(FIELD_RUSERSD, getRusersd());
                attributes.add(FIELD_RLSPROBING, getRLSProbing());
            } else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
                // The stored mode indexes interopType directly, so it must be 0 to 3. Any other
                // value throws here, and the list for this tab comes back empty.
                attributes.add(FIELD_INTEROP, interopType[getInteropMode()]);
            } else if ("Firmware".equalsIgnoreCase(selectedTabName)) {
                // Boxed so the firmware flag sits in the list like the other Boolean attributes.
                attributes.add(FIELD_SIGN_FWDL, Boolean.valueOf(isSignFWEnabled()));
            }
        } catch (Exception e) {
            Debug.print("Selected tab: " + getSelectedTab());
            Debug.print("Exception in getAttributes: " + e.getMessage());
        }
        return attributes;
    }

    public void setAttributes(ArrayList a) {
    }

    /**
     * Method to set the selected tab
     *
     * @param tab index of the selected tab
     */
    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }

    /**
     * Method to set the name of the selected tab
     *
     * @param name name of the selected tab
     *
     */
     public void setSelectedTabName(String name) {
         selectedTabName = name;
    }

    /**
     * Method to get the selected tab
     *
     * @return index of selected tab
     */
    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Method to get the name of the selected tab.
     *
     * @return name of the selected tab.
     */
    public String getSelectedTabName() {
        return selectedTabName;
    }

    /**
     * Validates the interoperability settings against the switch configuration.
     */
    public void validate() throws DataConflictException {

        // Only the Interoperability tab is checked; for any other tab this returns without doing
        // anything. Every mode except index 0 of interopType is tested for conflicts with Access
        // Gateway, Admin Domains and FCR. Each conflict found adds its own message.
        String errors = "";
        String warnings = "";
        if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
            // Index 0 of interopType is the only mode that skips these checks.
            if (getInteropMode() > 0) {
                if (getAGMode()) {
                    errors = "For McDATA Native and Open Fabric mode the "
                        + "\nswitch should not be configured in Access Gateway mode";
                }
                if (getADEnvironment()) {
                    // A newline goes in only when an earlier message exists, so the combined text
                    // never starts with a blank line.
                    if (!errors.trim().equals("")) {
                        errors += "\n";
                    }
                    errors
                        += "For McDATA Native and Open Fabric mode the "
                            + "\nswitch should not have any Admin Domains configured";
                }
                if (getFCREnable()) {
                    if (!errors.trim().equals("")) {
                        errors += "\n";
                    }
                    errors
                        += "For McDATA Native and Open Fabric mode "
                            + "\nthe switch should not have FCR Enabled";
                }
            }

            // The exception is thrown before the warnings step, so a warning dialog is shown only
            // when no error was found.
            if (!errors.trim().equals("")) {
                DataConflictException dce = new DataConflictException(errors);
                dce.setTitle("Data Conflict Error");
                throw dce;
            }

            if (!warnings.trim().equals("")) {
                JOptionPane.showMessageDialog(null, warnings);
            }
        }
    }

    /**
     *  Determines label for attribute specified by this subClass and index
     *
     *@param  index  index of the attribute
     *@return        The attributeLabel value
     */
    public final String getAttributeLabel(int index) {
        // An index past the end of the tab's name array throws inside the try. It is logged and an
        // empty label is returned. An unknown tab name, or an Upload/Download source that is
        // neither Network nor USB, also yields an empty label.
        String label = "";
        try {
            // Each label array must keep the same order as the matching FIELD_ indexes and the
            // getAttributes calls. For example, fabricFieldNames[FIELD_PIDFORMAT], index 7, must
            // stay "Switch PID Format".
            if ("Fabric".equalsIgnoreCase(selectedTabName)) {
                label = fabricFieldNames[index];
            } else if ("Virtual Channel".equalsIgnoreCase(selectedTabName)) {
                label = vcFieldNames[index];
            } else if ("Arbitrated Loop".equalsIgnoreCase(selectedTabName)) {
                label = alFieldNames[index];
            } else if ("System".equalsIgnoreCase(selectedTabName)) {
                label = sysFieldNames[index];
            } else if ("Firmware".equalsIgnoreCase(selectedTabName)) {
                label = fwFieldNames[index];
            } else if ("Upload/Download".equalsIgnoreCase(selectedTabName)) {
                if (NETWORK.equalsIgnoreCase(fileSource)) {
                    label = fieldsForNetworkOption[index];
                } else if (USB.equalsIgnoreCase(fileSource)) {
                    label = fieldsForUSBOption[index];
                }
            } else if ("Interoperability".equalsIgnoreCase(selectedTabName)) {
                // Only index 0 has a label here. Indexes 1 to 3 fall into the catch and return an
                // empty string.
                label = interopFieldName[index];
            }
        } catch (Exception e) {
            // This logs the tab index, not the tab name the lookup actually matched on.
            Debug.print("selectedTab: " + selectedTab + "  index: " + index);
            Debug.print("Exception in getAttributeLabel: " + e.getMessage());
        }
        return label;
    }

    /**
     * Function to get the IsSignFWEnabled status
     *
     * @return true if signed firmware is enabled; else false.
     */
    public boolean isSignFWEnabled() {
        return isSignFWEnabled;
    }

    /**
     * Function to set the IsSignFWEnabled status
     *
     * @param isSignFWEnabled, status whether IsSignFWEnabled.
     */
    public void setSignFWEnabled(boolean isSignFWEnabled) {
        this.isSignFWEnabled = isSignFWEnabled;
    }

    /**
     * Function to set the IsCfgSecure status
     *
     * @param isCfgSecure, status whether fabric is secured or not.
     */
    public void setCFGSecured(boolean isCfgSecure) {
        this.isCfgSecure = isCfgSecure;
    }

    /**
     * Function to get the IsCfgSecure status
     *
     * @return isCfgSecure, status whether fabric is secured or not.
     */
    public boolean isConfigSecured() {
        return isCfgSecure;
    }

    /**
     * The value is kept as a String, exactly as set; it is not parsed or checked here.
     */
    public String getFabricID() {
        return fabricID;
    }

    public void setFabricID(String fabricID) {
        this.fabricID = fabricID;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

}
// end of class ConfigureDoc
