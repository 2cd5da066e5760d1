/*
 * Dialog that shows an admin domain's current name and takes a new one in a text field, prefilled
 * with the current name. The field uses the same name rule as the wizard's name field, and callers
 * read the entered text through getNewName.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.ad.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;

public class ADRenameDialog extends BOkCancelDialog {

    private BTextField nameTextField;
    private String currentName;
    
    public ADRenameDialog(Frame owner, String name) {
        super(owner, true, "Rename Admin Domain", 350, 150, false);

        this.currentName = name;
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
            
        JLabel label = new JLabel("Current Admin Domain Name");
        JLabel currentNameField = new JLabel(currentName);
        currentNameField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        
        panel.add(label, BPanel.LABEL_CONSTRAINTS);
        panel.add(currentNameField, BPanel.TEXT_FILED_CONSTRAINTS);            
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);            
        
        label = new JLabel("Enter new name");
        nameTextField = new BTextField(20);
        // Empty text is accepted; otherwise the name is a letter followed by letters, digits or
        // underscores, and the limit below caps it at 63 characters.
        BBasicDocument nameDocument = new BBasicDocument(nameTextField) {
            public boolean isValid(String value) {
                boolean valid = true;

                if (value == null || value.length() == 0)
                    return valid;

                return Pattern.matches("[A-Za-z][A-Za-z0-9_]*", value);
            }
        };
        

        nameDocument.setLimit(63);
        nameTextField.setDocument(nameDocument);
        // The text is set after the document is installed, because replacing the document discards
        // earlier text. It is then selected so that typing replaces the current name.
        nameTextField.setText(currentName);
        nameTextField.setHelpText(ResourceManager
                .getString("ADBasicInfoStep.AD_Name_Info_Text"));
        nameTextField.selectAll();
        
        panel.add(Box.createVerticalStrut(10), BPanel.H_FILLER_CONSTRAINTS);            
        panel.add(label, BPanel.LABEL_CONSTRAINTS);
        panel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
        return panel;
    }

    
    /**
     * Returns the text exactly as typed, without trimming, so it may be empty or equal to the
     * current name.
     */
    public String getNewName() {
        return nameTextField.getText();
    }
}
