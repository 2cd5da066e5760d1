package com.obroren.da;

/**
 * A reply holds data that cannot be turned into a domain object.
 */
public class DataException extends DaoException {

    public DataException(String message) {
        super(message);
    }
}
