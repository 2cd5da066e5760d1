/*
 * Lets the user choose how the selected switch ports may operate: a normal mode, with E, F and L
 * port check boxes for FC ports, or an EX-Port mode that carries a fabric ID and an interop mode,
 * plus an option to enable a disabled port afterwards. The shared PortWizardModel arrives through
 * setPreviousStepInfo or setPortWizardModel, and init then builds the panel from the first
 * selected port and preselects the controls from that port's current locks and settings. While the
 * user works, actionPerformed and the enable helpers switch groups of controls on and off.
 * preNextStep validates the choices and writes the same lock flags onto every selected port, and
 * getCurrentStepInfo copies the resulting type string and EX-Port settings into the model. Flags
 * such as showFCParameter, isEmbedIntnlPort, positron and switchObj are set in init and read by
 * every later method, so init must run before any of them.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.BCloseOptionPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 
 * <P>
 * This is a wizard step class of PortWizard.
 * </P>
 * 
 */

public class ConfigurePortParameterStep extends AbstractWizardStep implements ActionListener {

    /**
     * Created in init from the model's allowed fabric ID list, so it is null until init has run;
     * getIntFabricId parses its selected item.
     */
    JComboBox cmbFabicList = null;

    /**
     * Model shared with the other wizard steps: it supplies the selected ports and receives this
     * step's results in getCurrentStepInfo.
     */
    PortWizardModel myObject;

    /**
     * Groups the four interop radio buttons so only one can be selected; built in init, read by
     * getStrInterOpMode and toggled by enableInterOpMode.
     */
    ButtonGroup grpRadInterOp;

    /**
     * Groups the Normal and EX-Port radios; their action commands "Normal" and "EX_Port" are what
     * preNextStep, getStrAllowedPortType and actionPerformed compare against.
     */
    ButtonGroup grpRadPortType;

    DefaultWizardStep choice1;

    DefaultWizardStep choice2;

    /**
     * Root panel that init fills and returns; its GridBagLayout stacks the sections in column 2 at
     * rows 1, 2, 3, 4 and 6.
     */
    JPanel m_pnl_FCPort_Edit_Conf_Panel = new JPanel();

    JLabel m_lbl_SelectPortType = new JLabel("Select Allowed Port Types -");

    JPanel m_pnl_NormalOpt_Panel = new JPanel();

    /**
     * Its label becomes "VE Port" for ports whose protocol is not FC.
     */
    JRadioButton m_rb_Normal = new JRadioButton("Normal");

    /**
     * Shown only for FC ports and never added to the panel for an embedded internal port.
     */
    JCheckBox m_chkb_EPort = new JCheckBox("E Port");

    JCheckBox m_chkb_FPort = new JCheckBox("F Port");

    JCheckBox m_chkb_LPort = new JCheckBox("L Port");

    /**
     * Its text becomes "VEX-Port" for non-FC ports, while its action command stays "EX_Port".
     */
    JRadioButton m_rb_ExPort = new JRadioButton("EX-Port");

    /**
     * Set in init when the first port reports isOnPositron or isOnTriton; once true,
     * enableCheckBoxLPort and selectCheckBoxLPort do nothing, so the L Port box keeps the cleared
     * and disabled state init gave it.
     */
    private boolean positron = false;

    /**
     * Holds the fabric ID label and the combo box in a left-aligned flow.
     */
    JPanel m_pnl_FabricId = new JPanel();

    JLabel m_lbl_FabricId = new JLabel("Fabric ID:");

    JPanel m_pnl_InteropMode = new JPanel();

    JLabel m_lbl_InteropMode = new JLabel("Interop Mode");

    JRadioButton m_rb_ObrorenNative = new JRadioButton("Obroren Native Mode");

    JRadioButton m_rb_McData = new JRadioButton("McDATA Fabric Mode");

    JRadioButton m_rb_OpenMode = new JRadioButton("Open Mode");

    JRadioButton m_rb_McData_Legacy = new JRadioButton("McDATA Fabric Legacy");

    /**
     * Interop code for the native mode, also compared against the port's stored interop mode in
     * init.
     */
    private static final int OBROREN_NATIVE_MODE = 0;

    /**
     * True when the first port's protocol equals "FC" ignoring case; it controls check box
     * visibility, the radio labels and whether the check boxes shape the lock flags in
     * preNextStep.
     */
    boolean showFCParameter;

    /**
     * Switch obtained from AdvSwitchFactory in init; handlePortEnableCheckBox and
     * enablePortTypeGrp read it, so neither may run before init.
     */
    private Switch switchObj;

    /**
     * Action command of the selected port-type radio, or "" when none is selected;
     * getStrAllowedPortType and preNextStep each recompute it before reading it.
     */
    String selPortType = "";

