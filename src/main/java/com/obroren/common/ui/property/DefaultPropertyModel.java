/*
 * Holds properties in insertion order for access by index; duplicates are kept, and getProperty
 * throws for an index outside 0 to count - 1.
 */
package com.obroren.common.ui.property;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties a property panel shows, in order.
 */
public class DefaultPropertyModel {
    private List properties = new ArrayList();

    public void addProperty(Property property) {
        properties.add(property);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Property getProperty(int index) {
        return (Property) properties.get(index);
    }
}
