package com.obroren.web.common;

import java.io.Serializable;

/**
 * Common library class for canonical logging.
 * 
 */

public class Debug implements Serializable {
	/**
	 * Controls logging.
	 */
	public static boolean debug = false;

	/**
	 * Print the given hex value to standard out.
	 * 
	 * @param v The hex value to display.
	 * @param width The number of hex digits of v to display.
	 */
	public static void hexPrint(int v, int width) {
		// hex digit lookup table
		String n = new String("0123456789ABCDEF");

		// Prints the low width nibbles, most significant first. For example, v=0x1A3 with width 2
		// prints "A3", and byte -1 prints "FF".
		for (int i = width - 1; i >= 0; i--) {
			System.out.print(n.charAt((v >> (i * 4)) & 0xf));
		}
	}

	/**
	 * Display the given byte array to standard out.
	 */
	public static void print(byte[] b) {
		printBuffer(b, b.length);
	}

	/**
	 * Display the given object.
	 */
	public static void print(Object o) {
		// A null o throws NullPointerException even when debug is off.
		print(o.toString());
	}

	/**
	 * Display the given message to standard out.
	 */
	public static void print(String s) {
		if (debug && s != null) {
			System.out.println("[Common] " + s);
		}
	}

	/**
	 * Display the given message, then display the given bytes in ascii and hex
	 * to standard out.
	 */
	public static void print(String s, byte[] b) {
		print(s);
		printBuffer(b);
	}

	/**
	 * Display the given byte array in both ascii and hex to the standard out.
	 */
	public static void printBuffer(byte[] b) {
		printBuffer(b, b.length);
	}

	/**
	 * Display the given length of the byte array in both ascii and hex to
	 * standard out.
	 */
	public static void printBuffer(byte[] b, int length) {
		if (!debug) return;

		int i;
		// ASCII column for the current 16-byte row, shown in brackets after the hex.
		StringBuffer line = new StringBuffer("                ");

		System.out.print("; 00000000: ");
		for (i = 0; i < length; i++) {
			// Every 16 bytes, the finished row is flushed and a new one starts with an 8-digit
			// offset. For example, i=32 gives "; 00000020: ".
			if ((i % 16) == 0 && i != 0) {
				System.out.println("[" + line + "]");
				System.out.print("; ");
				hexPrint(i, 8);
				System.out.print(": ");
				for (int j = 0; j < 16; j++)
					line.setCharAt(j, ' ');
			}

			hexPrint(b[i], 2);
			System.out.print(" ");

			// Java bytes 0x80-0xFF are negative, so they fall under < ' ' and print as '.'.
			if (b[i] < ' ' || b[i] > 127)
				line.setCharAt(i % 16, '.');
			else
				line.setCharAt(i % 16, (char) b[i]);
		}

		// Pads a short last row by 3 spaces per missing byte so the ASCII column lines up. An
		// empty buffer gets 16 pads.
		if ((length % 16) != 0 || length == 0) {
			for (int j = 0; j < 16 - (length % 16); j++) {
				System.out.print("   ");
			}
		}

		System.out.println("[" + line + "]");
	}

	/**
	 * Display the given exception.
	 */
	public static void printTrace(Throwable t) {
		if (!debug) return;

		// Exceptions get a full stack trace. Other Throwables, such as Errors, print only their
		// toString.
		if (t instanceof Exception) {
			t.printStackTrace();
		} else {
			print(t.toString());
		}
	}

	/**
	 * Turn on logging if "debug" equals true, otherwise turn off logging.
	 */
	public static void setDebug(boolean debug) {
		Debug.debug = debug;
	}
}
