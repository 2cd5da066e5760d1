package com.obroren.web.secsan;

/**
 * Authentication or authorization with the switch failed.
 */
public class SecureSANException extends Exception {

    public SecureSANException(String message) {
        super(message);
    }
}
