package com.obroren.da;

/**
 * A data-access call was given null where it needs a value.
 */
public class NullArgumentException extends DaoException {

    public NullArgumentException(String message) {
        super(message);
    }
}
