/*
 * A panel with a bold title label on the left and a horizontal JSeparator filling the rest of the
 * width, with four pixels of space above and below. It is not opaque, so the parent's background
 * shows through.
 */
package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A bold heading followed by a horizontal rule.
 */
public class BTitledSeparator extends JPanel {
    public BTitledSeparator(String title) {
        super(new BorderLayout(5, 0));
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        add(label, BorderLayout.WEST);
        // The separator sits in the centre of its own wrapper panel, which takes all the width the
        // label leaves.
        JPanel line = new JPanel(new BorderLayout());
        line.setOpaque(false);
        line.add(new JSeparator(), BorderLayout.CENTER);
        add(line, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
        setOpaque(false);
    }
}
