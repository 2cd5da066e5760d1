package com.obroren.web.common;

/**
 * The switch reported the Web licence as lost in its reply.
 */
public class WebLicenseMissingException extends Exception {

    public WebLicenseMissingException(String message) {
        super(message);
    }
}
