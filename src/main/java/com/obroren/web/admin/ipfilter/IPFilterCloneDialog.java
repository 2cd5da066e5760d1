/*
 * Modal dialog that shows an existing policy's name and collects the name for its clone.
 * createMainPanel builds a read-only bordered label with the current name and a text field
 * prefilled with that name and fully selected. okButtonHandler runs validateData and disposes the
 * dialog only when no PolicyValidationException is thrown; otherwise it shows the message and
 * keeps the dialog open. Callers read the result through getNewName, which relies on
 * createMainPanel having already created the field.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IPFilterCloneDialog extends BOkCancelDialog {

	/**
	 * Name of the policy being cloned; it is the label text, the field's starting text and the
	 * value a new name must differ from.
	 */
	private String currentName;

	private JTextField nameTextField;

	public IPFilterCloneDialog( Frame owner, String name ) {
		super( owner, true, "Clone Policy", 350, 150, false );
		currentName = name;
	}

	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = super.createMainPanel();
		JLabel label = new JLabel("Current Policy Name");

	    JLabel currentNameField = new JLabel(currentName);

		currentNameField.setBorder( BorderFactory.createLineBorder(Color.GRAY) );

		mainPanel.add( label, BPanel.LABEL_CONSTRAINTS );
		mainPanel.add( currentNameField, BPanel.TEXT_FILED_CONSTRAINTS );
		mainPanel.add( Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );

		label = new JLabel("Enter Clone Policy name");
		nameTextField = new JTextField( 20 );
		nameTextField.setText(currentName);
		// Selecting the prefilled text lets the first keystroke replace the whole name.
		nameTextField.selectAll();

		mainPanel.add( Box.createVerticalStrut( 10 ), BPanel.H_FILLER_CONSTRAINTS );
		mainPanel.add( label, BPanel.LABEL_CONSTRAINTS );
		mainPanel.add( nameTextField, BPanel.TEXT_FILED_CONSTRAINTS );
		mainPanel.add( Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );

		return mainPanel;
	}

	public String getNewName() {
		// Trimmed the same way validateData trims, so " web1 " is returned as "web1"; this method
		// does not itself check whether OK was accepted.
		return nameTextField.getText().trim();
	}

	@Override
	protected void okButtonHandler() throws Exception {
		try {
			validateData();
	    	// name is valid, close the dialog
			dispose();

		} catch (PolicyValidationException e) {
	    	JOptionPane.showMessageDialog(this,
	    			e.getMessage(),
		    		"Error Message",
	    		    JOptionPane.ERROR_MESSAGE);
	    	// Returning without dispose leaves the dialog open so the user can correct the name
	    	// and press OK again.
	    	return;
		}
	}

	// verify the entered clone policy name
 	private void validateData() throws PolicyValidationException {
 		String name = nameTextField.getText().trim();
		// Case is ignored, so cloning "Default" as "default" is rejected.
		if (name.equalsIgnoreCase( currentName )){
			throw new PolicyValidationException(
			    "Clone Policy name cannot be same as current Policy Name"
			);
		}

		// The whole trimmed name must be 1 to 20 letters, digits or underscores: an all-blank
		// entry, "web policy" (space) or a 21-character name all fail here.
		if (!name.matches("([a-zA-Z_0-9]){1,20}")){
			throw new PolicyValidationException(
				"Policy Name can be composed of maximum 20 alpha-numeric or underscore characters"
			);
		}
	}

	/**
	 * Inner exception whose message is shown to the user as-is in the error dialog.
	 */
	class PolicyValidationException extends Exception {
		PolicyValidationException(String msg){
			super(msg);
		}
	}
}
