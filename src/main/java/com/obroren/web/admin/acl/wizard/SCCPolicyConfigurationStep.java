package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

/**
 * This panel lets you Enable/Disable switch connectivity policy of 
 * fabric members based on WWN.
 * 
 */	
public class SCCPolicyConfigurationStep extends AbstractWizardStep {

	/* Holds the UI of this step
	 * */
	SCCConfigurationPanel pane = null;
	
	public SCCPolicyConfigurationStep(final WizardDlg wizardDlg,final String name,final String description) {
		
		super(wizardDlg,name,description);
		setLayout(new BorderLayout());
		
		pane = new SCCConfigurationPanel(wizardDlg);
		add(pane, BorderLayout.CENTER);
	}
	
	/**
	 * Reloads the panel each time the step is shown, so it reflects the current working policy.
	 */
	public void activated() {
		pane.loadData();
	}
}
