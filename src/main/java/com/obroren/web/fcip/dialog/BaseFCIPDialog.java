package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.Debug;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The base of the FCIP dialogs (IP interface, IP route, FCIP tunnel, FCIP port): a configuration
 * panel over a verification panel, and the buttons of the dialog's option. Add: Apply adds the
 * entry and keeps the dialog open for the next one, OK adds it and closes. Edit: OK applies the
 * change. Verify: the configuration is read only and the verification panel is shown. Basic: OK
 * and Cancel only. A refused input is tagged beside its field and shown in a message box; the
 * dialog stays open.
 */
public abstract class BaseFCIPDialog extends JDialog {

	public enum Option {
		Add, Edit, Verify, Basic
	}

	protected FCIPController controller;

	protected Option option;

	protected String baseTitle;

	/** Whether a verification is running. */
	protected boolean verifying = false;

	private JButton applyButton = new JButton("Apply");

	private JButton okButton = new JButton("OK");

	private JButton cancelButton = new JButton("Cancel");

	private Map tags = new HashMap();

	public BaseFCIPDialog(Frame owner, boolean modal, String title, Option option, FCIPController controller) {
		super(owner, title, modal);
		init(title, option, controller);
	}

	public BaseFCIPDialog(Frame owner, String title, Option option, FCIPController controller) {
		this(owner, true, title, option, controller);
	}

	public BaseFCIPDialog(JDialog owner, boolean modal, String title, Option option, FCIPController controller) {
		super(owner, title, modal);
		init(title, option, controller);
	}

	public BaseFCIPDialog(JDialog owner, String title, Option option, FCIPController controller) {
		this(owner, true, title, option, controller);
	}

	private void init(String title, Option option, FCIPController controller) {
		this.baseTitle = title;
		this.option = option;
		this.controller = controller;
		try {
			initialize();
		} catch (Exception e) {
			Debug.printTrace(e);
		}
	}

	/**
	 * Builds the panels and the buttons, and sets them up for the option.
	 */
	public void initialize() throws Exception {
		initComponents();
		BPanel main = createMainPanel();
		// a dialog whose createMainPanel lays out its own panels keeps them
		if (main.getComponentCount() == 0) {
			main.setLayout(new BorderLayout());
			main.add(createConfigPanel(), BorderLayout.NORTH);
			main.add(createVerifyPanel(), BorderLayout.CENTER);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		BPanel buttons = new BPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(applyButton);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		applyButton.addActionListener(new ButtonHandler());
		okButton.addActionListener(new ButtonHandler());
		cancelButton.addActionListener(new ButtonHandler());
		updateButtonsFromOption();
		setConfigPanelEditable(isEditable());
		setVerfiyPanelVisibled(option == Option.Verify);
		setVerifyOutputVisibled(option == Option.Verify);
		pack();
	}

	/** Creates the components the panels use; called first. */
	protected void initComponents() {
	}

	protected BPanel createMainPanel() throws Exception {
		return new BPanel();
	}

	public abstract BPanel createConfigPanel();

	/** Where a verification writes its output; none by default. */
	public OutputArea getOutputArea() {
		return null;
	}

	public BPanel createVerifyPanel() {
		return new BPanel();
	}

	public abstract void cleanConfigPanel();

	public void cleanVerifyPanel() {
	}

	public abstract void setConfigPanelEditable(boolean editable);

	public void setVerfiyPanelVisibled(boolean visible) {
	}

	public void setVerifyPanelEditable(boolean editable) {
	}

	public void setVerifyOutputVisibled(boolean visible) {
	}

	public void setVerifyMessage(boolean isSuccess, String msg) {
	}

	/**
	 * Refuses a verification that cannot run with the input given.
	 */
	public void preCheckVerification() throws FCIPException {
	}

	public void runVerification(boolean isRunning) {
		verifying = isRunning;
	}

	/** Adds the listener that stops a running verification. */
	public void addVerifyActionListener(ActionListener l) {
	}

	public void removeVerifyActionListener(ActionListener l) {
	}

	/**
	 * Apply shows only to add, Cancel is Close when nothing is to be applied.
	 */
	public void updateButtonsFromOption() {
		applyButton.setVisible(option == Option.Add);
		okButton.setVisible(option != Option.Verify);
		cancelButton.setText(option == Option.Verify ? "Close" : "Cancel");
	}

	public void setApplyButtonVisible(boolean visible) {
		applyButton.setVisible(visible);
	}

	public boolean isEditable() {
		return option != Option.Verify;
	}

	public boolean isVerifying() {
		return verifying;
	}

	/** Whether the input differs from the entry the dialog was opened on. */
	protected boolean hasChange() throws FCIPException {
		return true;
	}

	protected void addActionHandler() throws Exception {
	}

	protected void updateActionHandler() throws Exception {
	}

	protected void okButtonHandler() throws Exception {
		if (option == Option.Add && hasChange()) {
			addActionHandler();
		} else if (option == Option.Edit && hasChange()) {
			updateActionHandler();
		}
		dispose();
	}

	protected void cancelButtonHandler() throws Exception {
		dispose();
	}

	/** Empties the configuration panel for the next entry. */
	public void cleanup() {
		cleanConfigPanel();
		cleanTags();
	}

	/**
	 * @return a hidden tag beside the field, shown when the field's input is refused
	 */
	protected MessageLinkButton createTag(JComponent field, String name, String msg) {
		MessageLinkButton tag = new MessageLinkButton(name, msg);
		tags.put(field, tag);
		return tag;
	}

	protected MessageLinkButton getTag(JComponent field) {
		return (MessageLinkButton) tags.get(field);
	}

	protected void cleanTags() {
		for (Iterator it = tags.values().iterator(); it.hasNext();) {
			((MessageLinkButton) it.next()).setErrorMessage("", "");
		}
	}

	/**
	 * Shows why an action failed: beside the field it names, and in a message box.
	 */
	protected void showError(Exception e) {
		if (e instanceof FCIPException && getTag((JComponent) ((FCIPException) e).getComponent()) != null) {
			FCIPException fe = (FCIPException) e;
			getTag((JComponent) fe.getComponent()).setErrorMessage("Error", fe.getMessage() + "\n" + fe.getReason()
					+ "\n" + fe.getHelpText());
		}
		Message.show(this, e.getMessage(), "Error");
	}

	private class ButtonHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				if (e.getSource() == applyButton) {
					addActionHandler();
				} else if (e.getSource() == okButton) {
					okButtonHandler();
				} else {
					cancelButtonHandler();
				}
			} catch (Exception ex) {
				showError(ex);
			}
		}
	}
}
