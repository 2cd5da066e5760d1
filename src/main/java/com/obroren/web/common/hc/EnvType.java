/*
 * Defines a fixed set of environment-monitor kinds as shared instances built through a private
 * constructor, so callers compare them with ==, as HardwareCapabilityImpl.hasEnvMonitorByDefault
 * does. getInstance turns an integer code into one of those instances, and toString gives each one
 * a display label.
 */
package com.obroren.web.common.hc;

public class EnvType
{
    private final int type;

    public static final int ENVTYPE_UNKNOWN = -1;
    public static final int ENVTYPE_TEMPERATURE = 0;
    public static final int ENVTYPE_POWERSUPPLY = 1;
    public static final int ENVTYPE_FAN = 2;
    /**
     * Equals the highest valid code, so valid codes run from 0 to MAX_ENVTYPE and UNKNOWN's -1
     * lies outside that range.
     */
    public static final int MAX_ENVTYPE = 2;

    private EnvType(int type)
    {
        this.type = type;
    }


    public int
    getType()
    {
        return type;
    }

    public final static EnvType UNKNOWN = new EnvType(ENVTYPE_UNKNOWN);
    public final static EnvType TEMPERATURE = new EnvType(ENVTYPE_TEMPERATURE);
    public final static EnvType POWERSUPPLY = new EnvType(ENVTYPE_POWERSUPPLY);
    public final static EnvType FAN = new EnvType(ENVTYPE_FAN);


    public final static EnvType
    getInstance(int type)
    {
        switch(type)
        {
            case ENVTYPE_TEMPERATURE:
                return TEMPERATURE;
            case ENVTYPE_POWERSUPPLY:
                return POWERSUPPLY;
            case ENVTYPE_FAN:
                return FAN;
            default:
                // A code outside 0 to 2 is reported on standard error and mapped to UNKNOWN rather
                // than rejected, so callers never get null back.
                System.err.println("UNKNOWN Environment Monitor Type: " + type);
                return UNKNOWN;
        }
    }



    public String
    toString()
    {
        switch(type)
        {
            case ENVTYPE_TEMPERATURE:
                return "Temperature";
            case ENVTYPE_FAN:
                return "Fan";
            case ENVTYPE_POWERSUPPLY:
                return "Power_Supply";
            default:
                return "Unknown";
        }
    }
}
