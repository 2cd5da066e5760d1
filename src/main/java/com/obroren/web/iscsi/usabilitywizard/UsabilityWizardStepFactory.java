/*
 * Hands out the step objects of the iSCSI setup wizard, each built on the given dialog with a
 * fixed title. One shared factory is created lazily by getInstance. The VT create and VT configure
 * steps are built once per factory and returned again on later calls, while every other step is
 * new on each call. clearInstance drops the shared factory, so the next getInstance starts with no
 * cached steps.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class UsabilityWizardStepFactory {

    /**
     * Shared factory; null until the first getInstance call and again after clearInstance.
     */
    private static UsabilityWizardStepFactory instance = null;

    /**
     * Cached per factory, so later calls return the same step and ignore their dialog argument.
     */
    private VTConfigureStep vtConfigureStep = null;
    private VTCreateStep vtCreateStep = null;

    private UsabilityWizardStepFactory() {
    }

    /**
     * Creates the factory on first use and returns that same object until clearInstance resets it.
     */
    public static UsabilityWizardStepFactory getInstance() {
        if (instance == null) {
            instance = new UsabilityWizardStepFactory();
        }

        return instance;
    }

    public WizardStep createOverviewStep(WizardDlg wizDlg) throws Exception {
        return new OverviewStep(wizDlg, "iSCSI Setup - Before you Begin");
    }

    public WizardStep createIPInterfaceStep(WizardDlg wizDlg) throws Exception {
        return new IPInterfaceStep(wizDlg, "Configure iSCSI Ports - IPInterface");
    }

    public WizardStep createIPRouteStep(WizardDlg wizDlg) throws Exception {
        return new IPRouteStep(wizDlg, "Configure iSCSI Ports - IPRoute");
    }

    public WizardStep createDDStep(WizardDlg wizDlg) throws Exception {
        return new DDStep(wizDlg, "Configure DDs");
    }

    public WizardStep createDDSetStep(WizardDlg wizDlg) throws Exception {
        return new DDSetStep(wizDlg, "Configure DD Sets");
    }

    public WizardStep createCHAPStep(WizardDlg wizDlg) throws Exception {
        return new CHAPStep(wizDlg, "Configure CHAP");
    }

    public WizardStep createInitiatorStep(WizardDlg wizDlg) throws Exception {
        return new InitiatorStep(wizDlg, "Initiator Summary");
    }

    public WizardStep createFCZoneStep(WizardDlg wizDlg) {
        FCZoneStep fcZoneStep = new FCZoneStep(wizDlg, "Create iSCSI FC Zone", "Create iSCSI FC Zone");
        return fcZoneStep;
    }

    /**
     * VTConfigureStep fetches this step here to remove it from or re-insert it into the dialog, so
     * caching gives it the same object each time.
     */
    public WizardStep createVTCreateStep(WizardDlg wizDlg) {
        if (vtCreateStep == null) {
            vtCreateStep = new VTCreateStep(wizDlg, "iSCSI Setup- Create Virtual Targets");
        }
        return vtCreateStep;
    }

    public WizardStep createPTSelectionStep(WizardDlg wizDlg) {
        PTSelectionStep ptSelectionStep = new PTSelectionStep(wizDlg, "iSCSI Setup- Create Virtual Targets: Select FC Targets", "iSCSI Setup- Create Virtual Targets: Select FC Targets");
        return ptSelectionStep;
    }

    public WizardStep createVTConfigureStep(WizardDlg wizDlg) {
        if (vtConfigureStep == null) {
            vtConfigureStep = new VTConfigureStep(wizDlg, "iSCSI Setup- Configure Virtual Targets: Select Method", "iSCSI Setup- Configure Virtual Targets: Select Method");
        }
        return vtConfigureStep;
    }

    /**
     * Only the static reference is dropped; steps already handed out stay in use, and the next
     * getInstance builds a factory with empty caches.
     */
    public void clearInstance() {
        instance = null;        
    }

}
