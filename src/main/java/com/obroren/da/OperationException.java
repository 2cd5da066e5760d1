package com.obroren.da;

import java.util.Map;

/**
 * The switch refused one operation: the errors it reported, by the object they belong to (each
 * value a Collection of com.obroren.transport.OperationError), and the properties of the object
 * as the reply gave them, by name.
 */
public class OperationException extends DaoException {

    private Map operationErrors;
    private Map properties;

    public OperationException(String message, Map operationErrors, Map properties) {
        super(message);
        this.operationErrors = operationErrors;
        this.properties = properties;
    }

    public Map getOperationErrors() {
        return operationErrors;
    }

    public Map getProperties() {
        return properties;
    }
}
