/*
 * Swing panel for entering an iSCSI qualified name in four text fields laid out as iqn . year -
 * month . name, with the separators drawn as labels between them. getText joins the fields into
 * one string, and setText splits a full name back into them once isValidIQN accepts it. The
 * character check that isValidIQN uses also filters typing through IqnDocument. The panel is its
 * own Transferable and ActionListener: a key listener on the month field turns Ctrl+C and Ctrl+V
 * into "copy" and "paste" commands, and paste passes the clipboard's first line to setText. A
 * mouse listener rebuilds the HTML tooltip so it shows the current value.
 */
package com.obroren.web.common;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;

/**
 *
 * A Panel which encompasses the UI to handle iSCSI Qualified Name (iqn) input.
 *
 *
 */
public class BIQNPanel extends JPanel implements ClipboardOwner, Transferable, ActionListener {
    protected static final char DOT_CHAR = '.';
    protected static final char HYPHEN_CHAR = '-';

    protected BTextField field0;
    protected BTextField field1;
    protected BTextField field2;
    protected BTextField field3;
    
    protected char dotDelimter = DOT_CHAR;
    protected char hyphenDelimter = HYPHEN_CHAR;

    /**
     * Last text passed to setToolTipText, reused by the mouse listener to rebuild the tooltip.
     */
    String _tooltip="";

    public BIQNPanel() {
        initFields();
        initLayout();

        addMouseListener(new IQNMouseListener());
    }

    protected void initFields() {
        // Field for prefix field
        field0 = new BTextField(" iqn");
        field0.setBackground(Color.WHITE);
        // make this read only
        field0.setEditable(false);

        //year field
        field1 = new BTextField();
        field1.setBackground(Color.WHITE);
        field1.setColumns(4);

        //month field
        field2 = new BTextField();
        field2.setBackground(Color.WHITE);
        field2.setColumns(2);

    	// Only the month field gets this listener. Typing '.' at its end moves focus to the name
    	// field, and Ctrl+C and Ctrl+V are caught only here. The listener is bound to the field,
    	// not its document, so it survives initLayout replacing the document.
    	registerDelimterListener(field2, dotDelimter);
        
        //name field
        field3 = new BTextField();
        field3.setBackground(Color.WHITE);
        field3.setColumns(10);
    }

    protected void registerDelimterListener(BTextField fld, char delimter) {
    	fld.addKeyListener(new FocusTransferListener(fld, delimter, this));
    }
   
	/**
	 * An inner class which handles key events to transfer focus onto the next component
	 * on Pressing a proper delimeter. This is to handle the behaviour follow Focus
	 * and to support Control+C and Control+V key combinations.
	 */
    class FocusTransferListener implements KeyListener {
    	private BTextField f;
    	private char delimter;
    	ActionListener ac;

    	public FocusTransferListener(BTextField f, char delimter, ActionListener ac) {
    		this.f = f;
    		this.ac = ac;
    		this.delimter = delimter;
    	}
    	public void keyReleased(KeyEvent e) {
    	}

