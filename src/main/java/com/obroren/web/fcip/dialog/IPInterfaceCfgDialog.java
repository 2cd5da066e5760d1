/*
 * Provides the modal dialog for adding or editing an IP interface on a GigE port, plus a panel for
 * verifying connectivity from it. The config panel reads an address, a subnet mask (IPv4) or
 * prefix (IPv6), and an MTU, and turns them into an IPInterface through the controller. Add and
 * update actions first run inputValidation, then hand the result either to the switch or to the
 * wizard step, depending on whether a wizard is active. The verify panel's three buttons each send
 * an action command to a VerificationHandler. While verification runs, the output area's progress
 * callback locks both panels and unlocks them when it ends.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPInterfaceActionHandler;
import com.obroren.web.fcip.controller.VerificationHandler;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.RangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Add/edit IP Interface popup
 */
public class IPInterfaceCfgDialog extends BaseFCIPDialog {

    public static final String IPInterface_Title_Name = "IP Interface";

    /**
     * Action commands let the three separate VerificationHandler instances tell the Verify, Sink
     * and Clear buttons apart.
     */
    public final static String VerifyIPCmd = "VerifyIP";

    public final static String ClearIPPerfCmd = "ClearIPPerf";

    public final static String SinkIPPerfCmd = "SinkIPPerf";

    private int prefWidth = 600;

    /**
     * Holds the interface being edited. It stays null when the dialog is built for adding, and
     * hasChange then reports a change.
     */
    private IPInterface selectedInterface;

    private BPanel cfgPanel;

    private JTextField ipAddrField;

    private JTextField submaskField;

    private RangeField mtuField;

    private BPanel verifyPanel;

    private IPTextField destIPField;

    private JButton verifyIPBtn;

    private JButton sinkIPPerfBtn;

    private JButton clearIPPerfBtn;

    private OutputArea outArea;

    private IPInterfaceActionHandler actionListener;

    private boolean extendVerify = false;

    public final String IPText_Help_Msg = "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";

    /**
     * Add-mode constructor: no interface is selected, so the fields keep whatever values they were
     * created with.
     */
    public IPInterfaceCfgDialog(Frame frame, String title,
            FCIPController controller) {
        super(frame, true, title, BaseFCIPDialog.Option.Add, controller);
    }

    public IPInterfaceCfgDialog(Frame frame, String title,
            BaseFCIPDialog.Option option, FCIPController controller,
            IPInterface ipinterf) {
        super(frame, true, title, option, controller);
        // setSelectedIPInterface writes into ipAddrField, submaskField and mtuField, so these must
        // already exist when the superclass constructor returns.
        setSelectedIPInterface(ipinterf);
    }

    public IPInterfaceCfgDialog(JFrame frame, boolean isModel, String title,
            BaseFCIPDialog.Option option, FCIPController controller,
            IPInterface ipinterf) {
        super(frame, isModel, title, option, controller);
        setSelectedIPInterface(ipinterf);
    }

    public OutputArea getOutputArea() {
        return outArea;
    }

    /**
     * Attaches the listener to the output area's stop button. If the output area or its stop
     * button does not exist yet, it silently does nothing.
     */
    @Override
    public void addVerifyActionListener(ActionListener l) {
        if (outArea != null) {
            BButton stopBtn = outArea.getStopButton();
            if (stopBtn != null)
                stopBtn.addActionListener(l);
        }
    }

    @Override
    public void removeVerifyActionListener(ActionListener l) {
        if (outArea != null) {
            BButton stopBtn = outArea.getStopButton();
            if (stopBtn != null)
                stopBtn.removeActionListener(l);
        }
    }

    @Override
    public void cleanConfigPanel() {
        ipAddrField.setText("");
        submaskField.setText("");
        // 1500 is the same default that the RangeField gets in createConfigPanel.
        mtuField.setValue(1500);
        cleanTags();
    }

    @Override
    public void cleanVerifyPanel() {
        destIPField.setText("0.0.0.0");
        outArea.setResultMessage("");
        outArea.setOutput("");
    }

    @Override
    public void setConfigPanelEditable(boolean bEditable) {
        ipAddrField.setEditable(bEditable);
        submaskField.setEditable(bEditable);
        mtuField.setEditable(bEditable);
    }

    @Override
    public void setVerfiyPanelVisibled(boolean v) {
        verifyPanel.setVisible(v);
    }

