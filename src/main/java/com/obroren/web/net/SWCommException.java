package com.obroren.web.net;

import java.io.IOException;

/**
 * The secure channel to the switch failed (a fatal security error, status -3).
 */
public class SWCommException extends IOException {

    public SWCommException(String message) {
        super(message);
    }
}
