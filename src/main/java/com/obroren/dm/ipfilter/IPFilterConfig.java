package com.obroren.dm.ipfilter;

import java.util.List;

/**
 * A request about the distribution of the IP filter policies: the action ("fddcfglocal" to set
 * whether this switch accepts distributed policies, "distribute" to send them), the permission of
 * the local setting, and the WWNs of the switches to distribute to (null for all).
 */
public class IPFilterConfig {

    public enum PERM {
        Accept,
        Reject;
    }

    private String action;
    private PERM permission = PERM.Reject;
    private List switchList;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public PERM getPermission() {
        return permission;
    }

    public void setPermission(PERM permission) {
        this.permission = permission;
    }

    public List getSwitchList() {
        return switchList;
    }

    public void setSwitchList(List switchList) {
        this.switchList = switchList;
    }
}
