/*
 * Dialog for entering or editing one static IP route as a destination, a subnet mask or IPv6
 * prefix, and a gateway. On add or update, inputValidation checks all three fields and gathers
 * every error into a single HTML message. getIPRoute then builds the route through the controller,
 * using an address/prefix string for IPv6 and three parsed IpAddress values for IPv4. When no
 * wizard is present, an added route is written to the switch; inside the wizard it becomes a row
 * of the IP route step, and updates always go to that step. In Add mode the Apply button is hidden
 * once 31 static routes exist.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Static IP route configuration dialog
 */
public class IPRouteCfgDialog extends BaseFCIPDialog 
{	
	public static final String VerifyRouteCmd = "VerifyRoute"; 
	
	private BPanel cfgPanel;
	private JTextField subnetIPField;
	private JTextField submaskField;
	private JTextField gatewayIPField;
	private IPRoute selectedRoute;
	
	//verify or extended route config
	private BPanel verifyPanel;
	private IPTextField localIPField;
	
	private BButton verifyRouteBtn;
	private OutputArea outArea; //outputArea for verification
	
	private boolean extendVerify = false;
	
	private IPRoute selectedIPRoute = null;
	
	/**
	 * Serves as the help text for all three parse errors below, IPv6 input included.
	 */
	public final String IPText_Help_Msg = "IP address is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";

	private int prefWidth = 600; // the width of the dialog

	public IPRouteCfgDialog(Frame frame, String title, 
			FCIPController controller)
	{
		// Add mode with no selected route, so the fields start empty and hasChange always reports
		// a change.
		super(frame, true, title, BaseFCIPDialog.Option.Add, controller);
	}

	public IPRouteCfgDialog(Frame frame, String title, Option option, 
			FCIPController controller, IPRoute selectedIPRoute)
	{
		super(frame, true, title, option, controller);
		// Writes into the config text fields, so createConfigPanel must already have created them.
		setSelectedIPRoute(selectedIPRoute);
	}

	public IPRouteCfgDialog(JFrame frame, boolean isModel, String title, 
			Option option, FCIPController controller, IPRoute selectedIPRoute)
	{
		super(frame, isModel, title, option, controller);
		setSelectedIPRoute(selectedIPRoute);
	}

	
	public OutputArea getOutputArea() {
		return outArea;
	}
	
	public void cleanConfigPanel()
	{
		subnetIPField.setText("");
		submaskField.setText("");
		gatewayIPField.setText("");
		
		// Also clears the tags created next to each field, leaving the form blank for another
		// entry.
		cleanTags();		
	}
	
	public void cleanVerifyPanel() 
	{
		
	}

	public BPanel createConfigPanel()
	{
		BPanel p = new BPanel(new GridBagLayout());
		p.setBorder(new TitledBorder(new EtchedBorder(), " IP Route (All Fields Required)")); 
		
		//Required Fields
		JLabel SubnetIPLabel = new JLabel("Destination IP", JLabel.LEFT);
		subnetIPField = new JTextField(15);
		
		JLabel submaskLabel = new JLabel("Subnet Mask(IPv4) or Prefix(IPv6)", JLabel.LEFT);
		submaskField = new JTextField(15);
		
		JLabel gatewayIPLabel = new JLabel("Gateway/Router IP", JLabel.LEFT);
		gatewayIPField = new JTextField(15);
		
		//local configs
		GridBagConstraints gc = new GridBagConstraints();
		
		//Fills
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		// -1 is GridBagConstraints.RELATIVE, so each component is placed right after the previous
		// one in the current row.
		gc.gridx = -1;
		gc.gridy = -1;
		
		//Insets
		gc.insets = new Insets(5,5,5,5);
		
		//Subnet IP Labels
		gc.gridwidth = 2;
		// Each row is a label, a field and a tag, each spanning two columns, and then a glue with
		// REMAINDER that ends the row and, being the only part with weightx 1, takes the spare
		// width.
		p.add(SubnetIPLabel, gc);
		//Subnet IP Text Field
		p.add(subnetIPField, gc);
		p.add(createTag(subnetIPField, "", ""), gc);
		

		
		//Glue Fill
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		p.add(Box.createHorizontalGlue(), gc);
		
		//Submask IP Label
		gc.gridwidth = 2;
		gc.weightx = 0.0;
		p.add(submaskLabel, gc);
		//Submask IP TextField
		p.add(submaskField, gc);
		p.add(createTag(submaskField, "", ""), gc);
		
		//Glue Fill
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		p.add(Box.createHorizontalGlue(), gc);
		
		//Gateway IP Label
		gc.gridwidth = 2;
		gc.weightx = 0.0;
		p.add(gatewayIPLabel, gc);
		//Gateway IP Text Field
		p.add(gatewayIPField, gc);
		p.add(createTag(gatewayIPField, "", ""), gc);
		
		//Glue Fill
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		p.add(Box.createHorizontalGlue(), gc);
		
		cfgPanel = p;
		return p;
	}
	