    	public void keyPressed(KeyEvent e) {
    		// check whether Ctrol+C pressed.
    		if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
    			// actionPerformed switches on the command string. The event source is this
    			// listener, not the field.
    			ActionEvent copyEvent = new ActionEvent(this, 0, "copy");
    			ac.actionPerformed(copyEvent);
    		} else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown()) {
    			ActionEvent pastefEvent = new ActionEvent(this, 0, "paste");
    			ac.actionPerformed(pastefEvent);
    		}
    	}

    	public void keyTyped(KeyEvent e) {
    		//  check the entered character as delimter
    		if (e.getKeyChar() == delimter) {
    			// check whether edt cursor is at the end of the field.
    			if ((f.getDocument().getEndPosition().getOffset() - 1) == f.getCaretPosition()) {
    				f.transferFocus();
    			}				
    		   }
    	}
    }
    
    protected void initLayout() {
        setLayout(new GridBagLayout());
        setBackground(Color.white);
        setBorder(BorderFactory.createLoweredBevelBorder());
        GridBagConstraints gc = new GridBagConstraints();

        // gridx is incremented before each add, so the prefix lands in column 1 and the seven
        // components fill columns 1 to 7.
        gc.gridx = 0;
        gc.ipadx = 0;

        // layout prefix text field
        layoutText(field0, gc);

        // layout delimeter
        layoutDelimter(gc, dotDelimter);

        layoutText(field1, gc);
        field1.setFont(new Font("Arial", Font.BOLD,10));
        // The documents carry the length limits 4, 2 and 51 and the character filter. setRange can
        // later swap out the year or month document.
        field1.setDocument(new IqnDocument(field1, 4));

        // layout delimeter
        layoutDelimter(gc, hyphenDelimter);

        layoutText(field2, gc);
        field2.setFont(new Font("Arial", Font.BOLD,10));
        field2.setDocument(new IqnDocument(field2, 2));

        // layout delimeter
        layoutDelimter(gc, dotDelimter);

        layoutText(field3, gc);
        field3.setFont(new Font("Arial", Font.BOLD,10));
        field3.setDocument(new IqnDocument(field3, 51));
    
        String errorMessage = "Maximum length of characters reached or invalid character entered.";
        field1.setHelpText(errorMessage);
        field2.setHelpText(errorMessage);
        field3.setHelpText(errorMessage);

    }

    protected void layoutText(BTextField fld, GridBagConstraints gc) {
        fld.setBorder(null);
        gc.gridx++;
        add(fld, gc);
    }

    protected void layoutDelimter(GridBagConstraints gc, char delimiter) {
        JLabel c = new JLabel(String.valueOf(delimiter));
        c.setFont(new Font("Arial", Font.BOLD,15));
        c.setForeground(Color.red);
        Dimension dim = c.getPreferredSize();
        int width = c.getFontMetrics(c.getFont()).charWidth(delimiter);
        // The width is fixed to the glyph width plus one pixel, so the separator sits tight
        // between the fields.
        dim.setSize(width+ 1, dim.getHeight());
        c.setMaximumSize(dim);
        c.setMinimumSize(dim);
        c.setBorder(null);
	c.setBackground(Color.white);
	c.setForeground(Color.gray);

        // Opaque, so the white background is actually painted.
        c.setOpaque(true);
        gc.gridx++;
    	add(c, gc);
    }

    /**
     * Create a field which can do bounds checking on integer entry
     *
     * @param min
     * @param max
     * @return TextField
     */
    public BTextField createBoundedField(Number min, Number max) {
    	Document doc = new BoundedNumberDocument(min, max);
    	BTextField field = null;
    	// Three columns when the maximum is exactly 9999, two otherwise.
    	if ( max.intValue() == 9999)
    		field = new BTextField(doc, "", 3);
    	else
    		field = new BTextField(doc, "", 2);
    	field.setHorizontalAlignment(BTextField.RIGHT);
	
    	return field;
    }

    /**
     * Set the range for a field
     *
     * @param fieldIndex
     * @param minAllowable
     * @param maxAllowable
     */
    public void setRange(int fieldIndex, int minAllowable, int maxAllowable) {
    	BTextField field = null;
    	// Index 0 is the year field and 1 the month field; other indexes change nothing. The new
    	// document replaces the IqnDocument, and with it that field's length limit and character
    	// filter.
    	switch (fieldIndex) {
    		case 0:
    			field = field1;
    			break;
    		case 1:
    			field = field2;
    			break;
    	}
    	if (field != null) {
    		Document doc = new BoundedNumberDocument(new Integer(minAllowable), new Integer(maxAllowable));
    		field.setDocument(doc);
    	}
    }

    /**
     * Get the full text of this field (including delimeters)
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        String data = field0.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }
        // Fields " iqn", "2005", "03" and "abc" give "iqn.2005-03.abc". Separators are added even
        // when a field is empty.
        sb.append(data + ".");
      
        data = field1.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }
        sb.append(data + "-");
        
 		data = field2.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }
        sb.append(data + ".");
       
        data = field3.getText();
        if (data != null) {
            data = data.trim();
        } else {
            data = "";
        }
        sb.append(data);
        
        // When all three editable fields are empty only the separators remain, and that is
        // reported as an empty string.
        if(sb.toString().equals("iqn.-.")) {
        	sb = new StringBuffer("");
        }
        return  sb.toString();
    }

	/**
	 * Set the full text of this field (including delimeters)
	 * 
	 * @param iqn
	 *            the text
	 */
	public void setText(String iqn) {
		// Null or empty clears the editable fields; field0 keeps its fixed prefix.
		if (iqn == null || iqn.equals("")) {
			field1.setText("");
			field2.setText("");
			field3.setText("");
		} else {
			String firstString = iqn.substring(0, 4);
			// A value without the prefix gets "iqn." prepended, so "2005-03.abc" is read as
			// "iqn.2005-03.abc".
			if (!firstString.equalsIgnoreCase("IQN.")) {
				firstString = "iqn.";
				iqn = firstString.concat(iqn);
			}

			// Invalid input returns quietly and leaves the fields as they were.
			if (!isValidIQN(iqn)) {
				return;
			}
			try {
				// The fixed offsets follow the layout isValidIQN enforces: year at 4 to 7, month
				// from after the first hyphen up to 10, name from 12, with the dot at 11 dropped.
				// For "iqn.2005-03.abc" this gives "2005", "03" and "abc".
				String secondString = iqn.substring(firstString.length(),
						firstString.length() + 4);
				field1.setText(secondString);
				String third = iqn.substring(iqn.indexOf(hyphenDelimter) + 1,
						11);
				field2.setText(third);
				field3.setText(iqn.substring(12));
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
		}

	}

    /*
     * ClipboardOwner implementation
     */

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // do nothing
    }

    /*
     * Transferable implementation
     */

    public DataFlavor[] getTransferDataFlavors() {
       DataFlavor[] df = { DataFlavor.stringFlavor };

        return df;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DataFlavor.stringFlavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (flavor.equals(DataFlavor.stringFlavor)) {
            return getText();
        }
        // Other flavors get null rather than an UnsupportedFlavorException.
        return null;
    }

    
    private void paste() {
    	try {
    		Clipboard c = this.getToolkit().getSystemClipboard();
    		Transferable t = c.getContents(this);
    		if (t != null) {
    			Reader rd = DataFlavor.stringFlavor.getReaderForText(t);
    			if (rd != null) {
    				BufferedReader br = new BufferedReader(rd);
    				// Only the first line is used. Any failure, such as an unreadable clipboard,
    				// is swallowed and leaves the fields unchanged.
    				String str = br.readLine();
    				if (str != null) {
    					// parse the data and assign it to the controls.
    					setText(str);
    				}
    			}
    		}
    	} catch (Exception ex) {
    	}
    }

    public void actionPerformed(ActionEvent e) {
    	String cmd = e.getActionCommand();
    	// Copy is accepted and ignored.
    	if (cmd.equals("copy")) {
    		// nothing is done for copy
    	} else if (cmd.equals("paste")) {
    		paste();
    	}
    }

	/**
	 * Over ride request focus funtionality of JComponent to set the focus on
	 * first subcomponent.
	 */
    public void requestFocus() {
    	// field0 is read only, so focus goes to the year field.
    	field1.requestFocus();
	}

	/**
	 * Validates the values entered in the fields.
	 * 
	 * @return true if all fields are filled with enough characters
	 */
	public boolean isValidIQN() {
		getText();
		// Only the editable fields are checked, against their minimum lengths. The name field
		// needs just one character, and its characters are not checked here.
		if (field1.getText().equals("") || field2.getText().equals("")
				|| field3.getText().equals("")) {
			return false;
		}
		if (field1.getText().length() < 4) { 
			return false;
		}
		if (field2.getText().length() < 2) {
			return false;
		}
		return true;
	}
	
	    
	public static boolean isValidIQN(String iqn) {
		// Uppercased, so the prefix test ignores case.
		iqn = iqn.toUpperCase();
		if (iqn.equals("")) {
			return false;
		}
		// The prefix is searched for anywhere in the string, not only at the start.
		if (iqn.indexOf("IQN.") == -1) {
			return false;
		}
		if (iqn.indexOf("-") == -1) {
			return false;
		}
		// Index 11 must be a dot, which fixes the widths of year and month: "IQN.2005-03." is
		// exactly 12 characters.
		if (iqn.length() < 12 || !iqn.substring(11, 12).equals(".")) {
			return false;
		}
		if (iqn.length() < 12) {
			return false;
		}
		if (iqn.length() > 64) {
			return false;
		}
		// Everything after the dot, the name part, must pass the character check.
		if (!isASPerIQNValidation(iqn.substring(12))) {
			return false;
		}
		return true;
	}

	public static boolean isASPerIQNValidation(String str) {
		try {
			// Accepts one or more letters, digits, '+', ':', '.' and '-' across the whole string,
			// because the anchors make find act as a full match. Empty input gives false, and null
			// input throws inside the try and also gives false.
			Pattern p = Pattern.compile("^[a-zA-Z0-9+:+.+-]+$");
			Matcher m = p.matcher(str);
			boolean found = m.find();
			if (found) {
				return true;
			} else if (Pattern.matches(p.toString(), str)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	} 

    public void setToolTipText(String toolTip) {
    	_tooltip = toolTip;
        StringBuffer buffer = new StringBuffer();
        String text = getText();
        // With no value, the tooltip shows the bare "iqn.-." template.
        if(text.equals(""))
        	text = "iqn.-.";
        buffer.append("<html>&nbsp;" + toolTip);
        buffer.append("<br>");
        buffer.append("<b>&nbsp;"+text+"</b></html>");
        // Applied to all four fields, so the same text shows whichever one the pointer is over.
        field0.setToolTipText(buffer.toString());
        field1.setToolTipText(buffer.toString());
        field2.setToolTipText(buffer.toString());
        field3.setToolTipText(buffer.toString());
    }


  
	public static boolean isAlphaNumeric(String str) {
		try {

			// One or more ASCII letters or digits and nothing else; empty or null input gives
			// false.
			Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
			Matcher m = p.matcher(str);
			boolean found = m.find();

			if (found) {
				return true;
			} else if (Pattern.matches(p.toString(), str)) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * All the fields present in this panel can be cleared here.
	 * 
	 * 
	 */
	public void clear() {
		// field0 is left untouched, so the prefix stays.
		field1.setText("");
		field2.setText("");
		field3.setText("");
	}
	
	class IqnDocument extends BBasicDocument
	{
		public IqnDocument(BTextField field, int limit)
		{
			super(field);
			// The limit is passed to BBasicDocument; the one-argument constructor sets none here.
			setLimit(limit);
		}
		
		public IqnDocument(BTextField field) {
			super(field);
		}

		/* (non-Javadoc)
		 * @see com.obroren.common.ui.components.BBasicDocument#isValid(java.lang.String)
		 */
		public boolean isValid(String data)
		{
			// Every insertion is judged by the IQN character check.
			return isASPerIQNValidation(data);
		}

	}

	/**
	 * Will set the tooltip based on the mouse entered and mouse exit events.
	 * 
	 * 
	 */
	class IQNMouseListener extends MouseAdapter {
		public void mouseEntered(MouseEvent arg0) {
			// Rebuilt on both enter and exit, so the tooltip shows the value typed since the last
			// rebuild.
			setToolTipText(_tooltip);
		}

		public void mouseExited(MouseEvent arg0) {
			setToolTipText(_tooltip);
		}

	}

}
