package com.obroren.dm.access;

/**
 * The user's permission on a part of the user interface, and whether the Enhanced Group
 * Management licence it may need is installed.
 */
public class UIPermission {

    private final PermissionType type;
    private final boolean egmLicensePresent;

    /**
     * A permission that does not need the Enhanced Group Management licence: it reports the
     * licence as absent.
     */
    public UIPermission(PermissionType type) {
        this(type, false);
    }

    public UIPermission(PermissionType type, boolean egmLicensePresent) {
        this.type = type;
        this.egmLicensePresent = egmLicensePresent;
    }

    public boolean isWritable() {
        return type == PermissionType.FullAccess;
    }

    public boolean isFullAccess() {
        return type == PermissionType.FullAccess;
    }

    public boolean isReadOnly() {
        return type == PermissionType.ReadOnly;
    }

    public boolean isNoAccess() {
        return type == PermissionType.NoAccess;
    }

    public boolean isEGMLicensePresent() {
        return egmLicensePresent;
    }
}
