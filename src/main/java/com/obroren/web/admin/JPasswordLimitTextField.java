/*
 * Password field that selects its whole content when focus is gained and checks the entered
 * password with SwitchAdminUtil.isValidPassword when focus is lost for good. Each constructor
 * stores the maximum and starting text, and then commonConstructor installs a PasswordDocument
 * built from them and registers the field as its own focus listener. Constructors that take a
 * context assign it after commonConstructor; it is only read in the focus handlers and
 * showDialogBox.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class JPasswordLimitTextField extends JPasswordField implements FocusListener {
    private int maxLength = 40;    
    private SwitchContextIf   saci = null;
    private String passwordString = "";
    private String quickHelpText = null;
    private Color defaultColor = getBackground();

    /**
     * Default Constructor to initialized members with default values.
     */    
    public JPasswordLimitTextField() {
	commonConstructor();
    }
 
    public JPasswordLimitTextField(int max) {
	super(10);
	maxLength = max;
	commonConstructor();
    }
 
    public JPasswordLimitTextField(int max, String str) {
	super(10);
	passwordString = str;
	maxLength = max;
	commonConstructor();
    }
 
    public JPasswordLimitTextField(SwitchContextIf sac, int max) {
	super(10);
	maxLength = max;
	commonConstructor();
	saci = sac;
    }

    public JPasswordLimitTextField(SwitchContextIf sac, int max, String str) {
	super(10);
	passwordString = str;
	maxLength = max;
	commonConstructor();
	saci = sac;
    }
 
    public JPasswordLimitTextField(SwitchContextIf sac) {
	commonConstructor();
	saci = sac;
    }
 
    public JPasswordLimitTextField(SwitchContextIf sac, String str) {
	passwordString = str;
	commonConstructor();
	saci = sac;
    }
 
    public void commonConstructor() {
	setDocument(new PasswordDocument(maxLength, passwordString));  
	addFocusListener(this);
    }

    public void setQuickHelpText(String quickHelpText) {
	this.quickHelpText = quickHelpText;
    }
     
    public void focusGained(FocusEvent fe) {
	// Restores the background captured at construction before selecting the text.
	this.setBackground(defaultColor);
	//setting the selected text
	setSelectionStart(0);
	// The selection end is the password length, so a 10-character password is selected from 0 to
	// 10 and the next keystroke replaces it.
	setSelectionEnd(String.valueOf(this.getPassword()).length());
	select(getSelectionStart(), getSelectionEnd());

	if (saci != null && quickHelpText != null) {
	    saci.setQuickHelp(quickHelpText);
	}
    }
 
    /**
     * A modal dialog appears only when there is no context; with one, the message goes to the
     * quick-help line with a beep and no dialog. Focus is requested back in both cases.
     */
    private void showDialogBox(String s) {
	if (saci == null)
	    JOptionPane.showMessageDialog(null, s, "Password verification", JOptionPane.INFORMATION_MESSAGE);
	else {
	    saci.setQuickHelp(s);
	    Toolkit.getDefaultToolkit().beep();
	}
	requestFocus();
    }
     
    public void focusLost(FocusEvent fe) {
	if (!fe.isTemporary()) {
	    char []passwordChar;
	    passwordChar = this.getPassword();
	    String text = String.valueOf(passwordChar);
	    if (!SwitchAdminUtil.isValidPassword(text)){
		Toolkit.getDefaultToolkit().beep();
		showDialogBox("Invalid Password, must be atleast 8chars.");
	    }
	}
    }
}
