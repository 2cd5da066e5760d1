/*
 * The base constructor calls initComponents, createConfigPanel and createVerifyPanel before this
 * class's constructor body runs, and its init sets controller first, so these methods can already
 * use it. Only afterwards does the constructor load a given tunnel into the form and lock its ID.
 * getFCIPTunnel turns the form back into a tunnel through the controller, and it is the single
 * path by which Add and Edit read input. Add rejects an ID that a step row not marked Delete
 * already uses, then adds the tunnel to the step and clears the form for the next one. Edit hands
 * the tunnel to the controller with no ID check.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.VerificationHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.RangeField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Add, edit or verify an FCIP tunnel of the GigE port: tunnel ID, local IP (one of the port's IP
 * interfaces), remote IP, remote WWN, committed rate, compression, FastWrite and tape pipelining.
 * In the wizard, FCIP Port... edits the settings of the tunnel's FCIP port.
 */
public class FCIPTunnelCfgDialog extends BaseFCIPDialog {

	/**
	 * VerificationHandler builds the result from this command, such as "VerifyTunnel succeeded."
	 * or "VerifyTunnel failed.".
	 */
	public static final String VerifyTunnelCmd = "VerifyTunnel";

	/**
	 * These fields have no initializers. The base constructor fills them through initComponents
	 * before this class's initializers run, so an initializer such as = null would wipe them after
	 * super returns.
	 */
	private FCIPTunnel selectedTunnel;

	private JComboBox tunnelIdCombo;

	private JComboBox localIPCombo;

	private IPTextField remoteIPField;

	private JTextField remoteWwnField;

	private RangeField rateField;

	private JCheckBox compressionBox;

	private JCheckBox fastWriteBox;

	private JCheckBox tapePipeliningBox;

	private JButton fcipPortButton;

	private OutputArea outArea;

	private BPanel verifyPanel;

	/**
	 * @param tunnel the tunnel to edit or verify; null to add one
	 */
	public FCIPTunnelCfgDialog(Frame owner, String title, Option option, FCIPController controller, FCIPTunnel tunnel) {
		// selectedTunnel is still null while super builds the form, so the ID combo starts
		// enabled, and setSelectedFCIPTunnel disables it afterwards.
		super(owner, true, title, option, controller);
		if (tunnel != null) {
			setSelectedFCIPTunnel(tunnel);
		}
	}

	public FCIPTunnel getSelectedFCIPTunnel() {
		return selectedTunnel;
	}

	public void setSelectedFCIPTunnel(FCIPTunnel tunnel) {
		selectedTunnel = tunnel;
		// Items are matched by Integer value. An index outside 0 to 7 has no item, so this
		// uneditable combo keeps its current selection.
		tunnelIdCombo.setSelectedItem(new Integer(tunnel.getTunnelIndex()));
		tunnelIdCombo.setEnabled(false);
		// The combo's items have no "/" suffix, so the tunnel's local address string must match
		// that bare form to be selected.
		localIPCombo.setSelectedItem(tunnel.getLocalIPAddressString());
		remoteIPField.setText(tunnel.getRemoteIPAddressString());
		remoteWwnField.setText(tunnel.getRemoteWwn() == null ? "" : String.valueOf(tunnel.getRemoteWwn()));
		rateField.setValue((int) tunnel.getCommunicationRate());
		compressionBox.setSelected(tunnel.isCompressionEnabled());
		fastWriteBox.setSelected(tunnel.isTurbowriteEnabled());
		tapePipeliningBox.setSelected(tunnel.isTapePipeliningEnabled());
	}

	/**
	 * @return the tunnel the input describes
	 * @throws FCIPException when an input is not valid
	 */
	public FCIPTunnel getFCIPTunnel() throws FCIPException {
		int rate;
		try {
			// Any exception from the field is rethrown naming rateField, so showError can mark
			// that field, and the dialog stays open.
			rate = rateField.getValue();
		} catch (Exception e) {
			throw new FCIPException(rateField, "Invalid committed rate entered.", e.getMessage(), rateField.getHelpText(), e);
		}
		Object localIP = localIPCombo.getSelectedItem();
		// Null when the combo is empty, that is, when getLocalAddresses found no interface.
		if (localIP == null) {
			throw new FCIPException("There is no IP Interface on the GigE port to use as local IP.");
		}
		// Only the rate and the local IP are checked here; remote IP and WWN are passed on
		// trimmed.
		return controller.createFCIPTunnel(((Integer) tunnelIdCombo.getSelectedItem()).intValue(), localIP.toString(),
				remoteIPField.getText().trim(), remoteWwnField.getText().trim(), rate, compressionBox.isSelected(),
				fastWriteBox.isSelected(), tapePipeliningBox.isSelected());
	}