	public void setConfigPanelEditable(boolean editable)
	{
		subnetIPField.setEditable(editable);
		submaskField.setEditable(editable);
		gatewayIPField.setEditable(editable);		
	}
	
	public void setVerfiyPanelVisibled(boolean visible)
	{
		return;
	}

	public void setVerifyPanelEditable(boolean editable)
	{
		return;
	}
	
	public void setVerifyOutputVisibled(boolean visible)
	{
		return;
	}
	
	
	public void preCheckVerification() throws FCIPException 
	{
		return;
	}
	
	public BPanel createVerifyPanel() 
	{
		return new BPanel();
	}
	
	public void setVerifyMessage(boolean hasError, String msg) 
	{
		return;
	}
	public void runVerification(boolean isRunning) 
	{
		return;
	}
	
	public void setSelectedIPRoute(IPRoute iproute)
	{
		// Null is rejected before any field is touched.
		if (iproute == null)
			throw new IllegalArgumentException("IP IPRoute is null");
		
		String[] fields = null;
		fields = new String[3];
		selectedIPRoute = iproute;
			
		// A non-empty IPv6 string is taken as address/prefix and split on the slash, e.g.
		// 2001:db8::/64 puts 2001:db8:: in the destination field and 64 in the mask field;
		// otherwise the IPv4 address and netmask are shown.
		if (iproute.getIPv6Address() != null && iproute.getIPv6Address().length() != 0) {
			String[] parts = iproute.getIPv6Address().split("/");
			fields[0] = parts[0];
			fields[1] = parts[1];
		} else {
			fields[0] = iproute.getIpAddress().toString();
			fields[1] = iproute.getNetMask().toString();
		}
		
		fields[2] = iproute.getIPGatewayStr();
		
		subnetIPField.setText(fields[0]);
		submaskField.setText(fields[1]);
		gatewayIPField.setText(fields[2]);
	}

	public IPRoute getSelectedIPRoute() {
		return selectedIPRoute;
	}

	public IPRoute getIPRoute() throws FCIPException 
	{
		IPRoute iproute = null;
		
		if (subnetIPField.getText().contains(":")) {
			iproute = controller.createIPRoute(
					subnetIPField.getText() + "/" + submaskField.getText(),
					IpAddress.fromString("0.0.0.0"),
					gatewayIPField.getText());
		} else {
			// For IPv4 each field is parsed on its own, and the first that fails throws an
			// FCIPException tied to that field.
			IpAddress ip = getSubnetIP();
			IpAddress subnet = getNetmask();
			IpAddress gw = getGateway();
			iproute = controller.createIPRoute(ip, subnet, gw);
		}

		return iproute;
	}
	
	public IpAddress getLocalIP() throws FCIPException 
	{
		try {
			return localIPField.getIPAddress();
		} catch (Exception e) {
			FCIPController.debug("Invalid Local IP:", e);
			throw new FCIPException(localIPField, 
					"Invalid Local IP entered.", 
					e.getMessage(), 
					localIPField.getHelpText(),
					null);
		}
	}

	public IpAddress getSubnetIP() throws FCIPException 
	{
		try {
			return IpAddress.fromString(subnetIPField.getText());
		} catch (Exception e) {
			FCIPController.debug("Invalid subnet IP:", e);
			throw new FCIPException(subnetIPField, 
					"Invalid Subnet Mask IP(IPv4) or Prefix(IPv6) entered.", 
					e.getMessage(), 
					IPText_Help_Msg,
					null);
		}
	}
	
