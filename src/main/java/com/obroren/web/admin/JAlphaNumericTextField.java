/*
 * Text field whose document limits how many characters it holds: an insert that would push the
 * content past the maximum length is dropped with a beep. Each constructor first stores any
 * starting text, maximum and switch context in fields, and then commonConstructor builds the
 * document from them, so those assignments must come before that call. The starting text goes in
 * through the parent insert, so it is not length-checked. A switch context, when set, receives
 * quick-help text and validation messages.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JAlphaNumericTextField extends JTextField {
    private int maxLength = 40;
    private String quickHelpText = null;
    private SwitchContextIf saci = null;
    private String alphaNumericString = "";
    private Color defaultColor = getBackground();
 
    /**
     * Keeps its own copy of the maximum, fixed at construction, which is why setMaxLength builds a
     * new document instead of updating this one.
     */
    private class AlphaNumericDocument extends PlainDocument {
	private int maxLength;
	public AlphaNumericDocument(int max, String str) {
	    maxLength = max;
	    try {
		super.insertString(0, str, null);
	    } catch (BadLocationException e){
	    }
	}
				  
	/**
	 * The whole insert is rejected, not trimmed: with a maximum of 40 and 38 characters held,
	 * pasting 3 characters beeps and inserts nothing, while pasting 2 is accepted.
	 */
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
	    if (getLength() + text.length() > maxLength) {
		Toolkit.getDefaultToolkit().beep();
		return;
	    } else {
		super.insertString(offs, text, attributes);
	    }
	}
    }

    /**
     * Default Constructor to initialized members with default values.
     */
    public JAlphaNumericTextField() {
	commonConstructor();
    }
 
    public JAlphaNumericTextField(String str) {
	alphaNumericString = str;
	commonConstructor();
    }
 
    public JAlphaNumericTextField(int max) {
	super(10);
	maxLength = max;
	commonConstructor();
    }

    public JAlphaNumericTextField(int max, String str) {
	super(10);
	alphaNumericString = str;
	maxLength = max;
	commonConstructor();
    }
 
    public JAlphaNumericTextField(SwitchContextIf sac) {
	saci = sac;
	commonConstructor();
    }
 
    public JAlphaNumericTextField(SwitchContextIf sac, String str) {
	alphaNumericString = str;
	saci = sac;
	commonConstructor();
    }
 
    public JAlphaNumericTextField(SwitchContextIf sac, int max) {
	super(10);
	maxLength = max;
	saci = sac;
	commonConstructor();
    }
 
    public JAlphaNumericTextField(SwitchContextIf sac, int max, String str) {
	// Unlike the other sized constructors, which use 10 columns, this one also uses the maximum as
	// the visible column count.
	super(max);
	maxLength = max;
	alphaNumericString = str;
	saci = sac;
	commonConstructor();
    }
 
    /**
     * Installing a new document discards whatever was typed before and restarts the field from
     * alphaNumericString.
     */
    private void commonConstructor() {
	setDocument(new AlphaNumericDocument(maxLength, alphaNumericString));  
    }
 
    public void setQuickHelpText(String quickHelpText) {
	this.quickHelpText = quickHelpText;
    }
 
    public void focusGained(FocusEvent fe) {
	if (saci != null && quickHelpText != null) {
	    saci.setQuickHelp(quickHelpText);
	}
    }
 
    /**
     * With no context the dialog has no parent frame; with one, it is parented to the applet frame
     * and the message also goes to the quick-help line. Focus returns to this field either way.
     */
    public void showDialogBox(String str){
	if (saci == null)
	    JOptionPane.showMessageDialog(null, str, "String Validate", JOptionPane.INFORMATION_MESSAGE);
	else{
	    JOptionPane.showMessageDialog(saci.getAppletParentFrame(), str, "String Validate", JOptionPane.INFORMATION_MESSAGE);
	    Toolkit.getDefaultToolkit().beep();
	    saci.setQuickHelp(str);
	}
	requestFocus();
    }
 
    public void focusLost(FocusEvent fe) {
	if (!fe.isTemporary()) {
	}
    }

    public void setContext(SwitchContextIf ctx) {
	this.saci = ctx;
    }

    public void setMaxLength(int length) {
	this.maxLength = length;
	commonConstructor();
    }

}
