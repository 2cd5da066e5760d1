package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The role of a switch user account, by the name the switch gives it.
 */
public class UserRole extends ObrorenEnum {

    private static final List all = new ArrayList();

    public static final UserRole User = new UserRole("user");
    public static final UserRole Admin = new UserRole("admin");
    public static final UserRole SecurityAdmin = new UserRole("securityadmin");
    public static final UserRole BasicSwitchAdmin = new UserRole("basicswitchadmin");
    public static final UserRole Root = new UserRole("root");
    public static final UserRole Factory = new UserRole("factory");
    private static final UserRole SwitchAdmin = new UserRole("switchadmin");
    private static final UserRole ZoneAdmin = new UserRole("zoneadmin");
    private static final UserRole FabricAdmin = new UserRole("fabricadmin");
    private static final UserRole Operator = new UserRole("operator");

    /** The roles an account can be given. */
    private static final UserRole[] baseAccountRoles = {User, Admin, SwitchAdmin, ZoneAdmin, FabricAdmin,
        BasicSwitchAdmin, Operator, SecurityAdmin};

    /** The roles an account can be given in a secured fabric. */
    private static final UserRole[] sfosAccountRoles = {User, Admin};

    private UserRole(String name) {
        super(all.size(), all.size(), name);
        all.add(this);
    }

    private UserRole(String name, int value) {
        super(value, value, name);
    }

    /**
     * @return the role of this name (ignoring case); a role of its own for a name not known here
     */
    public static UserRole getRole(String name) {
        for (int i = 0; i < all.size(); i++) {
            if (((UserRole) all.get(i)).matchName(name)) {
                return (UserRole) all.get(i);
            }
        }
        return new UserRole(name == null ? "" : name, -1);
    }

    public static UserRole[] getBaseAccountRoles() {
        return baseAccountRoles;
    }

    public static UserRole[] getSFOSAccountRoles() {
        return sfosAccountRoles;
    }

    public String getName() {
        return getStringValue();
    }

    public boolean matchName(String name) {
        return getStringValue().equalsIgnoreCase(name);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return (UserRole[]) all.toArray(new UserRole[all.size()]);
    }
}
