package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * The configuration wizard of a GigE port: its IP interfaces (saved from their step), its IP
 * routes (saved from their step), then its FCIP tunnels and FCIP ports, saved on Finish.
 */
public class FCIPConfigWizard extends WizardDlg {

	private FCIPController controller;

	private IPInterfaceCfgStep ipInterfaceStep;

	private IPRouteCfgStep ipRouteStep;

	private FCIPTunnelCfgStep tunnelStep;

	public FCIPConfigWizard(Frame owner, String title, FCIPController controller) {
		super(owner, title, true);
		this.controller = controller;
		setDefaultDlgSize(new Dimension(750, 500));
		tunnelStep = new FCIPTunnelCfgStep(this);
		ipInterfaceStep = new IPInterfaceCfgStep(this);
		ipRouteStep = new IPRouteCfgStep(this);
		addStep(ipInterfaceStep);
		addStep(ipRouteStep);
		addStep(tunnelStep);
	}

	public FCIPController getController() {
		return controller;
	}

	public IPInterfaceCfgStep getIPInterfaceStep() {
		return ipInterfaceStep;
	}

	public IPRouteCfgStep getIPRouteStep() {
		return ipRouteStep;
	}

	public FCIPTunnelCfgStep getFCIPTunnelStep() {
		return tunnelStep;
	}

	/**
	 * Lets the steps bring the wizard's buttons in line with their state.
	 */
	public void updateButtons() {
		super.updateButtons();
	}

	/**
	 * Finish saves off the event thread: the views of the port update on their listeners.
	 */
	protected boolean isOnFinishAsync() {
		return true;
	}

	/**
	 * Saves the tunnel step, then closes.
	 */
	protected boolean onFinishAsync() throws ValidationError {
		tunnelStep.saveChangeToSwitch();
		return true;
	}
}
