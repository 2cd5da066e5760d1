/*
 * A data-entry dialog that adds a row of eight one-byte hex LUN fields to the base performance
 * dialog. Clicking a field toggles whether it is part of the mask. On OK, the port checks and then
 * `isLunValid` must pass. That method packs enabled fields into 16 hex characters followed by a
 * two-character mask byte. `setLunString` reads that same 18-character form back into the fields,
 * so the two methods must keep the same bit order.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.TitledPanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ScsiLunDlg extends PerfDataEntryDlg {

    /**
     * Index 0 is the first byte of the string and the highest bit of the mask byte.
     */
    private LunByte[] lunsArray = new LunByte[8];
    /**
     * 18 hex characters, set only when `isLunValid` succeeds; null until then.
     */
    private String lunString;

    public ScsiLunDlg(Frame frame, PerfContext pc, int graphtype, boolean isAdd) throws Exception {
        super(frame, pc, graphtype, isAdd,false);
	// Runs after the base constructor, because it adds to the panel returned by `getMainPanel()`.
	initLun();
    }

    public ScsiLunDlg(Dialog frame, PerfContext pc, int graphtype, boolean isAdd) throws Exception {
        super(frame, pc, graphtype, isAdd,false);
	initLun();
    }

    protected void initLun() {

		Debug.print("in init lun");
	        // Fields start disabled at "00"; each also gets a `KeyListenerImp` besides its own key
	        // handling.
	        JPanel dummyPanel = new JPanel(new FlowLayout());
        	super.setSize(550, 280);
        	for(int i = 0; i < 8; i++) {
         	   lunsArray[i] = new LunByte();
                   dummyPanel.add(lunsArray[i]);
                   lunsArray[i].setBounds(246+(i*24),112, 22, 20);
                   lunsArray[i].setText("00");
                   lunsArray[i].setToolTipText("Enable/Disable the mask by clicking on it.");
                   lunsArray[i].addKeyListener(new KeyListenerImp());
                }

		GridBagConstraints gbc = new GridBagConstraints();
        	gbc.gridx = 1;
        	gbc.gridy = 2;
        	gbc.weightx = 1.0;
        	gbc.weighty = 0.0;
        	gbc.gridwidth = 3;
        	gbc.gridheight = 1;
        	gbc.anchor = GridBagConstraints.NORTHWEST;
        	gbc.fill = GridBagConstraints.HORIZONTAL;
        	// The -120 top inset pulls the titled panel 120 pixels up from its grid cell.
        	gbc.insets = new Insets(-120,8,0,0);

        	dummyPanel.setBackground(Color.WHITE);
        	this.getMainPanel().add(new TitledPanel(dummyPanel, "Enter Lun number(Hex)"), gbc);

        	// The second byte starts enabled, giving one active LUN byte by default.
        	lunsArray[1].setByteEnabled(true);
    }

    public void actionPerformed( ActionEvent e ) {

    	if ( e.getActionCommand().equals("OK") ) {

			// Evaluation short-circuits, so `isLunValid` (which sets `lunString`) runs only after
			// both port checks pass.
			if (isPortValid() && confirmPortType() && isLunValid() ) {

		    isValidated = true;
		    Debug.print ("lun = " + lunString);
		    dispose();
	 	    plistener.perfActionPerformed();
	    	}
	} else {
	    super.actionPerformed(e);
	}

    }

    public String getLunString () {
	return lunString;
    }

    public void setLunString (String lunNumStr) {

	// Any other length leaves the fields unchanged, with no message.
	int length = lunNumStr.length();

	if (length != 18)
	    return;

	// The last two characters are the mask, e.g. "50" enables fields 1 and 3.
	String lunMaskStr = lunNumStr.substring(length-2);
	int mask=1;
	int lunMask = PerfMonUtil.getInt(lunMaskStr, 16,0);
        // Walks fields 7 down to 0 while the mask bit moves up, so field 7 reads bit 0 and field 0
        // reads bit 7. An enabled field gets its own two characters at `i*2`.
        for(int i = 7; i >= 0; i--) {
	      if( (lunMask & mask) != 0) {
	     	 lunsArray[i].setByteEnabled(true);
		 lunsArray[i].setText(lunNumStr.substring(i*2,i*2+2));
	      } else {
		 lunsArray[i].setByteEnabled(false);
		 lunsArray[i].setText("00");
	      }
	mask = mask << 1;
        }

    }

   public boolean isLunValid() {

        // Validate the Lun values.
        String lunStr = "";
	int lunEnableCnt = 0;
	int num=0, mask=1;

        for(int i = 0; i < 8; i++) {
		if (lunsArray[i].isByteEnabled()) {
	   	    lunEnableCnt++;
      		    String tmpLunValue = lunsArray[i].getText().trim();
                    try{
			// `parseInt` alone accepts a leading sign such as "-1"; the pattern check rejects
			// anything but hex digits.
			Integer.parseInt(tmpLunValue, 16);
			if (!tmpLunValue.matches("[0-9a-fA-F]+"))
			    throw new NumberFormatException(tmpLunValue);
         		}catch(NumberFormatException e){
	    		   String invalidStr = "Please enter valid Hexadecimal number for lun mask.";
			   JOptionPane.showMessageDialog(ScsiLunDlg.this, invalidStr,
		                "Error", JOptionPane.ERROR_MESSAGE);

		  	   return false;
        		}

 		// One digit is padded to two, e.g. "a" becomes "0a".
 		if (tmpLunValue.length() == 0) {
		   tmpLunValue = "00";
		} else if (tmpLunValue.length() == 1) {
			tmpLunValue = "0" + tmpLunValue;
		}

		lunStr += tmpLunValue;
 		// Field `i` sets bit 7-`i`, e.g. fields 1 and 3 give 0x40|0x10 = 0x50.
 		num = num | (mask << (7-i));
		}
		else
		    lunStr += "00";

        }

        // Too many enabled bytes is rejected; EX-Port ports (current or locked type) get an
        // informational message instead of the limit message.
        if (lunEnableCnt > portObj.getLunFilterLimit()) {

	    String portType = portObj.getPortType();
	    String lockedPortType = portObj.getLockedPortType();

	    if ( "EX-Port".equalsIgnoreCase(portType) || 
		"EX-Port".equalsIgnoreCase(lockedPortType) ) { 

		String invalidStr = "Advanced Performance feature not available.";
	        JOptionPane.showMessageDialog(ScsiLunDlg.this, invalidStr,
		                "Message" ,JOptionPane.INFORMATION_MESSAGE);
				   
	    } else {

	         String invalidStr = "Please enable no more than " + portObj.getLunFilterLimit() + " lun masks.\n";
	         JOptionPane.showMessageDialog(ScsiLunDlg.this, invalidStr,
		                "Error", JOptionPane.ERROR_MESSAGE);
	    }

	   return false;
	}

	// `toHexString` gives one character below 16, e.g. 0x05 becomes "5" and is padded to "05".
	String masknumString = Integer.toHexString(num);
	if (masknumString.length() == 0)
	   masknumString  = "00";
	   else if (masknumString.length() == 1) {
		masknumString = "0" + masknumString;
	  }

	// Example result: fields 1="12" and 3="34" give "0012003400000000" + "50".
	lunStr += masknumString;
	lunString = lunStr;
   	return true;
   }

    // One hex byte of the lun; clicking toggles whether it is part of the mask
    class LunByte extends FixedTextField implements MouseListener, KeyListener {

        boolean byteEnabled;
        boolean isInsertMode;
        String tempOldStr;
        int currPos ;
        int endPos ;
        Toolkit tk;


        public LunByte() {
        	super(3,34816);
                byteEnabled = false;
		isInsertMode = false;
                tempOldStr = null;
                currPos = 0;
                endPos = 0;
                tk = null;
        	setEditable(false);
        	setAutoscrolls(false);
        	setBackground(Color.lightGray);
        	addMouseListener(this);
        	addKeyListener(this);
                tk = getToolkit();
    	}

      public void keyPressed(KeyEvent kevt)
    {
        try
        {
            kevt.getKeyCode();
            // Remembers the text as it was before this key, while it is still at most two
            // characters, for `keyReleased` to restore.
            currPos = getCaretPosition();
            String curStr = getText();
            if(curStr != null && curStr.length() <= 2)
                tempOldStr = curStr;

        }
        catch(Exception e)
        {
            System.out.println("perfDataentry keyPressed Exception: =" + e);
        }
    }

    public void keyReleased(KeyEvent kevt)
    {
        kevt.getKeyCode();
        currPos = getCaretPosition();
        String tempStr = getText();
        // Input longer than two characters is undone: beep, restore the saved text and step the
        // caret back one, not below 0.
        if(tempStr.length() > 2)
        {
            tk.beep();
            setText(tempOldStr);
            kevt.consume();
            currPos--;
            if(currPos < 0)
                currPos = 0;
            setCaretPosition(currPos);
            return;
        } else
        {
            tempOldStr = tempStr;

        }
    }

    public void keyTyped(KeyEvent e) {
    }


        public void mousePressed(MouseEvent e) {
    		// Enabling selects both characters so typing replaces them; disabling resets the text
    		// to "00".
    		if( !byteEnabled ) {
    	    	    byteEnabled = true;
    	    	    setEditable(true);
    	    	    setBackground(Color.white);
                    requestFocus();
		    setCaretPosition(0);
		    moveCaretPosition(2);
    		} else {
    	    	    byteEnabled = false;
    	    	    setEditable(false);
    	    	    setBackground(Color.lightGray);
		    setText("00");
    		}
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseMove(MouseEvent ev) {

        }

        public boolean isByteEnabled() {

	    return byteEnabled;
        }

        /**
         * Unlike a click, disabling here keeps the text; `setLunString` sets the text itself right
         * after.
         */
        public void setByteEnabled(boolean flag) {

	    byteEnabled = flag;

    	    if ( byteEnabled ) {
    	    	    setEditable(true);
    	    	    setBackground(Color.white);
                    requestFocus();
		    setCaretPosition(0);
		    moveCaretPosition(2);
    	    } else {
    	    	    byteEnabled = false;
    	    	    setEditable(false);
    	    	    setBackground(Color.lightGray);
    	    }
        }

    }
}
