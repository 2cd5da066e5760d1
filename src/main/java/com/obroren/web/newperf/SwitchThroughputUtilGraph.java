/*
 * Draws per-port throughput in Gb/sec as a bar graph, with a linear axis for standalone switches
 * and a log-2 axis for chassis-based ones. setPanelFromDoc rebuilds seven parallel, index-aligned
 * lists from a PerfSnapshotDoc: port labels, current, low, high and average values, speeds, and
 * preformatted throughput strings, which getYString joins with the speed. Rows come from the Slot
 * View selection, from one slot, or, on a chassis, from a header row per slot followed by its
 * ports while it is expanded. Expansion models are kept in slotModelMap across rebuilds.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;

public class SwitchThroughputUtilGraph extends SwitchThroughputGraph {

    /**
     * Holds preformatted throughput labels, one per row and aligned with m_portStr. Slot header
     * rows hold a formatted blade value that getYString does not show.
     */
    private ArrayList m_thruputStr = new ArrayList();
    /**
     * Eleven labels in steps of 0.8 give a linear axis from 0 to 8 Gb/sec.
     */
    private static final String[] X_COORD = { "0", "0.8", "1.6", "2.4", "3.2",
            "4.0", "4.8", "5.6", "6.4", "7.2", "8.0Gb/sec" };
    /**
     * Thirteen labels match the log scale of getBarWidth: from 0.2 upward each label doubles, and
     * labels sit one twelfth of the width apart, up to 409.6.
     */
    private static final String[] X_COORDWITHBLADE = { "0", "0.2", "0.4",
            "0.8", "1.6", "3.2", "6.4", "12.8", "25.6", "51.2", "102.4",
            "204.8", "409.6Gb/Sec" };
    private final static String THRUPUTSTR = "999.9M-2G";

    protected String[] getXCoord() {
        return getContext().isSwitchChassisBased() == true ? X_COORDWITHBLADE
                : X_COORD;
    }

    /**
     * Standalone switches scale linearly over 8, so d = 4.0 with wid = 200 gives 100, which falls
     * at the 4.0 label in mid-axis.
     */
    protected int getBarWidth(Double d, int wid) {
        if (getContext().isSwitchChassisBased() == false)
            return (int) ((d.doubleValue() * wid) / 8);
        else {
            // Returning here skips the logarithm, which is negative infinity at zero and NaN below
            // it.
            if (d.doubleValue() <= 0) {
                return 0;
            }
            Math.max(d.doubleValue(), 0.11);
            // logarithmic scale for chassis-based switches
            int retVal = (int) (Math.log(d.doubleValue() * 10)
                    / (12 * (Math.log(2))) * wid);
            // retVal is log2(10d) / 12 of wid. For example, d = 0.1 gives 0, d = 6.4 gives
            // log2(64) / 12, half of wid, and d = 409.6 gives the full wid. A d between 0 and 0.1
            // gives a negative value, which this clamps to 0, and a d above 409.6 is not capped.
            return retVal > 0 ? retVal : 0;
        }

    }

    /**
     * Slot header rows are unlabelled. Port rows join the preformatted throughput string and the
     * speed with a dash.
     */
    protected String getYString(int i) {
        if (m_portStr.get(i) instanceof SlotNodeView)
            return "";
        else
            return m_thruputStr.get(i) + "-"
                    + m_portSpeed.get(i);

    }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        PerfSnapshotDoc pd = (PerfSnapshotDoc) getDoc();
        pd.computeThruput();

        if (!isShowDefault()) {
            /*
             * we will include only such ports that are chosen by Slot View
             */
            m_thruputStr = filterDataToSelectedPortsOnly(pd
                    .getThroughputString());
            // Metric selector 5 is used for every low, high and average call in this graph, where
            // the percentage graph uses 6.
            m_thruput = filterDataToSelectedPortsOnly(pd.getThroughput());
            m_thruputLow = filterDataToSelectedPortsOnly(pd
                    .getPortGraphDataLow(5));
            m_thruputHigh = filterDataToSelectedPortsOnly(pd
                    .getPortGraphDataHigh(5));
            m_thruputAverage = filterDataToSelectedPortsOnly(pd
                    .getPortGraphDataAverage(5));
            m_portStr = filterDataToSelectedPortsOnly(pd.getPortString());
            m_portSpeed = filterDataToSelectedPortsOnly(pd.getPortSpeed());
        } else if (!getContext().isSwitchChassisBased()) {
            /*
             * we will allow only the ports of one slot, skipping a leading
             * logical-port slot
             */
            m_thruputStr = new ArrayList();
            m_portStr = new ArrayList();
            m_thruput = new ArrayList();
            m_thruputLow = new ArrayList();
            m_thruputHigh = new ArrayList();
            m_thruputAverage = new ArrayList();
            m_portSpeed = new ArrayList();
            Slot[] slots = pd.getMonitoredSlots();
            int nonLogicalPortSlotNum = 0;
            // With exactly two slots and a negative slot number on the first, the second slot is
            // shown; otherwise slot 0 is shown, so at least one monitored slot is expected.
            if (slots.length == 2 && slots[nonLogicalPortSlotNum].getSlotNumber() < 0) {
                nonLogicalPortSlotNum=1;
            }
            m_portStr.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum], 
                    pd.getPortString()));
            m_thruput.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum], 
                    pd.getThroughput()));
            m_thruputLow.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
                  pd.getPortGraphDataLow(5)));
            m_thruputHigh.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
                  pd.getPortGraphDataHigh(5)));
            m_thruputAverage.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
                  pd.getPortGraphDataAverage(5)));
            m_portSpeed.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
                    pd.getPortSpeed()));
            // The order in which the lists are appended does not matter. Only each list's own
            // order must match m_portStr, because getYString reads them by the same index.
            m_thruputStr.addAll(filterDataToSlot(slots[nonLogicalPortSlotNum],
                    pd.getThroughputString()));

        } else {
            /*
             * we will show every slot, plus the ports of expanded slots
             */

            Slot[] slots = pd.getMonitoredSlots();
            m_thruputStr = new ArrayList();
            m_portStr = new ArrayList();
            m_thruput = new ArrayList();
            m_thruputLow = new ArrayList();
            m_thruputHigh = new ArrayList();
            m_thruputAverage = new ArrayList();
            m_portSpeed = new ArrayList();
            for (int i = 0; i < slots.length; i++) {
                // A cached model keeps a slot's expansion state across rebuilds. A missing model
                // is created with status 1 and registers this graph as its listener once.
                Integer slotkey = new Integer(slots[i].getSlotNumber());
                SlotExpandStatusModel slotModel = null;
                if (slotModelMap.containsKey(slotkey))
                    slotModel = (SlotExpandStatusModel) slotModelMap
                            .get(slotkey);
                else {
                    slotModel = new SlotExpandStatusModel(slots[i], 1);
                    slotModel.addModelChangeListener(this);
                    slotModelMap.put(slotkey, slotModel);
                }

                // The header row gets blade-level values, an empty speed, and the blade value
                // formatted by PerfMonUtil, so every list gains exactly one entry.
                m_portStr.add(new SlotNodeView(slotModel));
                m_thruput.add(new Double(pd.getBladePerfData(slots[i], 5)));
                m_thruputLow.add(new Double(pd.getBladeLowPerfData(slots[i], 5)));
                m_thruputHigh.add(new Double(pd.getBladeHighPerfData(slots[i], 5)));
                m_thruputAverage.add(new Double(pd.getBladeAveragePerfData(
                        slots[i], 5)));
                m_portSpeed.add("");
                m_thruputStr.add(PerfMonUtil.convertDoubleToStr(pd
                        .getBladePerfData(slots[i], 5)));

                // Status 0 means the slot is expanded, so its port rows are appended after its
                // header in all seven lists.
                if (slotModel.getSlotStatus() == 0) {
                    m_portStr.addAll(filterDataToSlot(slots[i], pd
                            .getPortString()));
                    ArrayList temp = new ArrayList();
                    temp = (filterDataToSlot(slots[i], pd.getThroughput()));

                    m_thruput.addAll(temp);

                    m_thruputLow.addAll(filterDataToSlot(slots[i], pd
                            .getPortGraphDataLow(5)));
                    m_thruputHigh
                            .addAll(filterDataToSlot(slots[i], pd
                                    .getPortGraphDataHigh(5)));
                    m_thruputAverage.addAll(filterDataToSlot(slots[i], pd
                            .getPortGraphDataAverage(5)));
                    m_portSpeed.addAll(filterDataToSlot(slots[i], pd
                            .getPortSpeed()));
                    m_thruputStr.addAll(filterDataToSlot(slots[i], pd
                            .getThroughputString()));
                }

            }

        }

        setToolTipText(getTip());
        // The title is REPORT_TITLE[2] plus the refresh rate in seconds, and it is written to the
        // debug log before sizing and repaint.
        m_title = REPORT_TITLE[2] + " Ref rate = "
                + m_refrate + " Secs";
        Debug.print("tile is " + m_title);
        setGraphSize();
        repaint();
    }

    public String getTip() {
        try{
            PerfSnapshotDoc pd = (PerfSnapshotDoc) getDoc();
            // Any exception here yields an empty tooltip instead of propagating out of
            // setPanelFromDoc.
            return pd.getTop5PortsInThruput();
        }catch(Exception e){
            return "";
        }
    }

    
}
