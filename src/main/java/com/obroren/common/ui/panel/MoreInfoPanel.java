/*
 * Shows a message with a right-aligned toggle button under it, and a detail component below that
 * starts hidden. Each click flips the detail's visibility, relabels the button to point the way
 * the next click goes, and repacks the enclosing window so it grows or shrinks to fit.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A message with a "Details" button that shows or hides a component holding more information.
 */
public class MoreInfoPanel extends JPanel {
    public MoreInfoPanel(Component message, final Component moreInfo) {
        super(new BorderLayout(0, 8));
        final JButton button = new JButton("Details >>");
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(message, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(button);
        top.add(buttonPanel, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(moreInfo, BorderLayout.CENTER);
        moreInfo.setVisible(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean show = !moreInfo.isVisible();
                moreInfo.setVisible(show);
                button.setText(show ? "<< Details" : "Details >>");
                // pack is skipped while the panel is not yet in a window.
                Window w = SwingUtilities.getWindowAncestor(MoreInfoPanel.this);
                if (w != null) {
                    w.pack();
                }
            }
        });
    }
}
