package com.obroren.web.switchview;

import com.obroren.web.common.SwitchUtil;

import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The switch of Switch Explorer as the SWITCH_INFORMATION block of "switch.html" reports it. The
 * switch parser sets it on each poll; a change is told to the switch listeners on the event
 * dispatch thread.
 */
public class SwitchModel extends com.obroren.web.switchexplorer.model.SwitchModel {

    private final Vector listeners = new Vector();

    public void addSwitchListener(SwitchListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeSwitchListener(SwitchListener l) {
        listeners.remove(l);
    }

    public boolean setValues(Map block) {
        boolean changed = super.setValues(block);
        if (changed) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SwitchEvent e = new SwitchEvent(SwitchModel.this);
                    Object[] ls = listeners.toArray();
                    for (int i = 0; i < ls.length; i++) {
                        ((SwitchListener) ls[i]).modelChanged(e);
                    }
                }
            });
        }
        return changed;
    }

    public String getMorphedWorldName() { return get("morphSwWwn"); }
    public String getDomainName() { return get("swDomain"); }
    public String getRole() { return get("swRole"); }
    public String getState() { return get("swState"); }
    public String getFirmware() { return get("swFWVersion"); }
    public String getSerialNo() { return get("swSerialNo"); }
    public String getSuppSN() { return get("swSuppSN"); }
    public String getEtherIp() { return get("swEtherIP"); }
    public String getEtherNetmask() { return get("swEtherNM"); }
    public String getFcIp() { return get("swFcIP"); }
    public String getFcNetmask() { return get("swFcNM"); }
    public String getEtherGatewayIp() { return get("swGatewayIP"); }
    public String getLicenseId() { return get("swLicenseId"); }
    public String getSwitchType() { return get("swType"); }
    public String getSwitchMinorType() { return get("swMinorType"); }

    /** "NOT_AVAILABLE" when the switch is not in a bay. */
    public String getBayId() { return get("swBayId").length() == 0 ? "NOT_AVAILABLE" : get("swBayId"); }

    /** "NOT_AVAILABLE" when the chassis has no service tag. */
    public String getChassisServiceTag() {
        return get("swChassisServiceTag").length() == 0 ? "NOT_AVAILABLE" : get("swChassisServiceTag");
    }

    /** 0 or 1, the active CP of a chassis; -1 when the switch has none. */
    public int getActiveCPIndex() {
        return get("activeCP").length() == 0 ? -1 : SwitchUtil.getInt(get("activeCP"));
    }
}
