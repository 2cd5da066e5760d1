package com.obroren.web.fcip.view;

import javax.swing.JTextField;

/**
 * A text field for a whole number within a range, e.g. the MTU (1260 to 2348, 1500 by default).
 */
public class RangeField extends JTextField {

	private int min;

	private int max;

	private String name;

	private boolean required;

	/**
	 * @param value the number shown first
	 * @param columns the width in characters
	 * @param name what the number is, for the messages
	 * @param required whether an empty field is refused
	 */
	public RangeField(int value, int min, int max, int columns, String name, boolean required) {
		super(String.valueOf(value), columns);
		this.min = min;
		this.max = max;
		this.name = name;
		this.required = required;
	}

	/**
	 * @return the number entered; -1 for an empty field that is not required
	 * @throws Exception when the text is not a number within the range
	 */
	public int getValue() throws Exception {
		String text = getText().trim();
		if (text.length() == 0 && !required) {
			return -1;
		}
		int value;
		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new Exception("\"" + text + "\" is not a number");
		}
		if (value < min || value > max) {
			throw new Exception(value + " is out of range");
		}
		return value;
	}

	public void setValue(int value) {
		setText(String.valueOf(value));
	}

	public String getHelpText() {
		return name + " is a number from " + min + " to " + max;
	}
}