    /**
     * True when the first port's switch type is not 62 and its GBIC type is "cu"; then the E Port
     * box is never added or enabled, E_Port is left out of the type string and the E-plus-L rule
     * is skipped.
     */
    private boolean isEmbedIntnlPort = false;

    /**
     * Kept as the parent window for the conflict warning shown in actionPerformed.
     */
    private WizardDlg parentDlg;

    /**
     * Added to the panel only when the first port's status is "Disabled", but its state is copied
     * to the model in every case.
     */
    JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");

    /**
     * Creates the port parameter step.
     */
    public ConfigurePortParameterStep(WizardDlg wizDlg, String stepTitle, String name) {
        super(wizDlg, stepTitle, name);
        parentDlg = wizDlg;
        setSize(700, 510);
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setPreferredSize(new Dimension(150, 150));
        m_cancelButtonEnabled = true;
    }

    /**
     * PreNextStep is to Continue to the next panel.
     */
    public void preNextStep() throws ValidationError {
        // A fresh model is used when no model was set, and its selected-port list decides which
        // ports the loop below updates.
        if (myObject == null) {
            myObject = new PortWizardModel();
        }
        // Check if anything is wrong.
        validateInput();
        // set the selected object
        Port port = null;
        // Every selected port receives the same flags taken from the current controls, each setter
        // being called with true as its second argument.
        ArrayList portArray = myObject.getSelectedPorts();
        for (int i = 0; i < portArray.size(); i++) {
            port = (Port) portArray.get(i);
            // Reset before each read so a stale command from an earlier call cannot apply; if no
            // radio is selected, neither branch runs and the port is left unchanged.
            selPortType = "";
            Enumeration enume = grpRadPortType.getElements();
            while (enume.hasMoreElements()) {
                JRadioButton b = (JRadioButton) enume.nextElement();
                if (b.getModel() == grpRadPortType.getSelection()) {
                    selPortType = b.getActionCommand();
                }
            }
            if (selPortType.equals("Normal")) {
                if (showFCParameter) {
                    boolean eDisabled = !m_chkb_EPort.isSelected();
                    boolean gLocked = m_chkb_FPort.isSelected();
                    boolean lLocked = m_chkb_LPort.isSelected();
                    // Three cases apply. All three boxes clear every lock. F and L without E
                    // disable E but unlock G and L, whereas the general branch would lock both.
                    // Any other mix makes each flag follow its box: with only F ticked, E is
                    // disabled, G is locked, L is unlocked and EX is cleared.
                    if (m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected() && m_chkb_EPort.isSelected()) {
                        port.setIsEPortDisabled(false, true);
                        port.setIsGPortLocked(false, true);
                        port.setIsLPortLocked(false, true);
                        port.setIsExPortLocked(false, true);
                    } else if (m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected()) {
                        port.setIsGPortLocked(false, true);
                        port.setIsLPortLocked(false, true);
                        port.setIsExPortLocked(false, true);
                        port.setIsEPortDisabled(true, true);
                    } else {
                        port.setIsEPortDisabled(eDisabled, true);
                        port.setIsGPortLocked(gLocked, true);
                        port.setIsLPortLocked(lLocked, true);
                        port.setIsExPortLocked(false, true);
                    }

                } else {
                    // For a non-FC (VE) port, only a port currently locked as a VEX-Port or
                    // EX-Port is changed: E follows its hidden box and the other locks are
                    // cleared. Other ports keep their flags.
                    if (port.getLockedPortType() != null
                            && (port.getLockedPortType().startsWith("VEX-Port") || port.getLockedPortType().startsWith(
                                    "EX-Port"))) {
                        port.setIsEPortDisabled(!m_chkb_EPort.isSelected(), true);
                        port.setIsGPortLocked(false, true);
                        port.setIsLPortLocked(false, true);
                        port.setIsExPortLocked(false, true);
                    }
                }

            } else if (selPortType.equals("EX_Port")) {
                // Choosing EX-Port locks EX and clears the G and L locks, leaving the E-disabled
                // flag as it was.
                port.setIsExPortLocked(true, true);
                port.setIsGPortLocked(false, true);
                port.setIsLPortLocked(false, true);

            }
        }
    }

