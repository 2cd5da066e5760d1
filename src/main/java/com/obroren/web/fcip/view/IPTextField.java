package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;

import javax.swing.JTextField;

/**
 * A text field for an IPv4 address in dot form.
 */
public class IPTextField extends JTextField {

	private String name;

	private boolean required;

	/**
	 * @param name what the address is, for the messages
	 * @param required whether an empty field is refused
	 */
	public IPTextField(String text, String name, boolean required) {
		super(text, 15);
		this.name = name;
		this.required = required;
	}

	/**
	 * @return the address entered; null for an empty field that is not required
	 * @throws Exception when the text is not an IPv4 address
	 */
	public IpAddress getIPAddress() throws Exception {
		String text = getText().trim();
		if (text.length() == 0 && !required) {
			return null;
		}
		if (!InetAddressConverter.isValidIpString(text)) {
			throw new Exception("\"" + text + "\" is not a valid " + name);
		}
		return IpAddress.fromString(text);
	}

	public String getHelpText() {
		return name + " is in the IPv4 dot format [(0-255).(0-255).(0-255).(0-255)].";
	}
}
