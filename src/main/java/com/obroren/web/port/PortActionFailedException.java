package com.obroren.web.port;

import com.obroren.web.common.BrcdException;

/**
 * A post to the switch failed: the HTTP status was not 200 or the switch answered a negative
 * ErrorCode. The message is shown to the user.
 */
public class PortActionFailedException extends BrcdException {

	public PortActionFailedException(String message) {
		super(message);
	}
}
