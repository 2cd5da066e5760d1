/*
 * Defines a fixed set of switch event kinds as shared constants, each pairing an int value with a
 * display string. Each int value is FABRIC_EVENT_VALUE plus an offset, which gives the values 0
 * through 15, and the private constructor means no other instances can be made outside this class.
 * The types array gathers all sixteen constants in value order, and getSupportedEnums and getTypes
 * both hand out that same array.
 */
package com.obroren.web.common;

import com.obroren.da.ObrorenEnum;

public class SwitchEventType extends ObrorenEnum {
    public static final int FABRIC_EVENT_VALUE = 0;
    public static final SwitchEventType FABRIC_EVENT = new SwitchEventType(FABRIC_EVENT_VALUE, "Fabric");
    /**
     * Each value is written as a constant offset from FABRIC_EVENT_VALUE, so it stays a
     * compile-time constant that can be used as a switch case label. NAME_SERVER_EVENT_VALUE works
     * out to 0 + 1 = 1.
     */
    public static final int NAME_SERVER_EVENT_VALUE = FABRIC_EVENT_VALUE + 1;
    public static final SwitchEventType NAME_SERVER_EVENT = new SwitchEventType(NAME_SERVER_EVENT_VALUE, "Name Server");
    public static final int ZONE_EVENT_VALUE = FABRIC_EVENT_VALUE + 2;
    public static final SwitchEventType ZONE_EVENT = new SwitchEventType(ZONE_EVENT_VALUE, "Zone");
    public static final int HA_EVENT_VALUE = FABRIC_EVENT_VALUE + 3;
    public static final SwitchEventType HA_EVENT = new SwitchEventType(HA_EVENT_VALUE, "HA");
    public static final int FCR_EVENT_VALUE = FABRIC_EVENT_VALUE + 4;
    public static final SwitchEventType FCR_EVENT = new SwitchEventType(FCR_EVENT_VALUE, "FCR");
    public static final int ISCSI_AUTH_EVENT_VALUE = FABRIC_EVENT_VALUE + 5;
    public static final SwitchEventType ISCSI_AUTH_EVENT = new SwitchEventType(ISCSI_AUTH_EVENT_VALUE,
        "ISCSI_AUTHENTICATION");
    public static final int ISCSI_DD_EVENT_VALUE = FABRIC_EVENT_VALUE + 6;
    public static final SwitchEventType ISCSI_DD_EVENT = new SwitchEventType(ISCSI_DD_EVENT_VALUE, "ISCSI_DD");
    public static final int ISCSI_PORT_EVENT_VALUE = FABRIC_EVENT_VALUE + 7;
    public static final SwitchEventType ISCSI_PORT_EVENT = new SwitchEventType(ISCSI_PORT_EVENT_VALUE, "ISCSI_PORT");
    public static final int ISCSI_DEVICE_EVENT_VALUE = FABRIC_EVENT_VALUE + 8;
    public static final SwitchEventType ISCSI_DEVICE_EVENT = new SwitchEventType(ISCSI_DEVICE_EVENT_VALUE,
        "ISCSI_DEVICE");
    public static final int AD_EFFECTIVE_EVENT_VALUE = FABRIC_EVENT_VALUE + 9;
    public static final SwitchEventType AD_EFFECTIVE_EVENT = new SwitchEventType(AD_EFFECTIVE_EVENT_VALUE,
        "AD_EFFECTIVE");
    public static final int AD_DEFINED_EVENT_VALUE = FABRIC_EVENT_VALUE + 10;
    public static final SwitchEventType AD_DEFINED_EVENT = new SwitchEventType(AD_DEFINED_EVENT_VALUE, "AD_DEFINED");
    public static final int ISCSI_TXNABORT_EVENT_VALUE = FABRIC_EVENT_VALUE + 11;
    public static final SwitchEventType ISCSI_TXNABORT_EVENT = new SwitchEventType(ISCSI_TXNABORT_EVENT_VALUE,
        "ISCSI_TXNABORT");

    public static final int ISCSI_SERVICE_ENABLE_EVENT_VALUE = FABRIC_EVENT_VALUE + 12;
    public static final SwitchEventType ISCSI_SERVICE_ENABLE_EVENT = new SwitchEventType(
        ISCSI_SERVICE_ENABLE_EVENT_VALUE, "ISCSI_SERVICE_ENABLE");
    public static final int ISCSI_SERVICE_DISABLE_EVENT_VALUE = FABRIC_EVENT_VALUE + 13;
    public static final SwitchEventType ISCSI_SERVICE_DISABLE_EVENT = new SwitchEventType(
        ISCSI_SERVICE_DISABLE_EVENT_VALUE, "ISCSI_SERVICE_DISABLE");
    public static final int USB_EVENT_VALUE = FABRIC_EVENT_VALUE + 14;
    public static final SwitchEventType USB_EVENT = new SwitchEventType(USB_EVENT_VALUE, "USB_DEVICE");
    public static final int LOGICAL_SWITCH_CHANGE_EVENT_VALUE = FABRIC_EVENT_VALUE + 15;
    public static final SwitchEventType LOGICAL_SWITCH_CHANGE_EVENT = new SwitchEventType(LOGICAL_SWITCH_CHANGE_EVENT_VALUE, "Logical Switch Changed");

    /**
     * The array must stay declared after every constant, because static initializers run from top
     * to bottom and would otherwise store nulls. Index i holds the constant whose value is i, so
     * types[4] is FCR_EVENT. A new type should take value 16 and be appended at the end to keep
     * that match.
     */
    private static final SwitchEventType[] types = {FABRIC_EVENT, NAME_SERVER_EVENT, ZONE_EVENT, HA_EVENT, FCR_EVENT,
        ISCSI_AUTH_EVENT, ISCSI_DD_EVENT, ISCSI_PORT_EVENT, ISCSI_DEVICE_EVENT, AD_EFFECTIVE_EVENT, AD_DEFINED_EVENT,
        ISCSI_TXNABORT_EVENT, ISCSI_SERVICE_ENABLE_EVENT, ISCSI_SERVICE_DISABLE_EVENT, USB_EVENT, LOGICAL_SWITCH_CHANGE_EVENT};

    private SwitchEventType(int ordinal, String stringValue) {
        // The ordinal is passed to ObrorenEnum twice, alongside the display string.
        super(ordinal, ordinal, stringValue);
    }

    @Override
    public ObrorenEnum[] getSupportedEnums() {
        return types;
    }

    /**
     * Gives the same shared array as getSupportedEnums, but typed as SwitchEventType[] so callers
     * need no cast.
     */
    public static SwitchEventType[] getTypes() {
        return types;
    }

}
