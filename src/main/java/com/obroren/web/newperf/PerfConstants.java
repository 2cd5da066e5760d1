package com.obroren.web.newperf;

import java.awt.Color;

/**
 * Constants shared by the Performance Monitor. The tables are indexed by the graph
 * type, the same index DocFactory uses: 0 to 15 are graphs, 16 the canvas
 * configuration, 17 the resource usage, 18 the switch data, 19 and 20 the GigE
 * port graphs.
 */
public interface PerfConstants {

    public static final Color BEIGE = new Color(245, 245, 220);
    public static final Color DARKBLUE = new Color(0, 0, 139);
    public static final Color DARKGREEN = new Color(0, 100, 0);
    public static final Color LETTUCEGREEN = new Color(102, 204, 0);
    public static final Color NAVYBLUE = new Color(0, 0, 128);
    public static final Color PURPLE = new Color(128, 0, 128);
    public static final Color RED = Color.red;

    public static final String[] REPORT_TITLE = {
        "Port Throughput",
        "Switch Aggregate Throughput",
        "Switch Throughput Utilization",
        "SID/DID Performance",
        "Port Error",
        "Switch Percent Utilization",
        "SCSI Read/Write Command Count on LUN",
        "SCSI vs IP Traffic",
        "Ports Snapshot Errors",
        "AL_PA Error",
        "SCSI Read Command Count on LUN",
        "SCSI Write Command Count on LUN",
        "SCSI Read/Write Command Count",
        "SCSI Read Command Count",
        "SCSI Write Command Count",
        "Blade Aggregate Throughput",
        "Canvas Configuration",
        "Resource Usage",
        "Switch Data",
        "GigE Port Throughput",
        "GigE Port Error"
    };

    /**
     * Data query of each graph on NewPerformance.html; the graph appends its
     * portlist and filters.
     */
    public static final String[] QUERY_STRING = {
        "cmd=PORT_THRUPUT", "cmd=SWITCH_THRUPUT", "cmd=SWITCH_UTIL", "cmd=EE_GET",
        "cmd=PORT_ERROR", "cmd=SWITCH_PERCENT", "cmd=LUN_RW", "cmd=SCSI_IP",
        "cmd=PORT_SNAPSHOT_ERROR", "cmd=ALPA_ERROR", "cmd=LUN_READ", "cmd=LUN_WRITE",
        "cmd=SCSI_RW", "cmd=SCSI_READ", "cmd=SCSI_WRITE", "cmd=BLADE_THRUPUT",
        "", "", "", "cmd=PORT_THRUPUT", "cmd=PORT_ERROR"
    };

    /**
     * Queries that take a monitor reference on the switch, for the graphs that need one.
     */
    public static final String[] GETREF_QUERY = {
        "", "", "", "cmd=EE_GETREF", "", "", "cmd=LUN_RW_GETREF", "cmd=SCSI_IP_GETREF",
        "", "cmd=ALPA_GETREF", "cmd=LUN_READ_GETREF", "cmd=LUN_WRITE_GETREF",
        "cmd=SCSI_RW_GETREF", "cmd=SCSI_READ_GETREF", "cmd=SCSI_WRITE_GETREF",
        "", "", "", "", "", ""
    };

    /**
     * Queries that release the reference taken by GETREF_QUERY.
     */
    public static final String[] DELREF_QUERY = {
        "", "", "", "cmd=EE_DELREF", "", "", "cmd=LUN_RW_DELREF", "cmd=SCSI_IP_DELREF",
        "", "cmd=ALPA_DELREF", "cmd=LUN_READ_DELREF", "cmd=LUN_WRITE_DELREF",
        "cmd=SCSI_RW_DELREF", "cmd=SCSI_READ_DELREF", "cmd=SCSI_WRITE_DELREF",
        "", "", "", "", "", ""
    };

    /**
     * Refresh interval of each graph type in seconds.
     */
    public static final int[] DEFAULT_POLLING_RATES = {
        5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
    };

    /**
     * Properties that override DEFAULT_POLLING_RATES, one per graph type.
     */
    public static final String[] POLLING_PROPERTY_NAMES = {
        "PerfMonitor.PollingRate.PortThroughput",
        "PerfMonitor.PollingRate.SwitchAggregate",
        "PerfMonitor.PollingRate.SwitchThroughputUtilization",
        "PerfMonitor.PollingRate.SidDid",
        "PerfMonitor.PollingRate.PortError",
        "PerfMonitor.PollingRate.SwitchPercentUtilization",
        "PerfMonitor.PollingRate.LunReadWrite",
        "PerfMonitor.PollingRate.ScsiIp",
        "PerfMonitor.PollingRate.PortsSnapshotError",
        "PerfMonitor.PollingRate.AlpaError",
        "PerfMonitor.PollingRate.LunRead",
        "PerfMonitor.PollingRate.LunWrite",
        "PerfMonitor.PollingRate.ScsiReadWrite",
        "PerfMonitor.PollingRate.ScsiRead",
        "PerfMonitor.PollingRate.ScsiWrite",
        "PerfMonitor.PollingRate.BladeAggregate",
        "PerfMonitor.PollingRate.Canvas",
        "PerfMonitor.PollingRate.ResourceUsage",
        "PerfMonitor.PollingRate.SwitchData",
        "PerfMonitor.PollingRate.GigePortThroughput",
        "PerfMonitor.PollingRate.GigePortError"
    };

    /**
     * Labels of the line graphs' logarithmic y axis, one per decade.
     */
    public static final String[] LOG_SCALE = {
        "0", "10", "100", "1K", "10K", "100K", "1M", "10M", "100M", "1G", "10G"
    };
}