	public OutputArea getOutputArea() {
		return outArea;
	}

	protected void initComponents() {
		Vector ids = new Vector();
		// Eight tunnel IDs, 0 to 7, the same range the duplicate-ID help text names.
		for (int i = 0; i < 8; i++) {
			ids.add(new Integer(i));
		}
		tunnelIdCombo = new JComboBox(ids);
		// Runs during the base constructor; it works because init sets controller before it calls
		// initialize.
		localIPCombo = new JComboBox(getLocalAddresses());
		remoteIPField = new IPTextField("", "Remote IP Address", true);
		remoteWwnField = new JTextField(23);
		rateField = new RangeField(0, 0, 1000000, 7, "Committed rate (Kbps, 0 for uncommitted)", true);
		compressionBox = new JCheckBox("Compression");
		fastWriteBox = new JCheckBox("FastWrite");
		tapePipeliningBox = new JCheckBox("Tape Pipelining");
		// Added to the panel only inside a wizard, since editFCIPPort reads the wizard's tunnel
		// step.
		fcipPortButton = new JButton("FCIP Port...");
		fcipPortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editFCIPPort();
			}
		});
		outArea = new OutputArea();
		outArea.setOutputLabel("Output of Verification Tests");
		outArea.setTextSize(10, 60);
	}

	/**
	 * The addresses of the port's IP interfaces: the wizard's rows not deleted, else the port's.
	 */
	private Vector getLocalAddresses() {
		Vector addresses = new Vector();
		if (controller.getWizard() != null) {
			for (Iterator it = controller.getWizard().getIPInterfaceStep().getIPInterfaceRows().iterator(); it.hasNext();) {
				FCIPCfgTableEntry entry = (FCIPCfgTableEntry) it.next();
				// Rows marked Delete are left out, so a tunnel cannot pick an interface that is
				// pending deletion.
				if (entry.getEntryStatus() != DataObjectStatus.Delete) {
					addresses.add(((IPInterface) entry.getNewData()).getIPAddressStr().split("/")[0]);
				}
			}
		} else if (controller.getSelectedGigEPort().getIPInterfaces(false) != null) {
			for (Iterator it = controller.getSelectedGigEPort().getIPInterfaces(false).values().iterator(); it.hasNext();) {
				addresses.add(((IPInterface) it.next()).getIPAddressStr().split("/")[0]);
			}
		}
		return addresses;
	}

	private void editFCIPPort() {
		FCIPTunnelCfgStep step = controller.getWizard().getFCIPTunnelStep();
		int tunnelId = ((Integer) tunnelIdCombo.getSelectedItem()).intValue();
		// The port is looked up by the ID now in the combo, which is locked when a tunnel was
		// loaded.
		FCIPPort port = step.getFCIPPortForSelectedTunnel(tunnelId);
		if (port == null) {
			showError(new FCIPException("The switch has no FCIP port for tunnel " + tunnelId + "."));
			return;
		}
		FCIPPortCfgDialog portDialog = new FCIPPortCfgDialog(this, true, "FCIP Tunnel", controller, true);
		portDialog.setTunnelID(tunnelId);
		portDialog.setSelectedFCIPPort(port);
		// The port dialog is modal and owned by this one, so hasChanged is read only after it
		// closes.
		portDialog.setVisible(true);
		if (portDialog.hasChanged()) {
			try {
				// Updates the step's port row only when something changed; a failure is shown in
				// this dialog and leaves it open.
				step.updateFCIPPort(portDialog.getFCIPPort());
			} catch (FCIPException e) {
				showError(e);
			}
		}
	}

	public BPanel createConfigPanel() {
		// Two columns with rows as needed: the labels pair with their fields, then the check boxes
		// and the optional button fill cells in order.
		BPanel p = new BPanel(new GridLayout(0, 2, 5, 5));
		p.setBorder(new TitledBorder(new EtchedBorder(), " FCIP Tunnel "));
		p.add(new JLabel("Tunnel ID"));
		p.add(tunnelIdCombo);
		p.add(new JLabel("Local IP Address"));
		p.add(localIPCombo);
		p.add(new JLabel("Remote IP Address"));
		p.add(remoteIPField);
		p.add(new JLabel("Remote WWN (optional)"));
		p.add(remoteWwnField);
		p.add(new JLabel("Committed Rate (Kbps)"));
		p.add(rateField);
		p.add(compressionBox);
		p.add(fastWriteBox);
		p.add(tapePipeliningBox);
		if (controller.getWizard() != null) {
			p.add(fcipPortButton);
		}
		return p;
	}

	public BPanel createVerifyPanel() {
		verifyPanel = new BPanel(new BorderLayout());
		JButton verifyButton = new JButton("Verify Tunnel");
		verifyButton.setActionCommand(VerifyTunnelCmd);
		// The handler reads selectedTunnel's index to build its request, so verifying needs a
		// loaded tunnel.
		verifyButton.addActionListener(new VerificationHandler(controller, this));
		verifyPanel.add(verifyButton, BorderLayout.NORTH);
		verifyPanel.add(outArea, BorderLayout.CENTER);
		return verifyPanel;
	}

	/**
	 * Tunnel ID and local IP are kept, so the next add starts from the same choices, and the ID
	 * must be changed to pass the duplicate check.
	 */
	public void cleanConfigPanel() {
		remoteIPField.setText("");
		remoteWwnField.setText("");
		rateField.setValue(0);
		compressionBox.setSelected(false);
		fastWriteBox.setSelected(false);
		tapePipeliningBox.setSelected(false);
	}

	public void setConfigPanelEditable(boolean editable) {
		// Once a tunnel is loaded its ID stays locked even in an editable dialog, so an edit
		// cannot move a tunnel to another ID.
		tunnelIdCombo.setEnabled(editable && selectedTunnel == null);
		localIPCombo.setEnabled(editable);
		remoteIPField.setEditable(editable);
		remoteWwnField.setEditable(editable);
		rateField.setEditable(editable);
		compressionBox.setEnabled(editable);
		fastWriteBox.setEnabled(editable);
		tapePipeliningBox.setEnabled(editable);
	}

	public void setVerfiyPanelVisibled(boolean visible) {
		verifyPanel.setVisible(visible);
	}

	public void setVerifyMessage(boolean isSuccess, String msg) {
		if (isSuccess) {
			outArea.setResultSuccessMessage(msg);
		} else {
			outArea.setResultErrorMessage(msg);
		}
	}

	/**
	 * VerificationHandler calls this with true before its thread starts and with false on the
	 * event thread when it ends, so the progress indicator covers the whole run.
	 */
	public void runVerification(boolean isRunning) {
		super.runVerification(isRunning);
		outArea.showProgressVisible(isRunning);
	}

	/**
	 * A new tunnel needs an ID that no tunnel of the step uses.
	 */
	protected void addActionHandler() throws Exception {
		// Input is read first, so a bad rate or a missing local IP is reported before the
		// duplicate check runs.
		FCIPTunnel tunnel = getFCIPTunnel();
		for (Iterator it = controller.getWizard().getFCIPTunnelStep().getFCIPTunnelRows().iterator(); it.hasNext();) {
			FCIPCfgTableEntry entry = (FCIPCfgTableEntry) it.next();
			// Only rows not marked Delete count: with tunnel 3 pending deletion, adding a new
			// tunnel 3 passes.
			if (entry.getEntryStatus() != DataObjectStatus.Delete
					&& ((FCIPTunnel) entry.getNewData()).getTunnelIndex() == tunnel.getTunnelIndex()) {
				// Naming tunnelIdCombo lets showError mark the ID field as the cause.
				throw new FCIPException(tunnelIdCombo, "FCIP Tunnel " + tunnel.getTunnelIndex() + " already exists.",
						"Each tunnel of a GigE port has its own ID.", "Choose a tunnel ID from 0 to 7 not in use.", null);
			}
		}
		controller.addFCIPTunnelToStep(tunnel);
		// The dialog stays open: Apply ends here, while OK in the base class calls this and then
		// disposes.
		cleanup();
	}

	protected void updateActionHandler() throws Exception {
		// No duplicate check is needed here, because the ID combo is locked on the tunnel being
		// edited.
		controller.updateFCIPTunnelToStep(getFCIPTunnel());
	}
}
