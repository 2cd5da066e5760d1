/*
 * Wizard step where an admin domain gets its name, numeric ID and active state, with the name and
 * the ID each either typed in or assigned automatically. A document listener is attached in
 * activated and removed in deactivated. On each edit of either text field it syncs the radio
 * buttons, marks out-of-range or duplicate values and turns the wizard's Next button on or off.
 * When Next is pressed, preNextStep runs validateInput and then writes the name, ID, auto-assign
 * flag and state into the shared adminDomain. The automatic ID is the lowest one from 1 to 254
 * that no domain in ADConfig's list uses.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BIntegerDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.DaoException;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ADBasicInfoStep extends AdminDomainWizardStep {

    private BTextField idTextField;

    private JRadioButton nameAutoAssignRadioButton;

    private JRadioButton nameSpecifyRadioButton;

    private BTextField nameTextField;

    private JRadioButton idAutoAssignRadioButton;

    private JRadioButton idSpecifyRadioButton;

    private BBasicDocument nameDocument;

    private BIntegerDocument idDocument;

    private JCheckBox stateCheckBox;

    /**
     * Matches an ID from 1 to 254 written without a leading zero: "7" and "254" match, while "0",
     * "07" and "255" do not. The ID field's document tests its content against this pattern.
     */
    private static final String RE_AD_ID = "([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-4])";

    private static final String TITLE = ResourceManager
            .getString("ADBasicInfoStep.Basic_Into_Text");

    /**
     * Live check for the name and ID fields while the step is active; it only sets error markers
     * and the Next button, and the binding checks happen in validateInput.
     */
    DocumentListener listener = new DocumentListener() {

        @Override
        public void insertUpdate(DocumentEvent e) {
            updateGUI();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            updateGUI();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // nothing to do.
        }

        private void updateGUI() {
            // Next starts enabled on every edit and each failed check below turns it off again, so
            // the button reflects only the current text.
            wizard.setNextButtonEnable(true);

            // An empty field means the value is left to automatic assignment, so typing selects
            // Specify and clearing the field falls back to Auto.
            if (nameTextField.getText().length() == 0)
                nameAutoAssignRadioButton.setSelected(true);
            else
                nameSpecifyRadioButton.setSelected(true);

            if (idTextField.getText().length() == 0)
                idAutoAssignRadioButton.setSelected(true);
            else
                idSpecifyRadioButton.setSelected(true);

            // -1 means no ID was parsed, which skips the duplicate-ID test below when the ID is
            // automatic or the domain is being modified.
            int id = -1;
            nameTextField.showError(false);
            idTextField.showError(false);

            // Range-check a specified ID unless we are editing an existing domain
            CreateAdminDomain dialog = (CreateAdminDomain) wizard;
            if (!dialog.isModify()) {
                if (idSpecifyRadioButton.isSelected()) {
                    idTextField.showError(false);
                    String idText = idTextField.getText();
                    if (idText.length() >= 0) {
                        id = Integer.parseInt(idText);
                        if (id < 1 || id > 254) {
                            idTextField
                                    .setErrorText(ResourceManager
                                            .getString("ADBasicInfoStep.AD_ID_Error_Text"));
                            idTextField.showError(true);
                            wizard.setNextButtonEnable(false);
                        }
                    }
                }
            }

            String name = nameTextField.getText();
            boolean duplicateName = false;
            boolean duplicateId = false;
            try {
                // Every stored domain except the one being edited is compared, so re-entering the
                // domain's own name or ID is not a duplicate. If the list cannot be read, the
                // error is printed, both flags stay false and Next stays enabled.
                List list = ADConfig.getInstance().getAdminDomains();

                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    AD ad = (AD) iter.next();
                    if (!adminDomain.equals(ad)) {
                        if (ad.getName().equals(name))
                            duplicateName = true;
                        if (id != -1 && ad.getId() == id)
                            duplicateId = true;
                    }
                }
            } catch (DaoException e) {
                e.printStackTrace();
            }

            if (duplicateName) {
                wizard.setNextButtonEnable(false);
                // The message is the localized label, the typed name and the localized "already
                // exists" text, joined by single spaces.
                nameTextField
                        .setErrorText(ResourceManager
                                .getString("ADBasicInfoStep.Admin_Domain_Text")
                                + " "
                                + nameTextField.getText()
                                + " "
                                + ResourceManager
                                        .getString("ADBasicInfoStep.Already_Exists_Text"));
                nameTextField.showError(true);
            }
            if (duplicateId) {
                wizard.setNextButtonEnable(false);
                idTextField
                        .setErrorText(ResourceManager
                                .getString("ADBasicInfoStep.Admin_Domain_ID_Text")
                                + " "
                                + idTextField.getText()
                                + " "
                                + ResourceManager
                                        .getString("ADBasicInfoStep.Already_Exists_Text"));
                idTextField.showError(true);
            }
        }
    };

    public ADBasicInfoStep(WizardDlg dlg) {
        // The whole UI is built here, while the field values are filled in later by activated from
        // the wizard's adminDomain.
        super(dlg, TITLE);
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, createMainPanel());
    }

    @Override
    public void activated() {
        super.activated();

        // Only a non-empty, user-specified name is put back into the field; an auto-assigned name
        // is left out so that the Auto button, selected by default, stays selected.
        if (adminDomain.getName() != null
                && adminDomain.getName().length() != 0 && !adminDomain.isNameAutoAssigned()) {
            nameSpecifyRadioButton.setSelected(true);
            nameTextField.setText(adminDomain.getName());
        }

        // -1 marks a domain without an ID; any other ID is shown as a specified one.
        if (adminDomain.getId() != -1) {
            idSpecifyRadioButton.setSelected(true);
            idTextField.setText(adminDomain.getId() + "");
        }

        stateCheckBox.setSelected(adminDomain.isActive());

        // if modify an existed admin domain, no change on domain ID and id
        // specify or auto assigned.
        CreateAdminDomain adWizard = (CreateAdminDomain) wizard;
        if (adWizard.isModify()) {

            // disable the id related items.
            idSpecifyRadioButton.setEnabled(false);
            idTextField.setEnabled(false);
            idAutoAssignRadioButton.setEnabled(false);

            // a domain without an ID keeps its name
            if (adminDomain.getId() == -1) {
                nameAutoAssignRadioButton.setEnabled(false);
                nameSpecifyRadioButton.setSelected(true);
                nameSpecifyRadioButton.setEnabled(false);

                nameTextField.setEnabled(false);
                nameTextField.setEditable(false);
            }
        }

        // The listener is attached only after the fields are filled above, so filling them does
        // not run the live check. deactivated removes it again, so each activation must be matched
        // by one deactivation or the check runs once per extra registration.
        nameTextField.getDocument().addDocumentListener(listener);
        idTextField.getDocument().addDocumentListener(listener);
    }

    @Override
    public void deactivated() {
        super.deactivated();

        nameTextField.getDocument().removeDocumentListener(listener);
        idTextField.getDocument().removeDocumentListener(listener);
    }

    @Override
    public void preNextStep() throws ValidationError {
        super.preNextStep();

        validateInput();

        // With an automatic name, the ID is the typed one or else the lowest free one, and the
        // name is the default prefix followed by that ID; for example, ID 5 gives the prefix plus
        // "5".
        if (nameAutoAssignRadioButton.isSelected()) {
            adminDomain.setNameAutoAssigned(true);
            adminDomain.setId(idSpecifyRadioButton.isSelected() ? Integer
                    .parseInt(idTextField.getText()) : getNextAvailableID());
            adminDomain.setName(ResourceManager
                    .getString("ADBasicInfoStep.Default_AD_Prefix")
                    + adminDomain.getId());
        } else {
            adminDomain.setNameAutoAssigned(false);

            adminDomain.setName(nameTextField.getText());
            // A specified name of the form prefix plus number supplies that number as the ID when
            // the ID is automatic; for example, prefix plus "12" yields ID 12. A number outside
            // 1..254 falls back to the lowest free ID.
            int idFromName = getIDFromName(nameTextField.getText());
            int nextID = (idFromName > 0 && idFromName < 255) ? idFromName : getNextAvailableID();
            adminDomain.setId(idSpecifyRadioButton.isSelected() ? Integer
                    .parseInt(idTextField.getText()) : nextID);
            
        }

        adminDomain.setActive(stateCheckBox.isSelected());
    }

    @Override
    public void validateInput() throws ValidationError {
        // The checks run in order and stop at the first ValidationError, which carries this step
        // and the component the error belongs to.
        if (nameSpecifyRadioButton.isSelected()) {
            if (nameTextField.getText().length() == 0) {
                throw new ValidationError(
                        ResourceManager
                                .getString("ADBasicInfoStep.AD_Name_Error_Text"),
                        this, nameTextField);
            }
        }

        // id becomes the ID this domain will get, either typed or the lowest free one, and the
        // name checks below use it.
        int id = 0;

        if (idSpecifyRadioButton.isSelected()) {
            if (idTextField.getText().length() == 0) {
                throw new ValidationError(
                        ResourceManager
                                .getString("ADBasicInfoStep.AD_Null_ID_Error_Text"),
                        this, idTextField);
            }
            id = Integer.parseInt(idTextField.getText());
            if (id < 1 || id > 254) {
                throw new ValidationError(
                        ResourceManager
                                .getString("ADBasicInfoStep.AD_ID_Error_Text"),
                        this, idTextField);
            }
        } else {
            // getNextAvailableID returns -1 once IDs 1..254 are all taken, and that value fails
            // this range check.
            id = getNextAvailableID();
            if (id < 1 || id > 254) {
                throw new ValidationError(
                        ResourceManager
                                .getString("ADBasicInfoStep.AD_ID_Error_Text"),
                        this, idAutoAssignRadioButton);
            }
        }

        // An automatic name is the prefix plus the chosen ID, so it collides when another domain
        // already has exactly that name, such as one whose name was entered by hand.
        if (nameAutoAssignRadioButton.isSelected()) {
            String possibleName = ResourceManager
                    .getString("ADBasicInfoStep.Default_AD_Prefix")
                    + id;
            try {
                List list = ADConfig.getInstance().getAdminDomains();
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    AD ad = (AD) iter.next();
                    if (!adminDomain.equals(ad)) {
                        if (ad.getName().equals(possibleName))
                            throw new ValidationError(possibleName + " "
                                    + "already exists.", this, idTextField);
                    }
                }
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }

        // Additional validation for "specify name" option
        if( nameSpecifyRadioButton.isSelected()) {
          try {
            int possibleId;
            // The name is trimmed here, so surrounding blanks do not hide the prefix-plus-number
            // form.
            String name = nameTextField.getText().trim();
            possibleId = getIDFromName(name);
            
            if(possibleId < 0 || possibleId > 254) {
              // name is not in a reserved ID form, so just allow it
              return;
            }
            
            // chosen name is in the reserved prefix+number form; allow only if it matches the specified ID
            if(idSpecifyRadioButton.isSelected() && id != possibleId) {
              // entered ID does not match number within the reserved name pattern
              String message = "Invalid AD Name.\n\nThe pattern \"ADnn\" is reserved for a matching system-generated\nAD name when you specify an ID. You may specify a different name,\nbut it must not match this pattern unless \"nn\" matches the requested ID.";
              throw new ValidationError(message, this, nameTextField);
            }
            
            // With an automatic ID, preNextStep takes the number in the name as the ID, so that
            // number must not belong to an existing domain; domains without an ID (-1) are
            // skipped.
            if(idAutoAssignRadioButton.isSelected()) {
              List adList = ADConfig.getInstance().getAdminDomains();
              Iterator iter = adList.iterator();
              while (iter.hasNext()) {
                AD ad = (AD) iter.next();
                if(ad.getId() == -1) continue;
                if (ad.getId() == possibleId) {
                  String message = "The number " + possibleId + " in name \"" +
                    name + "\" will be assigned as ID to the AD\n" +
                    "you are creating, but an AD with ID " + possibleId +
                    " already exists.\n\n" +
                    "Please specify a different name."; 
                  throw new ValidationError(message, this, idTextField);
                }
              }
            }
          } catch (DaoException e) {
            e.printStackTrace();
          }
        }      
    }

    private JPanel createMainPanel() {

        // Builds three titled sections for name, ID and state. Each Specify button and its text
        // field is paired with an Auto button in one ButtonGroup, so only one of the two can be
        // selected; Auto and the active checkbox start selected.
        BPanel panel = new BPanel();

        BPanel namePanel = new BPanel(true, ResourceManager
                .getString("ADBasicInfoStep.AD_Name_Text"));
        BPanel idPanel = new BPanel(true, ResourceManager
                .getString("ADBasicInfoStep.AD_ID_Text"));
        BPanel statePanel = new BPanel(true, ResourceManager
                .getString("ADBasicInfoStep.AD_State_Text"));

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.0;
        gc.weighty = 0.0;

        nameAutoAssignRadioButton = new JRadioButton(ResourceManager
                .getString("ADBasicInfoStep.Auto_Assigned_Text_Name"), true);
        nameSpecifyRadioButton = new JRadioButton(ResourceManager
                .getString("ADBasicInfoStep.User_Specified_Text"));
        nameAutoAssignRadioButton.setMnemonic('U');
        nameSpecifyRadioButton.setMnemonic('S');

        nameTextField = new BTextField(20);
        // Empty text is accepted so the field can be cleared. Otherwise a name is a letter
        // followed by letters, digits or underscores, so "Lab_2" passes and "2Lab" does not, and
        // the limit below caps it at 63 characters.
        nameDocument = new BBasicDocument(nameTextField) {
            public boolean isValid(String value) {
                boolean valid = true;

                if (value == null || value.length() == 0)
                    return valid;

                return Pattern.matches("[A-Za-z][A-Za-z0-9_]*", value);
            }
        };

        nameDocument.setLimit(63);
        nameTextField.setDocument(nameDocument);
        nameTextField.setHelpText(ResourceManager
                .getString("ADBasicInfoStep.AD_Name_Info_Text"));

        ButtonGroup nameGroup = new ButtonGroup();
        nameGroup.add(nameSpecifyRadioButton);
        nameGroup.add(nameAutoAssignRadioButton);

        // The label includes the lowest free ID as computed while the panel is built; it is not
        // recomputed when the step is activated.
        idAutoAssignRadioButton = new JRadioButton(ResourceManager
                .getString("ADBasicInfoStep.Auto_Assigned_Text_ID")
                + " "
                + getNextAvailableID() + ")", true);
        idSpecifyRadioButton = new JRadioButton(ResourceManager
                .getString("ADBasicInfoStep.User_Specified_Text"));
        idAutoAssignRadioButton.setMnemonic('I');
        idSpecifyRadioButton.setMnemonic('d');

        idTextField = new BTextField(3);
        // Empty text is accepted; otherwise RE_AD_ID restricts the value to 1..254, and the limit
        // below caps it at 3 characters.
        idDocument = new BIntegerDocument(idTextField) {
            public boolean isValid(String value) {
                boolean valid = true;

                if (value == null || value.length() == 0)
                    return valid;

                return Pattern.matches(RE_AD_ID, value);
            }
        };

        idDocument.setLimit(3);
        idTextField.setDocument(idDocument);
        idTextField.setHelpText(ResourceManager
                .getString("ADBasicInfoStep.AD_ID_Error_Text"));

        ButtonGroup idGroup = new ButtonGroup();
        idGroup.add(idSpecifyRadioButton);
        idGroup.add(idAutoAssignRadioButton);

        stateCheckBox = new JCheckBox(ResourceManager
                .getString("ADBasicInfoStep.AD_State_Active_Text"), true);
        stateCheckBox.setMnemonic('A');

        BPanel userAssignedPanel = new BPanel();
        userAssignedPanel.add(nameSpecifyRadioButton, BPanel.LABEL_CONSTRAINTS);
        userAssignedPanel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        userAssignedPanel.add(Box.createHorizontalGlue(),
                BPanel.H_FILLER_CONSTRAINTS);
        namePanel.add(userAssignedPanel, BPanel.H_FILLER_CONSTRAINTS);
        namePanel.add(nameAutoAssignRadioButton, BPanel.LABEL_CONSTRAINTS);
        namePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        userAssignedPanel = new BPanel();
        userAssignedPanel.add(idSpecifyRadioButton, BPanel.LABEL_CONSTRAINTS);
        userAssignedPanel.add(idTextField, BPanel.LABEL_CONSTRAINTS);
        userAssignedPanel.add(new JLabel("1 .. 254"), BPanel.LABEL_CONSTRAINTS);
        userAssignedPanel.add(Box.createHorizontalGlue(),
                BPanel.H_FILLER_CONSTRAINTS);
        idPanel.add(userAssignedPanel, BPanel.H_FILLER_CONSTRAINTS);
        idPanel.add(idAutoAssignRadioButton, BPanel.LABEL_CONSTRAINTS);
        idPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        statePanel.add(stateCheckBox, BPanel.LABEL_CONSTRAINTS);
        statePanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        panel.add(namePanel, gc);
        panel.add(idPanel, gc);
        panel.add(statePanel, gc);
        panel.add(Box.createVerticalGlue(), BPanel.FILLER_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        return panel;
    }

    /**
     * Scans 1..254 in order and returns the first ID no stored domain uses, or -1 when all are
     * taken; for example, with IDs 1, 2 and 4 in use it returns 3. Each probe rereads the domain
     * list through doesIDExist.
     */
    private int getNextAvailableID() {
        for (int idx = 1; idx <= 254; ++idx) {
            if (!doesIDExist(idx)) {
                return idx;
            }
        }
        return -1;
    }

    private boolean doesIDExist(int idx) {
        List adminDomains = null;
        try {
            adminDomains = ADConfig.getInstance().getAdminDomains();
        } catch (DaoException e) {
            e.printStackTrace();
            // When the list cannot be read, the ID is reported as free, so getNextAvailableID then
            // returns 1.
            return false;
        }
        Iterator iterator = adminDomains.iterator();
        while (iterator.hasNext()) {
            AD ad = (AD)iterator.next();
            if (ad.getId() == idx) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the number after the default prefix, or -1 when the name does not start with the
     * prefix or the rest is not an integer; for example, prefix plus "12" gives 12 and prefix plus
     * "x" gives -1. The prefix match is case-sensitive.
     */
    private int getIDFromName(String name) {
        String prefix = ResourceManager
            .getString("ADBasicInfoStep.Default_AD_Prefix"); 
        int id = -1;
        
        if(name.startsWith(prefix)) {
          // begins with the prefix, try to extract the numeric portion after it
          String text = name.substring(prefix.length());
          try {
            id = Integer.parseInt(text);
          } catch (NumberFormatException ex) {
            id = -1;
          }
      }
 
        return id;
    }
}