    /**
     * Validates the fabric ID and the selected port types.
     * 
     * @throws ValidationError
     */
    public void validateInput() throws ValidationError {

        // The selected item is turned into text by concatenation, so a null item becomes "null"
        // and fails only together with an EX-Port selection; a non-null item fails when its text
        // is empty.
        Object selFabricID = cmbFabicList.getSelectedItem();
        String strFabricID = selFabricID + "";
        if ((selFabricID == null && m_rb_ExPort.isSelected()) || strFabricID.length() == 0) {
            throw new ValidationError("Please Select a valid fabric ID", this, this);
        }
        // This call also refreshes selPortType, which the next check reads. An empty result means
        // that no radio is selected, or that Normal is selected on an FC port with no box counted
        // (for an embedded internal port, E alone is not counted).
        if (getStrAllowedPortType().equals("")) {
            throw new ValidationError("Please Select a port type. ", this, this);
        }
        // An FC port in Normal mode must allow F or L alongside E; E alone is rejected.
        if (showFCParameter && selPortType.equals("Normal") && m_chkb_EPort.isSelected() && !m_chkb_FPort.isSelected()
                && !m_chkb_LPort.isSelected()) {
            throw new ValidationError("You can not configure a Port to be E-Port only", this, this);
        }

        // E together with L but without F is rejected, except on an embedded internal port, whose
        // E box is never shown.
        if ((m_chkb_EPort.isSelected()) && m_chkb_LPort.isSelected() && !m_chkb_FPort.isSelected() && !isEmbedIntnlPort) {
            throw new ValidationError("You cannot configure a Port to be E-Port and L-Port alone.", this, this);
        }
    }

    /**
     * Returns the entered Fabric ID.
     * 
     * @return int Fabric ID
     */
    public int getIntFabricId() {
        // Parses the selected item's text as a decimal int and throws NumberFormatException when
        // that text is not an integer; getCurrentStepInfo calls it only for EX-Port.
        return Integer.parseInt(cmbFabicList.getSelectedItem() + "");
    }

    /**
     * Returns the selected interop mode.
     */
    public int getStrInterOpMode() {

        // Stays -1 when no interop button is selected.
        String retText = "";
        int ret = -1;
        Enumeration e = grpRadInterOp.getElements();
        while (e.hasMoreElements()) {
            JRadioButton b = (JRadioButton) e.nextElement();
            if (b.getModel() == grpRadInterOp.getSelection()) {
                retText = b.getText();
                // Buttons are matched by label text ignoring case, so in group order they map to
                // 0, 2, 1 and 3. Any selected button whose text matches none of the three checked
                // labels falls to 1, so renaming a label changes the code it yields.
                if (retText.equalsIgnoreCase("Obroren Native Mode")) {
                    ret = OBROREN_NATIVE_MODE;
                } else if (retText.equalsIgnoreCase("McData Fabric Mode")) {
                    ret = 2;
                } else if (retText.equalsIgnoreCase("McDATA Fabric Legacy")) {
                    ret = 3;
                } else {
                    ret = 1; // Open Mode
                }
            }
        }
        return ret;
    }

    /*
     * Get (format) the alllowed port type which has been selected
     */
    public String getStrAllowedPortType() {
        // Builds the allowed type string. For example, an FC port in Normal mode with E and L
        // ticked, F clear and not embedded gives "E_Port,L_Port," and then "E_Port,L_Port" after
        // the trim. A non-FC Normal selection always gives "E_Port", and EX-Port gives "EX-Port"
        // with a hyphen, unlike its "EX_Port" command.
        String ret = "";
        selPortType = "";
        Enumeration e = grpRadPortType.getElements();
        while (e.hasMoreElements()) {
            JRadioButton b = (JRadioButton) e.nextElement();
            if (b.getModel() == grpRadPortType.getSelection()) {
                selPortType = b.getActionCommand();
            }
        }
        if (selPortType.equals("Normal")) {
            if (showFCParameter) {
                ret += (m_chkb_EPort.isSelected() && !isEmbedIntnlPort) ? "E_Port," : "";
                ret += (m_chkb_FPort.isSelected()) ? "F_Port," : "";
                ret += (m_chkb_LPort.isSelected()) ? "L_Port," : "";
                // Returning early avoids calling substring with -1 on an empty string, which would
                // throw.
                if (ret.equals("")) {
                    return ret;
                }
                // Drops the trailing comma added after the last listed type.
                ret = ret.substring(0, ret.length() - 1);
            } else {
                ret = "E_Port";
            }
        } else if (selPortType.equals("EX_Port")) {
            ret = "EX-Port";
        }
        return ret;
    }

    /** Method to return the info of this wizard step. */
    public Object getCurrentStepInfo() {
        // The fabric ID and interop mode are written only when the string is "EX-Port", so for
        // Normal the model keeps whatever values it already held.
        myObject.setStrAllowedPortType(getStrAllowedPortType());
        if ("EX-Port".equals(getStrAllowedPortType())) {
            myObject.setInterOpMode(getStrInterOpMode());
            myObject.setIntFabricId(getIntFabricId());
        }
        // Records the enable-after-configuration box even when init never added it to the panel.
        myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
        return (myObject);
    }

