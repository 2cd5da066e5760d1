/*
 * Wraps FCSConfigurationPanel as a wizard step filling a BorderLayout center, and reloads the
 * panel's table from the wizard model each time the step is activated.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;

public class FCSConfigurationStep extends AbstractWizardStep
{
	private FCSConfigurationPanel panel;
	
	public FCSConfigurationStep(WizardDlg dlg, String name, String title)
	{
		super(dlg, name, title);
		this.setLayout(new BorderLayout());
		panel = new FCSConfigurationPanel(dlg);
		add(panel,BorderLayout.CENTER);
	}
	
	public void activated()
	{
		panel.loadData();
	}
}
