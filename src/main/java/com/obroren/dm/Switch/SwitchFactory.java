package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the fabric and basic switch information for Performance Monitor from the parsed
 * blocks of "FabricInfo.html" (domainid, switchname, worldname, switchType, switchetherIP)
 * and "NewSwitch.html" (SWITCH INFORMATION: hardwareType).
 */
public class SwitchFactory
{
    private static SwitchFactory inst = null;

    public static SwitchFactory getInstance()
    {
        if (inst == null)
            inst = new SwitchFactory();
        return inst;
    }

    /**
     * One switch per block, in page order. The launch switch is the one whose IP is the host the
     * program talks to, else the first.
     */
    public FabricInfo getFabricInfoForPerf(Iterator blocks)
    {
        ArrayList switches = new ArrayList();
        Switch launch = null;
        java.net.URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
        String host = codeBase == null ? null : codeBase.getHost();
        while (blocks.hasNext()) {
            HashMap m = (HashMap) blocks.next();
            if (m.get("domainid") == null)
                continue;
            Switch sw = new Switch(SwitchUtil.getInt(((String) m.get("domainid")).trim()));
            sw.setSwitchName((String) m.get("switchname"));
            sw.setWwn((String) m.get("worldname"));
            sw.setSwitchEtherIP((String) m.get("switchetherIP"));
            if (m.get("switchType") != null)
                sw.setSwitchType((int) Double.parseDouble(((String) m.get("switchType")).trim()));
            if (host != null && host.equals(sw.getSwitchEtherIP()))
                launch = sw;
            switches.add(sw);
        }
        if (launch == null && switches.size() > 0)
            launch = (Switch) switches.get(0);
        return new FabricInfo((Switch[]) switches.toArray(new Switch[0]), launch);
    }

    /** From the SWITCH INFORMATION block of "NewSwitch.html". */
    public BasicSwitchInfo getBasicSwitchInfo(Iterator blocks)
    {
        int hardwareType = 0;
        while (blocks.hasNext()) {
            HashMap m = (HashMap) blocks.next();
            if (m.get("hardwareType") != null)
                hardwareType = SwitchUtil.getInt(((String) m.get("hardwareType")).trim());
        }
        return new BasicSwitchInfo(hardwareType);
    }
}
