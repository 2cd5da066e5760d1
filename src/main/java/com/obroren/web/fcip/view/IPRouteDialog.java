/*
 * A modal Swing dialog for adding or editing an IP route. When editing, it loads the selected
 * route from the table's RouteTableModel and fills the fields, then locks the address fields so
 * only the metric can change. Ok, or Enter in the metric field, runs inputValidation and then
 * either saves a route through GigEPortController or changes the GigEPort object directly. In add
 * mode the dialog stays open after each successful add and closes itself once the model reports 31
 * created rows. Every component is laid out with the single shared GridBagConstraints that getGC
 * mutates.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that adds a route to, or edits the metric of a route in, the GigE port behind the
 * given IPRoutesTable. With saveToSwitch set, changes go through GigEPortController; otherwise only
 * the port object is changed.
 */
public class IPRouteDialog extends JDialog implements ActionListener
{
	/**
	 * Shared by getGC and createDialog; settings such as fill and anchor persist across later add
	 * calls, because getGC only overwrites position and span.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private JPanel m_IPAddPanel = new JPanel();
	private JPanel m_buttonPanel = new JPanel();
	private JTextField m_IPAddressField = new JTextField();
	private JTextField m_subnetMaskField = new JTextField();

	private JTextField m_gatewayField= new JTextField();
	private JTextField m_MetircField = new JTextField(15);

	private JButton m_okButton = new JButton("Ok");
	private JButton m_cancelButton = new JButton("Cancel");
	/**
	 * Set in createDialog and used only to build the port label text.
	 */
	private int m_GigEPortNum;
	private boolean m_saveToSwitch = false;
	private IPRoutesTable m_table = null;
	/**
	 * "edit" selects edit mode; any other value is treated as add.
	 */
	private String m_action = "";
	private GigEPort m_gigEObj;
	private Container m_parent;
	
	/**
	 * Compared against IPRouteImpl.getIPFormat() to decide how the edited route's address is split
	 * into fields.
	 */
	public int IPFORMAT_IPV6 = 6;
	public int IPFORMAT_IPV4 = 4;

