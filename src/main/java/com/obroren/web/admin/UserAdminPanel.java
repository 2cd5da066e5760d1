/*
 * Builds a tab panel for editing switch user accounts and password rules by moving values between
 * a UserAdminDoc, its backup doc and a nested BasicUserAdminPanel. setPanelFromDoc fills the
 * nested panel from the documents. It first swaps the panel content for a notice and a Close-only
 * button row when the fabric is secured on a non-primary FCS switch, or when the user declines to
 * continue over http. setDocFromPanel copies the fourteen rule values back into the document in
 * the same index order. apply warns when accounts would be removed before handing off to the
 * superclass, and the restore button brackets a superclass apply with the document's restore flag.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Panel to display switch security information and manage users.
 */
public class UserAdminPanel extends DocPanel
        implements ActionListener {

    private final String DISPLAY_NAME = "User";
    private final String DOC_TIP = "Configure Switch User Account information";

    private final String msg
            = "Cannot manage switch user account information from non-primary FCS switch";

    /**
     * Created once in the constructor and shared by setPanelFromDoc, setDocFromPanel and apply; it
     * stays the same instance even after setPanelFromDoc removes it from the layout.
     */
    private BasicUserAdminPanel buaPanel = null;

    /**
     * constructor for UserAdminPanel
     *
     */
    public UserAdminPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        // Build switch user panel
        buaPanel = new BasicUserAdminPanel();
        // With no context yet, this wiring is skipped; setPanelFromDoc sets the context and parent
        // frame on buaPanel again on every call.
        if (getContext() != null) {
            buaPanel.setParentContext((SwitchAdminContextIf) getContext());
            buaPanel.setParentFrame(getContext().getAppletParentFrame());
            // Calling equals on sarole keeps a null role from throwing; only an exact,
            // case-sensitive match with "switchadmin" disables the buttons.
            if (sarole.equals(((SwitchAdminContextIf) getContext()).getUserRole())) {
                buaPanel.disableButtons();
            }
        }
        add(buaPanel, BorderLayout.CENTER);
        // getSouthPanel also creates r_applyButton, so finalize relies on the constructor having
        // reached this line.
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthBottomPanel() {
        return southBottomPanel;
    }

    private JPanel getSouthLeftPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        /* Margin from top, left, bottom and right. */
        p.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(17,
                0, 0, 0)));
        // Its action command "restoreAccount" is the only one actionPerformed acts on.
        restoreBtn = new JButton("Restore Switch User Accounts");
        restoreBtn.addActionListener(this);
        restoreBtn.setActionCommand("restoreAccount");
        restoreBtn.setToolTipText("Restore all backed up switch user accounts");
        p.add(restoreBtn);
        return p;
    }

    @Override
    protected void finalize() throws Throwable {
        // Pairs with the beforeActive call made in getSouthPanel on the same renderer.
        r_applyButton.afterDeactive();
        super.finalize();
    }

    /**
     * Gets the southPanel attribute of the UserAdminPanel object
     *
     */
    public JPanel getSouthPanel() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);
        // Apply button
        BitSet membership = getEmptyCommonButtons();
        // Bits 1, 2 and 4 pick which shared buttons appendCommonButtons adds; getSouthPanelClose
        // sets only bit 2.
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);
        // The apply button is wrapped only after appendCommonButtons has run, and beforeActive is
        // called at once on the new renderer.
        r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_User_Apply_Btn");
        r_applyButton.beforeActive();
        return result;
    }

    /**
     * Gets the southPanelClose attribute of the UserAdminPanel object
     *
     */
    public JPanel getSouthPanelClose() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);
        // Close button
        BitSet membership = getEmptyCommonButtons();
        membership.set(2);
        appendCommonButtons(result, membership);
        return result;
    }

    /**
     * Return the tab panel displayable name.
     *
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Return the tab panel tool tip.
     *
     */
    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Set the current document from the panel's input field.
     *
     */
    protected void setDocFromPanel()
            throws DataFormatException {
        BitSet error = null;
        StringBuffer sb = new StringBuffer();

        try {
            UserAdminDoc ad = (UserAdminDoc) getDoc();
            UserAdminDoc bad = (UserAdminDoc) getBackupDoc();

            // A null doc is reported and the method returns normally, so the caller receives no
            // DataFormatException.
            if (ad == null) {
                showException("UserAdminPanel: Doc is NULL");
                return;
            }

            // The array needs at least fourteen entries whose order matches the array built in
            // setPanelFromDoc; a shorter one throws an index exception that the catch below shows.
            int[] v = buaPanel.getPasswordRuleValue();

            ad.setMinAge(v[0]);
            ad.setMaxAge(v[1]);
            ad.setHistory(v[2]);
            ad.setMinLen(v[3]);
            ad.setReqUppercase(v[4]);
            ad.setReqLowercase(v[5]);
            ad.setReqDigit(v[6]);
            ad.setReqPunctuation(v[7]);
            ad.setMaxRepeat(v[8]);
            ad.setMaxSequence(v[9]);
            ad.setLockoutThreshold(v[10]);     // lockout threshold
            ad.setLockoutDuration(v[11]);      // lockout duration
            ad.setWarningPeriod(v[12]);        // warning period
            ad.setLockoutAdmin(v[13]);    // lockout admin

        } catch (Exception e) {
            Debug.print("UserAdminPanel: Exception in setDocFromPanel: "
                    + e.getMessage());
            showException(e.getMessage());
        }
    }

    /**
     * Set the current panel from the document information.
     *
     */
    public void setPanelFromDoc() {
        StringBuffer sb = new StringBuffer();

        try {
            UserAdminDoc ad = (UserAdminDoc) getDoc();
            UserAdminDoc bad = (UserAdminDoc) getBackupDoc();
            // Both documents are needed because the backup supplies the backup account list and
            // the defined list below.
            if (ad == null || bad == null) {
                showException("UserAdminPanel: Doc is NULL");
                return;
            }

            // A null context throws here and ends in the catch block, so the panel is left
            // unchanged.
            SwitchAdminContextIf context = (SwitchAdminContextIf) getContext();
            String protocol = context.getCurrentProtocol();
            // An https session counts as already confirmed, so the http prompt below is skipped.
            if (protocol.equalsIgnoreCase("https")) {
                confirmHttp = true;
            }

            /* checks if the switch is in secured mode if yes, is it the
             primary FCS. if switch is in secured mode and it is not
             primary FCS, disable the fields.
             */
            Debug.print("context.isSecuredFabric()=" + context.isSecuredFabric());
            Debug.print("context.isHttpsSupported()=" + context.isHttpsSupported());
            Debug.print("context.isPrimaryFCS()=" + context.isPrimaryFCS());
            ad.setFabricSecured(context.isSecuredFabric());

            // Execution carries on below after the swap, so buaPanel is still filled even though
            // it is no longer on screen.
            if (context.isSecuredFabric() && !context.isPrimaryFCS()) {
                this.removeAll();
                JLabel jLabel1
                        = new JLabel("Changes are NOT allowed on a non-primary FCS switch while in secure mode",
                                JLabel.CENTER);

                this.add(jLabel1, BorderLayout.CENTER);
                this.add(getSouthPanelClose(), BorderLayout.SOUTH);

            } else {
                // The prompt appears at most once per panel, because confirmHttp is set true below
                // on the first pass. Example: the first load over http on an https-capable switch
                // asks; a later reload does not.
                if (context.isHttpsSupported()) {
                    if (!confirmHttp) {
                        sb.append("This switch supports secure https communication. You can reopen\n");
                        sb.append("the application with secure https protocol to manage user account \n");
                        sb.append("information. Do you want to proceed with nonsecure http protocol?\n");

                        // Any answer other than Yes replaces the content with the notice.
                        if (showDialog("Switch Admin : User Admin", sb.toString(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                            this.removeAll();
                            JLabel jLabel1
                                    = new JLabel("Please close the Switch Administration application and open it using secure https communication.",
                                            JLabel.CENTER);
                            this.add(jLabel1, BorderLayout.CENTER);
                            this.add(getSouthPanelClose(), BorderLayout.SOUTH);
                        }
                    }
                }

                confirmHttp = true;
            }

            buaPanel.setSelectedAccountIndex(-1); // always select nothing.

            buaPanel.setAccountList(ad.getAccountList());
            buaPanel.setBackupAccountList(bad.getAccountList());
            buaPanel.setParentContext((SwitchAdminContextIf) getContext());
            buaPanel.setParentFrame(getContext().getAppletParentFrame());
            // Index order 0 to 13 matches the setters in setDocFromPanel, so the two methods
            // round-trip the same fourteen rules.
            int[] v = {ad.getMinAge(),
                ad.getMaxAge(), ad.getHistory(),
                ad.getMinLen(), ad.getReqUppercase(),
                ad.getReqLowercase(), ad.getReqDigit(),
                ad.getReqPunctuation(), ad.getMaxRepeat(),
                ad.getMaxSequence(), ad.getLockoutThreshold(),
                ad.getLockoutDuration(), ad.getWarningPeriod(),
                ad.getLockoutAdmin()};
            buaPanel.setPasswordRuleValue(v);
            buaPanel.setDefinedADList(bad.getDefinedADList());
            // Runs last so the button state reflects the lists and rule values set above.
            buaPanel.updateButtonState();
        } catch (Exception e) {
            e.printStackTrace();
            Debug.print("UserAdminPanel: Exception in setPanelFromDoc: "
                    + e.getMessage());
            showException(e.getMessage());
        }
    }

    /**
     * changes the southpanel attribute of the UserAdminPanel object
     *
     */
    public void changeSouthPanel() {
    }

    /**
     * apply method of UserAdminPanel
     *
     */
    public int apply() {
        // This starting value is always replaced by the result of super.apply.
        int rc = -8;

        UserAdminDoc ad = (UserAdminDoc) getDoc();
        UserAdminDoc bad = (UserAdminDoc) getBackupDoc();
        StringBuffer warning = new StringBuffer();
        // Compares the backup list with the panel's current list. When an account is missing, the
        // warning text and dialog flag are set before super.apply runs.
        if (ad.hasRemovedAccount(bad.getAccountList(), buaPanel.getAccountList())) {
            warning.append("WARNING: You have chosen to remove one or more user accounts from \n");
            warning.append("the switch's user list. These user accounts will no longer \n");
            warning.append("be allowed to access the switch.\n");
            warning.append("Are you sure you want to remove these user accounts?");
            setDialogMessage(null, warning.toString());
            setShowDialog(true);
        }
        rc = super.apply();

        // Only a return code of 0 leads to showContent; focus is requested in every case.
        if (rc == 0) {
            showContent();
        }
        grabFocus();
        return rc;
    }

    /**
     * actionPerformed method of UserAdminPanel
     *
     */
    public void actionPerformed(ActionEvent ae) {
        try {
            // Events with any other action command are ignored.
            if (!ae.getActionCommand().equals("restoreAccount")) {
                return;
            }

            StringBuffer sb = new StringBuffer();

            sb.append("The current accounts information will be overwritten by the accounts\n");
            sb.append("from backup database. All account information will loss.\n");
            sb.append("Do you want to proceed?");

            if (showDialog("Switch Admin : Restore Account", sb.toString(), JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION) {

                Debug.print("restore...");
                UserAdminDoc ad = (UserAdminDoc) getDoc();
                // The restore flag is on only for this one apply and is turned off before the
                // refresh, so later applies send it as DISABLE.
                ad.setRestoreAccount(UserAdminDoc.ENABLE);
                super.apply();
                ad.setRestoreAccount(UserAdminDoc.DISABLE);
                super.refresh();
            }
        } catch (Exception e) {
            showException(e);
        }
    }

    /**
     * Standalone test window holding one panel in a tab; closing the window exits the JVM.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("User Admin Test");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab("User Admin", new UserAdminPanel());
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(tabPane, BorderLayout.CENTER);

        frame.setSize(500, 500);
        frame.setVisible(true);
    }
    private JButton restoreBtn;
    /**
     * Once true, stays true for the life of the panel, suppressing the http prompt.
     */
    private boolean confirmHttp = false;
    private JPanel southBottomPanel;
    private static String sarole = "switchadmin";
    private UIContextRenderer r_applyButton;
}
