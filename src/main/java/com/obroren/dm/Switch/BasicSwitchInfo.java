package com.obroren.dm.Switch;

/**
 * The SWITCH INFORMATION block of "NewSwitch.html" that Performance Monitor needs.
 */
public class BasicSwitchInfo
{
    private int m_hardwareType;

    public BasicSwitchInfo(int hardwareType)
    {
        m_hardwareType = hardwareType;
    }

    /** The hardwareType value of the block, 0 when absent. */
    public int getHardwareType()
    {
        return m_hardwareType;
    }
}
