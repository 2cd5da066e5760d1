package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Reads "switch.html" on each poll of its ParserContext (dataExpired) and hands the blocks to the
 * Switch Explorer models (dataChanged):
 * <ul>
 * <li>SWITCH_INFORMATION: the switch model; swStatus (0 to 4) the status model; haStatus,
 * haReason, haHealth the HA model; checkBeacon (true/false) the switch beacon.</li>
 * <li>BLADE n: the blade of slot n; PORT_STATUS, GIGEPORT_STATUS, ICLPORT_STATUS s p: the ports
 * of slot s. Without BLADE blocks the switch is one blade, slot 0.</li>
 * <li>FAN n (state, status, speed), POWERSUPPLY n (state, status), TEMPERATURE n (state, status,
 * celsius, fahrenheit): one row each of the fan, power and temperature models; status is the
 * FanModel state (1 OK to 4 unmonitored), the worst is the model's state.</li>
 * </ul>
 * The chassis beacon is read from "beaconctl.htm" (chassisBeacon, true/false).
 */
public class SwitchParser implements ParseListener {

    private static final String[] PORT_BLOCKS = {"PORT_STATUS_", "GIGEPORT_STATUS_", "ICLPORT_STATUS_"};

    /** FC ports first, then GigE ports, then ICL connectors, each by number */
    private static final Comparator PORT_ORDER = new Comparator() {
        public int compare(Object a, Object b) {
            PortStatusModel p = (PortStatusModel) a;
            PortStatusModel q = (PortStatusModel) b;
            int kind = kind(p) - kind(q);
            return kind != 0 ? kind : p.getPortNumber() - q.getPortNumber();
        }

        private int kind(PortStatusModel port) {
            return port.getPortType().startsWith("GigE") ? 1 : port.getPortType().startsWith("ICL") ? 2 : 0;
        }
    };

    private final JApplet contextApplet;
    private final boolean cpParser;
    private URL baseUrl;
    private List blocks;

    private final SwitchModel switchModel = new SwitchModel();
    private StatusModel statusModel;
    private FanModel fanModel;
    private PowerIconModel powerIconModel;
    private ThermoModel thermoModel;
    private HaModel haModel;
    private BeaconModel beaconModel;
    private BeaconModel chassisBeaconModel;
    /** slot number to BladeModel */
    private final TreeMap bladeModels = new TreeMap();
    /** block id to PortStatusModel, so a port keeps its model between polls */
    private final HashMap portModels = new HashMap();

    /**
     * @param cpParser true for a parser of one CP of a chassis, which keeps its page when Virtual
     *        Fabrics are enabled
     */
    public SwitchParser(JApplet contextApplet, boolean cpParser) {
        this.contextApplet = contextApplet;
        this.cpParser = cpParser;
        try {
            baseUrl = new URL(contextApplet.getCodeBase(), "switch.html");
        } catch (MalformedURLException e) {
            Debug.printTrace(e);
        }
    }

    public JApplet getContextApplet() {
        return contextApplet;
    }

    public boolean isCPParser() {
        return cpParser;
    }

    public URL getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(URL url) {
        baseUrl = url;
    }

    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    public void setStatusModel(StatusModel model) { statusModel = model; }
    public void setFanModel(FanModel model) { fanModel = model; }
    public void setPowerIconModel(PowerIconModel model) { powerIconModel = model; }
    public PowerIconModel getPowerIconModel() { return powerIconModel; }
    public void setThermoModel(ThermoModel model) { thermoModel = model; }
    public void setHaModel(HaModel model) { haModel = model; }
    public void setBeaconModel(BeaconModel model) { beaconModel = model; }
    public void setChassisBeaconModel(BeaconModel model) { chassisBeaconModel = model; }

    /**
     * @return the blade of the slot, null when the switch has no such slot
     */
    public synchronized BladeModel getBladeModel(int slot) {
        return (BladeModel) bladeModels.get(new Integer(slot));
    }

