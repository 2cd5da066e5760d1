package com.obroren.web.common.gui;

import java.awt.Color;

import javax.swing.JButton;

/**
 * A button of a menu item panel's action bar.
 */
public class MenuItemButton extends JButton {
    /**
     * @param mnemonic its first character is the mnemonic
     * @param enabled whether the button starts enabled
     */
    public MenuItemButton(String text, String toolTip, String mnemonic, String command,
            boolean enabled, Color background) {
        super(text);
        setToolTipText(toolTip);
        if (mnemonic != null && mnemonic.length() > 0) {
            setMnemonic(mnemonic.charAt(0));
        }
        setActionCommand(command);
        setEnabled(enabled);
        setBackground(background);
    }
}
