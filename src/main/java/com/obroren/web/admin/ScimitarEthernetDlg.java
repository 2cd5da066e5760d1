/*
 * Shows blade Ethernet interface settings in a table and, in creation mode, lets the user stage
 * changes and send them to BladeFactory. EthernetTableModel loads an eth0 and an eth1 row for each
 * blade that is not a CP or core blade. ButtonActionListener checks the form input and adds,
 * replaces, clears or removes rows, setting edited rows to object state 1 and recording removed or
 * cleared loaded rows in deleteList. On Apply, okButtonHandler turns each state-1 row into a
 * six-item list, appends deleteList and passes everything to BladeFactory.setEhternetObjects in
 * one call.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.Blade;
import com.obroren.dm.Switch.BladeFactory;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.web.common.IPAddressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ScimitarEthernetDlg extends	BOkCancelDialog{
	
	/**
	 * Chooses the mode: true builds the slot, address and type form plus the action buttons; false
	 * shows only the table with a Close button.
	 */
	private boolean isCreationDlg;
	private EthernetTableModel ethernetTblModel;
	private BSortedTable ethernetTbl;
	private JButton btnDelete;
	private JButton addBtn;
	private JButton clearGateWayBttn;
	private JButton clearIPBttn;
	
	
	
	
	private JComboBox slotCBox;
	private JComboBox typeCBox;
	
    private IPAddressPanel gateWayIPTfld;
	private IPAddressPanel subnetMaskTfld;
	private IPAddressPanel ipaddressTfld;
	
	
	
	/**
	 * Holds six-item lists built by createMap for rows still in object state 0 that were deleted
	 * (state 3) or cleared (state left at 0); okButtonHandler sends them after the newly added
	 * rows.
	 */
	private final ArrayList deleteList = new ArrayList();
	
	private final String NONE="none";
	
	
	
    /** Creates the Ethernet dialog */
    public ScimitarEthernetDlg(Frame parent , boolean isCreationDlg) {
        // The size given here is replaced below by 450x400 in creation mode or 450x200 in view
        // mode.
        super(parent, true, "", 450, 400, true);
        super.setResizable(false);
        this.isCreationDlg = isCreationDlg;
        
        try {
            initialize();
            
            // Creation mode turns the OK button into "Apply", which sends the staged changes; view
            // mode relabels it "Close" and hides Cancel, so OK only closes.
            if( isCreationDlg ){
                setSize( new Dimension( 450, 400 ) );
                setTitle("Set IP Address");
                setOkButtonText( "Apply" );
                okButton.setMnemonic('Y');
                okButton.setToolTipText("Create added");
            } else {
                setOkButtonText("Close");
                setSize( new Dimension( 450, 200 ) );
                setTitle("Show IP Address");
                setCancelButtonVisible(false);
            }
            setVisible(true);
        } catch (Exception e) {
        	 e.printStackTrace();

        }
    }	
	
	
	
	/**
	 * Returns the content panel: the input form and buttons at the top in creation mode only, and
	 * the table in the centre in both modes.
	 */
	protected BPanel createMainPanel() {
        BPanel mainPanel = new BPanel(new BorderLayout());
        if( isCreationDlg ){
            BPanel parametersPanel = new BPanel();
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            parametersPanel.add(new JLabel("Slot # : "), BPanel.LABEL_CONSTRAINTS);
            slotCBox = new JComboBox();
            try {
				
				// The slot list uses the same filter as EthernetTableModel.setModel, excluding CP
				// and core blades with a case-insensitive match, so each offered slot has eth0 and
				// eth1 rows in the table.
				Collection blades = BladeFactory.getAllBlades();	
				Iterator it = blades.iterator();
				while(it.hasNext()){
					Blade blade = (Blade)it.next();
					if(! ( "CP BLADE".equalsIgnoreCase(blade.getVendorEquipmentType()) || "CORE BLADE".equalsIgnoreCase(blade.getVendorEquipmentType()) ) ){
						slotCBox.addItem(blade.getSlotNumber());
					}
				}
			} catch (Exception e) {
				
				// If loading the blades fails, the error is shown and the slot box stays empty;
				// Add then fails when it reads the selected slot and reports "Cannot Add".
				JOptionPane.showMessageDialog(this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error",
		                   JOptionPane.ERROR_MESSAGE);
			}
            parametersPanel.add(slotCBox,BPanel.TEXT_FILED_CONSTRAINTS);
            
            
            
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            parametersPanel.add(new JLabel("IP Address : "), BPanel.LABEL_CONSTRAINTS);
            ipaddressTfld = new IPAddressPanel();              
            parametersPanel.add(ipaddressTfld,BPanel.TEXT_FILED_CONSTRAINTS); 
            
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            parametersPanel.add(new JLabel("Subnet Mask : "), BPanel.LABEL_CONSTRAINTS);
            subnetMaskTfld = new IPAddressPanel();            
            parametersPanel.add(subnetMaskTfld,BPanel.TEXT_FILED_CONSTRAINTS);
            
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            parametersPanel.add(new JLabel("GateWay IP : "), BPanel.LABEL_CONSTRAINTS);
            gateWayIPTfld = new IPAddressPanel();
            parametersPanel.add(gateWayIPTfld,BPanel.TEXT_FILED_CONSTRAINTS);            
            
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            parametersPanel.add(new JLabel("Type "), BPanel.LABEL_CONSTRAINTS);
            typeCBox = new JComboBox();
            // Only the two interface names that setModel creates rows for are offered, so Add can
            // match an existing slot and type row.
            typeCBox.addItem("eth0");
            typeCBox.addItem("eth1");            
            parametersPanel.add(typeCBox,BPanel.TEXT_FILED_CONSTRAINTS);
                    
            
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);            
			parametersPanel.add(createActionButtonsPanel(), BPanel.H_FILLER_CONSTRAINTS);
            parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            mainPanel.add(parametersPanel, BorderLayout.NORTH);
        }
        
      
      	ethernetTblModel = new EthernetTableModel();
      	ethernetTbl = new BSortedTable( ethernetTblModel, 0, 1, true, true );
      	
      	ethernetTbl.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      	
      	// Delete and both Clear buttons work on the selected rows, so they are enabled only while
      	// at least one row is selected; Add needs no selection.
      	ethernetTbl.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      	    public void valueChanged(ListSelectionEvent evt) {
      	        int[] selectedIndex = ethernetTbl.getSelectedRows();
      	        
      	        if (selectedIndex.length > 0){ 
      	            btnDelete.setEnabled(true);
      	            clearGateWayBttn.setEnabled(true);
      	            clearIPBttn.setEnabled(true);
      	            
      	        }else{
      	            btnDelete.setEnabled(false);
      	            clearGateWayBttn.setEnabled(false);
                    clearIPBttn.setEnabled(false);
      	        }
      	        
      	    }
        });
        mainPanel.add(ethernetTbl.getTableWithCustomHeader(), BorderLayout.CENTER); 
      	                  
        return mainPanel;
		
	}
	
	/**
	 * Writes the grid position and span into the given constraints and returns that same object,
	 * so a single instance can be reused between add calls.
	 */
	private GridBagConstraints getGC(GridBagConstraints gc, int x, int y,
            int gWidth, int gHight) {

		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		return gc;
}
	


	/**
	 * Builds the Add, Delete, Clear Gateway and Clear IP buttons, each with its own
	 * ButtonActionListener; the listener tells them apart by action command.
	 */
	private BFoldableActionBar createActionButtonsPanel() {		

		BFoldableActionBar buttonPanel = new BFoldableActionBar();		
         	      	
      	addBtn = new JButton("Add");
    	addBtn.setMnemonic('A');
    	addBtn.setToolTipText("Add row to table");    	   
    	addBtn.setActionCommand("Add");
    	addBtn.addActionListener(new ButtonActionListener()); 
    	
    
      	btnDelete = new JButton("Delete");
    	btnDelete.setMnemonic('T');
    	btnDelete.setToolTipText("Delete selected rows from the table");    	   
    	btnDelete.setActionCommand("Delete");
    	btnDelete.setEnabled(false);
    	btnDelete.addActionListener(new ButtonActionListener());  
    	
    	
      	// No action command is set for either Clear button, so Swing uses the button text; the
      	// listener compares against "Clear Gateway" and "Clear IP " with the trailing space.
      	clearGateWayBttn = new JButton("Clear Gateway");
    	clearGateWayBttn.setMnemonic('G');
    	clearGateWayBttn.setToolTipText("Clear the Gateway IP");    	   
    	clearGateWayBttn.setEnabled(false);
    	clearGateWayBttn.addActionListener(new ButtonActionListener());
    	
    	
      	clearIPBttn = new JButton("Clear IP ");
    	clearIPBttn.setMnemonic('I');
    	clearIPBttn.setToolTipText("Clear the IP address and  Subnet Mask");
    	clearIPBttn.setEnabled(false);
    	clearIPBttn.addActionListener(new ButtonActionListener());    	
    	
    	
    	
		
    	buttonPanel.addActionButton(addBtn);
    	buttonPanel.addSeparator();  
    	buttonPanel.addActionButton(btnDelete);       
    	buttonPanel.addSeparator();  
    	buttonPanel.addActionButton(clearGateWayBttn);
    	buttonPanel.addSeparator();  
    	buttonPanel.addActionButton(clearIPBttn);
    	    	  	
		return buttonPanel;
	}
	
	/**
	 * In creation mode, sends every row in state 1 together with deleteList in a single
	 * BladeFactory call and then closes; in view mode it only closes.
	 */
	protected void okButtonHandler() throws Exception { 
	    
	    try{
	        
	        if (isCreationDlg) {
	            
	            ArrayList recordarray = new ArrayList();
	            
	            // The rows are read from the model behind the sorter, so they follow the order in
	            // which they were added rather than the displayed sort.
	            EthernetTableModel tableModel = (EthernetTableModel)ethernetTbl.getTableSorter().getTableModel();
	            
                for (int i = 0; i < tableModel.getRowCount(); i++){
                    
                    EthernetImpl ethRec = tableModel.getSelectedRow(i);
                    
               
                    // Only rows touched by Add are in state 1; rows loaded from the blades stay at
                    // 0 unless they were put into deleteList.
                    if(ethRec.getObjectState() == 1){
                        ArrayList map = createMap(ethRec);
                        recordarray.add(map);
                      	  
                    }
                
                }
                
                recordarray.addAll(deleteList);
                
                // When nothing was added, deleted or cleared, no BladeFactory call is made and the
                // dialog just closes.
                if(recordarray.size() > 0){
                    
                    BladeFactory.setEhternetObjects( recordarray );
                    
                }
            }
	             
                setVisible(false);
                dispose();
            } catch (Exception e) {
                
                if (e instanceof DaoException ) {
                    
                    StringBuffer userMessage = new StringBuffer("");
                    userMessage.append("Reason: ");
                    userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                    
                    JOptionPane.showMessageDialog(this , userMessage.toString(),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    
                } else {
                    
                    JOptionPane.showMessageDialog(this , ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
      
            } 
	  	
    }
	
	/**
	 * Packs a row into the list layout that setEhternetObjects receives: slot as Integer, type, IP
	 * address, subnet mask, gateway IP and object state as Integer, in that order.
	 */
	private ArrayList createMap(EthernetImpl ethRec){

	    ArrayList map = new ArrayList();
        map.add(new Integer( ethRec.getSlotNo()) );
        map.add(ethRec.getType());//port
        map.add(ethRec.getIPAddress()); 
        map.add(ethRec.getSubmetMask()); 
        map.add(ethRec.getGatewayIP());  
        map.add(new Integer( ethRec.getObjectState()));
        
        return map;
        
	} 
  
	protected void cancelButtonHandler() throws Exception {  	
	    setVisible(false);
	    dispose();
	}  
	
	/**
	 * Handles all four action buttons. Add checks the form and puts in or updates one row for the
	 * chosen slot and type; the other commands act on the selected rows.
	 */
	private class ButtonActionListener implements ActionListener {
	    
	    public void actionPerformed(ActionEvent e) {
	        
	        boolean clearGateway =false;
	        boolean clearIP = false;
	        
	        
	        try{
	        	
                String actionCommand = e.getActionCommand();
                
                String ip = ipaddressTfld.getText();
                String subnet = subnetMaskTfld.getText();
                
                String errorMsg = "";
                
                if(actionCommand.equals("Clear Gateway")){
                	clearGateway=true;
                }
                if(actionCommand.equals("Clear IP ")){
                	clearIP=true;
                }
                
                if(actionCommand.equals("Add")){
                	
                    
                    
                    // An empty field only sets errorMsg here, and the message is shown by the
                    // combined check below; a non-empty field that fails validation is reported at
                    // once and stops the action.
                    if(ip.equals("")||ip == null){
                    	
                    	errorMsg = "Please enter IP Address";
                    	ipaddressTfld.grabFocus();
                    }else if(! InetAddressConverter.isValidIpString(ip) ){
                	    JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid IP Address",
                             "Error", JOptionPane.ERROR_MESSAGE);                
                        ipaddressTfld.grabFocus();
                        return;                		
                    }
                    if(subnet.equals("")||subnet == null){
                    	
                    	errorMsg = "Please enter Subnet Mask";
                    	subnetMaskTfld.grabFocus();
                    }else if(! InetAddressConverter.isValidSubnetString(subnet)){
                	    JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid Subnet Mask",  
                            "Error", JOptionPane.ERROR_MESSAGE);                    
                	    subnetMaskTfld.grabFocus();
                		return;                		
                
                    }
                    String gateway = gateWayIPTfld.getText();
                    // The gateway is optional; it is checked only when something was typed.
                    if(!gateway.equals("")&&gateway != null ){
                    	if(! InetAddressConverter.isValidIpString(gateway)){
                    		JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Enter valid Gateway IP",  
                                    "Error", JOptionPane.ERROR_MESSAGE);                    
                    		gateWayIPTfld.grabFocus();
                    		return;    
                    	}
                    }

                    if(ip.equals("")&&subnet.equals("")&&gateway.equals("") ){
                    	errorMsg = "Please enter IP Address and Subnet Mask / Gateway IP";
                    	ipaddressTfld.grabFocus();
                    }      
                    
                    if( !subnet.equals("")&&ip.equals("")||!ip.equals("")&&subnet.equals("")||
                    		ip.equals("")&&subnet.equals("")&&gateway.equals("")){
                    	
                      JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, errorMsg, 
                                "Error",  JOptionPane.ERROR_MESSAGE);
                        return;
                               		
                    }
                    
                       
	                EthernetTableModel tableModel = (EthernetTableModel)ethernetTbl.getTableSorter().getTableModel();
	              	
                    		
	                EthernetImpl ethernet = null;
	                
	                int slot = Integer.parseInt(slotCBox.getSelectedItem().toString());
	                String type = typeCBox.getSelectedItem().toString();
	                boolean present =false;
	                EthernetImpl ethDeleteRec =null;
	                // Scans every row: stops on an IP address already in use, remembers the row
	                // with the same slot and type as the one to replace, and reuses that row when
	                // its IP matches after the fill-ins below.
	                for (int i = 0; i < tableModel.getRowCount(); i++){
	                	                	
	                    EthernetImpl ethRec = tableModel.getSelectedRow(i);
	                    
	                    if(ethRec.getIPAddress().equals(ip)){
                            
                            JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Duplicate IP Address",
                                    "Error", JOptionPane.ERROR_MESSAGE);                
                            ipaddressTfld.grabFocus();
                            return;                		
                    
                        }
	                    
	                    
	                    if( type.equals(ethRec.getType())&&slot == ethRec.getSlotNo() ){
                	
	                		if(ip.equals("")&&!gateway.equals("")){
                			
	                			subnet = ethRec.getSubmetMask();
	                			ip = ethRec.getIPAddress(); 
                		
	                		}
	                		if(!ip.equals("")&&gateway.equals("")){
                		
	                			gateway = ethRec.getGatewayIP();   
	                		}
	                		ethDeleteRec = ethRec;
	                	}	                    

	                    if( ethRec.getIPAddress().equals(ip)&&slot == ethRec.getSlotNo() &&type.equals(ethRec.getType())){
	                    	ethernet = ethRec;
	                    	present = true;
	                    	break;
	                    }
	                    
	                }	                	                
	                
	                // With no matching row, a new record is built; it takes the place of the slot
	                // and type row found above, if any, so each slot and type keeps one row.
	                if(ethernet == null){
	                	ethernet = new EthernetImpl(slot,ip,type);
	                  	
	                }
                	ethernet.setType(type);
                	ethernet.setSubmetMask(subnet);
                	ethernet.setGatewayIP(gateway);
                	
                	if(!present){
                		// When no row had the same slot and type, ethDeleteRec is still null and
                		// this removes nothing.
                		tableModel.deleteRow(ethDeleteRec);
                		tableModel.addRow(ethernet);
                		

                        ethernetTbl.updateUI();                        
                        
                	}else{
                		
                		ethernetTbl.updateUI();
                	}
                			
      
                	// State 1 makes okButtonHandler send this row on Apply, whether it is new or
                	// edited in place.
                	ethernet.setObjectState(1);      
                
                	
	                return;
	          }
       
           
            EthernetTableModel tableModel = (EthernetTableModel)ethernetTbl.getTableSorter().getTableModel();
            
    		// Collects the selected rows first, because the loop below adds and removes rows from
    		// the model, which would shift later indices.
    		int []rows = ethernetTbl.getSelectedRows();
            Collection tempColl = new ArrayList();
            
            for (int i=0; i < rows.length; i++){
            	EthernetImpl ethernet = tableModel.getSelectedRow(rows[i]);
            	if(clearGateway && ethernet.getGatewayIP().equals("0.0.0.0")){
            		
                    JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Cannot delete, Gateway IP is not set.",
                            "Error", JOptionPane.ERROR_MESSAGE);                
                    return;
                }
                
                tempColl.add(ethernet);            
                
            }
            Iterator iter = tempColl.iterator();
            while(iter.hasNext()){
                
                EthernetImpl element = (EthernetImpl)iter.next();                
                
                if(clearGateway){
                	// A cleared row is appended once more, so the deleteRow below removes only its
                	// earlier entry; in effect the row moves to the end of the table with the
                	// cleared values.
                	element.setGatewayIP("0.0.0.0");
                	tableModel.addRow(element);
                	
                }else if (clearIP){
                	// EthernetImpl has no IP setter, so the outer class writes the private field
                	// directly, which Java allows for nested classes.
                	element.ipAddress = "0.0.0.0";
                	element.setSubmetMask("0.0.0.0");
                	
                	tableModel.addRow(element);
                }
                		
                // Only rows loaded from the blades (state 0) are recorded in deleteList. Delete
                // marks them state 3 first, while cleared rows are recorded with state 0 and their
                // cleared values. Rows in state 1 are just removed, or for a clear are kept in the
                // table and sent at Apply with the cleared values.
                if(element.getObjectState() == 0){
                	
                	if(actionCommand.equals("Delete")) {
                		element.setObjectState(3);

                	}                	
                	deleteList.add(createMap(element));
                		
                }
               	
                tableModel.deleteRow(element);
               
            }        
            
            ethernetTbl.updateUI();
          
            
	        }catch (Exception ex) {
	            JOptionPane.showMessageDialog(ScimitarEthernetDlg.this, "Cannot Add",
	                    "Error", JOptionPane.ERROR_MESSAGE);
	                                  
	        }
          
	    }
	}
	
	
	/**
	 * Holds the EthernetImpl records in a Vector in insertion order; columns are slot, IP address,
	 * subnet mask, gateway and type, and row indices passed in refer to that order.
	 */
	private class EthernetTableModel  extends AbstractTableModel{
    
	    private Vector dataVector;
	    
	    private static final int SLOT=0;
	    
		private static final int IPINTERFACE_IPADDRESS_COLUMN=1;
        private static final int IPINTERFACE_SUBNET_MASK_COLUMN=2;
        private static final int GATEWAY_IP_COLUMN=3;
        private static final int TYPE_COLUMN =4;
        
	    private int numCol = 5;
    	
    	public EthernetTableModel( ) {
    	    dataVector = new Vector();
    	    // Filled once at construction; rows added or removed afterwards exist only in this
    	    // dialog until Apply.
    	    setModel();
    	}
      
    	public int getRowCount() {   	    
    	    return dataVector.size();   	    
    	}
    
    	public int getColumnCount() {
    		return numCol;
    	}

    	
    	
    	
    	
    		/**
    		 * Adds two rows per blade that is not a CP or core blade, eth0 then eth1, each with
    		 * its own address and mask but the blade's single gateway. Load errors are only
    		 * printed, leaving the table with the rows added so far.
    		 */
    		private void setModel(){
    			try{  
    				Collection blades = BladeFactory.getAllBlades();	
    				Iterator it = blades.iterator();
    				while(it.hasNext()){
    					Blade blade = (Blade)it.next();
    					if(! ( "CP BLADE".equalsIgnoreCase(blade.getVendorEquipmentType()) || "CORE BLADE".equalsIgnoreCase(blade.getVendorEquipmentType()) ) ){

    						
    						EthernetImpl ethernet0 = new EthernetImpl(blade.getSlotNumber(),blade.getEthIP0(),"eth0");
    						ethernet0.setGatewayIP(blade.getGwIP());
    						ethernet0.setSubmetMask(blade.getMask0());
    						dataVector.add(ethernet0);
    						
    						EthernetImpl ethernet1 = new EthernetImpl(blade.getSlotNumber(),blade.getEthIP1(),"eth1");
    						ethernet1.setGatewayIP(blade.getGwIP());
    						ethernet1.setSubmetMask(blade.getMask1());
    						dataVector.add(ethernet1);
    					}

    				}
    				
          	
    			}catch(Exception e){
    				e.printStackTrace();
    				
    			}	    	           
    	}


    	public String getColumnName(int col) {
    		
    		switch (col) {
    		    
    	    case SLOT:	            
    	        return "Slot #";	        
    	    case IPINTERFACE_IPADDRESS_COLUMN:	            
    	        return "IP Address";
    	    case IPINTERFACE_SUBNET_MASK_COLUMN:	            
    	        return "Subnet Mask";
    	    case GATEWAY_IP_COLUMN:	            
	            return "Gateway IP";
    	    case TYPE_COLUMN:	            
	            return "Type";	        	        
    	    default:
    	        return "???";
    	    }
    	}

    	public Object getValueAt(int row, int col) {
    	    EthernetImpl ethernet = (EthernetImpl)dataVector.get(row);


    	    
    	    switch (col) {
    		    
    	    case SLOT:
    	        return ethernet.getSlotNo();
       	        
            case IPINTERFACE_IPADDRESS_COLUMN:
                if(ethernet.getIPAddress().equals("0.0.0.0")||ethernet.getIPAddress().equals("")){
                	return NONE;
                }
                return ethernet.getIPAddress();
            case IPINTERFACE_SUBNET_MASK_COLUMN:
            	 if(ethernet.getSubmetMask().equals("0.0.0.0")||ethernet.getSubmetMask().equals("")){
                 	return NONE;
                 }
                 return ethernet.getSubmetMask();   
            case GATEWAY_IP_COLUMN:
            	
            	   if(ethernet.getGatewayIP().equals("0.0.0.0")||ethernet.getGatewayIP().equals("")){
                   	return NONE;
                   }
                   return ethernet.getGatewayIP();        	          
            case TYPE_COLUMN:
                return ethernet.getType();                 
    	    
    		default:	           
    		    return "???";
    		}
    	}
    		
    	
    	/**
    	 * Each change fires a whole-table TableModelEvent, so listeners refresh every row.
    	 */
    	public void addRow(EthernetImpl rec) {
    		dataVector.addElement(rec);
    		fireTableChanged(new TableModelEvent(this));
    	}

    	/**
    	 * Removes only the first occurrence of this record; a null or absent record removes
    	 * nothing but still fires the event.
    	 */
    	public void deleteRow(EthernetImpl rec) {
    		dataVector.removeElement(rec);
    		fireTableChanged(new TableModelEvent(this));
    	}
    	
    	
    	
    	/**
    	 * Returns the record at a model index; okButtonHandler and Add call it with a loop counter
    	 * over every row.
    	 */
    	public EthernetImpl getSelectedRow(int selectedIndex) {
    	    int index = selectedIndex;
    	    return (EthernetImpl)dataVector.get(index);
    		
    	}

    }
	
	
	
	
	/**
	 * One interface row: slot, interface type, IP address, subnet mask and gateway, plus the
	 * object state the dialog uses: 0 when loaded, 1 after Add, 3 after Delete.
	 */
	public class EthernetImpl {
		
	    
	    private int slotNo;
	    private String ipAddress;
	    private String type;
	    private String gatewayIP;
        private String submetMask;
	    
	    private int objectState = 0;
	   
	    
		public EthernetImpl(int slotNo,String ipAddress,String type) {  
			this.ipAddress= ipAddress;  
			this.slotNo = slotNo;
			this.type = type;
		}
		public void setSubmetMask(String submetMask){
	    	this.submetMask=submetMask; 
	    	
	    }
	    public String getSubmetMask(){
	    	return submetMask; 
	    	
	    }
	    public String getGatewayIP(){
	    	return gatewayIP; 
	    	
	    }


	    public void setGatewayIP(String  gatewayIP){
	    	this.gatewayIP = gatewayIP; 
	    	
	    }
	    public String getType(){
	    	return type; 
	    	
	    }
	    
	    public void setType(String type){
	    	this.type=type; 
	    	
	    }
	    
		public int getSlotNo() {
			return slotNo;
		}

		public  String getIPAddress() {
			return ipAddress;
		}

		public Object getKey(){
			return slotNo+":"+ipAddress;
		 
		}

		public int getObjectState() {
		    return objectState;
		}

		public void setObjectState(int objectState) {
		    this.objectState = objectState;
		}	
		
		
	}
	
	
	
	
}
