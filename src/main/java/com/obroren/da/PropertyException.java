package com.obroren.da;

/**
 * A property value is missing or cannot be read.
 */
public class PropertyException extends DaoException {

    public PropertyException(String message) {
        super(message);
    }

    public String getExceptionDescription() {
        return getMessage();
    }
}