    /**
     * @param lastSlot the switch's last slot, so that its empty slots at the end are covered too
     * @return the blades by slot: the blade of slot n at index n - 1, null for an empty slot
     */
    public synchronized BladeModel[] getBladeModels(int lastSlot) {
        int slots = bladeModels.isEmpty() ? 0 : ((Integer) bladeModels.lastKey()).intValue();
        BladeModel[] blades = new BladeModel[Math.max(slots, lastSlot)];
        for (Iterator it = bladeModels.values().iterator(); it.hasNext();) {
            BladeModel blade = (BladeModel) it.next();
            if (blade.getBladeNum() > 0) {
                blades[blade.getBladeNum() - 1] = blade;
            }
        }
        return blades;
    }

    public void dataExpired(ParseEvent e) {
        String data = readPage(baseUrl);
        List newBlocks = null;
        if (data != null) {
            newBlocks = new ArrayList();
            for (Iterator it = SwitchUtil.parseInputStream(data); it.hasNext();) {
                newBlocks.add(it.next());
            }
        }
        synchronized (this) {
            blocks = newBlocks;
        }
    }

    /**
     * Hands the blocks read last to the models, then lets each model tell its views.
     */
    public void dataChanged(ParseEvent e) {
        synchronized (this) {
            if (blocks == null) {
                return;
            }
            TreeMap slotPorts = new TreeMap();
            Vector fans = new Vector();
            Vector powerSupplies = new Vector();
            Vector sensors = new Vector();
            for (Iterator it = blocks.iterator(); it.hasNext();) {
                Map block = (Map) it.next();
                String id = SwitchUtil.getSafeStringValue(block, "BLOCK_ID");
                if (id.equals("SWITCH_INFORMATION")) {
                    setSwitchValues(block);
                } else if (id.startsWith("BLADE_")) {
                    getOrAddBlade(SwitchUtil.getInt(id.substring(6))).setValues(block);
                } else if (id.startsWith("FAN_")) {
                    fans.add(row(block, id.substring(4), new String[] {"state", "speed"}));
                } else if (id.startsWith("POWERSUPPLY_")) {
                    powerSupplies.add(row(block, id.substring(12), new String[] {"state"}));
                } else if (id.startsWith("TEMPERATURE_")) {
                    sensors.add(row(block, id.substring(12), new String[] {"state", "celsius", "fahrenheit"}));
                } else {
                    addPort(block, id, slotPorts);
                }
            }
            if (bladeModels.isEmpty()) {
                getOrAddBlade(0);
            }
            for (Iterator it = bladeModels.values().iterator(); it.hasNext();) {
                BladeModel blade = (BladeModel) it.next();
                List ports = (List) slotPorts.get(new Integer(blade.getBladeNum()));
                if (ports != null) {
                    Collections.sort(ports, PORT_ORDER);
                }
                blade.setPortStatusModels(ports == null ? new PortStatusModel[0]
                        : (PortStatusModel[]) ports.toArray(new PortStatusModel[ports.size()]));
            }
            setRows(fanModel, fans);
            setRows(powerIconModel, powerSupplies);
            setRows(thermoModel, sensors);
        }
        ParseModel[] models = {statusModel, fanModel, powerIconModel, thermoModel, haModel, beaconModel};
        for (int i = 0; i < models.length; i++) {
            if (models[i] != null) {
                models[i].dataChanged(e);
            }
        }
        BladeModel[] blades;
        synchronized (this) {
            blades = (BladeModel[]) bladeModels.values().toArray(new BladeModel[0]);
        }
        for (int i = 0; i < blades.length; i++) {
            blades[i].dataChanged(e);
        }
    }

    /**
     * Reads the chassis beacon state, when the chassis beacon is shown.
     */
    public void dataChangedChassisBeacon(ParseEvent e) {
        if (chassisBeaconModel == null) {
            return;
        }
        try {
            String data = readPage(new URL(contextApplet.getCodeBase(), "beaconctl.htm"));
            for (Iterator it = SwitchUtil.parseInputStream(data); data != null && it.hasNext();) {
                Map block = (Map) it.next();
                if (block.containsKey("chassisBeacon")) {
                    chassisBeaconModel.setState(SwitchUtil.getSafeBooleanValue(block, "chassisBeacon")
                            ? BeaconModel.STATE_ON : BeaconModel.STATE_OFF);
                }
            }
            chassisBeaconModel.dataChanged(e);
        } catch (MalformedURLException ex) {
            Debug.printTrace(ex);
        }
    }

