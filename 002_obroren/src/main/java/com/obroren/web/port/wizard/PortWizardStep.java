package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

/**
 * A step of a port configuration wizard (the FCIP GigE port wizard builds on it).
 */
public abstract class PortWizardStep extends AbstractWizardStep {

	public PortWizardStep(WizardDlg wizard, String name) {
		super(wizard, name);
	}
}
