package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

/**
 *	DCC Policy Configuration Step of ACL wizard
 */
public class DCCPolicyConfigurationStep extends AbstractWizardStep {

	DCCConfigurationPanel pane=null;

	/**
	 * @param wizarddlg
	 * @param title
	 * @param desc
	 */
	public DCCPolicyConfigurationStep(WizardDlg wizarddlg,
			String title, String desc) {
		super(wizarddlg, title, desc);
		setLayout(new BorderLayout());
		// The step creates one panel, and keeps it for the whole wizard.
		pane = new DCCConfigurationPanel(wizarddlg);
		add(pane, BorderLayout.CENTER);
	}


	@Override
	public void activated() {
		// Each time the step is activated, the tree is rebuilt from the current working set.
		pane.loadData();
	}
	

}
