package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Color;
import java.awt.Font;

/**
 * A step of a port configuration wizard (the FCIP GigE port wizard builds on it).
 */
public abstract class PortWizardStep extends AbstractWizardStep {

	/** The look of the warning line under a step's table, and of its message. */
	protected static final Font Warn_Font = new Font("Dialog", Font.BOLD, 12);

	protected static final Color Warn_Color = Color.red;

	protected static final Color Msg_Color = Color.black;

	/** The panel a step lays its content on, made by createMainPanel. */
	protected BPanel mainPanel;

	public PortWizardStep(WizardDlg wizard, String name) {
		super(wizard, name);
	}

	/**
	 * Builds the step's components; the FCIP steps call it from their constructors.
	 */
	protected void initialize() {
	}

	protected BPanel createMainPanel() {
		return new BPanel();
	}

	/**
	 * The text in the font and colour, as HTML to be joined into a label's text.
	 */
	protected static String decorateText(Font font, Color color, String text) {
		String html = "<font face=\"" + font.getFamily() + "\" color=\"#"
				+ Integer.toHexString(color.getRGB() & 0xffffff | 0x1000000).substring(1) + "\">" + text + "</font>";
		return font.isBold() ? "<b>" + html + "</b>" : html;
	}

	protected static String getTextInHtml(String text) {
		return "<html>" + text + "</html>";
	}

	protected static String getTextInHtml(Font font, Color color, String text) {
		return getTextInHtml(decorateText(font, color, text));
	}
}
