package com.obroren.web.common.hc;

/**
 * This is the hardware characteristics of the switch.
 */ 
public interface HardwareChar
{

    /**
     * Return the switch type.
     */
    public SwType
    getSwType();


    /**
     * Return the maximum number of ports per switch.
     */
    public int
    getMaxPort();

    /**
     * Returns this switch position in chassis.
     * Could be M96, new Ulysses or Ulysses Core switch.
     */
    public SwitchPos
    getPosition();

    /**
     * HardwareCapWrapper.toString returns this value unchanged, so it serves as the wrapper's
     * description too.
     */
    public String
    toString();
}
