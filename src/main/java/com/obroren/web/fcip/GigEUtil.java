package com.obroren.web.fcip;

/**
 * Display helpers for GigE ports.
 */
public class GigEUtil {

	/**
	 * GigE port 1 shows as "ge1".
	 */
	public static String getGigEPortDisplayNumber(int portNumber) {
		return "ge" + portNumber;
	}
}
