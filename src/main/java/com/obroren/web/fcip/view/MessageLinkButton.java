package com.obroren.web.fcip.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A link that shows a message when clicked: an "Info" link beside a field, or the tag of an input
 * that shows why the input was refused (error) or what to look out for (warning). A tag without a
 * message is hidden.
 */
public class MessageLinkButton extends JButton implements ActionListener {

	private String message;

	private int messageType;

	public MessageLinkButton(String label, String message) {
		this(label, message, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @param messageType the JOptionPane message type of the box shown
	 */
	public MessageLinkButton(String label, String message, int messageType) {
		super("<html><u>" + label + "</u></html>");
		setBorderPainted(false);
		setContentAreaFilled(false);
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setMessage(label, message, messageType);
		addActionListener(this);
	}

	private void setMessage(String label, String message, int messageType) {
		this.message = message;
		this.messageType = messageType;
		setText("<html><u>" + label + "</u></html>");
		setVisible(message != null && message.length() > 0);
	}

	public String getMessage() {
		return message;
	}

	public void setErrorMessage(String name, String message) {
		setMessage(name, message, JOptionPane.ERROR_MESSAGE);
		setForeground(Color.red);
	}

	public void setWarnMessage(String name, String message) {
		setMessage(name, message, JOptionPane.WARNING_MESSAGE);
		setForeground(Color.orange.darker());
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message, "Information", messageType);
	}
}
