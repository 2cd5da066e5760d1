package com.obroren.dm.access;

/**
 * What a user may do with a part of the user interface: change it, only look at it, or nothing.
 */
public class PermissionType {

    public static final PermissionType FullAccess = new PermissionType("Full Access");
    public static final PermissionType ReadOnly = new PermissionType("Read Only");
    public static final PermissionType NoAccess = new PermissionType("No Access");

    private final String name;

    private PermissionType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
