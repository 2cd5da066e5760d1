/*
 * A JLabel with a 9-point font in the current face and style, left aligned, with a fixed 70x10
 * minimum and preferred size; both constructors apply this same setup.
 */
package com.obroren.web.fabric;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public class IconAppletFont extends JLabel
{
    public IconAppletFont()
    {
        constructor();
    }

    public IconAppletFont(String text)
    {
        super(text);
        constructor();
    }

    private void constructor()
    {
        setFont(new Font(getFont().getFontName(), getFont().getStyle(), 9));
        setAlignmentX(JLabel.LEFT_ALIGNMENT);
        setHorizontalAlignment(JLabel.LEFT);

        Dimension d = new Dimension(70, 10);
        setMinimumSize(d);
        setPreferredSize(d);
    }
}
