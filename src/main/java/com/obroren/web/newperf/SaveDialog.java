/*
 * A modal dialog that collects a canvas name and description, either to save the current
 * configuration or to copy an existing canvas under a new name. The constructor's actionFlag picks
 * the mode and sets the OK button's action command, and the OK handler reads that command back
 * later. The OK handler runs the input through an ordered set of checks: the canvas limit, empty
 * and over-long text, forbidden delimiters, copying a canvas onto itself and overwriting an
 * existing name. It sets the validated flag only when every check passes, then disposes. Callers
 * read getValidated, getName and getDesc once the dialog has closed.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class SaveDialog extends BOkCancelDialog implements ActionListener,
    PerfConstants, KeyListener {
    private static final String COPY_BTN = "Copy Canvas";
    private static final String SAVE_BTN = "Save Canvas";
    private static final String CANCEL_BTN = "Cancel";
    /**
     * Characters that may not appear in a name or description; searchString reports them in this
     * order.
     */
    private static String[] m_delim = {
	    "|", "~", ">"
    };
    private String canvasName = null;
    private FixedTextField nameFld;
    private FixedTextField descFld;
    private ConfigDoc doc;
    private boolean m_validated = false;
    private PerfFrame pFrame;

    public SaveDialog(ConfigDoc doc, int actionFlag, String canvasName,
	    PerfFrame pf) {
	// Passes no owner frame and true as the second argument.
	super((Frame) null, true, "", 380, 170, true);
	setResizable(false);
	this.canvasName = canvasName;
	this.doc = doc;
	this.pFrame = pf;
	try {
	    initialize();
	    // A flag of 1 selects copy mode; any other value selects save mode.
	    if (actionFlag == 1) {
		setOkButtonText(COPY_BTN);
		okButton.setMnemonic('C');
		okButton
			.setToolTipText("Copy selected canvas configuration to the given canvas name.");
		cancelButton.setMnemonic('a');
		cancelButton
			.setToolTipText("Exit this dialog without copying the canvas.");
		setTitle("Copy " + canvasName + " Canvas Configuration to:");
		okButton.setActionCommand(COPY_BTN);
	    } else {
		setOkButtonText(SAVE_BTN);
		okButton.setMnemonic('S');
		okButton.setToolTipText("Save current configuration(s) to the canvas.");
		cancelButton.setMnemonic('a');
		cancelButton
			.setToolTipText("Exit this dialog without saving the configuraion(s).");

		setTitle("Save Canvas Configuration");
		okButton.setActionCommand(SAVE_BTN);
	    }
	} catch (Exception ex) {
	}
    }

    protected BPanel createMainPanel() throws Exception {
	BPanel panel = super.createMainPanel();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.insets = new Insets(0, 2, 10, 2);
	gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.LINE_START;
	JLabel jl1 = new JLabel("Name");
	panel.add(jl1, gbc);
	JLabel jl2 = new JLabel("Description");
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.LINE_START;
	panel.add(jl2, gbc);
	nameFld = new FixedTextField(20, 17408);
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets = new Insets(0, 2, 10, 2);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1.0;
	panel.add(nameFld, gbc);
	// The 70-column field matches the 70-character description limit in okButtonHandler, and the
	// name field's 20 matches the name limit.
	descFld = new FixedTextField(70, 1024);
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.gridheight = 1;
	gbc.gridwidth = 1;
	gbc.insets = new Insets(0, 2, 0, 0);
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	panel.add(descFld, gbc);
	return panel;
    }

    /**
     * The checks run in a fixed order and each failure shows an error and returns without setting
     * m_validated, so the dialog stays open for correction.
     */
    protected void okButtonHandler() throws Exception {
	try {
	    String what = okButton.getActionCommand();
	    if (what.equals(CANCEL_BTN)) {
		dispose();
		return;
	    }
	    String name = nameFld.getText().trim();
	    String desc = descFld.getText().trim();
	    String invalidStr = null;
	    // The limit blocks only new names: isInProfile returns a negative value for an absent
	    // name. With a limit of 10 and 10 canvases, entering an existing name "A" passes here and
	    // reaches the override prompt below, while a new name "B" is rejected.
	    if (doc.getAttributeCount() == pFrame.getMaxCanvasLimit()
		    && doc.isInProfile(name) < 0) {
		invalidStr = "You have reached the max Canvas limit of "
			+ pFrame.getMaxCanvasLimit();
		invalidStr = invalidStr
			+ ".\nPlease remove a Canvas before adding this one.";
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    } else if (name.equals("")) {
		invalidStr = "Please enter a non empty canvas name.";
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    } else if (name.length() > 20) {
		invalidStr = "Maximum length reached for your input.";
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    } else if (desc.length() > 70) {
		invalidStr = "Maximum length reached for your input.";
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    }
	    // Reports the first delimiter found in m_delim order. For "a~b>c", "|" is absent, so "~"
	    // is returned and shown.
	    String errorMsg = SaveDialog.searchString(name, SaveDialog.m_delim);
	    if (errorMsg != null) {
		invalidStr = "Name can not contain a " + errorMsg;
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    }
	    errorMsg = SaveDialog.searchString(desc, SaveDialog.m_delim);
	    if (errorMsg != null) {
		invalidStr = "Description can not contain a " + errorMsg;
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    }
	    // The match is exact and case-sensitive, so copying "Main" to "main" is allowed.
	    if (what.equals(COPY_BTN) && canvasName.equals(name)) {
		invalidStr = "Source and Target Canvas names should not be the same.";
		JOptionPane.showMessageDialog(this, invalidStr, "Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	    }
	    // Answering anything but Yes leaves the dialog open with m_validated still false.
	    if ((doc.isInProfile(name) >= 0)) {
		String tempStr = "The Canvas " + name
			+ " already exist. Override?\n";
		int reply = JOptionPane.showConfirmDialog(this, tempStr,
			"Confirm Override Canvas",
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (reply != JOptionPane.YES_OPTION) {
		    return;
		}
	    }
	    m_validated = true;
	    dispose();
	} catch (Exception e) {
	    return;
	}
    }

    protected void cancelButtonHandler() throws Exception {
	setVisible(false);
	dispose();
    }

    public boolean getValidated() {
	return m_validated;
    }

    /**
     * Returns the raw, untrimmed field text rather than the trimmed value that was validated.
     */
    public String getName() {
	return nameFld.getText();
    }

    public String getDesc() {
	return descFld.getText();
    }

    /**
     * Returns the first delimiter from delim that occurs in name, or null when name is null or
     * contains none. Null entries in delim are skipped.
     */
    public static String searchString(String name, String[] delim) {
	if (name == null)
	    return null;
	for (int i = 0; i < delim.length; i++) {
	    if (delim[i] == null)
		continue;
	    if (name.indexOf(delim[i]) != -1)
		return delim[i];
	}
	return null;
    }

    public void keyPressed(KeyEvent kevt) {
	try {
	    char key = kevt.getKeyChar();
	    //Trap for the escape key
	    if (key != KeyEvent.VK_ESCAPE)
		return;
	    kevt.consume();
	    dispose();
	} catch (Exception ex) {
	}
	return;
    }

    public void keyReleased(KeyEvent kevt) {
    }

    public void keyTyped(KeyEvent kevt) {
    }
}
