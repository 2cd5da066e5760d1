package com.obroren.web.fcip;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes of the GigE port views. The title picks the kind of box: "Error", "Warning",
 * anything else is information.
 */
public class Message {

	public static void show(Component parent, String message, String title) {
		int type = JOptionPane.INFORMATION_MESSAGE;
		if ("Error".equalsIgnoreCase(title)) {
			type = JOptionPane.ERROR_MESSAGE;
		} else if ("Warning".equalsIgnoreCase(title)) {
			type = JOptionPane.WARNING_MESSAGE;
		}
		JOptionPane.showMessageDialog(parent, message, title, type);
	}

	public static void show(String message, String title) {
		show(null, message, title);
	}

	/**
	 * @return JOptionPane.YES_OPTION when the user agrees
	 */
	public static int showConfirmMessage(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, "Confirmation", JOptionPane.YES_NO_OPTION);
	}
}
