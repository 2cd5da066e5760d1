package com.obroren.da;

/**
 * A failure of a data-access request: the switch could not be reached, refused the request or
 * sent a reply that could not be read.
 */
public class DaoException extends Exception {

    public DaoException() {
    }

    public DaoException(String message) {
        super(message);
    }

    public DaoException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
