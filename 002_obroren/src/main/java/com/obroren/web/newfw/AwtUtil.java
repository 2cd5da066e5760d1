package com.obroren.web.newfw;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * AWT helpers: the frame holding a component and grid bag constraints.
 */
public class AwtUtil {

	/**
	 * Returns the frame that holds the component, or null when it is in none.
	 */
	public static Frame getParentFrame(Component c) {
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame)c;
	}

	public static GridBagConstraints getGBConstraints(int x, int y, double weightx, double weighty,
			int width, int height, boolean fillX, boolean fillY) {
		return getGBConstraints(x, y, weightx, weighty, width, height, new Insets(0, 0, 0, 0),
				fillX, fillY);
	}

	public static GridBagConstraints getGBConstraints(int x, int y, double weightx, double weighty,
			int width, int height, Insets insets, boolean fillX, boolean fillY) {
		return getGBConstraints(x, y, weightx, weighty, width, height, insets,
				GridBagConstraints.CENTER, fillX, fillY);
	}

	/**
	 * Constraints for the cell at (x, y) spanning width by height cells; fillX and fillY
	 * stretch the component across the cell horizontally and vertically.
	 */
	public static GridBagConstraints getGBConstraints(int x, int y, double weightx, double weighty,
			int width, int height, Insets insets, int anchor, boolean fillX, boolean fillY) {
		int fill = fillX ? (fillY ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
				: (fillY ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
		return new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill,
				insets, 0, 0);
	}
}
