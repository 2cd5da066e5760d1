/*
 * Collects the fields of one IKE or IPSec security policy in a modal dialog and saves them through
 * IPSecController on a worker thread. The caller builds it with an add or edit action and supplies
 * either the policy to edit or the type to preselect. It then calls create() before showDialog().
 * createMainPanel fills every field from that state, so setPolicy and setAddedPolicyType must be
 * called before it runs. On OK the lifetime is checked, a new policy object is built from the
 * current selections, and the admin panel is refreshed and sent a log or error message.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.admin.IPSecPolicyAdminPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This dialog handles addition and modification of a IKE or IPSec policy.
 */
public class IPSecPolicyAddEditDialog extends BOkCancelDialog {

    /**
     * Must stay 0: updatePolicyNumCB and okButtonHandler switch on the literal 0 for the edit
     * path, not on this constant.
     */
    public final static int EDIT_ACTION = 0;

    /**
     * Must stay 1, for the same reason: the add cases are written as the literal 1.
     */
    public final static int ADD_ACTION = 1;

    private JComboBox policyTypeCB;

    private JComboBox encryptionCB;

    private JComboBox authenCB;

    /**
     * Holds policy numbers as strings; it is rebuilt by updatePolicyNumCB whenever the type or the
     * action changes.
     */
    private JComboBox policyNumCB;

    /**
     * Index 0 is "Off" and index 1 is "On", matching the integer that IKEPolicy.getpfs returns and
     * setpfs receives.
     */
    private JComboBox pfsCB;

    private JComboBox dhCB;

    private BTextField secsTFld;

    /**
     * Screens every edit to the lifetime field through isValid, so typed text stays digits-only
     * and no larger than 250000000.
     */
    private SecLifeFieldsDocument slSecDoc;

    private int action;

    /**
     * In edit mode this is the baseline whose checksum string is compared with the rebuilt policy
     * to detect changes.
     */
    private SecurityPolicy policy;

    /**
     * The upper-case "IPSEC" still matches the "IPSec" checks elsewhere, because every type
     * comparison uses equalsIgnoreCase.
     */
    private String[] policyTypeVal = { "IKE", "IPSEC" };

    private String[] encrypVal = { "3DES", "AES-128", "AES-256" };

    /**
     * The IPSec list has one more entry than the IKE list, so the combo box must be refilled
     * whenever the type changes.
     */
    private String[] authVal_ipsec = { "SHA-1", "MD5", "AES-XCBC" };

    private String[] authVal_ike = { "SHA-1", "MD5" };

    /**
     * The order matters: createPolicy turns "Off" into 0 and "On" into 1, and edit mode selects by
     * the stored integer as an index.
     */
    private String[] pfsVal = { "Off", "On" };

    /**
     * Stored as strings for display; createPolicy parses the selected one back into an int for the
     * IKE Diffie-Hellman group.
     */
    private String[] dhVal = { "1", "14" };

    private IPSecPolicyAdminPanel policyAdminPanel;

    private boolean areSecLifeFieldsValid = true;

    private boolean isEnterKeyPressed = false;

    private boolean isEscapeKeyPressed = false;

    /**
     * Matched case-insensitively against "IKE" and "IPSec" in add mode to choose the number list
     * and the enabled fields.
     */
    private String policyTypeToAdd = "";

    /**
     * The range 28800..250000000 is enforced on OK by isSLSecFieldValid. The upper bound is also
     * enforced while typing by SecLifeFieldsDocument.
     */
    private final String slSecHelpMsg = "Value of Security Association Lifetime in Seconds must be between 28800 and 250000000 or 0";

    /**
     * Shown on OK when the lifetime is left empty; createPolicy then stores -1 for it.
     */
    private final String slSecConfirmMsg = "No value is provided for"
            + " Security Association Lifetime(Secs) field.\n"
            + "This operation will set its value to default value.\n"
            + "Do you want to continue?";

