package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.admin.ipsec.IPPolicyPanel;
import com.obroren.web.admin.ipsec.IPSecPolicyAddEditDialog;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class defines IPSecPolicyAdminPanel object for working with IPSec Policy
 * modifying and viewing. Creates top-level panel for IPSec Policy feature
 */
public class IPSecPolicyAdminPanel extends DocPanel implements ActionListener {
    private MainPanel mainPanel;

    private JButton editButton;

    private JButton addButton;

    private JButton deleteButton;

    private IPPolicyPanel policyPnl;

    private UIContextRenderer r_createBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;

    /**
     * FCIP license state.
     * */
    private boolean isLicensed = true;

    private final String editBut_tootip = "Launches Dialog for editing policies";
    private final String addBut_tootip = "Launches Dialog for creating policies";
    private final String deleteBut_tootip = "Deletes policies";
    private final String NO_FCIP_LICENSE = "[FCIP license not available]";

    /**
     * Constructor Creates object of IPsecPolicyAdminPanel
     *
     * layout: policy panel in the center, button panel at the bottom
     */
    public IPSecPolicyAdminPanel(MainPanel panel, String selectedTab) {
        // mainPanel must be set before the getParentFrame calls below, because that lookup starts
        // from mainPanel's applet.
        this.mainPanel = panel;
        setLayout(new BorderLayout());

        // When a parent frame is found it is handed to the policy panel as its owner. Otherwise
        // the constructor without a frame is used.
        if (getParentFrame() != null) {
            policyPnl = new IPPolicyPanel(getParentFrame(), this, selectedTab);
        } else {
            policyPnl = new IPPolicyPanel(this, selectedTab);
        }

        setType(19);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Build up SouthPanel that contains a right justified flow of
     * the buttons
     *
     * @return result The south panel Container
     */
    public JPanel getSouthPanel() {
        // Each call builds new buttons and renderers and overwrites the fields. getEditButton,
        // getDeleteButton and updateButtons then act on the set from the latest call.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        editButton = new JButton("Edit");
        editButton.setToolTipText(editBut_tootip);
        editButton.setActionCommand("Edit");
        // Edit and Delete start disabled and Create starts enabled. This class never enables Edit
        // or Delete itself; they are reachable through getEditButton and getDeleteButton.
        editButton.setEnabled(false);
        editButton.addActionListener(this);
        r_editBtn = new DefaultUIContextRenderer(editButton,
                        "SA_IPSEC_Edit_Btn");
        r_editBtn.beforeActive();
        r_editBtn.render();

        addButton = new JButton("Create");
        addButton.setToolTipText(addBut_tootip);
        addButton.setActionCommand("Add");
        addButton.addActionListener(this);
        r_createBtn = new DefaultUIContextRenderer(addButton,
                        "SA_IPSEC_Create_Btn");
        r_createBtn.beforeActive();
        r_createBtn.render();

        deleteButton = new JButton("Delete");
        deleteButton.setToolTipText(deleteBut_tootip);
        deleteButton.setActionCommand("Delete");
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(this);
        r_deleteBtn = new DefaultUIContextRenderer(deleteButton,
                        "SA_IPSEC_Delete_Btn");
        r_deleteBtn.beforeActive();
        r_deleteBtn.render();

        // BEGIN COMMON BUTTONS
        BitSet membership = this.getEmptyCommonButtons();

        // Buttons appear in the order added, right-aligned: Create, Edit, Delete, then the common
        // buttons.
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);

        // The bits, set on an initially empty set, pick which shared buttons appendCommonButtons
        // adds after Create, Edit and Delete.
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);

