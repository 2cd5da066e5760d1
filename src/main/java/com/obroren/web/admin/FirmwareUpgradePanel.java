/*
 * Swing tab that gathers the settings for a firmware or firmware key download, from a network host
 * or a USB device, writes them into a FirmwareUpgradeDoc and sends that doc to the switch through
 * the switch client. The outer panel owns the Download and source radios, the current version
 * display and the progress strip, and it lazily builds one of four nested option panels, which
 * remember host details and recent paths in a shared Preferences node. A download runs through
 * setDocFromPanel, the confirmation dialogs, putDoc and then startSoftUpgradePolling, where a
 * ten-second Swing timer fires a PollMonitor built with this panel and reaching its polling fields
 * through the public accessors. finishSoftUpgradePolling or abortSoftUpgradePolling ends that
 * phase. While inProgress is true, apply, closeAll and both doc sync methods only show a wait
 * message.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Panel is used to handle Firmware Upgrades
 */
public class FirmwareUpgradePanel<E> extends DocPanel implements
        ActionListener, SwitchAdminConstantsIf, Runnable, FWDLConstants {

    private JLabel JLabelPswd;

    private JLabel JLableHostIP;

    private JLabel JLableUserName;

    /**
     * Heading of the progress strip; startSoftUpgradePolling replaces the initial bold text with a
     * firmware or firmware key heading chosen by actionType.
     */
    private JLabel pBarLabel;

    /**
     * Shows the animated icon that getProgressBarPanel loads as a class resource.
     */
    private JLabel progressImageLbl;

    /**
     * Internal constants.
     */
    private static final int UGABORT = 99;

    /**
     * Operation selector shared by setDocFromPanel, apply, the polling methods and the status
     * texts: 3 is a firmware download and 1 a firmware key download. With any other value
     * getOperationName returns an empty string and apply shows no title.
     */
    private int actionType = 3;

    /**
     * Set to -1 by startSoftUpgradePolling; any other value arrives through setActiveCP.
     */
    private int activeCP;

    /**
     * Reset to 0 at the start of each polling run; otherwise read and written only through
     * getFwdlType and setFwdlType.
     */
    private int fwdlType;

    /**
     * Step counter that getValue returns and advances; clearTransient sets it back to 0 when
     * finishSoftUpgradePolling ends a run.
     */
    private int fwdlProgress;

    /**
     * Guard for the whole panel. startSoftUpgradePolling and apply set it, and only
     * finishSoftUpgradePolling clears it; while it is true actionPerformed ignores every event and
     * apply, closeAll, setDocFromPanel and setPanelFromDoc return after showing getStatusMessage.
     */
    private boolean inProgress = false;

    /**
     * True only while reset() runs super.reset(); setPanelFromDoc reads it to refill the network
     * user, host and password fields from the doc.
     */
    private boolean isReset;

    /**
     * Cleared by startSoftUpgradePolling; set from outside through setCpChanged.
     */
    private boolean cpChanged;

    /**
     * Not touched when a polling run starts; only getHaStatus and setHaStatus read or write it.
     */
    private boolean haStatus;

    /**
     * Repeating Swing timer whose listener is pollMonitor. startSoftUpgradePolling creates it when
     * it is null, and finishSoftUpgradePolling and stopProgressMonitor set it back to null, so a
     * later run gets a new timer.
     */
    private Timer progressMonitor;

    private Timer connectionTimer;

    /**
     * Listener fired by progressMonitor, created with a reference to this panel and dropped
     * together with the timer.
     */
    private PollMonitor pollMonitor;

    /**
     * Cleared at the start of each polling run; changed otherwise only through setInRetry.
     */
    private boolean inRetry = false;

    /**
     * Set to 0 at the start of each polling run; changed otherwise only through setRetry.
     */
    private int retry = 0;

    /**
     * Turned on by setPanelFromDoc when the doc reports a secured configuration; a firmware key
     * network panel built after that starts with protocols[1] selected.
     */
    private boolean secureMode = false;

    /**
     * Read and written only through getNoStatusUpdate and setNoStatusUpdate;
     * startSoftUpgradePolling does not reset it.
     */
    private int noStatusUpdate = 0;

    public static final int MAXNOSTATUSUPDATE = 10 * 36;

    private static final int THIRTY_SECONDS = 30000;

    /**
     * Pattern handed to the context's getDateTime for the started, failed, completed and
     * in-progress log lines: weekday, month, day, year, then 12-hour time with an AM/PM marker.
     */
    private static final String DATE_FORMAT = "EEE MMM d yyyy, hh:mm:ss a";

    /**
     * Starts at -1 and is put back to -1 by startSoftUpgradePolling; other values arrive through
     * setCurrentStatusIndex.
     */
    private int currentStatusIndex = -1;

    /**
     * Cleared at the start of each polling run and set through setIsPendingPollSent.
     */
    private boolean isPendingPollSent = false;

    /**
     * Collects failure text during a polling run. finishSoftUpgradePolling reports the run as
     * failed whenever this buffer is non-empty, so one append of any text decides the outcome.
     * startSoftUpgradePolling empties it.
     */
    private StringBuffer errorMessageBuffer = new StringBuffer();
    /**
     * Collects success text during a polling run; finishSoftUpgradePolling shows it in a dialog
     * only when the run had no error text, and startSoftUpgradePolling empties it.
     */
    private StringBuffer successMessageBuffer = new StringBuffer();

    /**
     * errorCode from putDoc that makes apply refresh the panel before it reports the failure.
     */
    private static final int HA_MISMATCH = -2;

    /* the error code for soft upgrade in progress */
    private static final int SOFT_UPGRADE_INPROGRESS = -3;

    /**
     * Same value as the MAX_ENTRIES each nested option panel declares; the path stores compare
     * against their own copy.
     */
    private static final int MAX_ENTRIES = 15;

    /**
     * The text constants for constructing the urls.
     */
    private static final String TYPE_TXT = "?type=";

    /**
     * Appended last to the warning text in apply's first confirmation dialog; for a firmware key
     * download it is the whole message.
     */
    private static final String CONFIRMATION_TXT = " Do you want to proceed?";

    /**
     * Firmware version labels
     */
    private JLabel JLFOSVersionPrimary = new JLabel("");

    private JLabel JLFOSVersionSecondary = new JLabel("");

    private JLabel JLFOSVersionPrimaryRemote = new JLabel("");

    private JLabel JLFOSVersionSecondaryRemote = new JLabel("");

    /**
     * The leading spaces indent the partition labels under the CP headers in the version grid.
     */
    private String primaryPartition = "        Primary partition:";

    private String secondaryPartition = "        Secondary partition:";

    /**
     * The CP headers and the whole remote column stay hidden until setPanelFromDoc finds that the
     * context has a CP.
     */
    private JLabel localCP = new JLabel(" Local CP (Active)");

    private JLabel remoteCP = new JLabel(" Remote CP (Standby)");

    private JLabel primary0 = new JLabel(primaryPartition);

    private JLabel secondary0 = new JLabel(secondaryPartition);

    private JLabel primary1 = new JLabel(primaryPartition);

    private JLabel secondary1 = new JLabel(secondaryPartition);

    /**
     * Permission renderer bound to the Download button under the key SA_FWDL_Apply_Btn.
     */
    private UIContextRenderer applyBtnForRBAC;

    /**
     * Built by getProgressBarPanel during construction; shown when apply starts a download and
     * hidden again in finishSoftUpgradePolling.
     */
    private JPanel progressPanel = null;

    private ImageIcon icon = null;

    /**
     * Container that receives each lazily created option panel; setInputEntries keeps only one of
     * them visible at a time.
     */
    private BPanel functionalPanel;

    /**
     * Groups the Network and USB radios; the action command of its selected model, Network or USB,
     * drives getFunctionPanel and startSoftUpgradePolling.
     */
    private ButtonGroup sourcefunctionGroup;

    private JRadioButton networkSourceOption;

    private JRadioButton usbSourceOption;

    /**
     * Created during construction, because Firmware and Network are the initial selections; the
     * other three option panels stay null until the user first picks their combination.
     */
    private FirmwareUpgradeNetworkOptionPanel firmwareUpgradeNetworkOptionPanel;

    private FirmwareUpgradeUSBOptionPanel firmwareUpgradeUSBOptionPanel;

    private FirmwareKeyUpgradeNetworkOptionPanel firmwareKeyUpgradeNetworkOptionPanel;

    private FirmwareKeyUpgradeUSBOptionPanel firmwareKeyUpgradeUSBOptionPanel;

    private JRadioButton firmwareOption;

    private JRadioButton firmwareKeyOption;

    /**
     * Visible only while USB is the source; it opens the USB mounting hint.
     */
    private BButton infoButton;

    /**
     * Source last passed to setInputEntries; reused when the Firmware or Firmware Key radio
     * changes, so the same source stays selected.
     */
    private String activeImageSource;

    /**
     * Created only when the switch's isSabre check is true and null otherwise; setPanelFromDoc
     * touches it only under the same check.
     */
    private JPanel appFirmwarePanel = null;

    private CollapsiblePanel appFirmCollapsiblePanel;

    private BPanel firmwareKeyShowPanel;

    /**
     * Hidden until setPanelFromDoc gets non-null key content from the doc.
     */
    private CollapsiblePanel firmwareKeyShowCollapsiblePanel;

    private static final String FIRMWAREKEY_SHOW_PANEL_HEADER_TEXT = "Firmware Key Information";

    private JLabel firmwareKeyLabel = new JLabel("Public Key:");

    private JTextArea firmwareKeyContentTextArea = new JTextArea();

    /**
     * Second question in apply for FOS firmware when the doc reports no HA download; answering Yes
     * sets the skip-check flag on the doc, anything else cancels with 0.
     */
    private final String HA_FWDL_MSG = "Not all domains are capable of supporting Coordinated HotCode load.\n" +
    		"Do you want to bypass the checking of Coordinated HotCode Load?.";

    /**
     * Builds north, center and south in that order; getCenterPanel creates the radios and the
     * initial Network firmware panel, and getSouthPanel binds the Download button to its
     * permission renderer.
     */
    public FirmwareUpgradePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel());
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel getNorthPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        
        // GridLayout fills row by row: row one holds the local and remote CP headers, each
        // followed by a blank filler; row two holds the primary label and value for local, then
        // for remote; row three does the same for the secondary partition.
        JPanel jp = new JPanel(new GridLayout(3, 4, 0, 0));
        Border border = BorderFactory.createTitledBorder("Current Firmware Information");
        jp.setBorder(border);
        jp.add(localCP);
        jp.add(new JLabel(""));
        jp.add(remoteCP);
        jp.add(new JLabel(""));
        jp.add(primary0);
        jp.add(JLFOSVersionPrimary);
        jp.add(primary1);
        jp.add(JLFOSVersionPrimaryRemote);
        jp.add(secondary0);
        jp.add(JLFOSVersionSecondary);
        jp.add(secondary1);
        jp.add(JLFOSVersionSecondaryRemote);

        // Starting hidden leaves a two-column local view; setPanelFromDoc shows these only when
        // the context has a CP.
        primary1.setVisible(false);
        secondary1.setVisible(false);
        localCP.setVisible(false);

        remoteCP.setVisible(false);
        JLFOSVersionPrimaryRemote.setVisible(false);
        JLFOSVersionSecondaryRemote.setVisible(false);

        panel.add(jp, BorderLayout.NORTH);

        if (AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
            // for Sabre to display additional firmware information
            appFirmwarePanel = new JPanel();
            // Starts collapsed and empty; setPanelFromDoc fills appFirmwarePanel with one
            // name/value row per application firmware entry.
            appFirmCollapsiblePanel = new CollapsiblePanel(appFirmwarePanel,
                    "Application Firmware Information", true, false);
            appFirmCollapsiblePanel.setBorder(BorderFactory.createEtchedBorder());
            appFirmCollapsiblePanel.collapse();
            
            panel.add(appFirmCollapsiblePanel, BorderLayout.CENTER);
        }

        // have one collapsible panel which displays public-key , in case fw key installed
        firmwareKeyShowPanel = new BPanel();

        // now create the actual panel where public key is shown
        firmwareKeyShowPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
        firmwareKeyShowPanel.add(firmwareKeyLabel, BPanel.LABEL_CONSTRAINTS );
        firmwareKeyShowPanel.add(Box.createHorizontalStrut(5), BPanel.LABEL_CONSTRAINTS);

        // change the color of text area to background color and make non-editable
        Color col = UIManager.getColor("Panel.background");
        firmwareKeyContentTextArea.setBackground(col);
        firmwareKeyContentTextArea.setEditable(false);
        JScrollPane jscp = new JScrollPane(firmwareKeyContentTextArea);
        // The fixed 200x120 preferred size keeps a long public key from stretching the north area;
        // the text scrolls inside the pane instead.
        jscp.setPreferredSize(new Dimension(200, 120));
        jscp.setBorder(BorderFactory.createEmptyBorder());
        firmwareKeyShowPanel.add(jscp, BPanel.FILLER_CONSTRAINTS);

        firmwareKeyShowCollapsiblePanel = new CollapsiblePanel(firmwareKeyShowPanel, FIRMWAREKEY_SHOW_PANEL_HEADER_TEXT, true, false);
        firmwareKeyShowCollapsiblePanel.setBorder(BorderFactory.createEtchedBorder());
        firmwareKeyShowCollapsiblePanel.collapse();

        panel.add(firmwareKeyShowCollapsiblePanel, BorderLayout.SOUTH);

        // initially make it invisible
        firmwareKeyShowCollapsiblePanel.setVisible(false);

        return panel;
    }

    /**
     * Turns the doc's application firmware map into Property objects, one per key, using the key
     * as the name and the last argument and the mapped value as the value; order follows the map's
     * key set. A null doc gives an empty list, which setPanelFromDoc treats as nothing to show and
     * answers by hiding the section.
     */
    private ArrayList<Property> getFWPropertyList(FirmwareUpgradeDoc doc) {
        ArrayList<Property> properties = new ArrayList<Property>();
        if(doc != null) {
            Set keySet = doc.getApplFWMap().keySet();
            Iterator iter = keySet.iterator();
            while (iter.hasNext()) {
                String fwKey = (String)iter.next();
                properties.add(new Property(fwKey, doc.getApplFWMap().get(fwKey), String.class, fwKey));
            }
        }
        return properties;
    }


    private JPanel getCenterPanel() {
        JPanel configPanel = new JPanel(new BorderLayout());

        // getOptionalPanel must run before getFunctionPanel: it creates firmwareOption and
        // sourcefunctionGroup, and getFunctionPanel reads both straight away.
        configPanel.add(getOptionalPanel(), BorderLayout.NORTH);
        configPanel.add(getFunctionPanel(), BorderLayout.CENTER);
        Border border = BorderFactory.createTitledBorder("Download New Firmware");
        configPanel.setBorder(border);
        JPanel jp = new JPanel(new BorderLayout());
        // Only the option area scrolls; the progress strip added below stays fixed under it.
        jp.add(new JScrollPane(configPanel), BorderLayout.CENTER);
        jp.add(getProgressBarPanel(), BorderLayout.SOUTH);
        // inProgress is still false during construction, so the strip starts hidden until apply
        // shows it.
        if (inProgress) {
            progressPanel.setVisible(true);
        } else {
            progressPanel.setVisible(false);
        }
        return jp;
    }

    private JPanel getOptionalPanel() {
        BPanel optionalPanel = new BPanel();
        optionalPanel.add(getUpgradeSelectionPanel(), BPanel.H_FILLER_CONSTRAINTS);
        return optionalPanel;
    }

    /**
     * Creates functionalPanel and fills it for the selected source; at construction Network and
     * Firmware are selected, so the firmware network panel is built here.
     */
    private JPanel getFunctionPanel() {
        functionalPanel = new BPanel();
        setInputEntries(sourcefunctionGroup.getSelection().getActionCommand());
        return functionalPanel;
    }

    /**
     * Shows exactly one of the four option panels, chosen by the Firmware/Firmware Key radio and
     * by imageSource compared ignoring case, and hides the other three when they exist. The chosen
     * panel is created and loaded on first use and reused later, so its field values survive
     * switching back and forth. For example Firmware Key with USB hides the other three, builds
     * FirmwareKeyUpgradeUSBOptionPanel once and shows it together with the Info button. Any other
     * imageSource changes no visibility but still overwrites activeImageSource.
     */
    private void setInputEntries(String imageSource) {
        if (firmwareOption.isSelected()) {
            if ("Network".equalsIgnoreCase(imageSource)) {
                infoButton.setVisible(false);
                if (firmwareUpgradeUSBOptionPanel != null) {
                    firmwareUpgradeUSBOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeNetworkOptionPanel != null) {
                    firmwareKeyUpgradeNetworkOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeUSBOptionPanel != null) {
                    firmwareKeyUpgradeUSBOptionPanel.setVisible(false);
                }
                if (firmwareUpgradeNetworkOptionPanel == null) {
                    firmwareUpgradeNetworkOptionPanel = new FirmwareUpgradeNetworkOptionPanel();
                    // Added to functionalPanel only once; later calls just toggle visibility.
                    functionalPanel.add(firmwareUpgradeNetworkOptionPanel, BPanel.H_FILLER_CONSTRAINTS);
                    firmwareUpgradeNetworkOptionPanel.loadComponents();
                }
                firmwareUpgradeNetworkOptionPanel.setVisible(true);

            } else if ("USB".equalsIgnoreCase(imageSource)) {
                infoButton.setVisible(true);
                if (firmwareUpgradeNetworkOptionPanel != null) {
                    firmwareUpgradeNetworkOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeNetworkOptionPanel != null) {
                    firmwareKeyUpgradeNetworkOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeUSBOptionPanel != null) {
                    firmwareKeyUpgradeUSBOptionPanel.setVisible(false);
                }
                if (firmwareUpgradeUSBOptionPanel == null) {
                    firmwareUpgradeUSBOptionPanel = new FirmwareUpgradeUSBOptionPanel();
                    functionalPanel.add(firmwareUpgradeUSBOptionPanel, BPanel.H_FILLER_CONSTRAINTS);
                    firmwareUpgradeUSBOptionPanel.loadComponents();
                }
                firmwareUpgradeUSBOptionPanel.setVisible(true);
            }
        } else if (firmwareKeyOption.isSelected()) {
            if ("Network".equalsIgnoreCase(imageSource)) {
                infoButton.setVisible(false);
                if (firmwareUpgradeUSBOptionPanel != null) {
                    firmwareUpgradeUSBOptionPanel.setVisible(false);
                }
                if (firmwareUpgradeNetworkOptionPanel != null) {
                    firmwareUpgradeNetworkOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeUSBOptionPanel != null) {
                    firmwareKeyUpgradeUSBOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeNetworkOptionPanel == null) {
                    firmwareKeyUpgradeNetworkOptionPanel = new FirmwareKeyUpgradeNetworkOptionPanel();
                    functionalPanel.add(firmwareKeyUpgradeNetworkOptionPanel, BPanel.H_FILLER_CONSTRAINTS);
                    firmwareKeyUpgradeNetworkOptionPanel.loadComponents();

                    // Applied only when the key panel is first built; after that setPanelFromDoc
                    // sets its protocol directly.
                    if (secureMode) {
                        firmwareKeyUpgradeNetworkOptionPanel.setSelectedProtocol(FWDLConstants.protocols[1]);
                    }
                }
                firmwareKeyUpgradeNetworkOptionPanel.setVisible(true);
            } else if ("USB".equalsIgnoreCase(imageSource)) {
                infoButton.setVisible(true);
                if (firmwareUpgradeUSBOptionPanel != null) {
                    firmwareUpgradeUSBOptionPanel.setVisible(false);
                }
                if (firmwareUpgradeNetworkOptionPanel != null) {
                    firmwareUpgradeNetworkOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeNetworkOptionPanel != null) {
                    firmwareKeyUpgradeNetworkOptionPanel.setVisible(false);
                }
                if (firmwareKeyUpgradeUSBOptionPanel == null) {
                    firmwareKeyUpgradeUSBOptionPanel = new FirmwareKeyUpgradeUSBOptionPanel();
                    functionalPanel.add(firmwareKeyUpgradeUSBOptionPanel, BPanel.H_FILLER_CONSTRAINTS);
                    firmwareKeyUpgradeUSBOptionPanel.loadComponents();
                }
                firmwareKeyUpgradeUSBOptionPanel.setVisible(true);
            }
        }
        activeImageSource = imageSource;
        // updateUI reinstalls the panel's UI delegate, which also revalidates and repaints it, so
        // the swapped option panels are laid out again.
        functionalPanel.updateUI();
    }

    /**
     * Creates the Download radios (Firmware, Firmware Key) and the source radios (Network, USB),
     * all sending their action commands to this panel's actionPerformed, plus the USB Info link.
     */
    private JPanel getUpgradeSelectionPanel() {
        BPanel upgradeSelectionPanel = new BPanel();
        JLabel downloadLbl = new JLabel("Download", SwingConstants.RIGHT);
        downloadLbl.setHorizontalAlignment(SwingConstants.LEFT);
        firmwareOption = new JRadioButton("Firmware", true);
        firmwareOption.addActionListener(this);
        // These action commands must match the strings actionPerformed compares against.
        firmwareOption.setActionCommand("Firmware Download");

        firmwareKeyOption = new JRadioButton("Firmware Key");
        firmwareKeyOption.addActionListener(this);
        firmwareKeyOption.setActionCommand("Firmware Key Download");

        ButtonGroup firmwarefunctionGroup = new ButtonGroup();
        firmwarefunctionGroup.add(firmwareOption);
        firmwarefunctionGroup.add(firmwareKeyOption);
        JLabel sourceofImageLbl = new JLabel("Select Source of image", SwingConstants.RIGHT);
        sourceofImageLbl.setHorizontalAlignment(SwingConstants.LEFT);
        networkSourceOption = new JRadioButton("Network", true);
        networkSourceOption.setActionCommand("Network");
        networkSourceOption.addActionListener(this);
        
        usbSourceOption = new JRadioButton("USB");
        usbSourceOption.setActionCommand("USB");
        usbSourceOption.addActionListener(this);

        // USB stays selectable only when the factory reports USB support; when it is disabled
        // Network is the only usable source.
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
        // Hidden at first because Network is the default source; setInputEntries shows it whenever
        // USB is chosen.
        infoButton = new BButton("Info");
        infoButton.setActionCommand("Information");
        infoButton.makeLinkable();
        infoButton.setVisible(false);
        // Opens a modal close-option dialog telling the user to plug in and mount the USB device
        // before any operation.
        infoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                String diplayMsg = null;
                if ((AdvSwitchFactory.getInstance().getSwitch(false)).isChassisBased()) {
                    diplayMsg = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";
                } else {
                    diplayMsg = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";
                }
                BCloseOptionPane.showCloseOptionDialog(null,
                        diplayMsg, "Information",
                        JOptionPane.INFORMATION_MESSAGE);

            }
        });
        BPanel optionsPane = new BPanel();
        optionsPane.add(downloadLbl, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(firmwareOption, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(firmwareKeyOption, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        optionsPane.add(Box.createHorizontalStrut(10), BPanel.H_FILLER_CONSTRAINTS);
        optionsPane.add(sourceofImageLbl, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(networkSourceOption, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(usbSourceOption, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(infoButton, BPanel.LABEL_CONSTRAINTS);
        optionsPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        upgradeSelectionPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        upgradeSelectionPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        upgradeSelectionPanel.add(optionsPane, BPanel.H_FILLER_CONSTRAINTS);
        return upgradeSelectionPanel;
    }

    /**
     * Builds the in-progress strip: a bold HTML label and an animated icon loaded as a class
     * resource from images/fwdl_animated_icon.gif. The JPanel keeps its default FlowLayout, under
     * which the BorderLayout constraint arguments have no placement effect; the components appear
     * in add order, label first.
     */
    private JPanel getProgressBarPanel() {
        progressPanel = new JPanel();
        pBarLabel = new JLabel("<html><body><b>Firmware Download is in progress</b></body></html>");
        icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/fwdl_animated_icon.gif")));
        progressImageLbl = new JLabel(icon);
        progressPanel.add(pBarLabel, BorderLayout.EAST);
        progressPanel.add(progressImageLbl, BorderLayout.WEST);

        return progressPanel;
    }

    /**
     * Adds the common buttons chosen by bits 1, 2 and 4 of the membership set, gives button 1 the
     * Start transport tip and renames the apply button to Download.
     */
    private JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());

        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);
        setButtonToolTip(1, "Start transport");
        getApplyButton().setText("Download");
        // The renderer applies the permission stored for SA_FWDL_Apply_Btn to the Download button.
        applyBtnForRBAC = new DefaultUIContextRenderer(getApplyButton(), "SA_FWDL_Apply_Btn");
        applyBtnForRBAC.beforeActive();
        return p;
    }

    /**
     * Formats the context's current date and time with the given pattern; used only for log
     * timestamps.
     */
    private String getDateTime(String format) {
        return ((SwitchAdminContextIf) getContext()).getDateTime(format);
    }

    /**
     * show exception and dump stack trace to console.
     */
    private void showExceptionInternal(Object e) {
        // Maps the argument to a message text and a severity 0, 1 or 2, then shows it through
        // displayErrorMessage with a title made of the module name plus Message, Warning or Error.
        // InterruptionException, and a SwitchException whose message is exactly QUIT, return
        // without any dialog. A plain String has severity 0, so
        // showExceptionInternal("FirmwareUpgradePanel: Doc is NULL") gives an information dialog
        // titled with the module name followed by Message.
        Object msg = null;
        StringBuffer title = new StringBuffer();
        byte severity = 0;
        int type = 0;
        String MODULE_STR = ((SwitchAdminContextIf)getContext()).getModuleName();
        title.append(MODULE_STR);
        if (e instanceof InterruptionException) {
            Debug.print("Operation is interrupted");
            return;
        } else if (e instanceof SwitchException) {
            msg = ((Exception) e).getMessage();
            if (((String) msg).equals("QUIT")) {
                return;
            }
            severity = 2;
        } else if (e instanceof DataConflictException) {
            msg = ((Exception) e).getMessage();
            severity = ((DataConflictException) e).getSeverity();
        } else if (e instanceof DataFormatException) {
            msg = ((Exception) e).getMessage();
            severity = ((DataFormatException) e).getSeverity();
        } else if (e instanceof ChangesNotAppliedException) {
            msg = ((Exception) e).getMessage();
            severity = ((ChangesNotAppliedException) e).getSeverity();
        } else if (e instanceof SwitchClientException) {
            msg = ((Exception) e).getMessage();
            severity = ((SwitchClientException) e).getSeverity();
        } else if (e instanceof Throwable) {
            ((Throwable) e).printStackTrace();
            // Any other Throwable has its stack trace printed and is shown as an error using its
            // toString text.
            msg = e.toString();
            severity = 2;
        } else if (e instanceof String) {
            msg = e;
            severity = 0;
        } else {
            // A null argument fails every instanceof test and ends here with a fixed fatal text
            // and error severity.
            msg = (e != null) ? e.toString() : "Fatal: Null Pointer Exception";
            severity = 2;
            Debug.printTrace((Exception) e);
        }
        switch (severity) {
        case 0:
            type = JOptionPane.INFORMATION_MESSAGE;
            title.append(" Message ");
            break;
        case 1:
            type = JOptionPane.WARNING_MESSAGE;
            title.append(" Warning ");
            break;
        case 2:
            type = JOptionPane.ERROR_MESSAGE;
            title.append(" Error ");
            break;
        default:
            type = JOptionPane.INFORMATION_MESSAGE;
            title.append(" Message ");
            break;
        }
        displayErrorMessage(msg, title.toString(), type);
    }

    /**
     * Shows the message in a read-only, word-wrapped text area inside a 300x150 scroll pane,
     * placed in a modal JOptionPane parented to the applet frame. The two characters replaced
     * first become line breaks. A RuntimeException, such as a ClassCastException when msg is not a
     * String, is logged rather than propagated.
     */
    private void displayErrorMessage(Object msg, String title, int type) {
        try {
            String text = null;
            text = ((String) msg).replace('\u00f1', '\n');
            text = text.replace('\ufffd', '\n');
            JTextArea ta = new JTextArea();
            ta.append(text);
            ta.setEditable(false);
            ta.setLineWrap(true);
            ta.setBackground(UIManager.getColor("Panel.background"));
            ta.setWrapStyleWord(true);
            // Caret position 0 keeps the scroll pane at the top of long messages.
            ta.setCaretPosition(0);
            JScrollPane scrollPane = new JScrollPane(ta);
            scrollPane.setPreferredSize(new java.awt.Dimension(300, 150));
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            JOptionPane.showMessageDialog(getContext().getAppletParentFrame(), scrollPane, title, type);
        } catch (RuntimeException re) {
            Debug.printTrace(re);
        }
    }

    /**
     * Copies the visible option panel's fields into the FirmwareUpgradeDoc and validates them,
     * throwing one DataFormatException that names every missing or invalid field. Bit positions in
     * the empty and invalid sets are the doc's attribute positions passed to getLabelList: for
     * network entry 0 is user, 1 host, 2 password and 3 file; for USB entry 0 is the file.
     * Accepted user, host and path values are also remembered in the option panel's Preferences.
     * While a download is in progress it only shows the wait text.
     */
    public final void setDocFromPanel() throws DataFormatException {
        final char SPACE = ' ';
        FirmwareUpgradeDoc d = null;
        String val = null;

        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return;
        }

        d = (FirmwareUpgradeDoc) getDoc();
        if (d == null) {
            this.showExceptionInternal("FirmwareUpgradePanel: Doc is NULL");
            return;
        }
        BitSet invalid = null;
        BitSet empty = null;
        ActionEvent ae = null;
        // Writes the previous actionType first; the firmware or key branch below then sets and
        // writes the current one.
        d.setActionType(actionType);
        // Cleared on every pass so a blade selection from an earlier firmware download does not
        // carry over.
        d.setAPBladeSelected(false);
        // Remains the type whenever the switch has no AP blades and fails the isSabre check,
        // because only then is the type box skipped.
        String fwType = "fos";

        if (firmwareOption.isSelected()) {
            actionType = 3;
            d.setActionType(actionType);
            if (networkSourceOption.isSelected()) {
                d.setFileSource("network");
                if (firmwareUpgradeNetworkOptionPanel != null) {
                    if (isAPFwdlSupported()) {
                        fwType = firmwareUpgradeNetworkOptionPanel.getSelectedFirmwareType();
                    }
                    // A null type, or the fourth entry of fwTypes, is sent to the doc as Unknown.
                    if (fwType == null || FWDLConstants.fwTypes[3].equalsIgnoreCase(fwType)) {
                        fwType = "Unknown";
                    }
                }
                d.setFirmwareType(fwType);
                // A protocol name containing FTP anywhere maps to ftp; every other name maps to
                // scp.
                String protocol = firmwareUpgradeNetworkOptionPanel.getSelectedProtocol();
                if (protocol.indexOf("FTP") != -1) {
                    d.setProtocol("ftp");
                } else {
                    d.setProtocol("scp");
                }
                ArrayList<String> bladeList = new ArrayList<String>();
                // Blade selection is required only when the switch has AP blades and the type is
                // not fos; Unknown counts as non-fos. Each check box text is a slot number, so
                // checking slots 3 and 7 sends the list [3, 7]. With none checked this throws
                // before any other field is examined.
                if ((AdvSwitchFactory.getInstance().getSwitch(false)).getAPBladeCount() > 0 &&
                        !"fos".equalsIgnoreCase(fwType)) {
                    d.setAPBladeSelected(true);
                    JCheckBox[] apBladeList = firmwareUpgradeNetworkOptionPanel.getAPBladeList();
                    for (int i = 0; i < apBladeList.length; i++) {
                        if (apBladeList[i] != null && apBladeList[i].isSelected()) {
                            bladeList.add(apBladeList[i].getText());
                        }
                    }
                    d.setApBladeList(bladeList);
                    if (bladeList.size() <= 0) {
                        throw new DataFormatException(
                                "Select one or more slots for Application firmware download.");
                    }
                }

                // Sized by the doc's attribute count; bits are set at the field positions listed
                // for this method.
                invalid = new BitSet(d.getAttributeCount());
                empty = new BitSet(d.getAttributeCount());
                /*
                 * User Name
                 */
                val = firmwareUpgradeNetworkOptionPanel.getUserTextField().getText();
                if (val != null) {
                    // A blank user name is marked missing yet still written to the doc, trimmed,
                    // because it contains no space.
                    if (val.trim().equals("")) {
                        empty.set(0);
                    }
                    // A space inside the trimmed name marks field 0 invalid and keeps it out of
                    // the doc and Preferences; an accepted name is stored in Preferences
                    // untrimmed.
                    if (val.trim().indexOf(SPACE) != -1) {
                        invalid.set(0);
                    } else {
                        d.setUserName(val.trim());
                        firmwareUpgradeNetworkOptionPanel.getPreferences().put("UserNameForNetworkFirmware", val);
                    }

                }
                /*
                 * Password
                 */
                val = new String(firmwareUpgradeNetworkOptionPanel.getPswdTextField().getPassword());
                if (val != null) {
                    String userName = firmwareUpgradeNetworkOptionPanel.getUserTextField().getText();
                    // A blank password is accepted for the user name anonymous in any case: a
                    // fixed address-style password is built from the user name instead. Any other
                    // blank password marks field 2 missing.
                    if (val.trim().equals("") &&
                            userName.equalsIgnoreCase("anonymous")) {
                        val = userName + "@" + "mail.example";
                    } else if (val.trim().equals("")) {
                        empty.set(2);
                    }
                    // Spaces are checked on the untrimmed password, so a leading or trailing space
                    // already makes it invalid.
                    if (val != null && val.indexOf(SPACE) != -1) {
                        invalid.set(2);
                    } else {
                        d.setPassword(val);
                        // The password key is only ever removed, so a password is never kept in
                        // Preferences.
                        firmwareUpgradeNetworkOptionPanel.getPreferences().remove("PasswordForNetworkFirmware");
                    }
                }
                /*
                 * Host IP address
                 */
                val = firmwareUpgradeNetworkOptionPanel.getHostipTextField().getText();
                if (val != null && !val.trim().equals("")) {
                    // isValidIPAddress accepts any non-blank text, so host names pass as well;
                    // only a blank field is rejected, and that is counted as missing rather than
                    // invalid.
                    if (isValidIPAddress(val.trim())) {
                        d.setHostIP(val.trim());
                        firmwareUpgradeNetworkOptionPanel.getPreferences().put("HostForNetworkFirmware", val);
                    } else {
                        invalid.set(1);
                    }
                } else {
                    empty.set(1);
                }

                // The path combo is editable, so its selected item is either a typed or a chosen
                // path; null and blank both mark field 3 missing.
                val = (String) firmwareUpgradeNetworkOptionPanel.getNetworkFirmwareList().getSelectedItem();
                if (val == null) {
                    empty.set(3);
                }

                if (val != null) {
                    if (val.trim().equals("")) {
                        empty.set(3);
                    }
                    if (val.trim().indexOf(SPACE) != -1) {
                        invalid.set(3);
                    } else {
                        d.setFileName(val.trim());
                        // Adds the path to the panel's remembered list, which fills the path combo
                        // the next time such a panel is built.
                        firmwareUpgradeNetworkOptionPanel.storeCurrentFwPathForNetwork(val);
                    }
                }
                d.setSkipVersionCheck(firmwareUpgradeNetworkOptionPanel.getNetworkSkipVersionChkBox().isSelected());
                // Erase SA is sent only for SAS firmware; for any other type the box's state is
                // ignored, even if it was checked while SAS was selected.
                if ("SAS".equalsIgnoreCase(fwType) &&
                      firmwareUpgradeNetworkOptionPanel.getNetworkEraseSABox().isSelected()) {
                    d.setEraseSA(true);
                } else {
                    d.setEraseSA(false);
                }
            } else if (usbSourceOption.isSelected()) {
                // USB firmware downloads use usb for both the source and the protocol, and only
                // the path is validated, at position 0.
                d.setFileSource("usb");
                d.setProtocol("usb");
                if (firmwareUpgradeUSBOptionPanel != null) {
                    if (isAPFwdlSupported()) {
                        fwType = firmwareUpgradeUSBOptionPanel.getSelectedFirmwareType();
                    }
                    if (FWDLConstants.fwTypes[3].equalsIgnoreCase(fwType)) {
                        fwType = "Unknown";
                    }
                }
                d.setFirmwareType(fwType);
                ArrayList<String> bladeList = new ArrayList<String>();
                // Same blade rule as the network branch, reading the USB panel's check boxes.
                if ((AdvSwitchFactory.getInstance().getSwitch(false)).getAPBladeCount() > 0 &&
                        !"fos".equalsIgnoreCase(fwType)) {
                    d.setAPBladeSelected(true);
                    JCheckBox[] apBladeList = firmwareUpgradeUSBOptionPanel.getUsbAPBladeList();
                    for (int i = 0; i < apBladeList.length; i++) {
                        if (apBladeList[i] != null && apBladeList[i].isSelected()) {
                            bladeList.add(apBladeList[i].getText());
                        }
                    }
                    d.setApBladeList(bladeList);
                    if (bladeList.size() <= 0) {
                        throw new DataFormatException(
                                "Select one or more slots for Application firmware download.");
                    }
                }
                invalid = new BitSet(d.getAttributeCount());
                empty = new BitSet(d.getAttributeCount());

                val = (String) firmwareUpgradeUSBOptionPanel.getUsbFirmwareList().getSelectedItem();
                if (val != null && !val.trim().equals("")) {
                    if (val.trim().indexOf(SPACE) != -1) {
                        invalid.set(0);
                    } else {
                        d.setFileName(val.trim());
                        firmwareUpgradeUSBOptionPanel.storeCurrentFwPathForUSB(val);
                    }
                } else {
                    empty.set(0);
                }
                d.setSkipVersionCheck(firmwareUpgradeUSBOptionPanel.getUSBSkipVersionChkBox().isSelected());
                if ("SAS".equalsIgnoreCase(fwType) &&
                      firmwareUpgradeUSBOptionPanel.getUSBEraseSABox().isSelected()) {
                    d.setEraseSA(true);
                } else {
                    d.setEraseSA(false);
                }
            }

        } else if (firmwareKeyOption.isSelected()) {
            // Firmware key downloads have no type selector: the doc type is always firmwareKey and
            // no blade or Erase SA handling applies.
            actionType = 1;
            d.setActionType(actionType);
            if (networkSourceOption.isSelected()) {
                d.setFileSource("network");
                d.setFirmwareType("firmwareKey");
                String protocol = firmwareKeyUpgradeNetworkOptionPanel.getSelectedProtocol();
                if (protocol.indexOf("FTP") != -1) {
                    d.setProtocol("ftp");
                } else {
                    d.setProtocol("scp");
                }

                invalid = new BitSet(d.getAttributeCount());
                empty = new BitSet(d.getAttributeCount());
                /*
                 * User Name
                 */
                val = firmwareKeyUpgradeNetworkOptionPanel.getUserTextField().getText();
                if (val != null) {
                    if (val.trim().equals("")) {
                        empty.set(0);
                    }
                    if (val.trim().indexOf(SPACE) != -1) {
                        invalid.set(0);
                    } else {
                        d.setUserName(val.trim());
                        firmwareKeyUpgradeNetworkOptionPanel.getPreferences().put("UserNameForNetworkFirmwareKey", val);
                    }
                }
                /*
                 * Password
                 */
                val = new String(firmwareKeyUpgradeNetworkOptionPanel.getPswdTextField().getPassword());
                if (val != null) {
                    String userName = firmwareKeyUpgradeNetworkOptionPanel.getUserTextField().getText();
                    // Same anonymous rule as the firmware branch, using the key panel's own fields
                    // and Preferences keys.
                    if (val.trim().equals("") &&
                            userName.equalsIgnoreCase("anonymous")) {
                        val = userName + "@" + "mail.example";
                    } else if (val.trim().equals("")) {
                        empty.set(2);
                    }
                    if (val != null && val.indexOf(SPACE) != -1) {
                        invalid.set(2);
                    } else {
                        d.setPassword(val);
                        firmwareKeyUpgradeNetworkOptionPanel.getPreferences().remove("PasswordForNetworkFirmwareKey");
                    }
                }
                /*
                 * Host IP address
                 */
                val = firmwareKeyUpgradeNetworkOptionPanel.getHostipTextField().getText();
                if (val != null && !val.trim().equals("")) {
                    if (isValidIPAddress(val.trim())) {
                        d.setHostIP(val.trim());
                        firmwareKeyUpgradeNetworkOptionPanel.getPreferences().put("HostForNetworkFirmwareKey", val);
                    } else {
                        invalid.set(1);
                    }
                } else {
                    empty.set(1);
                }

                val = (String) firmwareKeyUpgradeNetworkOptionPanel.getNetworkFirmwareKeyList().getSelectedItem();
                if (val == null) {
                    empty.set(3);
                }
                if (val != null) {
                    if (val.trim().equals("")) {
                        empty.set(3);
                    }
                    if (val.trim().indexOf(SPACE) != -1) {
                        invalid.set(3);
                    } else {
                        d.setFileName(val.trim());
                        firmwareKeyUpgradeNetworkOptionPanel.storeCurrentFwKeyPathForNetwork(val);
                    }
                }
            } else if (usbSourceOption.isSelected()) {
                // The key USB branch validates only the path, at position 0.
                d.setFileSource("usb");
                d.setFirmwareType("firmwareKey");
                invalid = new BitSet(d.getAttributeCount());
                empty = new BitSet(d.getAttributeCount());
                val = (String) firmwareKeyUpgradeUSBOptionPanel.getUsbFirmwareKeyList().getSelectedItem();
                if (val != null && !val.trim().equals("")) {
                    if (val.trim().indexOf(SPACE) != -1) {
                        invalid.set(0);
                    } else {
                        d.setFileName(val.trim());
                        firmwareKeyUpgradeUSBOptionPanel.storeCurrentFwKeyPathForUSB(val);
                    }
                } else {
                    empty.set(0);
                }
            }
        }
        // This synthetic firmware command goes through actionPerformed, which returns early while
        // inProgress and otherwise only reads the doc.
        ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "firmware");
        if (ae != null) {
            actionPerformed(ae);
        }
        // All problems are reported together. For example a blank host (empty bit 1) and a user
        // name containing a space (invalid bit 0) give the missing-field line with the host label,
        // a newline, then the invalid-value line with the user label.
        if (empty.length() > 0 || invalid.length() > 0) {
            StringBuffer sb = new StringBuffer();
            if (empty.length() > 0) {
                sb.append("Missing the following required field(s):");
                sb.append(d.getLabelList(empty));
                sb.append('\n');
            }
            if (invalid.length() > 0) {
                sb.append("Invalid value for the following field(s):");
                sb.append(d.getLabelList(invalid));
            }
            throw new DataFormatException(sb.toString());
        }
    }

    private boolean isValidIPAddress(String ipAddress) {
        if (ipAddress != null && ipAddress.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refreshes, from the doc, the version labels, the optional application firmware grid, the
     * remembered network host and user, the protocol choice and the public key area. It is skipped
     * with a wait message while a download is in progress.
     */
    public final void setPanelFromDoc() {

        FirmwareUpgradeDoc d = null;
        JLabel lbl;
        ArrayList<Property> fwList = null;

        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return;
        }
        try {
            d = (FirmwareUpgradeDoc) getDoc();
            if (d == null) {
                this.showExceptionInternal("FirmwareUpgradePanel: Doc is NULL");
                return;
            }

        } catch (Exception e) {
            this.showExceptionInternal("FirmwareUpgradePanel: " + e.getMessage());
            Debug.printTrace(e);
        }

        // With a CP the doc's versions 0 to 3 fill local primary, local secondary, remote primary
        // and remote secondary, and the remote column and headers are shown; without one only
        // versions 0 and 1 are shown.
        if (((SwitchAdminContextIf) getContext()).hasCP()) {
            JLFOSVersionPrimary.setText(d.getFOSVersion(0));
            JLFOSVersionSecondary.setText(d.getFOSVersion(1));
            JLFOSVersionPrimaryRemote.setText(d.getFOSVersion(2));
            JLFOSVersionSecondaryRemote.setText(d.getFOSVersion(3));

            primary1.setVisible(true);
            secondary1.setVisible(true);
            localCP.setVisible(true);
            remoteCP.setVisible(true);
            JLFOSVersionPrimaryRemote.setVisible(true);
            JLFOSVersionSecondaryRemote.setVisible(true);
        } else {
            JLFOSVersionPrimary.setText(d.getFOSVersion(0));
            JLFOSVersionSecondary.setText(d.getFOSVersion(1));
            primary1.setVisible(false);
            secondary1.setVisible(false);
            localCP.setVisible(false);
            remoteCP.setVisible(false);
            JLFOSVersionPrimaryRemote.setVisible(false);
            JLFOSVersionSecondaryRemote.setVisible(false);
            if ((AdvSwitchFactory.getInstance().getSwitch(false)).isSabre()) {
                // The grid is rebuilt from scratch on every refresh, with one row per entry, name
                // on the left and value on the right; with no entries the whole collapsible
                // section is hidden.
                appFirmwarePanel.removeAll();
                if(fwList != null)
                    fwList.clear();
                fwList = getFWPropertyList(d);
                if(fwList.size() > 0) {
                    appFirmwarePanel.setLayout(new GridLayout(fwList.size(), 2, 3, 3));
                    for(int i = 0; i < fwList.size(); i++) {
                        lbl = new JLabel(fwList.get(i).getName());
                        appFirmwarePanel.add(lbl);
                        lbl = new JLabel(fwList.get(i).getValue().toString());
                        appFirmwarePanel.add(lbl);
                    }
                } else {
                    appFirmCollapsiblePanel.setVisible(false);
                }
                // revalidate is needed because children were removed and added after the panel had
                // already been laid out.
                appFirmwarePanel.revalidate();
            }
        }

        // Host and user come from Preferences; the stored password key is removed rather than
        // read, so the password field is not refilled from it.
        if(networkSourceOption.isSelected()) {
            Preferences preferences = firmwareUpgradeNetworkOptionPanel.getPreferences();
            firmwareUpgradeNetworkOptionPanel.getHostipTextField().setText(preferences.get("HostForNetworkFirmware", ""));
            firmwareUpgradeNetworkOptionPanel.getUserTextField().setText(preferences.get("UserNameForNetworkFirmware", ""));
            preferences.remove("PasswordForNetworkFirmware");
            // A secured configuration selects protocols[1] on both network panels and turns
            // secureMode on for a key panel built later; otherwise protocols[0] is selected.
            if (d.isConfigSecured()) {
                firmwareUpgradeNetworkOptionPanel.setSelectedProtocol(FWDLConstants.protocols[1]);
                if (firmwareKeyUpgradeNetworkOptionPanel != null) {
                    firmwareKeyUpgradeNetworkOptionPanel.setSelectedProtocol(FWDLConstants.protocols[1]);
                }
                secureMode = true;
            } else {
                firmwareUpgradeNetworkOptionPanel.setSelectedProtocol(FWDLConstants.protocols[0]);
                if (firmwareKeyUpgradeNetworkOptionPanel != null) {
                    firmwareKeyUpgradeNetworkOptionPanel.setSelectedProtocol(FWDLConstants.protocols[0]);
                }
            }
            // Only during reset() are user, host and password copied from the doc, and actionType
            // is then taken back from the doc as well.
            if (isReset) {
                firmwareUpgradeNetworkOptionPanel.getUserTextField().setText(d.getUserName());
                firmwareUpgradeNetworkOptionPanel.getHostipTextField().setText(d.getHostIP());
                firmwareUpgradeNetworkOptionPanel.getPswdTextField().setText(d.getPassword());
                actionType = d.getActionType();
            }
            // Re-applies the current permission to the network entry fields after their values
            // have changed.
            firmwareUpgradeNetworkOptionPanel.getFwdlPanelForRBAC().render();
        }
        String firmwareKeyContent = d.getFirmwarekeyContent();
        // Null key content leaves the public key section as it was.
        if (firmwareKeyContent != null) {
            firmwareKeyContentTextArea.setText(firmwareKeyContent);
            firmwareKeyShowCollapsiblePanel.setVisible(true);
        }
    }

    /**
     * Keeps the action panel disabled while a download is in progress.
     */
    public void showContent() {
        super.showContent();

        if (inProgress) {
            setActionPanel(false);
        }
    }

    /**
     * Left empty, so no check runs after apply for this tab.
     */
    public void verifyApplied() {
        // do nothing;
    }

    /**
     * Refuses to close while a download is being polled and shows the wait text instead.
     */
    public void closeAll() {
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
        } else {
            super.closeAll();
        }
    }

    /**
     * isReset is true only for the duration of super.reset(), so setPanelFromDoc copies doc
     * credentials only when it runs inside that call.
     */
    public void reset() {
        isReset = true;
        super.reset();
        isReset = false;
    }

    /**
     * Validates the panel into the doc, asks for confirmation with a warning chosen by firmware
     * type, sends the doc with putDoc and, on success, starts polling and locks the panel. Returns
     * -6 when the first confirmation is declined and -1 when the switch returns a negative
     * errorCode. It returns 0 in every other case, including a declined HA prompt, a download
     * already running, and a validation or communication exception shown through showException.
     */
    public int apply() {

        StringBuffer sb = null;
        String title = null;

        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return 0;
        }
        try {
            setDocFromPanel();
            sb = new StringBuffer();

            StringBuffer logDetails = new StringBuffer();
            FirmwareUpgradeDoc d = (FirmwareUpgradeDoc) getDoc();
            String fwType = d.getFirmwareType();
            // A doc without a type is handled as fos for both the warning text and the HA
            // question.
            if (fwType == null) {
                fwType = "fos";
            }
            /*
             * It is firmware
             */
            if (actionType == 3) {
                title = "Confirm Firmware Download";
                // For a soft upgrade, fos and Unknown get the dual-CP reset warning, SAS and DMM
                // get the virtualization warning, and any other type gets only the final question.
                // Without a soft upgrade, SAS and DMM get that same warning and every other type
                // gets the reboot warning.
                if (d != null && d.isSoftUpgrade()) {
                    if ("fos".equalsIgnoreCase(fwType) || "Unknown".equalsIgnoreCase(fwType)) {
                        sb.append("Firmware Download for dual CPs may take a while ...\nThis operation will cause the active CP to reset, \nand when this happens, your Web Tools session will lose \nconnection to the switch and become invalid. Please do not\npower cycle the switch, or attempt to reuse or refresh your\nprevious session. After closing all current browser windows,\nyou may log in again to monitor firmware download status.\n");
                    } else if ("SAS".equalsIgnoreCase(fwType)) {
                        sb.append("This operation will download SAS firmware  on the switch.\nIt will disrupt the virtualization applications on the switch.\n");
                    } else if ("DMM".equalsIgnoreCase(fwType)) {
                        sb.append("This operation will download DMM firmware  on the switch.\nIt will disrupt the virtualization applications on the switch.\n");
                    }
                } else if ("SAS".equalsIgnoreCase(fwType)) {
                    sb.append("This operation will download SAS firmware  on the switch.\nIt will disrupt the virtualization applications on the switch.\n");
                } else if ("DMM".equalsIgnoreCase(fwType)) {
                    sb.append("This operation will download DMM firmware  on the switch.\nIt will disrupt the virtualization applications on the switch.\n");
                } else {
                    sb.append("Firmware download may take a while ...\nThis operation will cause the system reboot during the\nprocess.  This will cause disruption to attached devices\nand temporary loss of Network Connection to the system.\nAll other operations will be disabled during the download.\nPlease do not power cycle the switch. \n");
                }

                // logDetails reaches the log only after both confirmations, so a cancelled
                // download leaves no log lines.
                logDetails.append("Initiating firmware download ...\n");
                if (d.getFileSource().equalsIgnoreCase("network")) {
                    logDetails.append("From Host: ");
                    logDetails.append(d.getHostIP());
                    logDetails.append("\n");
                }
                logDetails.append("File Path: ");
                logDetails.append(d.getFileName());
            }
            /*
             * It is firmware key
             */
            else if (actionType == 1) {
                title = "Confirm Firmware Key Download";
                logDetails.append("Initiating firmware key download ...\n");
                if (d.getFileSource().equalsIgnoreCase("network")) {
                    logDetails.append("From Host: ");
                    logDetails.append(d.getHostIP());
                    logDetails.append("\n");
                }
                logDetails.append("File Path: ");
                logDetails.append(d.getFileName());
            }

            sb.append(CONFIRMATION_TXT);

            // Any answer other than Yes, including closing the dialog, cancels with -6 before
            // anything is sent.
            if (this.showDialog(title, sb.toString(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return -6;
            }

            // Only FOS firmware, in any case, with no HA download support asks the second
            // question; every other type, including Unknown and firmware keys, skips the HA check
            // without asking.
            if ("FOS".equalsIgnoreCase(fwType)) {
                if (actionType == 3 && !d.isHADownload()) {
                    if (this.showDialog(title, HA_FWDL_MSG, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return 0;
                    } else {
                        d.setSkipHADownloadCheck(true);
                    }
                }
            } else {
                d.setSkipHADownloadCheck(true);
            }

            getContext().showLog(
                    "[" + getOperationName() + " started]: " +
                    getDateTime(DATE_FORMAT));
            getContext().showLog(logDetails.toString());

            // The reply of putDoc is read as a map holding errorCode and, on failure, errorMsg.
            @SuppressWarnings("unchecked")
			HashMap ret = (HashMap) getSwitchClient().putDoc(this.getDoc());

            // errorCode is parsed from its string form; a missing or non-numeric value throws and
            // is reported through showException.
            int errorCode = Integer.parseInt(ret.get("errorCode").toString());
            Debug.print("Enter apply, errorCode = " + errorCode);
            if (errorCode < 0) {
                // -2 refreshes the panel, and -3 starts polling only if a fresh poll confirms that
                // a download is still running; both cases still report the failure and return -1.
                if (errorCode == HA_MISMATCH) // refresh when in HA mismatch error
                    this.refresh();
                else if (errorCode == SOFT_UPGRADE_INPROGRESS && isSoftUpgradeRunning()) { // start polling when in soft upgrade context and soft upgrade running
                    startSoftUpgradePolling();
                }
                String errorMessage = (String) ret.get("errorMsg");
                // Each occurrence of that character becomes a newline before the text is
                // displayed.
                if (errorMessage != null && errorMessage.indexOf('\u00f1') != -1) {
                    errorMessage = errorMessage.replace('\u00f1', '\n');
                }
                getContext().showError(errorMessage);
                getContext().showLog(
                        "[" + getOperationName() + " failed]: " + getDateTime(DATE_FORMAT));
                getContext().setQuickHelp(getOperationName() + " failed.");
                showExceptionInternal(errorMessage);
                return -1;
            }
            // Order matters: startSoftUpgradePolling creates the timer, so progressMonitor.start()
            // can only follow it.
            startSoftUpgradePolling();
            progressMonitor.start();
            // Together with the disabled action panel this keeps the user from starting a second
            // download until polling finishes.
            inProgress = true;
            progressPanel.setVisible(true);
            progressPanel.repaint();
            setActionPanel(false);
        } catch (Exception e) {
            this.showException(e);
        }
        return 0;
    }

    /**
     * Sends the document to the switch.
     */
    public void run() {
        // Unlike apply, this sends the doc without validation, confirmation or polling and ignores
        // the reply.
        try {
            getSwitchClient().putDoc(this.getDoc());
        } catch (Exception e) {
            this.showException(e);
        }
    }

    /**
     * Returns name of the tab.
     */
    public String getDisplayName() {
        return "Firmware Download";
    }

    /**
     * Returns tool tip of the tab.
     */
    public String getTip() {
        return "Firmware download";
    }

    /**
     * Handles the panel's own radio commands; every event is ignored while a download is in
     * progress. Network and USB show the matching option panel for the current Download choice.
     * Firmware Download and Firmware Key Download reuse the last source, so setInputEntries picks
     * the panel for the newly selected radio.
     */
    public void actionPerformed(ActionEvent ae) {
        FirmwareUpgradeDoc d;
        String cmd = ae.getActionCommand();

        if (cmd == null || inProgress == true) {
            return;
        }
        if (cmd.equals("firmware")) {
            d = (FirmwareUpgradeDoc) getDoc();
        } else if ("Network".equals(cmd)) {
            setInputEntries("Network");
        } else if ("USB".equals(cmd)) {
            setInputEntries("USB");
        } else if ("Firmware Download".equalsIgnoreCase(cmd)) {
            if ("Network".equalsIgnoreCase(activeImageSource)) {
                setInputEntries("Network");
            } else if ("USB".equalsIgnoreCase(activeImageSource)) {
                setInputEntries("USB");
            }
        } else if ("Firmware Key Download".equalsIgnoreCase(cmd)) {
            if ("Network".equalsIgnoreCase(activeImageSource)) {
                setInputEntries("Network");
            } else if ("USB".equalsIgnoreCase(activeImageSource)) {
                setInputEntries("USB");
            }
        }
    }

    /**
     * Returns the next progress step, held below the maximum while the
     * download is still in progress.
     */
    public int getValue(int ft) {
        // Soft upgrades use a scale of 120 steps and other downloads 52. Each call returns the
        // current counter and then advances it; once the counter reaches the scale while
        // inProgress is true, maxBar - 2 is returned instead. For example a non-soft download at
        // step 60 returns 50, while a soft upgrade at step 60 returns 60.
        int maxBar = 0, rc = 0;
        FirmwareUpgradeDoc d = (FirmwareUpgradeDoc) getDoc();
        if (d != null && d.isSoftUpgrade()) {
            maxBar = 120;
        } else {
            maxBar = 52;
        }

        // The progress bar timer is running every 10 seconds
        rc = fwdlProgress++;
        Debug.print(maxBar + " " + rc);

        if (rc >= maxBar && inProgress == true) {
            rc = maxBar - 2;
        }
        return rc;
    }

    /**
     * Clear internal state.
     */

    public void clearTransient() {
        // Restarts getValue's counter at 0 for the next download.
        fwdlProgress = 0;
    }

    /**
     * Enters the polling phase: resets the per-run fields and both message buffers, disables the
     * action panel, decides whether the context runs the upgrade exclusively, sets the progress
     * heading and starts a ten-second timer that fires pollMonitor. It is called after a
     * successful putDoc, when a -3 error finds a download still running, and from
     * postSetPanelFromDoc. An existing timer and monitor are reused; otherwise new ones are
     * created.
     */
    public void startSoftUpgradePolling() {

        Debug.print("Enter startSoftUpgradePolling...");
        inProgress = true;
        isPendingPollSent = false;
        currentStatusIndex = -1;
        retry = 0;
        inRetry = false;
        activeCP = -1;
        cpChanged = false;
        fwdlType = 0;
        errorMessageBuffer.delete(0, errorMessageBuffer.length());
        successMessageBuffer.delete(0, successMessageBuffer.length());
        setActionPanel(false);

        // The type is recomputed from the firmware option panels rather than read from the doc;
        // for a firmware key download it still comes from the firmware panel of the current
        // source.
        String fwType = "fos";
        String imageSource = sourcefunctionGroup.getSelection().getActionCommand();
        if ("Network".equalsIgnoreCase(imageSource)) {
            if (firmwareUpgradeNetworkOptionPanel != null) {
                if (isAPFwdlSupported()) {
                    fwType =  firmwareUpgradeNetworkOptionPanel.getSelectedFirmwareType();
                }
                if (fwType == null || FWDLConstants.fwTypes[3].equalsIgnoreCase(fwType)) {
                    fwType = "Unknown";
                }
            }
        } else {
            if (firmwareUpgradeUSBOptionPanel != null) {
                if (isAPFwdlSupported()) {
                    fwType =  firmwareUpgradeUSBOptionPanel.getSelectedFirmwareType();
                }
                if (fwType == null || FWDLConstants.fwTypes[3].equalsIgnoreCase(fwType)) {
                    fwType = "Unknown";
                }
            }
        }
        // Exclusive mode is turned on only when the type is fos; Unknown, SAS and every other type
        // leave the context non-exclusive.
        if (actionType == 3 || actionType == 1) {
            if (!"fos".equalsIgnoreCase(fwType)) {
                ((SwitchAdminContextIf)getContext()).setSoftUpgradeExclusive(false);
            } else {
                ((SwitchAdminContextIf)getContext()).setSoftUpgradeExclusive(true);
            }
        }
        if (pBarLabel != null) {
            String downloadStatus = null;
            if (actionType == 3) {
                downloadStatus = "Firmware download Progress:";
            } else if (actionType == 1) {
                downloadStatus = "Firmware key download Progress:";
            }
            // For an actionType other than 3 or 1 the text is set to null, which leaves the label
            // empty.
            pBarLabel.setText(downloadStatus);
        }
        if (pollMonitor == null) {
            pollMonitor = new PollMonitor(this);
        }
        if (progressMonitor == null) {
            // javax.swing.Timer fires on the event dispatch thread, so pollMonitor may update
            // Swing components directly.
            progressMonitor = new Timer(10000, pollMonitor);
        }
        progressMonitor.start();
    }

    /**
     * Leaves the polling phase: stops and drops the timer and monitor, hides the progress strip,
     * re-enables the actions, turns exclusive mode off and resets the progress counter. The
     * outcome depends only on errorMessageBuffer: when it is empty completion is logged and any
     * success text is shown in a dialog, otherwise failure is logged and the error text is shown.
     */
    public void finishSoftUpgradePolling() {

        Debug.print("Enter finishSoftUpgradePolling...");
        inProgress = false;
        if (progressMonitor != null) {
            progressMonitor.stop();
        }
        // Dropping the references makes the next startSoftUpgradePolling build a new timer and
        // monitor.
        progressMonitor = null;

        if (pollMonitor != null) {
            pollMonitor.stop();
        }
        pollMonitor = null;

        progressPanel.setVisible(false);
        progressPanel.repaint();
        this.grabFocus();
        setActionPanel(true);
        ((SwitchAdminContextIf)getContext()).setSoftUpgradeExclusive(false);
        this.clearTransient();

        if (errorMessageBuffer == null || errorMessageBuffer.length() <= 0) {
            getContext()
                    .showLog("[" + getOperationName() + " completed]: " +
                            getDateTime(DATE_FORMAT));
            getContext().setQuickHelp(
                    getOperationName() + " completed"+ " successfully."
                            );
            if (successMessageBuffer != null && successMessageBuffer.length() != 0) {
                // The title becomes the switch name, a colon and a space, then the progress
                // heading for the operation; without a switch name only the heading is used.
                StringBuffer titleBuffer  = new StringBuffer(28);
                String title = ((SwitchAdminContextIf)getContext()).getSwitchName();
                if (title != null && title.equals("") == false) {
                    titleBuffer.append(title);
                    titleBuffer.append(": ");
                }
                String downloadStatus = null;
                if (actionType == 3) {
                    downloadStatus = "Firmware download Progress:";
                } else if (actionType == 1) {
                    downloadStatus = "Firmware key download Progress:";
                }

                titleBuffer.append(downloadStatus);
                showMessage(titleBuffer.toString(), successMessageBuffer.toString());
            }
        } else {
            getContext().showLog("[" + getOperationName() + " failed]: " + getDateTime(DATE_FORMAT));
            getContext().setQuickHelp(getOperationName() + " failed.");
            showExceptionInternal(errorMessageBuffer.toString());
        }
    }

    /**
     * Asks the switch to abort by requesting FileXfer.html with the UGABORT type, keeps the
     * errorMsg of the last response map and then fails the run. The message goes to the error
     * display and into errorMessageBuffer, so finishSoftUpgradePolling logs and shows a failure.
     */
    public void abortSoftUpgradePolling() {
        Debug.print("Enter abortSoftUpgradePolling...");

        HashMap response = null;
        StringBuffer url = new StringBuffer("FileXfer.html");
        String switchMessage = "";
        try {
            url.append(TYPE_TXT);
            url.append(UGABORT);
            Iterator it = this.getSwitchClient().doGet(url.toString());
            // Only the last map the iterator yields is kept.
            while (it != null && it.hasNext()) {
                response = (HashMap) it.next();
            }
            if (response != null) {
                switchMessage = (String) response.get("errorMsg");
            }
        } catch (SwitchException e) {
            // A SwitchException replaces the switch text with a fixed message; the run is still
            // finished as failed.
            switchMessage = "Can not abort Firmware Download";
        }

        String errorMessage = "No Status has been updated for 60 minutes.\n"
                + switchMessage;
        getContext().showError(errorMessage);
        errorMessageBuffer.append(errorMessage);
        errorMessageBuffer.append("\n");
        finishSoftUpgradePolling();
    }

    /**
     * Sends one poll request through a Poll built on this panel and returns true only when the
     * switch replied and the reply shows a download in progress. A SwitchException is only logged;
     * the result still comes from the poll's own flags.
     */
    public boolean isSoftUpgradeRunning() {

        boolean isRunning = false;
        Poll poll = new Poll(this);
        try {
            poll.doGet(0);
        } catch (SwitchException se) {
            Debug.print("Switch Exception: " + se.getMessage());
        }
        Debug.print("poll.isReplied() = " + poll.isReplied() + " poll.isProgress()=" + poll.isProgress());
        if (poll.isReplied() && poll.isProgress()) {
            isRunning = true;
        }
        return isRunning;
    }

    /**
     * Stops and drops the timer and monitor only; unlike finishSoftUpgradePolling it leaves
     * inProgress, the progress strip, the action panel and exclusive mode unchanged.
     */
    public void stopProgressMonitor() {
        Debug.print("Enter stopProgressMonitor...");
        if (progressMonitor != null && progressMonitor.isRunning()) {
            progressMonitor.stop();
        }
        progressMonitor = null;

        if (pollMonitor != null) {
            pollMonitor.stop();
        }
        pollMonitor = null;
    }


    /**
     * After the panel has been filled, resumes polling when the switch already reports a running
     * download. For firmware downloads (actionType 3) it also logs that state and shows a dialog
     * saying other operations are disabled.
     */
    protected void postSetPanelFromDoc() {
        if (isSoftUpgradeRunning()) {
            startSoftUpgradePolling();
            String downloadStatus = null;
            if (actionType == 3) {
                downloadStatus = "Firmware download";
                getContext().showLog(
                        "[Firmware download is in progress]: " +
                        getDateTime(DATE_FORMAT));

                StringBuffer titleBuffer  = new StringBuffer(28);
                String title = ((SwitchAdminContextIf)getContext()).getSwitchName();
                if (title != null && title.equals("") == false) {
                    titleBuffer.append(title);
                    titleBuffer.append(": ");
                }
                titleBuffer.append(downloadStatus);

                StringBuffer messageBuffer  = new StringBuffer();
                messageBuffer.append("Firmware Download is in progress.\nAll other operations are disabled.");
                showMessage(titleBuffer.toString(), messageBuffer.toString());
                // Clears the quick help line that the polling start may otherwise leave showing.
                getContext().setQuickHelp("");
            }
        }
    }

    /**
     * @return status message for displaying in Quick Help.
     */
    public String getStatusMessage() {
        StringBuffer sb = null;

        // Examples: in progress with actionType 3 gives Please wait firmware download in
        // progress..., with actionType 1 Please wait in progress...; when nothing is in progress
        // the result is an empty string.
        if (inProgress) {
            sb = new StringBuffer();
            sb.append("Please wait ");
            if (actionType == 3) {
                sb.append("firmware download ");
            }
            sb.append("in progress...");
        }
        return sb != null ? sb.toString() : "";
    }

    /**
     * Returns the name of the firmware operation
     */
    private String getOperationName() {
        // Capacity 17 fits the firmware text exactly; the longer key text grows the buffer. Any
        // other actionType gives an empty string.
        StringBuffer sb = new StringBuffer(17);
        if (actionType == 3) {
            sb.append("Firmware download");
        } else if (actionType == 1) {
            sb.append("Firmware key download");
        }
        return sb.toString();
    }

    /**
     * Reads startTime and endTime as decimal strings, taken as milliseconds because the difference
     * goes into new Date, and formats a positive difference as Elapsed time: [mm:ss]. For example
     * 1000 and 66000 give 65000 ms and Elapsed time: [01:05]. Only minutes and seconds are
     * printed, so the shown value repeats every hour. A missing or non-numeric value, or a
     * non-positive difference, returns an empty string.
     */
    public String getElapsedTime(HashMap m) {

        String s = "";
        try {
            String startTime = (String) m.get("startTime");
            String endTime = (String) m.get("endTime");
            long st = Long.valueOf(startTime).longValue();
            long et = Long.valueOf(endTime).longValue();

            long diff = et - st;
            if (diff > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("'Elapsed time: '[mm:ss]");
                s = sdf.format(new Date(diff));
            }
        } catch (Exception e) { // Nothing seriously wrong with displaying elapsed
            // time, so we don't bother
            Debug.print("Exception in getElapsedTime: " + e.getMessage());
        }

        return s;
    }

    // public getter methods
    /**
     * Returns errorMsgBuffer.
     */
    public StringBuffer getErrorMsgBuffer() {
        // Same live buffer as getErrorMessageBuffer; text appended through it makes
        // finishSoftUpgradePolling report failure.
        return errorMessageBuffer;
    }

    /**
     * Returns successMsgBuffer.
     */
    public StringBuffer getSuccessMsgBuffer() {
        // Same live buffer as getSuccessMessageBuffer.
        return successMessageBuffer;
    }

    /**
     * Returns inProgress.
     */
    public boolean getInProgress() {
        return inProgress;
    }

    /**
     * Returns cpChanged.
     */
    public boolean getCpChanged() {
        return cpChanged;
    }

    /**
     * Sets cpChanged.
     */
    public void setCpChanged(boolean c) {
        cpChanged = c;
    }

    /**
     * Returns haStatus.
     */
    public boolean getHaStatus() {
        return haStatus;
    }

    /**
     * Sets haStatus.
     */
    public void setHaStatus(boolean h) {
        haStatus = h;
    }

    /**
     * Returns fwdlType.
     */

    public int getFwdlType() {
        return fwdlType;
    }

    /**
     * Sets fwdlType.
     */
    public void setFwdlType(int f) {
        fwdlType = f;
    }

    /**
     * 3 after a firmware download is prepared and 1 after a firmware key download.
     */
    public int getActionType() {
        return actionType;
    }

    /**
     * Returns activeCP.
     */
    public int getActiveCP() {
        return activeCP;
    }

    /**
     * Sets activeCP.
     */
    public void setActiveCP(int a) {
        activeCP = a;
    }

    public void setPBar(int i) {
    }

    /**
     * Returns retry.
     */
    public int getRetry() {
        return retry;
    }

    /**
     * Sets retry.
     */
    public void setRetry(int i) {
        retry = i;
    }

    /**
     * Returns inRetry.
     */
    public boolean getInRetry() {
        return inRetry;
    }

    /**
     * Sets inRetry.
     */
    public void setInRetry(boolean i) {
        inRetry = i;
    }

    /**
     * Returns noStatusUpdate.
     */
    public int getNoStatusUpdate() {
        return noStatusUpdate;
    }

    /**
     * Sets noStatusUpdate.
     */
    public void setNoStatusUpdate(int i) {
        noStatusUpdate = i;
    }

    /**
     * Returns progressMonitor.
     */
    public Timer getProgressMonitor() {
        return progressMonitor;
    }

    /**
     * Returns pollMonitor.
     */
    public PollMonitor getPollMonitor() {
        return pollMonitor;
    }

    /**
     * Returns currentStatusIndex.
     */
    public int getCurrentStatusIndex() {
        return currentStatusIndex;
    }

    /**
     * Sets currentStatusIndex.
     */
    public void setCurrentStatusIndex(int i) {
        currentStatusIndex = i;
    }

    /**
     * Returns isPendingPollSent.
     */
    public boolean getIsPendingPollSent() {
        return isPendingPollSent;
    }

    /**
     * Sets isPendingPollSent.
     */
    public void setIsPendingPollSent(boolean b) {
        isPendingPollSent = b;
    }

    /**
     * Returns errorMessageBuffer.
     */
    public StringBuffer getErrorMessageBuffer() {
        return errorMessageBuffer;
    }

    /**
     * Appends string to errorMessageBuffer.
     */
    public void appendErrorMessageBuffer(String s) {
        // A single append of any text is enough to make the run finish as failed.
        errorMessageBuffer.append(s);
    }

    /**
     * Returns successMessageBuffer.
     */
    public StringBuffer getSuccessMessageBuffer() {
        return successMessageBuffer;
    }

    /**
     * Appends string to successMessageBuffer.
     */
    public void appendSuccessMessageBuffer(String s) {
        // The collected text is shown only if the run ends with no error text.
        successMessageBuffer.append(s);
    }

    public void showProgressBar(String msg, String doneMsg) {
        super.showProgressBar(msg, doneMsg);
    }
    /**
     * True when the switch has at least one AP blade or passes the isSabre check. The result
     * decides whether the firmware type step, Skip Version Check and Erase SA appear on the
     * firmware forms, and whether the firmware type is read from them.
     */
    private boolean isAPFwdlSupported() {
        if ((AdvSwitchFactory.getInstance().getSwitch(false)).getAPBladeCount() > 0 || (AdvSwitchFactory.getInstance().getSwitch(false)).isSabre()) {
            return true;
        }
       return false;
    }
    /**
     * Entry form for a firmware download from a network host: an optional type step, host, user,
     * password, protocol and an editable path list filled from remembered paths, plus AP blade
     * check boxes. Its Preferences node is chosen by the class's package, so it is the same node
     * the other option panels use; distinct key names keep their entries apart.
     */
    private class FirmwareUpgradeNetworkOptionPanel extends BPanel implements ActionListener {
        private BPanel networkAPBladePanel;
        private BPanel networkImageInfoPanel;
        private BPanel networkInputEntryInfoPanel;
        private BPanel networkFWTypePanel;
        private JComboBox networkFWTypeBox;
        /**
         * Set after the first loadComponents; the builders skip their one-time construction once
         * it is true.
         */
        private boolean isLoaded;
        private JComboBox networkFirmwareList;
        private Preferences preferences;
        private UIContextRenderer fwdlPanelForRBAC;
        private JCheckBox[] networkAPBladeList;
        private JComboBox protocolComboBox;
        private JTextField hostipTextField;
        private JTextField userTextField;


        private final static int MAX_ENTRIES = 15;
        private JPasswordField pswdTextField;
        private JCheckBox networkSkipVersionChkBox;
        private JCheckBox networkEraseSABox = null;

        private final static String PREFERENCE_COUNT_FIRMWARE_NETWORK = "CountOfNetworkFirmewareFilePath";
        private final static String PREFERENCE_SUFFIX_FOR_FILEPATH =".NetworkFirmwareFilePath";
        /**
         * Suffix marking remembered firmware paths, as in 3.NetworkFirmwareFilePath; none of the
         * other panels' suffixes ends with it, so their paths never mix in the shared node.
         */
        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_SUFFIX_FOR_FILEPATH);
        /**
         * The outer panel writes and reads the same key texts directly through getPreferences.
         */
        private final static String USERNAME = "UserNameForNetworkFirmware";
        private final static String HOST = "HostForNetworkFirmware";
        private final static String PASSWORD = "PasswordForNetworkFirmware";

        public FirmwareUpgradeNetworkOptionPanel() {
            // userNodeForPackage picks the node by package, which every nested panel of this class
            // shares.
            preferences = Preferences.userNodeForPackage(this.getClass());
        }

        /**
         * Builds the type step (Step 1) and labels the entry form Step 2 only when AP firmware
         * download is supported, adding the blade panel unless the isSabre check is true;
         * otherwise the form gets no step label. setAPBladePanel appends to networkImageInfoPanel,
         * so it must follow setInputEntryPanel.
         */
        private void loadComponents() {
            if (isAPFwdlSupported()) {
                setFwTypePanel();
                setInputEntryPanel("<html><body><b>Step 2:</b><br><br></body></html>");
                if (!(AdvSwitchFactory.getInstance().getSwitch(false)).isSabre()) {
                    setAPBladePanel();
                }
            } else {
                setInputEntryPanel(null);
            }
            isLoaded = true;
        }

        private void setFwTypePanel() {
            if (!isLoaded) {
                networkFWTypePanel = new BPanel(new GridBagLayout());
                JLabel step1Lbl = new JLabel("<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>");
                JLabel stepName = new JLabel("<html><body><b>Step 1:</b></body></html>");
                JLabel fwTypeLbl = new JLabel("Select Firmware Type");
                networkFWTypeBox = new JComboBox(fwTypes);
                // Starts on the first type; this panel's actionPerformed reacts to later choices.
                networkFWTypeBox.setSelectedItem(fwTypes[0]);
                networkFWTypeBox.setActionCommand("Select_Firmware_Type");
                networkFWTypeBox.addActionListener(this);
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(stepName, BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(step1Lbl, BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                BPanel optionsPane = new BPanel();
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                         BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(fwTypeLbl, BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(networkFWTypeBox, BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkFWTypePanel.add(optionsPane,
                        BPanel.H_FILLER_CONSTRAINTS);
                networkFWTypePanel.setBorder(BorderFactory.createEmptyBorder(0,
                        0, 0, 0));
                this.add(networkFWTypePanel, BPanel.H_FILLER_CONSTRAINTS);
            }
        }

        /**
         * Builds the host, user, password, protocol and path form once; entryPanel is created on
         * every call but used only on the first. A null stepInfo gives an empty step label.
         */
        private void setInputEntryPanel(String stepInfo) {
            BPanel entryPanel = new BPanel();

            if (!isLoaded) {
                networkImageInfoPanel = new BPanel();
                networkInputEntryInfoPanel = new BPanel();
                JLabel networkImageLocationlabel = new JLabel("Specify Firmware Path  ");
                JLabel stepName = new JLabel(stepInfo);
                JLabel step2Lbl = new JLabel("<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Download</b><br>" +
                		             "<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>", SwingConstants.RIGHT);
                step2Lbl.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel JLableHostIP = new JLabel("Host Name or IP", SwingConstants.RIGHT);
                JLableHostIP.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel JLableUserName = new JLabel("User Name", SwingConstants.RIGHT);
                JLableUserName.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel JLabelPswd = new JLabel("Password", SwingConstants.RIGHT);
                JLabelPswd.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel protocolLbl = new JLabel("Protocol Type", SwingConstants.RIGHT);
                protocolLbl.setHorizontalAlignment(SwingConstants.LEFT);
                hostipTextField = new JTextField(25);
                hostipTextField.setToolTipText("Enter Host IP Address or Server Name");
                userTextField = new JTextField(25);
                userTextField.setToolTipText("Enter the User Name");
                pswdTextField = new JPasswordField();
                pswdTextField.setColumns(20);
                pswdTextField.setToolTipText("Enter the Password");

                protocolComboBox = new JComboBox(protocols);
                protocolComboBox.setToolTipText("Select Protocol");
                // Filled with the remembered network firmware paths and left editable, so a new
                // path can be typed.
                networkFirmwareList = new JComboBox(getPreviousFimwareValues(entryKeySuffix.toString()));
                networkFirmwareList.setEditable(true);
                networkFirmwareList.setToolTipText("Enter or Select Filename (absolute path) to firmware download");
                networkSkipVersionChkBox = new JCheckBox("Skip Version Check");
                networkEraseSABox = new JCheckBox("Erase SA");
                // Starts hidden; the type combo's listener shows it only while SAS is selected.
                networkEraseSABox.setVisible(false);
                networkInputEntryInfoPanel.add(stepName, BPanel.LABEL_CONSTRAINTS);
                networkInputEntryInfoPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                networkInputEntryInfoPanel.add(step2Lbl, BPanel.LABEL_CONSTRAINTS);
                networkInputEntryInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(JLableHostIP, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(hostipTextField,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(JLableUserName, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(userTextField,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(JLabelPswd, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(pswdTextField,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(protocolLbl, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(protocolComboBox,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageLocationlabel.setHorizontalAlignment(SwingConstants.LEFT);
                networkImageInfoPanel.add(networkImageLocationlabel, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(networkFirmwareList,
                        BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                JPanel chkBoxPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                // Skip Version Check and Erase SA are placed on the form only when AP firmware
                // download is supported; otherwise they exist but are never shown.
                if (isAPFwdlSupported()) {
                    chkBoxPnl.add(networkSkipVersionChkBox);
                    chkBoxPnl.add(networkEraseSABox);
                    networkImageInfoPanel.add(Box.createHorizontalGlue(),
                            BPanel.LABEL_CONSTRAINTS);
                    networkImageInfoPanel.add(chkBoxPnl,
                            BPanel.LABEL_CONSTRAINTS);
                    networkImageInfoPanel.add(Box.createHorizontalGlue(),
                            BPanel.H_FILLER_CONSTRAINTS);
                }
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(networkInputEntryInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(networkImageInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);

                // Permission renderer for the whole entry form under SA_FWDL_Download_Field.
                // Restricted views disable the fields, while the full-access view changes only the
                // tooltip, so the fields keep whatever state they had.
                fwdlPanelForRBAC = new AbstractUIContextRenderer(entryPanel, "SA_FWDL_Download_Field") {

                    public void addStateChangeListener() {
                    }

                    public void removeStateChangeListener() {
                    }

                    public void renderReadOnlyView() {
                        renderView(PermissionType.ReadOnly);
                    }

                    public void renderNoAccessView() {
                        renderView(PermissionType.NoAccess);
                    }

                    public void renderFullAccessView() {
                        renderView(PermissionType.FullAccess);
                    }

                    public void renderFilterNeededView() {
                    }

                    // Maps the permission to an enable flag and a tooltip; a type other than the
                    // three handled keeps enable false and an empty tip.
                    private void renderView(PermissionType type) {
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
                        // Fields change only for restricted access; networkFWTypeBox is null when
                        // the type step was not built.
                        if (type != PermissionType.FullAccess) {
                            hostipTextField.setEnabled(enable);
                            hostipTextField.setEditable(enable);
                            userTextField.setEnabled(enable);
                            userTextField.setEditable(enable);
                            pswdTextField.setEnabled(enable);
                            pswdTextField.setEditable(enable);
                            networkFirmwareList.setEnabled(enable);
                            networkFirmwareList.setEditable(enable);
                            protocolComboBox.setEnabled(enable);
                            networkSkipVersionChkBox.setEnabled(enable);
                            networkEraseSABox.setEnabled(enable);
                            if (networkFWTypeBox != null) {
                                networkFWTypeBox.setEnabled(enable);
                            }
                        }
                        DefaultUIContextRenderer.attachPermissionInToolTip(
                                (JComponent) getComponent(), tip);
                    }

                };
                fwdlPanelForRBAC.beforeActive();
                this.add(entryPanel, BPanel.H_FILLER_CONSTRAINTS);
            }
        }

        /**
         * Builds a check box for each slot from 1 to 12 whose slot reports AP firmware support,
         * labelled with the slot number, in an array sized by getAPBladeCount. On the first build
         * the blade panel is added hidden after the entry fields; on later calls its contents are
         * replaced and its visibility follows the selected type.
         */
        private void setAPBladePanel() {
            JLabel slotLbl = new JLabel("Slot(s) : ");
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            int scimatarCount = switchObj.getAPBladeCount();
            networkAPBladeList = new JCheckBox[scimatarCount];
            Slot slot;
            int j = 0;
            // Slots are scanned in ascending order, so supported slots 2 and 9 give boxes labelled
            // 2 and 9, in that order.
            for (int i = 1; i <= 12; i++) {
                slot = switchObj.getSlot(i);
                if (slot != null && (slot.isAPFwdlSupported())) {
                    networkAPBladeList[j] = new JCheckBox(Integer.toString(i));
                    j++;
                }
            }
            BPanel optionsPane = new BPanel();
            optionsPane.setBorder(BorderFactory.createTitledBorder(
                    "Blades to be upgraded"));
            optionsPane.add(slotLbl, BPanel.LABEL_CONSTRAINTS);
            JLabel dummyLabel = new JLabel("           ");
            for (int i = 0; i < networkAPBladeList.length; i++) {
                optionsPane.add(networkAPBladeList[i], BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(dummyLabel, BPanel.LABEL_CONSTRAINTS);
            }
            if (!isLoaded) {
                networkAPBladePanel = new BPanel();
                networkAPBladePanel.add(optionsPane, BPanel.LABEL_CONSTRAINTS);
                networkAPBladePanel.setVisible(false);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(networkAPBladePanel,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
            } else {
            	networkAPBladePanel.removeAll();
                networkAPBladePanel.add(optionsPane, BPanel.LABEL_CONSTRAINTS);
                String fwType = (String)networkFWTypeBox.getSelectedItem();
                if (fwType != null) {
                    if ("fos".equalsIgnoreCase(fwType)) {
                        networkAPBladePanel.setVisible(false);
                    } else {
                        networkAPBladePanel.setVisible(true);
                    }
                }
                networkImageInfoPanel.revalidate();
                networkImageInfoPanel.updateUI();
            }
        }

        /**
         * Reacts only to the type combo, and only when the switch has AP blades: fos hides Erase
         * SA and the blade panel, SAS shows both, and any other type shows the blade panel without
         * Erase SA.
         */
        public void actionPerformed(ActionEvent arg0) {
            String cmd = arg0.getActionCommand();
            if ("Select_Firmware_Type".equals(cmd) && AdvSwitchFactory.getInstance().getSwitch(false).getAPBladeCount() > 0) {
                JComboBox firmwareType = (JComboBox)arg0.getSource();
                String fwType = (String)firmwareType.getSelectedItem();
                if ("fos".equalsIgnoreCase(fwType)) {
                    networkEraseSABox.setVisible(false);
                    networkAPBladePanel.setVisible(false);
                } else {
                    if ("SAS".equalsIgnoreCase(fwType)) {
                        networkEraseSABox.setVisible(true);
                    } else {
                        networkEraseSABox.setVisible(false);
                    }
                    networkAPBladePanel.setVisible(true);
                }
            }
        }

        /**
         * Returns the non-blank values of every key in the node that ends with the given suffix,
         * in the order keys() returns them. A BackingStoreException prints its trace and returns
         * what was collected.
         */
        private Vector<String> getPreviousFimwareValues(String entryKeySuffix) {
            Vector<String> fwList = new Vector<String>();
            try {
                String[] keys = preferences.keys();
                if (keys != null && keys.length > 0) {
                    for (int i = 0;i < keys.length;i ++) {
                        String value = preferences.get(keys[i], "");
                        if (value != null && !value.trim().equals("") && keys[i].endsWith(entryKeySuffix)) {
                            fwList.add(preferences.get(keys[i], ""));
                        }
                    }
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
            return fwList;
        }

        /**
         * Remembers a new path under a numbered key; a path already stored, compared exactly, is
         * ignored. A missing counter reads as the sentinel 1000, so the first path writes counter
         * 1 and key 1.NetworkFirmwareFilePath; later paths raise the counter, for example from 4
         * to 5 with key 5.NetworkFirmwareFilePath. Once the counter equals MAX_ENTRIES, 15, no
         * further paths are recorded.
         */
        private void storeCurrentFwPathForNetwork(String path) {
            Vector<String> currentList = getPreviousFimwareValues(entryKeySuffix.toString());
            if (currentList.contains(path)) {
                return;
            }
            String countKey = PREFERENCE_COUNT_FIRMWARE_NETWORK;
            int count = 0;
            StringBuffer entryKey = null;
            if (this.preferences.getInt(PREFERENCE_COUNT_FIRMWARE_NETWORK, 1000) == 1000) {
                preferences.put(PREFERENCE_COUNT_FIRMWARE_NETWORK, String.valueOf(++count));
                entryKey = new StringBuffer(String.valueOf(count));
                entryKey.append(entryKeySuffix);
                this.preferences.put(entryKey.toString(), path);
            } else {
                count = preferences.getInt(PREFERENCE_COUNT_FIRMWARE_NETWORK, -1);
                if (count == MAX_ENTRIES) {
                    return;
                } else if (count != -1) {
                    ++count;
                    this.preferences.remove(PREFERENCE_COUNT_FIRMWARE_NETWORK);
                    this.preferences.put(PREFERENCE_COUNT_FIRMWARE_NETWORK, String.valueOf(count));
                    entryKey = new StringBuffer(String.valueOf(count));
                    entryKey.append(entryKeySuffix);
                    this.preferences.put(entryKey.toString(), path);
                }
            }
        }

        /**
         * Requires the type step to exist; callers check isAPFwdlSupported first.
         */
        public String getSelectedFirmwareType() {
            return (String)networkFWTypeBox.getSelectedItem();
        }

        public String getSelectedProtocol() {
            return (String)protocolComboBox.getSelectedItem();
        }

        public void setSelectedProtocol(String protocol) {
            protocolComboBox.setSelectedItem(protocol);
        }

        /**
         * Array built by setAPBladePanel; its length is the switch's AP blade count.
         */
        public JCheckBox[] getAPBladeList() {
            return networkAPBladeList;
        }

        public JTextField getUserTextField() {
            return userTextField;
        }

        public JPasswordField getPswdTextField() {
            return pswdTextField;
        }

        public JTextField getHostipTextField() {
            return hostipTextField;
        }

        public UIContextRenderer getFwdlPanelForRBAC() {
            return fwdlPanelForRBAC;
        }

        public JComboBox getNetworkFirmwareList() {
            return networkFirmwareList;
        }

        public JCheckBox getNetworkEraseSABox() {
            return networkEraseSABox;
        }

        public JCheckBox getNetworkSkipVersionChkBox() {
            return networkSkipVersionChkBox;
        }

        public Preferences getPreferences() {
            return preferences;
        }
    }

    /**
     * USB counterpart of the network firmware form: an optional type step, an editable path list
     * and, when supported, Skip Version Check, Erase SA and AP blade boxes. Paths are remembered
     * under the USB suffix in the same shared Preferences node.
     */
    private class FirmwareUpgradeUSBOptionPanel extends BPanel implements ActionListener {
        private BPanel usbAPBladePanel;
        private BPanel usbImageInfoPanel;
        private BPanel usbInputEntryInfoPanel;
        private BPanel usbFWTypePanel;
        private boolean isLoaded;
        private JComboBox usbFWTypeBox;
        private JComboBox usbFirmwareList;
        private Preferences preferences;
        private final static int MAX_ENTRIES = 15;
        private UIContextRenderer fwdlPanelForRBAC;
        private JCheckBox[] usbAPBladeList;
        private JCheckBox usbSkipVersionChkBox;
        private JCheckBox usbEraseSABox = null;


        private final static String PREFERENCE_COUNT_FIRMWARE_USB = "CountOfUSBFirmewareFilePath";
        private final static String PREFERENCE_SUFFIX_FOR_FILEPATH =".USBFirmwareFilePath";
        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_SUFFIX_FOR_FILEPATH);

        public FirmwareUpgradeUSBOptionPanel() {
            preferences = Preferences.userNodeForPackage(this.getClass());
        }
        /**
         * Same build order as the network form: setAPBladePanel appends to usbImageInfoPanel,
         * which setInputEntryPanel creates.
         */
        private void loadComponents() {
            if (isAPFwdlSupported()) {
                setFwTypePanel();
                setInputEntryPanel("<html><body><b>Step 2:</b><br><br></body></html>");
                if (!(AdvSwitchFactory.getInstance().getSwitch(false)).isSabre()) {
                    setAPBladePanel();
                }
            } else {
                setInputEntryPanel(null);
            }
            isLoaded = true;
        }

        private void setFwTypePanel() {
            if (!isLoaded) {
                usbFWTypePanel = new BPanel(new GridBagLayout());
                JLabel step1Lbl = new JLabel("<html><body><b>Select Type of Firmware to be Downloaded</b></body></html>");
                JLabel stepName = new JLabel("<html><body><b>Step 1:</b></body></html>");
                JLabel fwTypeLbl = new JLabel("Select Firmware Type");
                usbFWTypeBox = new JComboBox(fwTypes);
                usbFWTypeBox.setActionCommand("Select_Firmware_Type");
                usbFWTypeBox.addActionListener(this);
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(stepName, BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(step1Lbl, BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                BPanel optionsPane = new BPanel();
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                         BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(fwTypeLbl, BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(usbFWTypeBox, BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbFWTypePanel.add(optionsPane,
                        BPanel.H_FILLER_CONSTRAINTS);
                usbFWTypePanel.setBorder(BorderFactory.createEmptyBorder(0,
                        0, 0, 0));
                this.add(usbFWTypePanel, BPanel.H_FILLER_CONSTRAINTS);
            }
        }

        /**
         * Builds the path form once, with the check boxes only when AP firmware download is
         * supported; a null stepInfo gives an empty step label.
         */
        private void setInputEntryPanel(String stepInfo) {
            BPanel entryPanel = new BPanel();

            if (!isLoaded) {
                usbImageInfoPanel = new BPanel();
                usbInputEntryInfoPanel = new BPanel();
                JLabel usbImageLocationlabel = new JLabel("Specify Firmware Path  ");
                JLabel stepName = new JLabel(stepInfo);
                JLabel step2Lbl = new JLabel("<html><body><b>Provide Path for Firmware Download</b><br><br></body></html>",
                        SwingConstants.RIGHT);
                step2Lbl.setHorizontalAlignment(SwingConstants.LEFT);
                // Filled with the remembered USB firmware paths and left editable for new entries.
                usbFirmwareList = new JComboBox(getPreviousFimwareValuesForUSB(entryKeySuffix.toString()));
                usbFirmwareList.setEditable(true);
                usbFirmwareList.setToolTipText("Enter or Select Filename (absolute/relative path) to firmware download.");
                usbSkipVersionChkBox = new JCheckBox("Skip Version Check");
                usbEraseSABox = new JCheckBox("Erase SA", false);
                usbEraseSABox.setVisible(false);
                usbInputEntryInfoPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(stepName, BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(step2Lbl, BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                usbImageLocationlabel.setHorizontalAlignment(SwingConstants.LEFT);
                usbImageInfoPanel.add(usbImageLocationlabel,
                        BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(usbFirmwareList,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                usbImageInfoPanel.add(new JLabel(), BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                if (isAPFwdlSupported()) {
                    usbImageInfoPanel.add(usbSkipVersionChkBox, BPanel.LABEL_CONSTRAINTS);
                    usbImageInfoPanel.add(usbEraseSABox, BPanel.H_FILLER_CONSTRAINTS);
                }
                entryPanel.add(usbInputEntryInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(usbImageInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                // The int argument selects Container.add(Component, int), so this glue is inserted
                // at child index 2 of entryPanel instead of being given layout constraints.
                entryPanel.add(Box.createHorizontalGlue(),
                        2);


                // Restricted views disable only the path list, the two check boxes and the type
                // combo; full access changes only the tooltip.
                fwdlPanelForRBAC = new AbstractUIContextRenderer(entryPanel, "SA_FWDL_Download_Field") {

                    public void addStateChangeListener() {
                    }

                    public void removeStateChangeListener() {
                    }

                    public void renderReadOnlyView() {
                        renderView(PermissionType.ReadOnly);
                    }

                    public void renderNoAccessView() {
                        renderView(PermissionType.NoAccess);
                    }

                    public void renderFullAccessView() {
                        renderView(PermissionType.FullAccess);
                    }

                    public void renderFilterNeededView() {
                    }

                    private void renderView(PermissionType type) {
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
                            usbFirmwareList.setEnabled(enable);
                            usbFirmwareList.setEditable(enable);
                            usbSkipVersionChkBox.setEnabled(enable);
                            usbEraseSABox.setEnabled(enable);
                            if (usbFWTypeBox != null) {
                                usbFWTypeBox.setEnabled(enable);
                            }
                        }
                        DefaultUIContextRenderer.attachPermissionInToolTip(
                                (JComponent) getComponent(), tip);
                    }

                };
                fwdlPanelForRBAC.beforeActive();
                this.add(entryPanel, BPanel.H_FILLER_CONSTRAINTS);
            }
        }
        /**
         * Same slot scan as the network form; these boxes fill usbAPBladeList, which
         * setDocFromPanel reads through getUsbAPBladeList.
         */
        private void setAPBladePanel() {
            JLabel slotLbl = new JLabel("Slot(s) : ");
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            int scimatarCount = switchObj.getAPBladeCount();
            usbAPBladeList = new JCheckBox[scimatarCount];
            Slot slot;
            int j = 0;

            for (int i = 1; i <= 12; i++) {
                slot = switchObj.getSlot(i);
                if (slot != null && (slot.isAPFwdlSupported())) {
                    usbAPBladeList[j] = new JCheckBox(Integer.toString(i));
                    j++;
                }
            }
            BPanel optionsPane = new BPanel();
            optionsPane.setBorder(BorderFactory.createTitledBorder(
                    "Blades to be upgraded"));
            optionsPane.add(slotLbl, BPanel.LABEL_CONSTRAINTS);
            JLabel dummyLabel = new JLabel("           ");
            for (int i = 0; i < usbAPBladeList.length; i++) {
                optionsPane.add(usbAPBladeList[i], BPanel.LABEL_CONSTRAINTS);
                optionsPane.add(dummyLabel, BPanel.LABEL_CONSTRAINTS);
            }
            if (!isLoaded) {
                usbAPBladePanel = new BPanel();
                usbAPBladePanel.add(optionsPane, BPanel.LABEL_CONSTRAINTS);
                usbAPBladePanel.setVisible(false);
                usbImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(usbAPBladePanel,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
            } else {
            	usbAPBladePanel.removeAll();
                usbAPBladePanel.add(optionsPane, BPanel.LABEL_CONSTRAINTS);
                String fwType = (String)usbFWTypeBox.getSelectedItem();
                if (fwType != null) {
                    if ("fos".equalsIgnoreCase(fwType)) {
                        usbAPBladePanel.setVisible(false);
                    } else {
                        usbAPBladePanel.setVisible(true);
                    }
                }
                usbImageInfoPanel.revalidate();
                usbImageInfoPanel.updateUI();
            }
        }
        /**
         * Same type handling as the network form: fos hides Erase SA and the blade panel, SAS
         * shows both, any other type shows only the blade panel.
         */
        public void actionPerformed(ActionEvent arg0) {
            String cmd = arg0.getActionCommand();
            if ("Select_Firmware_Type".equals(cmd) && AdvSwitchFactory.getInstance().getSwitch(false).getAPBladeCount() > 0) {
                JComboBox firmwareType = (JComboBox)arg0.getSource();
                String fwType = (String)firmwareType.getSelectedItem();
                if ("fos".equalsIgnoreCase(fwType)) {
                    usbAPBladePanel.setVisible(false);
                    usbEraseSABox.setVisible(false);
                } else {
                    if ("SAS".equalsIgnoreCase(fwType)) {
                        usbEraseSABox.setVisible(true);
                    } else {
                        usbEraseSABox.setVisible(false);
                    }
                    usbAPBladePanel.setVisible(true);
                }
            }
        }

        /**
         * Same lookup as the network form, over keys ending in .USBFirmwareFilePath.
         */
        private Vector<String> getPreviousFimwareValuesForUSB(String entryKeySuffix) {
            Vector<String> fwList = new Vector<String>();
            try {
                String[] keys = preferences.keys();
                if (keys != null && keys.length > 0) {
                    for (int i = 0;i < keys.length;i ++) {
                        String value = preferences.get(keys[i], "");
                        if (value != null && !value.trim().equals("") && keys[i].endsWith(entryKeySuffix)) {
                            fwList.add(preferences.get(keys[i], ""));
                        }
                    }
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
            return fwList;
        }

        /**
         * Numbered-key store with its own counter: the first new path becomes
         * 1.USBFirmwareFilePath, and recording stops once 15 entries exist.
         */
        private void storeCurrentFwPathForUSB(String path) {
            Vector<String> currentList = getPreviousFimwareValuesForUSB(entryKeySuffix.toString());
            if (currentList.contains(path)) {
                return;
            }
            String countKey = PREFERENCE_COUNT_FIRMWARE_USB;
            int count = 0;
            StringBuffer entryKey = null;
            if (this.preferences.getInt(PREFERENCE_COUNT_FIRMWARE_USB, 1000) == 1000) {
                preferences.put(PREFERENCE_COUNT_FIRMWARE_USB, String.valueOf(++count));
                entryKey = new StringBuffer(String.valueOf(count));
                entryKey.append(entryKeySuffix);
                this.preferences.put(entryKey.toString(), path);
            } else {
                count = preferences.getInt(PREFERENCE_COUNT_FIRMWARE_USB, -1);
                if (count == MAX_ENTRIES) {
                    return;
                } else if (count != -1) {
                    ++count;
                    this.preferences.remove(PREFERENCE_COUNT_FIRMWARE_USB);
                    this.preferences.put(PREFERENCE_COUNT_FIRMWARE_USB, String.valueOf(count));
                    entryKey = new StringBuffer(String.valueOf(count));
                    entryKey.append(entryKeySuffix);
                    this.preferences.put(entryKey.toString(), path);
                }
            }
        }
        /**
         * Requires the type step to exist; callers check isAPFwdlSupported first.
         */
        private String getSelectedFirmwareType() {
            return (String)usbFWTypeBox.getSelectedItem();
        }
        private Preferences getPreferences() {
            return preferences;
        }
        /**
         * Returns the same array as getUsbAPBladeList.
         */
        private JCheckBox[] getAPBladeList() {
            return usbAPBladeList;
        }
        private JComboBox getUsbFirmwareList() {
            return usbFirmwareList;
        }
        private JCheckBox[] getUsbAPBladeList() {
            return usbAPBladeList;
        }
        private JCheckBox getUSBEraseSABox() {
            return usbEraseSABox;
        }
        private JCheckBox getUSBSkipVersionChkBox() {
            return usbSkipVersionChkBox;
        }

    }

    /**
     * Firmware key form for a network host: host, user, password, protocol and an editable path
     * list, with no type, blade or check box options. Remembered values use the
     * ForNetworkFirmwareKey key names and the .NetworkFirmwareKeyFilePath suffix, kept apart from
     * the firmware panel's entries in the shared node.
     */
    private class FirmwareKeyUpgradeNetworkOptionPanel extends BPanel {
        private Preferences preferences;
        private boolean isLoaded;
        private BPanel networkImageInfoPanel;
        private BPanel networkInputEntryInfoPanel;
        private JTextField hostipTextField;
        private JTextField userTextField;
        private JComboBox protocolComboBox;
        private JPasswordField pswdTextField;
        private JComboBox networkFirmwareKeyList;
        private UIContextRenderer fwdlKeyPanelForRBAC;

        private final static int MAX_ENTRIES = 15;
        private final static String PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK = "CountOfNetworkFirmewareKeyFilePath";
        private final static String PREFERENCE_SUFFIX_FOR_FILEPATH =".NetworkFirmwareKeyFilePath";
        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_SUFFIX_FOR_FILEPATH);
        private final static String USERNAME = "UserNameForNetworkFirmwareKey";
        private final static String HOST = "HostForNetworkFirmwareKey";
        private final static String PASSWORD = "PasswordForNetworkFirmwareKey";

        public FirmwareKeyUpgradeNetworkOptionPanel() {
            preferences = Preferences.userNodeForPackage(this.getClass());
        }

        /**
         * Only the entry form is built; key downloads have no step numbering.
         */
        private void loadComponents() {
            setInputEntryPanel();
            isLoaded = true;
        }

        private void setInputEntryPanel() {
            BPanel entryPanel = new BPanel();

            if (!isLoaded) {
                networkImageInfoPanel = new BPanel();
                networkInputEntryInfoPanel = new BPanel();
                JLabel networkImageLocationlabel = new JLabel("Specify Firmware Key Path  ");
                JLabel step2Lbl = new JLabel("<html><body><b>Provide Host Details <font color=\"red\">*</font>, Transfer Protocol and Path for Firmware Key Download</b><br>" +
                "<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font></b><br></body></html>", SwingConstants.RIGHT);
                step2Lbl.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel JLableHostIP = new JLabel("Host Name or IP", SwingConstants.RIGHT);
                JLableHostIP.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel JLableUserName = new JLabel("User Name", SwingConstants.RIGHT);
                JLableUserName.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel JLabelPswd = new JLabel("Password", SwingConstants.RIGHT);
                JLabelPswd.setHorizontalAlignment(SwingConstants.LEFT);
                JLabel protocolLbl = new JLabel("Protocol Type", SwingConstants.RIGHT);
                protocolLbl.setHorizontalAlignment(SwingConstants.LEFT);
                hostipTextField = new JTextField(25);
                hostipTextField.setToolTipText("Enter Host IP Address or Server Name");
                userTextField = new JTextField(25);
                userTextField.setToolTipText("Enter the User Name");
                pswdTextField = new JPasswordField();
                pswdTextField.setColumns(20);
                pswdTextField.setToolTipText("Enter the Password");

                protocolComboBox = new JComboBox(protocols);
                protocolComboBox.setToolTipText("Select Protocol");
                // Filled with the remembered key paths and left editable for new entries.
                networkFirmwareKeyList = new JComboBox(getPreviousFimwareKeyValues(entryKeySuffix.toString()));
                networkFirmwareKeyList.setEditable(true);
                networkFirmwareKeyList.setToolTipText("Enter or Select Filename (absolute path) to firmware Key download");
                networkInputEntryInfoPanel.add(step2Lbl, BPanel.LABEL_CONSTRAINTS);
                networkInputEntryInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(JLableHostIP, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(hostipTextField,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(JLableUserName, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(userTextField,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(JLabelPswd, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(pswdTextField,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageInfoPanel.add(protocolLbl, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(protocolComboBox,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                networkImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                networkImageLocationlabel.setHorizontalAlignment(SwingConstants.LEFT);
                networkImageInfoPanel.add(networkImageLocationlabel, BPanel.LABEL_CONSTRAINTS);
                networkImageInfoPanel.add(networkFirmwareKeyList,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(networkInputEntryInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(networkImageInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);

                // Restricted views disable host, user, password, path and protocol; full access
                // changes only the tooltip.
                fwdlKeyPanelForRBAC = new AbstractUIContextRenderer(entryPanel, "SA_FWDL_Download_Field") {

                    public void addStateChangeListener() {
                    }

                    public void removeStateChangeListener() {
                    }

                    public void renderReadOnlyView() {
                        renderView(PermissionType.ReadOnly);
                    }

                    public void renderNoAccessView() {
                        renderView(PermissionType.NoAccess);
                    }

                    public void renderFullAccessView() {
                        renderView(PermissionType.FullAccess);
                    }

                    public void renderFilterNeededView() {
                    }

                    private void renderView(PermissionType type) {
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
                            hostipTextField.setEnabled(enable);
                            hostipTextField.setEditable(enable);
                            userTextField.setEnabled(enable);
                            userTextField.setEditable(enable);
                            pswdTextField.setEnabled(enable);
                            pswdTextField.setEditable(enable);
                            networkFirmwareKeyList.setEnabled(enable);
                            networkFirmwareKeyList.setEditable(enable);
                            protocolComboBox.setEnabled(enable);
                        }
                        DefaultUIContextRenderer.attachPermissionInToolTip(
                                (JComponent) getComponent(), tip);
                    }

                };
                fwdlKeyPanelForRBAC.beforeActive();
                this.add(entryPanel, BPanel.H_FILLER_CONSTRAINTS);
            }
        }

        /**
         * Collects remembered key paths by suffix; a BackingStoreException prints its trace and
         * returns what was collected.
         */
        private Vector<String> getPreviousFimwareKeyValues(String entryKeySuffix) {
            Vector<String> fwList = new Vector<String>();
            try {
                String[] keys = preferences.keys();
                if (keys != null && keys.length > 0) {
                    for (int i = 0;i < keys.length;i ++) {
                        String value = preferences.get(keys[i], "");
                        if (value != null && !value.trim().equals("") && keys[i].endsWith(entryKeySuffix)) {
                            fwList.add(preferences.get(keys[i], ""));
                        }
                    }
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
            return fwList;
        }
        /**
         * Used by setPanelFromDoc and setInputEntries to force the secured or the default
         * protocol.
         */
        public void setSelectedProtocol(String protocol) {
            protocolComboBox.setSelectedItem(protocol);
        }

        /**
         * Same numbered scheme as the firmware forms, with its own counter: the first path is
         * stored as 1.NetworkFirmwareKeyFilePath, and nothing new is kept after 15.
         */
        private void storeCurrentFwKeyPathForNetwork(String path) {
            Vector<String> currentList = getPreviousFimwareKeyValues(entryKeySuffix.toString());
            if (currentList.contains(path)) {
                return;
            }
            String countKey = PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK;
            int count = 0;
            StringBuffer entryKey = null;
            if (this.preferences.getInt(PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK, 1000) == 1000) {
                preferences.put(PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK, String.valueOf(++count));
                entryKey = new StringBuffer(String.valueOf(count));
                entryKey.append(entryKeySuffix);
                this.preferences.put(entryKey.toString(), path);
            } else {
                count = preferences.getInt(PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK, -1);
                if (count == MAX_ENTRIES) {
                    return;
                } else if (count != -1) {
                    ++count;
                    this.preferences.remove(PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK);
                    this.preferences.put(PREFERENCE_COUNT_FIRMWARE_KEY_NETWORK, String.valueOf(count));
                    entryKey = new StringBuffer(String.valueOf(count));
                    entryKey.append(entryKeySuffix);
                    this.preferences.put(entryKey.toString(), path);
                }
            }
        }

        private JTextField getUserTextField() {
            return userTextField;
        }

        private JPasswordField getPswdTextField() {
            return pswdTextField;
        }

        private JTextField getHostipTextField() {
            return hostipTextField;
        }

        private UIContextRenderer getFwdlPanelForRBAC() {
            return fwdlKeyPanelForRBAC;
        }

        private JComboBox getNetworkFirmwareKeyList() {
            return networkFirmwareKeyList;
        }
        private Preferences getPreferences() {
            return preferences;
        }
        private String getSelectedProtocol() {
            return (String)protocolComboBox.getSelectedItem();
        }
    }

    /**
     * Firmware key form for USB: a single editable path list filled from remembered
     * .USBFirmwareKeyFilePath entries.
     */
    private class FirmwareKeyUpgradeUSBOptionPanel extends BPanel {
        private Preferences preferences;
        private boolean isLoaded;
        private BPanel usbImageInfoPanel;
        private BPanel usbInputEntryInfoPanel;
        private JComboBox usbFirmwareKeyList;
        private UIContextRenderer fwdlKeyPanelForRBAC;

        private final static int MAX_ENTRIES = 15;
        private final static String PREFERENCE_COUNT_FIRMWARE_KEY_USB = "CountOfUSBFirmewareKeyFilePath";
        private final static String PREFERENCE_SUFFIX_FOR_FILEPATH =".USBFirmwareKeyFilePath";
        private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_SUFFIX_FOR_FILEPATH);

        public FirmwareKeyUpgradeUSBOptionPanel() {
            preferences = Preferences.userNodeForPackage(this.getClass());
        }

        private void loadComponents() {
            setInputEntryPanel();
            isLoaded = true;
        }
        private void setInputEntryPanel() {
            BPanel entryPanel = new BPanel();

            if (!isLoaded) {
                usbInputEntryInfoPanel = new BPanel();
                JLabel lbl = new JLabel("<html><body><b>Provide Path for Firmware key Download</b></body></html>",
                        SwingConstants.RIGHT);
                lbl.setHorizontalAlignment(SwingConstants.LEFT);
                usbInputEntryInfoPanel.add(Box.createHorizontalStrut(30),
                        BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(lbl, BPanel.LABEL_CONSTRAINTS);
                usbInputEntryInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                usbImageInfoPanel = new BPanel();
                JLabel usbImageLocationlabel = new JLabel("Specify Firmware Key Path  ");
                usbFirmwareKeyList = new JComboBox(getPreviousFimwarekeyValuesForUSB(entryKeySuffix.toString()));
                usbFirmwareKeyList.setEditable(true);
                usbFirmwareKeyList.setToolTipText("Enter or Select Filename (absolute/relative path) to firmware download.");
                usbImageLocationlabel.setHorizontalAlignment(SwingConstants.LEFT);
                usbImageInfoPanel.add(usbImageLocationlabel,
                        BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(usbFirmwareKeyList,
                        BPanel.TEXT_FILED_CONSTRAINTS);
                usbImageInfoPanel.add(new JLabel(), BPanel.LABEL_CONSTRAINTS);
                usbImageInfoPanel.add(Box.createHorizontalGlue(),
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(usbInputEntryInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(Box.createHorizontalStrut(10),
                        BPanel.LABEL_CONSTRAINTS);
                entryPanel.add(usbImageInfoPanel,
                        BPanel.H_FILLER_CONSTRAINTS);
                // As in the USB firmware form, the int argument inserts this glue at child index 2
                // instead of passing a layout constraint.
                entryPanel.add(Box.createHorizontalGlue(),
                        2);


                // Restricted views only disable the path list, which keeps its editable flag.
                fwdlKeyPanelForRBAC = new AbstractUIContextRenderer(entryPanel, "SA_FWDL_Download_Field") {

                    public void addStateChangeListener() {
                    }

                    public void removeStateChangeListener() {
                    }

                    public void renderReadOnlyView() {
                        renderView(PermissionType.ReadOnly);
                    }

                    public void renderNoAccessView() {
                        renderView(PermissionType.NoAccess);
                    }

                    public void renderFullAccessView() {
                        renderView(PermissionType.FullAccess);
                    }

                    public void renderFilterNeededView() {
                    }

                    private void renderView(PermissionType type) {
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
                            usbFirmwareKeyList.setEnabled(enable);
                        }
                        DefaultUIContextRenderer.attachPermissionInToolTip(
                                (JComponent) getComponent(), tip);
                    }

                };
                fwdlKeyPanelForRBAC.beforeActive();
                this.add(entryPanel, BPanel.H_FILLER_CONSTRAINTS);
            }
        }

        /**
         * Same suffix lookup as the other forms, over keys ending in .USBFirmwareKeyFilePath.
         */
        private Vector<String> getPreviousFimwarekeyValuesForUSB(String entryKeySuffix) {
            Vector<String> fwList = new Vector<String>();
            try {
                String[] keys = preferences.keys();
                if (keys != null && keys.length > 0) {
                    for (int i = 0;i < keys.length;i ++) {
                        String value = preferences.get(keys[i], "");
                        if (value != null && !value.trim().equals("") && keys[i].endsWith(entryKeySuffix)) {
                            fwList.add(preferences.get(keys[i], ""));
                        }
                    }
                }
            } catch (BackingStoreException e) {
                e.printStackTrace();
            }
            return fwList;
        }
        /**
         * Numbered-key store with its own counter: the first new path becomes
         * 1.USBFirmwareKeyFilePath, and recording stops at 15 entries.
         */
        private void storeCurrentFwKeyPathForUSB(String path) {
            Vector<String> currentList = getPreviousFimwarekeyValuesForUSB(entryKeySuffix.toString());
            if (currentList.contains(path)) {
                return;
            }
            String countKey = PREFERENCE_COUNT_FIRMWARE_KEY_USB;
            int count = 0;
            StringBuffer entryKey = null;
            if (this.preferences.getInt(PREFERENCE_COUNT_FIRMWARE_KEY_USB, 1000) == 1000) {
                preferences.put(PREFERENCE_COUNT_FIRMWARE_KEY_USB, String.valueOf(++count));
                entryKey = new StringBuffer(String.valueOf(count));
                entryKey.append(entryKeySuffix);
                this.preferences.put(entryKey.toString(), path);
            } else {
                count = preferences.getInt(PREFERENCE_COUNT_FIRMWARE_KEY_USB, -1);
                if (count == MAX_ENTRIES) {
                    return;
                } else if (count != -1) {
                    ++count;
                    this.preferences.remove(PREFERENCE_COUNT_FIRMWARE_KEY_USB);
                    this.preferences.put(PREFERENCE_COUNT_FIRMWARE_KEY_USB, String.valueOf(count));
                    entryKey = new StringBuffer(String.valueOf(count));
                    entryKey.append(entryKeySuffix);
                    this.preferences.put(entryKey.toString(), path);
                }
            }
        }
        private Preferences getPreferences() {
            return preferences;
        }
        private JComboBox getUsbFirmwareKeyList() {
            return usbFirmwareKeyList;
        }
    }
}
