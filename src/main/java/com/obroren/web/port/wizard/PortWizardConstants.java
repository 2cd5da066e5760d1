package com.obroren.web.port.wizard;

import java.awt.Color;

/**
 * Values shared by the port wizards.
 */
public interface PortWizardConstants {

	/** Background of a selected tree node. */
	Color NAVYBLUE = new Color(0, 0, 128);
}
