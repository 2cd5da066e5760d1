package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The JPrtAsciiTextField is used for handling the printable ASCII character
 * input. Whenever an invalid character is entered, it displays an error 
 * message and does not react to the character.
 */
public class JPrtAsciiTextField extends JTextField {
    
    /**
     * Non-printable ASCII character marking byte.
     * The value of this constant is <code>-1</code>:
     * <pre>
     *   public static final byte NON_PRINTABLE_MARK = -1;
     * </pre>     
     *
     * @see #PRINTABLE_CHAR_SET
     */
    public static final byte NON_PRINTABLE_MARK = -1;

   /**
    * 128 length byte array that allows the printable characters.
    * Printable character will hold its ASCII character, but
    * non-printable character will hold <code>NON_PRINTABLE_MARK</code> value.
    *
    * @see #NON_PRINTABLE_MARK
    */
    public static final byte[] PRINTABLE_CHAR_SET;
     
    static {
    	PRINTABLE_CHAR_SET = new byte[128];
		// Every slot is first marked non-printable, so the pass below only has to open up the
		// allowed range.
		for (int i = 0; i < PRINTABLE_CHAR_SET.length; i++) {
		    PRINTABLE_CHAR_SET[i] = NON_PRINTABLE_MARK;
		}
		
		// Each printable code holds its own value, so 'A' (0x41) holds 0x41; the byte counter
		// stops at 0x7e and never overflows.
		for (byte i = 0x20; i < 0x7f; i++) { // Printable
		    PRINTABLE_CHAR_SET[i] = i;
		}
		// Tab and newline are also let through by the table, though isValidChar still rejects '@',
		// ',' and ';'.
		PRINTABLE_CHAR_SET[0x09] = 0x09; // TAB
		PRINTABLE_CHAR_SET[0x0A] = 0x0A; // ENTER
    }    
   
    public static final int DEFAULT_MAX_LENGTH = 32;

    private int maxLen = DEFAULT_MAX_LENGTH;
    private String origStr = null;
    private String fieldName = "Text field";
    
    public JPrtAsciiTextField() {
        this("", DEFAULT_MAX_LENGTH, null);
    }

    public JPrtAsciiTextField(int maxLen) {
        this("", maxLen, null);
    }

    public JPrtAsciiTextField(String str) {
        this(str, DEFAULT_MAX_LENGTH, null);
    }

    public JPrtAsciiTextField(int maxLen, String fieldName) {
        this("", maxLen, fieldName);
    }

    public JPrtAsciiTextField(String str, int maxLen, String fieldName) {
        super(str, maxLen);
        if (fieldName != null) {
            this.fieldName = fieldName;
        }

        if (str == null) {
            throw new IllegalArgumentException("String cannot be null");
        }
        
        if (maxLen < 0) {
            throw new IllegalArgumentException("Maximum length cannot be negative number");
        }
        
        // maxLen and fieldName must be set before the document is built, because its insertString
        // checks the initial text against them.
        this.maxLen = maxLen;
        this.origStr = str;
        setScrollOffset(0);
        // The initial text is inserted through PrtAsciiPlainDocument, so it passes the same length
        // and character checks as typed input.
        setDocument(new PrtAsciiPlainDocument(origStr));
    }

    /**
     * Sets the maximum length of the string that can be entered in
     * this text field.
     */
    public void setMaxLen(int maxLen) {
        // The column width follows the limit; text already longer than a new limit is kept, and
        // only later inserts are checked.
        this.setColumns(maxLen);
        this.maxLen = maxLen;
        this.validate();
    }

    /** 
     * Sets the text to the specified text in this text field.
     *
     * @param text the new text to be set
     * @see #getText
     */
    public void setText(String text) {
        origStr = text;
    
        // The document removes all text before inserting, so rejected text leaves the field empty,
        // and null clears it.
        if (getDocument() instanceof PrtAsciiPlainDocument) {
            ((PrtAsciiPlainDocument) getDocument()).setText(text);
        } else {
            super.setText(text);
        }
    }
    
    public void handleException(String msg) {
        Toolkit.getDefaultToolkit().beep();
        // The modal dialog blocks the caller until it is dismissed.
        JOptionPane.showMessageDialog(this, msg, "Input Error", 
                    						JOptionPane.WARNING_MESSAGE);
        return;
    }
    
    /**
     * Checks whether the input character is printable or not.    
     * 
     * @param   c    input character
     *
     * @return  Returns <code>true</code> as long as the character is a 
     *          printable ASCII character, <code>false</code> otherwise
     *
     */
    public boolean isValidChar(char c) {
        // The range test must come first, since a char above 0x7f would index past the 128-entry
        // table.
        if ( (c > 0x7f) || (PRINTABLE_CHAR_SET[c] == NON_PRINTABLE_MARK)) {
            handleException("Invalid Input:\n" + fieldName + " only accepts printable ASCII characters.");
            return false;
        }

        // These three are printable but still refused.
        if ((c == '@') || (c == ',') || (c == ';')) {
            handleException("Invalid Input:\n" + fieldName + " cannot have commas, semicolons or '@' signs.");
            return false;
        }
        return true;
    }
    
    /**
     * Inner class, so insertString reads the live maxLen and fieldName of the owning field.
     */
    class PrtAsciiPlainDocument extends PlainDocument {
        
        private PrtAsciiPlainDocument(String newText) {
            setText(newText);
        }

        public void setText(String newText) {
            try {
                // remove(0, getLength()) is always within range, so the swallowed exception is not
                // expected here.
                remove(0, getLength());
                insertString(0, newText, null);
            } catch (BadLocationException ex) {}
            return;
        }

        /**
         * Inserts the string into the document as long as the resulting
         * document text does not have more characters than the JPrtAsciiTextField
         * character length and every character is valid. Otherwise it
         * displays an error message and the previous text will remain.
         *
         * @param offs the starting offset >= 0
         * @param text the string to insert; does nothing with null/empty strings
         * @param a the attributes for the inserted content
         * @exception BadLocationException  the given insert position is not a valid 
         *          position within the document
         * @see DocumentListener#insertUpdate
         */
        public void insertString(int offs, String text, 
                                    AttributeSet a) throws BadLocationException {
            if (text == null) {
                return;
            }

            // The whole insert is refused rather than truncated: with maxLen 10 and 8 characters
            // present, pasting 3 is rejected.
            if ((getLength() + text.length()) > maxLen) {
                handleException("Invalid Input:\n" + fieldName + " only allows 0 to " + maxLen + " characters.");
                return;
            }
    			
            // The first invalid character rejects the whole string and shows one dialog; nothing
            // is inserted.
            for (int i = 0 ; i < text.length(); i++) {
                if (! isValidChar(text.charAt(i))) {
                    return;
                }
            }
            super.insertString(offs, text, a);
        }
    }
    
    public static void main(String args[]) {
        JFrame f = new JFrame();
        JPrtAsciiTextField txt = new JPrtAsciiTextField("text", 10, "Test");
        f.getContentPane().add(txt);
        f.pack();
        f.setVisible(true);
        txt.setText("lsdjflsf");
    }
    
}
