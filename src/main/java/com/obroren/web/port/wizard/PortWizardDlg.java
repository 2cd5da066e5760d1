package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The FC port configuration wizard: allowed port type (normal or EX-port with fabric id and
 * interop mode), FC parameters, confirmation, and the report of the post to the switch. FCR
 * starts it without a port, for a new EX-port: the port is chosen first.
 */
public class PortWizardDlg extends WizardDlg {

	private PortWizardModel model = new PortWizardModel();

	private ConfigurePortParameterStep portTypeStep;

	private EX_PortConfirmationStep confirmationStep;

	/**
	 * For one port of Port Admin.
	 */
	public PortWizardDlg(Port port, String title, boolean modal) {
		this((Frame) SwingUtilities.getAncestorOfClass(Frame.class, GUIServices.getInstance().getTopLevelParent()),
				title, modal);
		model.setSelectedPort(port);
	}

	/**
	 * For a port still to be chosen.
	 */
	public PortWizardDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setDefaultDlgSize(new Dimension(700, 500));
	}

	public void setMode(boolean basicMode) {
		model.setBasicMode(basicMode);
	}

	/**
	 * The steps for the wizard's port.
	 */
	public void setConfigurationWizardStep() {
		portTypeStep = new ConfigurePortParameterStep(this, "Port Type", "Select the allowed port type");
		portTypeStep.setPortWizardModel(model);
		portTypeStep.add(portTypeStep.init());
		addStep(portTypeStep);
		if ("FC".equalsIgnoreCase(model.getSelectedPortProtocol())) {
			addStep(new FcParameterInputStep("FC Parameters", "", model));
		}
		addFinalSteps();
	}

	/**
	 * The steps for a new EX-port: the port is chosen from the switch's ports, the fabric id from
	 * the allowed ones.
	 */
	public void setNewWizradStep(String[] allowedFabricIds) throws Exception {
		model.setAllowedFabricIDList(allowedFabricIds);
		SelectPortsStep selectPortsStep = new SelectPortsStep(this, "Select Port", "Select the port to configure as EX-Port", true);
		selectPortsStep.add(selectPortsStep.init());
		addStep(selectPortsStep);
		portTypeStep = new ConfigurePortParameterStep(this, "Port Type", "Select the allowed port type");
		addStep(portTypeStep);
		addStep(new FcParameterInputStep("FC Parameters", ""));
		addFinalSteps();
		((WizardStep) m_steps.get(0)).setPreviousStepInfo(model);
	}

	private void addFinalSteps() {
		confirmationStep = new EX_PortConfirmationStep("Confirmation", "", "");
		addStep(confirmationStep);
		PortConfigurationReportStep report = new PortConfigurationReportStep(this, "Report");
		report.setPreviousButtonEnabled(false);
		addStep(report);
	}

	/**
	 * The port type step is built once its port is known.
	 */
	protected void preStepActivate(WizardStep fromStep, WizardStep toStep) {
		super.preStepActivate(fromStep, toStep);
		if (toStep == portTypeStep && portTypeStep.getComponentCount() == 0) {
			portTypeStep.add(portTypeStep.init());
		}
	}

	/**
	 * Leaving the confirmation saves the ports on the switch; the report shows the outcome.
	 */
	protected void onNext() throws ValidationError {
		if (getCurrentStep() == confirmationStep) {
			save();
		}
		super.onNext();
	}

	private void save() {
		ArrayList ports = model.getSelectedPorts();
		try {
			for (int i = 0; i < ports.size(); i++) {
				new PortWizardController().savePort((Port) ports.get(i), model.getPortSateSetFlag());
			}
			model.setPostStatus(true, "The configuration of port " + model.getSelectedPortString()
					+ " was saved on the switch.");
			FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
					.runImmediately();
		} catch (DaoException e) {
			model.setPostStatus(false, e.getMessage());
		}
	}

	public void changeFinishButtonText(String text) {
		m_btnFinish.setText(text);
	}
}