	public IpAddress getNetmask() throws FCIPException 
	{
		try {
			return IpAddress.fromString(submaskField.getText());
		} catch (Exception e) {
			FCIPController.debug("Invalid subnet mask:", e);
			throw new FCIPException(submaskField, 
					"Invalid Subnet Mask(IPv4) or Prefix(IPv6) entered.",
					e.getMessage(),
					IPText_Help_Msg,
					null);
		}
	}
	
	public IpAddress getGateway() throws FCIPException 
	{
		try {
			return IpAddress.fromString(gatewayIPField.getText());
		} catch (Exception e) {
			FCIPController.debug("Invalid gateway:", e);
			throw new FCIPException(gatewayIPField, 
					"Invalid Gateway IP entered.",
					e.getMessage(),
					IPText_Help_Msg,
					null);
		}
	}
	/*
	 * Override to set whether to display apply button while option == add
	 * @see com.obroren.web.fcip.dialog.BaseFCIPDialog#updateButtonsFromOption()
	 */
	public void updateButtonsFromOption()
	{
		super.updateButtonsFromOption();
		
		// Only Add mode counts static routes, taken from the port's routes when there is no wizard
		// and from the IP route step's rows otherwise; 30 routes keep Apply visible, 31 hide it.
		if (option == Option.Add) {
			List<FCIPCfgTableEntry> rows = null;
			List list = null;
			int cnt = 0;
			
			if (controller.getWizard() == null) {
				Map m = controller.getSelectedGigEPort().getIPRoutes(true);
				List t = new ArrayList<IPRoute>(m.values());
				list = FCIPController.getStaticRouteList(t);
				cnt = list.size();
			} else {
				rows = controller.getWizard().getIPRouteStep().getIPRouteRows();
				list = FCIPController.getStaticRouteList(rows);
				cnt = list.size();
			}
			
			// Hide the apply button once the static route limit is reached
			if (cnt >= 31)
				setApplyButtonVisible(false);
		}
	}
	
	protected boolean hasChange() throws FCIPException
	{
		// A null selected route means Add mode, which always counts as a change.
		if (selectedIPRoute == null) return true;
		
		// Compares parsed values, so a field that fails to parse throws instead of returning, and
		// the mask is compared only when the stored route has one.
		if (!selectedIPRoute.getIpAddress().equals(getSubnetIP())) {
			return true;
		}
		if (selectedIPRoute.getNetMask() != null   
				&& !selectedIPRoute.getNetMask().equals(getNetmask())) {		
			return true;
		} 
		if (!selectedIPRoute.getGateway().equals(getGateway())) {
			return true;
		}
		return false;
	}
	
	protected void addActionHandler() throws Exception {
		try {
			// inputValidation throws on any error, so this branch runs only on valid input.
			if (inputValidation()) {
				getIPRoute();
				// Without a wizard the route goes straight to the switch; inside the wizard it is
				// added to the route step.
				if (controller.getWizard() == null) {
					controller.addIPRouteToSwitch(this, getIPRoute());
				} else {
					controller.addIPRouteToStep(getIPRoute());
				}
				cleanup();
				
				// The count is taken again after the add, so adding the 31st static route hides
				// Apply at once.
				int cnt = 0;
				List<FCIPCfgTableEntry> rows = null;
				List list = null;
				if (controller.getWizard() == null) {
					Map m = controller.getSelectedGigEPort().getIPRoutes(true);
					List t = new ArrayList<IPRoute>(m.values());
					list = FCIPController.getStaticRouteList(t);
					cnt = list.size();
				} else {
					rows = controller.getWizard().getIPRouteStep().getIPRouteRows();
					list = FCIPController.getStaticRouteList(rows);
					cnt = list.size();
				}
				
				// Hide the apply button once the static route limit is reached
				if (cnt >= 31)
					setApplyButtonVisible(false);
			} 
		} catch (Exception e) {
			FCIPController.debug("Add Action", e);
			// Rethrown unchanged, so the caller still receives the validation HTML as the
			// exception message.
			throw e;
		}

	}
	
	protected void updateActionHandler() throws Exception {
		try {
			if (inputValidation()) {
				// An update always goes to the wizard step; unlike add, there is no path straight
				// to the switch.
				controller.updateIPRouteToStep(getIPRoute());
				cleanup();
			}
		} catch (Exception e) {
			FCIPController.debug("Update Action", e);
			throw e;
		}
		
	}
	
