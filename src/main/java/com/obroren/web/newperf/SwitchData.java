package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The switch being monitored: its fabric, name server, trunks, hardware type and
 * Performance Monitor licence, read through its SwitchDataClient. A refresh argument
 * of true reads the switch again; false returns what was read last.
 */
public class SwitchData extends Doc {

    /**
     * The licensed feature the advanced graphs need.
     */
    private static final String PERF_LICENSE = "Performance Monitor";

    private transient SwitchDataClient m_client;
    private FabricInfo m_fabInfo;
    private NsInfo m_nsInfo;
    private HashMap m_trunkingInfo;
    private int m_hardwareType;
    private boolean m_alpaCrcErrCntSupported;

    public void setClient(SwitchDataClient client) {
        m_client = client;
    }

    /**
     * Reads the switch's basic information and fabric, then the per-port flags.
     */
    public void setFabInfo() throws Exception {
        m_hardwareType = m_client.getBasicSwitchInfo().getHardwareType();
        getFabInfo(true);
    }

    public FabricInfo getFabInfo(boolean refresh) throws Exception {
        if (refresh || m_fabInfo == null) {
            m_fabInfo = m_client.getFabricInfo();
            // getSwitch reads the slots and ports of the switch monitored.
            m_fabInfo.getSwitch(getSwitchDomain());
            m_alpaCrcErrCntSupported = m_client.getAlpaCRCErrorAvailable();
        }
        return m_fabInfo;
    }

    private Switch getLaunchSwitch() {
        return m_fabInfo.getLaunchSwitch();
    }

    public String getSwitchName() {
        return getLaunchSwitch().getSwitchName();
    }

    public int getSwitchDomain() {
        return getLaunchSwitch().getDomainId();
    }

    public boolean isSwitchChassisBased() {
        return getLaunchSwitch().isChassisBased();
    }

    public int getHardwareType() {
        return m_hardwareType;
    }

    public boolean isAlpaCrcErrCntSupported() {
        return m_alpaCrcErrCntSupported;
    }

    public boolean getPerfLicense() {
        return getPerfLicense(false);
    }

    /**
     * True when the switch lists the Performance Monitor among its licensed features.
     * A switch that cannot be read has no licence.
     */
    public boolean getPerfLicense(boolean refresh) {
        try {
            String features = AdvSwitchFactory.getInstance().getSwitch(refresh).getLicensedFeature();
            StringTokenizer stk = new StringTokenizer(features == null ? "" : features, ",");
            while (stk.hasMoreTokens()) {
                if (stk.nextToken().trim().equalsIgnoreCase(PERF_LICENSE)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return false;
    }

    public NsInfo getNsInfo(boolean refresh) throws Exception {
        if (refresh || m_nsInfo == null) {
            m_client.getNsInfo(this);
        }
        return m_nsInfo;
    }

    public void setNsInfo(NsInfo nsInfo) {
        m_nsInfo = nsInfo;
    }

    public ArrayList getAllDevices() throws Exception {
        return m_client.getAllDevices(this);
    }

    /**
     * E-port trunks, keyed by their master Port.
     */
    public HashMap getTrunkingInfo(boolean refresh) throws Exception {
        if (refresh || m_trunkingInfo == null) {
            m_client.getTrunkingInfo(this);
        }
        return m_trunkingInfo;
    }

    public void setTrunkingInfo(HashMap trunkingInfo) {
        m_trunkingInfo = trunkingInfo;
    }

    /**
     * F-port trunks the switch reports, keyed by their trunk area id; null when they
     * cannot be read.
     */
    public HashMap getFTrunkingInfo() {
        try {
            HashMap fTrunks = new HashMap();
            Iterator it = TrunkFactory.getInstance().getTrunkGroupDao().getAllTrunkGroups().iterator();
            while (it.hasNext()) {
                TrunkGroup tg = (TrunkGroup) it.next();
                fTrunks.put(Integer.valueOf(tg.getTrunkAreaId()), tg);
            }
            return fTrunks;
        } catch (Exception e) {
            Debug.printTrace(e);
            return null;
        }
    }

    public int getAttributeCount() {
        return 0;
    }

    public void validate() {
    }

    public ArrayList getAttributes() {
        return new ArrayList();
    }

    public void setAttributes(ArrayList attributes) {
    }
}
