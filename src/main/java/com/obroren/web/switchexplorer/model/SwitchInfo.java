package com.obroren.web.switchexplorer.model;

import com.obroren.web.common.SwitchUtil;

import java.util.Map;

/**
 * One switch of the fabric as its block of "FabricInfo.html" reports it. A value the page does
 * not hold reads as "" (-1 for the type, 0 for the state).
 */
public class SwitchInfo {

    private final Map values;

    public SwitchInfo(Map block) {
        values = block;
    }

    private String get(String key) {
        return SwitchUtil.getSafeStringValue(values, key);
    }

    public String getSwitchName() { return get("switchname"); }
    public String getWorldName() { return get("worldname"); }
    public String getDomainId() { return get("domainid"); }
    public String getEthernetIP() { return get("switchetherIP"); }
    public String getEthernetIPv6() { return get("switchetherIPv6"); }
    public String getFCIP() { return get("switchfcIP"); }
    public int getSwitchState() { return SwitchUtil.getSafeIntValue(values, "SwitchStatus"); }

    public int getSwitchType() {
        return get("switchType").length() == 0 ? -1 : SwitchUtil.getSafeIntValue(values, "switchType");
    }

    /** Two entries are the same switch when their WWNs are equal. */
    public boolean equals(Object o) {
        return o instanceof SwitchInfo && getWorldName().equals(((SwitchInfo) o).getWorldName());
    }

    public int hashCode() {
        return getWorldName().hashCode();
    }

    public String toString() {
        return getSwitchName();
    }
}
