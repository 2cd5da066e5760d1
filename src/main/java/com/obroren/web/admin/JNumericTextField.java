/*
 * Text field that accepts only decimal digits and checks the number against a range. On every
 * insert, NumericDocument filters out non-digits and checks the upper bound; when focus is lost,
 * focusLost checks the full range and an optional multiple through SwitchAdminUtil. Messages go
 * through showDialogBox, which parents the dialog to the context's applet frame when a context is
 * set. The field and its document each keep their own copy of the range, and the constructors and
 * setRange set both.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JNumericTextField extends JTextField implements FocusListener {
     
    private Color defaultColor = getBackground();
    private int minRange = 0;
    /**
     * With the no-argument constructor the upper bound is Integer.MAX_VALUE, so the insert check
     * only fires when the number is too long to parse.
     */
    private int maxRange = Integer.MAX_VALUE;
    private SwitchContextIf saci = null;
    private String quickHelpText = null;
    /** Require input number to be a multiple of this number */
    private int multiple = -1;

    private class NumericDocument extends PlainDocument{
	private int minRange;
	private int maxRange;
	private final static String MESSAGE = "Please enter a value within the range ";
	/**
	 * The document starts out holding the minimum as text, for example "0" for the default range,
	 * so a new field is not empty.
	 */
	public NumericDocument(int min, int max) {
	    minRange = min;
	    maxRange = max;
	    try {
		super.insertString(0,String.valueOf(min), null);
	    }catch(Exception e) { }
	}
				 
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
	{
	    int rangeCheckInt = 0;
	    // Any character outside '0' to '9' drops the whole insert without a message, so a '-'
	    // cannot be typed.
	    for (int i=0; i<text.length(); i++) {
		if ((text.charAt(i)<48) || (text.charAt(i)>57))
		    return;
	    }
				     
	    // The check runs on the whole content after the insert, so the new text stays in the
	    // document even when the value then exceeds the maximum, and only a dialog reports it.
	    // Example: with range 0 to 100 and "50" held, typing "0" at the end gives "500", which
	    // stays and brings up the message.
	    super.insertString(offs, text, attributes);
	    if (getLength() >= 1) {
		try{
		    // Only the upper bound is tested here; values below the minimum are left to focusLost.
		    // parseInt throws for numbers past Integer.MAX_VALUE, for example eleven digits, and
		    // the catch below shows the same range message.
		    rangeCheckInt = Integer.parseInt(getText(0, getLength()));
		    if (rangeCheckInt <=maxRange) 
			return;
		    else{
			String message = MESSAGE + " " + String.valueOf(minRange) + " to "+String.valueOf(maxRange);
			showDialogBox(message);
			return;
		    }
		}catch(Exception ex){
		    String message = MESSAGE + String.valueOf(minRange) + " to "+String.valueOf(maxRange);
		    showDialogBox(message);
		    return;
		}
	    }
	}
    }
 
 
    public JNumericTextField() {
	setDocument(new NumericDocument(minRange, maxRange));
	addFocusListener(this);
    }
 
    public JNumericTextField(int min, int max) {
	minRange = min;
	maxRange = max;
	setDocument(new NumericDocument(min, max));
	addFocusListener(this);
    }
 
    /**
     * Used to create a JNumericTextField that only allows the user to put in a number that is a multiple of the input number
     * @param min The minimum number allowed
     * @param max The maximum number allowed
     * @param multiple that the chosen number should be multiple to
     */
    public JNumericTextField(int min, int max, int multiple) {
	minRange = min;
	maxRange = max;
	this.multiple = multiple;
	setDocument(new NumericDocument(min, max));
	addFocusListener(this);
    }
 
    public JNumericTextField(SwitchContextIf sac, int min, int max) {
	saci = sac;
	minRange = min;
	maxRange = max;
	setDocument(new NumericDocument(min, max));
	addFocusListener(this);
    }
 
    public JNumericTextField(SwitchContextIf sac) {
	saci = sac;
	addFocusListener(this);
    }
 
    public void setQuickHelpText(String quickHelpText) {
	this.quickHelpText = quickHelpText;
    }
     
 
    /**
     * Replacing the document resets the text to the new minimum, so setRange(5, 10) leaves the
     * field showing 5.
     */
    public void setRange(int min, int max) {
	minRange = min;
	maxRange = max;
	setDocument(new NumericDocument(min, max));
    }
     
    public int getMinRange() {
	return minRange;
    }
    public int getMaxRange() {
	return maxRange;
    }

    public void setContext(SwitchContextIf ctx) {
	this.saci = ctx;
    }
     
    public void focusGained(FocusEvent fe) {
	if (saci != null && quickHelpText != null) {
	    saci.setQuickHelp(quickHelpText);
	}
    }
 
    /**
     * With a context, the message also goes to the quick-help line with a beep before the modal
     * dialog opens; focus is requested back in both cases.
     */
    private void showDialogBox(String s) {
	if (saci == null)
	    JOptionPane.showMessageDialog(null, s, "Range Check", JOptionPane.INFORMATION_MESSAGE);
	else {
	    saci.setQuickHelp(s);
	    Toolkit.getDefaultToolkit().beep();
	    JOptionPane.showMessageDialog(saci.getAppletParentFrame(), s, "Range Check", JOptionPane.INFORMATION_MESSAGE);
	}
	requestFocus();
    }
 
 
    public void focusLost(FocusEvent fe) {
	// Empty text is not checked, so a field left blank, such as an unset IPv6 prefix, can be left.
	if (!fe.isTemporary() && !getText().trim().equals("")) {
	    // Temporary focus loss is ignored. The range test comes first, and the multiple test runs
	    // only when the range passes and multiple was set above zero, so at most one dialog
	    // appears. Example: with range 0 to 100 and multiple 8, the text 20 passes the range test
	    // and fails the multiple test.
	    if (!SwitchAdminUtil.isValidRange(getText(), minRange, maxRange)) {
		Toolkit.getDefaultToolkit().beep();
		showDialogBox("Invalid value, must be between " + minRange + " and " + maxRange);
	    } else if (multiple > 0 && !SwitchAdminUtil.isMultipleOf(getText(), multiple)) {
		Toolkit.getDefaultToolkit().beep();
		showDialogBox("Invalid value, must be a multiple of " + multiple);
	    }
	}
    }
}
