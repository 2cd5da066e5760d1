package com.obroren.dm.Switch;

import java.io.Serializable;

/**
 * The switches of the fabric ("FabricInfo.html") and the switch the program was started on.
 */
public class FabricInfo implements Serializable
{
    private Switch[] m_switchArray = new Switch[0];
    private Switch m_launchSwitch;

    public FabricInfo(Switch[] switches, Switch launchSwitch)
    {
        m_switchArray = switches;
        m_launchSwitch = launchSwitch;
    }

    public Switch getLaunchSwitch()
    {
        return m_launchSwitch;
    }

    public Switch[] getSwitchArray()
    {
        return m_switchArray;
    }

    /**
     * The switch of the given domain, its slots read from "switch.html" (through SlotFactory)
     * when it has none yet; null when the fabric has no such domain.
     */
    public Switch getSwitch(int domainId)
    {
        for (int i = 0; i < m_switchArray.length; i++) {
            if (m_switchArray[i] != null && m_switchArray[i].getDomainId() == domainId) {
                loadSlots(m_switchArray[i]);
                return m_switchArray[i];
            }
        }
        return null;
    }

    /**
     * Replaces the switches. With loadSlots, a switch that has no slots yet gets them.
     */
    public void setSwitchArray(Switch[] switches, boolean loadSlots)
    {
        m_switchArray = switches;
        for (int i = 0; loadSlots && i < switches.length; i++)
            loadSlots(switches[i]);
    }

    private void loadSlots(Switch sw)
    {
        if (sw != null && sw.getSlotsMap().isEmpty()) {
            try {
                SlotFactory.getInstance().getSlotsForSwitch(sw, m_launchSwitch);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
