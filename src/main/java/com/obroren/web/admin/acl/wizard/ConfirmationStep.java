/*
 * Final wizard step that hosts a ConfirmationPane and rebuilds its report on each activation, so
 * the report reflects the current model.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

public class ConfirmationStep extends AbstractWizardStep {
	ConfirmationPane pane = null;
	public ConfirmationStep(WizardDlg wizard, String name, String desc) {
		super(wizard, name, desc);
		this.setLayout(new BorderLayout());
		pane = new ConfirmationPane();
		add(pane, BorderLayout.CENTER);
		setFinalStep(true);
	}
	

	public void activated(){	
		pane.loadData();						
	}		
}