    /**
     * Constructor
     * 
     * @param frame
     *            Parent frame.
     * 
     * @param width
     *            Width of dialog box.
     * 
     * @param height
     *            Height of dialog box.
     * 
     * @param title
     *            Title to be set to dialog box.
     * 
     * @param pnl
     *            The IPSecPolicyAdminPanel that is refreshed and notified
     *            after saving.
     * 
     * @param action
     *            Indicates whether this request is for adding or editing a
     *            policy. If this parameter is set to
     *            <code>IPSecPolicyAddEditDialog.EDIT_ACTION</code> then an edit
     *            dialog box is created
     *            or <code>IPSecPolicyAddEditDialog.ADD_ACTION</code> to add a
     *            policy.
     */
    public IPSecPolicyAddEditDialog(final Frame frame, final int width,
            final int height, final String title,
            final IPSecPolicyAdminPanel pnl, final int action) {
        super(frame, true, title, width, height, true);
        this.policyAdminPanel = pnl;
        // Only stored here; the fields are filled later, when createMainPanel calls
        // initializeWithDefaultValues.
        this.action = action;
    }

    /**
     * Set this dialog to use given SecurityPolicy object. If the dialog is
     * constructed to editing mode, then this object is required.
     */
    public void setPolicy(final SecurityPolicy policy) {
        // Required in edit mode; if it is null, initializeWithDefaultValues leaves every field at
        // its constructed default.
        this.policy = policy;
    }

    /**
     * Set the type of policy to be added, which is preselected in the policy
     * type combo box.
     */
    public void setAddedPolicyType(final String type) {
        // Used only in add mode; it decides which uncreated numbers are listed and whether PFS and
        // Diffie-Hellman stay enabled.
        this.policyTypeToAdd = type;
    }

    /**
     * Create the dialog. Need to call this before calling showDialog().
     */
    public void create() throws Exception {
        initialize();
        setResizable(false);
    }

    /**
     * Show the modal dialog.
     */
    public void showDialog() {
        showModal();
    }

