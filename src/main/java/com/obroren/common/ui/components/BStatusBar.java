/*
 * A status bar: a message label fills the centre and a trailing flow panel on the right holds
 * added components, with a gray rule along the top. Messages are shown in the label's normal
 * colour, or red for errors.
 */
package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A status bar: a message on the left, other components added on the right.
 */
public class BStatusBar extends JPanel {
    /**
     * A single space instead of empty text keeps the label a line tall while no message is shown.
     */
    private JLabel messageLabel = new JLabel(" ");
    private JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 6, 0));

    public BStatusBar() {
        super(new BorderLayout());
        messageLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(messageLabel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public void addRightComponent(JComponent component) {
        // A gray bar goes in only before the second and later components, so the bars fall between
        // components, never before the first.
        if (rightPanel.getComponentCount() > 0) {
            JLabel bar = new JLabel("|");
            bar.setForeground(Color.GRAY);
            rightPanel.add(bar);
        }
        rightPanel.add(component);
        // revalidate lays the panel out again, which is needed after adding to a panel that is
        // already showing.
        rightPanel.revalidate();
    }

    public void displayMessage(String message) {
        // The colour is reset each time because a previous error message left it red.
        messageLabel.setForeground(UIManager.getColor("Label.foreground"));
        messageLabel.setText(message);
    }

    public void displayErrorMessage(String message) {
        messageLabel.setForeground(Color.RED);
        messageLabel.setText(message);
    }

    public void clearMessage() {
        // Clears by showing a space, which also restores the normal colour.
        displayMessage(" ");
    }

    /**
     * @return the frame that holds the status bar, null when it is in none
     */
    public java.awt.Frame getParentFrame() {
        return (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class, this);
    }
}