    /**
     * Stores the model passed on from the previous step.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        // Throws ClassCastException if the previous step passes anything other than a
        // PortWizardModel.
        myObject = (PortWizardModel) previousInfo;
    };

    /**
     * Enables the port status check box depending on the FCR state.
     */
    private void handlePortEnableCheckBox() {
        // Enabled only while FCR is enabled on the switch and either the FCR feature is supported
        // or EX-Port is not selected; with FCR enabled, the feature unsupported and EX-Port
        // selected, the box is disabled.
        if (switchObj.isFCREnabled() && (switchObj.isFCRFeatureSupported() || !m_rb_ExPort.isSelected())) {
            m_chkb_PortStatus.setEnabled(true);
        } else {
            m_chkb_PortStatus.setEnabled(false);
        }
    }

    /**
     * On a chassis, a blade with ID 24 always qualifies, while other blades need the slot's own
     * EX-Port support and an FCR license. On other switches, isSprint alone qualifies; otherwise
     * both the FCR feature and the license are required.
     */
    private boolean isExPortSupported(Switch sw, Slot slot) {
        boolean supported = false;
        boolean isFCRLicensePresent = sw.hasFCRLicense();
        if (sw.isChassisBased()) {
            boolean isMarathon = (slot.getBladeId() == 24);
            boolean isOtherFcrBlade = slot.isExPortSupported();
            supported = (isMarathon || (isOtherFcrBlade && isFCRLicensePresent));
        } else {
            if (sw.isSprint()) {
                supported = true;
            } else {
                supported = sw.isFCRFeatureSupported() && isFCRLicensePresent;
            }
        }
        return supported;
    }

    /*
     * Checks whether an EX-Port on a blade of the other kind (Marathon versus
     * other FCR blades) is already online.
     */
    private boolean checkMarathonCondor2ExportCoexistence() {
        // Looks at the first selected port's slot only. It returns false if the slot does not
        // support EX-Port or if fetching the FCR blades throws, in which case the stack trace is
        // printed.
        Iterator fcrBladesItr = null;
        boolean isOtherExportOnline = false;
        Slot slot = ((Port) myObject.getSelectedPorts().get(0)).getSlot();
        try {
            fcrBladesItr = slot.getSwitch().getFCRSupportingBlades().iterator();
        } catch (Exception e) {
            e.printStackTrace();
            return isOtherExportOnline;
        }
        // A slot on a blade with ID 24 looks for online EX ports on blades with other IDs, and any
        // other slot looks at blades with ID 24; both loops stop at the first online port found.
        if (slot.isExPortSupported()) {
            if (slot.getBladeId() == 24) {
                while (fcrBladesItr.hasNext()) {
                    Slot blade = (Slot) fcrBladesItr.next();
                    if (blade.getBladeId() != 24) {
                        // Ports are fetched by the type string "Ex-port", and their state is
                        // compared with "Online" ignoring case.
                        Port[] allPorts = blade.getPortsOfType("Ex-port");
                        for (int i = 0; i < allPorts.length; i++) {
                            if ("Online".equalsIgnoreCase(allPorts[i].getPortState())) {
                                isOtherExportOnline = true;
                                break;
                            }
                        }
                    }
                    if (isOtherExportOnline) {
                        break;
                    }
                }
            } else {
                while (fcrBladesItr.hasNext()) {
                    Slot blade = (Slot) fcrBladesItr.next();
                    if (blade.getBladeId() == 24) {
                        Port[] allPorts = blade.getPortsOfType("Ex-port");
                        for (int i = 0; i < allPorts.length; i++) {
                            if ("Online".equalsIgnoreCase(allPorts[i].getPortState())) {
                                isOtherExportOnline = true;
                                break;
                            }
                        }
                    }
                    if (isOtherExportOnline) {
                        break;
                    }
                }
            }
        }
        return isOtherExportOnline;
    }

