package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Implementation of the zone configuration selection step. 
 * Operations on this step:
 *   - get the unzoned devices against a given fabric config.
 *   - send the list of unzoned devices to the next step.
 */
public class AddUnzonedDevicesSelectCfgStep extends AbstractWizardStep 
       implements ZoneConstants, AddUnzonedDevicesWizardConstants {
    
    /**
     * @serial
     */
    AddUnzonedDevicesRequest theRequest;
    
    /** UGLY GUI COMPONENT. */
    JComboBox cfgBox;
    
    /** Constructor. */
    public AddUnzonedDevicesSelectCfgStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 1 - Select Zone Configuration", 
                 "Step 1 - Select Zone Configuration");
        cfgBox = new JComboBox();
	setLayout(new BorderLayout());
	
	JPanel headerPanel = new JPanel();
	String long_label = "\nPlease select the zone configuration from the following drop down list, to be examined for unzoned devices.\n\n\n\n";               
	JTextArea label = new JTextArea(long_label);
	label.setLineWrap(true);
	label.setWrapStyleWord(true);
	label.setEditable(false);
	label.setBackground((new JLabel()).getBackground());
	headerPanel.setLayout(new BorderLayout());
	headerPanel.add(label, BorderLayout.CENTER);
		
	JPanel cfgPanel = new JPanel();
	cfgBox.setPreferredSize(new Dimension(250, 23));
	Fabric fabric = ZoneAdministration.getInstance().getDocument();
	// The choices come straight from the fabric document's config model. When the fabric has no
	// configs, nothing is selected and preNextStep rejects the step.
	cfgBox.setModel(fabric.getCfgComboBoxModel());
	cfgPanel.add(new JLabel("Select Zone Config: "));
	cfgPanel.add(cfgBox);
	
	add(headerPanel, BorderLayout.NORTH);
	add(cfgPanel, BorderLayout.CENTER);
    }
    
    // -------------------------------------------------------------------
    // Implementation of interface WizardStep
    // -------------------------------------------------------------------
    public void preNextStep() throws ValidationError {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
	Object[] wwns = fabric.getWWNArray(1);
	Configuration cfg = (Configuration)cfgBox.getSelectedItem();
	if (cfg == null) {
	    String errMsg = "Please select a config from the list.\nClick Cancel if you want to quit.";
	    throw new ValidationError(errMsg, this, cfgBox);
	}

	Vector unzonedList = new Vector(); // unzoned devices list
	for (int i=0; i<wwns.length; ++i) {
	    WWN wwn = (WWN)wwns[i];
	    // The first parent of type WWN is used as this device's node. Any other parent types are
	    // skipped.
	    Object[] parentArr = wwn.getParentArray();
	    WWN wwnNode = null;
	    //1.get the first WWN parent for this wwn
	    for (int j=0; j<parentArr.length; ++j) {
		if (parentArr[j] instanceof WWN) {
		    wwnNode = (WWN)parentArr[j];
		    break;
		}
	    }
	    //2.check if this wwn is contained by this cfg
	    if (!wwn.isContainedBy(cfg) 
		 && wwnNode != null 
		 && !wwnNode.isContainedBy(cfg)) {
		unzonedList.add(wwn);
	    }
	}
	// finally construct the new AddUnzonedDevicesRequest object from this step
	if ((theRequest == null) || (theRequest.getCfg() != cfg))
	    theRequest = new AddUnzonedDevicesRequest(cfg, unzonedList);
	// check if there's any unzoned device
	if (unzonedList.isEmpty()) {
	    ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(0);
	} else {
	    ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(1);
	}
    }
    
    public Object getCurrentStepInfo() {
        return theRequest;
    }
    
    public void setPreviousStepInfo(Object previousInfo) {
	// A cast failure is swallowed, so theRequest keeps its previous value.
	try {
	    theRequest = (AddUnzonedDevicesRequest)previousInfo;
	} catch (Exception ex) {
	}
    }
}
