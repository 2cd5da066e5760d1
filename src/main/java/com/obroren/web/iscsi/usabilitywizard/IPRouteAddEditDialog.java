/*
 * A modal Swing dialog for adding IP routes to GigE ports, or for changing the metric of an
 * existing route, during the usability wizard. The constructor decides the mode from the action
 * string, prefills fields from the selected table row when editing, builds the layout, and blocks
 * in setVisible until the dialog is disposed. Button presses go through actionPerformed, which
 * validates the addresses first. It then either sets the metric on the selected route or builds a
 * new route and attaches it to a port from the wizard model's cloned port map.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.iscsi.views.ports.IPRoutesTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPRouteAddEditDialog extends BDialog implements ActionListener {

	private final JPanel ipAddPanel = new JPanel();
	private final IPAddressPanel ipAddressField = new IPAddressPanel();
	private final IPAddressPanel subnetMaskField = new IPAddressPanel();
	private final IPAddressPanel gatewayField = new IPAddressPanel();
	private final JTextField metircField = new JTextField(15);
	private final String ERROR = "Error";
	/**
	 * Set by addIPRoute and read by actionPerformed, so that Add & Close only closes the dialog
	 * when the add actually succeeded.
	 */
	private boolean routeAdded = false;
	
	private static final String CANCEL_BUTTON = "Cancel";
	private static final String ADD_CLOSE_BUTTON = "Add & Close";
	private static final String ADD_BUTTON = "Add";
	private static final String EDIT_BUTTON = "Edit...";
	private static final String UPDATE_BUTTON = "Update & Close";
	
	private IPRoutesTable ipRoutetable = null;
	/**
	 * Compared case-insensitively with EDIT_BUTTON to choose edit mode; any other value gives add
	 * mode.
	 */
	private String action = "";
	/**
	 * Only set in edit mode, to the cloned port that owns the route being edited; createDialog
	 * uses it to show that port's slot / port entry.
	 */
	private GigEPort gigEObj;
	private JComboBox gigECBox;
	
	UsabilityWizardModel wizardModel;
	/**
	 * @param table
	 * @param action
	 * @param parent
	 * @param wizardModel
	 */
	public IPRouteAddEditDialog(IPRoutesTable table, String action,
			JDialog parent, UsabilityWizardModel wizardModel) {
		super(parent);
		ipRoutetable = table;
		this.action = action;
		this.wizardModel = wizardModel;
		setTitle("Add IP Route");
		String[] values = null;
		IPRoutesTableModel model = (IPRoutesTableModel) ipRoutetable
				.getTableSorter().getTableModel();
		// In edit mode, values 0 to 3 carry destination, mask, gateway and metric into
		// createDialog; in add mode values stays null, which is how createDialog tells the modes
		// apart.
		if (action.equalsIgnoreCase(EDIT_BUTTON)) {
			IPRouteImpl ipRoute = (IPRouteImpl) model.getRowObject(table
					.getSelectedRow());
			gigEObj = (GigEPort) wizardModel.getClonedMap().get(
					ipRoute.getGigEPort().getKey());
			values = new String[table.getColumnCount()];
			values[0] = ipRoute.getIpAddress().toString();
			values[1] = ipRoute.getNetMask().toString();
			values[2] = ipRoute.getGateway().toString();
			values[3] = String.valueOf(ipRoute.getMetric());
		}
		createDialog(values);
		// Modality is set before setVisible, so setVisible(true) blocks and the constructor only
		// returns after the dialog is disposed.
		setModal(true);
		pack();
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Builds the slot / port combo box from the iSCSI capable ports that can
	 * still take another route.
	 */
	private JComboBox createComboBox() {
		Collection<String> comboList = new ArrayList<String>();
		// In edit mode the list stays empty, and createDialog adds the single port being edited.
		if (!action.equalsIgnoreCase(EDIT_BUTTON)) {
			Collection ports = wizardModel.getClonedMap().values();
			Iterator iter = ports.iterator();
			while (iter.hasNext()) {
				GigEPort element = (GigEPort) iter.next();
				if (element.getSlot().isISCSISupported()) {
					Collection ipRoutes = element.getIPRoutes(false).values();
					// A port with fewer than 32 routes is offered directly. A full port is still
					// offered if one of its routes has object state 3; the loop breaks after the
					// first such route so the port is listed once.
					if (ipRoutes.size() < 32) {
						comboList.add(element.getSlot().getSlotNumber() + " / "
								+ element.getPortNumber());
					} else {
						Iterator iterator = ipRoutes.iterator();
						while (iterator.hasNext()) {
							IPRoute interfaceObj = (IPRoute) iterator.next();
							if (interfaceObj.getObjectState() == 3) {
								comboList.add(element.getSlot()
										.getSlotNumber()
										+ " / " + element.getPortNumber());
								break;
							}
						}

					}
				}
			}
		}
		Object[] temp = comboList.toArray();
		// Entries are sorted as strings, so "10 / 1" comes before "2 / 1".
		Arrays.sort(temp);
		JComboBox combo = new JComboBox(temp);
		return combo;
	}

	public void actionPerformed(ActionEvent arg) {
		// Cancel skips validation, so it closes even when the fields hold bad input.
		if (arg.getActionCommand().equals(CANCEL_BUTTON)) {
			disposeDialog();
			return;
		}
		// On invalid input inputValidation has already shown the errors, so nothing else happens
		// here.
		if (inputValidation()) {
			Cursor prevCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			String actionCmd = arg.getActionCommand();
			if (actionCmd.equalsIgnoreCase(UPDATE_BUTTON)) {
				try {
					// The row index comes from the table while the route comes from the original
					// model.
					IPRoutesTableModel model = (IPRoutesTableModel) ipRoutetable
							.getOriginalModel();
					IPRouteImpl ipRouteEdit = (IPRouteImpl) model
							.getRowObject(ipRoutetable.getSelectedRow());
					if (metircField.getText().equals("")
							|| metircField.getText() == null) {

					} else
						ipRouteEdit.setMetric(Integer.parseInt(metircField
								.getText()), true);
					// When setting the metric leaves no modified properties, there is nothing to
					// show, so the dialog closes without refreshing the table.
					if (ipRouteEdit.getModifiedProperties() == null
							|| ipRouteEdit.getModifiedProperties().size() == 0) {
						disposeDialog();
						setCursor(prevCursor);
						return;
					}

					ipRoutetable.updateUI();
				} catch (Exception e1) {
					JOptionPane
							.showMessageDialog(this, "Failed to edit IP Interface, \nReason: "
									+ ErrorInfo.getGUIFriendlyString(e1
											.getMessage(), 40),
									ERROR,JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
					setCursor(prevCursor);
					return;
				}
				disposeDialog();
			}
			// The update branch never has these commands, so after an update only the cursor
			// restore below runs.
			if (actionCmd.equalsIgnoreCase(ADD_CLOSE_BUTTON)) {
				addIPRoute();
				// addIPRoute leaves routeAdded false on a duplicate or an exception, keeping the
				// dialog open for correction.
				if (routeAdded) {
					disposeDialog();
				}
			} else if (actionCmd.equalsIgnoreCase(ADD_BUTTON)) {
				addIPRoute();
			}
			setCursor(prevCursor);
		} else {
			return;
		}
	}

	/**
	 * Adds the entered IP route to the selected GigE port.
	 */
	private void addIPRoute() {
		// Reset first so a result from an earlier Add press cannot leak into this one.
		routeAdded = false;
		try {
			String slotPort = gigECBox.getSelectedItem().toString();
			// Parses entries built as "slot / port": for "3 / 12" the '/' is at index 2, so the
			// text before it is "3 " and trims to slot 3. Skipping the slash and the following
			// space leaves "12" for the port.
			int slot = Integer.parseInt(slotPort.substring(0,
					slotPort.indexOf('/')).trim());
			int port = Integer.parseInt(slotPort.substring(slotPort
					.indexOf('/') + 2));

			Collection map = wizardModel.getClonedMap().values();
			GigEPort gigEPort = null;
			Iterator iter = map.iterator();

			// Linear search over the cloned ports for the one with the chosen slot and port
			// numbers.
			while (iter.hasNext()) {// O(N)
				gigEPort = (GigEPort) iter.next();
				if (gigEPort.getSlotNumber() == slot
						&& gigEPort.getPortNumber() == port) {
					break;
				}
			}

			IPRouteImpl ipRoute;

			ipRoute = new IPRouteImpl(gigEPort.getSlotNumber(), gigEPort
					.getPortNumber(), IpAddress.fromString(ipAddressField
					.getText()), IpAddress.fromString(subnetMaskField
					.getText()), IpAddress.fromString(gatewayField
					.getText()));

			// The duplicate test runs before the metric is applied, so the compared route carries
			// only port, addresses and gateway.
			if (checkIfIPInterfaceExists(ipRoute)) {
				StringBuffer exceptionMessage = new StringBuffer();
				exceptionMessage.append("IP Route having IP address ")
						.append(ipRoute.getIpAddress()).append(" already exists");

				JOptionPane.showMessageDialog(this, exceptionMessage.toString());
				return;
			}

			// The metric is optional; when blank the route keeps whatever default IPRouteImpl
			// gives it.
			if (metircField.getText().equals("")
					|| metircField.getText() == null) {

			} else
				ipRoute
						.setMetric(Integer
								.parseInt(metircField.getText()));

			ipRoute.setGigEPort(gigEPort);

			gigEPort.addIPRoute(ipRoute);
			routeAdded = true;

			// Once the port holds 32 routes it is removed from the choices.
			if (gigEPort
					.getIPRoutes(false)
					.size() >= 32) {
				gigECBox.removeItem(slotPort);
			}
			// When no port can take another route, the dialog closes on its own, even after a
			// plain Add.
			if (gigECBox.getItemCount() == 0) {
				disposeDialog();
			}
		
		} catch (Exception e) {
			// Any failure, including a non-numeric metric, is shown as an error dialog with the
			// message wrapped at 40 characters, and routeAdded stays false.
			JOptionPane.showMessageDialog(this, ErrorInfo
					.getGUIFriendlyString(e.getMessage(), 40), ERROR,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Checks whether the routes table already contains the given route.
	 */
	public boolean checkIfIPInterfaceExists(IPRoute ipRoute)
			throws BrcdException {
		// Walks every table row through the sorter's model and compares with IPRouteImpl.equals,
		// so what counts as a duplicate is whatever that equals method compares.
		IPRoutesTableModel model = (IPRoutesTableModel) ipRoutetable
				.getTableSorter().getTableModel();
		for (int i = 0; i < ipRoutetable.getRowCount(); i++) {
			IPRouteImpl ipRouteE = (IPRouteImpl) model.getRowObject(i);
			if (ipRouteE.equals(ipRoute)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Centers the dialog on the screen.
	 */
	private void setLocation() {
		Dimension psz = getToolkit().getScreenSize();
		Point ploc = new Point(10, 10);
		Dimension sz = getSize();
		// The dialog is centred, then shifted 10 pixels right and down. On a 1280 x 1024 screen
		// with a 300 x 220 dialog, x = 10 + 640 - 150 = 500 and y = 10 + 512 - 110 = 412. It runs
		// before pack, so it uses the 300 x 220 size from createDialog.
		setLocation(ploc.x + (psz.width / 2 - sz.width / 2), ploc.y
				+ (psz.height / 2 - sz.height / 2));
	}

	/**
	 * Validates the entered addresses and shows the errors found, if any.
	 */
	private boolean inputValidation() {
		String destinationAddress = ipAddressField.getText().trim();
		String subnetMask = subnetMaskField.getText().trim();
		boolean valid = true;
		StringBuffer errors = new StringBuffer();
		// All problems are gathered into one HTML table so a single message lists every bad field.
		// Each failing check grabs focus, so the last invalid field checked ends up focused.
		errors.append("<html><font color=blue><TABLE>");

		if ((destinationAddress == null) || (destinationAddress.equals(""))) {
			errors.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			valid = false;
			ipAddressField.grabFocus();
		} else if (!InetAddressConverter.isValidIpString(destinationAddress,
				true)) {
			errors.append("<tr><td><b> Invalid Destination IP: </b>"
					+ destinationAddress + "</td></tr>");
			valid = false;
			ipAddressField.grabFocus();
		}

		if (subnetMask == null || subnetMask.equals("")) {
			errors.append("<tr><td><b> Please enter Subnet Mask.</td></tr>");
			valid = false;
			subnetMaskField.grabFocus();
		} else {
			try {
				if (!InetAddressConverter.isValidIpString(subnetMask, true)) {
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask
							+ "</td></tr>");
					valid = false;
					subnetMaskField.grabFocus();
				} else if (!subnetMask.equals("0.0.0.0")) {
					if (!InetAddressConverter.isValidSubnetString(subnetMask)) {
						errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
								+ subnetMask + ", Subnet has to be contiguous</td></tr>");
						valid = false;
						subnetMaskField.grabFocus();
					}
				}
			} catch (IllegalArgumentException ie) {
				errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask
						+ "</td></tr>");
				valid = false;
				subnetMaskField.grabFocus();
			}
		}
	
		String gateWayIP = gatewayField.getText();
		if (gateWayIP == null || gateWayIP.equals("")) {
			errors.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			valid = false;
			gatewayField.grabFocus();
		} else if (!InetAddressConverter.isValidIpString(gateWayIP, true)) {
			errors.append("<tr><td><b> Invalid Gateway IP: </b>" + gateWayIP
					+ "</td></tr>");
			valid = false;
			gatewayField.grabFocus();
		}

		errors.append("</TABLE></font></html>");

		if (!valid) {
			JOptionPane.showMessageDialog(this,errors.toString(),ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			return valid;
		}
	}

	/**
	 * Function to dispose dialog
	 */
	private void disposeDialog() {
		dispose();
	}

	/**
	 * Function to create Dialog
	 */
	private void createDialog(String[] values) {
		setSize(300, 220);
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 30, 5, 5);
		// The same GridBagConstraints object is reused and mutated by getGC for every add. The
		// horizontal fill set for the destination field therefore also applies to every component
		// added after it.
		ipAddPanel.setLayout(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new BorderLayout());
		String strLabel = "Slot / Port: ";
		JLabel gigEPortLbl = new JLabel(strLabel);
		gigECBox = createComboBox();
		JLabel ipAddLabel = new JLabel("Destination IP *");
		JLabel gateWayLabel = new JLabel("Subnet Mask *");
		JLabel SubnetMaskLabel = new JLabel("Gateway IP *");
		gc.anchor = GridBagConstraints.WEST;
		ipAddPanel.add(gigEPortLbl, getGC(gc, 0, 0, 2, 1));
		ipAddPanel.add(gigECBox, getGC(gc, 1, 0, 2, 1));
		ipAddPanel.add(ipAddLabel, getGC(gc, 0, 1, 1, 1));
		gc = getGC(gc, 1, 1, 1, 1);
		gc.fill = GridBagConstraints.HORIZONTAL;
		ipAddPanel.add(ipAddressField, gc);
		ipAddPanel.add(gateWayLabel, getGC(gc, 0, 2, 1, 1));
		ipAddPanel.add(SubnetMaskLabel, getGC(gc, 0, 3, 1, 1));
		ipAddPanel.add(subnetMaskField, getGC(gc, 1, 2, 1, 1));
		ipAddPanel.add(gatewayField, getGC(gc, 1, 3, 1, 1));
		JPanel subBtnPanel = new JPanel();
		JButton okButton = new JButton("UsabilityWizardConstant.OK_BUTTON");
		// Edit mode: the port entry is added to the otherwise empty combo, and the address fields
		// are disabled. Only the metric can change, which matches the update path in
		// actionPerformed, since it sets nothing but the metric.
		if (values != null) {
			setTitle("Edit IP Interface");
			gigECBox.setSelectedItem(gigEObj.getSlot().getSlotNumber() + " / "
					+ gigEObj.getPortNumber());
			if (values.length != 0) {
				gigECBox.addItem(gigEObj.getSlot().getSlotNumber() + " / "
						+ gigEObj.getPortNumber());
				gigECBox.setEditable(false);
				ipAddressField.setEnabled(false);
				subnetMaskField.setEnabled(false);
				gatewayField.setEnabled(false);
				ipAddressField.setText(values[0]);
				subnetMaskField.setText(values[1]);
				gatewayField.setText(values[2]);
				metircField.setText(values[3]);

			}
			okButton.setText(UPDATE_BUTTON);
			okButton.setActionCommand(UPDATE_BUTTON);
		} else {
			// Only add mode gets the extra Add & Close button; edit mode offers Update & Close and
			// Cancel.
			JButton addNcloseBtn = new JButton(ADD_CLOSE_BUTTON);
			addNcloseBtn.addActionListener(this);
			addNcloseBtn.setActionCommand(ADD_CLOSE_BUTTON);
			subBtnPanel.add(addNcloseBtn);
			okButton.setText(ADD_BUTTON);
			okButton.setActionCommand(ADD_BUTTON);
		}
		// Pressing Enter in the metric field also reaches actionPerformed, with the field's action
		// command.
		metircField.addActionListener(this);
		okButton.addActionListener(this);
		subBtnPanel.add(okButton);
		JButton cancelButton = new JButton(CANCEL_BUTTON);
		cancelButton.setActionCommand(CANCEL_BUTTON);
		cancelButton.addActionListener(this);
		subBtnPanel.add(cancelButton);
		buttonPanel.add(subBtnPanel, BorderLayout.CENTER);
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(ipAddPanel, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		JPanel manPanel = new JPanel();
		manPanel.setLayout(new BorderLayout());
		manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		manPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);

		bottomPanel.add(manPanel, BorderLayout.SOUTH);

		bottomPanel.add(buttonPanel, BorderLayout.CENTER);
		pnl.add(bottomPanel, BorderLayout.SOUTH);
		getContentPane().add(pnl);
		setLocation();
	}

	/**
	 * @param gc
	 * @param x
	 * @param y
	 * @param gWidth
	 * @param gHight
	 * @return
	 */
	private GridBagConstraints getGC(GridBagConstraints gc, int x, int y,
			int gWidth, int gHight) {
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		return gc;
	}

}