    /*
     * Builds the panel of this step from the first selected port.
     */
    public JPanel init() {
        // Only the first selected port shapes the panel, so an empty selection throws
        // IndexOutOfBoundsException here.
        ArrayList portArray = myObject.getSelectedPorts();
        Port port = (Port) portArray.get(0);
        Slot slot = port.getSlot();
        // The factory's switch decides EX-Port support and FCR state, while the port's own slot
        // switch supplies the type check below and the FCR checks before reading EX-Port
        // properties.
        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (port.getSlot().getSwitch().getSwitchType() != 62
                && "cu".equalsIgnoreCase(port.getPortStatusModel().getGbicType())) {
            isEmbedIntnlPort = true;
        }
        // When EX-Port is unsupported, its radio and the fabric ID controls are disabled and
        // Normal is preselected.
        if (!isExPortSupported(switchObj, slot)) {
            m_rb_ExPort.setEnabled(false);
            m_lbl_FabricId.setEnabled(false);
            m_lbl_InteropMode.setEnabled(false);
            m_pnl_FabricId.setEnabled(false);
            m_rb_Normal.setSelected(true);
        }

        // Disable the LPort check box in Positron
        if (port.isOnPositron() || port.isOnTriton()) {
            // The box is cleared and disabled before positron is set, because once positron is
            // true both L Port helpers ignore the box.
            m_chkb_LPort.setSelected(false);
            enableCheckBoxLPort(false);
            positron = true;
        }
        // This runs after the support check, so a port already locked as EX still shows EX-Port
        // selected even when that radio is disabled.
        m_rb_ExPort.setSelected(port.isExPortLocked());

        // Must follow the line above, because the status box rule reads the EX-Port radio's
        // selection.
        handlePortEnableCheckBox();

        // Still false up to here; every layout step below depends on it.
        showFCParameter = ("FC".equalsIgnoreCase(port.getProtocol()));

        // One constraints object is reused for every main-panel row, and its insets persist until
        // reassigned: row 2 gets no indent, row 3 gets 30, row 4 gets 35 and row 6 gets 0.
        GridBagLayout m_gb_MainPanel = new GridBagLayout();
        GridBagConstraints m_gbc_MainPanel = new GridBagConstraints();
        m_pnl_FCPort_Edit_Conf_Panel.setLayout(m_gb_MainPanel);
        m_gbc_MainPanel.gridx = 2;
        m_gbc_MainPanel.gridy = 1;
        m_gbc_MainPanel.gridwidth = 1;
        m_gbc_MainPanel.gridheight = 1;
        m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
        m_gbc_MainPanel.weightx = 1.0;
        m_gbc_MainPanel.weighty = 1.0;
        m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;

        m_gb_MainPanel.setConstraints(m_lbl_SelectPortType, m_gbc_MainPanel);
        m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_SelectPortType);

        // Add the panel for Normal and Export (VE) options
        GridBagLayout m_gb_Normal_ExPort_Pnl = new GridBagLayout();
        GridBagConstraints m_gbc_Normal_Export_pnl = new GridBagConstraints();
        m_pnl_NormalOpt_Panel.setLayout(m_gb_Normal_ExPort_Pnl);
        // Counts rows in the options panel; for an embedded internal port the E row is skipped, so
        // F directly follows Normal.
        int i = 0;
        grpRadPortType = new ButtonGroup();
        grpRadPortType.add(m_rb_Normal);
        m_rb_Normal.setActionCommand("Normal");
        m_rb_Normal.addActionListener(this);
        m_gbc_Normal_Export_pnl.gridx = 0;
        m_gbc_Normal_Export_pnl.gridy = i;
        m_gbc_Normal_Export_pnl.gridwidth = 1;
        m_gbc_Normal_Export_pnl.gridheight = 1;
        m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_Normal_Export_pnl.weightx = 1.0;
        m_gbc_Normal_Export_pnl.weighty = 0.0;
        m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;

        m_gb_Normal_ExPort_Pnl.setConstraints(m_rb_Normal, m_gbc_Normal_Export_pnl);
        m_pnl_NormalOpt_Panel.add(m_rb_Normal);

