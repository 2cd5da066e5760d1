/*
 * Selects the next combo box item whose shown text matches the search pattern, wrapping round to
 * the first item.
 */
package com.obroren.common.ui.actions;

import javax.swing.JComboBox;

/**
 * Finds an item of a combo box and selects it.
 */
public class ComboSearchAction extends SearchAction {
    protected boolean search(String pattern) {
        JComboBox combo = (JComboBox) component;
        int n = combo.getItemCount();
        // With nothing selected the index is -1, so the scan starts at item 0; an empty box skips
        // the loop and returns false.
        int start = combo.getSelectedIndex() + 1;
        for (int i = 0; i < n; i++) {
            int index = (start + i) % n;
            if (matches(pattern, combo.getItemAt(index))) {
                combo.setSelectedIndex(index);
                return true;
            }
        }
        return false;
    }
}
