/*
 * Selects the next list element whose shown text matches the search pattern, scanning from after
 * the current selection and wrapping round, then scrolls it into view.
 */
package com.obroren.common.ui.actions;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Finds an item of a list and selects it.
 */
public class ListSearchAction extends SearchAction {
    protected boolean search(String pattern) {
        JList list = (JList) component;
        ListModel model = list.getModel();
        int n = model.getSize();
        int start = list.getSelectedIndex() + 1;
        for (int i = 0; i < n; i++) {
            // With 5 elements and element 3 selected, elements 4, 0, 1, 2, 3 are checked in turn,
            // so the selected element comes last.
            int index = (start + i) % n;
            if (matches(pattern, model.getElementAt(index))) {
                list.setSelectedIndex(index);
                list.ensureIndexIsVisible(index);
                return true;
            }
        }
        return false;
    }
}
