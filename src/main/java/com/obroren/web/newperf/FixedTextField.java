/*
 * A text field that filters keystrokes by bit flags, caps input at ncols characters and can force
 * upper case. The inner key listener does all the checking. keyPressed blocks spaces and shifted
 * keys for numeric or no-space fields, and keyTyped applies the length, character-class and case
 * rules to each typed character.
 */
package com.obroren.web.newperf;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class FixedTextField extends JTextField
{
    private class KA extends KeyAdapter
    {
      public void keyPressed(KeyEvent e)
      {
        Toolkit tk = getToolkit();
        int key = e.getKeyCode();
        // With NOSPACE, DIGIT or DIGITDEC set, any non-action key pressed while Shift is down is
        // rejected, as is the space bar.
        if (!e.isActionKey() && (key == KeyEvent.VK_SPACE || e.isShiftDown()))
        {
          if ((flags & (NOSPACE | DIGIT | DIGITDEC)) != 0)
          {
            tk.beep();
            e.consume();
          }
        }
      }

      public void keyTyped(KeyEvent e)
      {
        Toolkit tk = getToolkit();

        // If the character is not a typable character
        // pass through to the event handlers

        if (e.isActionKey())
        {
          return;

        }

        // Get the character

        char c = e.getKeyChar();        
        
        // The limit uses the caret position, not the text length. With ncols 10 and the caret at
        // 10, any character except backspace (8) beeps and shows a message.
        if ((getCaretPosition() >= ncols) && (c != 8))
        {
          tk.beep();
          JOptionPane.showMessageDialog(null, "Maximum length reached for your input.");
          e.consume();
        }
        
        // Control character, or not a letter or digit when no digit or hex filter is set,
        // pass through to the event handler

        else if (Character.isISOControl(c) || (flags == 0)
            || (!Character.isLetterOrDigit(c) && (flags & (DIGIT | DIGITDEC | HEXCHAR)) == 0))
        {
        	// Do nothing
        }

        else if ((flags & DIGITDEC) == DIGITDEC)
        {
          // 46 is '.', so this filter accepts digits and a decimal point. Because DIGITDEC is
          // tested first, it wins over HEXCHAR or DIGIT when they are set alongside it.
          if (c != 46 && !Character.isDigit(c))
          {
            tk.beep();
            e.consume();
          }
        }

        // Alphanumeric
        else if ((flags & ALPHANUMERIC) == ALPHANUMERIC)
        {
          if (!Character.isLetterOrDigit(c))
          {
            tk.beep();
            e.consume();
          }
        }

        // Non hex character
        else if ((flags & HEXCHAR) == HEXCHAR)
        {
          // Character.digit with radix 16 accepts 0-9, a-f and A-F.
          if (Character.digit(c, 16) < 0)
          {
            tk.beep();
            e.consume();
          }
        }

        // Non digit
        else if ((flags & DIGIT) == DIGIT)
        {
          if (!Character.isDigit(c))
          {
            tk.beep();
            e.consume();
          }
        }

        // Convert case if upper flag is specified
        if (((flags & UPPER) == UPPER) && Character.isLowerCase(c))
        {
          // Upper-casing runs after filtering, so a HEXCHAR|UPPER field (0x8800) accepts 'a' and
          // inserts 'A'.
          e.setKeyChar(Character.toUpperCase(c));
        }
      }
    }

    /**
     * Single-bit flags that are ORed together in the constructor's flags argument.
     */
    public static final int UPPER = 0x8000;
    public static final int NOSPACE = 0x4000;
    public static final int DIGIT = 0x2000;
    public static final int DIGITDEC = 0x1000;
    public static final int HEXCHAR = 0x0800;
    public static final int ALPHANUMERIC = 0x0400;
    private int ncols;
    private int flags;

    /**
     * ncols sets both the visible column count and the input limit.
     */
    public FixedTextField(int ncols, int flags)
    {
      this("", ncols, flags);
    }

    public FixedTextField(String text, int ncols, int flags)
    {
      super(text, ncols);
        this.ncols = ncols;
        this.flags  = flags;
        addKeyListener(new KA());
    }

}
