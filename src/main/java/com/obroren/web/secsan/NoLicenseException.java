package com.obroren.web.secsan;

/**
 * The switch refused the login because a licence it needs is not installed.
 */
public class NoLicenseException extends SecureSANException {

    public NoLicenseException(String message) {
        super(message);
    }
}