    @Override
    public void setVerifyPanelEditable(boolean bEdit) {
        verifyIPBtn.setEnabled(bEdit);
        destIPField.setEditable(bEdit);
        sinkIPPerfBtn.setEnabled(bEdit);
        clearIPPerfBtn.setEnabled(bEdit);
    }

    /**
     * When the output is shown but laid out smaller than 400x300, the dialog is repacked so the
     * output area gets its preferred size.
     */
    @Override
    public void setVerifyOutputVisibled(boolean v) {
        outArea.setVisible(v);
        if (v) {
            Dimension d = outArea.getSize();
            if (d.width < 400 || d.height < 300) {
                pack();
                repaint();
            }
        }
    }

    @Override
    public void setVerifyMessage(boolean isSuccess, String msg) {
        OutputArea out = getOutputArea();
        if (!isSuccess)
            out.setResultErrorMessage(msg);
        else
            out.setResultSuccessMessage(msg);
    }

    /**
     * Both getters throw FCIPException for text that will not parse, so this can fail before the
     * comparison. Parsed addresses that are equal are rejected, because the destination cannot be
     * the interface itself.
     */
    @Override
    public void preCheckVerification() throws FCIPException {
        IpAddress destIP = this.getDestinationIP();
        IpAddress srcIP = this.getIPAddress();
        if (destIP.equals(srcIP)) // src ip can not same as dest ip
            throw new FCIPException("Destination IP is not reachable");
    }

    /**
     * Rejects null. An IPv6 address is expected as "address/prefix" text and is split at "/", so
     * "fe80::1/64" fills the fields with "fe80::1" and "64". Otherwise the IPv4 address and
     * netmask are shown through String.valueOf.
     */
    public void setSelectedIPInterface(IPInterface ipinterf) {
        if (ipinterf == null)
            throw new IllegalArgumentException("IP interface is null");
        selectedInterface = ipinterf;
        String[] values = new String[2];
        if (ipinterf.getIPv6Address() != null) {
            String[] s = ipinterf.getIPv6Address().split("/");
            values[0] = s[0];
            values[1] = s[1];
        } else {
            values[0] = String.valueOf(ipinterf.getIpAddress());
            values[1] = String.valueOf(ipinterf.getNetmask());
        }
        ipAddrField.setText(values[0]);
        submaskField.setText(values[1]);
        mtuField.setValue(ipinterf.getMtuSize());
    }

    public IPInterface getSelectedIPInterface() {
        return selectedInterface;
    }

    /**
     * A ":" in the address field selects the IPv6 path, which passes the combined "address/prefix"
     * text to the controller. Otherwise both fields are parsed as IpAddress objects. An
     * FCIPException from parsing or from the controller is rethrown unchanged. Any other exception
     * is reported as an invalid MTU and is tied to mtuField.
     */
    public IPInterface getIPInterface() throws FCIPException {
        try {
            IPInterface interf = null;
            int mtu = mtuField.getValue();
            if (ipAddrField.getText().contains(":")) {
                interf = controller.createIPInterface(ipAddrField.getText()
                        + "/" + submaskField.getText(), "0.0.0.0", mtu);
            } else {
                IpAddress ip = getIPAddress();
                IpAddress subnet = getNetmask();
                interf = controller.createIPInterface(ip, subnet, mtu);
            }

            return interf;
        } catch (FCIPException e) {
            throw e;
        } catch (Exception e) {
            FCIPController.debug("Invalid MTU", e);
            throw new FCIPException(mtuField, "Invalid MTU value entered.",
                    e.getMessage(), mtuField.getHelpText(), null);
        }
    }

    /**
     * Wraps any parse failure in an FCIPException that names destIPField, so the caller can point
     * the user at that field with its help text.
     */
    public IpAddress getDestinationIP() throws FCIPException {
        try {
            return destIPField.getIPAddress();
        } catch (Exception e) {
            FCIPController.debug("Invalid destination IP:", e);
            throw new FCIPException(destIPField,
                    "Invalid destination IP entered.", e.getMessage(),
                    destIPField.getHelpText(), null);
        }
    }

    public IpAddress getIPAddress() throws FCIPException {
        try {
            return IpAddress.fromString(ipAddrField.getText());
        } catch (Exception e) {
            FCIPController.debug("Invalid IP address:", e);
            throw new FCIPException(ipAddrField, "Invalid IP address entered.",
                    e.getMessage(),
                    "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].",
                    null);
        }
    }

