/*
 * Shows the security banner as a modal dialog with read-only, word-wrapped text in a scroll pane
 * and Accept and Cancel buttons. Either button sets the login's flag through setShowLoginDialog,
 * true only for Accept, and hides the dialog so the modal call in the login returns.
 */
package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the switch's security banner after the login: Accept goes on, Cancel tells the login
 * that the user declined it.
 */
public class WTBannerDialog extends JDialog implements ActionListener {

    private final WTLogin login;
    private final JTextArea text = new JTextArea(12, 50);
    private final JButton acceptButton = new JButton("Accept");
    private final JButton cancelButton = new JButton("Cancel");

    public WTBannerDialog(WTLogin login, String message) {
        super(login.getRootFrame(), "Security Banner", true);
        this.login = login;
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        setMessage(message);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(acceptButton);
        buttons.add(cancelButton);
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The window's close box does nothing, so the user has to pick a button and the login's
        // flag is always set by an explicit choice.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
    }

    public void setMessage(String message) {
        text.setText(message);
        // Moving the caret to the start keeps the scroll pane on the first line of a long banner.
        text.setCaretPosition(0);
    }

    public void actionPerformed(ActionEvent e) {
        login.setShowLoginDialog(e.getSource() == acceptButton);
        setVisible(false);
    }
}
