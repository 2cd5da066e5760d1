/*
 * A modal wizard that creates a new admin domain or modifies an existing one. initialize picks the
 * mode. With no AD, it checks the domain limit, seeds a new AD and adds a basic-info step. With an
 * AD, it keeps the original in currentAdminDomain, gives a clone to the membership step and sets
 * modify. preStepActivate passes each step's info to the step being activated. onFinishAsync takes
 * the AD from the current step, writes it through ADConfig and adds its node to the ADTree, which
 * setADTree must supply. Window geometry and divider position are restored in showDialog and saved
 * on a confirmed cancel or close.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADTree;
import com.obroren.web.ad.view.FabricTreePanel;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Wizard to create admin domain
 *
 */
public class CreateAdminDomain extends WizardDlg {
    /**
     * Save and read preferences using this key
     */
    private static final String STR_AD_WIZ = "ad.wiz";
    /**
     * Used to centre the wizard when it is shown.
     */
    private Component parent;
    private ADTree adTree;
    /**
     * The AD object passed in, not the clone. onFinishAsync passes it to modifyAdminDomain and
     * uses its name to find the old tree node.
     */
    private AD currentAdminDomain;
    /**
     * True if this a Modify Wizard
     */
    private boolean modify = false;
    /**
     * Passed to addAdminDomainNode after a successful finish; it stays false unless selectNode is
     * called.
     */
    private boolean selectNode;

    /**
     * Constructor
     *
     * @param parent      Dialog Parent
     * @param title       Wizard name
     * @param fabricTree Fabric Tree Panel
     * @throws Exception exception
     */
    public CreateAdminDomain(JFrame parent, String title, FabricTreePanel fabricTree) throws Exception {
        // A null AD selects create mode in initialize.
        this(parent, title, null, fabricTree);
    }

    public CreateAdminDomain(Frame parent, String title, FabricTreePanel fabricTree) throws Exception {
        this(parent, title, null, fabricTree);
    }

    /**
     * Constructor
     *
     * @param parent      Dialog Parent
     * @param title       Wizard name
     * @param adminDomain a Admin domain
     * @throws Exception exception
     */
    public CreateAdminDomain(JFrame parent, String title, AD adminDomain, FabricTreePanel fabricTree) throws Exception {
        super(parent, title, true);
        this.parent = parent;
        initialize(adminDomain, fabricTree);
    }

    public CreateAdminDomain(Frame parent, String title, AD adminDomain, FabricTreePanel fabricTree) throws Exception {
        super(parent, title, true);
        this.parent = parent;
        initialize(adminDomain, fabricTree);
    }

    /**
     * @see com.obroren.common.gui.wizard.WizardDlg#showDialog()
     */
    public void showDialog() {
        // The default size and divider position are applied first, so saved preferences override
        // them when present. A restore failure is ignored and the defaults stay. runWizard is
        // called before setVisible.
        super.setTitle(getTitle());

        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        setRoadMapRatio(0.19);
        getSplitPane().setDividerLocation(178);
        getSplitPane().setOneTouchExpandable(true);
        setSize(770, 520);
        setLocationRelativeTo(parent);

        try {
            WTPreferences.getInstance().restoreGeometry(this, STR_AD_WIZ);
            WTPreferences.getInstance().restore(getSplitPane(), STR_AD_WIZ);
        } catch (Exception ex) {
        }

        runWizard();

        setVisible(true);
    }

    /**
     * Also disposes the dialog; in this class it is called only after a confirmed cancel or close.
     */
    public void savePrefs() {
        try {
            WTPreferences.getInstance().saveGeometry(this, STR_AD_WIZ);
            WTPreferences.getInstance().save(getSplitPane(), STR_AD_WIZ);
        } catch (Exception ex) {
        }
        super.dispose();
    }

    public void selectNode(boolean b) {
        selectNode = b;
    }

    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    public boolean isModify() {
        return modify;
    }

    /**
     * Display a Confirm Cancel Dialog
     *
     * @return True=yes; False=no
     */
    private boolean confirmCancel() {
        int choice = JOptionPane.showConfirmDialog(getRootPane(), "Are you sure you want to cancel the " +
                getTitle() + " operation?", getTitle(), JOptionPane.YES_NO_OPTION);

        return choice == JOptionPane.YES_OPTION;
    }

    /**
     * onClose when [x] is clicked
     *
     * @see com.obroren.common.gui.wizard.WizardDlg#onClose()
     */
    public void onClose() {
        // If the user answers No, nothing happens and the wizard stays open.
        if (confirmCancel()) {
            savePrefs();
            super.onClose();
        }
    }

    /**
     * onCancel
     *
     * @see com.obroren.common.gui.wizard.WizardDlg#onCancel()
     */
    protected void onCancel() {
        if (confirmCancel()) {
            savePrefs();
            super.onCancel();
        }
    }

    /**
     * @see com.obroren.common.gui.wizard.WizardDlg#isOnFinishAsync()
     */
    protected boolean isOnFinishAsync() {
        // Returning true makes finishing go through onFinishAsync.
        return true;
    }

