package com.obroren.web.zoning;

import javax.swing.JLabel;

/**
 * A label of the zoning dialogs and pages.
 */
public class ZLabel extends JLabel
{
    public ZLabel()
    {
    }

    public ZLabel(String text)
    {
        super(text);
    }
}
