/*
 * A modal Swing dialog for changing one switch port's N-Port lock, its failover and failback
 * policy, and its speed on an access-gateway-enabled switch. The constructor clones the port,
 * loads the port group policy, builds the controls, hands them to the role-based access renderer,
 * and shows the dialog. On Save, saveRequest compares each control with the cloned port and builds
 * two things: a key=value request body and a readable summary of changes. If the change affects
 * existing mappings, a confirmation InfoDialog appears first and mappings may be cleared. The body
 * is then posted, then any speed change, then port details are reloaded. Ports whose GBIC type is
 * "cu" are treated as internal and get only a speed selector.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class NportConfigurationDlg extends BOkCancelDialog implements PortConstants {

    private BPanel jContentPane = null;

    private ButtonGroup lockNportGrp = null;
    private JRadioButton lockNportRadioBtn = null;
    private JRadioButton unlockNportRadioBtn = null;
    private JCheckBox nPortFailOverCheckBox = null;
    private JCheckBox nPortFailBackCheckBox = null;
    private JComboBox speedCombo = null;

    /**
     * Clone of the port passed in; every change check compares a control's state against these
     * values.
     */
    Port portObj = null;

    /**
     * Readable list of pending changes, rebuilt on each save; an empty buffer means nothing was
     * changed.
     */
    StringBuffer confirmationString = null;

    /**
     * Request body for agportcfg.html, filled by checkGeneratePostingString and read by
     * saveRequest.
     */
    StringBuffer postingString = null;

    BProgressWindow progressWindow = null;

    Component parentComponent;

    /**
     * Set true by saveRequest just before the confirmation dialog; InfoDialog's cancel handler
     * sets it false to stop the save.
     */
    boolean isPostingConfirmed = false;
    /**
     * Set only in createMainPanel, when the port's GBIC type is "cu"; it switches both the layout
     * and the fields that get posted.
     */
    private boolean isInternalPort = false;

    /**
     * When isAutoEnabled() is true, the lock and failover controls are built but not shown, and
     * failback stays disabled.
     */
    PortGroupPolicy pgp = null;

    public NportConfigurationDlg(Component parent, Port port) {
        // The parent is cast to Frame in the super call, outside the try, so a non-Frame parent
        // throws ClassCastException from the constructor itself.
        super((Frame) parent, true, "N Port Configuration", false);
        try {
            parentComponent = parent;
            // Later edits compare against this copy rather than the caller's object.
            portObj = (Port) port.clone();
            pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
            initialize();
            // isInternalPort is read only after initialize() returns, because createMainPanel is
            // the only place that sets it.
            if (isInternalPort)
                setTitle("Port Configuration");
            setOkButtonText("Save");
            this.okButton.setMnemonic('S');
            // This must follow initialize(), since the controls it wraps are created while the
            // panel is built.
            applyRBAC();
            this.setLocationRelativeTo(parent);
            pack();
            this.setResizable(false);
            // Because the dialog is modal, this call blocks until the dialog is disposed; any
            // exception in the steps above is printed, and the dialog may never be shown.
            this.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout for internal ports: an explanation line and a speed selector, with no lock or
     * failover controls. The radio buttons and check boxes therefore stay null.
     */
    private void createInternalPortMainPanel() throws Exception {
        jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        JLabel infoLabel = new JLabel("<html>Port " + portObj.getPortNumber() + " is an Internal port.<br>"
                + " Internal ports cannot be configured as N-Ports.</html>");
        jContentPane.add(infoLabel, BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        jContentPane.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);
        speedCombo = new JComboBox();
        addSpeedSupportedToCombo();
        jContentPane.add(speedCombo, BPanel.LABEL_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }

    /*
     * (non-Javadoc)
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
     */
    @Override
    protected BPanel createMainPanel() throws Exception {
        // The progress window is owned by this dialog and shown or hidden only through setBusy.
        this.progressWindow = new BProgressWindow("Posting Request, Please wait...", "Port Admin", this);
        jContentPane = new BPanel();

        // On a switch without AG enabled, an empty panel is returned and every control field stays
        // null.
        if (portObj.getSlot().getSwitch().isAGEnabled()) {
            String gbicType = portObj.getPortStatusModel().getGbicType();
            if ("cu".equalsIgnoreCase(gbicType)) {
                isInternalPort = true;
                createInternalPortMainPanel();
            } else {
                jContentPane.setLayout(new BoxLayout(jContentPane, BoxLayout.PAGE_AXIS));
                jContentPane.add(this.getTopPanel());
            }
        }
        return jContentPane;
    }

    /**
     * Builds the panel holding the N Port lock, failover/failback and speed controls.
     *
     * @return the top panel
     */
    private BPanel getTopPanel() {
        BPanel topPanel = new BPanel();

        String selectedPort = "Selected Port :" + portObj.getPortNumber();
        JLabel selectedPortLabel = new JLabel(selectedPort);
        topPanel.add(selectedPortLabel, BPanel.H_FILLER_CONSTRAINTS);
        topPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);

        lockNportRadioBtn = new JRadioButton("Lock as N Port");
        unlockNportRadioBtn = new JRadioButton("Allow as F,U Port");

        // The dialog's own actionPerformed also receives lock-button events, on top of the
        // anonymous listener added below.
        lockNportRadioBtn.addActionListener(this);

        lockNportGrp = new ButtonGroup();
        lockNportGrp.add(lockNportRadioBtn);
        lockNportGrp.add(unlockNportRadioBtn);

        lockNportRadioBtn.setActionCommand("Lock as N Port");
        unlockNportRadioBtn.setActionCommand("Allow as F,U Port");

        // Choosing Lock turns failover on by default, then reapplies the failback rules. The check
        // boxes are created further down, but this listener runs only on a click, after they
        // exist.
        lockNportRadioBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (lockNportRadioBtn.isSelected()) {
                    nPortFailOverCheckBox.setSelected(true);
                    nPortFailOverCheckBox.setEnabled(true);
                    setCheckBoxFailOverFailBack();
                }
            }
        });
        // Choosing Allow as F,U clears both policies and disables them, because they only apply to
        // a locked N Port.
        unlockNportRadioBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (unlockNportRadioBtn.isSelected()) {
                    nPortFailOverCheckBox.setSelected(false);
                    nPortFailBackCheckBox.setSelected(false);
                    nPortFailOverCheckBox.setEnabled(false);
                    nPortFailBackCheckBox.setEnabled(false);
                }
            }
        });

        this.nPortFailOverCheckBox = new JCheckBox("Enable N Port Failover Policy");
        this.nPortFailOverCheckBox.setSelected(this.portObj.isFailOver());
        this.nPortFailOverCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                setCheckBoxFailOverFailBack();
            }
        });

        this.nPortFailBackCheckBox = new JCheckBox("Enable N Port Failback Policy");
        this.nPortFailBackCheckBox.setSelected(this.portObj.isFailBack());
        // Failback starts enabled only if the port already has failover on.
        this.nPortFailBackCheckBox.setEnabled(this.portObj.isFailOver());

        if (portObj.isNportCfgEnabled()) {
            lockNportRadioBtn.setSelected(true);
        } else {
            unlockNportRadioBtn.setSelected(true);
            // An unlocked port starts with failover disabled, matching what the unlock listener
            // does on a click.
            nPortFailOverCheckBox.setEnabled(false);
        }

        if (pgp.isAutoEnabled()) {
            nPortFailBackCheckBox.setEnabled(false);
            nPortFailBackCheckBox.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
        }

        // With auto policy on, the lock and failover controls are left off the panel but keep the
        // port's values. Since their state still matches the port, checkGeneratePostingString adds
        // no lock or policy keys, and only a speed change can be saved.
        if (!pgp.isAutoEnabled()) {
            topPanel.add(lockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
            topPanel.add(unlockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
            topPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            topPanel.add(nPortFailOverCheckBox, BPanel.H_FILLER_CONSTRAINTS);
            topPanel.add(nPortFailBackCheckBox, BPanel.H_FILLER_CONSTRAINTS);
            topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            topPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
        } else {
            setTitle("");
        }
        // The speed selector is added in both branches, so speedCombo is non-null whenever this
        // panel is built.
        speedCombo = new JComboBox();
        addSpeedSupportedToCombo();
        topPanel.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);
        topPanel.add(speedCombo, BPanel.LABEL_CONSTRAINTS);
        topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        topPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
        topPanel.setBorder(BorderFactory.createEtchedBorder());
        return topPanel;
    }

    /**
     * Selects or disables the failover / failback check boxes to match the current selection
     */

    private void setCheckBoxFailOverFailBack() {
        // The order matters. Unlock clears everything first; then failback follows failover; then
        // auto policy disables failback last, overriding the enable above. Example: Lock selected,
        // failover checked, auto on: failback is enabled by the else branch, then disabled and
        // given the tooltip by the final block.
        if (unlockNportRadioBtn.isSelected()) {
            this.nPortFailOverCheckBox.setSelected(false);
            this.nPortFailBackCheckBox.setSelected(false);
            this.nPortFailOverCheckBox.setEnabled(false);
            this.nPortFailBackCheckBox.setEnabled(false);
        }
        if (!nPortFailOverCheckBox.isSelected()) {
            this.nPortFailBackCheckBox.setSelected(false);
            this.nPortFailBackCheckBox.setToolTipText("Failover policy is not enabled.");
            this.nPortFailBackCheckBox.setEnabled(false);
        } else {
            this.nPortFailBackCheckBox.setEnabled(true);
            this.nPortFailBackCheckBox.setToolTipText("");
        }
        if (pgp.isAutoEnabled()) {
            this.nPortFailBackCheckBox.setEnabled(false);
            this.nPortFailBackCheckBox
                    .setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
        }
    }

    private void disposeDialog() {
        this.dispose();
    }

    /**
     * The early return stops a second call from adding the speeds again. Example: supported
     * "4,8,16" gives Auto, 4G, 8G, 16G; a port speed of "8" becomes "8G" and is selected.
     */
    private void addSpeedSupportedToCombo() {
        if (speedCombo.getItemCount() != 0)
            return;
        if (portObj != null) {
            speedCombo.addItem("Auto");
            String supportedSpeed = portObj.getSpeedSupported();
            StringTokenizer speedTokens = new StringTokenizer(supportedSpeed, ",");
            while (speedTokens.hasMoreTokens()) {
                speedCombo.addItem(speedTokens.nextToken() + "G");
            }
        }
        // On an uneditable JComboBox, a speed missing from the list leaves the current selection
        // unchanged. That is "Auto", since the first item added becomes selected.
        String speed = portObj.getSpeed();
        if (!("Auto".equals(speed)))
            speed += "G";
        speedCombo.setSelectedItem(speed);
        // A negotiated speed always shows Auto selected, with the actual rate in the tooltip, e.g.
        // "Speed is 8G (Auto-Negotiate)".
        if (portObj.isSpeedNegotiated()) {
            speedCombo.setSelectedItem("Auto");
            speedCombo.setToolTipText("Speed is " + speed + " (Auto-Negotiate)");
        }
    }

    /**
     * do a post with the specified post data to the specified page
     *
     * @param data
     *            - data to post
     * @param dataPage
     *            - page to post to
     * @return true if post was successful else false
     */
    private boolean doPost(String data, String dataPage) {
        // setBusy only queues work on the event thread, so show and hide run later in call order.
        // Other exceptions from postData propagate, but the finally block still queues the hide.
        boolean postingSuccesful = false;
        try {
            setBusy(true);
            PostController.getInstance().postData(dataPage, data,
                    AdvSwitchFactory.getInstance().getContext());
            postingSuccesful = true;
        } catch (PortActionFailedException e) {
            postingSuccesful = false;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Port Action Failed", JOptionPane.ERROR_MESSAGE);
        } finally {
            setBusy(false);
        }
        return postingSuccesful;
    }

    /**
     * Both buffers are replaced on each call. Example: slot 1, port 5, switching from unlocked to
     * locked with failover newly on gives
     * "--BEGIN\nslot=1\nportNumber=5\nnPortCfgEnabled=1\nisFailOver=1\n--END\n" and the summary
     * "Lock N Port.\nEnable N Port Failover Policy.\n".
     */
    private void checkGeneratePostingString() {
        confirmationString = new StringBuffer();
        postingString = new StringBuffer();

        postingString.append("--BEGIN\nslot=");
        postingString.append(this.portObj.getSlotNumber());
        postingString.append('\n');

        postingString.append("portNumber=");
        postingString.append(this.portObj.getPortNumber());
        postingString.append('\n');


        if (this.isInternalPort) {
            // The returned block is discarded here. The call only adds the speed line to
            // confirmationString, so a speed-only edit still counts as a change.
            this.getSpeedPostingString();
        } else {
            if (this.lockNportRadioBtn.isSelected() != this.portObj.isNportCfgEnabled()) {
                String nPortCfgEnabled = "0";
                String status = "Unlock N Port";
                if (this.lockNportRadioBtn.isSelected()) {

                    nPortCfgEnabled = "1";
                    status = "Lock N Port";
                }
                confirmationString.append(status);
                confirmationString.append(".\n");

                postingString.append("nPortCfgEnabled=");
                postingString.append(nPortCfgEnabled);
                postingString.append('\n');
            }

            this.getSpeedPostingString();

            // Policy keys are compared only while Lock is selected. Unlocking sends just
            // nPortCfgEnabled=0, even though the boxes were cleared on screen.
            if (this.lockNportRadioBtn.isSelected()) {
                if (this.nPortFailOverCheckBox.isSelected() != this.portObj.isFailOver()) {
                    String nPortFailOver = "0";
                    String status = "Disable";
                    if (this.nPortFailOverCheckBox.isSelected()) {
                        nPortFailOver = "1";
                        status = "Enable";
                    }
                    confirmationString.append(status);
                    confirmationString.append(" N Port Failover Policy.\n");

                    postingString.append("isFailOver=");
                    postingString.append(nPortFailOver);
                    postingString.append('\n');
                }

                if (this.nPortFailBackCheckBox.isSelected() != this.portObj.isFailBack()) {
                    String status = "Disable";
                    String nPortFailBack = "0";
                    if (this.nPortFailBackCheckBox.isSelected()) {
                        nPortFailBack = "1";
                        status = "Enable";
                    }
                    confirmationString.append(status);
                    confirmationString.append(" N Port FailBack Policy.\n");

                    postingString.append("isFailBack=");
                    postingString.append(nPortFailBack);
                    postingString.append('\n');
                }
            }
        }
        postingString.append("--END\n");
    }

    /**
     * Returns the speed block for PortSetting.html, or null if the speed is unchanged, and appends
     * a summary line when it changes. "Auto" becomes "0"; "8G" loses its last character to become
     * "8". Example: port at "4", not negotiated, 8G chosen, slot 1 port 5: the summary gets "Speed
     * changed from 4 to 8 GB/sec. \n" and the return is "--BEGIN PORT 1 5\nspeed=8\n--END PORT 1
     * 5".
     */
    private String getSpeedPostingString() {
        StringBuffer speedPostingStringBuffer = new StringBuffer();
        String configuredSpeed = (String) this.speedCombo.getSelectedItem();
        boolean isAutoConfigured = false;
        if ("Auto".equalsIgnoreCase(configuredSpeed)) {
            configuredSpeed = "0";
            isAutoConfigured = true;
        } else {
            configuredSpeed = configuredSpeed.substring(0, configuredSpeed.length() - 1);
        }
        if (isAutoConfigured && portObj.isSpeedNegotiated())
            return null;
        String previousSpeed = portObj.getSpeed();
        // The XOR is false when the Auto choice matches the port's negotiated flag, so unchanged
        // means the same number and the same auto state.
        if (previousSpeed.equalsIgnoreCase(configuredSpeed) && !(isAutoConfigured ^ portObj.isSpeedNegotiated())) {
            return null;
        } else {
            confirmationString.append("Speed changed from ");
            confirmationString.append(previousSpeed);
            if (portObj.isSpeedNegotiated())
                confirmationString.append("N");
            confirmationString.append(" to ");
            if (isAutoConfigured) {
                confirmationString.append(" Auto Negotiate \n");
            } else {
                confirmationString.append(configuredSpeed);
                confirmationString.append(" GB/sec. \n");
            }
        }
        int slotNum = portObj.getSlotNumber();
        int portNum = portObj.getPortNumber();
        speedPostingStringBuffer.append("--BEGIN PORT " + slotNum + " " + portNum + "\n");
        speedPostingStringBuffer.append("speed=");
        speedPostingStringBuffer.append(configuredSpeed);
        speedPostingStringBuffer.append("\n--END PORT " + slotNum + " " + portNum);

        return speedPostingStringBuffer.toString();
    }

    private boolean saveRequest() {
        this.checkGeneratePostingString();
        this.isPostingConfirmed = true;
        // With no changes, the user is told and false is returned, so the dialog stays open.
        if (this.confirmationString.length() == 0) {
            JOptionPane.showMessageDialog(this, "No Changes made to save.", "Port configuration",
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        String gbicType = portObj.getPortStatusModel().getGbicType();
        // Mapping checks are skipped for internal ports. Unlocking an N-Port that has F-Port
        // members, or locking a port that belongs to a primary N-Port, triggers a warning first.
        if (!("cu".equalsIgnoreCase(gbicType))) {
            if ((this.unlockNportRadioBtn.isSelected() && hasFPortMembers())
                    || (this.lockNportRadioBtn.isSelected() && this.portObj.isMemberOfPrimaryNPort())) {
                String msg = "All F-Port mapping to this <br>N-Port will be removed";
                if (this.lockNportRadioBtn.isSelected()) {
                    msg = "The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port";
                }
                new InfoDialog(msg, this);
            }
            // Read right after the InfoDialog is built; only that dialog's cancel handler clears
            // the flag set above.
            if (!this.isPostingConfirmed) {
                return false;
            }

            // Existing mappings are cleared before the lock is posted; if clearing fails, nothing
            // else is sent.
            if (this.lockNportRadioBtn.isSelected() && this.portObj.isMemberOfPrimaryNPort()) {
                boolean postingStatus = this.postRequestToRemoveMembership();
                if (!postingStatus)
                    return postingStatus;
            }
        }

        // trim() removes the trailing newline after "--END".
        boolean postingStatus = this.doPost(postingString.toString().trim(), "agportcfg.html");

        if (postingStatus) {
            // Called again to get the block itself. This also appends the speed line to
            // confirmationString a second time, which is harmless because the summary is no longer
            // read.
            String speedPostingString = this.getSpeedPostingString();
            if (speedPostingString != null) {
                postingStatus = this.doPost(speedPostingString, "PortSetting.html");
            }

            // Port details are reloaded only if the main post succeeded. The value returned is
            // then the speed post's result, if one was sent.
            AdvSwitchFactory.getInstance().loadAGPortDetails(
                    AdvSwitchFactory.getInstance().getSwitch(false));
        }

        return postingStatus;
    }

    /**
     * @return true if this port is an N-Port with mapped F-Ports
     */
    private boolean hasFPortMembers() {
        // True only when the port is an N-Port by current or locked type and has a non-empty
        // primary port list; a null list counts as no members.
        boolean hasFPortMembers = false;
        if (("N-Port".equalsIgnoreCase(this.portObj.getPortType()) || "N-Port".equalsIgnoreCase(this.portObj.getLockedPortType()))
                && this.portObj.getPrimaryPortNums() != null && (this.portObj.getPrimaryPortNums().length() > 0)) {
            hasFPortMembers = true;
        }
        return hasFPortMembers;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
     */
    @Override
    protected void okButtonHandler() throws Exception {
        // The dialog closes only when saving succeeds. No changes, a cancelled confirmation or a
        // failed post all leave it open for further edits.
        if (this.saveRequest()) {
            this.disposeDialog();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
     */
    @Override
    protected void cancelButtonHandler() throws Exception {
        this.disposeDialog();
    }

    /**
     * All cursor and progress-window changes go through invokeLater so they run on the Swing event
     * thread; isBusy is final so the Runnable can capture it.
     */
    private void setBusy(final boolean isBusy) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (isBusy) {
                    NportConfigurationDlg.this.setBusyCursor();
                    NportConfigurationDlg.this.progressWindow.setVisible(true);
                    NportConfigurationDlg.this.progressWindow.startIndeterminate();
                } else {
                    NportConfigurationDlg.this.setNormalCursor();
                    NportConfigurationDlg.this.progressWindow.setVisible(false);
                }
            }
        });
    }

    /**
     * Sends two blocks for this F-Port in one request, one setting MapNPortList and one setting
     * PrefNPortList, both to 255. Example for port 5:
     * "--BEGIN\nFPortList=5\nMapNPortList=255\n--END\n--BEGIN\nFPortList=5\nPrefNPortList=255\n--END"
     * after trim. The local postingString hides the field of the same name, which stays untouched.
     */
    private boolean postRequestToRemoveMembership() {
        String fPortnumber = Integer.toString(this.portObj.getPortNumber());
        StringBuffer postingString = new StringBuffer();
        postingString.append("--BEGIN\n" + "FPortList=" + fPortnumber);
        postingString.append("\nMapNPortList=255");
        postingString.append("\n--END\n");

        postingString.append("--BEGIN\n" + "FPortList=" + fPortnumber);
        postingString.append("\nPrefNPortList=255");
        postingString.append("\n--END\n");

        return this.doPost(postingString.toString().trim(), "agfportcfg.html");
    }

    /**
     * An inner (non-static) class, so its cancel handler can reset the outer dialog's radio
     * buttons and confirmation flag.
     */
    private class InfoDialog extends BOkCancelDialog {

        String displayText = "";

        /**
         * @param text
         * @param parent
         */
        public InfoDialog(String text, javax.swing.JDialog parent) {
            // The constructor builds, sizes, centres and shows itself, so creating one is enough
            // to display it.
            super(parent, true);
            this.displayText = text;
            try {
                initialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.buttonPanel.setBorder(new LineBorder(Color.blue));
            this.setUndecorated(true);
            this.pack();
            this.setLocationRelativeTo(this.getParent());
            this.setVisible(true);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
         */
        @Override
        protected BPanel createMainPanel() throws Exception {
            BPanel contentPane = new BPanel();
            String display = "<html><b><font color=red><center>Important!</center></font></b><br>";
            display += this.displayText;
            display += "</html>";

            JLabel displayLabel = new JLabel(display);
            // Grid cell (0,0), horizontal weight 9, filling both ways, with a 15-pixel bottom
            // inset before the buttons.
            GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 9, 1, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(5, 5, 15, 5), 0, 0);
            contentPane.add(displayLabel, gc);
            contentPane.setBorder(new LineBorder(Color.blue));
            return contentPane;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.obroren.common.ui.dialog.BOkCancelDialog#cancelButtonHandler()
         */
        @Override
        protected void cancelButtonHandler() throws Exception {

            // Which radio button to restore is chosen by exact text match against the messages
            // built in saveRequest; changing either string breaks the revert. Cancelling a lock
            // warning restores Unlock, and cancelling an unlock warning restores Lock.
            if (this.displayText
                    .equals("The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port")) {
                NportConfigurationDlg.this.unlockNportRadioBtn.setSelected(true);
            } else if (this.displayText.equals("All F-Port mapping to this <br>N-Port will be removed")) {
                NportConfigurationDlg.this.lockNportRadioBtn.setSelected(true);
            }
            // setSelected does not fire ActionListeners, so the check boxes must be brought back
            // in line explicitly.
            NportConfigurationDlg.this.setCheckBoxFailOverFailBack();
            NportConfigurationDlg.this.isPostingConfirmed = false;
            dispose();
        }
    }

    /* RBAC */
    private void applyRBAC() throws Exception {

        // Each control that exists is passed to DefaultUIContextRenderer under a permission key,
        // and beforeActive is called. The null checks are needed because internal and non-AG
        // layouts leave the lock and policy controls unbuilt. Speed has its own key, and the Save
        // button is always wrapped.
        DefaultUIContextRenderer contextRenderer = null;
        if (lockNportRadioBtn != null) {
            contextRenderer = new DefaultUIContextRenderer(lockNportRadioBtn, "PA_AG_GUI_Component_Selection");
            contextRenderer.beforeActive();
        }
        if (unlockNportRadioBtn != null) {
            contextRenderer = new DefaultUIContextRenderer(unlockNportRadioBtn, "PA_AG_GUI_Component_Selection");
            contextRenderer.beforeActive();
        }
        if (this.nPortFailOverCheckBox != null) {
            contextRenderer = new DefaultUIContextRenderer(this.nPortFailOverCheckBox, "PA_AG_GUI_Component_Selection");
            contextRenderer.beforeActive();
        }
        if (this.nPortFailBackCheckBox != null) {
            contextRenderer = new DefaultUIContextRenderer(this.nPortFailBackCheckBox, "PA_AG_GUI_Component_Selection");
            contextRenderer.beforeActive();
        }
        if (this.speedCombo != null) {
            contextRenderer = new DefaultUIContextRenderer(this.speedCombo, "PA_AG_Speed_Config");
            contextRenderer.beforeActive();
        }
        contextRenderer = new DefaultUIContextRenderer(this.okButton, "PA_AG_EditConfig_Save_Action");
        contextRenderer.beforeActive();

    }

}
