package com.obroren.transport;

/**
 * One typed value of a multi-valued {@link Property}, e.g. type "Switch" with a switch WWN as value.
 */
public class ValueMap {

    private String type;
    private String value;

    public ValueMap(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ValueMap)) {
            return false;
        }
        ValueMap vm = (ValueMap) obj;
        return String.valueOf(type).equals(String.valueOf(vm.type))
                && String.valueOf(value).equals(String.valueOf(vm.value));
    }

    public int hashCode() {
        return String.valueOf(type).hashCode() * 31 + String.valueOf(value).hashCode();
    }

    /**
     * @return the value alone, so that members read through toString give the value
     */
    public String toString() {
        return value;
    }
}
