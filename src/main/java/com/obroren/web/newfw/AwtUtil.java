package com.obroren.web.newfw;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * AWT helpers: the common ones (the frame holding a component) and grid bag constraints.
 */
public class AwtUtil extends com.obroren.web.secsan.AwtUtil {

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
