/*
 * Provides a modal dialog that adds IP interfaces to iSCSI-capable GigE ports, or edits the
 * netmask and MTU of the interface selected in an IP interface table. The constructor reads the
 * table selection in edit mode, builds the form in createDialog and shows it. Button presses go
 * through actionPerformed, which validates the address fields before it adds through
 * addIPInterface or changes the selected row object in place. Ports are looked up in the wizard
 * model's cloned port map, and added interfaces are attached to those GigEPort objects rather than
 * to the table.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;
import com.obroren.web.iscsi.views.ports.IPInterfaceTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

public class IPInterfaceAddEditDialog extends BDialog implements ActionListener{
    private final JPanel ipAddPanel = new JPanel();
   
    private final IPAddressPanel ipAddressField = new IPAddressPanel();
   
    private final IPAddressPanel subnetMaskField = new IPAddressPanel();
   
    private final JButton okButton = new JButton("Ok");
    
    private JTextField mtuSizeField = null;
    
    private final static String CANCEL_BUTTON = "Cancel";
    
    private final static String ERROR  = "Error";
    
    private final static String UPDATE_BUTTON= "Update & Close";
    
    private final static String ADD_CLOSE_BUTTON= "Add & Close";
    
    private final static String ADD_BUTTON= "Add";
    
    private final static String EDIT_BUTTON = "Edit...";
    
    /**
     * Supplies the selection for edit mode and the rows that checkIfIPInterfaceExists scans for
     * duplicates.
     */
    private IPInterfaceTable ipInterfacetable = null;
    
    /**
     * Compared case-insensitively with EDIT_BUTTON to choose edit mode; any other value gives add
     * mode.
     */
    private String action="";
    
    /**
     * Set only in edit mode, from the cloned map entry for the selected interface's port;
     * createDialog reads it to fill the combo.
     */
    private GigEPort gigEObj;
    
    private JComboBox gigECBox;
    
    private UsabilityWizardModel wizardModel;
    
           
    public IPInterfaceAddEditDialog(IPInterfaceTable table, String action,  
           JDialog parent, UsabilityWizardModel wizardModel){
    	super(parent);
    	
    	ipInterfacetable = table;
    	
    	this.action = action;
    
    	this.wizardModel = wizardModel;
    	
    	this.setTitle("Add IP Interface");
    	
    	
    	String[] values = null;
    	
    	IPInterfaceTableModel model = (IPInterfaceTableModel)ipInterfacetable.getTableSorter().getTableModel();
    	// In edit mode a row must be selected, and the table needs at least three columns because
    	// indices 0 to 2 are filled.
    	if(action.equalsIgnoreCase(EDIT_BUTTON)){
    		IPInterfaceImpl ipInterface = (IPInterfaceImpl)model.getRowObject(table.getSelectedRow());
    		gigEObj = (GigEPort)wizardModel.getClonedMap().get(ipInterface.getGigEPort().getKey());
    		values = new String[table.getColumnCount()];
    		values[0] = ipInterface.getIpAddress().toString();
    		values[1] = ipInterface.getNetMask().toString();
    		values[2] = String.valueOf(ipInterface.getMtuSize());    	
    	}
    	
		// A non-null values array is what switches createDialog into edit mode.
		createDialog( values);
	
		this.setModal(true);
		this.pack();
		this.setResizable(false);
		// On a modal dialog, setVisible(true) blocks until the dialog is disposed, so the
		// constructor returns only after the user has finished.
		this.setVisible(true);        
    }

	/**
	 * Create the combo box
	 * @return JComboBox
	 */
	private JComboBox createComboBox(){
		Collection comboList = new ArrayList();

		// In edit mode no ports are collected, so the combo starts empty and createDialog adds the
		// single edited port.
		if(!action.equalsIgnoreCase(EDIT_BUTTON)){
		Collection ports = wizardModel.getClonedMap().values();
		for(Iterator iter = ports.iterator();iter.hasNext();){
			GigEPort element = (GigEPort)iter.next();
			if(element.getSlot().isISCSISupported()){
				Collection interfaces = element.getIPInterfaces(false).values();
				if(interfaces.size()==0){
					comboList.add(element.getSlot().getSlotNumber()+" / "+element.getPortNumber());	
				}
				else{
					// a port is also offered when one of its interfaces is in object state 3
					for(Iterator iterator=interfaces.iterator(); iterator.hasNext();) {	
						IPInterface interfaceObj = (IPInterface)iterator.next();
						if(interfaceObj.getObjectState() == 3){
							comboList.add(element.getSlot().getSlotNumber()+" / "+element.getPortNumber());
							break;
						}					
					}
				}
			}
						
		}
		}
		Object[] temp =  comboList.toArray();
		// The "slot / port" labels are sorted as strings, in lexicographic order.
		Arrays.sort(temp);
		JComboBox combo = null;
		
		
		
		combo = new JComboBox(temp);
		return combo;
			
	}

	
    public void actionPerformed(ActionEvent arg) {
    	String actionCmd=arg.getActionCommand();
    	
    	if(actionCmd.equals(CANCEL_BUTTON)) {
    		disposeDialog();
    		return;
    	}
    	// Every command except Cancel must pass validation first, so invalid input leaves the
    	// dialog open with nothing changed.
    	if(!inputValidation()) return;
		Cursor prevCursor = this.getCursor();
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));	
    	
  
        if (actionCmd.equalsIgnoreCase(UPDATE_BUTTON)) {
        	try {
 
           
        	IPInterfaceTableModel model = (IPInterfaceTableModel)ipInterfacetable.getOriginalModel();
        	IPInterfaceImpl ipInterfaceEdit = (IPInterfaceImpl)model.getRowObject(ipInterfacetable.getSelectedRow());
            
       		
			
			// The IP address is not written back; createDialog disables that field in edit mode,
			// so only netmask and MTU can change.
			ipInterfaceEdit.setNetMask(subnetMaskField.getText(), true);
            if(!(mtuSizeField.getText()).equals("") && mtuSizeField.getText() != null) {
            	ipInterfaceEdit.setMtuSize(Integer.parseInt(mtuSizeField.getText()), true);    
            }
            // If nothing was changed the dialog closes without refreshing the table.
            if(ipInterfaceEdit.getModifiedProperties() == null || ipInterfaceEdit.getModifiedProperties().size() == 0) {
            	disposeDialog();
        		this.setCursor(prevCursor);
            	return;
            }
          	ipInterfacetable.updateUI();
        	disposeDialog();
        	} catch(Exception e) {
        		JOptionPane.showMessageDialog(this, "Failed to edit IP Interface, \nReason: " + ErrorInfo.getGUIFriendlyString(e.getMessage(),40), ERROR, JOptionPane.ERROR_MESSAGE); 
        		e.printStackTrace();
        		this.setCursor(prevCursor);        		
        		return;
        	}   
      
        }
       
  
        if(actionCmd.equalsIgnoreCase(ADD_CLOSE_BUTTON)) {
       		// addIPInterface reports its own errors and returns normally. A successful add removes
       		// the port from the combo, so the dialog is disposed only when the item count drops.
       		int itemCount = gigECBox.getItemCount();
       		addIPInterface();
       		if(gigECBox.getItemCount() < itemCount) {
       			disposeDialog();
       		}
        }
        else if(actionCmd.equalsIgnoreCase(ADD_BUTTON)) {
        	addIPInterface();
        }
    	// Reached after a successful update as well, since neither add branch matches the update
    	// command.
    	this.setCursor(prevCursor);


    }
	
	/**
	 * Adds an IP interface built from the dialog fields to the selected port
	 */
	private void addIPInterface() {
		try {

			String slotPort = gigECBox.getSelectedItem().toString();
			// Splits the combo label, for example "2 / 5": indexOf('/') is 2, so "2 " trims to
			// slot 2 and substring(4) gives port 5; this depends on the exact " / " format built
			// in createComboBox.
			int slot = Integer.parseInt((slotPort.substring(0, slotPort.indexOf('/'))).trim());
			int port = Integer.parseInt(slotPort.substring(slotPort.indexOf('/')+2));
			Collection map = wizardModel.getClonedMap().values();
			GigEPort gigEPort = null;
			//Finding the GigEport
			for(Iterator iter = map.iterator();iter.hasNext();){
				gigEPort = (GigEPort)iter.next();
				if ((gigEPort.getSlotNumber() == slot) && (gigEPort.getPortNumber() == port)) {
					break;
				}
			}
			//Creation of IPInterface and its validation
			
			IPInterfaceImpl ipInterface = new IPInterfaceImpl(gigEPort.getSlotNumber(),
					gigEPort.getPortNumber(), IpAddress.fromString(ipAddressField.getText()));
			// Duplicates are detected through IPInterfaceImpl.equals against every table row; on a
			// match a message is shown and nothing is added.
			if (checkIfIPInterfaceExists(ipInterface)) {
				StringBuffer exceptionMessage = new StringBuffer();
				exceptionMessage.append("IP Interface having IP address "
						+ ipInterface.getIpAddress()+ " already exists");
				JOptionPane.showMessageDialog(this, exceptionMessage.toString());
				return;
			}
			
		
			ipInterface.setNetMask(subnetMaskField.getText());
			
			if(!(mtuSizeField.getText()).equals("") && mtuSizeField.getText() != null) {
				ipInterface.setMtuSize(Integer.parseInt(mtuSizeField.getText()));
			}
	
			ipInterface.setGigEPort(gigEPort);
			// The interface is added to the port object from the cloned map, which is the same map
			// the combo was built from.
			gigEPort.addIPInterface(ipInterface);
			
			// Removing the used port keeps it from being offered twice, and the Add & Close branch
			// relies on this drop in item count.
			gigECBox.removeItem(slotPort);
		
			if(gigECBox.getItemCount()==0){
				disposeDialog();
			}
			
		} catch(Exception e) {
			JOptionPane.showMessageDialog(this,ErrorInfo.getGUIFriendlyString(e.getMessage(),40),ERROR,JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return;
		}
	}
    
	
	


	
	/**
	 * Walks the visible rows in order and returns at the first row whose object equals the
	 * candidate; it returns false for an empty table.
	 */
	public boolean checkIfIPInterfaceExists(IPInterface ipInterface) throws BrcdException {
		IPInterfaceTableModel model = (IPInterfaceTableModel)ipInterfacetable.getTableSorter().getTableModel();
		
		for(int i=0;i<ipInterfacetable.getRowCount();i++) {
			IPInterfaceImpl ipInterfaceE = (IPInterfaceImpl)model.getRowObject(i);
			if(ipInterfaceE.equals(ipInterface)) {
				return true;				
			}
		}
		return false;
	}	
	
    
    
    /**
     * Centres the dialog on screen, shifted by 10 pixels; for a 1280x1024 screen and the 300x220
     * size set in createDialog it gives x = 10+640-150 = 500 and y = 10+512-110 = 412.
     */
    private void setLocation(){
    	Dimension psz = getToolkit().getScreenSize();
    	Point ploc = new Point(10,10);
    	Dimension sz = getSize();
    	this.setLocation(ploc.x + (psz.width/2)-(sz.width/2),ploc.y + (psz.height/2)-(sz.height/2));
    }

      
    /**
     * Collects every error into one HTML table, which the option pane renders as formatted text,
     * and returns false after showing it.
     */
    private boolean inputValidation(){
    	String ipInterface = ipAddressField.getText().trim();  
    	String subnetMask = subnetMaskField.getText().trim();
    	
    	StringBuffer errors = new StringBuffer();
        errors.append("<html><font color=blue><TABLE>");   
        boolean valid = true;
     
      
        if(!InetAddressConverter.isValidIpString(ipInterface))
        {
        	errors.append("<tr><td><b> Invalid IP Address: </b>" + ipInterface + "</td></tr>");        	
            valid = false;
        }
        else if(!InetAddressConverter.isValidIpString(subnetMask))
        {
        	errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask +"</td></tr>"); 
            valid = false;
        }
         
        if(!InetAddressConverter.isValidSubnetString(subnetMask))
        {
        	errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask +", Subnet has to be contiguous</td></tr>");        	
            valid = false;
        }
        errors.append("</TABLE></font></html>");
        
        if(!valid)
        {
        	JOptionPane.showMessageDialog(this, errors.toString(), ERROR, JOptionPane.ERROR_MESSAGE);
        	return false;
        }
		return valid;
    }
   
    /**
     * Disposes the dialog
     */
    private void disposeDialog(){
    	this.dispose();    	
    }

    private void createDialog(String[] values){
    	// This size is the one setLocation uses for centring, because the constructor packs only
    	// after createDialog returns.
    	setSize(300,220);
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;
		gc.weighty = 1;			
		gc.gridy = 1;
		gc.insets = new Insets(5,30,5,5);
		ipAddPanel.setLayout(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new BorderLayout());
		
		String strLabel = "Slot / Port: ";
		JLabel gigEPortLbl = new JLabel(strLabel);
		gigECBox = createComboBox();
		JLabel iPAddLabel = new JLabel(" IP Address *");
		JLabel subnetMaskLabel = new JLabel(" Subnet Mask *");

		
		gc.anchor = GridBagConstraints.WEST;
		ipAddPanel.add(gigEPortLbl, getGC(gc, 0,0,2,1));
		ipAddPanel.add(gigECBox, getGC(gc, 1,0,2,1));	
		ipAddPanel.add(iPAddLabel, getGC(gc, 0,1,1,1));		
		// getGC changes and returns the same constraints object, so the fill set next also applies
		// to the subnet label and field; GridBagLayout copies the constraints on each add, so
		// components already added keep their values.
		gc = getGC(gc, 1,1,1,1);		
		gc.fill = GridBagConstraints.HORIZONTAL;
		ipAddPanel.add(ipAddressField, gc);
		ipAddPanel.add(subnetMaskLabel, getGC(gc, 0,2,1,1));
		ipAddPanel.add(subnetMaskField, getGC(gc, 1,2,1,1));
		
		mtuSizeField = new JTextField(15);
		// Defaults the MTU to 1500 in add mode; edit mode overwrites it with the stored value.
		mtuSizeField.setText("1500");
		
	
		// adding buttons
		JPanel subBtnPanel = new JPanel(new FlowLayout());
				
		if(values != null) {
			this.setTitle("Edit IP Interface");
			// Selecting before the item is added finds nothing in the empty edit-mode combo; after
			// addItem the single entry becomes the selection.
			gigECBox.setSelectedItem(gigEObj.getSlot().getSlotNumber()+" / "+gigEObj.getPortNumber());
			if(values.length != 0) {			
				gigECBox.addItem(gigEObj.getSlot().getSlotNumber()+" / "+gigEObj.getPortNumber());
				gigECBox.setEditable(false);
				ipAddressField.setEnabled(false);
				ipAddressField.setText(values[0]);
				subnetMaskField.setText(values[1]);
				mtuSizeField.setText(values[2]);
			}
			okButton.setText(UPDATE_BUTTON);
			okButton.setActionCommand(UPDATE_BUTTON);
		} else {
			// Add mode has two add buttons: okButton adds and stays open for more ports, while
			// this one closes after a successful add.
			JButton addNcloseBtn = new JButton(ADD_CLOSE_BUTTON);
			addNcloseBtn.addActionListener(this);
			addNcloseBtn.setActionCommand(ADD_CLOSE_BUTTON);
			subBtnPanel.add(addNcloseBtn);

			okButton.setText(ADD_BUTTON);
			okButton.setActionCommand(ADD_BUTTON);
		} 
		// The listener is registered once here, whichever command the button was given above.
		okButton.addActionListener(this);
		subBtnPanel.add(okButton);
		mtuSizeField.addActionListener(this);
		
		JButton cancelButton = new JButton(CANCEL_BUTTON);
		cancelButton.setActionCommand(CANCEL_BUTTON);
		cancelButton.addActionListener(this);
		
		subBtnPanel.add(cancelButton);
		buttonPanel.add(subBtnPanel,BorderLayout.CENTER);

		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(ipAddPanel, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		
		JPanel manPanel = new JPanel();
		manPanel.setLayout(new BorderLayout());
		manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		manPanel.add(new JLabel(" * mandatory field"),BorderLayout.WEST);
		bottomPanel.add(manPanel, BorderLayout.SOUTH);
		
		bottomPanel.add(buttonPanel, BorderLayout.CENTER);
		pnl.add(bottomPanel, BorderLayout.SOUTH);
		
		this.getContentPane().add(pnl);
		setLocation();
    }
    
    /**
     * Sets grid position and span on the passed object and returns it, so calls can be nested
     * inside add.
     */
    private GridBagConstraints getGC(GridBagConstraints gc, int x, int y, int gWidth, int gHight) {
    	gc.gridx = x;
    	gc.gridy = y;
    	gc.gridwidth = gWidth;
    	gc.gridheight = gHight;
    	return gc;
    }
}