    /**
     * Creates the main panel holding the policy fields.
     */
    @Override
    protected BPanel createMainPanel() {
        final BPanel mainPnl = new BPanel();

        this.policyTypeCB = new JComboBox(this.policyTypeVal);
        // Registered before initializeWithDefaultValues runs. Swing fires an action event on
        // setSelectedItem, so the add-mode preselection there also runs this listener.
        this.policyTypeCB.addActionListener(new PolicyTypeCBActionListener());

        this.encryptionCB = new JComboBox(this.encrypVal);
        // Starts with the IKE list; updateAuthenCB swaps it for the IPSec list when needed.
        this.authenCB = new JComboBox(this.authVal_ike);
        // Left empty here and filled by updatePolicyNumCB from the policy factory.
        this.policyNumCB = new JComboBox();
        this.pfsCB = new JComboBox(this.pfsVal);
        this.dhCB = new JComboBox(this.dhVal);
        this.secsTFld = new BTextField();
        this.slSecDoc = new SecLifeFieldsDocument(this.secsTFld);
        this.secsTFld
                .setDocument(this.slSecDoc);
        this.secsTFld.setHelpText(this.slSecHelpMsg);

        final JLabel policyNumLbl = new JLabel("Policy Number");
        final JLabel policyTypeLbl = new JLabel("Policy Type");
        final JLabel encrypLbl = new JLabel("Encryption Algorithm");
        final JLabel authLbl = new JLabel("Authentication Algorithm");
        final JLabel pfsLbl = new JLabel("Perfect Forward Secrecy");
        final JLabel dhLbl = new JLabel("Diffie-Hellman Group");
        final JLabel secLifeLbl = new JLabel(
                "Security Association Lifetime(Secs)");

        // Runs after every component exists and before layout, because it both selects values and
        // changes the item lists.
        initializeWithDefaultValues();

        int row = 0;
        int col = 0;
        // One constraints object is shared by all rows; addCompToPanel overwrites gridx, gridy and
        // fill for each component, and the other settings carry over.
        final GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;

        this.addCompToPanel(mainPnl, policyTypeLbl, gc, row, col,
                GridBagConstraints.NONE);
        // The pre-increment puts each field in column 1, to the right of its label in column 0.
        this.addCompToPanel(mainPnl, this.policyTypeCB, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        row++;
        col = 0;
        this.addCompToPanel(mainPnl, policyNumLbl, gc, row, col,
                GridBagConstraints.NONE);
        this.addCompToPanel(mainPnl, this.policyNumCB, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        row++;
        col = 0;
        this.addCompToPanel(mainPnl, encrypLbl, gc, row, col,
                GridBagConstraints.NONE);
        this.addCompToPanel(mainPnl, this.encryptionCB, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        row++;
        col = 0;
        this.addCompToPanel(mainPnl, authLbl, gc, row, col,
                GridBagConstraints.NONE);
        this.addCompToPanel(mainPnl, this.authenCB, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        row++;
        col = 0;
        this.addCompToPanel(mainPnl, pfsLbl, gc, row, col,
                GridBagConstraints.NONE);
        this.addCompToPanel(mainPnl, this.pfsCB, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        row++;
        col = 0;
        this.addCompToPanel(mainPnl, dhLbl, gc, row, col,
                GridBagConstraints.NONE);
        this.addCompToPanel(mainPnl, this.dhCB, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        row++;
        col = 0;
        this.addCompToPanel(mainPnl, secLifeLbl, gc, row, col,
                GridBagConstraints.NONE);
        this.addCompToPanel(mainPnl, this.secsTFld, gc, row, ++col,
                GridBagConstraints.HORIZONTAL);

        return mainPnl;
    }

    /**
     * Check whether value in Security Association Lifetime in Seconds field is
     * valid.
     */
    private boolean isSLSecFieldValid() {

        boolean valid = true;
        long val = 250000001;

        // Empty text skips the range check, because an empty field means "use the default" and is
        // confirmed later in okButtonHandler.
        final String txt = this.secsTFld.getText().trim();
        if ((txt != null) && (txt.length() != 0)) {
            val = Long.parseLong(txt);
            // Zero is allowed as a special value; for example 100 fails, while 0, 28800 and
            // 250000000 pass.
            if ((val != 0) && ((val < 28800) || (val > 250000000))) {
                valid = false;
                // On failure the field is cleared and focused again; okButtonHandler then returns,
                // so the dialog stays open.
                JOptionPane.showMessageDialog(this, this.slSecHelpMsg,
                        "Invalid Value", JOptionPane.ERROR_MESSAGE);
                this.secsTFld.setText("");
                this.secsTFld.grabFocus();
            }
            return valid;
        }
        else {
            // An empty field is allowed; the default value is used then
            return valid;
        }
    }

    /**
     * Fill the fields from the edited policy, or with defaults when adding.
     */
    private void initializeWithDefaultValues() {
        if (this.action == EDIT_ACTION) {
            if (this.policy != null) {
                // The type cannot be changed while editing; only the remaining attributes can.
                this.policyTypeCB.setSelectedItem(this.policy.getPolicyType());
                this.policyTypeCB.setEnabled(false);
                // Edit mode lists the already created numbers, so the policy's own number is
                // present and can be selected next.
                updatePolicyNumCB(this.policy.getPolicyType(), this.action);
                this.policyNumCB.setSelectedItem(""
                        + this.policy.getPolicyNumber());
                this.policyNumCB.setEnabled(false);
                if ("IKE".equalsIgnoreCase(this.policy.getPolicyType())) {
                    // The stored PFS integer is used directly as the index into pfsVal, so 0
                    // selects "Off" and 1 selects "On".
                    this.pfsCB.setSelectedIndex(((IKEPolicy) this.policy)
                            .getpfs());
                    // The authentication list is rebuilt before the selection is set later on, so
                    // an IPSec value such as AES-XCBC can be found.
                    updateAuthenCB(true); /* For IKE */
                    this.dhCB.setSelectedItem(""
                            + ((IKEPolicy) this.policy).getDHGroup());
                } else if ("IPSec"
                        .equalsIgnoreCase(this.policy.getPolicyType())) {
                    // For IPSec, PFS is shown as On and Diffie-Hellman as the first group, both
                    // disabled; createPolicy does not read them for IPSec policies.
                    this.pfsCB.setSelectedItem(this.pfsVal[1]);
                    this.pfsCB.setEnabled(false);
                    updateAuthenCB(false); /* For IPSec */
                    this.dhCB.setSelectedIndex(0);
                    this.dhCB.setEnabled(false);
                }
                this.encryptionCB.setSelectedItem(this.policy
                        .getEncryptionAlgo());
                this.authenCB.setSelectedItem(this.policy
                        .getAuthenticationAlgo());
                // The long lifetime is turned into text by string concatenation.
                this.secsTFld.setText("" + this.policy.getSecLifeInSec());
            }
        } else if (this.action == ADD_ACTION) {
            // Add mode offers only uncreated numbers, and the first one is preselected below.
            updatePolicyNumCB(this.policyTypeToAdd, this.action);
            this.policyTypeCB.setSelectedItem(this.policyTypeToAdd);
            this.policyTypeCB.setEnabled(true);
            this.policyNumCB.setSelectedIndex(0);
            this.policyNumCB.setEnabled(true);
            this.encryptionCB.setSelectedItem("AES-128");
            this.authenCB.setSelectedItem("SHA-1");
            this.pfsCB.setSelectedItem(this.pfsVal[1]);
            this.dhCB.setSelectedItem(this.dhVal[0]);
            // IPSec policies carry no PFS or Diffie-Hellman setting, so those fields are locked as
            // in edit mode.
            if ("IPSec".equalsIgnoreCase(this.policyTypeToAdd)) {
                this.pfsCB.setEnabled(false);
                this.dhCB.setEnabled(false);
            }
        }
    }

    /**
     * Update policy number combo box based on policy type selected via combo
     * box.
     */
    private void updatePolicyNumCB(final String policyType, final int action) {
        // Stays null if the type matches neither IKE nor IPSec, or if the action is neither 0 nor
        // 1.
        int[] policyNums = null;
        // Clearing first keeps repeated type changes from piling up numbers from both types.
        this.policyNumCB.removeAllItems();

        switch (action) {
        case 0: // Edit action
            if ("IKE".equalsIgnoreCase(policyType)) {
                policyNums = SecurityPolicyFactory.getInstance()
                        .getAllSecurityPolicies(false).getCreatedIKEPolicyNum();
            } else {
                if ("IPSec".equalsIgnoreCase(policyType)) {
                    policyNums = SecurityPolicyFactory.getInstance()
                            .getAllSecurityPolicies(false)
                            .getCreatedIPSecPolicyNum();
                }
            }
            break;
        case 1: // Add action
            if ("IKE".equalsIgnoreCase(policyType)) {
                policyNums = SecurityPolicyFactory.getInstance()
                        .getAllSecurityPolicies(false)
                        .getUnCreatedIKEPolicyNum();

            } else {
                if ("IPSec".equalsIgnoreCase(policyType)) {
                    policyNums = SecurityPolicyFactory.getInstance()
                            .getAllSecurityPolicies(false)
                            .getUnCreatedIPSecPolicyNum();
                }
            }
            break;
        default:
            break;

        }

        // Each number is added as a string, so setSelectedItem calls must pass strings, and
        // createPolicy parses the selection back with Integer.parseInt.
        for (int i = 0; i < policyNums.length; i++) {
            this.policyNumCB.addItem("" + policyNums[i]);
        }
    }

    /**
     * Update authentication combobox based on policy type selected via Policy
     * combo box.
     */
    private void updateAuthenCB(final boolean isIKE) {
        if (isIKE) {
            // removeAllItems also clears the selection, so callers select an algorithm after this
            // call.
            this.authenCB.removeAllItems();
            for (int i = 0; i < this.authVal_ike.length; i++) {
                this.authenCB.addItem(this.authVal_ike[i]);
            }
        } else {
            this.authenCB.removeAllItems();
            for (int i = 0; i < this.authVal_ipsec.length; i++) {
                this.authenCB.addItem(this.authVal_ipsec[i]);
            }
        }
    }

    /* Helper method to add component to panel at the given grid cell. */
    private void addCompToPanel(final BPanel pnl, final Component comp,
            final GridBagConstraints g, final int row, final int col,
            final int fill) {
        // Mutates the shared constraints before adding; GridBagLayout copies the constraints at
        // add time, so reusing the object is fine.
        g.gridx = col;
        g.gridy = row;
        g.fill = fill;
        pnl.add(comp, g);
    }

    @Override
    protected void okButtonHandler() {

        // Validation runs first, so an out-of-range lifetime never reaches the confirmation or the
        // save.
        if (!isSLSecFieldValid()) {
             return;
        }

        String txt = this.secsTFld.getText().trim();
        // Empty text and the literal text "null" both count as "no value"; createPolicy treats
        // them the same way and stores -1.
        if ((txt == null) || (txt.length() == 0)
                || txt.equalsIgnoreCase("null")) {
            final int res = JOptionPane.showConfirmDialog(this,
                    this.slSecConfirmMsg, "Confirmation",
                    JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the prompt, returns focus to the field
            // and keeps the dialog open.
            if (res != JOptionPane.YES_OPTION) {
                this.secsTFld.grabFocus();
                 return;
            }
        }

        final SecurityPolicy newPolicy = createPolicy();

        switch (this.action) {
        // Edit path: the checksum strings are compared without regard to case. If they are equal,
        // the dialog closes without saving anything.
        case 0: {
            // EDIT policy
            if (!this.policy.toChecksumString().equalsIgnoreCase(
                    newPolicy.toChecksumString())) {
                // The edit path marks the object with state 2, while the add path below uses state
                // 1.
                newPolicy.setObjectState(2);
            } else {
                // No changes were made to the object. Just hide the dialog box
                dispose();
                 return;
            }
            break;
        }
        case 1: {
            // ADD policy
            newPolicy.setObjectState(1);
            break;
        }
        default:
            break;
        }

        // The save runs on a separate thread; the dialog is disposed right after the thread
        // starts, without waiting for the save to finish.
        final Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                
                boolean operationPerformed = false;
                try {
                    setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Any exception skips the refresh and the success message and goes to
                    // handleError; the cursor is restored in every case.
                    IPSecController.getInstance().saveIPSecPolicy(newPolicy);
                    operationPerformed = true;
                    if (operationPerformed) {
                        IPSecPolicyAddEditDialog.this.policyAdminPanel
                                .refresh();
                        if (IPSecPolicyAddEditDialog.this.action == EDIT_ACTION) {
                            IPSecPolicyAddEditDialog.this.policyAdminPanel
                                    .showLogMsg("Policy modified successfully");
                        } else if (IPSecPolicyAddEditDialog.this.action == ADD_ACTION) {
                            IPSecPolicyAddEditDialog.this.policyAdminPanel
                                    .showLogMsg("Policy created successfully");
                        }
                    }
                } catch (final Exception e) {
                    operationPerformed = false;
                    handleError(e);
                } finally {
                    setCursor(Cursor
                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });
        workerThread.start();
        // The tab is switched right away, with 0 for IKE and 1 for IPSec, before the worker's save
        // completes.
        if ("IKE".equalsIgnoreCase(newPolicy.getPolicyType())) {
            policyAdminPanel.getPolicyPanel().switchTab(0);
        } else if ("IPSec".equalsIgnoreCase(newPolicy.getPolicyType())) {
            policyAdminPanel.getPolicyPanel().switchTab(1);
        }
        dispose();
    }

    /**
     * Create a SecurityPolicy object based on user inputs.
     */
    private SecurityPolicy createPolicy() {
        
        SecurityPolicy policy = null;
        // Defaults to 0 if the selected text matches neither entry in pfsVal.
        int pfsIntVal = 0;

        if (this.pfsVal[0].equalsIgnoreCase(this.pfsCB.getSelectedItem()
                .toString())) {
            pfsIntVal = 0;
        } else if (this.pfsVal[1].equalsIgnoreCase(this.pfsCB.getSelectedItem()
                .toString())) {
            pfsIntVal = 1;
        }

        // The combo box item "IPSEC" matches the "IPSec" branch below because the comparison
        // ignores case.
        if ("IKE".equalsIgnoreCase(this.policyTypeCB.getSelectedItem()
                .toString())) {
            // Only IKE policies receive the Diffie-Hellman group and PFS values; the IPSec branch
            // sets neither.
            policy = (new IKEPolicy(Integer.parseInt(this.policyNumCB
                    .getSelectedItem().toString())));
            ((IKEPolicy) policy).setDHGroup(Integer.parseInt(this.dhCB
                    .getSelectedItem().toString()));
            ((IKEPolicy) policy).setpfs(pfsIntVal);

        } else if ("IPSec".equalsIgnoreCase(this.policyTypeCB.getSelectedItem()
                .toString())) {
            policy = (new IPSecPolicy(Integer.parseInt(this.policyNumCB
                    .getSelectedItem().toString())));
        }
        if (policy != null) {
            // The type is stored as the combo box text, for example "IKE" or "IPSEC".
            policy.setPolicyType(this.policyTypeCB.getSelectedItem().toString());
            policy.setEncryptionAlgo(this.encryptionCB.getSelectedItem()
                    .toString());
            policy.setAuthenticationAlgo(this.authenCB.getSelectedItem()
                    .toString());

            final String txt = this.secsTFld.getText().trim();
            // For example "" or "null" gives -1, "0" gives 0, and "28800" gives 28800.
            if ((txt != null) && (txt.length() != 0) && !txt.equalsIgnoreCase("null")) {
                policy.setSecLifeInSec(Long.parseLong(txt));
            } else {
                policy.setSecLifeInSec(-1);
            }
        }
        return policy;
    }

    /** Compose approriate error message and show to user. */
    private void handleError(final Exception e) {

        final String errorDialogTitle = "Error";
        // The buffer starts with a space, so every message shown begins with one.
        final StringBuffer userMessage = new StringBuffer(" ");
        final String msg = e.getMessage();

        if (this.action == EDIT_ACTION) {
            /* Check whether the policy is in use */
            if (msg.indexOf("currently in use") != -1) {
                userMessage.append("Failed to edit Policy. The Policy is "
                        + "currently in use.");
            } else {
                userMessage.append(msg);
            }

        } else {
            userMessage.append(msg);
        }

        // Shown over the admin panel, not this dialog, because okButtonHandler disposes the dialog
        // right after starting the worker.
        JOptionPane.showMessageDialog(this.policyAdminPanel, userMessage
                .toString(), errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        this.policyAdminPanel.showErrorMsg(userMessage.toString());
    }

    @Override
    protected void cancelButtonHandler() {
    }

    /**
     * Updates the dependent fields when the policy type is changed while
     * adding a policy.
     */
    private class PolicyTypeCBActionListener implements ActionListener {

        /**
         * Runs only in add mode and only for events from the type combo box. It rebuilds the
         * number and authentication lists for the chosen type and resets the algorithm defaults.
         */
        @Override
        public void actionPerformed(final ActionEvent ae) {
            /*
             * After selecting the IKE/IPSec option under Policy Type field user
             * should be given two options for configuring Policy number: 1) If
             * the limit for selected policy type is reached, that necessary
             * information should be prompted to user. 2) Policy number should
             * be configured or negated accordingly.
             */
            if ((IPSecPolicyAddEditDialog.this.action == ADD_ACTION)
                    && ae.getSource().equals(IPSecPolicyAddEditDialog.this.policyTypeCB)) {
                if ("IKE".equalsIgnoreCase(IPSecPolicyAddEditDialog.this.policyTypeCB
                        .getSelectedItem().toString())) {

                    final int[] uncreatedIke = SecurityPolicyFactory
                            .getInstance().getAllSecurityPolicies(false)
                            .getUnCreatedIKEPolicyNum();
                    // With no free IKE numbers, the selection is switched back to IPSEC. That
                    // setSelectedItem fires this listener again for the IPSec branch.
                    if (uncreatedIke.length == 0) {
                        JOptionPane.showMessageDialog(IPSecPolicyAddEditDialog.this,
                                        "Cannot create new IKE policy as "
                                                + "maximum limit is reached.",
                                        "Maximum policy limit reached",
                                        JOptionPane.ERROR_MESSAGE);
                        IPSecPolicyAddEditDialog.this.policyTypeCB
                                .setSelectedItem("IPSEC");
                        return;
                    }
                    updatePolicyNumCB("IKE", ADD_ACTION);
                    updateAuthenCB(true); /* update Authen field to ike policy */
                    // IKE policies use PFS and Diffie-Hellman, so both are re-enabled after an
                    // IPSec selection has disabled them.
                    IPSecPolicyAddEditDialog.this.pfsCB.setEnabled(true);
                    IPSecPolicyAddEditDialog.this.dhCB.setEnabled(true);

                } else if ("IPSec".equalsIgnoreCase(IPSecPolicyAddEditDialog.this.policyTypeCB
                        .getSelectedItem().toString())) {

                    final int[] uncreatedIpsec = SecurityPolicyFactory
                            .getInstance().getAllSecurityPolicies(false)
                            .getUnCreatedIPSecPolicyNum();

                    // With no free IPSec numbers, the selection is switched back to IKE, which
                    // runs this listener again for the IKE branch.
                    if (uncreatedIpsec.length == 0) {
                        JOptionPane.showMessageDialog(IPSecPolicyAddEditDialog.this,
                                        "Cannot create new IPSec policy as "
                                                + "maximum limit is reached.",
                                        "Maximum policy limit reached",
                                        JOptionPane.ERROR_MESSAGE);
                        IPSecPolicyAddEditDialog.this.policyTypeCB
                                .setSelectedItem("IKE");
                        return;
                    }

                    updatePolicyNumCB("IPSec", ADD_ACTION);
                    updateAuthenCB(false); /*
                                             * update Authen field to ipsec
                                             * policy
                                             */
                    IPSecPolicyAddEditDialog.this.pfsCB.setEnabled(false);
                    IPSecPolicyAddEditDialog.this.dhCB.setEnabled(false);
                }
                // The rebuilt authentication list has no selection, so the defaults are applied
                // again here.
                IPSecPolicyAddEditDialog.this.encryptionCB
                        .setSelectedItem("AES-128");
                IPSecPolicyAddEditDialog.this.authenCB.setSelectedItem("SHA-1");
            }

            if (IPSecPolicyAddEditDialog.this.action == ADD_ACTION) {
                IPSecPolicyAddEditDialog.this.encryptionCB
                        .setSelectedItem("AES-128");
                IPSecPolicyAddEditDialog.this.authenCB.setSelectedItem("SHA-1");
            }

        }
    }

    /**
     * Class used for getting user input as String value for the fields with
     * int-type.
     */
    private class SecLifeFieldsDocument extends BBasicDocument {

        public SecLifeFieldsDocument(final BTextField field) {
            super(field);
            // The argument 30 is passed to the inherited document as its limit.
            this.setLimit(30);
        }

        /**
         * Checks each growing prefix of the text: every prefix must be all digits and at most
         * 250000000. For example, "12a" fails at "12a", and "300000000" fails once the full nine
         * digits are read.
         */
        public boolean isValid(final String str) {

            long num;

            /* An empty string is always allowed */
            if ((str == null) || (str.length() == 0)) {
                return true;
            }

            final String validChars = new String("[0-9]+");
            String tmp = "";
            final int length = str.length();
            for (int idx = 0; idx < length; idx++) {
                tmp += str.charAt(idx);
                if (!Pattern.matches(validChars, tmp)) {
                    return false;
                } else {
                    num = Long.parseLong(tmp);
                    // A prefix equal to zero returns true at once, so the rest of a text starting
                    // with "0" is not checked here. The range check on OK still applies.
                    if (num == 0) {
                        return true;
                    }
                    if (num > 250000000) {
                        return false;
                    }
                }
            }
            // No lower bound is applied while typing, so a value can be built up digit by digit;
            // the 28800 minimum is checked on OK.
            return true;
        }
    }

}
