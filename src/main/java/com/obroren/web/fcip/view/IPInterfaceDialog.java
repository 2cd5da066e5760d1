/*
 * Modal Swing dialog that adds an IP interface to a GigE port or edits the selected row of an IP
 * interface table, collecting the address, the subnet mask or IPv6 prefix, and the MTU. The
 * constructor takes the port and, for an edit, the selected row's values from the table's
 * IPInterfaceTableModel, builds the form with createDialog and then blocks while the dialog is
 * shown. The OK button, or Enter in the MTU field, runs actionPerformed, which checks the fields
 * with inputValidation. It then either sends the change through GigEPortController when saving to
 * the switch, or changes the port's local objects. An edit on the switch is sent as a removal of
 * the old interface followed by a configure of a modified copy.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;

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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * IP Interface Add/Edit dialog for IP address, subnet mask and MTU size.
 */

public class IPInterfaceDialog extends JDialog implements ActionListener {

    //Declare Components
	private  GridBagConstraints gc = new GridBagConstraints();

    //Panels
    private JPanel m_IPAddPanel = new JPanel();
    /**
     * Holds the OK/Add and Cancel/Close buttons, laid out with the same shared constraints object
     * as the input panel.
     */
    private JPanel m_buttonPanel = new JPanel();

    //TextField
    private JTextField m_IPAddressField = new JTextField();
    private JTextField m_subnetMaskField = new JTextField();
    // default 1500, range 1260..2348
    private RangeField m_MUTSizeField = new RangeField(1500, 1260, 2348, String.valueOf(2348).length(), "MTU", true);

    //buttons
    private JButton m_okButton = new JButton("Ok");
    private JButton m_cancelButton = new JButton("Cancel");
    
    /**
     * Filled in by createDialog from the port, and only used there to build the port label.
     */
    private int m_GigEPortNum;
    /**
     * Set by the add path of actionPerformed to the newly built interface; the edit path uses
     * locals instead.
     */
    IPInterfaceImpl ipInterface;

    /**
     * When true, changes go to the switch through GigEPortController; when false, only the port's
     * in-memory objects or the selected row object are changed.
     */
    private boolean m_saveToSwitch = false;
    private IPInterfaceTable m_table = null;
    /**
     * Only the exact value "edit" selects edit mode; any other string means add.
     */
    private String m_action = "";

    /** The gig e port corresponding to this dialog */
    private GigEPort m_gigEObj;
    
    /** The parent container */
    private Container m_parent = null;

    /**
     * Only IPFORMAT_IPV6 is compared in this class, to decide whether an edited row is shown as an
     * IPv6 address/prefix pair.
     */
    public static int IPFORMAT_IPV6 = 6;
    public static int IPFORMAT_IPV4 = 4;
    
	/**
	 * The table must use an IPInterfaceTableModel as its original model, and for "edit" a row must
	 * be selected.
	 */
	public IPInterfaceDialog(IPInterfaceTable table, String action,
			boolean saveToSwitch, Container parent) {
		this.m_saveToSwitch = saveToSwitch;
		this.m_table = table;
		this.m_action = action;
		this.m_parent = parent;
		// Replaced by "Edit IP Interface" in createDialog when edit values are passed.
		this.setTitle("Add IP Interface");
		// Stays null for an add, which tells createDialog to show empty fields and the Add/Close
		// button labels.
		String[] values = null;

		IPInterfaceTableModel model = (IPInterfaceTableModel) table.getOriginalModel();
		this.m_gigEObj = model.getGigEPort();
		if (action.equals("edit")) {
			IPInterfaceImpl ipInterface = (IPInterfaceImpl) model
					.getRowObject(table.getSelectedRow());
			// Sized by the table's column count and indexed by the model's column constants.
			values = new String[table.getColumnCount()];
            if (ipInterface.getIPFormat() != IPFORMAT_IPV6) {
				values[IPInterfaceTableModel.IP_ADDRESS_COL] = ipInterface
						.getIpAddress().toString();
				values[IPInterfaceTableModel.SUBNET_MASK_COL] = ipInterface
						.getNetMask().toString();
			} else {
				// The IPv6 form is stored as "address/prefix", so "fe80::1/64" fills the address
				// field with "fe80::1" and the mask field with "64".
				String[] s = ipInterface.getIPv6Address().split("/");
				values[IPInterfaceTableModel.IP_ADDRESS_COL] = s[0];
				values[IPInterfaceTableModel.SUBNET_MASK_COL] = s[1];
			}
			values[IPInterfaceTableModel.MTU_SIZE_COL] = String
					.valueOf(ipInterface.getMtuSize());
		}

		createDialog(values);
        // Made modal and packed before show, so the constructor does not return until the dialog
        // is closed. Pack replaces the 600x220 size set in createDialog.
        setModal(true);
        pack();
        this.setResizable(false);
        show(true);
	}
     