        if (!isEmbedIntnlPort) {
            m_gbc_Normal_Export_pnl.gridx = 0;
            m_gbc_Normal_Export_pnl.gridy = ++i;
            m_gbc_Normal_Export_pnl.gridwidth = 1;
            m_gbc_Normal_Export_pnl.gridheight = 1;
            m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
            m_gbc_Normal_Export_pnl.weightx = 1.0;
            m_gbc_Normal_Export_pnl.weighty = 0.0;
            m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
            // The 30-pixel left inset indents the check boxes under Normal, and the reused
            // constraints keep it until the EX-Port row resets it to zero.
            m_gbc_Normal_Export_pnl.insets = new Insets(0, 30, 0, 0);
            m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_EPort, m_gbc_Normal_Export_pnl);
            m_pnl_NormalOpt_Panel.add(m_chkb_EPort);
            m_chkb_EPort.setVisible(showFCParameter);
        }

        m_gbc_Normal_Export_pnl.gridx = 0;
        m_gbc_Normal_Export_pnl.gridy = ++i;
        m_gbc_Normal_Export_pnl.gridwidth = 1;
        m_gbc_Normal_Export_pnl.gridheight = 1;
        m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_Normal_Export_pnl.weightx = 1.0;
        m_gbc_Normal_Export_pnl.weighty = 0.0;
        m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_Normal_Export_pnl.insets = new Insets(0, 30, 0, 0);
        m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_FPort, m_gbc_Normal_Export_pnl);
        m_pnl_NormalOpt_Panel.add(m_chkb_FPort);
        m_chkb_FPort.setVisible(showFCParameter);
        // This starting state is overwritten when init later calls enablePortTypeGrp.
        m_chkb_FPort.setEnabled(port.isGPortLocked());

        m_gbc_Normal_Export_pnl.gridx = 0;
        m_gbc_Normal_Export_pnl.gridy = ++i;
        m_gbc_Normal_Export_pnl.gridwidth = 1;
        m_gbc_Normal_Export_pnl.gridheight = 1;
        m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_Normal_Export_pnl.weightx = 1.0;
        m_gbc_Normal_Export_pnl.weighty = 0.0;
        m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_Normal_Export_pnl.insets = new Insets(0, 30, 0, 0);
        m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_LPort, m_gbc_Normal_Export_pnl);
        m_pnl_NormalOpt_Panel.add(m_chkb_LPort);
        m_chkb_LPort.setVisible(showFCParameter);
        enableCheckBoxLPort(port.isLPortLocked());

        // setLabel sets the button text the same way setText does.
        m_rb_Normal.setLabel(showFCParameter ? "Normal" : "VE Port");
        // Normal starts selected exactly when the port is not locked as EX.
        m_rb_Normal.setSelected(!port.isExPortLocked());

        m_rb_ExPort.setText(showFCParameter ? "EX-Port" : "VEX-Port");
        // The EX radio joins the group only after both radios' states are set; ButtonGroup.add
        // deselects an added button that is selected while the group already has a selection, so
        // at most one of the two stays selected.
        grpRadPortType.add(m_rb_ExPort);
        m_rb_ExPort.setActionCommand("EX_Port");
        m_rb_ExPort.addActionListener(this);
        m_gbc_Normal_Export_pnl.gridx = 0;
        m_gbc_Normal_Export_pnl.gridy = ++i;
        m_gbc_Normal_Export_pnl.gridwidth = 1;
        m_gbc_Normal_Export_pnl.gridheight = 1;
        m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_Normal_Export_pnl.weightx = 1.0;
        m_gbc_Normal_Export_pnl.weighty = 0.0;
        m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_Normal_Export_pnl.insets = new Insets(0, 0, 0, 0);
        m_gb_Normal_ExPort_Pnl.setConstraints(m_rb_ExPort, m_gbc_Normal_Export_pnl);
        m_pnl_NormalOpt_Panel.add(m_rb_ExPort);

        // Add the panel for Normal and Export (VE) options
        m_gbc_MainPanel.gridx = 2;
        m_gbc_MainPanel.gridy = 2;
        m_gbc_MainPanel.gridwidth = 1;
        m_gbc_MainPanel.gridheight = 1;
        m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
        m_gbc_MainPanel.weightx = 1.0;
        m_gbc_MainPanel.weighty = 0.0;
        m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
        m_gb_MainPanel.setConstraints(m_pnl_NormalOpt_Panel, m_gbc_MainPanel);
        m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_NormalOpt_Panel);

        // Now Add the fabric ID panel
        m_pnl_FabricId.setLayout(new FlowLayout(FlowLayout.LEFT));
        m_pnl_FabricId.add(m_lbl_FabricId);

        // The combo box is preselected to the port's current fabric ID as text only when the
        // switch supports FCR and EX properties exist; a non-editable JComboBox ignores a value
        // that is not in its list.
        String[] fabricIds = myObject.getAllowedFabricIDList();

        int fabricID = 1;
        cmbFabicList = new JComboBox(fabricIds);
        if (port.getSlot().getSwitch().isFCRFeatureSupported() && port.getExPortProperties(false) != null) {
            fabricID = port.getExPortProperties(false).getFabricID();
            cmbFabicList.setSelectedItem(new Integer(fabricID) + "");
        }
        m_pnl_FabricId.add(cmbFabicList);
        m_gbc_MainPanel.gridx = 2;
        m_gbc_MainPanel.gridy = 3;
        m_gbc_MainPanel.gridwidth = 1;
        m_gbc_MainPanel.gridheight = 1;
        m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
        m_gbc_MainPanel.weightx = 1.0;
        m_gbc_MainPanel.weighty = 0.0;
        m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
        m_gbc_MainPanel.insets = new Insets(0, 30, 0, 0);
        m_gb_MainPanel.setConstraints(m_pnl_FabricId, m_gbc_MainPanel);
        m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_FabricId);

        // Now Add the interoperate modes
        GridBagLayout m_gb_InteropMode_pnl = new GridBagLayout();
        GridBagConstraints m_gbc_interopMode_pnl = new GridBagConstraints();
        m_pnl_InteropMode.setLayout(m_gb_InteropMode_pnl);
        m_gbc_interopMode_pnl.gridx = 0;
        m_gbc_interopMode_pnl.gridy = 0;
        m_gbc_interopMode_pnl.gridwidth = 1;
        m_gbc_interopMode_pnl.gridheight = 1;
        m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_interopMode_pnl.weightx = 1.0;
        m_gbc_interopMode_pnl.weighty = 1.0;
        m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
        m_gb_InteropMode_pnl.setConstraints(m_lbl_InteropMode, m_gbc_interopMode_pnl);
        m_pnl_InteropMode.add(m_lbl_InteropMode);
        m_gbc_interopMode_pnl.gridx = 0;
        m_gbc_interopMode_pnl.gridy = 1;
        m_gbc_interopMode_pnl.gridwidth = 1;
        m_gbc_interopMode_pnl.gridheight = 1;
        m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_interopMode_pnl.weightx = 1.0;
        m_gbc_interopMode_pnl.weighty = 0.0;
        m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_interopMode_pnl.insets = new Insets(0, 15, 0, 0);
        m_gb_InteropMode_pnl.setConstraints(m_rb_ObrorenNative, m_gbc_interopMode_pnl);
        m_pnl_InteropMode.add(m_rb_ObrorenNative);
        // The native mode is the default, and it is replaced below when the port has stored EX
        // properties.
        m_rb_ObrorenNative.setSelected(true);
        m_gbc_interopMode_pnl.gridx = 0;
        m_gbc_interopMode_pnl.gridy = 2;
        m_gbc_interopMode_pnl.gridwidth = 1;
        m_gbc_interopMode_pnl.gridheight = 1;
        m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_interopMode_pnl.weightx = 1.0;
        m_gbc_interopMode_pnl.weighty = 0.0;
        m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_interopMode_pnl.insets = new Insets(0, 15, 0, 0);
        m_gb_InteropMode_pnl.setConstraints(m_rb_McData, m_gbc_interopMode_pnl);
        m_pnl_InteropMode.add(m_rb_McData);

        m_gbc_interopMode_pnl.gridx = 0;
        m_gbc_interopMode_pnl.gridy = 3;
        m_gbc_interopMode_pnl.gridwidth = 1;
        m_gbc_interopMode_pnl.gridheight = 1;
        m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_interopMode_pnl.weightx = 1.0;
        m_gbc_interopMode_pnl.weighty = 0.0;
        m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_interopMode_pnl.insets = new Insets(0, 15, 0, 0);
        m_gb_InteropMode_pnl.setConstraints(m_rb_OpenMode, m_gbc_interopMode_pnl);
        m_pnl_InteropMode.add(m_rb_OpenMode);

        m_gbc_interopMode_pnl.gridx = 0;
        m_gbc_interopMode_pnl.gridy = 4;
        m_gbc_interopMode_pnl.gridwidth = 1;
        m_gbc_interopMode_pnl.gridheight = 1;
        m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
        m_gbc_interopMode_pnl.weightx = 1.0;
        m_gbc_interopMode_pnl.weighty = 0.0;
        m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
        m_gbc_interopMode_pnl.insets = new Insets(0, 15, 0, 0);
        m_gb_InteropMode_pnl.setConstraints(m_rb_McData_Legacy, m_gbc_interopMode_pnl);
        m_pnl_InteropMode.add(m_rb_McData_Legacy);
        // Add a Button Group so that only one interop mode can be selected.
        grpRadInterOp = new ButtonGroup();
        grpRadInterOp.add(m_rb_ObrorenNative);
        grpRadInterOp.add(m_rb_McData);
        grpRadInterOp.add(m_rb_OpenMode);
        grpRadInterOp.add(m_rb_McData_Legacy);

        if (port.getSlot().getSwitch().isFCRFeatureSupported() && port.getExPortProperties(false) != null) {
            // Each stored code from 0 to 3 selects the matching button, with 1 for Open, 2 and 3
            // for the two fabric modes and 0 for native.
            int interopMode = port.getExPortProperties(false).getInteropMode();
            m_rb_ObrorenNative.setSelected(interopMode == OBROREN_NATIVE_MODE);
            m_rb_OpenMode.setSelected(interopMode == 1);
            m_rb_McData.setSelected(interopMode == 2);
            m_rb_McData_Legacy.setSelected(interopMode == 3);
        }
        // A port locked as EX opens with the interop buttons enabled and the check boxes disabled;
        // setPortType then ticks boxes from the port's stored allowed types.
        enableInterOpMode(port.isExPortLocked());
        enablePortTypeGrp(!port.isExPortLocked());
        setPortType(port);
        m_gbc_MainPanel.gridx = 2;
        m_gbc_MainPanel.gridy = 4;
        m_gbc_MainPanel.gridwidth = 1;
        m_gbc_MainPanel.gridheight = 1;
        m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
        m_gbc_MainPanel.weightx = 1.0;
        m_gbc_MainPanel.weighty = 0.0;
        m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
        m_gbc_MainPanel.insets = new Insets(0, 35, 0, 0);
        m_gb_MainPanel.setConstraints(m_pnl_InteropMode, m_gbc_MainPanel);
        m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_InteropMode);

        m_pnl_InteropMode.setVisible(true);

        // Offer enabling the port only when it is currently disabled.
        if (port.getStatus().equalsIgnoreCase("Disabled")) {

            m_gbc_MainPanel.gridx = 2;
            m_gbc_MainPanel.gridy = 6;
            m_gbc_MainPanel.gridwidth = 1;
            m_gbc_MainPanel.gridheight = 1;
            m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
            m_gbc_MainPanel.weightx = 1.0;
            m_gbc_MainPanel.weighty = 0.0;
            m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
            m_gbc_MainPanel.insets = new Insets(0, 0, 0, 0);
            m_gb_MainPanel.setConstraints(m_chkb_PortStatus, m_gbc_MainPanel);
            m_pnl_FCPort_Edit_Conf_Panel.add(m_chkb_PortStatus);
        }
        // Repeated after enablePortTypeGrp, which may have re-enabled the combo box while EX-Port
        // is unsupported.
        if (!isExPortSupported(switchObj, slot)) {
            cmbFabicList.setEnabled(false);
            enableInterOpMode(false);
        }
        return (m_pnl_FCPort_Edit_Conf_Panel);
    }

    /**
     * Supplies the model directly, as an alternative to setPreviousStepInfo; it must be called
     * before init.
     */
    public void setPortWizardModel(PortWizardModel postWizardModel) {
        myObject = postWizardModel;
    }

    public void actionPerformed(ActionEvent e) {
        // Normal disables the fabric and interop controls and enables the check boxes, and any
        // other command is handled as EX-Port.
        if (e.getActionCommand().equals("Normal")) {
            cmbFabicList.setEnabled(false);
            enableInterOpMode(false);
            enablePortTypeGrp(true);
        } else {
            // Warn when a conflicting EX-Port is already online on another FCR blade.
            if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
                // On a chassis, a conflicting online EX-Port only triggers a warning; the EX-Port
                // controls are still enabled afterwards.
                boolean isLock = checkMarathonCondor2ExportCoexistence();
                if (isLock) {
                    BCloseOptionPane.showCloseOptionDialog(parentDlg,
                            "You will not be able to configure EX-Port.\nConflicting EX-Port already online.",
                            "Warning", JOptionPane.WARNING_MESSAGE);
                }
            }
            cmbFabicList.setEnabled(true);
            enableInterOpMode(true);
            enablePortTypeGrp(false);
        }
    }

    /**
     * Applies the same enabled state to all four interop buttons in the group.
     */
    private void enableInterOpMode(boolean enable) {
        Enumeration enume = grpRadInterOp.getElements();
        while (enume.hasMoreElements()) {
            JRadioButton b = (JRadioButton) enume.nextElement();
            b.setEnabled(enable);
        }
    }

    private void enablePortTypeGrp(boolean enable) {
        // Without the FCR feature, Normal is forced and all boxes are enabled whatever the
        // argument, and the fabric combo box stays disabled; otherwise the boxes follow the
        // argument and the combo box takes its opposite.
        if (!(switchObj.isFCRFeatureSupported())) {
            cmbFabicList.setEnabled(false);
            m_rb_Normal.setSelected(true);
            if (!isEmbedIntnlPort) {
                m_chkb_EPort.setEnabled(true);
            }
            m_chkb_FPort.setEnabled(true);
            enableCheckBoxLPort(true);
        } else {
            if (!isEmbedIntnlPort) {
                m_chkb_EPort.setEnabled(enable);
            }
            m_chkb_FPort.setEnabled(enable);
            enableCheckBoxLPort(enable);
            cmbFabicList.setEnabled(!enable);
        }
        // Refreshed last because the EX-Port selection may just have changed.
        handlePortEnableCheckBox();

    }

    private void enableCheckBoxLPort(boolean enable) {
        // Has no effect once positron is set, so the L box keeps its disabled state.
        if (!positron) {
            m_chkb_LPort.setEnabled(enable);
        }
    }

    private void selectCheckBoxLPort(boolean enable) {
        // Has no effect once positron is set, so the L box stays cleared.
        if (!positron) {
            m_chkb_LPort.setSelected(enable);
        }
    }

    public void setPortType(final Port port) {
        // Reads the hyphenated forms ("E-Port", "U-Port") from the port, not the underscore forms
        // that getStrAllowedPortType produces.
        String allowedPortType = port.getAllowPortType();
        StringTokenizer strToken = new StringTokenizer(allowedPortType, ",");
        // Tokens are matched ignoring case, "U-Port" ticks all three boxes and unknown tokens are
        // ignored; boxes are only ticked here, never cleared.
        while (strToken.hasMoreTokens()) {
            String tok = strToken.nextToken();
            if ("U-Port".equalsIgnoreCase(tok)) {
                m_chkb_EPort.setSelected(true);
                m_chkb_FPort.setSelected(true);
                selectCheckBoxLPort(true);
            } else if ("F-Port".equalsIgnoreCase(tok)) {
                m_chkb_FPort.setSelected(true);
            } else if ("E-Port".equalsIgnoreCase(tok)) {
                m_chkb_EPort.setSelected(true);
            } else if ("L-Port".equalsIgnoreCase(tok)) {
                selectCheckBoxLPort(true);
            }
        }
    }
}
