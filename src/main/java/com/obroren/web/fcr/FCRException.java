package com.obroren.web.fcr;

/**
 * An FC routing request the program refuses, e.g. a fabric ID out of range.
 */
public class FCRException extends Exception {

	public FCRException(String message) {
		super(message);
	}
}
