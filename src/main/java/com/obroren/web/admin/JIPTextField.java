package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JIPTextField extends JTextField implements FocusListener, KeyListener {
    /**
     * Default Max Length.
     */
    private int maxLength = 15;

    /**
     * SwitchContextIf Object For using switchContext Interface.
     */
    private SwitchContextIf saci = null;

    /**
     * Default String, default value can be passed in constructor for JIPTextField.
     */
    private String ipString = "";

    /*
     * Help String, that is used for displaying help message in status line.     
     */  
    private String quickHelpText = null;

    private String tag = null;

    /*
     * Background color at construction time.
     */
    private Color defaultColor = getBackground();

    /**
     * IPDocument Object
     */
    private IPDocument ipDocument;

    /**
     * private class extends PlainDocument, and implements Document that is used for internal working here.
     */
    private class IPDocument extends PlainDocument { 
	/**
	 * Instance variable that stores maximum length specified in constructor
	 */
	private int maxLength;
 
	private final String NoneString = "none";

	/**
	 * Create new IPDocument object. 
	 *
	 * @param max   Input maxLength to document.
	 * @param str   Default Value to Insert in Document.
	 */
	public IPDocument(int max, String str) {
	    maxLength = max;
	    try {
		super.insertString(0, str, null);
	    } catch (BadLocationException e){
	    }
	}
				  
	/**
	 * Overrided version of insertString() method in PlainDocument.
	 *
	 * @param offs  arguments passed to Document.InsertString Method for inserting token.
	 * @param text   text tto Insert in Document.
	 * @param attributes   arguments passed toDocument.InsertString Method for inserting token.
	 * @exception BadLocationException
	 *                exception to be handled if location not available.
	 */
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
	    // Over-long inserts beep. Inserts refused below for their characters are dropped silently.
	    if (getLength() + text.length() > maxLength) {
		Toolkit.getDefaultToolkit().beep();
		return;
	    } else {
		// Into an empty field only the first character is checked: it must be a digit, 'n' or 'N'.
		// The rest of that chunk passes unchecked, so "none" can be set as a whole.
		if (getLength() == 0) {
		    if (text == null || text.length() <= 0)
			return;
		    if (((text.charAt(0) >= 48 && text.charAt(0) <= 57) ||
			 text.charAt(0) == 110) || text.charAt(0) == 78)
			super.insertString(offs, text, attributes);
		} else {
		    // Once text is present, every character of an insert must be a digit or '.', otherwise
		    // the whole insert is dropped. So "none" cannot be typed letter by letter.
		    for (int i = 0; i < text.length(); i++) {
			if (!((text.charAt(i) >= 48 && text.charAt(i) <= 57) ||
			      text.charAt(i) == 46))
			    return;
		    }
		    super.insertString(offs, text, attributes);
		}
	    }
	}
    }

    /**
     * Default Constructor to initialized members default values.
     */
    public JIPTextField() {
	commonConstructor();
    }
 
    /**
     * Inserts default String str in document
     * @param str Default String to Insert in Document.
     */
    public JIPTextField(String str) {
	ipString = str;
	commonConstructor();
    }

    /** 
     * Constructor takes switch context as parameter
     */
    public JIPTextField(SwitchContextIf sac) {
	saci = sac;
	commonConstructor();
    }
 
    /** 
     * Constructor takes switch context as argument and default value.
     *
     * @param sac   Switch context
     * @param str   Default String to Insert in Document.
     */
    public JIPTextField(SwitchContextIf sac, String str) {
	saci = sac;
	ipString = str;
	commonConstructor();
    }
 
    /**
     * Common Constructor for initalizing members.
     */
    private void commonConstructor() {
	ipDocument = new IPDocument(maxLength, ipString);
	setDocument(ipDocument);
	addFocusListener(this);
	addKeyListener(this);
    }
 
    /**
     * Shows input message in dialog box.
     *
     * @param s  text String that is shown in dialog box.
     */
    private void showDialogBox(String s) {
	if (saci == null)
	    JOptionPane.showMessageDialog(null, s, "IP Validate", JOptionPane.INFORMATION_MESSAGE);
	else {
	    JOptionPane.showMessageDialog(saci.getAppletParentFrame(), s, "IP Validate", JOptionPane.INFORMATION_MESSAGE);
	    saci.setQuickHelp(s);
	    Toolkit.getDefaultToolkit().beep();
	}
	requestFocus();
    }
 
    /**
     * Implementation of focusGained() method of FocusListener.
     *
     * @param fe Focus Event object.
     */
    public void focusGained(FocusEvent fe) {
	if (saci != null && quickHelpText != null) {
	    saci.setQuickHelp(quickHelpText);
	}
    }
 
    /**
     * Implementation of focusLost() method of FocusListener.
     *
     * @param fe Focus Event object
     */
    public void focusLost(FocusEvent fe) {
	// Temporary focus losses, such as switching windows, do not trigger the check.
	if (!fe.isTemporary()) {
	    // Empty text and "none" in any case skip the address check, so both are accepted.
	    if (getText() != null && !getText().trim().equals("")
		&& !getText().trim().equalsIgnoreCase("none")) {

		if (!SwitchAdminUtil.isValidIpAddress(getText())) {
		    Toolkit.getDefaultToolkit().beep();
		    showDialogBox("Invalid IP Address: " + getText());
		}
	    }
	}
    }
 
    /**
     * Implementation of keyTyped() method of KeyListener.
     *
     * @param e Key Event object
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Implementation of keyReleased() method of KeyListener.
     *
     * @param e Key Event object
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Implementation of keyPressed() method of KeyListener.
     *
     * @param e Key Event object
     */
    public void keyPressed(KeyEvent e) {
	// Pressing N or n replaces the whole text with "none". The key's own character then arrives as
	// an insert into a non-empty document. It is neither a digit nor '.', so it is refused,
	// leaving exactly "none".
	if (e.getKeyChar() == 'N' || e.getKeyChar() == 'n')
	    this.setText("none");
    }
 
    public void setContext(SwitchContextIf ctx) {
	this.saci = ctx;
    }
}
