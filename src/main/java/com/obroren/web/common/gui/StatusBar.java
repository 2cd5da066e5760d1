package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The status bar shared by the views of a module (Port Admin, FCR, iSCSI): the standard
 * WTStatusBar with the current mode and, while the model reports errors, an "Error(s)" link that
 * opens the error details.
 */
public class StatusBar extends WTStatusBar {

	private static StatusBar instance = null;

	private JLabel modeLabel = new JLabel();

	private JLabel errorLabel = new JLabel("Error(s):");

	private BButton viewErrorButton = new BButton("View Details");

	private BErrorInfoDialog errorDialog = null;

	private Collection errorCollection = null;

	private StatusBar() {
		super(false);
		viewErrorButton.makeLinkable();
		viewErrorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (errorDialog == null) {
					errorDialog = new BErrorInfoDialog(getParentFrame());
					errorDialog.setLocationRelativeTo(StatusBar.this);
				}
				errorDialog.setErrorCollection(errorCollection);
				errorDialog.setVisible(true);
			}
		});
		init(new JComponent[] { errorLabel, viewErrorButton, modeLabel }, null);
		setStatusBar(null);
	}

	public static synchronized StatusBar getInstance() {
		if (instance == null) {
			instance = new StatusBar();
		}
		return instance;
	}

	/**
	 * The status bar of Port Admin, the one that shows the mode.
	 */
	public static StatusBar getPortInstance() {
		return getInstance();
	}

	/**
	 * The next getInstance builds a new status bar.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}

	public void setModeText(String mode) {
		modeLabel.setText("Mode: " + mode);
	}

	public Collection getErrorCollection() {
		return errorCollection;
	}

	public void setErrorCollection(Collection errors) {
		errorCollection = errors;
	}

	/**
	 * Shows the errors (ErrorInfo) behind the link; null or an empty collection hides it.
	 */
	public void setStatusBar(Collection errors) {
		errorCollection = errors;
		boolean hasErrors = errors != null && errors.size() > 0;
		errorLabel.setVisible(hasErrors);
		viewErrorButton.setVisible(hasErrors);
		if (errorDialog != null) {
			errorDialog.setErrorCollection(errors);
		}
	}
}
