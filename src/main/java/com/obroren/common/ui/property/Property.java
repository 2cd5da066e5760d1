/*
 * Holds a name, value, type and description, and notifies registered listeners through
 * PropertyChangeSupport, under the property's name, whenever setValue changes the value.
 */
package com.obroren.common.ui.property;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A named value shown in a property panel; listeners hear of each new value.
 */
public class Property {
    private String name;
    private Object value;
    private Class type;
    private String description;
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    public Property(String name, Object value) {
        // The type is the value's runtime class, or Object for null; the name doubles as the
        // description.
        this(name, value, value == null ? Object.class : value.getClass(), name);
    }

    public Property(String name, Object value, Class type, String description) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        Object old = this.value;
        this.value = value;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so setting the same value again notifies no one.
        support.firePropertyChange(name, old, value);
    }

    public Class getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }
}
