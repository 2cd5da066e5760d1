package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base for the graphs that show one row per port of the latest snapshot. The data
 * lists of a PerfSnapshotDoc are index-aligned with its ports; the filters keep the
 * rows of one slot, or of the ports the graph was given, in that order. On a chassis
 * each slot row carries a SlotNodeView that expands or contracts its ports.
 */
public abstract class SnapShotGraph extends PerfPanel implements ModelChangeListener {

    /**
     * Row height of a port row, in pixels.
     */
    private static final int ROW_HEIGHT = 15;

    /**
     * Row labels: port strings, and SlotNodeViews for slot rows.
     */
    protected ArrayList m_portStr = new ArrayList();
    protected int portsPerPageForPrint = 40;
    /**
     * Expand status models by slot number, kept across refreshes.
     */
    protected HashMap slotModelMap = new HashMap();
    /**
     * Slot views added to this panel by the last paint.
     */
    protected ArrayList displayedSlotViews = new ArrayList();

    public SnapShotGraph() {
        setGraphSize();
    }

    /**
     * All ports are shown unless the graph was given a port list.
     */
    protected boolean isShowDefault() {
        return m_graphdata == null || m_graphdata.getPortList() == null
            || m_graphdata.getPortList().isEmpty();
    }

    protected void cleanDisplayedSlotViews() {
        for (int i = 0; i < displayedSlotViews.size(); i++) {
            remove((SlotNodeView) displayedSlotViews.get(i));
        }
        displayedSlotViews.clear();
    }

    /**
     * The FC or GigE port of row i of the snapshot.
     */
    private Object getRowPort(int i) {
        PerfPortData ppd = (PerfPortData) ((PerfSnapshotDoc) getDoc()).m_currAllPortData.get(i);
        return ppd.getPort() != null ? (Object) ppd.getPort() : ppd.getGigePort();
    }

    private int getRowCount(ArrayList data) {
        List ports = ((PerfSnapshotDoc) getDoc()).m_currAllPortData;
        return ports == null ? 0 : Math.min(ports.size(), data.size());
    }

    protected ArrayList filterDataToSlot(Slot slot, ArrayList data) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < getRowCount(data); i++) {
            PerfPortData ppd = (PerfPortData) ((PerfSnapshotDoc) getDoc()).m_currAllPortData.get(i);
            int slotNum = ppd.getPort() != null ? ppd.getPort().getSlotNumber()
                : ppd.getGigePort().getSlotNumber();
            if (slotNum == slot.getSlotNumber()) {
                result.add(data.get(i));
            }
        }
        return result;
    }

    protected ArrayList filterDataToSelectedPortsOnly(ArrayList data) {
        ArrayList result = new ArrayList();
        ArrayList selected = m_graphdata.getPortList();
        for (int i = 0; i < getRowCount(data); i++) {
            if (selected.contains(getRowPort(i))) {
                result.add(data.get(i));
            }
        }
        return result;
    }

    /**
     * A slot was expanded or contracted: the rows are built again.
     */
    public void modelChanged(ModelChangeEvent e) {
        setPanelFromDoc();
    }

    /**
     * No tooltip unless the graph gives one.
     */
    public String getTip() {
        return null;
    }

    /**
     * Full size gives each row ROW_HEIGHT pixels, so long port lists scroll.
     */
    protected void setGraphSize() {
        int rows = (m_portStr == null) ? 0 : m_portStr.size();
        int h = reducedSize ? 400 : Math.max(400, rows * ROW_HEIGHT + 60);
        setSize(600, h);
        setPreferredSize(new Dimension(601, h + 1));
    }
}
