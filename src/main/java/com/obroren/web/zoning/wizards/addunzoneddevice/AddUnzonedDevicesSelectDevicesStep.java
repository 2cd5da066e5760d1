/*
 * Wizard step that lists the unzoned devices carried in the request from the step before, lets the
 * user pick some, and writes the picks back into that same request. setPreviousStepInfo must run
 * first, because preNextStep and getCurrentStepInfo both use the request it stores.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Step 2: choose the unzoned devices to zone.
 */
public class AddUnzonedDevicesSelectDevicesStep extends AbstractWizardStep
       implements AddUnzonedDevicesWizardConstants {

    AddUnzonedDevicesRequest theRequest;

    JList deviceList = new JList();

    public AddUnzonedDevicesSelectDevicesStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 2 - Select Unzoned Devices",
                 "Step 2 - Select Unzoned Devices");
        setLayout(new BorderLayout());
        add(new JLabel("<html>Please select the devices to zone from the devices that the configuration leaves unzoned.<br><br></html>"),
            BorderLayout.NORTH);
        add(new JScrollPane(deviceList), BorderLayout.CENTER);
    }

    public void preNextStep() throws ValidationError {
        Vector selected = new Vector(deviceList.getSelectedValuesList());
        // An empty selection stops the wizard here with an error that points at the list, so the
        // request never holds an empty selection.
        if (selected.isEmpty())
            throw new ValidationError("Please select the devices to zone.", this, deviceList);
        theRequest.setSelectedDevices(selected);
    }

    public Object getCurrentStepInfo() {
        // Passes the same request object on, so the next step sees the devices chosen here.
        return theRequest;
    }

    public void setPreviousStepInfo(Object previousInfo) {
        theRequest = (AddUnzonedDevicesRequest)previousInfo;
        // Setting new list data replaces the model, which clears any selection made on an earlier
        // visit to this step.
        deviceList.setListData(theRequest.getUnzonedDevices());
    }
}
