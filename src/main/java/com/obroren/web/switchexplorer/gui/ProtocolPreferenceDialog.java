/*
 * Asks the user whether to reach a switch over a fallback protocol when the current one is
 * unsupported, and offers to remember that choice. The Yes and No buttons record the choice in
 * selection and close the dialog, and the checkbox listener keeps saveSetting in step with the
 * box. The caller builds the dialog, shows it, and reads operationCancelled, operationContinued
 * and saveSetting once it closes.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProtocolPreferenceDialog extends JDialog
{
	private static final int    CANCEL              = 0;
	private static final int    CONTINUE            = 1;

	private String              currentProtocol     = null;
	private String              protocol            = null;

	/**
	 * Starts as CANCEL, so closing the window without pressing a button reads as cancelled.
	 */
	private int                 selection           = CANCEL;
    private boolean				saveSetting			= false;
    	
	public ProtocolPreferenceDialog(Frame owner, String title, boolean modal,
                                    String currentProtocol, String protocol)
	{
		super(owner, title, modal);
		this.currentProtocol = currentProtocol;
		this.protocol = protocol;
		init();
	}

	private void init()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// REMAINDER ends the row after each component, so the labels, checkbox and button panel
		// stack vertically.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(0, 5, 0, 5);
		topPanel.add(new JLabel("The selected switch does not support " + currentProtocol + " communication."), gc);
		topPanel.add(new JLabel("Do you want to use " + protocol + " to access the switch?"), gc);
		JCheckBox saveSettingCB = new JCheckBox("Remember setting for this switch and use next time");
		saveSettingCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Updated on every toggle, and saveSetting() reports the box state even when No is
				// pressed.
				saveSetting = (e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		gc.insets = new Insets(5, 5, 5, 5);
		topPanel.add(saveSettingCB, gc);
		JPanel buttonPanel = new JPanel();
		JButton cancelButton = new JButton("No");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelClicked();
			}
		});
		JButton continueButton = new JButton("Yes");
		continueButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				continueClicked();
			}
		});
		// Yes is added first, so it sits to the left of No.
		buttonPanel.add(continueButton);
		buttonPanel.add(cancelButton);
		
		// The size is fixed and pack() is never called.
		setSize(300, 150);
		gc.insets = new Insets(10, 10, 10, 10);
		topPanel.add(buttonPanel, gc);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(topPanel, BorderLayout.NORTH);
	}

	private void cancelClicked()
	{
		selection = CANCEL;
		// For a modal dialog, dispose lets the caller's setVisible(true) return so it can read the
		// result.
		dispose();
	}

	private void continueClicked()
	{
		selection = CONTINUE;
		dispose();
	}

	public boolean operationCancelled()
	{
		return (selection == CANCEL);
	}

	public boolean operationContinued()
	{
		return (selection == CONTINUE);
	}
	
	public boolean saveSetting() {
		return saveSetting;
	}
}
