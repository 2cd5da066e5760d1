package com.obroren.da;

import com.obroren.transport.Property;

import java.util.Map;

/**
 * A data-transfer object: one instance of a switch class (e.g. Obroren_ACLPolicy) as a set of
 * named properties.
 */
public interface DTO {

    String getClassName();

    /**
     * @return the properties by name, values of type Property
     */
    Map getProperties();

    /**
     * @return the property, null when the object has none of that name
     */
    Property getProperty(String name);

    /**
     * @throws PropertyException when the property is missing
     */
    String getPropertyStringValue(String name) throws PropertyException;

    /**
     * @throws PropertyException when the property is missing or not a number
     */
    int getPropertyIntValue(String name) throws PropertyException;

    /**
     * @throws PropertyException when the property is missing
     */
    boolean getPropertyBooleanValue(String name) throws PropertyException;
}
