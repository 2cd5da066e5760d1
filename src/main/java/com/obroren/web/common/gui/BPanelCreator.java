/*
 * Builds panels that place a label above a scroll pane wrapping a list, table or tree; the three
 * public methods differ only in the view type they accept, and all go through create.
 */
package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Makes panels that show a list, table or tree in a scroll pane under a label.
 */
public class BPanelCreator {
    private BPanelCreator() {
    }

    public static JPanel createListPanel(String label, JList list) {
        return create(label, list);
    }

    public static JPanel createTablePanel(String label, JTable table) {
        return create(label, table);
    }

    public static JPanel createTreePanel(String label, JTree tree) {
        return create(label, tree);
    }

    private static JPanel create(String label, Component view) {
        // The 4-pixel vertical gap separates the label from the scroll pane, and the empty border
        // adds 4 pixels on each side.
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        panel.add(new JScrollPane(view), BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        return panel;
    }
}