        return buttonPanel;
    }

    /**
     * Get the parent Frame.
     *
     * @return result The parent Frame
     */
    public Frame getParentFrame() {
        return getParentFrame(mainPanel.getApplet());
    }

    /**
     * Get the parent Frame.
     *
     * @return result the parent Frame
     */
    public Frame getParentFrame(Component c) {
        // Climbs the container chain one parent per call until it reaches a Frame.
        Container cont = c.getParent();

        if (cont instanceof Frame) {
            return ((Frame) cont);
        } else {
            return getParentFrame(cont);
        }
    }

    /**
     * Process an action sent to the object.
     *
     * @param ae
     *            An ActionEvent to be processed.
     */
    public void actionPerformed(ActionEvent ae) {
        IPSecPolicyAddEditDialog dlg;

        // Button mode
        if ("Edit".equalsIgnoreCase(ae.getActionCommand())) {
            // A new dialog is built on every click and passed to the policy panel.
            dlg = new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400,
                    "Edit Policy", this, 0);

            try {
                policyPnl.editButtonAction(dlg);
            } catch (Exception e) {
                showErrorMsg("Unable to edit policy: " + e.getMessage());
            }
        }

        if ("Add".equalsIgnoreCase(ae.getActionCommand())) {
            dlg = new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400,
                    "Add Policy", this, 1);

            try {
                policyPnl.addButtonAction(dlg);
            } catch (Exception e) {
                showErrorMsg("Unable to create policy: " + e.getMessage());
            }
        }

        if ("Delete".equalsIgnoreCase(ae.getActionCommand())) {
            try {
                policyPnl.deleteButtonAction();
            } catch (Exception e) {
                showErrorMsg("Unable to delete policy: " + e.getMessage());
            }
        }
    }

    /**
     * Returns edit button of IPPolicyPanel
     *
     * @return editButton edit button
     */
    public JButton getEditButton() {
        return editButton;
    }

    /**
     * Returns delete button in IPPolicyPanel
     *
     * @return deleteButton delete button
     */
    public JButton getDeleteButton() {
        return deleteButton;
    }

    /**
     * Returns license info.
     *
     * @return isLicensed true if the FCIP license is present.
     * */
    public boolean isFCIPLicensePresent() {
        // isLicensed starts true and only updateButtons changes it, so this reports true until the
        // first refresh.
        return isLicensed;
    }

    /**
     * Get the IPPolicyPanel object for this Panel.
     *
     * @return result IPPolicyPanel object for this panel
     */
    public IPPolicyPanel getPolicyPanel() {
        return policyPnl;
    }

    /**
     * Refreshes the policy panel, the buttons and the switch info.
     */
    public void refresh() {
        policyPnl.refreshAction();
        // Runs after the policy panel refresh. When unlicensed, all three buttons end up disabled
        // whatever the refresh left them as.
        this.updateButtons();
        super.getContext().setSwitchInfo();
    }

    /**
     * Returns panel name
     *
     * @return name
     */
    public String getDisplayName() {
        return "IPSec Policies";
    }

    /**
     * Returns tip name of IPSec Policy
     *
     * @return tipName name of tip
     */
    public String getTip() {
        return "Configure IPSec and IKE Policies";
    }

    /**
     * Accessor function to display warning msg dialog box.
     *
     * @param msg
     */
    public void showWarningMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showWarning(msg);
    }

    /**
     * Accessor function to display Informational msg in log window.
     *
     * @param msg
     */
    public void showLogMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showLog(msg);
    }

    /**
     * Accessor function to display error msg dialog box.
     *
     * @param msg
     */
    public void showErrorMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showError(msg);
    }

    /**
     * A No-op required by DocPanel abstract super class.
     */
    protected void setDocFromPanel() throws DataFormatException {

    }

    /**
     * A No-op required by DocPanel abstract super class.
     */
    public void setPanelFromDoc() {

    }

    /**
     * A No-op required by DocPanel abstract super class.
     */
    public void verifyApplied() throws ChangesNotAppliedException,
            DataFormatException {

    }

    /**
     * Updates the Add/Edit/Delete buttons based on the FCIP license.
     *
     * */
    private void updateButtons() {
        // With no mainPanel nothing is changed, and isLicensed keeps its previous value.
        if (mainPanel != null) {
            // A set "ipsecLicense" attribute takes precedence. The switch's licensed-feature
            // string is searched only when the attribute is absent.
            Boolean licVal = (Boolean) mainPanel.getAttribute("ipsecLicense");

            if (licVal != null) {
                isLicensed = licVal.booleanValue();
            } else {
                // This is a case-sensitive substring match, so the full feature name must appear
                // exactly.
                isLicensed = (AdvSwitchFactory
                        .getInstance()
                        .getSwitch(false)
                        .getLicensedFeature()
                        .indexOf("High-Performance Extension over FCIP/FC") != -1);
            }

            // Tooltips are rebuilt from the base text each time, so repeated refreshes do not
            // stack the license note.
            if (!isLicensed) {
                addButton.setEnabled(false);
                addButton.setToolTipText(addBut_tootip + " " + NO_FCIP_LICENSE);

                editButton.setEnabled(false);
                editButton.setToolTipText(editBut_tootip + " " + NO_FCIP_LICENSE);

                deleteButton.setEnabled(false);
                deleteButton.setToolTipText(deleteBut_tootip + " " + NO_FCIP_LICENSE);
            } else {
                // Only Create is enabled here. Edit and Delete keep their current enabled state
                // and just get their plain tooltips back.
                addButton.setEnabled(true);
                addButton.setToolTipText(addBut_tootip);

                editButton.setToolTipText(editBut_tootip);
                deleteButton.setToolTipText(deleteBut_tootip);
            }
        }
    }
}
