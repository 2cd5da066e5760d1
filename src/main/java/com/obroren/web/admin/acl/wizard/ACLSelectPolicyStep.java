/*
 * Implements the wizard step where the user ticks which policy kinds (SCC, DCC, FCS) to configure.
 * Each check-box change enables Next only while at least one box is ticked and copies all three
 * states into the shared ACLWizardModel. On activation the step restores the boxes from the model,
 * removes any configuration steps inserted earlier and puts the edit step back. Before moving on
 * it removes the edit step and stale configuration steps, then inserts one configuration step per
 * ticked box, anchored on this step.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ACLSelectPolicyStep extends AbstractWizardStep
	implements ItemListener {

    private SelectPolicyPanel pane = null;

    public ACLSelectPolicyStep(WizardDlg wizardDlg, String title,
			       String description) {
	super(wizardDlg, title, description);
	this.setLayout(new BorderLayout());
	pane = new SelectPolicyPanel();
	add(pane, BorderLayout.CENTER);
	// Next starts disabled, and itemStateChanged re-evaluates it on every toggle.
	setNextButtonEnabled(false);
	pane.getSccCheckBox().addItemListener(this);
	pane.getDccCheckBox().addItemListener(this);
	pane.getFCSCheckBox().addItemListener(this);

    }

    /**
     * This also fires when activated calls setSelected and the state really changes, so restoring
     * from the model also updates Next and rewrites the model.
     */
    public void itemStateChanged(ItemEvent itemevent) {
	if (pane.getSccCheckBox().isSelected() ||
		pane.getDccCheckBox().isSelected() ||
		pane.getFCSCheckBox().isSelected()) {
	    setNextButtonEnabled(true);
	} else {
	    setNextButtonEnabled(false);
	}
	// Keep the model in sync with the check boxes
	ACLWizardModel model = ACLWizardModel.getInstance();
	model.setSccChecked(pane.getSccCheckBox().isSelected());
	model.setDccChecked(pane.getDccCheckBox().isSelected());
	model.setFcsChecked(pane.getFCSCheckBox().isSelected());
	getWizardDlg().stepStatusChanged(this);
    }

    /**
     * Returns the wizard to its base shape of this step followed by the edit step, with no
     * configuration steps, so a later Next rebuilds the path from the current ticks.
     */
    public void activated() {
	// Restore the check box state from the model
	ACLWizardModel model = ACLWizardModel.getInstance();
	pane.getSccCheckBox().setSelected(model.isSccChecked());
	pane.getDccCheckBox().setSelected(model.isDccChecked());
	pane.getFCSCheckBox().setSelected(model.isFcsChecked());

	// Removes any inserted SCC, DCC and FCS steps and restores the Edit Step
	ACLWizardFactory instance = ACLWizardFactory.getInstance();
	WizardStep sccPolicyConfigurationStep = instance.getSCCWizardStep
	    (getWizardDlg());
	// Each presence check comes before removeStep, so a step that was never inserted is not
	// removed.
	if (((ACLWizardDlg) getWizardDlg()).
		isWizardStepPresent(sccPolicyConfigurationStep)) {
	    getWizardDlg().removeStep(sccPolicyConfigurationStep);
	}
	WizardStep dccPolicyConfigurationStep = instance.getDCCWizardStep
	    (getWizardDlg());
	if (((ACLWizardDlg) getWizardDlg()).
		isWizardStepPresent(dccPolicyConfigurationStep)) {
	    getWizardDlg().removeStep(dccPolicyConfigurationStep);
	}

	WizardStep fcsConfigurationStep = instance.
	    getFCSWizardStep(getWizardDlg());

	if (((ACLWizardDlg) getWizardDlg()).
		isWizardStepPresent(fcsConfigurationStep)) {
	    getWizardDlg().removeStep(fcsConfigurationStep);
	}

	if (!((ACLWizardDlg) getWizardDlg()).isWizardStepPresent(instance.
		getEditStep())) {
	    getWizardDlg().insertStep(instance.getEditStep(), this);
	}
	getWizardDlg().stepStatusChanged(this);

    }

    public void preNextStep() throws ValidationError {
	// Remove the Edit Step.
	ACLWizardFactory instance = ACLWizardFactory.getInstance();
	// Old configuration steps are cleared before inserting, so going Back and pressing Next again
	// never inserts the same step twice.
	this.getWizardDlg().removeStep(instance.getEditStep());

	WizardStep sccPolicyConfigurationStep =
	    instance.getSCCWizardStep(getWizardDlg());
	if (((ACLWizardDlg) getWizardDlg()).
		isWizardStepPresent(sccPolicyConfigurationStep)) {
	    getWizardDlg().removeStep(sccPolicyConfigurationStep);
	}
	WizardStep dccPolicyConfigurationStep = instance.getDCCWizardStep
	    (getWizardDlg());
	if (((ACLWizardDlg) getWizardDlg()).
		isWizardStepPresent(dccPolicyConfigurationStep)) {
	    getWizardDlg().removeStep(dccPolicyConfigurationStep);
	}
	WizardStep fcsConfigurationStep = instance.
	    getFCSWizardStep(getWizardDlg());

	if (((ACLWizardDlg) getWizardDlg()).
		isWizardStepPresent(fcsConfigurationStep)) {
	    getWizardDlg().removeStep(fcsConfigurationStep);
	}
	// The steps are inserted FCS, then DCC, then SCC, all against this same anchor, and this order
	// determines the final sequence of configuration steps.
	if (pane.getFCSCheckBox().isSelected()) {
	    getWizardDlg().insertStep(fcsConfigurationStep, this);
	}
	if (pane.getDccCheckBox().isSelected()) {
	    getWizardDlg().insertStep(dccPolicyConfigurationStep, this);
	}
	if (pane.getSccCheckBox().isSelected()) {
	    getWizardDlg().insertStep(sccPolicyConfigurationStep, this);
	}

    }
}
