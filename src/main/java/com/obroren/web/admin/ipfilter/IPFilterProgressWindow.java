/*
 * Builds a Swing progress dialog for IP filter work: the constructor stores the message and owner,
 * creates the inherited label and progress bar, then lays out a bordered panel around them. An
 * Abort listener, wired while the panel is built, uses the shared IPFilterController to drop any
 * open transaction before calling stop().
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.ipfilter.dao.IPFilterController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A window that shows progress.
 */
public final class IPFilterProgressWindow extends BProgressWindow {
	/**
	 * Used as the prefix of the panel heading rather than shown alone.
	 */
	private String message;
	private JButton abortBtn = new JButton("Abort");

	public IPFilterProgressWindow(String message, Window owner) {
		super(owner);

		this.message = message;
		this.owner = owner;

		messageLabel = new JLabel(this.message);
		// The bar must exist before createMainPanel runs, since that method adds it to the layout.
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);

		// Add content
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		container.add(BorderLayout.CENTER, createMainPanel());
	}

	private JPanel createMainPanel() {
		JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
		// For example, a message of "Import" gives the heading "Import operation in progress".
		mainPanel.add(BorderLayout.NORTH, new JLabel(this.message + " operation in progress"));
		mainPanel.add(BorderLayout.CENTER, progressBar);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPanel.add(abortBtn);

		// The black line is the outer border and the 10-pixel empty border pads the content inside
		// it.
		mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.BLACK), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));

		
		abortBtn.addActionListener(new ActionListener() {

			// A transaction is released only if one is held. The window is then hidden.
			public void actionPerformed(ActionEvent e) {
				// The controller is looked up on each click, so the check sees its transaction
				// state at that moment.
				IPFilterController con = IPFilterController.getIPFilterController();
				if (con.getTransactionId() != null){
						con.releaseTransaction();
				}
				
				stop();
			}			
			
		});
		
		return mainPanel;
	}
}
