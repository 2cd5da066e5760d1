package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ad.AD;

/**
 * This creates one step for the wizard dialog.<br><br>
 *
 * This basically used to override the methods which will gets or
 * sets the administration domain of admin domain instance.
 */
public class AdminDomainWizardStep extends AbstractWizardStep {
    protected WizardDlg wizard;
    /**
     * Passed unchanged from setPreviousStepInfo to getCurrentStepInfo. Any object other than an AD
     * fails there with ClassCastException.
     */
    protected AD adminDomain;

        /**
	 * Constructs a AdminDomainWizardStep with the specified parent dialog and
	 * specified step name.
	 *
	 * @param wizard the WizardDlg from where this dialog is invoked;
	 * @param stepName for the name of step title.
	 */
    public AdminDomainWizardStep(WizardDlg wizard, String stepName) {
        super(wizard, stepName);
        this.wizard = wizard;
    }

        /**
	 * Gets the currently instance of AD was retained.
	 * 
	 * @return object containing the instance of the administration domain.
     */
    public Object getCurrentStepInfo() {
        // Stays null until setPreviousStepInfo has been called.
        return adminDomain;
    }

        /**
	 * Sets the previously instance of AD will be retained, that will be
     * used in the layout of this step.
     *
	 * @param info contains object which is a instance of the AD.
     */
    public void setPreviousStepInfo(Object info) {
        // Currently info contains object of type AD.
        adminDomain = (AD)info;
    }
}
