package com.obroren.dm.datatypes;

/**
 * The state of a row being edited: being filled in, loaded from the switch, added, changed or
 * deleted by the user.
 */
public class DataObjectStatus {

    public static final DataObjectStatus Init = new DataObjectStatus("Init");
    public static final DataObjectStatus Exist = new DataObjectStatus("Exist");
    public static final DataObjectStatus New = new DataObjectStatus("New");
    public static final DataObjectStatus Change = new DataObjectStatus("Change");
    public static final DataObjectStatus Delete = new DataObjectStatus("Delete");

    private String name;

    private DataObjectStatus(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
