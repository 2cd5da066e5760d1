package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Makes the steps of the ACL policy wizard, each once per wizard run (cleanUp starts a new run),
 * so the select step can remove and insert the same step objects.
 */
public class ACLWizardFactory {

    private static ACLWizardFactory instance = new ACLWizardFactory();

    private WizardStep aclPolicyStep;
    private WizardStep editStep;
    private WizardStep sccStep;
    private WizardStep dccStep;
    private WizardStep fcsStep;
    private WizardStep confirmationStep;

    private ACLWizardFactory() {
    }

    public static ACLWizardFactory getInstance() {
        return instance;
    }

    /**
     * Forgets the steps of the previous wizard run.
     */
    public void cleanUp() {
        aclPolicyStep = null;
        editStep = null;
        sccStep = null;
        dccStep = null;
        fcsStep = null;
        confirmationStep = null;
    }

    public WizardStep getACLPolicyStep(WizardDlg wizardDlg) {
        if (aclPolicyStep == null) {
            aclPolicyStep = new ACLSelectPolicyStep(wizardDlg, "Select Policy", "Select the policies to configure");
        }
        return aclPolicyStep;
    }

    /**
     * The place of the configuration steps in the road map until the policies are chosen.
     */
    public WizardStep getEditStep() {
        if (editStep == null) {
            editStep = new DefaultWizardStep("Edit Policy", "Configure the selected policies", false);
        }
        return editStep;
    }

    public WizardStep getSCCWizardStep(WizardDlg wizardDlg) {
        if (sccStep == null) {
            sccStep = new SCCPolicyConfigurationStep(wizardDlg, "SCC Policy", "Configure the Switch Connection Control policy");
        }
        return sccStep;
    }

    public WizardStep getDCCWizardStep(WizardDlg wizardDlg) {
        if (dccStep == null) {
            dccStep = new DCCPolicyConfigurationStep(wizardDlg, "DCC Policy", "Configure the Device Connection Control policies");
        }
        return dccStep;
    }

    public WizardStep getFCSWizardStep(WizardDlg wizardDlg) {
        if (fcsStep == null) {
            fcsStep = new FCSConfigurationStep(wizardDlg, "FCS Policy", "Configure the Fabric Configuration Server policy");
        }
        return fcsStep;
    }

    public WizardStep getConfirmationStep(WizardDlg wizardDlg) {
        if (confirmationStep == null) {
            confirmationStep = new ConfirmationStep(wizardDlg, "Confirmation", "Confirm the policy changes");
        }
        return confirmationStep;
    }
}
