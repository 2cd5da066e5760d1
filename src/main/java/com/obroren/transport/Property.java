package com.obroren.transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named property of a data-access object. It holds a list of values: a single-valued property
 * has one, a multi-valued one (e.g. policy members) one per member, each often a {@link ValueMap}.
 * The item count is the number of values unless it is set; the encoding names how the values are
 * encoded (e.g. "Base64 Encoding"), null when plain.
 */
public class Property {

    private String name;
    private List values = new ArrayList();
    private int itemCount = -1;
    private String encoding;

    public Property() {
    }

    public Property(String name) {
        this.name = name;
    }

    /**
     * A null value gives a property with no value.
     */
    public Property(String name, Object value) {
        this.name = name;
        setValue(value);
    }

    public Property(String name, Object value, String encoding) {
        this(name, value);
        this.encoding = encoding;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the first value, null when there is none
     */
    public Object getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Replaces all values by this one (none when it is null).
     */
    public void setValue(Object value) {
        values.clear();
        if (value != null) {
            values.add(value);
        }
    }

    public void addValue(Object value) {
        values.add(value);
    }

    public List getValues() {
        return values;
    }

    public String getStringValue() {
        Object value = getValue();
        return value == null ? null : value.toString();
    }

    /**
     * @throws NumberFormatException when the value is not a number
     */
    public int getIntValue() {
        Object value = getValue();
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(String.valueOf(value).trim());
    }

    /**
     * @return true for Boolean true, a non-zero number, "true" or "1"
     */
    public boolean getBooleanValue() {
        Object value = getValue();
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String s = String.valueOf(value).trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    public int getItemCount() {
        return itemCount >= 0 ? itemCount : values.size();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Two properties are equal when their names and their values are.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Property)) {
            return false;
        }
        Property p = (Property) obj;
        return String.valueOf(name).equals(String.valueOf(p.name)) && values.equals(p.values);
    }

    public int hashCode() {
        return String.valueOf(name).hashCode() * 31 + values.hashCode();
    }

    public String toString() {
        return name + "=" + (values.size() == 1 ? String.valueOf(values.get(0)) : values.toString());
    }

    /**
     * @return the properties by name, in the order of the collection
     */
    public static Map convertPropertyCollectionToMap(Collection properties) {
        Map map = new LinkedHashMap();
        for (Iterator it = properties.iterator(); it.hasNext();) {
            Property prop = (Property) it.next();
            map.put(prop.getName(), prop);
        }
        return map;
    }
}
