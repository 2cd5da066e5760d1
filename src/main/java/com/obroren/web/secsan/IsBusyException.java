package com.obroren.web.secsan;

/**
 * A login is already running in this program.
 */
public class IsBusyException extends SecureSANException {

    public IsBusyException(String message) {
        super(message);
    }
}