    public IpAddress getNetmask() throws FCIPException {
        try {
            return IpAddress.fromString(submaskField.getText());
        } catch (Exception e) {
            FCIPController.debug("Invalid subnet mask:", e);
            throw new FCIPException(submaskField,
                    "Invalid Subnet Mask(IPv4) or Prefix(IPv6) entered.", e.getMessage(),
                    "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].",
                    null);
        }
    }

    public int getMTU() throws FCIPException {
        try {
            return mtuField.getValue();
        } catch (Exception e) {
            FCIPController.debug("Invalid mtu value:", e);
            throw new FCIPException(mtuField, "Invalid MTU value entered.",
                    e.getMessage(), mtuField.getHelpText(), null);
        }
    }

    /**
     * Looks up the tag that createConfigPanel registered for ipAddrField through createTag. It
     * throws if that panel has not been built yet. isError chooses between the error style and the
     * warning style.
     */
    public void tagIPInterface(boolean isError, String name, String msg) {

        MessageLinkButton b = getTag(ipAddrField);
        if (b == null)
            throw new IllegalArgumentException("IP Interface Tag is null");

        if (isError)
            b.setErrorMessage(name, msg);
        else
            b.setWarnMessage(name, msg);
    }

    /**
     * Same as tagIPInterface, but for the tag registered for mtuField.
     */
    public void tagMTU(boolean isError, String name, String msg) {
        MessageLinkButton b = getTag(mtuField);
        if (b == null)
            throw new IllegalArgumentException("IP Interface Tag is null");
        if (isError)
            b.setErrorMessage(name, msg);
        else
            b.setWarnMessage(name, msg);
    }

    /**
     * Sets the inherited verifying flag. Showing or hiding the progress indicator also triggers
     * afterShowProgressVisible, which locks or unlocks the panels.
     */
    @Override
    public void runVerification(boolean isRunning) {
        verifying = isRunning;
        outArea.showProgressVisible(isRunning);
    }

    /**
     * In Add mode the Apply button is hidden once seven or more interfaces exist. With no wizard
     * the count comes from the selected GigE port; with a wizard it comes from the rows of the
     * wizard's IP interface step. For example, 7 rows already in the step hide Apply.
     */
    @Override
    public void updateButtonsFromOption() {
        super.updateButtonsFromOption();
        if (option == BaseFCIPDialog.Option.Add) {
            // hide Apply once the IP interface limit is reached
            int cnt = 0;
            if (controller.getWizard() == null) {
                cnt = controller.getSelectedGigEPort().getIPInterfaces(true)
                        .size();
            } else {
                cnt = controller.getWizard().getIPInterfaceStep().getRowCount();
            }
            if (cnt >= 7) {
                setApplyButtonVisible(false);
            }
        }
    }

