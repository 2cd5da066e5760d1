package com.obroren.web.switchexplorer.model;

import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of one switch as its SWITCH_INFORMATION block reports it (key=value lines of
 * "switch.html"). A value the switch does not report reads as "".
 */
public class SwitchModel {

    /** The status values of swStatus, as the fabric status codes. */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_HEALTHY = 1;
    public static final int STATE_MARGINAL = 2;
    public static final int STATE_DOWN = 3;
    public static final int STATE_UNMONITORED = 4;

    private static final String[] STATE_DESC = {"Unknown", "Healthy", "Marginal", "Critical", "Unmonitored"};

    private Map values = new HashMap();

    /**
     * @return the text of a status value; "Unknown" for a value outside 0 to 4
     */
    public static String getSwitchStateDesc(int state) {
        return state >= 0 && state < STATE_DESC.length ? STATE_DESC[state] : STATE_DESC[STATE_UNKNOWN];
    }

    /**
     * Takes the values of the switch's block.
     *
     * @return true when a value changed
     */
    public synchronized boolean setValues(Map block) {
        Map newValues = new HashMap(block);
        boolean changed = !newValues.equals(values);
        values = newValues;
        return changed;
    }

    protected synchronized String get(String key) {
        return SwitchUtil.getSafeStringValue(values, key);
    }

    public String getSwitchName() { return get("swName"); }
    public synchronized int getSwitchState() { return SwitchUtil.getSafeIntValue(values, "swStatus"); }
    public String getFWVersion() { return get("swFWVersion"); }
    public String getDomainId() { return get("swDomain"); }
    public String getEthernetIP() { return get("swEtherIP"); }
    public String getEthernetIPv6() { return get("swEtherIPV6"); }
    public String getEthernetGwIPv6() { return get("swGatewayIPV6"); }
    public String getEthernetMask() { return get("swEtherNM"); }
    public String getFcIP() { return get("swFcIP"); }
    public String getFcMask() { return get("swFcNM"); }
    public String getGatewayIP() { return get("swGatewayIP"); }
    public String getWorldName() { return get("swWwn"); }
}
