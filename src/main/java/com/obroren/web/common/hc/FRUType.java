/*
 * Defines a fixed set of field-replaceable-unit kinds as shared instances built through a private
 * constructor, so callers compare them with ==. getInstance maps an integer code to one of them.
 * toString supplies the label that HardwareCapabilityImpl.getFRUs puts in front of each generated
 * unit name, such as Fan#0.
 */
package com.obroren.web.common.hc;

public class FRUType
{
    private final int type;

    public static final int FRUTYPE_UNKNOWN = -1;
    public static final int FRUTYPE_SLOT = 0;
    public static final int FRUTYPE_POWERSUPPLY = 1;
    public static final int FRUTYPE_FAN = 2;
    public static final int FRUTYPE_WWN = 3;
    /**
     * Highest valid code, so valid codes run from 0 to 3.
     */
    public static final int MAX_FRUTYPE = 3;

    private FRUType(int type)
    {
        this.type = type;
    }


    public int
    getType()
    {
        return type;
    }

    public final static FRUType UNKNOWN = new FRUType(FRUTYPE_UNKNOWN);
    public final static FRUType SLOT = new FRUType(FRUTYPE_SLOT);
    public final static FRUType POWERSUPPLY = new FRUType(FRUTYPE_POWERSUPPLY);
    public final static FRUType FAN = new FRUType(FRUTYPE_FAN);
    public final static FRUType WWN = new FRUType(FRUTYPE_WWN);


    public final static FRUType
    getInstance(int type)
    {
        switch(type)
        {
            case FRUTYPE_SLOT:
                return SLOT;
            case FRUTYPE_POWERSUPPLY:
                return POWERSUPPLY;
            case FRUTYPE_FAN:
                return FAN;
            case FRUTYPE_WWN:
                return WWN;
            default:
                // Codes outside 0 to 3 are logged to standard error and mapped to UNKNOWN, never
                // to null.
                System.err.println("UNKNOWN FRU type: " + type);
                return UNKNOWN;
        }
    }



    /**
     * For example, FAN gives Fan and POWERSUPPLY gives Power_Supply, which getFRUs turns into
     * Power_Supply#0 and onward.
     */
    public String
    toString()
    {
        switch(type)
        {
            case FRUTYPE_SLOT:
                return "Slot";
            case FRUTYPE_FAN:
                return "Fan";
            case FRUTYPE_POWERSUPPLY:
                return "Power_Supply";
            case FRUTYPE_WWN:
                return "WWN";
            default:
                return "Unknown";
        }
    }
}
