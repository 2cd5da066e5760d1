package com.obroren.common.ui.components;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * An action bar: named buttons that can be enabled and shown, mirrored in a popup menu.
 */
public interface BActionBarI {
    void setButtonEnabled(String name, boolean enabled);

    void setButtonVisible(String[] names, boolean visible);

    void setButtonVisible(List names, boolean visible);

    JPopupMenu getPopup();

    void setVisible(boolean visible);
}
