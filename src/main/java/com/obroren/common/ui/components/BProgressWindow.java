package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A window that shows progress: the module's name, the current activity and a bar that
 * {@link #start(int)} sizes and {@link #increaseProgress()} advances; {@link #stop()} hides it.
 */
public class BProgressWindow extends JWindow {
	protected JProgressBar progressBar;
	protected JLabel messageLabel;
	protected Window owner;

	/**
	 * For subclasses that build their own content around progressBar and messageLabel.
	 */
	protected BProgressWindow(Window owner) {
		super(owner);
		this.owner = owner;
	}

	/**
	 * @param message the first activity shown
	 * @param module the name of the module at work, shown above it
	 * @param parent the component the window is centred on; null for the screen
	 */
	public BProgressWindow(String message, String module, Component parent) {
		this(parent == null || parent instanceof Window ? (Window) parent
				: SwingUtilities.getWindowAncestor(parent));
		messageLabel = new JLabel(message);
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);

		JLabel moduleLabel = new JLabel(module);
		moduleLabel.setFont(moduleLabel.getFont().deriveFont(Font.BOLD));
		JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
		mainPanel.add(BorderLayout.NORTH, moduleLabel);
		mainPanel.add(BorderLayout.CENTER, progressBar);
		mainPanel.add(BorderLayout.SOUTH, messageLabel);
		mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.BLACK), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(BorderLayout.CENTER, mainPanel);
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Shows the window. The width is doubled from the packed width, and because pack runs first,
	 * repeated calls do not keep widening it.
	 */
	public void start(int maximum) {
		progressBar.setMinimum(0);
		progressBar.setMaximum(maximum);
		progressBar.setValue(0);

		// Double the dialog width
		pack();
		Dimension dialogDimension = getSize();
		setSize(dialogDimension.width * 2, dialogDimension.height);

		// Update location
		updateLocation();
	}

	public void setMaximum(int maximum) {
		progressBar.setMaximum(maximum);
	}

	public void increaseProgress() {
		setProgress(progressBar.getValue() + 1);
	}

	public void setProgress(int n) {
		progressBar.setValue(n);
	}

	/**
	 * Resets indeterminate mode and percentage text so the next start shows a determinate bar
	 * again.
	 */
	public void stop() {
		setVisible(false);

		progressBar.setIndeterminate(false);
		progressBar.setStringPainted(true);
	}

	public void setActivity(String message) {
		updateLabel(messageLabel, message);
	}

	/**
	 * The percentage text is turned off because it has no value to show while indeterminate.
	 */
	public void startIndeterminate() {
		progressBar.setStringPainted(false);
		progressBar.setIndeterminate(true);
		
		// Double the dialog width
		pack();
		Dimension dialogDimension = getSize();
		setSize(dialogDimension.width * 2, dialogDimension.height);

		// Update location
		updateLocation();
	
		
	}

	public void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
	}

	/**
	 * Centers on the owner when there is one. Otherwise it centers on the screen, with each
	 * coordinate clamped to zero when the window is larger than the screen.
	 */
	private void updateLocation() {
		
		if (owner != null) {
			setLocationRelativeTo(owner);
		} else {
			// Center the dialog on the screen
			Dimension screenDimension = Toolkit.getDefaultToolkit()
					.getScreenSize();
			Dimension dialogDimension = getSize();
			int x = 0;
			int y = 0;

			if (screenDimension != null) {
				x = (screenDimension.width - dialogDimension.width) / 2;
				y = (screenDimension.height - dialogDimension.height) / 2;
				x = x < 0 ? 0 : x;
				y = y < 0 ? 0 : y;
			}

			setLocation(x, y);
		}

		// Every start path ends here, so positioning also makes the window visible.
		setVisible(true);
	}

	private void setLabelProperties(JLabel label, String text) {
		label.setText(text);
		repaintLabelImmediately(label);
	}

	/**
	 * Calls from other threads are posted to the event thread, because Swing labels may only be
	 * changed there.
	 */
	private void updateLabel(final JLabel label, final String text) {
		if (SwingUtilities.isEventDispatchThread())
			setLabelProperties(label, text);
		else {
			Runnable clLabelUpdater = new Runnable() {
				public void run() {
					setLabelProperties(label, text);
				}
			};
			SwingUtilities.invokeLater(clLabelUpdater);
		}
	}

	/**
	 * paintImmediately redraws the label at once instead of waiting for a queued repaint.
	 */
	private void repaintLabelImmediately(JComponent label) {
		if (label == null)
			return;

		int width = label.getWidth();
		int height = label.getHeight();
		Rectangle rect = new Rectangle(0, 0, width, height);
		label.paintImmediately(rect);
	}
}
