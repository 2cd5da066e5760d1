/*
 * Wraps a class name and a map of properties so callers can read typed values by name. The
 * constructor fills its own ordered map, wrapping raw values as Property; the typed getters go
 * through getExistingProperty, so a missing name or an unreadable number becomes a
 * PropertyException instead of null or a NumberFormatException.
 */
package com.obroren.da;

import com.obroren.transport.Property;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link DTO} holding a copy of the properties it is made with. A map value that is not a
 * Property becomes the single value of a Property named by its key.
 */
public class DtoImpl implements DTO {

    private String className;
    /**
     * Keeps insertion order, so iteration and toString follow the order of the map given to the
     * constructor.
     */
    private Map properties = new LinkedHashMap();

    /**
     * @param properties by name; null for none
     */
    public DtoImpl(String className, Map properties) {
        this.className = className;
        if (properties != null) {
            for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Object value = e.getValue();
                // A value that is already a Property stays as given; otherwise key "Speed" with
                // value 4 becomes Property("Speed", 4), and a null key gives the name "null".
                this.properties.put(e.getKey(), value instanceof Property ? value
                        : new Property(String.valueOf(e.getKey()), value));
            }
        }
    }

    public String getClassName() {
        return className;
    }

    /**
     * This is the DTO's own map, not a copy, so changes made through it show in this DTO.
     */
    public Map getProperties() {
        return properties;
    }

    public Property getProperty(String name) {
        return (Property) properties.get(name);
    }

    public String getPropertyStringValue(String name) throws PropertyException {
        return getExistingProperty(name).getStringValue();
    }

    public int getPropertyIntValue(String name) throws PropertyException {
        try {
            return getExistingProperty(name).getIntValue();
        } catch (NumberFormatException e) {
            throw new PropertyException(className + "." + name + " is not a number: " + getProperty(name).getValue());
        }
    }

    public boolean getPropertyBooleanValue(String name) throws PropertyException {
        return getExistingProperty(name).getBooleanValue();
    }

    private Property getExistingProperty(String name) throws PropertyException {
        Property prop = getProperty(name);
        if (prop == null) {
            throw new PropertyException(className + " has no property " + name);
        }
        return prop;
    }

    public String toString() {
        return className + properties.values();
    }
}
