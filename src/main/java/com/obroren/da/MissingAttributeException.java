package com.obroren.da;

/**
 * A reply lacks a property that a domain object needs.
 */
public class MissingAttributeException extends DataException {

    public MissingAttributeException(String attributeName) {
        super("Missing attribute: " + attributeName);
    }
}