	/**
	 * Blocks until the dialog is disposed, because it is made modal before setVisible(true) is
	 * called at the end.
	 */
	public IPRouteDialog(IPRoutesTable table,String action,boolean saveToSwitch,Container parent)
	{

		m_saveToSwitch = saveToSwitch;
		m_table = table;
		m_action = action;
		m_parent = parent;
		setTitle("Add IP Route");
		String values[] = null;
		// The table's original model must be a RouteTableModel, or this cast throws
		// ClassCastException.
		RouteTableModel model = (RouteTableModel)table.getOriginalModel();
		m_gigEObj = model.getGigEPort();

		if (action.equals("edit")){
			IPRouteImpl ipRou = (IPRouteImpl)model.getRowObject(table.getSelectedRow());
			// Indexes 0 to 3 are filled below, so the table must have at least four columns.
			values = new String[table.getColumnCount()];
			if(ipRou.getIPFormat() != IPFORMAT_IPV6){
				values[0] = ipRou.getIpAddress().toString();
				values[1] = ipRou.getNetMask().toString();
			}else{
				// An IPv6 route keeps its address and prefix in one string, e.g. "fe80::/64"
				// splits into "fe80::" and "64".
				String parts [] = ipRou.getIPv6Address().split("/");
				values[0] = parts[0];
				values[1] = parts[1];
			}
			values[2] = ipRou.getIPGatewayStr();
			values[3] = String.valueOf(ipRou.getMetric());
		}
		// A null values array means add mode, which makes createDialog relabel the buttons Add and
		// Close.
		createDialog(values);
		addWindowListener(
				new WindowAdapter()
				{
					public void windowClosing(WindowEvent e)
					{
						dispose();
					}
				});
		setModal(true);
		// pack() runs after createDialog has already positioned the dialog using the fixed 600x220
		// size, so the placement is based on that size rather than the packed one.
		pack();
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Handles the Cancel button, the Ok/Add button and Enter pressed in the metric field.
	 */
	public void actionPerformed(ActionEvent arg)
	{
		if(arg.getActionCommand().equals("cancel"))
		{
			closeMe();
			return;
		}
		// If validation fails, the error list has already been shown and the dialog stays open.
		if(inputValidation())
		{
			Cursor prevCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			GigEPortController gigEPortController = GigEPortController.getInstance();
			if(m_action.equals("edit"))
			{
				int selectedRow = m_table.getSelectedRow();
				// Retrieve old value from the table.
				IPRouteImpl ipRouteEdit = (IPRouteImpl)((RouteTableModel)m_table.getOriginalModel()).getRowObject(selectedRow);
				if(m_saveToSwitch)
				{
					try
					{
						// The new metric goes into a copy, so the row object in the table is not
						// changed by this method.
						IPRouteImpl ipRouteEditClone = (IPRouteImpl) ipRouteEdit.clone();
						// Update object from modified value.
						if(!m_MetircField.getText().equals("") && m_MetircField.getText()!= null)
						{
							ipRouteEditClone.setMetric(Integer.parseInt(m_MetircField.getText().trim()), true); 
						}
						//Check: is there any property modified?
						if((ipRouteEditClone.getModifiedProperties()== null) || (ipRouteEditClone.getModifiedProperties().size() ==0) )
						{   // Nothing modified. So just close the dialog.
							closeMe();
							setCursor(prevCursor);
							return;
						}
						// saveRoute reports failures on the route object itself; both warnings and
						// errors still close the dialog.
						gigEPortController.saveRoute(m_gigEObj,ipRouteEditClone);
						if(ipRouteEditClone.hasError())
						{
							ErrorInfo errorInfo = ipRouteEditClone.getSelfError();
							if (errorInfo != null){
								if (errorInfo.isWarning()){
									Message.show(this, "Edit IP Route operation completed with Warnings.\nReason: "+errorInfo.getGuiFriendlyErrorMessage(40) , "Warning");
								} else {
									Message.show(this, "Failed to edit IP Route.\nReason: "+errorInfo.getGuiFriendlyErrorMessage(40), "Error");
								}
							}
							setCursor(prevCursor);
							closeMe();
							return;
						}
					}
					catch(Exception e1)
					{
						Message.show(this, "Failed to edit IP Route, "+"\nReason: "+ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
						e1.printStackTrace();
						setCursor(prevCursor);
						closeMe();
						return;
					}
				}
				else
				{
					// Without saveToSwitch, the table's own row object is edited in place. On an
					// exception here the dialog stays open, unlike the save path.
					try
					{
						if(!m_MetircField.getText().equals("") && m_MetircField.getText()!= null)
						{
							ipRouteEdit.setMetric(Integer.parseInt(m_MetircField.getText().trim()), true);
						}
						//Check: is there any property modified?
						if((ipRouteEdit.getModifiedProperties()== null) || (ipRouteEdit.getModifiedProperties().size() ==0) )
						{ // Nothing modified. So just close the dialog.
							closeMe();
							setCursor(prevCursor);
							return;
						}
					}
					catch(Exception e)
					{
						Message.show(this, "Failed to edit IP Route, Reason: "+ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
						e.printStackTrace();
						setCursor(prevCursor);
						return;
					}
				}

				// Reached after a successful edit on either path.
				closeMe();
			}
			else
			{
				IPRouteImpl ipRoute = null;
				// Creating a IPRouteImpl object for adding IP to the list.
				if(m_IPAddressField.getText().contains(":")){
					ipRoute = new IPRouteImpl(
							m_gigEObj.getSlotNumber(),
							m_gigEObj.getPortNumber(),
							m_IPAddressField.getText()+"/"+m_subnetMaskField.getText(),null,
							m_gatewayField.getText());
				}else{
					// IPv4 fields are parsed into IpAddress objects; validation has already
					// checked their format.
					ipRoute = new IPRouteImpl(
							m_gigEObj.getSlotNumber(),
							m_gigEObj.getPortNumber(),
							IpAddress.fromString(m_IPAddressField.getText()),
							IpAddress.fromString(m_subnetMaskField.getText()),
							IpAddress.fromString (m_gatewayField.getText()));
				}
				if(!m_MetircField.getText().equals("") && m_MetircField.getText() != null)
				{
					ipRoute.setMetric(Integer.parseInt(m_MetircField.getText().trim()));
				}
				ipRoute.setFlag(false);
				ipRoute.setGigEPort(m_gigEObj);
				if (m_saveToSwitch)
				{
					try
					{
						//Add check for add route
						m_gigEObj.checkIPRouteForAddition(ipRoute);
						// Setting the object's state explicitly before saving.
						ipRoute.setObjectState(1);
						gigEPortController.saveRoute(m_gigEObj,ipRoute);

						// A failed or warned add keeps the dialog open so the input can be
						// corrected.
						if(ipRoute.hasError())
						{
							ErrorInfo errorInfo = ipRoute.getSelfError();
							if(errorInfo.isWarning()){
								Message.show(this, "Add IP Route operation completed with Warnings.\nReason: "+ errorInfo.getGuiFriendlyErrorMessage(40) , "Warning");
							} else {
								Message.show(this, "Failed to add IP Route.\nReason: "+errorInfo.getGuiFriendlyErrorMessage(40), "Error");
							}
							setCursor(prevCursor);
							return;
						}
					}
					catch(Exception e1)
					{
						Message.show(this, "Failed to add IP Route, Reason: "+ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
						e1.printStackTrace();
						setCursor(prevCursor);
						return;
					}
				}
				else
				{
					try
					{
						// Without saveToSwitch, the route is only added to the in-memory port
						// object.
						m_gigEObj.addIPRoute(ipRoute);

					}
					catch (Exception e)
					{  
						Message.show(this, "Failed to add IP Route, Reason: "+ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
						e.printStackTrace();
						setCursor(prevCursor);
						return;
					}
				}
			}
			// Also reached after a completed edit, when the dialog has already been disposed.
			setCursor(prevCursor);
			RouteTableModel model = (RouteTableModel)m_table.getOriginalModel();
			System.out.println("model.getCreatedRowCount() "+model.getCreatedRowCount());
			//avoid pressing add button after adding 31 routes
			if(model.getCreatedRowCount() == 31){
				closeMe();
			}
		}
	}
	/**
	 * Centers the dialog on the screen, then shifts it 10 px down and 230 px right. For a
	 * 1920x1080 screen and a 600x220 dialog, x = 10 + 960 - 300 + 220 = 890 and y = 10 + 540 - 110
	 * = 440.
	 */
	private void setLocation()
	{
		Dimension psz = getToolkit().getScreenSize();
		Point ploc = new Point(10,10);
		Dimension sz = getSize();
		setLocation(
				ploc.x + ((psz.width / 2) - (sz.width / 2))+220,
				ploc.y + ((psz.height / 2) - (sz.height / 2)));
	}

	/**
	 * Checks every field and gathers all errors into one HTML table shown in a single message.
	 * Each failing field calls grabFocus, so the last failing field checked asks for focus last.
	 */
	private boolean inputValidation()
	{
		String Strvalue = m_IPAddressField.getText().trim();
		String subnetMask = m_subnetMaskField.getText().trim();
		int metricSize = 0;
		boolean valid = true;
		StringBuffer errors = new StringBuffer();
		errors.append("<html><font color=blue><TABLE>");
		if(Strvalue != null && !Strvalue.equals("") )
		{
			// An IPv6 destination is accepted on the colon alone and is not otherwise
			// syntax-checked.
			if(!Strvalue.contains(":")){
				if(!InetAddressConverter.isValidIpString(Strvalue, true)){
					errors.append("<tr><td><b> Invalid Destination IP: </b>"+Strvalue +"</td></tr>");
					valid = false;
					m_IPAddressField.grabFocus();
				}
			}
		}
		else
		{
			errors.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			valid = false;
			m_IPAddressField.grabFocus();
		}

		if(subnetMask != null && !subnetMask.equals("") )
		{
			if(Strvalue.contains(":") ){
				try
				{
					// The prefix must be 1 to 3 digits in the range 0 to 128. "64" passes, while
					// "129" and "0064" are rejected.
					if(subnetMask.length() <=3 && subnetMask.length() >=1 ){
						int prefix = Integer.parseInt(subnetMask);
						if(prefix < 0 || prefix > 128 ){
							throw new NumberFormatException();
						}			
					}else{
						throw new NumberFormatException();
					}

				}
				catch(NumberFormatException ne)
				{
					errors.append("<tr><td><b> Invalid IPv6 Prefix: </b>"+ subnetMask + ", Valid IPv6 Prefix value is 0-128</td></tr>");
					valid = false;
					m_subnetMaskField.grabFocus();
				}
			}else{
				try
				{
					if(!InetAddressConverter.isValidIpString(subnetMask, true))
					{
						errors.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnetMask +"</td></tr>");
						valid = false;
						m_subnetMaskField.grabFocus();
					}
					else
					{
						//special handling for subnet mask 0.0.0.0
						if(!subnetMask.equals("0.0.0.0")){
							if(!InetAddressConverter.isValidSubnetString(subnetMask))
							{
								errors.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnetMask+", Subnet has to be contiguous</td></tr>");
								valid = false;
								m_subnetMaskField.grabFocus();
							}
						}
					}
				}
				catch(IllegalArgumentException ie)
				{
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>"+subnetMask +"</td></tr>");
					valid = false;
					m_subnetMaskField.grabFocus();
				}
			}
		}
		else
		{
			errors.append("<tr><td><b> Please enter Subnet Mask(IPv4) or Prefix(IPv6) .</td></tr>");
			valid = false;
			m_subnetMaskField.grabFocus();
		}

		// The gateway text is not trimmed. For an IPv6 destination, the gateway only has to
		// contain a colon.
		String gateWayIP = m_gatewayField.getText();
		if(gateWayIP != null && !gateWayIP.equals("") )
		{
			if( Strvalue.contains(":") ){
				if(!gateWayIP.contains(":"))
				{
					errors.append("<tr><td><b> Invalid Gateway IP: </b>"+ gateWayIP +"</td></tr>");
					valid = false;
					m_gatewayField.grabFocus();
				}
			}else{
				if(!InetAddressConverter.isValidIpString(gateWayIP, true))
				{
					errors.append("<tr><td><b> Invalid Gateway IP: </b>"+ gateWayIP +"</td></tr>");
					valid = false;
					m_gatewayField.grabFocus();
				}
			}
		}
		else
		{
			errors.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			valid = false;
			m_gatewayField.grabFocus();
		}

		// The metric is required and must parse to an integer from 0 to 255; "256" or "-1" is
		// rejected.
		if(!m_MetircField.getText().equals("") && m_MetircField.getText()!= null)
		{
			try
			{
				metricSize = Integer.parseInt(m_MetircField.getText().trim());
				//limit metric value till 255 only
				if(metricSize < 0 || metricSize >255)
				{
					throw new NumberFormatException();
				}
			}
			catch(NumberFormatException e)
			{
				errors.append("<tr><td>Valid Metric value 0-255</td></tr><tr><td><b> Invalid Metric: </b>"+ m_MetircField.getText() +"</td></tr>");
				valid = false;
				m_MetircField.grabFocus();
			}
		}
		else
		{
			errors.append("<tr><td><b> Please enter Metric value.</td></tr>");
			valid = false;
			m_MetircField.grabFocus();
		}
		errors.append("</TABLE></font></html>");
		if(!valid)
		{
			Message.show(this,errors.toString(), "Error");
			return false;
		}
		return valid;
	}

	private void closeMe()
	{
		dispose();
	}

	/**
	 * Builds a label/field grid in m_IPAddPanel above a button row. In edit mode it fills and
	 * disables the address fields.
	 */
	private void createDialog(String values[])
	{

		setSize(600,220);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 30, 5, 5);
		m_IPAddPanel.setLayout(new GridBagLayout());
		m_buttonPanel.setLayout(new GridBagLayout());
		m_GigEPortNum = m_gigEObj.getPortNumber();
		String strLabel = "<html><B>GE Port # : " + GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum)+ "</B></html>";


		JLabel GigEPortLabel = new JLabel(strLabel);
		JLabel IPAddLabel = new JLabel("Destination IP");
		JLabel gateWayLabel = new JLabel ("Subnet Mask(IPv4) or Prefix(IPv6)" );
		JLabel SubnetMaskLabel = new JLabel("Gateway IP");
		JLabel MUTSizeLabel = new JLabel("Metric");
		
		

		gc.anchor = GridBagConstraints.WEST;

		m_IPAddPanel.add(GigEPortLabel,getGC(0, 0, 2, 1));
		m_IPAddPanel.add(IPAddLabel,getGC(0, 1, 1, 1));
		GridBagConstraints gc = getGC(1, 1, 1, 1);
		gc.fill= GridBagConstraints.HORIZONTAL ;
		m_IPAddPanel.add(m_IPAddressField,gc);

		// Each label's text, not its variable name, matches the field placed in the same row: row
		// 2 is the mask or prefix, row 3 is the gateway.
		m_IPAddPanel.add(gateWayLabel,getGC(0, 2, 1, 1));
		m_IPAddPanel.add(SubnetMaskLabel,getGC(0, 3, 1, 1));
		m_IPAddPanel.add(MUTSizeLabel,getGC(0, 4, 1, 1));




		m_IPAddPanel.add(m_subnetMaskField,getGC(1, 2, 1, 1));
		m_IPAddPanel.add(m_gatewayField,getGC(1, 3, 1, 1));
		m_IPAddPanel.add(m_MetircField,getGC(1, 4, 1, 1));

		// Editing ip route.
		if (values != null)
		{
			setTitle("Edit IP Route");
			// Only the metric field remains editable when editing.
			if(values.length != 0)
			{
				m_IPAddressField.setEnabled(false);
				m_subnetMaskField.setEnabled(false);
				m_gatewayField.setEnabled(false);
				m_IPAddressField.setText(values[0]);
				m_subnetMaskField.setText(values[1]);
				m_gatewayField.setText(values[2]);
				m_MetircField.setText(values[3]);
			}
		}
		else
		{
			m_okButton.setText("Add");
			m_cancelButton.setText("Close");
		}

		m_okButton.setSize(10,5);
		// gc here is the same shared instance that getGC returns, so this anchor applies to the
		// button added next.
		gc.anchor = GridBagConstraints.EAST;
		m_okButton.addActionListener(this);
		m_okButton.setActionCommand("ok");
		m_buttonPanel.add(m_okButton,getGC(0, 0, 1, 1));
		gc.anchor = GridBagConstraints.WEST;
		m_cancelButton.addActionListener(this);
		// Enter in the metric field triggers actionPerformed just as the Ok button does.
		m_MetircField.addActionListener(this);
		m_cancelButton.setActionCommand("cancel");
		m_buttonPanel.add(m_cancelButton,getGC(1, 0, 1, 1));
		JPanel pnl  = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(m_IPAddPanel,BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		JPanel manPanel = new JPanel();
		manPanel.setLayout(new BorderLayout());
		manPanel.setBorder(BorderFactory.createLineBorder(Color.black)); 
		bottomPanel.add(manPanel,BorderLayout.SOUTH);
		bottomPanel.add(m_buttonPanel,BorderLayout.CENTER);
		pnl.add(bottomPanel,BorderLayout.SOUTH);
		getContentPane().add(pnl);
		// Placement uses the 600x220 size set above, because pack has not run yet.
		setLocation();
	}

	/**
	 * Returns the shared field instance rather than a new object. Reuse works because
	 * GridBagLayout keeps its own copy of the constraints for each added component.
	 */
	private GridBagConstraints getGC(int x, int y, int gWidth, int gHight)
	{
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;

		return gc;
	}

}
