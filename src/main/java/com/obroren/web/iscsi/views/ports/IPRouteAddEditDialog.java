/*
 * Shows a modal form for adding an IP route to a GigE port, or for changing the metric of the
 * route selected in an IPRoutesTable. The constructor reads the port and, when editing, the
 * selected route from the table sorter's model, builds the form with createDialog, then shows
 * itself and blocks until disposed. actionPerformed sends each button command to cancel, clear, or
 * validate and save through GigEPortController. Save failures are read back from the route
 * object's error state and shown in a message box. getGC mutates and returns one shared
 * GridBagConstraints, which every layout call in createDialog reuses.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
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

public class IPRouteAddEditDialog extends JDialog implements ActionListener 
{
	/**
	 * Shared by every getGC call; GridBagLayout copies the constraints when a component is added,
	 * so changing this object later does not move components already added.
	 */
	private GridBagConstraints gc = new GridBagConstraints();

	private JPanel _IPAddPanel = new JPanel();

	private JPanel _buttonPanel = new JPanel();

	private IPAddressPanel _IPAddressField = new IPAddressPanel();

	private IPAddressPanel _subnetMaskField = new IPAddressPanel();

	private IPAddressPanel _gatewayField = new IPAddressPanel();

	private JTextField _MetircField = new JTextField(15);

	private int m_GigEPortNum;

	private IPRoutesTable _table = null;

	/**
	 * Compared case-insensitively to EDIT_BUTTON; any other value puts the dialog in add mode.
	 */
	private String m_action = "";

	/**
	 * Target of every saveRoute call, and the source of slot and port numbers for new routes.
	 */
	private GigEPort _gigEObj;
	
	public static final String CLEAR_BUTTON="Clear";

	/**
	 * Action string that selects edit mode when passed to the constructor.
	 */
	public static final String EDIT_BUTTON = "Edit...";

	/**
	 * Constructor
	 * 
	 * @param table IPRoutesTable
	 * @param action (add or Edit...)
	 * @param parent Frame
	 */
	public IPRouteAddEditDialog(IPRoutesTable table, String action, Frame parent) 
	{
		super(parent);
		_table = table;
		m_action = action;

		String[] values = null;

		// set the title
		setTitle("Add IP Route");

		IPRoutesTableModel model = (IPRoutesTableModel) _table.getTableSorter().getTableModel();

		_gigEObj = model.getGigEPort();

		// In edit mode the first four entries are filled from the selected route; in add mode
		// values stays null, which createDialog treats as add mode.
		if (action.equalsIgnoreCase(EDIT_BUTTON)) 
		{
			IPRouteImpl ipRou = (IPRouteImpl) model.getRowObject(table.getSelectedRow());

			values = new String[table.getColumnCount()];

			values[0] = ipRou.getIpAddress().toString();

			values[1] = ipRou.getNetMask().toString();

			values[2] = ipRou.getGateway().toString();

			values[3] = String.valueOf(ipRou.getMetric());

		}

		createDialog(values);
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				dispose();
			}
		});

		// Modal is set before setVisible, so the constructor does not return until the dialog is
		// disposed; pack replaces the 300x220 size set in createDialog.
		setModal(true);
		pack();
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Call back for action events
	 */
	public void actionPerformed(ActionEvent arg) 
	{

		if (arg.getActionCommand().equals("cancel")) 
		{
			closeMe();
			return;
		}

		// In edit mode only the metric is cleared, because the address fields are disabled and
		// show the route being edited.
		if (arg.getActionCommand().equals(CLEAR_BUTTON)) 
		{
			if (m_action.equalsIgnoreCase(EDIT_BUTTON)) 
			{
				_MetircField.setText("");
			} 
			else 
			{
				_MetircField.setText("");
				_subnetMaskField.setText("");
				_gatewayField.setText("");
				_IPAddressField.setText("");
			}

			return;
		}

		
		// Any other command reaches here: the ok button's "ok" and Enter pressed in the metric
		// field, which also uses this listener.
		if (inputValidation()) 
		{
			Cursor prevCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			GigEPortController gigEPortController = GigEPortController.getInstance();
			
			if (m_action.equalsIgnoreCase(EDIT_BUTTON)) 
			{
				
				IPRoutesTableModel model = (IPRoutesTableModel) _table.getTableSorter().getTableModel();

				IPRouteImpl ipRouteEdit = (IPRouteImpl) model.getRowObject(_table.getSelectedRow());
				
				try
				{									
					// Edits go to a clone, so the row object is changed only through saveRoute.
					IPRouteImpl ipRouteEditClone = (IPRouteImpl)ipRouteEdit.clone();
					
					if(!_MetircField.getText().equals("") && _MetircField.getText()!=null)
					{
						ipRouteEditClone.setMetric(Integer.parseInt(_MetircField.getText().trim()),true);
					}
					
					// With no recorded property changes the dialog closes without calling
					// saveRoute.
					if(ipRouteEditClone.getModifiedProperties() == null
							|| ipRouteEditClone.getModifiedProperties().size() == 0)
					{
						closeMe(); //nothing has changed, nothing to save.
						setCursor(prevCursor);
						return;
					}
					
					gigEPortController.saveRoute(_gigEObj,ipRouteEditClone);
						
					// saveRoute reports failure through the route's error state rather than by
					// throwing; in edit mode both warnings and errors close the dialog.
					if(ipRouteEditClone.hasError())
					{
						ErrorInfo errorInfo = ipRouteEditClone.getSelfError();
						
						if(errorInfo != null)
						{
							if(errorInfo.isWarning())
							{
								Message.show(this, "Edit IP Route operation completed with Warnings.\nReason: " + 
										errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
							}
							else
							{
								Message.show(this, "Failed to edit IP Route.\nReason: " + 
										errorInfo.getGuiFriendlyErrorMessage(40), "Error");
							}
						}
						
						setCursor(prevCursor);
						closeMe();
						return;
					} 
				}	
				catch (Exception e1) 
				{
					// Exceptions leave the dialog open with its inputs so the user can retry.
					Message.show(this, "Failed to edit IP Route, \nReason: " + 
							ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
					e1.printStackTrace();
					setCursor(prevCursor);
					return;
				}
				
				closeMe();
			}
			else //Adding route
			{								
				// The three address strings have already passed inputValidation.
				IPRouteImpl ipRoute = new IPRouteImpl(_gigEObj.getSlotNumber(),
						_gigEObj.getPortNumber(), IpAddress
								.fromString(_IPAddressField.getText()),
						IpAddress.fromString(_subnetMaskField.getText()),
						IpAddress.fromString(_gatewayField.getText()));
					
				if(!_MetircField.getText().equals("") && _MetircField.getText()!=null)
				{
					ipRoute.setMetric(Integer.parseInt(_MetircField.getText().trim()));
				}
				
				// clear the route flag
				ipRoute.setFlag(false);											
				ipRoute.setGigEPort(_gigEObj);
				
				try
				{						
					// Throws when the port rejects the route, which is reported by the catch
					// below.
					_gigEObj.checkIPRouteForAddition(ipRoute);
					
					//local state modification for add operation
					ipRoute.setObjectState(1);
					
					gigEPortController.saveRoute(_gigEObj,ipRoute);									
					
					// In add mode an error or warning leaves the dialog open, and a success also
					// leaves it open so more routes can be added.
					if(ipRoute.hasError())
					{
						ErrorInfo errorInfo = ipRoute.getSelfError(); 
							
						if(errorInfo.isWarning())
						{
							Message.show(this, "Add IP Route operation completed with Warnings.\nReason: " + 
									errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
						}
						else
						{
							Message.show(this, "Failed to add IP Route.\nReason: " + 
									errorInfo.getGuiFriendlyErrorMessage(40), "Error");
						}
						
						setCursor(prevCursor);
						return;
					} 						
				}
				catch (Exception e1) 
				{
					Message.show(this, "Failed to add IP Route, Reason: " + 
							ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
					e1.printStackTrace();
					setCursor(prevCursor);
					return;
				}
			}
			setCursor(prevCursor);
			//close the dialog if max routes are created!
			IPRoutesTableModel model = (IPRoutesTableModel) _table.getTableSorter().getTableModel();
			// Closes once the model reports 32 created rows; below that the dialog stays open
			// after each add.
			if (model.getCreatedRowCount() == 32) 
			{
				closeMe();
			}
		}
	}

	/**
	 * To set the dialog on the center of the screen
	 */
	private void setLocation() 
	{
		// Centres the dialog with a 10-pixel offset; for a 1280x1024 screen and a 300x220 dialog,
		// x = 10 + 640 - 150 = 500 and y = 10 + 512 - 110 = 412.
		Dimension psz = this.getToolkit().getScreenSize();

		Point ploc = new Point(10, 10);

		// Called from createDialog before pack, so this is the 300x220 size set there.
		Dimension sz = getSize();

		// psz, ploc
		int x = ploc.x + (psz.width / 2 - sz.width / 2);
		int y = ploc.y + (psz.height / 2 - sz.height / 2);

		setLocation(x, y);
	}

	/**
	 * validate input
	 * 
	 */
	private boolean inputValidation() 
	{
		// Collects every failure into one HTML table message instead of stopping at the first;
		// each failure calls grabFocus, so focus ends on the last failing field in check order.
		String ipRoute = _IPAddressField.getText().trim();
		String subnetMask = _subnetMaskField.getText().trim();
		int metricSize;
		boolean valid = true;
		StringBuffer errors = new StringBuffer();
		errors.append("<html><font color=blue><TABLE>");

		if (ipRoute != null && !ipRoute.equals("")) 
		{
			 if (!InetAddressConverter.isValidIpString(ipRoute,true))
			{
				errors.append("<tr><td><b> Invalid Destination IP: </b>"
								+ ipRoute + "</td></tr>");
				valid = false;
				_IPAddressField.grabFocus();
			}
		} 
		else 
		{
			errors.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			valid = false;
			_IPAddressField.grabFocus();
		}

		if (subnetMask != null && !subnetMask.equals("")) 
		{
			try 
			{
				if (!InetAddressConverter.isValidIpString(subnetMask,true))
				{
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
									+ subnetMask + "</td></tr>");
					valid = false;
					_subnetMaskField.grabFocus();
				} 
				else if (!subnetMask.equals("0.0.0.0") && !InetAddressConverter.isValidSubnetString(subnetMask))
				{
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
									+ subnetMask
									+ ", Subnet has to be contiguous</td></tr>");
					valid = false;
					_subnetMaskField.grabFocus();
				}

			} 
			catch (IllegalArgumentException ie) 
			{
				errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
						+ subnetMask + "</td></tr>");
				valid = false;
				_subnetMaskField.grabFocus();
			}

		} 
		else 
		{
			errors.append("<tr><td><b> Please enter Subnet Mask.</td></tr>");
			valid = false;
			_subnetMaskField.grabFocus();
		}

		String gateWayIP = _gatewayField.getText();
		// The gateway is required here; only emptiness is tested.
		if (gateWayIP == null || gateWayIP.equals(""))
		{
			errors.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			valid = false;
			_gatewayField.grabFocus();
		}

		// The metric must parse as an integer from 0 to 255; for example, "300" and "-1" throw
		// deliberately and "abc" throws from parseInt, all ending in the same message.
		if (!_MetircField.getText().equals("") && _MetircField.getText() != null) 
		{
			try 
			{
				metricSize = Integer.parseInt((_MetircField.getText().trim()));
				if (metricSize < 0)
				{					
					throw new NumberFormatException();
				}
				else
				{
					if (metricSize > 255)
					{
						throw new NumberFormatException();	
					}
				}
			} 
			catch (NumberFormatException e) 
			{
				errors.append("<tr><td>Valid Metric value 0-255</td></tr><tr><td><b> Invalid Metric: </b>" + _MetircField.getText()	+ "</td></tr>");
				valid = false;
				_MetircField.grabFocus();
			}
		}
		else
		{
			errors.append("<tr><td><b> Please enter Metric value.</td></tr>");
			valid = false;
			_MetircField.grabFocus();
		}

		errors.append("</TABLE></font></html>");

		// Shows the collected message only when at least one check failed.
		if (!valid)
		{
			Message.show(errors.toString(), "Error");
			return false;
		}

		return valid;
	}

	/**
	 * Closes dialog
	 * 
	 */
	private void closeMe() 
	{
		dispose();
	}

	/**
	 * Creates the dialog
	 * 
	 */
	private void createDialog(String[] values) 
	{
		setSize(300, 220);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 30, 5, 5);
		_IPAddPanel.setLayout(new GridBagLayout());

		_buttonPanel.setLayout(new BorderLayout());

		// The port number is used only for the display label.
		m_GigEPortNum = _gigEObj.getPortNumber();
		String strLabel = "<html><B>GE Port # : "
				+ GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum) + "</B></html>";
		JLabel GigEPortLabel = new JLabel(strLabel);
		JLabel IPAddLabel = new JLabel("Destination IP *");
		// Labels are placed by row, so row 2 shows "Subnet Mask(IPv4) *" beside the subnet field
		// and row 3 shows "Gateway IP *" beside the gateway field, whatever the variable names
		// say.
		JLabel gateWayLabel = new JLabel("Subnet Mask(IPv4) *");
		JLabel SubnetMaskLabel = new JLabel("Gateway IP *");
		JLabel MUTSizeLabel = new JLabel("Metric *");

		gc.anchor = GridBagConstraints.WEST;

		_IPAddPanel.add(GigEPortLabel, getGC(0, 0, 2, 1));
		_IPAddPanel.add(IPAddLabel, getGC(0, 1, 1, 1));
		// The local gc refers to the same shared object, so HORIZONTAL fill stays set for every
		// component added after it through getGC.
		GridBagConstraints gc = getGC(1, 1, 1, 1);
		gc.fill = GridBagConstraints.HORIZONTAL;
		_IPAddPanel.add(_IPAddressField, gc);
		_IPAddPanel.add(gateWayLabel, getGC(0, 2, 1, 1));
		_IPAddPanel.add(SubnetMaskLabel, getGC(0, 3, 1, 1));
		_IPAddPanel.add(MUTSizeLabel, getGC(0, 4, 1, 1));

		_IPAddPanel.add(_subnetMaskField, getGC(1, 2, 1, 1));
		_IPAddPanel.add(_gatewayField, getGC(1, 3, 1, 1));
		_IPAddPanel.add(_MetircField, getGC(1, 4, 1, 1));

		// add ok & cancel buttons
		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");

		// A non-null values array means edit mode; the address fields are disabled so only the
		// metric can change, which matches what Clear empties.
		if (values != null) 
		{
			// set the title
			setTitle("Edit IP Route");

			if (values.length != 0) 
			{
				_IPAddressField.setEnabled(false);
				_subnetMaskField.setEnabled(false);
				_gatewayField.setEnabled(false);

				_IPAddressField.setText(values[0]);
				_subnetMaskField.setText(values[1]);
				_gatewayField.setText(values[2]);
				_MetircField.setText(values[3]);

			}

		} 
		else 
		{
			// Add
			okButton.setText("Add");
			cancelButton.setText("Close");
		}

		okButton.setSize(10, 5);
		gc.anchor = GridBagConstraints.EAST;

		okButton.addActionListener(this);
		okButton.setActionCommand("ok");

		gc.anchor = GridBagConstraints.WEST;
		cancelButton.addActionListener(this);
		// Lets Enter in the metric field submit the form through actionPerformed.
		_MetircField.addActionListener(this);
		cancelButton.setActionCommand("cancel");

		JPanel subBtnPanel = new JPanel();
		subBtnPanel.add(okButton);
		subBtnPanel.add(cancelButton);

		JButton clearButton = new JButton(CLEAR_BUTTON);
		clearButton.setActionCommand(CLEAR_BUTTON);
		clearButton.addActionListener(this);

		_buttonPanel.add(subBtnPanel, BorderLayout.CENTER);
		_buttonPanel.add(clearButton, BorderLayout.EAST);

		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(_IPAddPanel, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());

		JPanel manPanel = new JPanel();
		manPanel.setLayout(new BorderLayout());
		manPanel.setBorder(BorderFactory.createLineBorder(Color.black));

		manPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);

		bottomPanel.add(manPanel, BorderLayout.SOUTH);
		bottomPanel.add(_buttonPanel, BorderLayout.CENTER);

		pnl.add(bottomPanel, BorderLayout.SOUTH);
		this.getContentPane().add(pnl);

		// Runs after setSize, so centring uses the 300x220 size.
		setLocation();

	}

	/**
	 * Creates the grid bag constraints
	 * 
	 * @param x
	 * @param y
	 * @param gWidth
	 * @param gHight
	 * 
	 */
	private GridBagConstraints getGC(int x, int y, int gWidth, int gHight)
	{
		// Overwrites and returns the shared field, so each result must be passed to add before the
		// next getGC call changes it.
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;

		return gc;
	}
}