    /**
     * @see com.obroren.common.gui.wizard.WizardDlg#onFinishAsync()
     */
    protected boolean onFinishAsync() throws ValidationError {
        AD adminDomain = (AD) getCurrentStep().getCurrentStepInfo();
        try {
            if (modify) {
                // The modified AD returned by ADConfig replaces the local one. The old type-1 node
                // is found by the original name and removed before the new node is added below.
                adminDomain = ADConfig.getInstance().modifyAdminDomain(adminDomain, currentAdminDomain);
                ADTreeModel adTreeModel = (ADTreeModel) adTree.getModel();
                // 1: admin domain node type
                ADTreeNode adNode = adTreeModel.getNode(1, currentAdminDomain.getName());
                adTreeModel.removeNode(adNode);
            } else {
                adminDomain = ADConfig.getInstance().addAdminDomain(adminDomain);
            }

            adTree.addAdminDomainNode(adminDomain, selectNode);
            return true;
        } catch (TransactionInProgressException e) {
            // A transaction already in progress just returns false without showing any message.
            return false;
        } catch (Exception e) {
            // Other failures show an HTML error label; newlines become line breaks, so "a\nb"
            // displays as "a<br>b". A null message is appended as the text "null". The full stack
            // trace is kept in a scroll pane that opens when the label is pressed with Ctrl held.
            e.printStackTrace();

            StringWriter writer = new StringWriter();

            e.printStackTrace(new PrintWriter(writer));

            StringBuffer buffer = writer.getBuffer();
            String title = modify ? "updating" : "creating";
            String msg = e.getMessage();

            if (msg != null) {
                msg = msg.replaceAll("\n", "<br>");
            }

            JLabel label = new JLabel("<html>Error " + title + " Admin Domain. " + msg + "</html>");
            JTextPane textPane = new JTextPane();
            textPane.setText(buffer.toString());

            final JScrollPane pane = new JScrollPane(textPane);
            pane.setPreferredSize(new Dimension(500, 400));

            // Ctrl+click on the message shows the stack trace
            MouseAdapter adapter = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (e.isControlDown()) {
                        JOptionPane.showMessageDialog(null, pane);
                    }
                }
            };

            label.addMouseListener(adapter);

            // The error dialog is modal, so false is returned only after the user dismisses it.
            JOptionPane.showMessageDialog(this, label, "Error", JOptionPane.ERROR_MESSAGE);

            try {
                writer.close();
            } catch (IOException ignore) {
            }

            adapter = null;
            buffer = null;
            label = null;
            writer = null;
            textPane = null;

            return false;
        }
    }

    /**
     * Passes the current step's information on to the activated step.
     *
     * @param currStep      Current Step
     * @param activatedStep Activated Step
     */
    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
        // The step being activated receives the current step's info as its starting point.
        activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    }

    /**
     * Sets the wait cursor whilst moving to the next step.
     *
     * @see com.obroren.common.gui.wizard.WizardDlg#onNext()
     */
    protected void onNext() throws ValidationError {
        // The finally block restores the default cursor even when validation throws.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            super.onNext();
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Sets the wait cursor whilst moving the to previous step.
     *
     * @see com.obroren.common.gui.wizard.WizardDlg#onPrev()
     */
    protected void onPrev() throws ValidationError {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        super.onPrev();

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Manage the button status based on the wizard step.
     */
    protected void updateButtons() {
        // The Print button is hidden on every step except the summary step, where Cancel is also
        // forced enabled.
        super.updateButtons();

        WizardStep currentStep = getCurrentStep();

        m_btnPrint.setVisible(false);
        if (currentStep instanceof ADSummaryStep) {
            m_btnCancel.setEnabled(true);
            m_btnPrint.setVisible(true);
        }
    }

    /**
     * Prints the summary step when it is the current step.
     */
    protected void onPrint() {
        // Does nothing unless the summary step is showing.
        WizardStep currentStep = getCurrentStep();

        if (currentStep instanceof ADSummaryStep) {
            ADSummaryStep summaryStep = (ADSummaryStep) currentStep;
            summaryStep.print();
        }
    }

    /**
     * Initialize the wizard.
     */
    private void initialize(AD adminDomain, FabricTreePanel fabricTree) throws Exception {
        setUseRoadMap(true);
        setUseSplitPaneForSteps(true);
        hasPrintBtn = true;
        setRoadMapType(0);
        m_pnlCenter.setBorder(BorderFactory.createEmptyBorder());

        // Called before any steps are built; an exception here propagates out of the constructor.
        ADConfig.validateDefaultZoneStatus();

        WizardStep membershipStep = new ADMembershipStep(this, fabricTree);
        ADSummaryStep summaryStep = new ADSummaryStep(this);
        summaryStep.setFabricTree(fabricTree);

        if (adminDomain == null) {
            // Only create mode checks the limit; an exception aborts construction.
            ADConfig.getInstance().validateMaximumADs();

            // A blank seed AD becomes the basic-info step's starting info.
            adminDomain = new AD("", -1, true);
            WizardStep infoStep = new ADBasicInfoStep(this);

            infoStep.setPreviousStepInfo(adminDomain);
            addStep(infoStep);
        } else {
            // The steps work on the clone while currentAdminDomain keeps the passed object for the
            // modify call at finish.
            AD ad = (AD) adminDomain.clone();

            currentAdminDomain = adminDomain;
            modify = true;
            membershipStep.setPreviousStepInfo(ad);
        }

        try {
            fabricTree.addAliases();
            fabricTree.reloadFabricTree();

            // An AD with id 0 loads only its EXPLICIT members; any other id, such as the -1 of a
            // new AD, loads all members.
            if (adminDomain.getId() == 0) {
                fabricTree.setMemberList(adminDomain.getMembers(ADMemberPersonality.EXPLICIT));
            } else {
                fabricTree.setMemberList(adminDomain.getMembers());
            }

            fabricTree.selectFirstSwitchNode();
        } catch (Exception e) {
            // A failure while preparing the tree is shown to the user, but the remaining steps are
            // still added.
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, ResourceManager.getString(
                    "ADMembershipStep.Error_Text") + "\n" + e.getMessage());
        }

        // In create mode the basic-info step was added earlier, so it runs before membership,
        // users and summary.
        addStep(membershipStep);
        addStep(new ADUsersStep(this));
        addStep(summaryStep);
    }
}
