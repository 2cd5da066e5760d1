/*
 * A JTextField whose document rejects any insert that has a character that is not a digit of the
 * radix, or that would make the text longer than maxDigits characters.
 */
package com.obroren.web.zoning;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field for a whole number of at most maxDigits digits of the radix.
 */
public class IntTextField extends JTextField
{
    public IntTextField(int columns, final int maxDigits, final int radix)
    {
        super(columns);
        setDocument(new PlainDocument()
        {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                // A rejected insert is dropped whole, not trimmed. For example, with maxDigits 4
                // and "123" present, inserting "45" adds nothing, and so does pasting "12a" in
                // radix 10.
                if (str == null)
                    return;
                for (int i = 0; i < str.length(); i++)
                {
                    if (Character.digit(str.charAt(i), radix) < 0)
                        return;
                }
                if (getLength() + str.length() <= maxDigits)
                    super.insertString(offs, str, a);
            }
        });
    }
}
