/*
 * Wizard step that either names a new alias for the chosen devices or zones them by WWN, and
 * writes that choice into the shared request. The request comes from the previous step through
 * setPreviousStepInfo and is passed on as is by getCurrentStepInfo. preNextStep therefore needs
 * setPreviousStepInfo to have run first.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Step 3: make a new alias for the chosen devices, or zone them by their WWNs.
 */
public class AddUnzonedDevicesAliasStep extends AbstractWizardStep
       implements AddUnzonedDevicesWizardConstants {

    AddUnzonedDevicesRequest theRequest;

    JRadioButton btnNewAlias = new JRadioButton("Create a new Alias: ", true);

    JRadioButton btnNoAlias = new JRadioButton("Zone the devices by their WWNs.");

    JTextField newAliasField = new JTextField(20);

    public AddUnzonedDevicesAliasStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 3 - Create Alias", "Step 3 - Create Alias");
        setLayout(new BorderLayout());
        add(new JLabel("<html>Please enter the name of a new alias for the selected devices, or zone them without an alias.<br><br></html>"),
            BorderLayout.NORTH);
        // The group makes the two choices mutually exclusive, and the new-alias choice starts
        // selected.
        ButtonGroup group = new ButtonGroup();
        group.add(btnNewAlias);
        group.add(btnNoAlias);
        JPanel select = new JPanel(new GridLayout(2, 1));
        JPanel newAlias = new JPanel();
        newAlias.add(btnNewAlias);
        newAlias.add(newAliasField);
        select.add(newAlias);
        select.add(btnNoAlias);
        add(select, BorderLayout.CENTER);
    }

    public void preNextStep() throws ValidationError {
        // An empty name stands for no alias; AddUnzonedDevicesRequest.saveChange makes an alias
        // only when the name is non-empty.
        String name = btnNewAlias.isSelected() ? newAliasField.getText().trim() : "";
        if (btnNewAlias.isSelected()) {
            // Syntax check first: "1host" gives -3, which is turned into a resource message shown
            // against the text field.
            int code = ZoningElement.validateName(name);
            if (code < 0)
                throw new ValidationError(ZoneAdministration.getInstance().getResource()
                                          .getString(ZoningElement.getNameErrorMessage(code)), this, newAliasField);
            // The name must also not clash with any existing fabric element; any answer other than
            // "VALID" is reported as a duplicate.
            if (!"VALID".equals(ZoneAdministration.getInstance().getDocument().validateAllFabricElements(name)))
                throw new ValidationError("\"" + name + "\" duplicate name", this, newAliasField);
        }
        // Reached only when no ValidationError was thrown, so an invalid name never gets into the
        // request.
        theRequest.setNewAlias(name);
    }

    public Object getCurrentStepInfo() {
        return theRequest;
    }

    public void setPreviousStepInfo(Object previousInfo) {
        theRequest = (AddUnzonedDevicesRequest)previousInfo;
    }
}
