package com.obroren.web.common.gui;

import java.awt.Color;

import javax.swing.JButton;

/**
 * A button of a menu item panel's action bar. It starts enabled: its callers enable and disable
 * it as the selection allows.
 */
public class MenuItemButton extends JButton {
    /**
     * @param mnemonic its first character is the mnemonic
     * @param defaultCapable whether the button may be its window's default button
     */
    public MenuItemButton(String text, String toolTip, String mnemonic, String command,
            boolean defaultCapable, Color background) {
        super(text);
        setToolTipText(toolTip);
        if (mnemonic != null && mnemonic.length() > 0) {
            setMnemonic(mnemonic.charAt(0));
        }
        setActionCommand(command);
        setDefaultCapable(defaultCapable);
        setBackground(background);
    }
}
