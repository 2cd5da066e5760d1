package com.obroren.da;

/**
 * Base of the typed constants: each has an ordinal (its place among the constants of its type,
 * which orders them), an int value and a string value.
 */
public abstract class ObrorenEnum implements Comparable<ObrorenEnum> {

    private final int ordinal;
    private final int intValue;
    private final String stringValue;

    protected ObrorenEnum(int ordinal, int intValue, String stringValue) {
        this.ordinal = ordinal;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    /**
     * @return all the constants of this type
     */
    public abstract ObrorenEnum[] getSupportedEnums();

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int compareTo(ObrorenEnum other) {
        return Integer.compare(ordinal, other.ordinal);
    }

    public String toString() {
        return stringValue;
    }
}
