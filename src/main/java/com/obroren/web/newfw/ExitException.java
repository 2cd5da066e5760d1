/*
 * A SwitchException subtype; SendTask shows it and puts its message in quick help.
 */
package com.obroren.web.newfw;

public class ExitException extends SwitchException {
	
	public ExitException(String description) {
		super(description);
	}

}
