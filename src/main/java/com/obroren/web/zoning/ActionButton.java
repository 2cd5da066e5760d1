package com.obroren.web.zoning;

import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that handles its own action, with its text and tool tip taken from ProgramResource.
 */
public abstract class ActionButton extends JButton implements ActionListener
{
    /**
     * @param key resource key of the text
     * @param tooltipKey resource key of the tool tip, or null
     */
    public ActionButton(String key, Icon icon, String tooltipKey, char mnemonic)
    {
        super(text(key), icon);
        if (tooltipKey != null)
            setToolTipText(text(tooltipKey));
        setMnemonic(mnemonic);
        addActionListener(this);
    }

    private static String text(String key)
    {
        ResourceBundle res = ProgramResource.getBundle();
        try
        {
            return res.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
