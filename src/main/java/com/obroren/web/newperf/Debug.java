package com.obroren.web.newperf;

/**
 * Performance Monitor logging: the common logging, plus the simulation switch
 * under which the frame reads a fixed local document base.
 */
public class Debug extends com.obroren.web.common.Debug {

	/**
	 * Set with the applet's "simulation" parameter.
	 */
	public static boolean simulate = false;
}
