package com.obroren.web.switchexplorer.model;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The fabric seen from the switch at the fabric URL: its switches ("FabricInfo.html", one block
 * per switch) and the effective zone configuration ("gzoneinfo.htm", ZONE INFO block). refresh
 * reads both and tells the listeners what changed.
 */
public class FabricModel {

    private final URL fabricUrl;
    private List switches = new ArrayList();
    private String currentConfig = "";
    private final Vector listeners = new Vector();

    public FabricModel(URL fabricUrl) {
        this.fabricUrl = fabricUrl;
    }

    public URL getFabricUrl() {
        return fabricUrl;
    }

    /**
     * @return the name of the effective zone configuration, "" when none is enabled
     */
    public String getCurrentConfig() {
        return currentConfig;
    }

    /**
     * @return the SwitchInfo of each switch of the fabric, in the order of the page
     */
    public synchronized List getSwitches() {
        return new ArrayList(switches);
    }

    public void addFabricModelListener(FabricModelListener l) {
        listeners.add(l);
    }

    public void removeFabricModelListener(FabricModelListener l) {
        listeners.remove(l);
    }

    /**
     * Reads the fabric again. A page that cannot be read leaves its part as it was.
     */
    public void refresh() {
        List blocks = readBlocks("FabricInfo.html");
        List added = new ArrayList();
        List removed = new ArrayList();
        if (blocks != null) {
            List newSwitches = new ArrayList();
            for (Iterator it = blocks.iterator(); it.hasNext();) {
                SwitchInfo info = new SwitchInfo((Map) it.next());
                if (info.getWorldName().length() > 0) {
                    newSwitches.add(info);
                }
            }
            synchronized (this) {
                added.addAll(newSwitches);
                added.removeAll(switches);
                removed.addAll(switches);
                removed.removeAll(newSwitches);
                switches = newSwitches;
            }
        }
        List zoneBlocks = readBlocks("gzoneinfo.htm");
        if (zoneBlocks != null) {
            for (Iterator it = zoneBlocks.iterator(); it.hasNext();) {
                Map block = (Map) it.next();
                if ("ZONE_INFO".equals(block.get("BLOCK_ID"))) {
                    currentConfig = SwitchUtil.getSafeStringValue(block, "effectiveCfg");
                }
            }
        }
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            FabricModelListener l = (FabricModelListener) ls[i];
            for (Iterator it = added.iterator(); it.hasNext();) {
                l.switchAdded((SwitchInfo) it.next());
            }
            for (Iterator it = removed.iterator(); it.hasNext();) {
                l.switchRemoved((SwitchInfo) it.next());
            }
            l.fabricModelChanged(this);
        }
    }

    /**
     * @return the blocks of a page of the switch at the fabric URL, null when it cannot be read
     */
    protected List readBlocks(String page) {
        return NetAdapter.getBlocks(fabricUrl, page);
    }
}
