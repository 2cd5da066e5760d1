package com.obroren.web.fcip;

import java.awt.Component;

/**
 * A failure of an FCIP or GigE port operation. When it comes from an input field it carries the
 * field, the reason the input was refused and the help text of the field, so the dialog can point
 * the user at the input.
 */
public class FCIPException extends Exception {

	private Component component;

	private String reason;

	private String helpText;

	public FCIPException(String message) {
		super(message);
	}

	/**
	 * @param component the input that was refused, or null
	 * @param message what was refused
	 * @param reason why it was refused
	 * @param helpText what the input must look like
	 * @param cause the failure behind it, or null
	 */
	public FCIPException(Component component, String message, String reason, String helpText, Throwable cause) {
		super(message, cause);
		this.component = component;
		this.reason = reason;
		this.helpText = helpText;
	}

	public Component getComponent() {
		return component;
	}

	public String getReason() {
		return reason;
	}

	public String getHelpText() {
		return helpText;
	}
}
