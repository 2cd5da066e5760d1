/*
 * Lets the user either name a new zone for the selected devices or choose to add them to existing
 * zones. The two radio buttons record that choice in zone_policy as 3 (new) or 4 (existing)
 * through actionPerformed. On Next, policy 3 checks the typed name's syntax, its uniqueness among
 * fabric elements, and that it differs from the request's new alias name, then calls
 * adjustSteps(5). Policy 4 calls adjustSteps(3). Both policies then store the policy and name in
 * the shared request. setPreviousStepInfo replays a stored choice by clicking the matching button.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextArea;

/**
 * Implementation of the zone policy step. 
 * Operations on this step:
 *   - choose between creating a new zone and adding to existing zones
 *   - get and validate the new zone name
 *   - if any errors, show error message and stay on this step.
 */
public class AddUnzonedDevicesZonePolicyStep extends AbstractWizardStep
       implements ActionListener, ZoneConstants, AddUnzonedDevicesWizardConstants {
    
    /**
     * @serial
     */
    AddUnzonedDevicesRequest theRequest;
    
    // UGLY GUI COMPONENTS.
    JTextField newZoneField;
    /**
     * Holds 3 while the new-zone button is selected and 4 while the existing-zones button is
     * selected.
     */
    int zone_policy;
    JRadioButton btnNewZone, btnOldZone;
    
    /** Constructor. */
    public AddUnzonedDevicesZonePolicyStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 4 - Choose Zones", 
                 "Step 4 - Choose Zones");
        newZoneField = new JTextField();
        // This -1 is replaced by 3 further down when the new-zone button is preselected, so after
        // construction the value is 3 or 4.
        zone_policy = -1;
	btnNewZone = new JRadioButton("Create a new Zone: ");
	btnOldZone = new JRadioButton("Add to exising Zone(s).");
	setLayout(new BorderLayout());
	JPanel headerPanel = new JPanel();
	String long_label = "\nPlease select one of the following approaches to zone the selected devices"
	     + " together. Enter the new zone name if you need to create a new zone. Or you could choose " 
	     + "to add these devices to existing zone(s).\n\n\n";               
	JTextArea label = new JTextArea(long_label);
	label.setLineWrap(true);
	label.setWrapStyleWord(true);
	label.setEditable(false);
	label.setBackground((new JLabel()).getBackground());
	headerPanel.setLayout(new BorderLayout());
	headerPanel.add(label, BorderLayout.CENTER);
	
	JPanel selectPanel = new JPanel();
	selectPanel.setLayout(new GridLayout(2, 1));
	JPanel newZonePanel = new JPanel();
	JPanel oldZonePanel = new JPanel();
	
	// Both buttons share this listener, and actionPerformed tells them apart by the action
	// commands "NEW" and "OLD".
	btnNewZone.addActionListener(this);
	btnNewZone.setActionCommand("NEW");
	btnOldZone.addActionListener(this);
	btnOldZone.setActionCommand("OLD");
	btnNewZone.setPreferredSize(btnOldZone.getPreferredSize());
	// The group allows only one of the two buttons to be selected at a time.
	ButtonGroup group = new ButtonGroup();
	group.add(btnNewZone);
	group.add(btnOldZone);
	// setSelected fires no ActionEvent, so actionPerformed does not run here, and zone_policy is
	// set by hand on the next line.
	btnNewZone.setSelected(true);
	zone_policy = 3;
	JLabel oldZoneLabel = new JLabel("<html>(Zones to be identified<br>in the next step)</html>");
	newZoneField.setPreferredSize(new Dimension(220, 28));
	// The note takes the text field's size, so both rows of the 2x1 grid hold components of the
	// same size.
	oldZoneLabel.setPreferredSize(newZoneField.getPreferredSize());
	newZonePanel.add(btnNewZone);
	newZonePanel.add(newZoneField);
	oldZonePanel.add(btnOldZone);
	oldZonePanel.add(oldZoneLabel);
	selectPanel.add(newZonePanel);
	selectPanel.add(oldZonePanel);
	
	add(headerPanel, BorderLayout.NORTH);
	add(selectPanel, BorderLayout.CENTER);
    }
    
    /**
     * The doClick calls in setPreviousStepInfo also pass through here, so restoring a stored
     * choice and a user click update the state the same way.
     */
    public void actionPerformed(ActionEvent aet) {
	String action = aet.getActionCommand();
	if (action.equals("NEW")) {
	    zone_policy = 3;
	    btnNewZone.setSelected(true);
	    newZoneField.setEnabled(true);
	    newZoneField.setBackground(Color.WHITE);
	} else if (action.equals("OLD")) {
	    zone_policy = 4;
	    btnOldZone.setSelected(true);
	    // Choosing existing zones clears and disables the name field, so policy 4 stores an empty
	    // new zone name.
	    newZoneField.setText("");
	    newZoneField.setEnabled(false);
	    newZoneField.setBackground(Color.LIGHT_GRAY);
	}
    }
    
    // -------------------------------------------------------------------
    // Implementation of interface WizardStep
    // -------------------------------------------------------------------
    public void preNextStep() throws ValidationError {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
	ResourceBundle res = ZoneAdministration.getInstance().getResource();
        // The name is trimmed before validation and storage; for example, "  z1 " is checked and
        // saved as "z1".
        String zoneStr = newZoneField.getText().trim();
	// new zone is chosen
	if (zone_policy == 3) {
	    // new zone name conform the rules
	    int retCode = ZoningElement.validateName(zoneStr);
	    // A negative code from validateName marks an invalid name, and that code is turned into a
	    // resource key for the message.
	    if (retCode < 0) {
		String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));		
		throw new ValidationError(errMsg, this, newZoneField);
	    }
	    // new zone name must be unique
	    String errMsg = fabric.validateAllFabricElements(zoneStr);
	    // Any result other than "VALID" blocks Next. The five known element types map to resource
	    // messages, and any other string throws with an empty message.
	    if (!"VALID".equals(errMsg)) {
		String displayMsg = "";
		if ("ALIAS".equals(errMsg)) {
		    displayMsg = res.getString("ALIAS_ALREADY_EXSITS");
		} else if ("ZONE".equals(errMsg)) {
		    displayMsg = res.getString("ZONE_ALREADY_EXSITS");
		} else if ("QUICKLOOP".equals(errMsg)) {
		    displayMsg = res.getString("QL_ALREADY_EXSITS");
		} else if ("FA".equals(errMsg)) {
		    displayMsg = res.getString("FA_ALREADY_EXSITS");
		} else if ("CONFIG".equals(errMsg)) {
		    displayMsg = res.getString("CFG_ALREADY_EXSITS");
		}
		throw new ValidationError(displayMsg, this, newZoneField);
	    }
	    // if new zone happens to have the same name with new alias in the previous step, error conditon has to be found.
	    if (theRequest.getNewAliasName().equals(zoneStr.trim())) {
		// For example, if the earlier step set the alias "hostA" and the zone is also named
		// "hostA", Next stops with "\"hostA\" duplicate name".
		errMsg = "\""+zoneStr.trim()+"\"" + " duplicate name";
		throw new ValidationError(errMsg, this, newZoneField);
	    }
	    // new zone name is valid
	    ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(5);
	    
	} else if (zone_policy == 4) { // old zone is chosen 
	    // the existing zones are chosen in the next step
	    ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(3);
	}
	// These run only when no ValidationError was thrown, so a rejected name never reaches the
	// request.
	theRequest.setZonePolicy(zone_policy);
	theRequest.setNewZone(zoneStr);
    }
    
    public Object getCurrentStepInfo() {
        return theRequest;
    }
    
    public void setPreviousStepInfo(Object previousInfo) {
        theRequest = (AddUnzonedDevicesRequest)previousInfo;
	// Policy 3 reselects the new-zone button and refills the stored name; 4 reselects the
	// existing-zones button, which clears the field; any other value falls back to the new-zone
	// button with an empty field.
	switch (theRequest.getZonePolicy()) {
	    case 3:
		// doClick runs actionPerformed, which sets zone_policy and enables the field before the
		// stored name is written into it.
		btnNewZone.doClick();
		newZoneField.setText(theRequest.getNewZoneName());
		break;
	    case 4:
		btnOldZone.doClick();
		break;
	    default:
		btnNewZone.doClick();
		newZoneField.setText("");
	}
    }
}
