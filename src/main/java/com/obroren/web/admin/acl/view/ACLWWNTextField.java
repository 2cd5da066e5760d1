/*
 * Provides a text field that accepts only a World Wide Name typed as eight colon-separated hex
 * pairs. Its WWNDocument checks each edit as a growing prefix and turns the associated button on
 * only while the text is a complete WWN.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Graphics;
import java.util.regex.Pattern;

import javax.swing.JButton;

public class ACLWWNTextField extends BTextField {

	public static final String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";

	private final String TEXT_ERR_MSG = "Invalid WWN. Valid format is xx:xx:xx:xx:xx:xx:xx:xx\n where xx represents a hex value.";
	private WWNDocument document = new WWNDocument(this);

	private JButton assocButton = null;

	/**
	 * The button starts disabled and is only enabled later by the document's check once a full WWN
	 * is present.
	 */
	public ACLWWNTextField(JButton assocButton) {
		this.assocButton = assocButton;
		assocButton.setEnabled(false);
		initialize();
	}
	
	public ACLWWNTextField(String text) {
		super(text);
		initialize();
		// initialize replaced the document that super(text) filled, so the text goes into the new one.
		setText(text);
	}

	@Override
	public boolean isValid() {
		// Passes only on a complete match of WWN_REG_EX, so a valid but partial prefix such as
		// "0a:1b" fails here.
		return getDocument() != null && Pattern.matches(WWN_REG_EX, this.getText());
	}

	/**
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	private void initialize() {
		super.setDocument(document);
	}

	class WWNDocument extends BBasicDocument {
		public WWNDocument(BTextField field) {
			super(field);
			// 8 hex pairs plus 7 colons give 16 + 7 = 23 characters.
			setLimit(23);
		}

		public boolean isValid(String text) {
			boolean rc = true;

			// Empty or null text is accepted, so the field can be cleared.
			if ((text == null) || (text.length() == 0)) {
				return rc;
			}
			
			// Set to not allow 00:00:00:00:00:00:00:00 WWN.
			if ("00:00:00:00:00:00:00:00".equals(text)) {
			    ACLWWNTextField.this.setHelpText("00:00:00:00:00:00:00:00 is an invalid WWN.");
			    return false;
			}
			ACLWWNTextField.this.setHelpText(TEXT_ERR_MSG);
			int length = text.length();
			String hex = new String("[0-9a-fA-F]");
			String colon = new String("\\:");
			String s = "";
			String tmp = "";
			for (int idx = 0; idx < length; idx++) {
				char ch = text.charAt(idx);
				tmp += ch;

				// Builds one regex element per typed character: a hex digit at idx 0 and 1, a
				// colon at idx 2 since (2+1)%3 is 0, then hex, hex, colon, and so on. So "0A:"
				// needs hex, hex, colon, and "0A-" fails at idx 2.
				if ((idx == 0) || (((idx + 1) % 3) != 0)) {
					s += hex;
				} else {
					s += colon;
				}
				if (!Pattern.matches(s, tmp)) {
					rc = false;
					break;
				}
			}

			// The button is only updated when the prefix is accepted, so a rejected edit leaves
			// its state unchanged.
			if (rc && assocButton != null) {
				assocButton.setEnabled(Pattern.matches(WWN_REG_EX, text));
			}
			return rc;
		}
	}
}
