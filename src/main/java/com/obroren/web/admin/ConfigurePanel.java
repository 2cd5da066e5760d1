/*
 * Builds the tabbed switch configuration panel and moves values between its Swing fields and a
 * ConfigureDoc. setPanelFromDoc copies the doc's settings into the tab fields. setDocFromPanel
 * writes back only the tab held in selectedTab and collects bad fields in a BitSet for a
 * DataFormatException. stateChanged runs that check whenever the user leaves a tab and offers
 * apply, reset or stay. apply commits ordinary tabs through the parent DocPanel. On the
 * Upload/Download tab it posts the doc as a file transfer and starts a thread that polls the
 * switch and drives pBar, while per-tab renderers enable, clear or hide fields by permission.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigurePanel extends DocPanel implements SwitchAdminConstantsIf,
        ChangeListener {

    /**
     * Tooltip that setPanelFromDoc puts on a tab when the switch is enabled and the user has full
     * access to that tab. While the switch is enabled, setDocFromPanel returns without writing for
     * those tabs.
     */
    private static final String Change_Warning_Msg = "Please disable the switch before make changes";
    /**
     * Inner form of the Fabric tab. The tab itself holds the BorderLayout wrapper around this
     * form, which getFabricParametersPanel returns through fpPanel.getParent().
     */
    private JPanel fpPanel;
    /**
     * Inner form of the Virtual Channel tab, wrapped the same way as fpPanel. It is built only
     * when getCenterPanel finds AG mode off, so it stays null otherwise.
     */
    private JPanel vcpPanel;
    /**
     * Arbitrated Loop tab component. Like the System and Interoperability panels, it is created
     * only when getCenterPanel sees AG mode off.
     */
    private JPanel alPanel;
    private JPanel ssPanel;
    /**
     * Upload/Download tab. It holds the function and source selector at NORTH and the network or
     * USB input panel at CENTER.
     */
    private JPanel udPanel;
    private JPanel fwPanel;
    /**
     * Button row built by getSouthPanel. setActionPanel walks its children to enable or disable
     * the buttons selected by membership.
     */
    private JPanel btnPanel;
    private JPanel interopPanel;

    private JLabel domainLabel;
    private JLabel bbCreditLabel;
    private JLabel r_a_tovLabel;
    private JLabel e_d_tovLabel;
    private JLabel datafieldSizeLabel;
    private JLabel pidFormatLabel;
    private JLabel vcPriority2Label;
    private JLabel vcPriority3Label;
    private JLabel vcPriority4Label;
    private JLabel vcPriority5Label;
    private JLabel vcPriority6Label;
    private JLabel vcPriority7Label;
    private JLabel networkFabricIDLbl;
    private JLabel networkTemplateLbl;
    private JLabel usbFabricIDLbl;
    private JLabel usbTemplateLbl;

    /**
     * One of these is selected through functionGroup. setPanelFromDoc selects upload when neither
     * is, and setDocFromPanel derives actionType and max_bar_value from them.
     */
    private JRadioButton configUploadButton;
    private JRadioButton configDownloadButton;

    private ButtonGroup functionGroup;
    private JCheckBox nonSCSITachyonModeCheckBox;
    private JCheckBox disableDeviceProbingCheckBox;
    private JCheckBox perFrameRoutingPriorityCheckBox;
    private JCheckBox suppressClassFTrafficCheckBox;
    private JCheckBox sendFanFramesCheckBox;
    private JCheckBox alwaysSendRSCNCheckBox;
    private JCheckBox doNotAllowAL_PA0x00CheckBox;
    private JCheckBox rstatdCheckBox;
    private JCheckBox rapidCheckBox;
    private JCheckBox rusersdCheckBox;
    private JCheckBox rlsProbingCheckBox;
    private JCheckBox insistentDomainCheckBox;

    /**
     * Created by getFirmwarePanel. setPanelFromDoc enables it again after the other tabs are
     * disabled, because setDocFromPanel still accepts Firmware changes while the switch is
     * enabled.
     */
    private JCheckBox signFWDL;

    private JNumericTextField domainIdTextField;
    private BTextField bbCreditTextField;
    private BTextField r_a_tovTextField;
    private BTextField e_d_tovTextField;
    private BTextField datafieldSizeTextField;
    private BTextField vcPriority2TextField;
    private BTextField vcPriority3TextField;
    private BTextField vcPriority4TextField;
    private BTextField vcPriority5TextField;
    private BTextField vcPriority6TextField;
    private BTextField vcPriority7TextField;
    /**
     * Fabric id combos exist only when VF is enabled. Their items come from
     * getFIDListForConfigUploadDownload, which ends with ONLY_CHASSIS and ALL_SWITCHES.
     */
    private JComboBox networkFabricIDComboBox;
    private BTextField networkTemplateTextField;
    private JComboBox usbFabricIDComboBox;
    private BTextField usbTemplateTextField;
    /**
     * Permission renderers, one per tab plus r_applyBtn for the Apply button. The Virtual Channel,
     * loop, system and interop renderers stay null unless getCenterPanel built those tabs, so code
     * outside the constructor checks AG mode or null before using them.
     */
    private UIContextRenderer r_fpPanel;
    private UIContextRenderer r_vcpPanel;
    private UIContextRenderer r_alPanel;
    private UIContextRenderer r_ssPanel;
    private UIContextRenderer r_udPanel;
    private UIContextRenderer r_fwPanel;
    private UIContextRenderer r_interopPanel;
    private UIContextRenderer r_applyBtn;
    /**
     * Progress bar of whichever input panel was shown last. Each setInputEntryPanel repoints it,
     * and updatePBar sets its maximum and value from the polling thread.
     */
    private JProgressBar pBar;
    /**
     * Holds CFGUPLOAD or CFGDOWNLOAD, set by setDocFromPanel and by a reset in setPanelFromDoc.
     * getOpString indexes actionName[actionType - 1] with it, and it keeps its last value if
     * neither function button qualifies.
     */
    private int actionType;
    /**
     * When true, the next setPanelFromDoc selects upload, blanks host, user and password, sets
     * actionType to CFGUPLOAD and clears the flag. refresh clears it first on the Upload/Download
     * tab, so those fields keep what was typed.
     */
    private boolean isReset;
    private Timer progressMonitor;
    private final int updatePollInterval = 2000;

    /**
     * Ten minutes counted in poll steps: 10 × 60 × 1000 = 600000 ms, divided by 2000 ms, gives
     * 300.
     */
    private final int MAX_POLLING_TIMES = (10 * 60 * 1000) / updatePollInterval;
    /** Indicates downloading switch configuration from host */
    private static final int CFGDOWNLOAD = 1;
    /** Indicates uploading switch configuration to host */
    private static final int CFGUPLOAD = 2;

    /**
     * Message selectors for getOpString. The values 0 to 8 match the cases of its switch and the
     * list in its comment.
     */
    private static final int ACTION_TITLE = 0;
    private static final int ACTION_CONFIRM = 1;
    private static final int ACTION_WARNING = 2;
    private static final int ACTION_START = 3;
    private static final int ACTION_COMPLETED = 4;
    private static final int ACTION_FAILED = 5;
    private static final int ACTION_LOST = 6;
    private static final int ACTION_INPROGRESS = 7;
    private static final int ACTION_TIMEOUT = 8;

    /** Number of status polls before uploading/downloading times out */
    private static final int TIMEOUT = 120;
    /**
     * Progress bar maxima for each transfer. setDocFromPanel copies the upload or download value
     * into max_bar_value, and updatePBar installs it as the bar maximum before polling.
     */
    private static final int MAX_BAR_VALUE_CFUP = 3;
    private static final int MAX_BAR_VALUE_CFDW = 16;
    private static final int MAX_BAR_VALUE_CFDF = 16;
    /**
     * Milliseconds slept before each status poll. With TIMEOUT at 120 polls, this gives 120 × 5000
     * ms = 600000 ms, which is the ten minutes named in the ACTION_TIMEOUT message.
     */
    private static final int UPDATE_PBAR_INTERVAL = 5000;

    /**
     * Current bar maximum. It starts at the upload value and is reassigned each time
     * setDocFromPanel processes a transfer.
     */
    private int max_bar_value = MAX_BAR_VALUE_CFUP;
    private static final String FMSMODE_ENABLE = "1";
    /**
     * Pattern handed to the context's getDateTime for the timestamps in transfer log lines.
     */
    private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";
    /**
     * Interop mode codes written with setInteropMode and compared with getInteropMode. The three
     * radio buttons map to INTEROP_OFF 0, MCDATA_NATIVE 2 and OPEN_FABRIC 3.
     */
    private final int INTEROP_OFF = 0;
    private final int OPEN_FABRIC = 3;
    private final int MCDATA_NATIVE = 2;

    /**
     * Index of the tab that setDocFromPanel reads and that setPanelFromDoc reselects. stateChanged
     * briefly points it back at the tab being left while it verifies.
     */
    private int selectedTab;
    /**
     * Tab index before the latest change. The panel returns there when the user cancels or asks to
     * go back after invalid input.
     */
    private int oldIndex;
    /**
     * While true, setDocFromPanel skips the Upload/Download fields, so a verifyApplied during a
     * tab change finds nothing to check there. apply clears it only around its own call and
     * restores it in a finally block.
     */
    private boolean byPassSetDocFromPanel = true;

    private JTabbedPane tabPane;

    /**
     * Specify which buttons should be displayed on the switch admin panel via
     * the context class.
     */
    private BitSet membership;

    private final String DISPLAY_NAME = "Configure";
    private final String DOC_TIP = "Configure Switch Parameters";
    // Here update PID Format String array and Values array, if more input
    // choices are required
    private static final int PID_FORMAT_COUNT = 2;
    /**
     * With PID_FORMAT_COUNT of 2 these are indexes 0 and 1, the positions shared by pidFormatStr
     * and pidFormatValue.
     */
    private static final int PID_FORMAT_INDEX_CORE = PID_FORMAT_COUNT - 2;
    private static final int PID_FORMAT_INDEX_DISPLACED = PID_FORMAT_COUNT - 1;

    // GRADE STRINGS
    private final String NETWORK_IN_CAPS = "Network";
    /**
     * The lower-case forms are stored in the doc as the file source. The capitalised forms are the
     * radio labels and action commands, which getInputPanel compares ignoring case.
     */
    private final String NETWORK_IN_SMALL = "network";
    private final String USB_IN_CAPS = "USB";
    private final String USB_IN_SMALL = "usb";
    private final String IMAGE_SOURCE_SELECTION_TXT = "Select source of configuration file: ";

    /**
     * Created lazily by getInputPanel. Once made, each stays a child of udPanel and is hidden or
     * shown as the source changes.
     */
    private ConfigureGradeNetworkOptionalPanel configureGradeNetworkOptionalPanel;
    private ConfigureGradeUSBOptionalPanel configureGradeUSBOptionalPanel;
    /**
     * These transfer fields are created by the network panel's setInputEntryPanel, so they stay
     * null until that panel first loads. usbConfigFileList is created by the USB panel on its
     * first load.
     */
    private JPasswordField pswdTextField;
    private JTextField hostipTextField;
    private JTextField userTextField;
    private JComboBox networkConfigFileList;
    private JComboBox usbConfigFileList;
    /**
     * Its items are replaced by updateProtocolBox. setDocFromPanel maps any item containing FTP to
     * ftp and every other item to scp.
     */
    private JComboBox protocolComboBox;

    private final String FTP_IN_CAPS = "FTP";
    private final String FTP_IN_SMALL = "ftp";
    private final String SCP_IN_SMALL = "scp";

    private final String CONFIG_SELECTION_TOOLTIP_TXT = "Enter or Select Filename";
    private final String SELECT_CONFIGURE_PATH_TXT = "Configuration File Name";

    /**
     * Shown only while USB is the selected source. Clicking it opens INFO_LINK_MESSAGE_2 in a
     * dialog.
     */
    private BButton infoButton;
    private final String INFO_LINK_MESSAGE_2 = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";
    private final String INFO = "Info";
    private final String INFORMATION = "Information";
    /**
     * Cap on remembered file names per source. The store methods stop adding once the stored count
     * equals 15.
     */
    private static final int MAX_ENTRIES = 15;
    private final String COUNT = "Count";
    private final String USERNAME = "username";
    private final String PASSWORD = "password";
    private final String HOST = "host";
    /**
     * Extra fabric id choices listed after the defined ids. setDocFromPanel turns ALL_SWITCHES
     * into -1 and ONLY_CHASSIS into -2, and neither choice shows the template field.
     */
    private final String ALL_SWITCHES = "All of Configurations including Chassis and switches";
    private final String ONLY_CHASSIS = "Chassis Level Configuration Only";
    // end of GRADE STRINGS

    private boolean inProgress = false;
    /**
     * Built once by getFunctionPanel and doubles as its built-once flag.
     */
    private BPanel configGradeOptionPanel;
    /**
     * Its selected action command picks which input panel getUploadDownloadPanel places when the
     * tab is first built.
     */
    private ButtonGroup sourcefunctionGroup;
    private JPanel inputPanel;
    private JRadioButton networkSourceOption;
    private JRadioButton usbSourceOption;
    /**
     * Interop mode radios created by getInteropPanel. setPanelFromDoc selects them from the doc
     * only when AG mode is off.
     */
    private JRadioButton interopOffRb;
    private JRadioButton mcdataRb;
    private JRadioButton openFabricRb;
    private ButtonGroup interopGrp;
    private JLabel interopLbl;

    /**
     * Set true by the E_D_TOV verifier when E_D_TOV exceeds R_A_TOV / 2 but not that half rounded
     * up to a whole 1000, and set false when such a value is rejected. setDocFromPanel then
     * accepts that pair. Worked: R_A_TOV 9000 gives a half of 4500, rounded up to 5000, so E_D_TOV
     * 5000 sets it.
     */
    private boolean isEDTOVHighLimitVerified = false;

    private final String FABRIC_ID_TOOLTIP = "Select Logical Switch Id(1-128) to which upload/download is to be done";
    private final String TEMPLATE_ID_TOOLTIP = "Enter Logical Switch Id(1-128) whose configuration is to be downloaded to the specified fabric ID. ";
    private final String TEMPLATE_ID_HELP_MSG = "Configuration file must have section for entered template id. Left blank to ignore this field.";
    /**
     * Replaced by getInputPanel whenever VF is enabled. shouldDisplayTemplateIdField reads only
     * outer fields, so any instance gives the same answer.
     */
    private FIDComboSelectionListner fidComboItemListener;

    /**
     * Display strings paired by index with pidFormatValue. logChange turns a stored value such as
     * 2 into the string at the same index.
     */
    private static final String[] pidFormatStr = { "Format 1 (0-base, 256 port Encoding)",
            "Format 2 (16-base, 256 port Encoding)" };
    private static final int[] pidFormatValue = { 2, 3 };

    /**
     * getCenterPanel runs first because it creates tabPane and every tab renderer. Then
     * getSouthPanel adds the button row and the Apply renderer. Last, beforeActive is called on
     * each renderer that exists.
     */
    public ConfigurePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getCenterPanel(), BorderLayout.CENTER);
        btnPanel = getSouthPanel();
        add(btnPanel, BorderLayout.SOUTH);

        // initialize the datamodel of the input panel
        r_fpPanel.beforeActive();
        // This is the same AG test getCenterPanel used to decide which tabs to build, so
        // beforeActive reaches only renderers that were created.
        if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            // Virtual Channel/Arbitrated Loop/System/Interoperability tabs
            // exist only when AG mode is off
            r_vcpPanel.beforeActive();
            r_alPanel.beforeActive();
            r_ssPanel.beforeActive();
            r_interopPanel.beforeActive();
        }
        r_fwPanel.beforeActive();
        r_udPanel.beforeActive();
        r_applyBtn.beforeActive();
    }

    private JLabel getDomainLabel() {
        if (domainLabel == null) {
            domainLabel = new JLabel("Domain", SwingConstants.RIGHT);
        }
        return domainLabel;
    }

    private JLabel getBBCreditLabel() {
        if (bbCreditLabel == null) {
            bbCreditLabel = new JLabel("BB Credit", SwingConstants.LEFT);
        }
        return bbCreditLabel;
    }

    private JLabel getR_A_TOVLabel() {
        if (r_a_tovLabel == null) {
            r_a_tovLabel = new JLabel("R_A_TOV", SwingConstants.LEFT);
        }
        return r_a_tovLabel;
    }

    private JLabel getE_D_TOVLabel() {
        if (e_d_tovLabel == null) {
            e_d_tovLabel = new JLabel("E_D_TOV", SwingConstants.LEFT);
        }
        return e_d_tovLabel;
    }

    private JLabel getDataFieldSizeLabel() {
        if (datafieldSizeLabel == null) {
            datafieldSizeLabel = new JLabel("Datafield Size", SwingConstants.LEFT);
        }
        return datafieldSizeLabel;
    }

    private JLabel getVCPriority2Label() {
        if (vcPriority2Label == null) {
            vcPriority2Label = new JLabel("VC Priority 2", SwingConstants.RIGHT);
        }
        return vcPriority2Label;
    }

    private JLabel getVCPriority3Label() {
        if (vcPriority3Label == null) {
            vcPriority3Label = new JLabel("VC Priority 3", SwingConstants.RIGHT);
        }
        return vcPriority3Label;
    }

    private JLabel getVCPriority4Label() {
        if (vcPriority4Label == null) {
            vcPriority4Label = new JLabel("VC Priority 4", SwingConstants.RIGHT);
        }
        return vcPriority4Label;
    }

    private JLabel getVCPriority5Label() {
        if (vcPriority5Label == null) {
            vcPriority5Label = new JLabel("VC Priority 5", SwingConstants.RIGHT);
        }
        return vcPriority5Label;
    }

    private JLabel getVCPriority6Label() {
        if (vcPriority6Label == null) {
            vcPriority6Label = new JLabel("VC Priority 6", SwingConstants.RIGHT);
        }
        return vcPriority6Label;
    }

    private JLabel getVCPriority7Label() {
        if (vcPriority7Label == null) {
            vcPriority7Label = new JLabel("VC Priority 7", SwingConstants.RIGHT);
        }
        return vcPriority7Label;
    }

    private JLabel getPidFormatLabel() {
        if (pidFormatLabel == null) {
            pidFormatLabel = new JLabel("Switch PID Format", SwingConstants.LEFT);
        }
        return pidFormatLabel;
    }

    /**
     * The limits go to JNumericTextField, and the tooltip states the same 1 to 239 range.
     */
    private JNumericTextField getDomainIdTextField() {
        if (domainIdTextField == null) {
            domainIdTextField = new JNumericTextField(1, 239);
            domainIdTextField.setToolTipText("Please enter an integer number in the range [1 - 239]");
        }
        return domainIdTextField;
    }

    /**
     * Lazily builds the BB credit field with a verifier that allows blank input or an integer from
     * 1 to 27.
     */
    private BTextField getBBCreditTextField() {
        if (bbCreditTextField == null) {
            bbCreditTextField = new BTextField();
            bbCreditTextField.setInputVerifier(new InputVerifier() {
                public boolean verify(JComponent comp) {
                    boolean returnValue = true;
                    final BTextField textField = (BTextField) comp;
                    String content = textField.getText();
                    // Blank text passes here. setDocFromPanel still rejects blank input or values
                    // outside the doc's own minimum and maximum.
                    if (content.length() != 0) {
                        try {
                            int value = Integer.parseInt(content);
                            if ((value < 1) || (value > 27)) {
                                returnValue = false;
                            }
                        } catch (NumberFormatException e) {
                            getToolkit().beep();
                            returnValue = false;
                        }
                    }
                    return returnValue;

                }

                // super.shouldYieldFocus runs verify. This override only beeps and shows a dialog
                // on failure, and it always returns true, so focus can leave an invalid field. The
                // bad value is caught later in setDocFromPanel.
                public boolean shouldYieldFocus(JComponent comp) {
                    boolean valid = super.shouldYieldFocus(comp);
                    if (!valid) {
                        getToolkit().beep();
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
                                "Please enter an integer between 1 and 27.", "Invalid input for BB_Credit field",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;

                }
            });
            bbCreditTextField.setToolTipText("Please enter an integer between 1 and 27.");
        }
        return bbCreditTextField;
    }

    /**
     * Lazily builds the R_A_TOV field. Its verifier depends on the current text of the E_D_TOV
     * field.
     */
    private BTextField getR_A_TOVTextField() {
        if (r_a_tovTextField == null) {
            r_a_tovTextField = new BTextField();
            r_a_tovTextField.setInputVerifier(new InputVerifier() {
                // Last E_D_TOV value parsed by verify. shouldYieldFocus reuses it to state the
                // lower bound in its message.
                private int edtov;

                public boolean verify(JComponent comp) {
                    boolean returnValue = true;
                    BTextField textField = (BTextField) comp;

                    String content = textField.getText().trim();
                    if (content.length() != 0) {
                        try {
                            int value = Integer.parseInt(content);
                            // If the E_D_TOV field is blank or not a number, parseInt throws and
                            // this field fails as well, even when its own value is in range.
                            String edtovStr = getE_D_TOVTextField().getText().trim();
                            edtov = Integer.parseInt(edtovStr);

                            // Accepts 2000 to 120000, at least twice E_D_TOV, and then a multiple
                            // of 1000. Worked: with E_D_TOV 3000, the value 5000 is rejected
                            // because it is below 6000, while 6000 is accepted.
                            if ((value < 2000) || (value < (2 * edtov)) || value > 120000) {
                                returnValue = false;
                            } else {
                                if (!SwitchAdminUtil.isMultipleOf(content, 1000)) {
                                    returnValue = false;
                                }
                            }
                        } catch (NumberFormatException e) {
                            getToolkit().beep();
                            returnValue = false;
                        }
                    }
                    return returnValue;

                }

                // Same warn-and-yield pattern as the BB credit field: the dialog appears, and
                // focus still moves on.
                public boolean shouldYieldFocus(JComponent comp) {
                    boolean valid = super.shouldYieldFocus(comp);
                    if (!valid) {
                        getToolkit().beep();
                        // The lower bound shown is the larger of 2 × edtov and 2000. With edtov
                        // 3000 the message reads between 6000 and 120000.
                        String errMsg = "Please enter an integer value between "
                                + ((2 * edtov) > 2000 ? (2 * edtov) : 2000) + " and " + 120000
                                + " which is a multiple of " + 1000 + ".";
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this, errMsg,
                                "Invalid input for R_A_TOV field", JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;

                }
            });
            r_a_tovTextField
                    .setToolTipText("Please enter an integer between (2 * E_D_TOV) and 120000 which is a multiple of "
                            + "1000.");
        }
        return r_a_tovTextField;
    }

    /**
     * Lazily builds the E_D_TOV field. Its verifier also maintains isEDTOVHighLimitVerified, which
     * setDocFromPanel reads.
     */
    private BTextField getE_D_TOVTextField() {
        if (e_d_tovTextField == null) {
            e_d_tovTextField = new BTextField();
            e_d_tovTextField.setInputVerifier(new InputVerifier() {

                // Last R_A_TOV value parsed by verify. shouldYieldFocus reuses it for the upper
                // bound in its message.
                private int ratov;

                public boolean verify(JComponent comp) {
                    boolean returnValue = true;
                    JTextField textField = (JTextField) comp;
                    String content = textField.getText().trim();
                    if (content.length() != 0) {
                        try {
                            int value = Integer.parseInt(content);
                            String ratovStr = getR_A_TOVTextField().getText().trim();
                            ratov = Integer.parseInt(ratovStr);
                            // The range is 1000 to 60000, the value must be a multiple of 1000,
                            // and it is normally at most R_A_TOV / 2.
                            if ((value < 1000) || (value > 60000)) {
                                returnValue = false;
                            } else {
                                if (!SwitchAdminUtil.isMultipleOf(content, 1000)) {
                                    returnValue = false;
                                } else {
                                    // Above R_A_TOV / 2 a value may still pass if it is no more
                                    // than that half rounded up to a whole 1000. Worked: R_A_TOV
                                    // 9000 gives 9000 / 2 = 4500 and ceil(4.5) × 1000 = 5000, so
                                    // 5000 passes and sets the flag while 6000 fails and clears
                                    // it. Integer division comes first, so R_A_TOV 9001 also gives
                                    // 4500.
                                    if (value > (ratov / 2)) {
                                        double halfValFrac = (ratov / 2) / 1000.0;
                                        if (value <= (Math.ceil(halfValFrac) * 1000)) {
                                            isEDTOVHighLimitVerified = true;
                                        } else {
                                            isEDTOVHighLimitVerified = false;
                                            returnValue = false;
                                        }
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            getToolkit().beep();
                            returnValue = false;
                        }
                    }
                    return returnValue;
                }

                public boolean shouldYieldFocus(JComponent comp) {
                    boolean valid = super.shouldYieldFocus(comp);
                    if (!valid) {
                        getToolkit().beep();
                        // The upper bound shown is that rounded-up half, capped at 60000. R_A_TOV
                        // 9000 gives between 1000 and 5000, and R_A_TOV 120000 gives 60000.
                        double halfValFrac = (ratov / 2) / 1000.0;
                        int val = (int) Math.ceil(halfValFrac) * 1000;
                        String errMsg = "Please enter an integer value between " + 1000 + " and "
                                + ((val > 60000) ? 60000 : val) + " which is a multiple of " + 1000 + ".";
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this, errMsg,
                                "Invalid input for E_D_TOV field", JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;
                }
            });
            e_d_tovTextField
                    .setToolTipText("Please enter an integer between 1000 and (R_A_TOV / 2) which is a multiple of "
                            + "1000.");
        }
        return e_d_tovTextField;
    }

    /**
     * Lazily builds the data field size field, with its own range verifier.
     */
    private BTextField getDataFieldSizeTextField() {
        if (datafieldSizeTextField == null) {
            datafieldSizeTextField = new BTextField();
            datafieldSizeTextField.setInputVerifier(new InputVerifier() {
                public boolean verify(JComponent comp) {
                    boolean returnValue = true;
                    BTextField textField = (BTextField) comp;
                    String content = textField.getText().trim();
                    if (content.length() != 0) {
                        try {
                            int value = Integer.parseInt(content);
                            // Accepts 256 to 2112 in steps of 4 (for example 2112 = 528 × 4).
                            // setDocFromPanel checks again against the doc's minimum and maximum.
                            if ((value < 256) || value > 2112) {
                                returnValue = false;
                            } else {
                                if (!SwitchAdminUtil.isMultipleOf(content, 4)) {
                                    returnValue = false;
                                }
                            }
                        } catch (NumberFormatException e) {
                            getToolkit().beep();
                            returnValue = false;
                        }
                    }
                    return returnValue;

                }

                public boolean shouldYieldFocus(JComponent comp) {
                    boolean valid = super.shouldYieldFocus(comp);
                    if (!valid) {
                        getToolkit().beep();
                        BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
                                "Please enter an integer between 256 and 2112 which is a multiple of " + "4.",
                                "Invalid input for DataFieldSize", JOptionPane.INFORMATION_MESSAGE);
                    }
                    return true;

                }
            });
            datafieldSizeTextField
                    .setToolTipText("Please enter an integer between 256 and 2112 which is a multiple of 4.");
        }
        return datafieldSizeTextField;
    }

    private final String VCTIP = "Please enter an integer number in the range [2 - 3 ]";

    private BTextField getVCPriority2TextField() {
        if (vcPriority2TextField == null) {
            vcPriority2TextField = new BTextField(20);
            // The BBasicDocument accepts exactly one character, 2 or 3, matching the regex [2-3];
            // null or empty text is rejected. The other five VC priority getters below build
            // identical documents with the shared VCTIP help and tooltip.
            BBasicDocument document = new BBasicDocument(vcPriority2TextField) {
                public boolean isValid(String str) {
                    if (str == null || str.length() == 0)
                        return false;
                    else {
                        return Pattern.matches("[2-3]", str);

                    }
                }
            };
            vcPriority2TextField.setDocument(document);
            vcPriority2TextField.setHelpText(VCTIP);
            vcPriority2TextField.setToolTipText(VCTIP);
        }
        return vcPriority2TextField;
    }

    private BTextField getVCPriority3TextField() {
        if (vcPriority3TextField == null) {
            vcPriority3TextField = new BTextField(20);
            BBasicDocument document = new BBasicDocument(vcPriority3TextField) {
                public boolean isValid(String str) {
                    if (str == null || str.length() == 0)
                        return false;
                    else {
                        return Pattern.matches("[2-3]", str);

                    }
                }
            };
            vcPriority3TextField.setDocument(document);
            vcPriority3TextField.setHelpText(VCTIP);
            vcPriority3TextField.setToolTipText(VCTIP);
        }
        return vcPriority3TextField;
    }

    private BTextField getVCPriority4TextField() {
        if (vcPriority4TextField == null) {
            vcPriority4TextField = new BTextField(20);
            BBasicDocument document = new BBasicDocument(vcPriority4TextField) {
                public boolean isValid(String str) {
                    if (str == null || str.length() == 0)
                        return false;
                    else {
                        return Pattern.matches("[2-3]", str);

                    }
                }
            };
            vcPriority4TextField.setDocument(document);
            vcPriority4TextField.setHelpText(VCTIP);
            vcPriority4TextField.setToolTipText(VCTIP);
        }
        return vcPriority4TextField;
    }

    private BTextField getVCPriority5TextField() {
        if (vcPriority5TextField == null) {
            vcPriority5TextField = new BTextField(20);
            BBasicDocument document = new BBasicDocument(vcPriority5TextField) {
                public boolean isValid(String str) {
                    if (str == null || str.length() == 0)
                        return false;
                    else {
                        return Pattern.matches("[2-3]", str);

                    }
                }
            };
            vcPriority5TextField.setDocument(document);
            vcPriority5TextField.setHelpText(VCTIP);
            vcPriority5TextField.setToolTipText(VCTIP);
        }
        return vcPriority5TextField;
    }

    private BTextField getVCPriority6TextField() {
        if (vcPriority6TextField == null) {
            vcPriority6TextField = new BTextField(20);
            BBasicDocument document = new BBasicDocument(vcPriority6TextField) {
                public boolean isValid(String str) {
                    if (str == null || str.length() == 0)
                        return false;
                    else {
                        return Pattern.matches("[2-3]", str);

                    }
                }
            };
            vcPriority6TextField.setDocument(document);
            vcPriority6TextField.setHelpText(VCTIP);
            vcPriority6TextField.setToolTipText(VCTIP);
        }
        return vcPriority6TextField;
    }

    private BTextField getVCPriority7TextField() {
        if (vcPriority7TextField == null) {
            vcPriority7TextField = new BTextField(20);
            BBasicDocument document = new BBasicDocument(vcPriority7TextField) {
                public boolean isValid(String str) {
                    if (str == null || str.length() == 0)
                        return false;
                    else {
                        return Pattern.matches("[2-3]", str);

                    }
                }
            };
            vcPriority7TextField.setDocument(document);
            vcPriority7TextField.setHelpText(VCTIP);
            vcPriority7TextField.setToolTipText(VCTIP);
        }
        return vcPriority7TextField;
    }

    private JCheckBox getNonSCSITachyonModeCheckBox() {
        if (nonSCSITachyonModeCheckBox == null) {
            nonSCSITachyonModeCheckBox = new JCheckBox("Sequence Level Switching", false);
        }
        return nonSCSITachyonModeCheckBox;
    }

    private JCheckBox getDisableDeviceProbingCheckBox() {
        if (disableDeviceProbingCheckBox == null) {
            disableDeviceProbingCheckBox = new JCheckBox("Disable Device Probing", false);
        }
        return disableDeviceProbingCheckBox;
    }

    private JCheckBox getPerFrameRoutingPriorityCheckBox() {
        if (perFrameRoutingPriorityCheckBox == null) {
            perFrameRoutingPriorityCheckBox = new JCheckBox("Per-Frame Routing Priority", false);
        }
        return perFrameRoutingPriorityCheckBox;
    }

    private JCheckBox getSupressClassFTrafficCheckBox() {
        if (suppressClassFTrafficCheckBox == null) {
            suppressClassFTrafficCheckBox = new JCheckBox("Suppress Class F Traffic", false);
        }
        return suppressClassFTrafficCheckBox;
    }

    private JCheckBox getInsistentDomainCheckBox() {
        if (insistentDomainCheckBox == null) {
            insistentDomainCheckBox = new JCheckBox("Insistent Domain ID Mode", false);
        }
        return insistentDomainCheckBox;
    }

    /**
     * This is the only checkbox built selected. setPanelFromDoc overwrites its state from the doc
     * anyway.
     */
    private JCheckBox getSendFanFramesCheckBox() {
        if (sendFanFramesCheckBox == null) {
            sendFanFramesCheckBox = new JCheckBox("Send Fan Frames", true);
        }
        return sendFanFramesCheckBox;
    }

    private JCheckBox getAlwaysSendRSCNCheckBox() {
        if (alwaysSendRSCNCheckBox == null) {
            alwaysSendRSCNCheckBox = new JCheckBox("Always Send RSCN", false);
        }
        return alwaysSendRSCNCheckBox;
    }

    private JCheckBox getDoNotAllowAL_PA0x00CheckBox() {
        if (doNotAllowAL_PA0x00CheckBox == null) {
            doNotAllowAL_PA0x00CheckBox = new JCheckBox("Do Not Allow AL_PA 0x00", false);
        }
        return doNotAllowAL_PA0x00CheckBox;
    }

    private JCheckBox getRstatdCheckBox() {
        if (rstatdCheckBox == null) {
            rstatdCheckBox = new JCheckBox("rstatd", false);
        }
        return rstatdCheckBox;
    }

    private JCheckBox getRapidCheckBox() {
        if (rapidCheckBox == null) {
            rapidCheckBox = new JCheckBox("rapid", false);
        }
        return rapidCheckBox;
    }

    private JCheckBox getRusersdCheckBox() {
        if (rusersdCheckBox == null) {
            rusersdCheckBox = new JCheckBox("rusersd", false);
        }
        return rusersdCheckBox;
    }

    private JCheckBox getRLSProbingCheckBox() {
        if (rlsProbingCheckBox == null) {
            rlsProbingCheckBox = new JCheckBox("Disable RLS Probing", false);
        }
        return rlsProbingCheckBox;
    }

    /**
     * @return the panel holding the fabric parameters
     */
    private JPanel getFabricParametersPanel() {
        // Builds the form once. Each row follows the pattern label, field, 20-pixel strut,
        // checkbox, filler, and the renderer is created at the end.
        if (fpPanel == null) {
            fpPanel = new BPanel();
            fpPanel.add(getBBCreditLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getBBCreditTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getNonSCSITachyonModeCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            fpPanel.add(getR_A_TOVLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getR_A_TOVTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getDisableDeviceProbingCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            fpPanel.add(getE_D_TOVLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getE_D_TOVTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getPerFrameRoutingPriorityCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            fpPanel.add(getDataFieldSizeLabel(), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getDataFieldSizeTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getSupressClassFTrafficCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            // Blank placeholders fill the label and field positions of the last row, which carries
            // only the insistent domain checkbox.
            fpPanel.add(new JLabel(""), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(new JLabel(""), BPanel.TEXT_FILED_CONSTRAINTS);
            fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            fpPanel.add(getInsistentDomainCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            // The wrapper p, not fpPanel, is what the caller adds as the tab and what the renderer
            // holds. TabUIContextRenderer finds the tab with indexOfComponent, so the two must be
            // the same object.
            JPanel p = new JPanel(new BorderLayout());
            p.add(fpPanel, BorderLayout.NORTH);

            // From firmware 6.2.0 on, permissions for this tab are looked up under a separate
            // entity id with the _6_2_0 suffix. The other tabs and the Apply button follow the
            // same rule.
            String fabricPnlEntityId = "SA_Config_Fabric_Panel";
            // detect the firmware version of switch
            FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
            if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
                fabricPnlEntityId = "SA_Config_Fabric_Panel_6_2_0";
            }
            // FullAccess leaves the fields as they are. ReadOnly and NoAccess disable them, and
            // NoAccess also blanks every value and clears every checkbox.
            r_fpPanel = new TabUIContextRenderer(tabPane, "Fabric", p, fabricPnlEntityId) {
                protected void renderView(PermissionType type) {
                    boolean enable = false;
                    String tip = "";
                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        enable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (type != PermissionType.FullAccess) {
                        bbCreditTextField.setEnabled(enable);
                        bbCreditTextField.setEditable(enable);
                        nonSCSITachyonModeCheckBox.setEnabled(enable);
                        r_a_tovTextField.setEnabled(enable);
                        r_a_tovTextField.setEditable(enable);
                        disableDeviceProbingCheckBox.setEnabled(enable);
                        e_d_tovTextField.setEnabled(enable);
                        e_d_tovTextField.setEditable(enable);
                        perFrameRoutingPriorityCheckBox.setEnabled(enable);
                        datafieldSizeTextField.setEnabled(enable);
                        datafieldSizeTextField.setEditable(enable);
                        suppressClassFTrafficCheckBox.setEnabled(enable);
                        insistentDomainCheckBox.setEnabled(enable);
                    }
                    if (type == PermissionType.NoAccess) {
                        bbCreditTextField.setText("");
                        nonSCSITachyonModeCheckBox.setSelected(false);
                        r_a_tovTextField.setText("");
                        disableDeviceProbingCheckBox.setSelected(false);
                        e_d_tovTextField.setText("");
                        perFrameRoutingPriorityCheckBox.setSelected(false);
                        datafieldSizeTextField.setText("");
                        suppressClassFTrafficCheckBox.setSelected(false);
                        insistentDomainCheckBox.setSelected(false);
                    }
                    // Tips are attached in every case, including full access, so the tooltip
                    // always states the current permission.
                    DefaultUIContextRenderer.attachPermissionInToolTip(bbCreditTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(nonSCSITachyonModeCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(r_a_tovTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(disableDeviceProbingCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(e_d_tovTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(perFrameRoutingPriorityCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(datafieldSizeTextField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(suppressClassFTrafficCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(insistentDomainCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
                }
            };
        }
        // Returns the wrapper built above. On later calls it returns the same wrapper without
        // rebuilding.
        return (JPanel) fpPanel.getParent();
    }

    /**
     * Builds the Virtual Channel form once: two priorities per row, each row closed by a vertical
     * strut. The tab is the BorderLayout wrapper, as on the Fabric tab.
     */
    private JPanel getVirtualChannelParametersPanel() {
        if (vcpPanel == null) {
            vcpPanel = new BPanel();
            vcpPanel.add(getVCPriority2Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority2TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority3Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority3TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createVerticalStrut(25), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            vcpPanel.add(getVCPriority4Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority4TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority5Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority5TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createVerticalStrut(25), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            vcpPanel.add(getVCPriority6Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority6TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority7Label(), BPanel.LABEL_CONSTRAINTS);
            vcpPanel.add(getVCPriority7TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
            vcpPanel.add(Box.createVerticalStrut(25), BPanel.LABEL_CONSTRAINTS);
            JPanel p = new JPanel(new BorderLayout());
            p.add(vcpPanel, BorderLayout.NORTH);

            String vcPnlEntityId = "SA_Config_VC_Panel";
            // detect the firmware version of switch
            FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
            if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
                vcPnlEntityId = "SA_Config_VC_Panel_6_2_0";
            }
            r_vcpPanel = new TabUIContextRenderer(tabPane, "Virtual Channel", p, vcPnlEntityId) {
                // Collected when the renderer is built, which is after the six getters above have
                // created the fields.
                private JTextField[] textFields = { vcPriority2TextField, vcPriority3TextField, vcPriority4TextField,
                        vcPriority5TextField, vcPriority6TextField, vcPriority7TextField };

                protected void renderView(PermissionType type) {
                    boolean enable = false;
                    String tip = "";
                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        enable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    // Per-field enabling, blanking and tips apply only for ReadOnly and NoAccess.
                    // The tab's own tip is set in every case.
                    if (type != PermissionType.FullAccess) {
                        for (int i = 0; i < textFields.length; i++) {
                            textFields[i].setEnabled(enable);
                            textFields[i].setEditable(enable);
                            if (type == PermissionType.NoAccess) {
                                textFields[i].setText("");
                            }
                            DefaultUIContextRenderer.attachPermissionInToolTip(textFields[i], tip);
                        }
                    }
                    DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
                }
            };
        }
        return (JPanel) vcpPanel.getParent();
    }

    /**
     * @return alPanel
     */
    private JPanel getArbitratedLoopParametersPanel() {
        // Builds the loop tab once: three checkboxes in a BPanel inside a left-aligned flow panel
        // that is itself the tab component.
        if (alPanel == null) {
            alPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            BPanel p = new BPanel();

            p.add(getSendFanFramesCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            p.add(getAlwaysSendRSCNCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            p.add(getDoNotAllowAL_PA0x00CheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            alPanel.add(p);

            String alPnlEntityId = "SA_Config_Loop_Panel";
            // detect the firmware version of switch
            FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
            if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
                alPnlEntityId = "SA_Config_Loop_Panel_6_2_0";
            }
            r_alPanel = new TabUIContextRenderer(tabPane, "Arbitrated Loop", alPanel, alPnlEntityId) {

                protected void renderView(PermissionType type) {
                    boolean enable = false;
                    String tip = "";
                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        enable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (type != PermissionType.FullAccess) {
                        sendFanFramesCheckBox.setEnabled(enable);
                        alwaysSendRSCNCheckBox.setEnabled(enable);
                        doNotAllowAL_PA0x00CheckBox.setEnabled(enable);
                    }
                    // Under NoAccess all three boxes are cleared, so setPanelFromDoc's values are
                    // not shown.
                    if (type == PermissionType.NoAccess) {
                        sendFanFramesCheckBox.setSelected(false);
                        alwaysSendRSCNCheckBox.setSelected(false);
                        doNotAllowAL_PA0x00CheckBox.setSelected(false);
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(sendFanFramesCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(alwaysSendRSCNCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(doNotAllowAL_PA0x00CheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
                }
            };
        }
        return alPanel;
    }

    /**
     * @return interopPanel
     */
    private JPanel getInteropPanel() {

        // Builds the interop tab once. Its three radio buttons share interopGrp, so at most one
        // mode is selected.
        if (interopPanel == null) {

            interopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            BPanel p = new BPanel();
            interopGrp = new ButtonGroup();

            // Starts selected. setPanelFromDoc replaces the selection from the doc's interop mode
            // when AG mode is off.
            interopOffRb = new JRadioButton("Obroren Native Fabric Mode", true);
            interopOffRb.setActionCommand("InteropOff");
            interopOffRb.setToolTipText("Obroren Native Fabric Mode");
            interopGrp.add(interopOffRb);

            mcdataRb = new JRadioButton("McDATA Fabric Mode", false);
            mcdataRb.setActionCommand("McDATA");
            mcdataRb.setToolTipText("McDATA Fabric Mode");
            interopGrp.add(mcdataRb);

            openFabricRb = new JRadioButton("McDATA Open Fabric Mode", false);
            openFabricRb.setActionCommand("open");
            openFabricRb.setToolTipText("McDATA Open Fabric Mode");
            interopGrp.add(openFabricRb);

            // From 6.2.0 the sentence about the reboot is dropped. apply likewise adds its own
            // reboot line only below 6.2.0.
            String s = "<html>  Warning: Enabling Interop mode (McDATA Fabric/Open Fabric)<br>"
                    + "will cause zone configuration to be reset on the switch.<br>Also changing "
                    + "the Interop mode will reboot the switch<br>for the new changes to take effect</html>";

            FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
            if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
                s = "<html>  Warning: Enabling Interop mode (McDATA Fabric/Open Fabric)<br>"
                        + "will cause zone configuration to be reset on the switch.</html>";
            }

            interopLbl = new JLabel(s);
            p.add(interopOffRb, BPanel.LABEL_CONSTRAINTS);
            p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            p.add(mcdataRb, BPanel.LABEL_CONSTRAINTS);
            p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            p.add(openFabricRb, BPanel.LABEL_CONSTRAINTS);
            p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            p.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            p.add(interopLbl, BPanel.LABEL_CONSTRAINTS);
            interopPanel.add(p);

            r_interopPanel = new TabUIContextRenderer(tabPane, "Interoperability", interopPanel,
                    "SA_Configure_InteropMode") {

                protected void renderView(PermissionType type) {
                    boolean enable = false;
                    // Starts as null rather than an empty string; every PermissionType branch
                    // below assigns a tip.
                    String tip = null;
                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        enable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (type != PermissionType.FullAccess) {
                        interopOffRb.setEnabled(enable);
                        mcdataRb.setEnabled(enable);
                        openFabricRb.setEnabled(enable);
                    }
                    // Clearing the group leaves no mode selected, so setDocFromPanel writes no
                    // interop mode for this user.
                    if (type == PermissionType.NoAccess) {
                        interopGrp.clearSelection();
                        mcdataRb.setEnabled(false);
                        openFabricRb.setEnabled(false);
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(interopOffRb, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(mcdataRb, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(openFabricRb, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(interopPanel, tip);
                }
            };
        }
        return interopPanel;
    }

    /**
     * @return ssPanel
     */
    private JPanel getSystemServicesPanel() {
        // Builds the System tab once, holding only the RLS probing checkbox.
        if (ssPanel == null) {
            ssPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            BPanel p = new BPanel();

            p.add(getRLSProbingCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
            ssPanel.add(p);

            String ssPnlEntityId = "SA_Config_System_Panel";
            // detect the firmware version of switch
            FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
            if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
                ssPnlEntityId = "SA_Config_System_Panel_6_2_0";
            }
            r_ssPanel = new TabUIContextRenderer(tabPane, "System", ssPanel, ssPnlEntityId) {
                protected void renderView(PermissionType type) {
                    boolean enable = false;
                    String tip = "";
                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        enable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (type != PermissionType.FullAccess) {
                        rlsProbingCheckBox.setEnabled(enable);
                    }
                    if (type == PermissionType.NoAccess) {
                        rlsProbingCheckBox.setSelected(false);
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(rlsProbingCheckBox, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
                }
            };
        }
        return ssPanel;
    }

    /**
     * @return fwPanel
     */
    private JPanel getFirmwarePanel() {
        // Builds the checkbox, its inner panel and the renderer each time it runs. Only fwPanel
        // itself is reused, and getCenterPanel calls this once.
        BPanel panel = null;
        if (fwPanel == null) {
            fwPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        }
        panel = new BPanel();

        signFWDL = new JCheckBox("Enable Signed Firmware Download");
        panel.add(signFWDL, BPanel.TEXT_FILED_CONSTRAINTS);
        fwPanel.add(panel);

        String fwPnlEntityId = "SA_Config_FWDL_Panel";
        // detect the firmware version of switch
        FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
        if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
            fwPnlEntityId = "SA_Config_FWDL_Panel_6_2_0";
        }
        r_fwPanel = new TabUIContextRenderer(tabPane, "Firmware", fwPanel, fwPnlEntityId) {
            protected void renderView(PermissionType type) {
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess) {
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (type == PermissionType.NoAccess) {
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (type == PermissionType.ReadOnly) {
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                if (type != PermissionType.FullAccess) {
                    signFWDL.setEnabled(enable);
                }
                if (type == PermissionType.NoAccess) {
                    signFWDL.setSelected(false);
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(signFWDL, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
            }
        };
        return fwPanel;
    }

    /**
     * @return udPanel have to new another panel to show the subpanel
     */
    private JPanel getUploadDownloadPanel() {
        // getFunctionPanel must run first, because it creates sourcefunctionGroup, whose selection
        // supplies the initial source (Network, selected by default), and infoButton, which
        // getInputPanel uses.
        if (udPanel == null) {
            udPanel = new JPanel(new BorderLayout());
            udPanel.add(getFunctionPanel(), BorderLayout.NORTH);
            // For the network source, getInputPanel returns the panel without adding it, so it is
            // placed here. The USB panel adds itself later.
            udPanel.add(getInputPanel(sourcefunctionGroup.getSelection().getActionCommand()), BorderLayout.CENTER);

            r_udPanel = new TabUIContextRenderer(tabPane, "Upload/Download", udPanel, "SA_Config_UpDownload_Panel") {

                protected void renderView(PermissionType type) {
                    boolean enable = false;
                    String tip = "";
                    if (type == PermissionType.FullAccess) {
                        enable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (type == PermissionType.NoAccess) {
                        enable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (type == PermissionType.ReadOnly) {
                        // ReadOnly still enables the transfer controls. Upload is forced on and
                        // download is disabled, so a read-only user can only upload.
                        enable = true;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    if (type != PermissionType.FullAccess) {
                        configUploadButton.setSelected(true);
                        configUploadButton.setEnabled(enable);
                        configDownloadButton.setEnabled(false);
                        protocolComboBox.setEnabled(enable);
                        hostipTextField.setEnabled(enable);
                        hostipTextField.setEditable(enable);
                        userTextField.setEnabled(enable);
                        userTextField.setEditable(enable);
                        pswdTextField.setEnabled(enable);
                        pswdTextField.setEditable(enable);
                        networkConfigFileList.setEnabled(enable);
                        networkConfigFileList.setEditable(enable);
                        // The USB file list exists only after the USB panel has been shown once.
                        if (usbConfigFileList != null) {
                            usbConfigFileList.setEnabled(enable);
                            usbConfigFileList.setEditable(enable);
                        }

                    }
                    // NoAccess deselects both functions, disables the protocol box, and blanks
                    // host, user and password.
                    if (type == PermissionType.NoAccess) {
                        configUploadButton.setSelected(false);
                        configDownloadButton.setSelected(false);
                        protocolComboBox.setEnabled(false);
                        hostipTextField.setText("");
                        userTextField.setText("");
                        pswdTextField.setText("");
                    }

                    DefaultUIContextRenderer.attachPermissionInToolTip(configUploadButton, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(configDownloadButton, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
                }
            };

        }
        return udPanel;

    }

    /**
     * @return the function and source selection panel
     */
    private JPanel getFunctionPanel() {
        // Builds the function box (upload or download) and the source selector (network or USB)
        // once. These feed getInputPanel and the template-field logic.
        if (configGradeOptionPanel == null) {
            BPanel fp = new BPanel();
            Border border = BorderFactory.createTitledBorder("Function");

            configUploadButton = new JRadioButton("Config Upload" + " ");
            configUploadButton.setToolTipText("Upload switch configuration to specified host.");

            configDownloadButton = new JRadioButton("Config Download to Switch");
            configDownloadButton.setToolTipText("Download configuration file from specified host to Switch.");
            configDownloadButton.addItemListener(new ItemListener() {

                // Runs on both select and deselect. It refreshes the template field of the source
                // now selected, because that field shows only for download.
                @Override
                public void itemStateChanged(ItemEvent e) {
                    JRadioButton but = (JRadioButton) e.getSource();
                    if (networkSourceOption.isSelected())
                        networkSetTemplateIDFields();
                    else
                        usbSetTemplateIDFields();
                }
            });
            functionGroup = new ButtonGroup();
            functionGroup.add(configUploadButton);
            functionGroup.add(configDownloadButton);

            fp.add(configUploadButton);
            fp.add(configDownloadButton);
            fp.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            fp.setBorder(border);
            JPanel sourceSelectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
            JLabel selectionLbl = new JLabel(IMAGE_SOURCE_SELECTION_TXT);
            sourceSelectionPanel.add(selectionLbl);
            networkSourceOption = new JRadioButton(NETWORK_IN_CAPS, true);
            networkSourceOption.setActionCommand(NETWORK_IN_CAPS);
            // Each source radio gets its own listener instance. Both call getInputPanel with the
            // radio's action command.
            networkSourceOption.addActionListener(new ImageSourceSelectionListener());
            usbSourceOption = new JRadioButton(USB_IN_CAPS);
            usbSourceOption.setActionCommand(USB_IN_CAPS);
            usbSourceOption.addActionListener(new ImageSourceSelectionListener());
            // Without USB support, the USB source cannot be chosen, so network stays the only
            // source.
            if (!AdvSwitchFactory.getInstance().isUSBSupported()) {
                usbSourceOption.setEnabled(false);
                usbSourceOption.setToolTipText("USB is not supported");
            } else {
                usbSourceOption.setEnabled(true);
                usbSourceOption.setToolTipText(null);
            }
            sourcefunctionGroup = new ButtonGroup();
            sourcefunctionGroup.add(networkSourceOption);
            sourcefunctionGroup.add(usbSourceOption);

            sourceSelectionPanel.add(networkSourceOption, BPanel.LABEL_CONSTRAINTS);
            sourceSelectionPanel.add(usbSourceOption, BPanel.LABEL_CONSTRAINTS);

            infoButton = new BButton(INFO);
            infoButton.setActionCommand(INFORMATION);
            infoButton.makeLinkable();
            // Hidden at first. getInputPanel shows it only for the USB source.
            infoButton.setVisible(false);
            infoButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent event) {
                    String diplayMsg = null;
                    if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
                        diplayMsg = INFO_LINK_MESSAGE_2;
                    } else {
                        diplayMsg = INFO_LINK_MESSAGE_2;
                    }
                    BCloseOptionPane.showCloseOptionDialog(null, diplayMsg, INFORMATION, JOptionPane.INFORMATION_MESSAGE);
                }
            });
            sourceSelectionPanel.add(infoButton, BPanel.LABEL_CONSTRAINTS);
            // Combines the function box and the source row into the NORTH part of the
            // Upload/Download tab.
            configGradeOptionPanel = new BPanel(new GridBagLayout());
            configGradeOptionPanel.add(fp, BPanel.LABEL_CONSTRAINTS);
            configGradeOptionPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            configGradeOptionPanel.add(sourceSelectionPanel, BPanel.LABEL_CONSTRAINTS);
        }
        return configGradeOptionPanel;

    }

    /*
     * Shows the input panel for the selected configuration file source; it
     * holds the transfer details and the fabric id / template id fields.
     */
    private JPanel getInputPanel(String imageSource) {
        // Shows the panel for imageSource, compared ignoring case, and hides the other one. Any
        // other value returns null and changes nothing.
        JPanel inputPanel = null;
        if (isVFEnabled()) {
            fidComboItemListener = new FIDComboSelectionListner();
        }
        if (NETWORK_IN_CAPS.equalsIgnoreCase(imageSource)) {
            infoButton.setVisible(false);
            if (configureGradeUSBOptionalPanel != null) {
                configureGradeUSBOptionalPanel.setVisible(false);
            }
            if (configureGradeNetworkOptionalPanel == null) {
                configureGradeNetworkOptionalPanel = new ConfigureGradeNetworkOptionalPanel();
            }
            // loadComponents builds the form on first use only. Later calls just repoint pBar and
            // refresh template visibility.
            configureGradeNetworkOptionalPanel.loadComponents();
            configureGradeNetworkOptionalPanel.setVisible(true);
            inputPanel = configureGradeNetworkOptionalPanel;

        } else if (USB_IN_CAPS.equalsIgnoreCase(imageSource)) {
            infoButton.setVisible(true);
            if (configureGradeNetworkOptionalPanel != null) {
                configureGradeNetworkOptionalPanel.setVisible(false);
            }
            if (configureGradeUSBOptionalPanel == null) {
                configureGradeUSBOptionalPanel = new ConfigureGradeUSBOptionalPanel();
                // The USB panel adds itself to udPanel on first creation, in BorderLayout CENTER.
                udPanel.add(configureGradeUSBOptionalPanel, BorderLayout.CENTER);
            }
            configureGradeUSBOptionalPanel.loadComponents();
            configureGradeUSBOptionalPanel.setVisible(true);
            inputPanel = configureGradeUSBOptionalPanel;

        }
        return inputPanel;
    }

    /**
     * @return the panel holding the tabs
     */
    private JPanel getCenterPanel() {
        // tabPane must exist before the tab getters run, because each getter passes it to its
        // renderer.
        JPanel cp = new JPanel(new BorderLayout());
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabPane.addTab("Fabric", getFabricParametersPanel());

        if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            tabPane.addTab("Virtual Channel", getVirtualChannelParametersPanel());
            tabPane.addTab("Arbitrated Loop", getArbitratedLoopParametersPanel());
            tabPane.addTab("System", getSystemServicesPanel());
            tabPane.addTab("Interoperability", getInteropPanel());
        }
        // Show Signed Firmware panel in both MPR and Chassis
        tabPane.addTab("Firmware", getFirmwarePanel());
        // Upload/Download is added last here, so apply treats every index below it as a
        // configuration tab.
        tabPane.addTab("Upload/Download", getUploadDownloadPanel());
        tabPane.setSelectedIndex(0);
        // The listener is attached after tab 0 is selected, so building the panel does not trigger
        // stateChanged. selectedTab also starts at 0, matching this selection.
        tabPane.addChangeListener(this);

        cp.add(tabPane);
        return cp;
    }

    /**
     * @return the button panel
     */
    private JPanel getSouthPanel() {
        // Builds the right-aligned button row and the Apply button renderer.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 choose which common buttons appendCommonButtons adds. setActionPanel
        // later toggles only buttons whose action command parses to a set bit.
        membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);

        String applyBtnEntityId = "SA_Config_Apply_Btn";
        // detect the firmware version of switch
        FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
        if (switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
            applyBtnEntityId = "SA_Config_Apply_Btn_6_2_0";
        }
        // The checkAccess override depends on the selected tab. stateChanged calls render after
        // every tab change, and setPanelFromDoc calls it after a load.
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), applyBtnEntityId) {
            public Object checkAccess(Context context) {
                UIPermission perm = (UIPermission) super.checkAccess(context);
                // if tab is Upload/Download, then we should make Apply button
                // always available
                if ((tabPane != null)
                        && (tabPane.getSelectedIndex() == tabPane.indexOfTab("Upload/Download") && (context instanceof AccessContext))) {
                    // Full access on the transfer tab matches setDocFromPanel, which lets an
                    // upload through without write permission.
                    perm = new UIPermission(PermissionType.FullAccess);
                }
                return perm;
            }
        };

        r_applyBtn.beforeActive();
        return p;
    }

    /**
     * Checks the tab being left before the switch to a new tab is accepted. Depending on the
     * user's answer it applies, resets, or switches back.
     */
    public void stateChanged(ChangeEvent ce) {
        int saveIndex = 0;
        try {
            // oldIndex takes the previous selectedTab, and saveIndex records the tab now showing.
            oldIndex = selectedTab;
            selectedTab = tabPane.getSelectedIndex();
            saveIndex = selectedTab;
            if (oldIndex != selectedTab) {
                try {
                    // An old index that is no longer a valid tab skips the check entirely.
                    if ((oldIndex < 0) || (oldIndex >= tabPane.getTabCount())) {
                        return;
                    }
                    // setDocFromPanel reads the fields of selectedTab, so it must point at the tab
                    // being left while verifyApplied runs.
                    selectedTab = oldIndex; // restore the old index
                    Debug.print("New Index / Old Index " + saveIndex + "/" + oldIndex);
                    verifyApplied();// verify applied to get doc from GUI
                    selectedTab = saveIndex; // restore old index back
                    oldIndex = selectedTab;
                } catch (ChangesNotAppliedException e) {
                    // YES applies the old tab's changes. NO discards them with reset and keeps the
                    // new tab. Any other answer returns to the old tab unchanged.
                    int retOfDialog = showDialog("Changes not applied", null);
                    if (retOfDialog == JOptionPane.YES_OPTION) {
                        // A non-zero result from DocPanel's apply(null, null, false) keeps the
                        // user on the old tab.
                        if (apply(null, null, false) == 0) {
                            // apply was successful
                            selectedTab = saveIndex;
                        } else {
                            // retained in old page
                            selectedTab = oldIndex;
                            // selectedTab already equals the old index here, so the stateChanged
                            // fired by this call sees no change and does not verify again.
                            tabPane.setSelectedIndex(selectedTab);

                        }
                    } else if (retOfDialog == JOptionPane.NO_OPTION) {
                        // moving to new page after reset
                        selectedTab = saveIndex;
                        reset();

                    } else {
                        // staying on the old page without changing anything
                        selectedTab = oldIndex;
                        tabPane.setSelectedIndex(selectedTab);
                    }
                } catch (DataFormatException dfe) {
                    // The message built from dfe is followed by a question whose NO answer means
                    // give up the edits.
                    String messsage = dfe.getMessage() + "\nThe changes can not be saved." + "\nDo you want to go back?";
                    // NO resets and stays on the new tab, while YES returns to the old tab.
                    // selectedTab still holds the old index here, so the nested stateChanged finds
                    // nothing to verify.
                    if (showDialog("Changes Not Applied", messsage, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                        // moving to new page after reset
                        selectedTab = saveIndex;
                        reset();
                    } else {
                        // going back to the old page
                        tabPane.setSelectedIndex(oldIndex);
                    }

                }
            }
            // re-enable the action buttons, which are disabled while a
            // transfer is in progress
            setActionPanel(true);
        } catch (Exception e) {
            // Any failure here is only logged, so the listener never throws back into the tab
            // pane.
            Debug.print("ConfigurePanel: Exception in stateChanged method: " + e.getMessage());
        }
        // This runs after every tab change, even a reverted one, so the Apply button permission
        // follows the tab now showing.
        r_applyBtn.render();
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Subclasses should copy values of the components to their corresponding
     * doc fields. The doc to be modified is determined by "working doc" in the
     * DocPanel, which can be access via getDoc() or backupDoc can be accessed
     * via getBackupDoc().
     * 
     * <p>
     * If the components on the panel are modified under invalid conditions
     * (eg., outside valid range), the doc should only update the fields on the
     * panel that are up to date and a {@link DataFormatException} must be
     * thrown.
     * 
     * @exception DataFormatException
     *                if the components are not up-to-date with respect to its
     *                corresponding doc fields
     */
    protected void setDocFromPanel() throws DataFormatException {
        // Writes only the fields of selectedTab into the working doc. It records invalid fields by
        // position in the tab and throws at the end.
        ConfigureDoc cd = null;
        ConfigureDoc bcd = null;
        BitSet error = null;
        String tmp = "";
        try {
            cd = (ConfigureDoc) getDoc();
            bcd = (ConfigureDoc) getBackupDoc();
            // A null doc is reported to the user, and nothing is written or thrown.
            if (cd == null) {
                getContext()
                        .showException("ConfigurePanel: doc object is NULL\nPossible communication failure with Server\n");
                return;
            }
            // Returning here also means no DataFormatException is thrown, so leaving these tabs is
            // never blocked while the switch is enabled.
            if (getContext().isSwitchEnabled()) {
                if ((selectedTab != tabPane.indexOfTab("Upload/Download")) && (selectedTab != tabPane.indexOfTab("Firmware"))) {
                    // if switch enabled, then allow changes only for Upload &
                    // Firmware tabs
                    return;
                }
            }
            cd.setSelectedTab(selectedTab);
            cd.setSelectedTabName(tabPane.getTitleAt(selectedTab));
            bcd.setSelectedTab(selectedTab);
            bcd.setSelectedTabName(tabPane.getTitleAt(selectedTab));
            // Each bit is a field position within the current tab. Any set bit makes the method
            // throw after the try block.
            error = new BitSet(cd.getAttributeCount());
            if (tabPane.indexOfTab("Fabric") == selectedTab) {
                // Users without write permission on the Fabric tab write nothing from it, and
                // nothing is flagged.
                if (r_fpPanel.getPermission().isWritable()) {
                    tmp = getBBCreditTextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, cd.getMinBBCredit(), cd.getMaxBBCredit())) {
                        error.set(0);
                    } else {
                        cd.setBBCredit(tmp);
                    }
                    tmp = getR_A_TOVTextField().getText();
                    // Both values stay -1 if either text is not a number. The range checks below
                    // then reject the non-numeric text itself.
                    int ratovVal = -1, edtovVal = -1;
                    try {
                        ratovVal = Integer.parseInt(tmp.trim());
                        edtovVal = Integer.parseInt(getE_D_TOVTextField().getText().trim());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2000, 120000)
                            || !SwitchAdminUtil.isMultipleOf(tmp, 1000)) {
                        error.set(1);
                    } else {
                        // R_A_TOV is accepted when it is at least twice E_D_TOV, or when the
                        // E_D_TOV verifier accepted a rounded-up half. Worked: R_A_TOV 9000 with
                        // E_D_TOV 5000 fails 9000 >= 10000 but passes the second test, because
                        // ceil(4500 / 1000.0) × 1000 = 5000.
                        if ((ratovVal >= (2 * edtovVal)) || (isEDTOVHighLimitVerified
                                && (edtovVal <= (Math.ceil((ratovVal / 2) / 1000.0) * 1000)))) {
                            cd.setRATov(tmp);
                        } else {
                            error.set(1);
                        }
                    }
                    tmp = getE_D_TOVTextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 1000, 60000)
                            || !SwitchAdminUtil.isMultipleOf(tmp, 1000)) {
                        error.set(2);
                    } else {
                        // This mirrors the test above. E_D_TOV must be at most R_A_TOV / 2 by
                        // integer division, or within the rounded-up half once the verifier has
                        // set the flag.
                        if ((edtovVal <= (ratovVal / 2)) || (isEDTOVHighLimitVerified
                                && (edtovVal <= (Math.ceil((ratovVal / 2) / 1000.0) * 1000)))) {
                            cd.setEDTov(tmp);
                        } else {
                            error.set(2);
                        }
                    }

                    // The text is trimmed here, unlike the timing fields above.
                    // isIntegralMultipleOf4 additionally requires a positive multiple of 4.
                    tmp = getDataFieldSizeTextField().getText().trim();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, cd.getMinDFSize(), cd.getMaxDFSize())
                            || !isIntegralMultipleOf4(tmp)) {
                        error.set(3);
                    } else {
                        cd.setDataFieldSize(tmp);
                    }
                    // Checkbox states are copied as Boolean objects with no validation.
                    cd.setNonSCSITachyon(new Boolean(this.getNonSCSITachyonModeCheckBox().isSelected()));
                    cd.setDisableDeviceProbing(new Boolean(this.getDisableDeviceProbingCheckBox().isSelected()));
                    cd.setPerFrameRouting(new Boolean(this.getPerFrameRoutingPriorityCheckBox().isSelected()));
                    cd.setSuppressClassFTraffic(new Boolean(this.getSupressClassFTrafficCheckBox().isSelected()));
                    cd.setInsistentDomainIdMode(new Boolean(this.getInsistentDomainCheckBox().isSelected()));
                }
            } else if (tabPane.indexOfTab("Interoperability") == selectedTab) {
                // If no button is selected, as after NoAccess clears the group, the doc's interop
                // mode keeps its old value.
                try {
                    if (interopOffRb.isSelected())// Interop mode is OFF
                    {
                        cd.setInteropMode(INTEROP_OFF);

                    } else if (mcdataRb.isSelected())// Interop mode is McData
                    // Fabric Mode
                    {
                        cd.setInteropMode(MCDATA_NATIVE);
                    } else if (openFabricRb.isSelected())// Interop mode is
                    // McData Open
                    // Fabric Mode
                    {
                        cd.setInteropMode(OPEN_FABRIC);
                    }
                } catch (Exception e) {
                    // Errors here are shown at once instead of thrown, so the tab change
                    // continues.
                    Debug.printTrace(e);
                    DataFormatException ndfe = new DataFormatException(e.getMessage());
                    ndfe.setTitle("Error");
                    super.showException(ndfe);
                }
            } else if (tabPane.indexOfTab("Virtual Channel") == selectedTab) {
                if (r_vcpPanel.getPermission().isWritable()) {
                    tmp = getVCPriority2TextField().getText();
                    // Each priority must be 2 or 3 according to isValidRange. Error bits 0 to 5
                    // follow priorities 2 to 7 in order.
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2, 3)) {
                        error.set(0);
                    } else {
                        cd.setVCPriority2(tmp);
                    }
                    tmp = getVCPriority3TextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2, 3)) {
                        error.set(1);
                    } else {
                        cd.setVCPriority3(tmp);
                    }
                    tmp = getVCPriority4TextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2, 3)) {
                        error.set(2);
                    } else {
                        cd.setVCPriority4(tmp);
                    }
                    tmp = getVCPriority5TextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2, 3)) {
                        error.set(3);
                    } else {
                        cd.setVCPriority5(tmp);
                    }
                    tmp = getVCPriority6TextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2, 3)) {
                        error.set(4);
                    } else {
                        cd.setVCPriority6(tmp);
                    }
                    tmp = getVCPriority7TextField().getText();
                    if ((tmp == null) || !SwitchAdminUtil.isValidRange(tmp, 2, 3)) {
                        error.set(5);
                    } else {
                        cd.setVCPriority7(tmp);
                    }
                }
            } else if (tabPane.indexOfTab("Arbitrated Loop") == selectedTab) {
                if (r_alPanel.getPermission().isWritable()) {
                    // Writes happen only with write permission. Without it the loop settings in
                    // the doc are left as they are.
                    cd.setSendFanFrames(new Boolean(this.getSendFanFramesCheckBox().isSelected()));
                    cd.setAlwaysSendRSCN(new Boolean(this.getAlwaysSendRSCNCheckBox().isSelected()));
                    cd.setDoNotAllowALPA(new Boolean(this.getDoNotAllowAL_PA0x00CheckBox().isSelected()));
                }
            } else if (tabPane.indexOfTab("System") == selectedTab) {
                if (r_ssPanel.getPermission().isWritable()) {
                    cd.setRstatd(new Boolean(this.getRstatdCheckBox().isSelected()));
                    cd.setRapid(new Boolean(this.getRapidCheckBox().isSelected()));
                    cd.setRusersd(new Boolean(this.getRusersdCheckBox().isSelected()));
                    cd.setRLSProbing(new Boolean(this.getRLSProbingCheckBox().isSelected()));
                }
            } else if (tabPane.indexOfTab("Firmware") == selectedTab) {
                // This write is not guarded by a renderer permission test. The Firmware renderer
                // disables the checkbox for users without full access.
                cd.setSignFWEnabled(signFWDL.isSelected());
            } else if (tabPane.indexOfTab("Upload/Download") == selectedTab) {
                // byPassSetDocFromPanel is false only inside apply, so transfer fields are
                // validated only when a transfer is about to start.
                if (byPassSetDocFromPanel) {
                    return;
                }
                // if Upload, then permission not relevant.
                boolean flag = false;
                // Download needs write permission on the tab. Upload goes ahead for any user who
                // reaches this point.
                if (configUploadButton.isSelected()) {
                    flag = true;
                } else {// download
                    flag = r_udPanel.getPermission().isWritable();
                }
                if (flag) {
                    char SPACE = ' ';
                    String val = null;
                    if (networkSourceOption.isSelected()) {
                        // Blank required fields and malformed ones are kept apart. cd.getLabelList
                        // later turns both sets into field labels for one combined message.
                        BitSet invalid = new BitSet(5);
                        BitSet empty = new BitSet(5);
                        try {
                            cd.setFileSource(NETWORK_IN_SMALL);

                            val = userTextField.getText().trim();
                            if (val.equals("")) {
                                empty.set(0);
                            } else {
                                // Spaces are rejected in the user name, the password and the file
                                // name.
                                if (val.indexOf(SPACE) != -1) {
                                    invalid.set(0);
                                } else {
                                    cd.setUserName(val);
                                }
                            }
                            val = new String(pswdTextField.getPassword()).trim();
                            String userText = userTextField.getText().trim();
                            // A blank password is allowed only when the user is anonymous,
                            // compared ignoring case.
                            if (val.equals("") && (!userText.toLowerCase().equals("anonymous"))) {
                                empty.set(2);
                            } else {
                                if (val.indexOf(SPACE) != -1) {
                                    invalid.set(2);
                                } else {
                                    if (val.equals("")) {
                                        // A blank anonymous password is sent as two single quotes,
                                        // URL-encoded with the platform default charset to %27%27.
                                        val = URLEncoder.encode("''");
                                    }
                                    cd.setPassword(val);
                                }
                            }
                            val = hostipTextField.getText().trim();
                            if (!val.equals("")) {
                                cd.setHostIP(val);
                            } else {
                                empty.set(1);
                            }
                            val = "";
                            if (networkConfigFileList.getSelectedItem() != null) {
                                val = ((String) networkConfigFileList.getSelectedItem()).trim();
                            }
                            if (!val.equals("")) {
                                if (val.indexOf(SPACE) != -1) {
                                    invalid.set(3);
                                } else {
                                    cd.setFileName(val);
                                    // Remembered so the editable file list offers it next time.
                                    // Repeated names, and names past MAX_ENTRIES, are not stored.
                                    configureGradeNetworkOptionalPanel.storeCurrentConfigPathForNetwork(val);
                                }

                            } else {
                                empty.set(3);
                            }

                            String protocol = (String) protocolComboBox.getSelectedItem();
                            // The items are long labels, so the match is on the FTP substring.
                            // "File Transfer Protocol (FTP)" gives ftp, and "Secure Copy Protocol
                            // (SCP)" gives scp.
                            if (protocol.indexOf(FTP_IN_CAPS) != -1) {
                                cd.setProtocol(FTP_IN_SMALL);
                            } else {
                                cd.setProtocol(SCP_IN_SMALL);
                            }

                            if (isVFEnabled()) {

                                // The two text choices become -2 and -1. Any other item must parse
                                // to a fabric id from 1 to 128.
                                val = networkFabricIDComboBox.getSelectedItem().toString();
                                if (ONLY_CHASSIS.equals(val))
                                    val = "-2";
                                else if (ALL_SWITCHES.equals(val))
                                    val = "-1";
                                int fabricIdValue = 0;
                                try {

                                    fabricIdValue = Integer.parseInt(val);
                                    // Worked: "-1" and "-2" pass to setFabricID, "12" passes,
                                    // while "0" or "129" set invalid bit 5.
                                    if ((fabricIdValue != -1) && (fabricIdValue != -2)
                                            && ((fabricIdValue < 1) || (fabricIdValue > 128))) {
                                        invalid.set(5);
                                    } else {
                                        cd.setFabricID(val);
                                    }

                                } catch (Exception e) {
                                    invalid.set(5);
                                }
                                if (configDownloadButton.isSelected()) {
                                    val = networkTemplateTextField.getText();
                                    try {
                                        // A template id is read only for download to a single
                                        // fabric id from 1 to 128. Blank text leaves the doc's
                                        // template id untouched.
                                        if (fabricIdValue >= 1 && fabricIdValue <= 128 && val != null
                                                && val.length() > 0) {
                                            int value = Integer.parseInt(val);
                                            if ((value < 1) || (value > 128)) {
                                                invalid.set(6);
                                            } else {
                                                cd.setTemplateID(val);
                                            }
                                        }
                                    } catch (NumberFormatException nfe) {
                                        invalid.set(6);
                                    }
                                }

                            }

                            // action type, used while monitoring the transfer
                            if (configUploadButton.isSelected()) {
                                // Upload is checked first. Download counts only while the button
                                // is enabled, which checkFCSStatus can turn off.
                                actionType = CFGUPLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFUP;
                            } else if (configDownloadButton.isEnabled() && configDownloadButton.isSelected()) {
                                actionType = CFGDOWNLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFDW;
                            }

                            // Stored in the doc as well, alongside actionType, which getOpString
                            // uses for messages and updatePBar uses after the transfer.
                            cd.setActionType(actionType);
                        } catch (Exception e) {
                            // Any other exception in the block becomes a generic Data Format
                            // Error.
                            Debug.printTrace(e);
                            throw new DataFormatException("Data Format Error");
                        }
                        // BitSet.length() is zero only when no bit is set, so a message is built
                        // only if something is blank or invalid.
                        if ((empty.length() > 0) || (invalid.length() > 0)) {
                            StringBuffer sb = new StringBuffer();
                            if (empty.length() > 0) {
                                sb.append("Missing the following required field(s):");
                                sb.append(cd.getLabelList(empty));
                                sb.append('\n');
                            }
                            if (invalid.length() > 0) {
                                sb.append("Invalid value for the following field(s):");
                                sb.append(cd.getLabelList(invalid));
                            }
                            // This is thrown inside the outer try, so the outer catch rewraps it
                            // in a new DataFormatException that carries the same message and no
                            // field set.
                            throw new DataFormatException(sb.toString());
                        }
                    } else if (usbSourceOption.isSelected()) {
                        BitSet invalid = new BitSet(5);
                        BitSet empty = new BitSet(5);
                        try {
                            // The USB branch needs only a file name plus, with VF, the fabric and
                            // template ids. Host, user, password and protocol are not read.
                            cd.setFileSource(USB_IN_SMALL);
                            val = "";
                            if (usbConfigFileList.getSelectedItem() != null) {
                                val = ((String) usbConfigFileList.getSelectedItem()).trim();
                            }
                            if (!val.equals("")) {
                                if (val.indexOf(SPACE) != -1) {
                                    invalid.set(3);
                                } else {
                                    cd.setFileName(val);
                                    configureGradeUSBOptionalPanel.storeCurrentConfigPathForUSB(val);
                                }
                            } else {
                                // A blank USB file name is flagged as empty bit 0.
                                empty.set(0);
                            }

                            if (isVFEnabled()) {

                                // Same mapping as the network branch: the two text choices become
                                // -2 and -1, and other items must be 1 to 128.
                                val = usbFabricIDComboBox.getSelectedItem().toString();
                                if (ONLY_CHASSIS.equals(val))
                                    val = "-2";
                                else if (ALL_SWITCHES.equals(val))
                                    val = "-1";
                                int fabricIdValue = 0;
                                try {
                                    fabricIdValue = Integer.parseInt(val);
                                    if ((fabricIdValue != -1) && (fabricIdValue != -2)
                                            && ((fabricIdValue > 128) || (fabricIdValue < 1))) {
                                        invalid.set(1);
                                    } else {
                                        cd.setFabricID(val);
                                    }
                                } catch (NumberFormatException nfe) {
                                    invalid.set(1);
                                }
                                // As for the network source, a template id is taken only for a
                                // download to one fabric id, and blank text is skipped.
                                if (configDownloadButton.isSelected()) {
                                    val = usbTemplateTextField.getText();
                                    try {
                                        if (fabricIdValue >= 1 && fabricIdValue <= 128 && val != null
                                                && val.length() > 0) {
                                            int value = Integer.parseInt(val);
                                            if ((value < 1) || (value > 128)) {
                                                invalid.set(6);
                                            } else {
                                                cd.setTemplateID(val);
                                            }
                                        }
                                    } catch (NumberFormatException nfe) {
                                        invalid.set(2);
                                    }
                                }
                            }
                            // action type, used while monitoring the transfer
                            if (configUploadButton.isSelected()) {
                                actionType = CFGUPLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFUP;
                            } else if (configDownloadButton.isEnabled() && configDownloadButton.isSelected()) {
                                actionType = CFGDOWNLOAD;
                                max_bar_value = MAX_BAR_VALUE_CFDW;
                            }
                            cd.setActionType(actionType);
                        } catch (Exception e) {
                            Debug.printTrace(e);
                            throw new DataFormatException("Data Format Error");
                        }
                        if ((empty.length() > 0) || (invalid.length() > 0)) {
                            StringBuffer sb = new StringBuffer();
                            if (empty.length() > 0) {
                                sb.append("Missing the following required field(s):");
                                sb.append(cd.getLabelList(empty));
                                sb.append('\n');
                            }
                            if (invalid.length() > 0) {
                                sb.append("Invalid value for the following field(s):");
                                sb.append(cd.getLabelList(invalid));
                            }
                            throw new DataFormatException(sb.toString());
                        }
                    }
                }
            } // sub-tab - Upload/Download
        } catch (Exception e) {
            // Every exception from the try, including the DataFormatExceptions thrown above, is
            // rethrown as a DataFormatException with only its message.
            throw new DataFormatException(e.getMessage());
        }
        // Reached only when the tab's writes finished without an exception. The BitSet lets the
        // caller label the failing fields.
        if (error.length() > 0) {
            throw new DataFormatException("The following fields have invalid values:", error);
        }
    }

    /**
     * Refreshes every tab from the doc, then sets enabling, AG-mode layout and tooltips, and
     * finally applies permissions through the renderers.
     */
    public void setPanelFromDoc() {
        ConfigureDoc doc = null;
        try {
            doc = (ConfigureDoc) getDoc();
            if (doc == null) {
                getContext()
                        .showException("ConfigurePanel: doc object is NULL\nPossible communication failure with Server\n");
                return;
            }

            // Every field is filled regardless of tab or permission. The renderers run at the end
            // and blank fields for NoAccess.
            getBBCreditTextField().setText(doc.getBBCredit());

            getR_A_TOVTextField().setText(doc.getRATov());

            getE_D_TOVTextField().setText(doc.getEDTov());

            getDataFieldSizeTextField().setText(doc.getDataFieldSize());

            getVCPriority2TextField().setText(doc.getVCPriority2());

            getVCPriority3TextField().setText(doc.getVCPriority3());

            getVCPriority4TextField().setText(doc.getVCPriority4());

            getVCPriority5TextField().setText(doc.getVCPriority5());

            getVCPriority6TextField().setText(doc.getVCPriority6());

            getVCPriority7TextField().setText(doc.getVCPriority7());

            getNonSCSITachyonModeCheckBox().setSelected((doc.getNonSCSITachyon()));

            getDisableDeviceProbingCheckBox().setSelected((doc.getDisableDeviceProbing()));

            getPerFrameRoutingPriorityCheckBox().setSelected((doc.getPerFrameRouting()));

            getSupressClassFTrafficCheckBox().setSelected((doc.getSuppressClassFTraffic()));

            getInsistentDomainCheckBox().setSelected((doc.getInsistentDomainIdMode()));

            getSendFanFramesCheckBox().setSelected((doc.getSendFanFrames()));

            getAlwaysSendRSCNCheckBox().setSelected((doc.getAlwaysSendRSCN()));

            getDoNotAllowAL_PA0x00CheckBox().setSelected((doc.getDoNotAllowALPA()));

            getRstatdCheckBox().setSelected((doc.getRstatd()));

            getRapidCheckBox().setSelected((doc.getRapid()));

            getRusersdCheckBox().setSelected((doc.getRusersd()));

            getRLSProbingCheckBox().setSelected((doc.getRLSProbing()));

            signFWDL.setSelected(doc.isSignFWEnabled());

            // Reselecting selectedTab triggers no verification, because stateChanged sees the same
            // index before and after.
            if (tabPane != null) {
                tabPane.setSelectedIndex(selectedTab);
                // reset the oldIndex for new doc
                oldIndex = 0;
            }

            // Firmware is among the tabs handled by this loop, which is why its component is
            // enabled again below.
            for (int i = 0; i < tabPane.getTabCount(); i++) {
                if (tabPane.indexOfTab("Upload/Download") != i)// every tab
                // except Upload/Download is disabled while the switch is
                // enabled
                {
                    ((SwitchAdminContextIf) getContext()).enableAll(!getContext().isSwitchEnabled(),
                            tabPane.getComponentAt(i));
                }
            }
            // Enable or disable only if Interoperability tab is available
            if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
                // If the doc holds a mode other than 0, 2 or 3, all three radios end up
                // deselected.
                interopOffRb.setSelected(doc.getInteropMode() == INTEROP_OFF);
                mcdataRb.setSelected(doc.getInteropMode() == MCDATA_NATIVE);
                openFabricRb.setSelected(doc.getInteropMode() == OPEN_FABRIC);

                // setDocFromPanel still accepts Firmware changes while the switch is enabled, so
                // this tab is turned back on after the loop. This happens only when AG mode is
                // off.
                int tabIndex = tabPane.indexOfTab("Firmware");
                tabPane.getComponentAt(tabIndex).setEnabled(true); // Enable the
                // firmware
                // tab
            }

            // Enabling download here clears any earlier FCS-based disable before checkFCSStatus
            // decides again.
            signFWDL.setEnabled(true);
            configDownloadButton.setEnabled(true);
            checkFCSStatus();
            // A secured configuration limits the protocol list to SCP. The network panel must
            // already exist for this call.
            if (configureGradeNetworkOptionalPanel != null)
                configureGradeNetworkOptionalPanel.updateProtocolBox(doc.isConfigSecured());

            // Configure File upload/download grade changes starts here
            if (!configUploadButton.isSelected() && !configDownloadButton.isSelected()) {
                // Keeps one function always chosen, so setDocFromPanel can derive an actionType.
                configUploadButton.setSelected(true);
            }

            // A pending reset restores upload and clears host, user and password once. The file
            // list and protocol are left as they are.
            if (isReset) {
                configUploadButton.setSelected(true);
                userTextField.setText("");
                hostipTextField.setText("");
                pswdTextField.setText("");
                actionType = CFGUPLOAD;
                isReset = false;
            }

            // In AG mode three tabs are removed if present, and the Fabric checkboxes are hidden,
            // leaving only the numeric fabric fields.
            if (((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
                if (tabPane != null) {
                    if (tabPane.indexOfTab("Virtual Channel") > -1)
                        tabPane.remove(tabPane.indexOfTab("Virtual Channel"));
                    if (tabPane.indexOfTab("Arbitrated Loop") > -1)
                        tabPane.remove(tabPane.indexOfTab("Arbitrated Loop"));
                    if (tabPane.indexOfTab("System") > -1)
                        tabPane.remove(tabPane.indexOfTab("System"));
                }
                nonSCSITachyonModeCheckBox.setVisible(false);
                disableDeviceProbingCheckBox.setVisible(false);
                perFrameRoutingPriorityCheckBox.setVisible(false);
                suppressClassFTrafficCheckBox.setVisible(false);
                insistentDomainCheckBox.setVisible(false);
            }

            if (fwPanel != null)
                fwPanel.setToolTipText("Signed Firmware Configuration");

            // With the switch disabled, plain descriptive tooltips are used. The AG check guards
            // panels that were never built.
            if (!getContext().isSwitchEnabled()) {
                fpPanel.setToolTipText("Fabric Parameters Configuration");
                if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
                    vcpPanel.setToolTipText("Virtual Channel Parameters Configuration");
                    alPanel.setToolTipText("Arbitrated Loop Parameters Configuration");
                    ssPanel.setToolTipText("System Services Configuration");
                }
            } else {
                // With the switch enabled, tabs the user could edit get the disable-first warning.
                // The null checks cover renderers that were never built in AG mode.
                if (r_fpPanel.getPermission().isFullAccess()) {
                    fpPanel.setToolTipText(Change_Warning_Msg);
                    setSWEnabledWarning(fpPanel);
                }
                if ((r_vcpPanel != null) && r_vcpPanel.getPermission().isFullAccess()) {
                    vcpPanel.setToolTipText(Change_Warning_Msg);
                    setSWEnabledWarning(vcpPanel);
                }
                if ((r_alPanel != null) && r_alPanel.getPermission().isFullAccess()) {
                    alPanel.setToolTipText(Change_Warning_Msg);
                    setSWEnabledWarning(alPanel);
                }
                if ((r_ssPanel != null) && r_ssPanel.getPermission().isFullAccess()) {
                    ssPanel.setToolTipText(Change_Warning_Msg);
                    setSWEnabledWarning(ssPanel);
                }
                if ((r_interopPanel != null) && r_interopPanel.getPermission().isFullAccess()) {
                    interopPanel.setToolTipText(Change_Warning_Msg);
                    setSWEnabledWarning(interopPanel);
                }
            }

            // Rendering last lets permission rules override the enabling done above.
            r_fpPanel.render();
            if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
                // Render only if these tabs are present, i.e. if it is not AG
                // mode
                r_vcpPanel.render();
                r_alPanel.render();
                r_ssPanel.render();
                r_interopPanel.render();
            }
            r_fwPanel.render();
            r_udPanel.render();
            r_applyBtn.render();
        } catch (Exception e) {
            // Failures are reported through the context, not thrown to the caller.
            getContext().showException("ConfigurePanel: Error in setPaneFromDoc\n" + e.getMessage());
        }
    }

    /**
     * This method only disables. Re-enabling is left to setPanelFromDoc, which enables download
     * just before calling it.
     */
    private void checkFCSStatus() {
        boolean isFCSEnabled = false;
        boolean amIFCS = false;
        Switch switchModel = AdvSwitchFactory.getInstance().getSwitch(true);
        isFCSEnabled = switchModel.isFCSEnabled();
        amIFCS = switchModel.isAmIFCS();
        // If FCS is enabled and this switch is not FCS member then disable
        // ConfigDownload file
        if (isFCSEnabled && !amIFCS) {
            configDownloadButton.setEnabled(false);
            configDownloadButton.setToolTipText("FCS is Enabled and Switch is not part of FCS List");
            ((SwitchAdminContextIf) getContext()).addLog("Config Download Disabled: FCS is Enabled and Switch is not part of FCS List");
        }

    }

    /**
     * Applies the changes of the selected tab. On the Upload/Download tab the
     * configuration transfer is started instead.
     * 
     * @return 0 for success and negative numbers for errors or when the user
     *         cancels the transfer.
     */
    public int apply() {
        // Configuration tabs go through DocPanel's apply, with an extra confirmation text for
        // interop. The transfer tab validates, confirms, posts the doc and starts polling.
        int rc = -1;
        // Tabs added before Upload/Download in getCenterPanel have smaller indexes, so this branch
        // covers all configuration tabs.
        if (selectedTab < tabPane.indexOfTab("Upload/Download")) {
            if (selectedTab == tabPane.indexOfTab("Interoperability")) {
                int domainId = AdvSwitchFactory.getInstance().getSwitch(false).getDomainId();
                StringBuffer sb = new StringBuffer();
                sb.append("Enabling/Disabling interop mode (McDATA Fabric Mode/Open Fabric Mode) \n");
                sb.append("will cause zone configuration to be cleared on the switch.\n\n");
                // The domain id ranges only affect the warning text: 97 to 131 for openFabricRb
                // and 1 to 31 for mcdataRb. Worked: domain 1 with openFabricRb selected adds the
                // out-of-range sentence.
                if (openFabricRb.isSelected() && ((domainId > 131) || (domainId < 97))) {
                    sb.append("Current Domain ID " + domainId + " " + "is outside the range " + "97-131" + " "
                            + "required for McDATA Open Fabric mode.");
                    sb.append("\nIf you continue, a new in-range domain ID will be assigned automatically.\n\n");
                } else if (mcdataRb.isSelected() && ((domainId > 31) || (domainId < 1))) {
                    sb.append("Current Domain ID " + domainId + " " + "is outside the range " + "1-31" + " "
                            + "required for McDATA Fabric mode.");
                    sb.append("\nIf you continue, a new in-range domain ID will be assigned automatically.\n\n");
                }
                FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
                if (switchFirmware.lessThan(new FirmwareVersion("6.2.0"))) {
                    sb.append("The switch will be rebooted automatically after applying the changes. \n\n");
                }
                sb.append("Do you want to continue?");
                // Set before super.apply runs, as the title and text of its confirmation dialog.
                this.setDialogMessage("Confirmation", sb.toString());
            }
            try {
                // Any exception from DocPanel's apply is shown as an Error dialog, and rc stays
                // -1.
                rc = super.apply();
            } catch (Exception e) {
                Debug.printTrace(e);
                DataFormatException ndfe = new DataFormatException(e.getMessage());
                ndfe.setTitle("Error");
                super.showException(ndfe);
            }
            return rc;
        }

        // Upload/Download tab
        try {
            // Need to update doc values in case of Upload/Download as that is
            // used for warning message
            byPassSetDocFromPanel = false;
            // The byPassSetDocFromPanel flag is lowered just before this call, so the transfer
            // fields are validated this time.
            try {
                setDocFromPanel();
            } catch (com.obroren.web.common.DataFormatException dfe) {
                // Exceptions that carry a field BitSet get the field labels appended. Others are
                // shown as they are.
                BitSet fields = dfe.getFields();
                if (fields == null) {
                    super.showException(dfe);
                } else {
                    DataFormatException ndfe = new DataFormatException(dfe.getMessage() + getDoc().getLabelList(fields));
                    ndfe.setTitle(dfe.getTitle());
                    super.showException(ndfe);
                }
                grabFocus();
                // -3 means the transfer input was invalid. Focus returns to the panel so the user
                // can correct it.
                return -3;
            } catch (Exception e) {
                // fall thru if some other exception
            }

            // The flag is restored at once so later tab changes skip the transfer fields again.
            // The finally block repeats this on every exit.
            byPassSetDocFromPanel = true;

            // The third argument 0 is JOptionPane.YES_NO_OPTION. Any answer other than YES cancels
            // with -6.
            if (super.showDialog(getOpString(ACTION_CONFIRM, actionType),
                    getOpString(ACTION_WARNING, actionType), 0) != JOptionPane.YES_OPTION) {
                // user did not approve the transfer
                return -6;
            }
            getContext().showLog(getOpString(ACTION_START, actionType));
            // putDoc returns a map whose errorCode is parsed as an int. A negative code is shown
            // with its errorMsg and ends the apply with -1.
            HashMap ret = (HashMap) getSwitchClient().putDoc(getDoc());
            int errorCode = Integer.parseInt(ret.get("errorCode").toString());
            if (errorCode < 0) {
                String errorMessage = (String) ret.get("errorMsg");
                getContext().showError(errorMessage);
                getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: "
                        + getDateTime(ConfigurePanel.this.dateFormat));
                getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
                super.showException(errorMessage);
                return -1;
            }
            getContext().setQuickHelp(getOpString(ACTION_INPROGRESS, actionType));
            // Buttons stay disabled until the polling thread re-enables them in its finally block,
            // or until a tab change does.
            setActionPanel(false);
            // Polling runs on its own thread, so apply returns 0 as soon as the transfer has
            // started. The outcome is reported later.
            updatePBar(true);
        } catch (Exception e) {
            // Exceptions in this block are shown in a dialog, and -1 is returned.
            super.showException(e);

            return -1;
        } finally {
            // Runs on every exit path, including the early returns above.
            byPassSetDocFromPanel = true;
        }
        return 0;
    }

    /*
     * Tracks the progress of the configuration transfer by polling the switch
     * for its status until it is done, fails or times out.
     */
    private void updatePBar(boolean showProgress) {
        // Polls up to TIMEOUT times, sleeping UPDATE_PBAR_INTERVAL before each poll. It ends early
        // on a non-zero errorCode or on a status of done or error, and then reports the result.
        Runnable r = new Runnable() {
            public void run() {
                int pBarValue = 0;
                int timeout = TIMEOUT; // no. of status polls before giving up
                int errCode = 0;
                HashMap response = null;
                String status = "";
                String errMsg = "";
                String url = "FileXfer.html?type=2";

                try {
                    ((SwitchAdminContextIf) getContext()).enableGlassPane(true);
                    do {
                        // Increment the progress bar if "showProgress" is true
                        if (showProgress) {
                            // The bar stops one step short of max_bar_value until the end. Upload
                            // (max 3) shows 1 and 2 and then holds, while download (max 16) climbs
                            // to 15.
                            pBarValue++;
                            // Won't allow the progress bar to reach 100%.
                            // Still in progress....
                            if (pBarValue < max_bar_value) {
                                pBar.setValue(pBarValue);
                            }
                        }

                        Thread.currentThread();
                        Thread.sleep(UPDATE_PBAR_INTERVAL);
                        Iterator it = getSwitchClient().doGet(url);
                        // Only the last map the iterator returns is kept as the response.
                        while ((it != null) && it.hasNext()) {
                            response = (HashMap) it.next();
                        }

                        if (response != null) {
                            status = (String) response.get("status");
                            errMsg = (String) response.get("errorMsg");
                            // A non-zero errorCode from the switch ends polling at once and is
                            // reported as a failure with that code.
                            errCode = SwitchAdminUtil.getInt((String) response.get("errorCode"));

                            if (errCode != 0) {
                                // failure
                                break;
                            }

                            // break out of loop if we've finished
                            if (status.equalsIgnoreCase("progress")) {
                                // continue in a do-while still evaluates --timeout, so progress
                                // replies count toward the limit of 120.
                                continue;
                            } else if (status.equalsIgnoreCase("done")) {
                                errCode = 0;
                                break;
                            } else if (status.equalsIgnoreCase("error")) {
                                errCode = -1;
                                break;
                            }
                        }
                    } while (--timeout != 0);
                    // timeout reaches 0 only when all 120 polls ran without a break. A break
                    // leaves it at 1 or more.
                    if (timeout == 0) {
                        errCode = -99;
                    }
                } catch (Exception e) {
                    Debug.printTrace(e);
                    // Any exception, including a reply without a status field, is reported as lost
                    // monitoring with code -5.
                    errCode = -5;
                } finally {
                    // On success the switch's own errMsg is logged first, then the completion
                    // line, and the bar is filled.
                    if (errCode == 0) {
                        // transfer completed successfully
                        getContext().showLog(errMsg);
                        getContext().showLog(
                                "[" + getOpString(ACTION_COMPLETED, actionType) + "]: "
                                        + getDateTime(ConfigurePanel.this.dateFormat));
                        getContext().setQuickHelp(getOpString(ACTION_COMPLETED, actionType) + " successfully.");
                        if (showProgress) {
                            pBar.setValue(max_bar_value); // progress is
                            // complete
                        }
                    } else {
                        // Codes -99 and -5 get fixed texts. Otherwise an empty errMsg is replaced
                        // with, for example, "download failed with error code: (-1)".
                        if (errCode == -99) {
                            errMsg = getOpString(ACTION_TIMEOUT, actionType);
                        } else if (errCode == -5)// CONNNO constant
                        {
                            errMsg = getOpString(ACTION_LOST, actionType);
                        } else if ((errMsg != null) && (errMsg.length() == 0)) {
                            errMsg = getOpString(ACTION_FAILED, actionType) + " with error code: (" + errCode + ")";
                        }
                        getContext().showError(errMsg);
                        getContext().showLog(
                                "[" + getOpString(ACTION_FAILED, actionType) + "]: "
                                        + getDateTime(ConfigurePanel.this.dateFormat));
                        getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
                        if ((errMsg != null) && (errMsg.length() > 0)) {
                            showException(errMsg);
                        } else {
                            showException(getOpString(ACTION_FAILED, actionType));
                        }
                    }
                    // Wait a little bit before resetting the bar
                    try {
                        Thread.currentThread();
                        // A short pause so the final bar value is visible before it is reset to 0.
                        Thread.sleep(500);
                    } catch (Exception e) {

                    }
                    // Reset the progress bar
                    pBar.setValue(0);
                    setActionPanel(true);
                    ((SwitchAdminContextIf) getContext()).enableGlassPane(false);
                    grabFocus();

                    // refresh the panel after a successful download
                    if (errCode == 0 && actionType == CFGDOWNLOAD) {
                        // ConfigurePanel.super.refresh() calls DocPanel's refresh directly and
                        // skips this class's override, so isReset is not touched by this refresh.
                        ConfigurePanel.super.refresh();
                    }
                }
            }
        };
        // Reset the progress bar's maximum value
        pBar.setMaximum(max_bar_value);
        // A fresh thread is started for each transfer.
        Thread updPBarThread = new Thread(r);
        updPBarThread.start();

    }

    /**
     * Convenience function to get operation strings. Used for logging and
     * displaying to the user.
     * 
     * 0 - title 1 - confirm 2 - warning 3 - start 4 - completed 5 - failed
     * 6 - lost 7 - in progress 8 - timeout
     */
    private String getOpString(int index, int action) {
        // The cases that read actionName[action - 1] need action to be CFGDOWNLOAD (1) or
        // CFGUPLOAD (2): 1 gives download and 2 gives upload.
        StringBuffer sb = new StringBuffer();
        ConfigureDoc d = (ConfigureDoc) getDoc();
        String[] actionName = { "download", "upload" };

        switch (index) {
        case ACTION_TITLE:
            sb.append("Configuration ");
            sb.append(actionName[action - 1]);
            break;
        case ACTION_CONFIRM:
            sb.append("Confirm configuration ");
            sb.append(actionName[action - 1]);
            break;
        case ACTION_WARNING:
            // Only downloads get the override warning. Both actions get the closing question.
            if (action == CFGDOWNLOAD) {
                sb.append("Configuration download is used to download a backed-up\n");
                sb.append("configuration for a specific switch.  If using a file from\n");
                sb.append("a different switch, this file's configuration settings will\n");
                sb.append("override any current switch settings.  Downloading a \n");
                sb.append("configuration file, which was uploaded from a different\n");
                sb.append("type of switch, may cause this switch to fail. \n");
                sb.append("Switch reboot might be required for some parameter \n");
                sb.append("changes to take effect.\n");
            }
            sb.append("Configuration file transfer may take a while ...\n\n");
            sb.append("Do you want to proceed?");
            break;
        case ACTION_START:
            String sourceStr = null;
            // For an upload the text names the destination: the host IP for network, or otherwise
            // the file source text such as usb. A download names Switch.
            if (action == CFGUPLOAD) {
                String fileSource = d.getFileSource();
                if (NETWORK_IN_SMALL.equalsIgnoreCase(fileSource)) {
                    sourceStr = d.getHostIP();
                } else {
                    sourceStr = fileSource;
                }
            } else {
                sourceStr = "Switch";
            }
            // Worked for an upload of cfg.txt over the network: "[upload started]: <time>" then
            // "Initiating configuration file [cfg.txt] upload to <host>".
            sb.append("[" + actionName[action - 1] + " started]: " + getDateTime(this.dateFormat) + "\n");
            sb.append("Initiating configuration file [" + d.getFileName() + "] " + actionName[action - 1] + " to "
                    + sourceStr);
            break;
        case ACTION_COMPLETED:
            sb.append(actionName[action - 1]);
            sb.append(" completed");
            break;
        case ACTION_FAILED:
            sb.append(actionName[action - 1]);
            sb.append(" failed");
            break;
        case ACTION_LOST:
            sb.append("Failed to monitor configuration ");
            sb.append(actionName[action - 1]);
            sb.append(" progress.\nPlease verify configuration "
                    + ((action == CFGUPLOAD) ? "file on host." : "changes on switch."));
            sb.append("\nIf necessary please redo this operation.");
            break;
        case ACTION_INPROGRESS:
            sb.append("Configuration ");
            sb.append(actionName[action - 1]);
            sb.append(" is in progress...");
            break;
        case ACTION_TIMEOUT:
            sb.append("No response from switch for ");
            // The ten minutes stated here equal TIMEOUT polls of UPDATE_PBAR_INTERVAL each: 120 ×
            // 5 s.
            sb.append("10 minutes. Configuration ");
            sb.append(actionName[action - 1]);
            sb.append(" process timeout.");
            break;
        // Unknown indexes produce an empty string.
        default:
            break;
        }
        return sb.toString();
    }

    private String getDateTime(String format) {
        return ((SwitchAdminContextIf) getContext()).getDateTime(format);
    }

    /**
     * Refreshes the contents of this panel; on the Upload/Download tab the
     * reset flag is cleared first.
     */
    protected void refresh() {
        // Clearing isReset on the transfer tab means a refresh does not wipe the host, user and
        // password already typed.
        if (selectedTab == tabPane.indexOfTab("Upload/Download")) {
            isReset = false;
        }
        super.refresh();
    }

    /**
     * Only JButton children are considered, and any exception stops the loop and is only logged.
     * With a null membership every button is toggled.
     */
    public void setActionPanel(boolean b) {
        if (btnPanel != null) {
            Component[] members = btnPanel.getComponents();

            try {
                for (int i = 0; i < members.length; i++) {
                    if (members[i] instanceof JButton) {
                        JButton jb = (JButton) members[i];
                        String s = jb.getActionCommand();

                        int btnIdx = SwitchUtil.getInt(s);
                        if (membership != null) {
                            // Buttons outside membership keep their state, so only the buttons
                            // chosen in getSouthPanel are locked during a transfer.
                            if (membership.get(btnIdx)) {
                                jb.setEnabled(b);
                            }
                        } else {
                            jb.setEnabled(b);
                        }
                    }
                }
            } catch (Exception e) {
                Debug.printTrace(e);
            }
        }
    }

    /**
     * Builds a change-log line. "Change" is used before commit and "Changed" after it.
     */
    protected String logChange(int index, Object oldA, Object newA, boolean afterCommit) {
        String result = "";
        String oldStr = "";
        String newStr = "";

        // Change 'index' from 'oldValue' to 'newValue'
        // Changed 'index' from 'oldValue' to 'newValue'
        String word1 = "Change ";
        if (afterCommit) {
            word1 = "Changed ";
        }
        // Attribute 7 is shown by its PID format string instead of its raw value, and values not
        // in pidFormatValue give an empty string. Worked: old 2 and new 3 give from "Format 1
        // (0-base, 256 port Encoding)" to "Format 2 (16-base, 256 port Encoding)".
        if (index == 7) {
            int oldValue = ((Integer) getBackupDoc().getAttributeLogValue(index, oldA)).intValue();
            int newValue = ((Integer) getDoc().getAttributeLogValue(index, newA)).intValue();
            for (int i = 0; i < PID_FORMAT_COUNT; i++) {
                if (oldValue == pidFormatValue[i]) {
                    oldStr = pidFormatStr[i];
                }

                if (newValue == pidFormatValue[i]) {
                    newStr = pidFormatStr[i];
                }
            }

            result = word1 + ((ChangeLoggableIf) getDoc()).getAttributeLabel(index) + " from \"" + oldStr + "\" to \""
                    + newStr + "\"\n";

            return result;
        } else {
            // Every other attribute uses DocPanel's default wording.
            return super.logChange(index, oldA, newA, afterCommit);
        }
    }

    /**
     * Returns "0" when the request fails or yields no rows. If the last row has no fmsMode key,
     * HashMap.get gives null.
     */
    public String getFmsMode() {
        URL urlContext = getContext().getCodeBase();
        HashMap h = null;
        String fmsmode = "0";
        try {
            SecureRequest request = new SecureRequest("SwitchSetting.html", null);
            Response response = request.send(urlContext);
            Iterator result = SwitchUtil.parseInputStream(response.getData());
            // Only the last parsed row is kept.
            while ((result != null) && result.hasNext()) {
                h = (HashMap) result.next();
            }
            if (h != null) {
                fmsmode = (String) h.get("fmsMode");
                Debug.print("fmsmode= " + fmsmode);
            }
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return fmsmode;
    }

    /**
     * Calls afterDeactive on the renderers. The ones inside the check are called only when the
     * context reports AG mode off.
     */
    protected void finalize() throws Throwable {
        r_fpPanel.afterDeactive();
        if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
            r_vcpPanel.afterDeactive();
            r_alPanel.afterDeactive();
            r_ssPanel.afterDeactive();
            r_fwPanel.afterDeactive();
        }
        r_udPanel.afterDeactive();
        super.finalize();
    }

    /**
     * Worked: "2112" is 528 × 4, so true. "0", "-4" and "abc" all give false.
     */
    private boolean isIntegralMultipleOf4(String num) {
        boolean val = false;
        int n = 0;
        int dataFieldVal = 0;
        try {
            n = Integer.parseInt(num);
            if (n > 0) {
                if (n % 4 == 0) {
                    val = true;
                }
            }

        } catch (NumberFormatException e) {
            val = false;
        }
        return val;
    }

    /**
     * Returns a String array of values to be present under "Fabric ID" combo in
     * Config Upload panel
     * 
     * @return List of Fabric Ids
     */
    private String[] getFIDListForConfigUploadDownload() {
        // Returns null when VF is off. Otherwise it copies the defined fabric ids and appends
        // ONLY_CHASSIS and ALL_SWITCHES. Worked: defined ids {"1", "128"} give {"1", "128",
        // ONLY_CHASSIS, ALL_SWITCHES}.
        String[] vfIdList = null;
        if (isVFEnabled()) {
            String[] vfAvailable = AccessController.getContext().getSessionContext().getDefinedVFList();
            vfIdList = new String[vfAvailable.length + 2]; // 2 extra - for
            // Chassis Only and
            // All configurations
            int count = 0;

            for (int i = 0; i < vfAvailable.length; i++) {
                vfIdList[i] = vfAvailable[i];
                count++;
            }
            vfIdList[count] = ONLY_CHASSIS;
            vfIdList[count + 1] = ALL_SWITCHES;

        }
        return vfIdList;

    }

    /**
     * Form for network transfers: host, user, password, protocol and file name, plus fabric and
     * template ids when VF is enabled. It creates its components into outer fields, so
     * setDocFromPanel reads them directly.
     */
    private class ConfigureGradeNetworkOptionalPanel extends BPanel {

        private BPanel networkImageInfoPanel;
        private JProgressBar progressBar;
        private boolean isLoaded;
        private Preferences preferences;
        private final String HOSTIP = "Host Name or IP";
        private final String USER_NAME = "User Name";
        private final String PROTOCOL_TYPE = "Protocol Type";
        private final String PASSWORD_TXT = "Password";
        private final String HOSTIP_TXT_FIELD_TOOLTIP = "Enter Host IP Address or Server Name";
        private final String USER_TXT_FIELD_TOOLTIP = "Enter the User Name";
        private final String PASSWORD_FIELD_TOOLTIP = "Enter the Password";
        private final String[] protocols = { "File Transfer Protocol (FTP)", "Secure Copy Protocol (SCP)" };
        private final String[] secCfgProtocols = { "Secure Copy Protocol (SCP)" };
        private final String PROTOCOL_FIELD_TOOLTIP = "Select Protocol";

        private final String INPUT_HELP_TXT = "<html><body><b>Provide Host details, Transfer Protocol and Path for Configuration file</b><br>"
                + "<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font><br>" + "</body></html>";
        private final String PROGRESSBAR_TXT = "Upload/Download Progress: ";

        private static final String PREFERENCE_COUNT_CONFIGURE_NETWORK = "CountOfNetworkConfigureFileName";

        private static final String PREFERENCE_FOR_FILENAME = ".NetworkConfigureFileName";

        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_FOR_FILENAME);

        /**
         * Constructor for ConfigureGradeNetworkOptionalPanel.
         */
        public ConfigureGradeNetworkOptionalPanel() {
            // userNodeForPackage picks the node by package, so this panel and the USB panel share
            // one node. Their keys are kept apart by different suffixes and count keys.
            this.preferences = Preferences.userNodeForPackage(this.getClass());
        }

        /**
         * Clears and refills the protocol combo, leaving only SCP for a secured configuration.
         * setDocFromPanel maps the selected item back to ftp or scp.
         */
        public void updateProtocolBox(boolean isCfgSecured) {
            protocolComboBox.removeAllItems();
            if (isCfgSecured) {
                for (int i = 0; i < secCfgProtocols.length; i++)
                    protocolComboBox.addItem(secCfgProtocols[i]);
            } else {
                for (int i = 0; i < protocols.length; i++)
                    protocolComboBox.addItem(protocols[i]);
            }
        }

        /**
         * isLoaded is set after setInputEntryPanel, so the form is built on the first call only.
         */
        private void loadComponents() {
            setInputEntryPanel();
            this.isLoaded = true;
        }

        private void setInputEntryPanel() {
            // The components are created only on the first load. The lines after this block run on
            // every load.
            if (!this.isLoaded) {
                this.setLayout(new BorderLayout());

                this.networkImageInfoPanel = new BPanel();
                JLabel jLabelHelpText = new JLabel(this.INPUT_HELP_TXT, SwingConstants.RIGHT);
                jLabelHelpText.setHorizontalAlignment(SwingConstants.LEFT);

                JLabel jLableHostIP = new JLabel(this.HOSTIP, SwingConstants.RIGHT);
                jLableHostIP.setHorizontalAlignment(SwingConstants.LEFT);

                JLabel jLableUserName = new JLabel(this.USER_NAME, SwingConstants.RIGHT);
                jLableUserName.setHorizontalAlignment(SwingConstants.LEFT);

                JLabel jLabelPswd = new JLabel(this.PASSWORD_TXT, SwingConstants.RIGHT);
                jLabelPswd.setHorizontalAlignment(SwingConstants.LEFT);

                JLabel protocolLbl = new JLabel(this.PROTOCOL_TYPE, SwingConstants.RIGHT);
                protocolLbl.setHorizontalAlignment(SwingConstants.LEFT);

                hostipTextField = new JTextField(25);
                hostipTextField.setToolTipText(this.HOSTIP_TXT_FIELD_TOOLTIP);

                userTextField = new JTextField(25);
                userTextField.setToolTipText(this.USER_TXT_FIELD_TOOLTIP);

                pswdTextField = new JPasswordField();
                pswdTextField.setColumns(20);
                pswdTextField.setToolTipText(this.PASSWORD_FIELD_TOOLTIP);

                protocolComboBox = new JComboBox<String>(this.protocols);
                protocolComboBox.setToolTipText(this.PROTOCOL_FIELD_TOOLTIP);

                // Seeded from preferences with earlier file names. It is editable so a new name
                // can be typed.
                networkConfigFileList = new JComboBox<>(getPreviousConfigValuesForNetwork(entryKeySuffix.toString()));
                networkConfigFileList.setEditable(true);
                networkConfigFileList.setToolTipText(CONFIG_SELECTION_TOOLTIP_TXT);

                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(jLabelHelpText, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(jLableHostIP, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(hostipTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                networkImageInfoPanel.add(jLableUserName, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(userTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                networkImageInfoPanel.add(jLabelPswd, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(pswdTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                networkImageInfoPanel.add(protocolLbl, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(protocolComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

                JLabel networkImageLocationlabel = new JLabel(SELECT_CONFIGURE_PATH_TXT);
                networkImageLocationlabel.setHorizontalAlignment(SwingConstants.LEFT);
                networkImageInfoPanel.add(networkImageLocationlabel, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(networkConfigFileList, BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                JPanel progressBarPanel = new JPanel();
                JLabel pBarLabel = new JLabel(this.PROGRESSBAR_TXT, SwingConstants.RIGHT);
                // pBar is shared with the USB panel, which creates its own bar in the same field.
                // The field refers to the bar of whichever panel was loaded last, and updatePBar
                // drives that one.
                pBar = new JProgressBar(0, 100);
                progressBar = pBar;

                progressBarPanel.add(pBarLabel);
                progressBarPanel.add(pBar);
                // The fabric id and template rows exist only with VF enabled. The template row's
                // visibility is then set by networkSetTemplateIDFields below.
                if (isVFEnabled()) {
                    networkFabricIDLbl = new JLabel("Fabric ID");
                    networkTemplateLbl = new JLabel("Template Fabric ID");
                    networkFabricIDComboBox = new JComboBox<>(getFIDListForConfigUploadDownload());
                    networkFabricIDComboBox.addItemListener(fidComboItemListener);
                    networkTemplateTextField = new BTextField();
                    networkTemplateTextField.setDocument(new TemplateIdFieldsDocument(networkTemplateTextField));
                    // format details shown during mouse events
                    networkTemplateTextField.setHelpText(TEMPLATE_ID_TOOLTIP + TEMPLATE_ID_HELP_MSG);
                    networkFabricIDComboBox.setToolTipText(FABRIC_ID_TOOLTIP);
                    networkTemplateTextField.setToolTipText(TEMPLATE_ID_TOOLTIP);
                    networkImageInfoPanel.add(networkFabricIDLbl, BPanel.LABEL_CONSTRAINTS);
                    networkImageInfoPanel.add(networkFabricIDComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
                    networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                    networkImageInfoPanel.add(networkTemplateLbl, BPanel.LABEL_CONSTRAINTS);
                    networkImageInfoPanel.add(networkTemplateTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                    networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                }
                this.add(networkImageInfoPanel, BorderLayout.CENTER);
                this.add(progressBarPanel, BorderLayout.SOUTH);
            }
            // Each load repoints the shared pBar at this panel's bar and resyncs the template
            // field with the current function.
            pBar = progressBar;
            networkSetTemplateIDFields();
        }

        /**
         * This method returns the value of key which has suffix as
         * PREFERENCE_FOR_FILENAME.
         * 
         * @param entryKeySuffix
         *            String
         * @return Vector<String>
         */
        private Vector<String> getPreviousConfigValuesForNetwork(String entryKeySuffix) {
            // Collects the non-blank values of keys ending with the suffix, in the order
            // Preferences.keys returns them. If keys() fails on the backing store, the list comes
            // back empty.
            Vector<String> fwList = new Vector<String>();
            try {
                String[] keys = this.preferences.keys();
                if ((keys != null) && (keys.length > 0)) {
                    for (int i = 0; i < keys.length; i++) {
                        String value = this.preferences.get(keys[i], "");
                        if ((value != null) && !value.trim().equals("") && keys[i].endsWith(entryKeySuffix)) {
                            fwList.add(this.preferences.get(keys[i], ""));
                        }
                    }
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
            return fwList;
        }

        /**
         * This method stores the network file path to the JDK preference object
         * which is not available
         * 
         * @param path
         *            String
         */
        private void storeCurrentConfigPathForNetwork(String path) {
            // Skips paths already stored. A missing count key reads as the default 1000, so the
            // first path is stored under 1.NetworkConfigureFileName with count 1. Later paths take
            // count + 1, so count 2 stores 3.NetworkConfigureFileName. At 15 nothing more is
            // stored, and a count that is not an integer reads as -1 and stores nothing.
            Vector<String> currentList = getPreviousConfigValuesForNetwork(entryKeySuffix.toString());
            if (currentList.contains(path)) {
                return;
            }

            String countKey = PREFERENCE_COUNT_CONFIGURE_NETWORK;
            int count = 0;
            StringBuffer entryKey = null;
            if (this.preferences.getInt(countKey, 1000) == 1000) {
                this.preferences.put(countKey, String.valueOf(++count));
                entryKey = new StringBuffer(String.valueOf(count));
                entryKey.append(entryKeySuffix);
                this.preferences.put(entryKey.toString(), path);
            } else {
                count = this.preferences.getInt(countKey, -1);
                if (count == MAX_ENTRIES) {
                    return;
                } else if (count != -1) {
                    ++count;
                    this.preferences.remove(countKey);
                    this.preferences.put(countKey, String.valueOf(count));
                    entryKey = new StringBuffer(String.valueOf(count));
                    entryKey.append(entryKeySuffix);
                    this.preferences.put(entryKey.toString(), path);
                }
            }
        }

        private String getSelectedProtocol() {
            return (String) protocolComboBox.getSelectedItem();
        }

        /**
         * Returns the userTextField.
         * 
         * @return JTextField
         */
        private JTextField getUserTextField() {
            return userTextField;
        }

        /**
         * Returns the pswdTextField.
         * 
         * @return JPasswordField
         */
        private JPasswordField getPswdTextField() {
            return pswdTextField;
        }

        /**
         * Returns the hostipTextField.
         * 
         * @return JTextField
         */
        private JTextField getHostipTextField() {
            return hostipTextField;
        }

    }

    /**
     * Ties a permission renderer to one tab of a JTabbedPane, found by its component. ReadOnly
     * enables the tab, NoAccess disables it, FullAccess enables or re-adds it, and Invisible
     * removes it. Each of these except Invisible then calls renderView.
     */
    abstract class TabUIContextRenderer extends AbstractUIContextRenderer {

        JTabbedPane tab;
        String tabName;

        public TabUIContextRenderer(JTabbedPane tab, String tabName, JComponent component, String entityID) {
            super(component, entityID);
            this.tab = tab;
            this.tabName = tabName;
        }

        /**
         * Both listener hooks are no-ops. Rendering happens only when the panel calls render.
         */
        public void addStateChangeListener() {
            // do nothing
        }

        public void removeStateChangeListener() {
            // do nothing
        }

        public void renderReadOnlyView() {
            if (tab != null) {
                // indexOfComponent returns -1 when the tab has been removed, as in AG mode. The
                // tab is then left alone, but renderView still runs.
                int tabIdx = tab.indexOfComponent(getComponent());
                if (tabIdx != -1) {
                    tab.setEnabledAt(tabIdx, true);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),
                        DefaultUIContextRenderer.ReadOnly_Tip);
            }
            renderView(PermissionType.ReadOnly);
        }

        public void renderNoAccessView() {
            if (tab != null) {
                int tabIdx = tab.indexOfComponent(getComponent());
                if (tabIdx != -1) {
                    tab.setEnabledAt(tabIdx, false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),
                        DefaultUIContextRenderer.NoAccess_Tip);
            }
            renderView(PermissionType.NoAccess);
        }

        public void renderFullAccessView() {
            if (tab != null) {
                int tabIdx = tab.indexOfComponent(getComponent());
                if (tabIdx != -1) {
                    tab.setEnabledAt(tabIdx, true);
                } else {
                    // Full access re-adds a removed tab at the end under its stored name.
                    tab.addTab(tabName, getComponent());
                }
                // The read-only tip set here is replaced by renderView, since every renderView in
                // this file attaches a tip to the same component.
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),
                        DefaultUIContextRenderer.ReadOnly_Tip);
            }
            renderView(PermissionType.FullAccess);
        }

        public void renderFilterNeededView() {
        }

        /**
         * The tab is removed and renderView is not called, so the fields keep their values.
         */
        public void renderInvisibleView() {
            if (tab != null) {
                int tabIdx = tab.indexOfComponent(getComponent());
                if (tabIdx != -1) {
                    tab.removeTabAt(tabIdx);
                }
            }
        }

        /** this method will be called when data model has changed */
        abstract protected void renderView(PermissionType type);
    }

    /**
     * USB counterpart of the network form: a file name list, and fabric and template ids when VF
     * is enabled. Its history lives in the same preferences node under separate keys.
     */
    private class ConfigureGradeUSBOptionalPanel extends BPanel {

        private BPanel usbImageInfoPanel;
        private JProgressBar progressBar;
        private boolean isLoaded;
        /** It holds the names of the configuration files already used */
        private Preferences preferences;
        private UIContextRenderer configurePanelForRBAC;

        private static final String PREFERENCE_COUNT_CONFIGURE_USB = "CountOfConfigureUSBFileName";

        private static final String PREFERENCE_FOR_FILENAME = ".USBFileName";

        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_FOR_FILENAME);
        private final String PROGRESSBAR_TXT = "Upload/Download Progress: ";

        /**
         * Constructor for ConfigureGradeUSBOptionalPanel.
         */
        public ConfigureGradeUSBOptionalPanel() {
            this.preferences = Preferences.userNodeForPackage(this.getClass());
        }

        /**
         * Like the network panel, the form is built only on the first call.
         */
        private void loadComponents() {
            setInputEntryPanel();
            this.isLoaded = true;
        }

        private void setInputEntryPanel() {
            if (!this.isLoaded) {

                this.setLayout(new BorderLayout());
                this.usbImageInfoPanel = new BPanel();

                JLabel usbImageLocationlabel = new JLabel(SELECT_CONFIGURE_PATH_TXT);
                usbImageLocationlabel.setHorizontalAlignment(SwingConstants.LEFT);

                // Seeded with earlier USB file names and editable for new ones.
                usbConfigFileList = new JComboBox<>(getPreviousConfigValuesForUSB(this.entryKeySuffix.toString()));
                usbConfigFileList.setEditable(true);
                usbConfigFileList.setToolTipText(CONFIG_SELECTION_TOOLTIP_TXT);

                usbImageInfoPanel.add(usbImageLocationlabel, BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(usbConfigFileList, BPanel.TEXT_FILED_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                JPanel progressBarPanel = new JPanel();
                JLabel pBarLabel = new JLabel(this.PROGRESSBAR_TXT, SwingConstants.RIGHT);
                // Creates this panel's own bar. The shared pBar is repointed at it each time this
                // panel loads.
                pBar = new JProgressBar(0, 100);
                progressBar = pBar;

                progressBarPanel.add(pBarLabel);
                progressBarPanel.add(pBar);
                if (isVFEnabled()) {
                    usbFabricIDLbl = new JLabel("Fabric ID");
                    usbTemplateLbl = new JLabel("Template Fabric ID");
                    usbFabricIDComboBox = new JComboBox(getFIDListForConfigUploadDownload());
                    usbFabricIDComboBox.addItemListener(fidComboItemListener);
                    usbTemplateTextField = new BTextField();
                    usbTemplateTextField.setDocument(new TemplateIdFieldsDocument(usbTemplateTextField));
                    usbTemplateTextField.setHelpText(TEMPLATE_ID_TOOLTIP + TEMPLATE_ID_HELP_MSG);
                    usbFabricIDComboBox.setToolTipText(FABRIC_ID_TOOLTIP);
                    usbTemplateTextField.setToolTipText(TEMPLATE_ID_TOOLTIP);

                    usbImageInfoPanel.add(usbFabricIDLbl, BPanel.LABEL_CONSTRAINTS);
                    usbImageInfoPanel.add(usbFabricIDComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
                    usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                    usbImageInfoPanel.add(usbTemplateLbl, BPanel.LABEL_CONSTRAINTS);
                    usbImageInfoPanel.add(usbTemplateTextField, BPanel.TEXT_FILED_CONSTRAINTS);
                    usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
                }
                this.add(usbImageInfoPanel, BorderLayout.CENTER);
                this.add(progressBarPanel, BorderLayout.SOUTH);
            }
            // Every load repoints pBar and resyncs the template field with the current function.
            pBar = progressBar;
            usbSetTemplateIDFields();
        }

        /**
         * This method returns the value of key which has suffix as
         * PREFERENCE_FOR_FILENAME.
         * 
         * @param entryKeySuffix
         *            String
         * @return Vector<String>
         */
        private Vector<String> getPreviousConfigValuesForUSB(String entryKeySuffix) {
            // Same collection rule as the network history, but for keys ending in .USBFileName.
            Vector<String> fwList = new Vector<String>();
            try {
                String[] keys = this.preferences.keys();
                if ((keys != null) && (keys.length > 0)) {
                    for (int i = 0; i < keys.length; i++) {
                        String value = this.preferences.get(keys[i], "");
                        if ((value != null) && (!value.trim().equals("")) && keys[i].endsWith(entryKeySuffix)) {
                            fwList.add(this.preferences.get(keys[i], ""));
                        }
                    }
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
            return fwList;
        }

        /**
         * This method stores the USB file path to the JDK preference object
         * which is not available.
         * 
         * @param path
         *            String
         */
        private void storeCurrentConfigPathForUSB(String path) {
            // Same scheme as the network history, using the count key CountOfConfigureUSBFileName.
            // Worked: the first path is stored as 1.USBFileName.
            Vector<String> currentList = getPreviousConfigValuesForUSB(this.entryKeySuffix.toString());

            if (currentList.contains(path)) {
                return;
            }

            String countKey = PREFERENCE_COUNT_CONFIGURE_USB;
            int count = 0;
            StringBuffer entryKey = null;
            if (this.preferences.getInt(countKey, 1000) == 1000) {
                this.preferences.put(countKey, String.valueOf(++count));
                entryKey = new StringBuffer(String.valueOf(count));
                entryKey.append(entryKeySuffix);
                this.preferences.put(entryKey.toString(), path);
            } else {
                count = this.preferences.getInt(countKey, -1);
                if (count == MAX_ENTRIES) {
                    return;
                } else if (count != -1) {
                    ++count;
                    this.preferences.remove(countKey);
                    this.preferences.put(countKey, String.valueOf(count));
                    entryKey = new StringBuffer(String.valueOf(count));
                    entryKey.append(entryKeySuffix);
                    this.preferences.put(entryKey.toString(), path);
                }
            }
        }

        /**
         * Returns the preferences.
         * 
         * @return Preferences
         */
        private Preferences getPreferences() {
            return preferences;
        }

    }

    /**
     * The action commands Network and USB select the input panel. Its return value is not needed,
     * because getInputPanel shows and hides the panels itself.
     */
    private class ImageSourceSelectionListener implements ActionListener {

        public void actionPerformed(final ActionEvent event) {
            String cmd;
            cmd = event.getActionCommand();

            // A null action command is ignored, as is any command other than the two source names.
            if (cmd == null)
                return;

            if (cmd.equals(NETWORK_IN_CAPS)) {
                getInputPanel(NETWORK_IN_CAPS);
            } else if (cmd.equals(USB_IN_CAPS)) {
                getInputPanel(USB_IN_CAPS);
            }
        }
    }

    /**
     * Reads the session context on every call; no value is cached.
     */
    public boolean isVFEnabled() {
        SessionContext sc = AccessController.getContext().getSessionContext();
        boolean b = sc.isVFEnabled();
        return b;
    }

    /**
     * The template field shows only for a download with a single fabric id chosen, and upload
     * always hides it. It needs the VF components, which exist once the network panel has loaded.
     */
    private void networkSetTemplateIDFields() {
        if (isVFEnabled()) {
            boolean toShow = fidComboItemListener.shouldDisplayTemplateIdField(networkFabricIDComboBox
                    .getSelectedItem().toString());
            if (configDownloadButton.isSelected()) {
                networkTemplateLbl.setVisible(toShow);
                networkTemplateTextField.setVisible(toShow);
            } else {
                networkTemplateLbl.setVisible(false);
                networkTemplateTextField.setVisible(false);
            }
        }
    }

    /**
     * USB twin of networkSetTemplateIDFields, with the same rule applied to the USB combo and
     * template field.
     */
    private void usbSetTemplateIDFields() {
        if (isVFEnabled()) {
            boolean toShow = fidComboItemListener.shouldDisplayTemplateIdField(usbFabricIDComboBox.getSelectedItem()
                    .toString());
            if (configDownloadButton.isSelected()) {
                usbTemplateLbl.setVisible(toShow);
                usbTemplateTextField.setVisible(toShow);
            } else {
                usbTemplateLbl.setVisible(false);
                usbTemplateTextField.setVisible(false);
            }
        }
    }

    /**
     * Toggles the template field of whichever combo fired. shouldDisplayTemplateIdField is also
     * reused by the two set-template methods above.
     */
    private class FIDComboSelectionListner implements ItemListener {

        /**
         * Reacts only to SELECTED events, which JComboBox fires for the newly chosen item. The
         * DESELECTED event for the old item is ignored.
         */
        @Override
        public void itemStateChanged(ItemEvent ie) {
            Object source = ie.getSource();
            if (source == networkFabricIDComboBox && ie.getStateChange() == ItemEvent.SELECTED) {
                String selectedValue = networkFabricIDComboBox.getSelectedItem().toString();
                boolean toDisplay = shouldDisplayTemplateIdField(selectedValue);
                networkTemplateTextField.setVisible(toDisplay);
                networkTemplateLbl.setVisible(toDisplay);
            }
            if (source == usbFabricIDComboBox && ie.getStateChange() == ItemEvent.SELECTED) {
                String selectedValue = usbFabricIDComboBox.getSelectedItem().toString();
                boolean toDisplay = shouldDisplayTemplateIdField(selectedValue);
                usbTemplateTextField.setVisible(toDisplay);
                usbTemplateLbl.setVisible(toDisplay);
            }
        }

        /**
         * Worked: with download selected, "12" shows the field and ALL_SWITCHES hides it. With
         * upload selected, every choice hides it.
         */
        private boolean shouldDisplayTemplateIdField(String selectedVal) {
            if (ALL_SWITCHES.equals(selectedVal) || ONLY_CHASSIS.equals(selectedVal) || configUploadButton.isSelected()) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Template id document: at most three characters, and every prefix must be a number from 1 to
     * 128.
     */
    private class TemplateIdFieldsDocument extends BBasicDocument {

        public TemplateIdFieldsDocument(BTextField field) {
            super(field);
            // Three digits are enough for the largest id, 128.
            setLimit(3);

        }

        @Override
        public boolean isValid(String str) {
            // Empty text is allowed because the template id is optional.
            if ((str == null) || (str.length() == 0)) {
                return true;
            } else {
                String validChars = new String("[0-9]+");
                int num, length = str.length();
                String tmp = "";
                int idx = 0;
                // Checks every prefix, not only the whole text. Worked: "129" passes "1" and "12"
                // but fails at 129, "05" fails at once because 0 is rejected, and "100" passes.
                while (idx < length) {
                    tmp = tmp + str.charAt(idx);
                    if (Pattern.matches(validChars, tmp)) {
                        num = Integer.parseInt(tmp);
                        if (num == 0 || num > 128) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                    idx++;
                }
            }
            return true;
        }
    }
}