    @Override
    public BPanel createConfigPanel() {
        // Each row ends with a REMAINDER glue cell whose weightx is 1.0 and takes the spare width.
        // The label, field and tag cells use weightx 0.1, so they stay compact and aligned on the
        // left.
        BPanel p = new BPanel(new GridBagLayout());

        // IP Interface
        p.setBorder(new TitledBorder(new EtchedBorder(),
                " IP Interface (All Fields Required)"));
        JLabel ipAddrLabel = new JLabel("IP Address", SwingConstants.LEFT);
        ipAddrField = new JTextField(15);
        JLabel submaskLabel = new JLabel(
                "Subnet Mask(IPv4) or Prefix(IPv6)", SwingConstants.LEFT);
        submaskField = new JTextField();
        JLabel mtuLabel = new JLabel("MTU");

        String mutInfo = "MTU is the maximum transfer unit. Mostly the value is 1500 bytes, which is the maximum TCP datagram size. Users can set the value greater than 1500 "
                + "to support FC frame (Jumbo frame) without fragment. The range of MTU is 1260 to 2348.\n\n"
                + "Setting MTU larger than 1500 requires all devices in the IP network can support Max Ethernet Size frames. So MTU must be supported along with the path (PMTU). "
                + "Users could set MTU with high value.";
        MessageLinkButton mtuInfo = new MessageLinkButton("Info", mutInfo);
        // Default 1500, range 1260 to 2348. The field width is the digit count of the maximum,
        // "2348", which gives 4 columns.
        mtuField = new RangeField(1500, 1260, 2348, String.valueOf(2348)
                .length(), "MTU", true);

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = 1;
        gc.weightx = 0.1;
        gc.weighty = 0.0;
        gc.gridx = GridBagConstraints.RELATIVE;
        gc.gridy = GridBagConstraints.RELATIVE;
        gc.insets = new Insets(5, 5, 5, 5);

        // The address and mask rows use gridwidth 2 per cell, while the MTU row uses 1 per cell
        // because it has more cells (label, info, field, glue, tag).
        gc.gridwidth = 2;
        p.add(ipAddrLabel, gc);
        p.add(ipAddrField, gc);
        // createTag registers a tag for the field; getTag and tagIPInterface later find it again
        // through the same field.
        p.add(createTag(this.ipAddrField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);

        // weightx must be set back to 0.1 after the previous row's glue, otherwise the mask cells
        // would grow with the glue.
        gc.gridwidth = 2;
        gc.weightx = 0.1;
        p.add(submaskLabel, gc);
        p.add(submaskField, gc);
        p.add(createTag(this.submaskField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);

        gc.gridwidth = 1;
        gc.weightx = 0.1;
        p.add(mtuLabel, gc);
        p.add(new MessageLinkButton("Info", mutInfo), gc);
        gc.gridwidth = 1;
        p.add(mtuField, gc);
        p.add(Box.createHorizontalGlue(), gc);
        p.add(this.createTag(this.mtuField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);

        this.cfgPanel = p;
        return p;
    }

    @Override
    public BPanel createVerifyPanel() {
        // Uses destIPField, the three buttons and outArea, which initComponents creates, so
        // initComponents must run before this method.
        BPanel p = new BPanel(new BorderLayout());

        // Top panel -- input and verify fields/buttons
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 0.2;
        gc.weighty = 0.0;
        gc.insets = new Insets(5, 5, 5, 5);

        JLabel verifyInfo = new JLabel(
                "Verify connectivity to the destination IP address", JLabel.LEFT);
        Font lfont = verifyInfo.getFont();
        // The heading is bold and one point larger than the label's default font.
        Font sfont = new Font(lfont.getFamily(), Font.BOLD, lfont.getSize() + 1);
        verifyInfo.setFont(sfont);
        BPanel infoPanel = new BPanel(new GridBagLayout());
        // Glue on both sides of the label centers the heading within its row.
        infoPanel.add(Box.createHorizontalGlue(), gc);
        infoPanel.add(verifyInfo, gc);
        infoPanel.add(Box.createHorizontalGlue(), gc);

        BPanel inputPanel = new BPanel(new GridBagLayout());
        gc.gridwidth = 2;
        inputPanel.add(new JLabel("Destination IP Address", JLabel.LEFT), gc);
        gc.gridwidth = 2;
        inputPanel.add(destIPField, gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(Box.createHorizontalGlue(), gc);

        // The buttons and their Info links share one row at gridwidth 1, and a final REMAINDER
        // glue closes the row.
        gc.gridwidth = 1;
        inputPanel.add(verifyIPBtn, gc);

        String msg = "Before running verification, set the remote IP address / IP Interface to sink IP Perf.\n\n"
                + "Verifying the new IP Interface has following steps:\n"
                + "1.\tCheck duplication of new/changed IP Interface across all GigE ports on the switch.\n"
                + "2.\tTemporarily set changed IP Interface to GigE port for continuous verification.\n\n"
                + "   Verifying IP connectivity from the IP Interface to the destination IP has following steps:\n"
                + "3.\tPing destination IP address from the current Interface through selected GigE port.\n"
                + "4.\tVerify MTU size through discovering the path MTU\n"
                + "5. Reverse the temporary setting if there is any.";
        MessageLinkButton verifyInfoBtn = new MessageLinkButton("Info", msg);
        inputPanel.add(verifyInfoBtn, gc);

        inputPanel.add(sinkIPPerfBtn, gc);
        msg = "IP Perf runs between two IP Interfaces. Running IP Perf needs to set one end as Receiver (Sink) and the other end as Sender (Source).\n"
                + "To set Sink, users need to login to the switch, navigate to the IP Interface, launch the verification dialog and set sink IP Perf by clicking button of Sink IP Perf.\n"
                + "Then run the other end to verify/execute IP Perf.\n"
                + "After done IP Perf, users need to clear IP Perf if the program cannot automatically clear it.";
        verifyInfoBtn = new MessageLinkButton("Info", msg);
        inputPanel.add(verifyInfoBtn, gc);
        inputPanel.add(clearIPPerfBtn, gc);
        msg = "If there is IP Perf running on the GigE Port or sink IP Perf is set, user needs to manually clear it by clicking Clear IP Perf button before executing next verification/IP Perf.";
        verifyInfoBtn = new MessageLinkButton("Info", msg);
        inputPanel.add(verifyInfoBtn, gc);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(Box.createHorizontalGlue(), gc);

        // The two-row grid gives the heading and the input row equal heights at the top of the
        // BorderLayout. The output area fills the CENTER region.
        BPanel vp = new BPanel(new GridLayout(2, 1));
        vp.add(infoPanel);
        vp.add(inputPanel);
        p.add(vp, BorderLayout.NORTH);

        // bottom panel -- output buffer
        p.add(outArea, BorderLayout.CENTER);
        this.verifyPanel = p;
        return p;
    }

    /**
     * Builds the verify widgets before the panels that lay them out. Each button gets its own
     * VerificationHandler, and the handler learns which action was requested from the action
     * command.
     */
    @Override
    protected void initComponents() {
        // ping
        destIPField = new IPTextField("0.0.0.0", "Destination IP Address", true);
        verifyIPBtn = new JButton("Verify IP");
        Font lfont = verifyIPBtn.getFont();
        Font sfont = new Font(lfont.getFamily(), Font.PLAIN, lfont.getSize() - 1);
        verifyIPBtn.setMnemonic('v');
        verifyIPBtn.setActionCommand(VerifyIPCmd);
        verifyIPBtn.addActionListener(new VerificationHandler(controller, this));

        sinkIPPerfBtn = new JButton("Sink IP Perf");
        sinkIPPerfBtn.setMnemonic('k');
        sinkIPPerfBtn.setActionCommand(SinkIPPerfCmd);
        sinkIPPerfBtn.addActionListener(new VerificationHandler(controller,
                this));

        clearIPPerfBtn = new JButton("Clear IP Perf");
        clearIPPerfBtn.setMnemonic('f');
        clearIPPerfBtn.setActionCommand(ClearIPPerfCmd);
        clearIPPerfBtn.addActionListener(new VerificationHandler(controller,
                this));
        // bottom panel -- output buffer
        outArea = new OutputArea() {
            @Override
            public void afterShowProgressVisible(boolean isVisible) {
                IPInterfaceCfgDialog.this.setConfigPanelEditable(!isVisible && IPInterfaceCfgDialog.this.isEditable());
                IPInterfaceCfgDialog.this.setVerifyPanelEditable(!isVisible);
                IPInterfaceCfgDialog.this.pack();
            }
        };
        outArea.setOutputLabel("Output of Verification Tests");
        outArea.setTextSize(10, 60);
        outArea.setOutput("");
    }

    /**
     * Any IPv6 side, whether in the stored interface or in the typed text, compares the typed
     * "address/prefix" string with the stored text and then the MTU. For example, typing "fe80::1"
     * with prefix "64" matches a stored "fe80::1/64". The getters can throw FCIPException when a
     * field does not parse.
     */
    public boolean hasChange() throws FCIPException {
        if (selectedInterface == null) {
            return true;
        } else {
            // IPv6 is compared as its "address/prefix" text. IPv4 comparison is on parsed address
            // objects, so differently written text for the same address does not count as a change.
            if (selectedInterface.getIPv6Address() != null
                    || ipAddrField.getText().contains(":")) {
                if (!(ipAddrField.getText() + "/" + submaskField.getText())
                        .equals(selectedInterface.getIPv6Address()))
                    return true;
                return selectedInterface.getMtuSize() != getMTU();
            }
            // Checks run in the order address, netmask, MTU, so a bad address throws before the
            // mask or MTU is read.
            if (!selectedInterface.getIpAddress().equals(getIPAddress()))
                return true;
            if (!selectedInterface.getNetmask().equals(getNetmask()))
                return true;
            if (selectedInterface.getMtuSize() != getMTU())
                return true;
            return false;
        }
    }

    /**
     * Validation failures surface as an exception carrying HTML text rather than as a false
     * result. The interface goes to the switch directly when no wizard is active, and otherwise to
     * the wizard's step.
     */
    @Override
    protected void addActionHandler() throws Exception {
        try {
            if (inputValidation()) {
                IPInterface newInterf = getIPInterface();
                if (controller.getWizard() == null) {
                    controller.addIPInterfaceToSwitch(this, newInterf);
                } else {
                    this.controller.addIPInterfaceToStep(newInterf);
                }
                // The count is taken after the add, so the interface just added counts toward the
                // limit of seven. Adding the seventh interface hides Apply at once.
                cleanup();
                // hide Apply once the IP interface limit is reached
                int cnt = 0;
                if (controller.getWizard() == null) {
                    cnt = controller.getSelectedGigEPort().getIPInterfaces(true)
                            .size();
                } else {
                    cnt = controller.getWizard().getIPInterfaceStep()
                            .getRowCount();
                }
                if (cnt >= 7) {
                    setApplyButtonVisible(false);
                }
            }
        } catch (Exception e) {
            FCIPController.debug("Add IP Interface Action", e);
            throw e;
        }
    }

    @Override
    protected void updateActionHandler() throws Exception {
        try {
            if (inputValidation()) {
                // Always updates the wizard step, whether or not a wizard is active, unlike
                // addActionHandler.
                controller.updateIPInterfaceToStep(getIPInterface());
                cleanup();
            }
        } catch (Exception e) {
            FCIPController.debug("Update IP Interface Action", e);
            throw e;
        }
    }

    @Override
    public void initialize() throws Exception {
        super.initialize();
        // Focus starts on the address field when the config panel is editable, and on the
        // destination field when only verification is possible.
        if (this.isEditable())
            this.setFocusTraversalPolicy(new TraversalPolicy(ipAddrField));
        else
            this.setFocusTraversalPolicy(new TraversalPolicy(destIPField));
    }

    /**
     * Gathers every problem into one HTML table and throws an Exception with that text, so it
     * either returns true or throws. It never returns false.
     */
    private boolean inputValidation() throws Exception {
        String ipInterface = ipAddrField.getText().trim();
        String subnetMask = this.submaskField.getText().trim();
        int mutSize = 0;
        StringBuffer errors = new StringBuffer();
        errors.append("<html><font color=blue><TABLE>");
        boolean valid = true;

        try {
            int mtu = mtuField.getValue();
            // An MTU above 1500, for example 2000, only shows a warning; the input stays valid. A
            // value the field rejects adds an error row and moves focus to mtuField.
            if (mtu > 1500) {
                Message.show(this, FCIPStringConstants.mtuWarningMsg, "Warning");
            }
        } catch (Exception e) {
            errors.append("<tr><td><b>" + mtuField.getHelpText() + ". "
                    + e.getMessage() + ".</b></td></tr>");
            valid = false;
            mtuField.grabFocus();
        }

        if (ipInterface.contains(":")) {
            if (subnetMask.length() < 1) {
                errors.append("<tr><td><b> Enter Prefix(IPv6)</b></td></tr>");
                valid = false;
            } else if (subnetMask.length() > 3 || Integer.parseInt(subnetMask) > 128
                    || Integer.parseInt(subnetMask) < 0) {
                errors.append("<tr><td><b> Invalid Prefix(IPv6): </b>"
                        + subnetMask + "</td></tr>");
                valid = false;
            }
        } else {
            // The else-if means the mask is only checked in dotted form when the address is valid,
            // so an invalid address reports one row here.
            if (!InetAddressConverter.isValidIpString(ipInterface)) {
                errors.append("<tr><td><b> Invalid IP Address: </b>"
                        + ipInterface + "</td></tr>");
                valid = false;
            } else if (!InetAddressConverter.isValidIpString(subnetMask)) {
                errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
                        + subnetMask + "</td></tr>");
                valid = false;
            }

            // This contiguity check runs even when an earlier check has already failed, so one bad
            // mask can add two error rows.
            if (!InetAddressConverter.isValidSubnetString(subnetMask)) {
                errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
                        + subnetMask + ", Subnet has to be contiguous</td></tr>");
                valid = false;
            }
        }
        errors.append("</TABLE></font></html>");
        // The collected HTML becomes the exception message, which callers display to the user.
        if (!valid) {
            throw new Exception(errors.toString());
        }

        return valid;
    }
}