    /**
     * Reads a page of the switch.
     *
     * @return the text of the page; null when it cannot be read or the reply reports the Web
     *         licence lost (after the licence dialog)
     */
    protected String readPage(URL url) {
        Response res = new SecureRequest(url.toString(), new Hashtable(), contextApplet).sendWithRetry(url);
        if (res.getStatus() != 200 || !LicenseHandler.getInstance().hasWebLicense(res)) {
            Debug.print("SwitchParser: " + url + " not read, status " + res.getStatus());
            return null;
        }
        return res.getData();
    }

    private void setSwitchValues(Map block) {
        switchModel.setValues(block);
        if (statusModel != null) {
            statusModel.setState(toFanState(SwitchUtil.getSafeIntValue(block, "swStatus")));
        }
        if (haModel != null) {
            haModel.setStatus(SwitchUtil.getSafeIntValue(block, "haStatus"));
            haModel.setReason(SwitchUtil.getSafeStringValue(block, "haReason"));
            haModel.setHealthPercentage(SwitchUtil.getSafeIntValue(block, "haHealth"));
        }
        if (beaconModel != null) {
            beaconModel.setState(SwitchUtil.getSafeBooleanValue(block, "checkBeacon") ? BeaconModel.STATE_ON : BeaconModel.STATE_OFF);
        }
    }

    /**
     * @return the FanModel state of a switch status: healthy OK, marginal warning, down alert,
     *         anything else unmonitored
     */
    private static int toFanState(int swStatus) {
        switch (swStatus) {
            case SwitchModel.STATE_HEALTHY: return FanModel.STATE_OK;
            case SwitchModel.STATE_MARGINAL: return FanModel.STATE_WARNING;
            case SwitchModel.STATE_DOWN: return FanModel.STATE_ALERT;
            default: return FanModel.STATE_UNMONITORED;
        }
    }

    private BladeModel getOrAddBlade(int slot) {
        BladeModel blade = (BladeModel) bladeModels.get(new Integer(slot));
        if (blade == null) {
            blade = new BladeModel(slot);
            bladeModels.put(new Integer(slot), blade);
        }
        return blade;
    }

    /**
     * Files a port block (FC, GigE or ICL port of a slot) under its slot; other blocks are left.
     */
    private void addPort(Map block, String id, TreeMap slotPorts) {
        for (int kind = 0; kind < PORT_BLOCKS.length; kind++) {
            if (id.startsWith(PORT_BLOCKS[kind])) {
                String[] at = id.substring(PORT_BLOCKS[kind].length()).split("_");
                int slot = SwitchUtil.getInt(at[0]);
                if (slot < 0) {
                    return;   // logical ports are not drawn
                }
                PortStatusModel port = (PortStatusModel) portModels.get(id);
                if (port == null) {
                    port = new PortStatusModel(block);
                    portModels.put(id, port);
                } else {
                    port.setValues(block);
                }
                List ports = (List) slotPorts.get(new Integer(slot));
                if (ports == null) {
                    ports = new ArrayList();
                    slotPorts.put(new Integer(slot), ports);
                }
                ports.add(port);
                return;
            }
        }
    }

    /**
     * @return the row of a FAN, POWERSUPPLY or TEMPERATURE block: its number, then the values
     */
    private static Vector row(Map block, String number, String[] keys) {
        Vector row = new Vector();
        row.add(number);
        for (int i = 0; i < keys.length; i++) {
            row.add(SwitchUtil.getSafeStringValue(block, keys[i]));
        }
        row.add(new Integer(SwitchUtil.getSafeIntValue(block, "status")));
        return row;
    }

    /**
     * Gives the rows, sorted by number, to the model; its state is the worst status of the rows.
     */
    private static void setRows(FanModel model, Vector rows) {
        if (model == null || rows.isEmpty()) {
            return;
        }
        Collections.sort(rows, new Comparator() {
            public int compare(Object a, Object b) {
                return SwitchUtil.getInt((String) ((Vector) a).get(0)) - SwitchUtil.getInt((String) ((Vector) b).get(0));
            }
        });
        int state = FanModel.STATE_OK;
        for (Iterator it = rows.iterator(); it.hasNext();) {
            Vector row = (Vector) it.next();
            state = Math.max(state, ((Integer) row.remove(row.size() - 1)).intValue());
        }
        model.setDetailedStates(rows);
        model.setState(state);
    }
}