    /**
     * Handles Cancel, OK/Add and Enter in the MTU field. The MTU field gets no action command of
     * its own, so Swing uses its text as the command, which normally is not "cancel", and Enter
     * goes down the save path. Nothing happens until inputValidation passes.
     */
    @Override
    public void actionPerformed(ActionEvent arg) {

        if (arg.getActionCommand().equals("cancel")) {
            closeMe();
            return;
        }

        if (inputValidation()) {

            // set cursor for waiting to act
            Cursor prevCursor = this.getCursor();
            // The wait cursor is put back with prevCursor on every exit path below.
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            GigEPortController gigEPortController =  GigEPortController.getInstance();

            if (m_action.equals("edit")) {

                IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
                // The row to edit is read again from the current table selection, not kept from
                // the constructor.
                IPInterfaceImpl ipInterfaceEdit = (IPInterfaceImpl)model.getRowObject(m_table.getSelectedRow());

                if (m_saveToSwitch) {
                    try
                    {
                        // Two copies of the row object are made: the removal request and the
                        // modified interface. This leaves the table's row object unchanged until
                        // the switch is updated.
                        IPInterfaceImpl ipInterfaceEditClone = (IPInterfaceImpl)ipInterfaceEdit.clone();

                        IPInterfaceImpl ipInterfaceRemove = (IPInterfaceImpl)ipInterfaceEdit.clone();
                        // 3 = remove
                        ipInterfaceRemove.setObjectState(3);

                        // A colon in the address marks IPv6. The mask is zeroed, and the address
                        // is sent with the prefix joined on, e.g. "2001:db8::5" and "64" become
                        // "2001:db8::5/64".
                        if (m_IPAddressField.getText().contains(":")) {
                        	ipInterfaceEditClone.setNetMask("0.0.0.0");
                            StringBuffer buf = new StringBuffer(m_IPAddressField.getText());
                            buf.append("/");
                            buf.append(m_subnetMaskField.getText());
                        	ipInterfaceEditClone.setIPv6Address(buf.toString(), true);
                        } else {
                        	ipInterfaceEditClone.setNetMask(m_subnetMaskField.getText(), true);
                        	ipInterfaceEditClone.setIpAddress(m_IPAddressField.getText(), true);
                        }
                        
                        // The MTU is only applied when the field is not empty; otherwise the
                        // copied value stays.
                        if(!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null) {
                        	ipInterfaceEditClone.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()), true);
                        }

                        // if anything has not been modified then do nothing.
                        if (ipInterfaceEditClone.getModifiedProperties() == null || ipInterfaceEditClone.getModifiedProperties().size() == 0) {
                            // If the setters recorded no changed properties, nothing is sent to
                            // the switch and the dialog just closes.
                            closeMe();
                            this.setCursor(prevCursor);
                            return;
                        }

                        // 1 = configure
                        ipInterfaceEditClone.setObjectState(1);

                        gigEPortController.saveInterface(m_gigEObj, ipInterfaceRemove);  // first remove from the switch
                        gigEPortController.saveInterface(m_gigEObj, ipInterfaceEditClone);  // then re add back the modified version

                        // Check for error and warning
                        if(ipInterfaceRemove.hasError()) {
                            ErrorInfo errorInfo = ipInterfaceRemove.getSelfError();
                            if(errorInfo.isWarning()) {
                                Message.show(this, "Edit IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
                            } else {
                            	String errMsg = errorInfo.getGuiFriendlyErrorMessage(40);
                            	// A removal refused because tunnels still use the interface is
                            	// replaced with a message telling the user to delete those FCIP
                            	// tunnels first.
                            	if (errMsg.indexOf("FCIP tunnel still in progress") >= 0){
                            		errMsg = "Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first.";
                            	}else{
                            		errMsg = "Failed to edit IP Interface.\nReason: " + errMsg;
                            	}
                                Message.show(this, errMsg, "Error");
                            }
                            this.setCursor(prevCursor);
                            closeMe();
                            return;
                        }
                        
                        if(ipInterfaceEditClone.hasError()) {
                            ErrorInfo errorInfo = ipInterfaceEditClone.getSelfError();
                            if(errorInfo.isWarning()) {
                                Message.show(this, "Edit IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
                            } else {
                            	String errMsg = errorInfo.getGuiFriendlyErrorMessage(40);
                            	if (errMsg.indexOf("FCIP tunnel still in progress") >= 0){
                            		errMsg = "Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first.";
                            	}else{
                            		errMsg = "Failed to edit IP Interface.\nReason: " + errMsg;
                            	}
                                Message.show(this, errMsg, "Error");
                            }
                            this.setCursor(prevCursor);
                            closeMe();
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception from cloning, the setters or the controller is shown in
                        // shortened form, and the dialog closes.
                        Message.show(this, "Failed to edit IP Interface, \nReason: " 
                                                + ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
                        e.printStackTrace();
                        this.setCursor(prevCursor);
                        closeMe();
                        return;
                    }
                } else {
                	// Without a switch save, the row object is edited in place. The address field
                	// is disabled when editing, so only the mask or prefix and MTU are applied here.
                    if (m_IPAddressField.getText().contains(":")) {
                    	ipInterfaceEdit.setNetMask("0.0.0.0");
                        StringBuffer buf = new StringBuffer(m_IPAddressField.getText());
                        buf.append("/");
                        buf.append(m_subnetMaskField.getText());
                    	ipInterfaceEdit.setIPv6Address(buf.toString(), true);
                    } else {
                    	ipInterfaceEdit.setNetMask(m_subnetMaskField.getText(), true);
                    }
                    if(!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null) {
                    	ipInterfaceEdit.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()), true);
                    }

                    // if anything has not been modified then do nothing.
                    if (ipInterfaceEdit.getModifiedProperties() == null || ipInterfaceEdit.getModifiedProperties().size() == 0) {
                        closeMe();
                        this.setCursor(prevCursor);
                        return;
                    }

                    // The row object was changed in place, so the table is repainted to show the
                    // new values.
                    m_table.updateUI();
                }

                // A successful edit always closes the dialog; an add may leave it open.
                closeMe();
            } else {
                if (m_IPAddressField.getText().contains(":")) {
                    StringBuffer buf = new StringBuffer(m_IPAddressField.getText());
                    buf.append("/");
                    buf.append(m_subnetMaskField.getText());
                    ipInterface = new IPInterfaceImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(),
                                    buf.toString());
                	ipInterface.setNetMask("0.0.0.0");
                	
                } else {
                    ipInterface = new IPInterfaceImpl(m_gigEObj.getSlotNumber(), m_gigEObj.getPortNumber(),
                                    IpAddress.fromString(m_IPAddressField.getText()));
                    ipInterface.setNetMask(m_subnetMaskField.getText());
                }
         
                if(!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null) {
                    ipInterface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText()));
                }

