package com.obroren.wtcommon.debug;

/**
 * The modules of Web Tools, each with its name, the description shown in titles and logs, and
 * the class that starts it (an applet, or for FC Routing its frame); Event and WebStart are
 * logging areas without a window.
 */
public class WTModule {

    public static final WTModule SwitchExplorer = new WTModule("SwitchExplorer", "Switch Explorer", "com.obroren.web.switchview.SwitchExplorerApplet");
    public static final WTModule SwitchAdmin = new WTModule("SwitchAdmin", "Switch Admin", "com.obroren.web.admin.SwitchAdminApplet");
    public static final WTModule PortAdmin = new WTModule("PortAdmin", "Port Admin", "com.obroren.web.port.view.PortAdminApplet");
    public static final WTModule ZoneAdmin = new WTModule("ZoneAdmin", "Zone Admin", "com.obroren.web.zoning.ZoneAdminApplet");
    public static final WTModule NameServer = new WTModule("NameServer", "Name Server", "com.obroren.web.zoning.NameServerApplet_SS");
    public static final WTModule HiAvail = new WTModule("HiAvail", "HA Admin", "com.obroren.web.haadmin.HaAdminApplet");
    public static final WTModule AdminDomain = new WTModule("AdminDomain", "Admin Domain", "com.obroren.web.ad.view.AdminDomainApplet");
    public static final WTModule iSCSI = new WTModule("iSCSI", "iSCSI Admin", "com.obroren.web.iscsi.views.IscsiAdminApplet");
    public static final WTModule FCR = new WTModule("FCR", "FC Routing", "com.obroren.web.fcr.views.FCRFrame");
    public static final WTModule AGDevice = new WTModule("AGDevice", "Access Gateway Devices", "com.obroren.web.ag.AccessGatewayDeviceApplet");
    public static final WTModule FabricWatch = new WTModule("FabricWatch", "Fabric Watch", "com.obroren.web.newfw.FabricWatchApplet");
    public static final WTModule PerfMonitor = new WTModule("PerfMonitor", "Performance Monitor", "com.obroren.web.newperf.PerfMonitorApplet");
    public static final WTModule Event = new WTModule("Event", "Events", null);
    public static final WTModule WebStart = new WTModule("WebStart", "Web Start", null);

    private final String name;
    private final String description;
    private final String appletClass;

    private WTModule(String name, String description, String appletClass) {
        this.name = name;
        this.description = description;
        this.appletClass = appletClass;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the name of the class that starts the module, null for a logging area
     */
    public String getAppletClass() {
        return appletClass;
    }

    public String toString() {
        return description;
    }
}
