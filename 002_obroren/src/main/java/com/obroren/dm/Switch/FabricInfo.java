package com.obroren.dm.Switch;

/**
 * The switches of the fabric ("FabricInfo.html") and the switch the program was started on.
 */
public class FabricInfo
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
     * Replaces the switches. With loadSlots, a switch that has no slots yet gets them from
     * "switch.html" through SlotFactory.
     */
    public void setSwitchArray(Switch[] switches, boolean loadSlots)
    {
        m_switchArray = switches;
        for (int i = 0; loadSlots && i < switches.length; i++) {
            if (switches[i] != null && switches[i].getSlotsMap().isEmpty()) {
                try {
                    SlotFactory.getInstance().getSlotsForSwitch(switches[i], m_launchSwitch);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