                // Links the new interface to its port before it is checked, sent or added.
                ipInterface.setGigEPort(m_gigEObj);

                if (m_saveToSwitch) {
                    try
                    {
                        // The port checks the new interface before anything is sent; an exception
                        // from this check goes to the catch below.
                        m_gigEObj.checkIPInterfaceForAddition(ipInterface);
                        // 1 = configure
                        ipInterface.setObjectState(1);

                        gigEPortController.saveInterface(m_gigEObj, ipInterface);
                        
                        //Check for error and warning
                        if(ipInterface.hasError()) {
                            ErrorInfo errorInfo = ipInterface.getSelfError();
                            if(errorInfo.isWarning()) {
                                Message.show(this, "Add IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
                            } else {
                                Message.show(this, "Failed to add IP Interface.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Error");
                            }
                            // On an add error or warning the dialog stays open, so the fields keep
                            // their values.
                            this.setCursor(prevCursor);
                            return;
                        }
                    } catch (Exception e) {
                    	Message.show(this, "Failed to add IP Interface.\nReason: " + ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
                        e.printStackTrace();
                        this.setCursor(prevCursor);
                        return;
                    }
                } else {
                    try {
                        // Without a switch save, the interface is added to the port object only,
                        // and any exception it throws is shown.
                        m_gigEObj.addIPInterface(ipInterface);
                    } catch (Exception e) {
                        Message.show(this, "Failed to add IP Interface, \nReason: " + ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
                        e.printStackTrace();
                        this.setCursor(prevCursor);
                        return;
                    }
                }
                this.setCursor(prevCursor);
                IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
                // After a successful add the dialog stays open for further entries, unless the
                // table model now has exactly 7 rows.
                if (model.getRowCount() == 7)
                    closeMe();
            }
        }
    }