	private boolean inputValidation() throws Exception 
	{
		String ipRoute = subnetIPField.getText().trim();
		String subnetMask = submaskField.getText().trim();
		boolean valid = true;

		// Errors pile up in one HTML table so every bad field is reported together, and because
		// each failing check calls grabFocus, focus ends on the last invalid field in form order.
		StringBuffer errors = new StringBuffer();
		errors.append("<html><font color=blue><TABLE>");

		//Subnet IP IP field - must not be blank
		if (ipRoute == null || ipRoute.equals("")) {
			errors.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			valid = false;
			subnetIPField.grabFocus();
		} else {
			// A colon marks IPv6, and an IPv6 destination is checked only for being non-empty.
			if (!ipRoute.contains(":") && !InetAddressConverter.isValidIpString(ipRoute, true)) {
				errors.append("<tr><td><b> Invalid Destination IP: </b>" + ipRoute + "</td></tr>");
				valid = false;
				subnetIPField.grabFocus();
			}
		}
		
		//Submask IP - must not be blank
		if (subnetMask == null || subnetMask.equals("")) {
			errors.append("<tr><td><b> Please enter Subnet Mask(IPv4) or Prefix(IPv6) .</td></tr>");
			valid = false;
			submaskField.grabFocus();
		} 
		else {
		     //If IP Route is V6 then Subnet Mask should be V6 Prefix
			 if (ipRoute.contains(":")) {
				   try {
				        // The prefix must be 1 to 3 characters and parse to 0-128: 64 passes, 129
				        // and -1 fail the range check, 0064 fails the length check, and non-digits
				        // fail parsing.
				        if (subnetMask.length() > 3 || subnetMask.length() <1)
				        	throw new NumberFormatException();
				        int prefix = Integer.parseInt(subnetMask);
				        if (prefix < 0 || prefix > 128)
				        	throw new NumberFormatException();
				   } catch (NumberFormatException e) {
					   errors.append("<tr><td><b> Invalid IPv6 Prefix: </b>" + subnetMask +
							   ", Valid IPv6 Prefix value is 0-128</td></tr>");
					       valid = false;
					       submaskField.grabFocus();
				   }
			     
			 } 
			 else
			 {
			  try {
				if (!InetAddressConverter.isValidIpString(subnetMask, true)) {
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + "</td></tr>");
					valid = false;
					submaskField.grabFocus();
				} else {
					if (!subnetMask.equals("0.0.0.0")) {
						if (!InetAddressConverter.isValidSubnetString(subnetMask)) {
							errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask +
									", Subnet has to be contiguous" +  "</td></tr>");
							valid = false;
							submaskField.grabFocus();
						}
					}
				}
			} catch (IllegalArgumentException ie) {
				// An IllegalArgumentException from the converter is also reported as an invalid
				// mask.
				errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + "</td></tr>");
				valid = false;
				submaskField.grabFocus();
			}
		}
		}

		// Unlike the destination and the mask, the gateway text is not trimmed.
		String gateWayIP = gatewayIPField.getText();
	     //Gateway IP field - must not be blank
		 if (gateWayIP == null || gateWayIP.equals("")){
			errors.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			valid = false;
			gatewayIPField.grabFocus();
		} else {
			// With an IPv6 destination the gateway only needs to contain a colon; otherwise it
			// must be a valid IPv4 string.
			if (ipRoute.contains(":")) {
				if (!gateWayIP.contains(":")) {
					errors.append("<tr><td><b> Invalid Gateway IP: </b>" + gateWayIP + "</td></tr>");
					valid = false;
					gatewayIPField.grabFocus();
				}
			} else {
				if (!InetAddressConverter.isValidIpString(gateWayIP, true)) {
					errors.append("<tr><td><b> Invalid Gateway IP: </b>" + gateWayIP + "</td></tr>");
					valid = false;
					gatewayIPField.grabFocus();
				}
			}
		} 

		
		errors.append("</TABLE></font></html>");	     
		// Invalid input throws with the HTML table as the message, so the method only ever returns
		// true.
		if (!valid) {
			throw new Exception(errors.toString());
		} 
		
		return valid; 
	}
	
	public void initialize() throws Exception
	{
		super.initialize();
		
		// When the dialog is editable, keyboard focus traversal starts at the destination field.
		if (isEditable()) {
			setFocusTraversalPolicy(new 
					TraversalPolicy(subnetIPField));
		}
	}
	
}