    /**
     * Centres the dialog on the screen, then moves it by (10, 10) and a further 220 pixels right.
     * With a 1920x1080 screen and the 600x220 size set in createDialog: x = 10 + 960 - 300 + 220 =
     * 890 and y = 10 + 540 - 110 = 440.
     */
    private void setLocation()
    {
        Dimension psz = this.getToolkit().getScreenSize();
        Point ploc = new Point(10, 10);
        Dimension sz = this.getSize();
        this.setLocation(ploc.x + (psz.width / 2 - sz.width / 2) + 220, ploc.y + (psz.height / 2 - sz.height / 2));
    }

    /**
     * Collects every problem as a row of one HTML table and shows them together in a single
     * message. It returns true only when no check failed.
     */
    private boolean inputValidation() {
        String ipInterface = m_IPAddressField.getText().trim();
        String subnetMask = m_subnetMaskField.getText().trim();
        int mutSize = 0;

        StringBuffer errors = new StringBuffer();
        errors.append("<html><font color=blue><TABLE>");

        boolean valid = true;

        // Check for MTU Size validation
        try {
        	// The MTU value must be readable from the field, which has a default of 1500 and a
        	// range of 1260 to 2348. An exception from getValue is reported with the field's help
        	// text and makes validation fail. A valid value above 1500 only brings up a separate
        	// warning and does not block the save.
        	int mtu = m_MUTSizeField.getValue();
        	if (mtu > 1500) {
        		Message.show(this, FCIPStringConstants.mtuWarningMsg, "Warning");
        	}
        } catch (Exception e) {
        	errors.append("<tr><td><b>"
                    + m_MUTSizeField.getHelpText() + ". " + e.getMessage() + ".</b></td></tr>");
        	valid = false;
        	m_MUTSizeField.grabFocus();
        }
                
        // The same colon test as the save path chooses IPv6. The mask field must then hold a
        // decimal prefix of at most three characters from 0 to 128, so "64" passes while "0128",
        // "129" and "ab" fail.
        if (ipInterface.contains(":")) {
            if (subnetMask.length() < 1) {
                errors.append("<tr><td><b> Enter Prefix(IPv6)</b></td></tr>");
                valid = false;
            }
            else {
                boolean prefixValid;
                try {
                    int prefix = Integer.parseInt(subnetMask);
                    prefixValid = subnetMask.length() <= 3 && prefix <= 128 && prefix >= 0;
                } catch (NumberFormatException e) {
                    prefixValid = false;
                }
                if (!prefixValid) {
                    errors.append("<tr><td><b> Invalid Prefix(IPv6): </b>" + subnetMask + "</td></tr>");
                    valid = false;
                }
            }
        } else {
            
            // Check for IP address and Subnet mask validity
            if(!InetAddressConverter.isValidIpString(ipInterface)) {
                errors.append("<tr><td><b> Invalid IP Address: </b>" + ipInterface + "</td></tr>");
                valid = false;
            } else if(!InetAddressConverter.isValidIpString(subnetMask)) {
                errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + "</td></tr>");
                valid = false;
            }

            // Mask contiguity is checked even when the address or mask check above already failed,
            // so a bad mask can add two rows.
            if(!InetAddressConverter.isValidSubnetString(subnetMask)) {
            	errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + ", Subnet has to be contiguous</td></tr>");
                valid = false;
            }

        }

        errors.append("</TABLE></font></html>");

        if(!valid) {
            Message.show(this, errors.toString(), "Information");
            return false;
        }

        return valid;
    }

    /**
     * Disposes the dialog, which ends the modal wait in the constructor.
     */
    private void closeMe() {
        this.dispose();
    }

    /**
     * Lays out the port label and the three labelled fields in a grid above the button row. It
     * fills the fields for an edit, and sets the button labels and listeners.
     */
    private void createDialog(String[] values) 
    { 
        this.setSize(600,220);

        // Set the input's locations in the Dialog.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridy = 1;
        gc.insets =new Insets(5, 30, 5, 5);
        
        m_IPAddPanel.setLayout(new GridBagLayout());
        m_buttonPanel.setLayout(new GridBagLayout());

        m_GigEPortNum = m_gigEObj.getPortNumber();
        String strLabel = "<html><B>GE Port # : " + GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum) + "</B></html>";
        JLabel GigEPortLabel = new JLabel(strLabel);
        
        JLabel IPAddLabel = new JLabel(" IP Address");
        JLabel SubnetMaskLabel = new JLabel(" Subnet Mask(IPv4) or Prefix(IPv6)");
        JLabel MUTSizeLabel = new JLabel(" MTU Size");

        gc.anchor = GridBagConstraints.WEST;
            
        m_IPAddPanel.add(GigEPortLabel, getGC(0, 0, 2, 1, 0));
        m_IPAddPanel.add(IPAddLabel, getGC(0, 1, 1, 1, 0));
        // getGC returns the shared field instance, so this local refers to it
        GridBagConstraints gc = getGC(1, 1, 1, 1, 100);
        // HORIZONTAL fill is set on the shared object, so it also applies to every component added
        // after the address field, including the buttons.
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_IPAddPanel.add(m_IPAddressField, gc);
        m_IPAddPanel.add(SubnetMaskLabel, getGC(0, 2, 1, 1, 0));
        m_IPAddPanel.add(m_subnetMaskField, getGC(1, 2, 1, 1, 100));
        m_IPAddPanel.add(MUTSizeLabel, getGC(0, 3, 1, 1, 0));
        m_IPAddPanel.add(m_MUTSizeField, getGC(1, 3, 1, 1, 100));

        if(values != null) {
            this.setTitle("Edit IP Interface");
            if(values.length != 0) {
                // The address cannot be changed in an edit; only the mask or prefix and the MTU
                // can.
                m_IPAddressField.setEnabled(false);
                m_IPAddressField.setText(values[IPInterfaceTableModel.IP_ADDRESS_COL]);
                m_subnetMaskField.setText(values[IPInterfaceTableModel.SUBNET_MASK_COL]);
                m_MUTSizeField.setText(values[IPInterfaceTableModel.MTU_SIZE_COL]);
            }
        } else {
        	m_okButton.setText("Add");
            m_cancelButton.setText("Close");
        }        

        m_okButton.setSize(10, 5);
        // Also on the shared object, so this anchor applies when the OK button is added by getGC
        // below.
        gc.anchor = GridBagConstraints.EAST;

        m_okButton.addActionListener(this);
        // Enter in the MTU field also runs actionPerformed.
        m_MUTSizeField.addActionListener(this);
        m_okButton.setActionCommand("ok");

        m_buttonPanel.add(m_okButton, getGC(0, 0, 1, 1, 0));
        
        gc.anchor = GridBagConstraints.WEST;
        m_cancelButton.addActionListener(this);
        m_cancelButton.setActionCommand("cancel");

        m_buttonPanel.add(m_cancelButton, getGC(1, 0, 1, 1, 0));

        JPanel pnl = new JPanel();
        pnl.setLayout(new BorderLayout());
        pnl.add(m_IPAddPanel, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());

        JPanel manPanel = new JPanel();
        manPanel.setLayout(new BorderLayout());
        manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        bottomPanel.add(manPanel, BorderLayout.SOUTH);
        bottomPanel.add(m_buttonPanel, BorderLayout.CENTER);

        pnl.add(bottomPanel, BorderLayout.SOUTH); 
        
        this.getContentPane().add(pnl);
        
        this.setLocation();
        
    }

    /**
     * Sets position, span and horizontal padding on the single shared constraints field and
     * returns that same object, so all other settings carry over from earlier calls. Reuse is
     * possible because GridBagLayout copies the constraints when a component is added.
     */
    private GridBagConstraints getGC(int x, int y, int gWidth, int gHight, int gpadx) {
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		gc.ipadx = gpadx;
		return gc;
	}
}
