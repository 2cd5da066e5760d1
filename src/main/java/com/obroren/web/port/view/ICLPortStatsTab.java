/*
 * Builds a Swing view of one switch port's counters: a port information table above a titled panel
 * holding display options and three tabbed tables for basic, advanced and error statistics. A
 * PortStatisticModel must be passed to setModel before getComponent, which parses it, fills the
 * port table, looks up the Port object and performs the first table fill. After that, each
 * modelChanged received while the panel is showing refreshes the date label and rebuilds the
 * tables. The tables show either the model's raw counter strings or differences against a cloned
 * snapshot taken at the end of every updateGUI. The radio buttons and the Clear Counters button
 * rewrite the same three tables directly.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class ICLPortStatsTab extends JPanel implements
        ViewAdapter, ModelChangeListener, PortConstants,
        SwitchTimeInfoListener {
    /**
     * Current statistics model; set by setModel and read by every table builder, so it must be
     * non-null before getComponent or any refresh runs.
     */
    private PortStatisticModel statsModel = null;

    private BPropertyTable basicStatsTblModule = null;

    private BPropertyTable advStatsTblModule = null;

    private BPropertyTable advErrorTblModule = null;

    private BPropertyTable portTblModule = null;

    private JRadioButton absoluteRBtn = null;

    private JRadioButton deltaRBtn = null;

    private JComboBox updateCBox;

    /**
     * Snapshot cloned from the model at the end of each updateGUI; stays null until the first
     * update, and while null, delta mode falls back to absolute values.
     */
    private PortStatisticModel m_PreviousStats = null;

    /**
     * Switch time text shown after "Last Updated: "; switchTimeInfoChanged and modelChanged both
     * overwrite it, but only modelChanged and panel construction put it on the label.
     */
    private String m_dateValue = "";

    private JLabel m_dateLbl = null;

    private JButton resetButton;
    
    private UIContextRenderer r_resetButton;

    private JPanel midPanel;

    private JTabbedPane statsTab;
    
    /**
     * Port looked up in loadStatsDetails; it stays null until getComponent runs, yet the advanced
     * builders, the zero vectors and Clear Counters all read it.
     */
    private Port port;

    /**
     * Shared text used both as the error table's title and as its tab label.
     */
    private static final String ERROR_DETAILS = "Error Details";

    /**
     * init runs first so this panel is registered for switch time updates before the configuration
     * panel reads the current switch time. BoxLayout on PAGE_AXIS stacks the port table above the
     * titled statistics panel.
     */
    public ICLPortStatsTab() {
    	init();
        setLayout(new BorderLayout());

        midPanel = new JPanel();
        midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.PAGE_AXIS));

        loadPortPanel();
        midPanel.add(portTblModule);

        loadStatsPanel();
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(new CollapsiblePanel(createConfigurablePanel(),
                "Port Statistics Configuration", true, true), BorderLayout.NORTH);
        pnl.add(statsTab, BorderLayout.CENTER);
        midPanel.add(new TitledPanel(pnl, "Port Statistics"), BorderLayout.CENTER);

        add(midPanel, BorderLayout.CENTER);
    }

    /**
     * All three tables start with an empty property array; real rows arrive through updateData
     * once a model is loaded.
     */
    private void loadStatsPanel() {
        String[][] propVals = new String[][] {};
        this.basicStatsTblModule = new BPropertyTable("Basic Port Statistics",
                propVals, false);
        this.advStatsTblModule = new BPropertyTable("Advanced Port Statistics",
                propVals, false);
        this.advErrorTblModule = new BPropertyTable(ERROR_DETAILS,
                propVals, false);

        this.statsTab = new JTabbedPane();
        this.statsTab.add("Basic", this.basicStatsTblModule);
        this.statsTab.add("Advanced", this.advStatsTblModule);
        this.statsTab.add(ERROR_DETAILS, this.advErrorTblModule);

    }

    private JPanel createConfigurablePanel() {
        BPanel confPnl = new BPanel();

        JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        tmpPanel.add(new JLabel("Show: "));

        // Putting both radio buttons in one ButtonGroup makes them exclusive, so a table rebuild
        // is driven by whichever one is selected. Absolute is selected initially, so the first
        // fills show raw counters.
        ButtonGroup btnGroup = new ButtonGroup();
        this.deltaRBtn = new JRadioButton("Delta Values");
        this.deltaRBtn.addMouseListener(new radioButtonMouseListener(
                this.deltaRBtn));
        btnGroup.add(this.deltaRBtn);

        this.absoluteRBtn = new JRadioButton("Absolute Values");
        this.absoluteRBtn.addMouseListener(new radioButtonMouseListener(
                this.absoluteRBtn));
        btnGroup.add(this.absoluteRBtn);
        this.absoluteRBtn.setSelected(true);

        tmpPanel.add(this.absoluteRBtn);
        tmpPanel.add(this.deltaRBtn);

        this.resetButton = new JButton("Clear Counters");
        // Clears the port's counters through the controller, then writes zero rows into all three
        // tables at once rather than waiting for the next poll. If clearStatistics throws, the
        // trace is printed and the tables keep their old rows. The advanced zero rows depend on
        // the port type, so port must already be set.
        this.resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    PortController.clearStatistics(port);
                    basicStatsTblModule.updateData(getZeroDeltaVector(true));
                    advStatsTblModule.updateData(getZeroDeltaVector(false));
                    advErrorTblModule.updateData(getZeroErrorDeltaVector());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        tmpPanel.add(this.resetButton);
        r_resetButton = new DefaultUIContextRenderer(resetButton, "PA_ClearStats_Action");
        r_resetButton.beforeActive();

        confPnl.add(tmpPanel, BPanel.LABEL_CONSTRAINTS);
        confPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        JLabel updateLbl = new JLabel("Update Interval in Secs", JLabel.LEFT);
        JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        intervalPanel.add(updateLbl);

        // Refresh interval choices in seconds; StatisticsComboListener receives the combo box and
        // reacts to selection changes.
        String[] data = { "15", "30", "45", "60", "75", "90", "105", "120" };

        this.updateCBox = new JComboBox();
        for (int i = 0; i < data.length; ++i) {
            this.updateCBox.addItem(data[i]);
        }
        // Index 1 selects "30", so the initial interval shown is 30 seconds.
        this.updateCBox.setSelectedIndex(1);
        this.updateCBox.addActionListener(new StatisticsComboListener(
                this.updateCBox));
        intervalPanel.add(this.updateCBox);

        confPnl.add(intervalPanel, BPanel.LABEL_CONSTRAINTS);
        confPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        // The label is built from the handler's switch time at construction; later text comes from
        // modelChanged.
        this.m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        // the date when the info was last updated
        this.m_dateLbl = new JLabel("Last Updated: " + this.m_dateValue);
        confPnl.add(this.m_dateLbl, BPanel.LABEL_CONSTRAINTS);

        return confPnl;
    }

    /**
     * Parses the model's HTML data into the model itself, then builds the single-row set of the
     * port information table. It also assigns the port field, which later steps need to pick the
     * advanced layout, so getComponent calls this before updateGUI.
     */
    private void loadStatsDetails() {
        String portNum = "";
        PortStatisticParser portStatsParser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
        portStatsParser.setPortStatisticModel(this.statsModel);
        portStatsParser.parseHtmlData(this.statsModel);
        Vector portVec = new Vector();

        // A nonzero blade number gives "blade/port", e.g. blade 2 and port 5 give "2/5"; blade 0
        // and port 7 give just "7".
        if (this.statsModel.getBladeNumber() != 0) {
            portNum = String.valueOf(this.statsModel.getBladeNumber()) + "/"
                    + String.valueOf(this.statsModel.getPortNumber());
        } else {
            portNum = String.valueOf(this.statsModel.getPortNumber());
        }
        // The slot is looked up by blade number and the port by port number, so blade 0 maps to
        // slot 0.
        port = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(this.statsModel.getBladeNumber()).getPort(this.statsModel.getPortNumber());
        // When the port's speed is negotiated the speed text is prefixed with "N", e.g. a model
        // speed of "8" shows as "N8"; otherwise the model speed is shown unchanged.
        Object[][] propVals = new Object[][] {
                { "Port Number", portNum },
                { "Speed (Gb/s)", port.isSpeedNegotiated() ? "N" + this.statsModel.getPortSpeed() : this.statsModel.getPortSpeed() },
                { "Port Trunked :", this.statsModel.getPortTrunk() } };
        // updateData takes a Vector whose element is the Object[][] of label and value rows; every
        // table update here uses that shape.
        portVec.add(propVals);
        this.portTblModule.updateData(portVec);
    }

    private void loadPortPanel() {
        String[][] propVals = new String[][] {};
        this.portTblModule = new BPropertyTable("Port Information", propVals,
                true);
    }

    /**
     * Builds the basic-tab rows as differences between the previous snapshot and the current
     * model; m_PreviousStats must be non-null, which updateGUI checks before calling this.
     */
    private Object[][] getBasicStatsDeltaValues() {
        // In Bytes (words, converted to MB)
        String inBytes = getDelta(this.m_PreviousStats.getStatWrx(), this.statsModel.getStatWrx());
        // Out Bytes (words, converted to MB)
        String outBytes = getDelta(this.m_PreviousStats.getStatWtx(), this.statsModel.getStatWtx());
        // In Frames
        String inFrames = getDelta(this.m_PreviousStats.getStatFrx(), this.statsModel.getStatFrx());
        // Out Frames
        String outFrames = getDelta(this.m_PreviousStats.getStatFtx(), this.statsModel.getStatFtx());
        // Frames Busied
        String framesBusied = getDelta(this.m_PreviousStats.getSwFbsy(), this.statsModel.getSwFbsy());
        // Frames Rejected
        String framesRejected = getDelta(this.m_PreviousStats.getSwFrjt(), this.statsModel.getSwFrjt());
        // Total Errors
        String totalError = getDelta(this.m_PreviousStats.getTotalError(), this.statsModel.getTotalError());

        // The byte rows scale the delta, not the raw counter: a word delta of 250000 becomes
        // "250000.0", and convertToMega turns that into 250000 * 4 / 1000000 = "1.0".
        Object[][] propVals = new Object[][] {
                { "In Bytes(MB) :", convertToMega(inBytes) },
                { "Out Bytes(MB):", convertToMega(outBytes) },
                { "In Frames :", inFrames },
                { "Out Frames :", outFrames },
                { "Frames Busied :", framesBusied },
                { "Frames Rejected :", framesRejected },
                { "Total Errors:", totalError } };
        return propVals;
    }

    /**
     * Computes each advanced counter's delta via getDelta, so values come back as decimal strings
     * such as "12.0". The layout depends on port type, so port must be set.
     */
    private Object[][] getAdvStatsDeltaValues() {
        // C2 Frames Received
        String c2FramesRcvd = getDelta(this.m_PreviousStats.getStatC2Frx(), this.statsModel.getStatC2Frx());
        // C3 Frames Received
        String c3FramesRcvd = getDelta(this.m_PreviousStats.getStatC3Frx(), this.statsModel.getStatC3Frx());
        // C3 Frames Discarded
        String c3FramesDiscard = getDelta(this.m_PreviousStats.getErrDiscC3(), this.statsModel.getErrDiscC3());
        // Link Control Frames Received
        String linkCtrlFramesRcvd = getDelta(this.m_PreviousStats.getStatLcRx(), this.statsModel.getStatLcRx());
        // Mcast Frames Received
        String mcastFramesRcvd = getDelta(this.m_PreviousStats.getStatMcRx(), this.statsModel.getStatMcRx());
        // Mcast Timeouts
        String mcastTimeouts = getDelta(this.m_PreviousStats.getStatMcTo(), this.statsModel.getStatMcTo());
        // Mcast Frames Transmitted
        String mcastFramesTrans = getDelta(this.m_PreviousStats.getStatMcTx(), this.statsModel.getStatMcTx());
        // Time R_RDY Priority
        String timeRRDYPrio = getDelta(this.m_PreviousStats.getTimRdyPri(), this.statsModel.getTimRdyPri());
        // Time BB_Credit Zero
        String bbCreditZero = getDelta(this.m_PreviousStats.getTimTxcrdZ(), this.statsModel.getTimTxcrdZ());
        // Encd Errs Inside Frames
        String encdErrsInFrame = getDelta(this.m_PreviousStats.getErrEncIn(), this.statsModel.getErrEncIn());
        // Encd Errs Outside Frames
        String encdErrsOutFrame = getDelta(this.m_PreviousStats.getErrEncOut(), this.statsModel.getErrEncOut());
        // Frames with CRC Errs
        String frameCrcErrs = getDelta(this.m_PreviousStats.getErrCrc(), this.statsModel.getErrCrc());
        // Short Frames
        String shortFrames = getDelta(this.m_PreviousStats.getErrTrunc(), this.statsModel.getErrTrunc());
        // Long Frames
        String longFrames = getDelta(this.m_PreviousStats.getErrTooLong(), this.statsModel.getErrTooLong());
        // Bad End-of-Frames
        String badEndFrames = getDelta(this.m_PreviousStats.getErrBadEof(), this.statsModel.getErrBadEof());

        Object[][] propVals = (Object[][]) null;
        // Port type is compared case-insensitively to "L-Port"; a match adds the LIP rows, giving
        // 18 rows instead of 15.
        if ("L-Port".equalsIgnoreCase(this.port.getPortType())) {
            String lipIns = getDelta(this.m_PreviousStats.getLipIns(), this.statsModel.getLipIns());// LIP Ins
            String lipOuts = getDelta(this.m_PreviousStats.getLipOuts(), this.statsModel.getLipOuts());// LIP Outs
            // "Last LIP Received" is written as a fixed "0" in delta mode, while LIP Ins and LIP
            // Outs are real deltas.
            propVals = new Object[][] {
                    { "C2 Frames Received", c2FramesRcvd },
                    { "C3 Frames Received", c3FramesRcvd },
                    { "C3 Frames Discarded", c3FramesDiscard },
                    { "Link Control Frames Received", linkCtrlFramesRcvd },
                    { "Mcast Frames Received", mcastFramesRcvd },
                    { "Mcast Timeouts", mcastTimeouts },
                    { "Mcast Frames Transmitted", mcastFramesTrans },
                    { "Time R_RDY Priority", timeRRDYPrio },
                    { "Time BB_Credit Zero", bbCreditZero },
                    { "Encd Errs Inside Frames", encdErrsInFrame },
                    { "Encd Errs Outside Frames", encdErrsOutFrame },
                    { "Frames with CRC Errs", frameCrcErrs },
                    { "Short Frames", shortFrames },
                    { "Long Frames", longFrames },
                    { "Bad End-of-Frames", badEndFrames },
                    { "LIP Ins", lipIns }, { "LIP Outs", lipOuts },
                    { "Last LIP Received", "0" }
                    };
        } else {
            propVals = new Object[][] {
                    { "C2 Frames Received", c2FramesRcvd },
                    { "C3 Frames Received", c3FramesRcvd },
                    { "C3 Frames Discarded", c3FramesDiscard },
                    { "Link Control Frames Received", linkCtrlFramesRcvd },
                    { "Mcast Frames Received", mcastFramesRcvd },
                    { "Mcast Timeouts", mcastTimeouts },
                    { "Mcast Frames Transmitted", mcastFramesTrans },
                    { "Time R_RDY Priority", timeRRDYPrio },
                    { "Time BB_Credit Zero", bbCreditZero },
                    { "Encd Errs Inside Frames", encdErrsInFrame },
                    { "Encd Errs Outside Frames", encdErrsOutFrame },
                    { "Frames with CRC Errs", frameCrcErrs },
                    { "Short Frames", shortFrames },
                    { "Long Frames", longFrames },
                    { "Bad End-of-Frames", badEndFrames }
                    };
        }
        return propVals;
    }
    
    /**
     * Returns the absolute difference as a double string, e.g. prev "100" and current "130" give
     * "30.0", and prev "100" with current "40" give "60.0" because the sign is dropped. If either
     * string fails to parse, the current value is returned unchanged.
     */
    private String getDelta(String prev, String current){
        String delta = current;
        try{
            double prevDouble = Double.parseDouble(prev.trim());
            double currentDouble = Double.parseDouble(current.trim());
            double deltaDouble = Math.abs(currentDouble - prevDouble);
            delta = String.valueOf(deltaDouble);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return delta;
    }
    
    /**
     * Integer counterpart of getDelta used for the error tab: prev "7" and current "10" give "3"
     * with no decimal part. Non-integer text such as "3.5" fails Long.parseLong, so the current
     * string is returned as is.
     */
    private String getLongDelta(String prev, String current){
        String delta = current;
       try{
           long prevDouble = Long.parseLong(prev.trim());
           long currentDouble = Long.parseLong(current.trim());
           long deltaDouble = Math.abs(currentDouble - prevDouble);
           delta = String.valueOf(deltaDouble);
       }catch (Exception e) {
           e.printStackTrace();
       }
       return delta;
    }

    /**
     * Absolute basic rows read straight from the current model; only the two byte counters pass
     * through convertToMega.
     */
    private Object[][] getBasicStatsValues() {
        // In Bytes (words, converted to MB)
        // Out Bytes (words, converted to MB)
        // In Frames
        // Out Frames
        // Frames Busied
        // Frames Rejected
        // Total Errors
        Object[][] propVals = new Object[][] {
                { "In Bytes(MB) :", convertToMega(this.statsModel.getStatWrx()) },
                { "Out Bytes(MB):", convertToMega(this.statsModel.getStatWtx()) },
                { "In Frames :", this.statsModel.getStatFrx() },
                { "Out Frames :", this.statsModel.getStatFtx() },
                { "Frames Busied :", this.statsModel.getSwFbsy() },
                { "Frames Rejected :", this.statsModel.getSwFrjt() },
                { "Total Errors:", this.statsModel.getTotalError() } };
        return propVals;
    }

    /**
     * Twelve error rows with the model's current values, wrapped in the Vector shape updateData
     * expects.
     */
    private Vector getErrorValues() {

        Object[][] propVals = new Object[][] {
                { "Link Failure", this.statsModel.getSwLinkFailure() },
                { "Loss of Sync :", this.statsModel.getSwLossOfSync() },
                { "Loss of Signal", this.statsModel.getSwLossOfSig() },
                { "Protocol Error,",
                        this.statsModel.getPortPrim_Seq_Proto_Errors() },
                { "Invalid Transmitted Word",
                        this.statsModel.getPortInvalid_Tx_Words() },
                { "Invalid CRC", this.statsModel.getPortInvalid_Crcs() },
                { "Delimiter Error", this.statsModel.getPortDelimiter_Errors() },
                { "Address Error", this.statsModel.getPortAddress_Id_Errors() },
                { "Inbound Link Reset", this.statsModel.getPortLink_Reset_Ins() },
                { "Outbound Link Reset", this.statsModel.getPortLink_Reset_Outs() },
                { "Inbound Offline Sequence", this.statsModel.getPortOls_Ins() },
                { "Outbound Offline Sequence", this.statsModel.getPortOls_Outs() }
        };
        Vector vec = new Vector();
        vec.add(propVals);
        return vec;
    }

    /**
     * Same twelve rows as getErrorValues, but each value is the integer difference from the
     * previous snapshot, so m_PreviousStats must be non-null.
     */
    private Vector getDeltaErrorValues() {

        Object[][] propVals = new Object[][] {
                { "Link Failure", getLongDelta(this.m_PreviousStats.getSwLinkFailure(), this.statsModel.getSwLinkFailure()) },
                { "Loss of Sync :", getLongDelta(this.m_PreviousStats.getSwLossOfSync(), this.statsModel.getSwLossOfSync()) },
                { "Loss of Signal", getLongDelta(this.m_PreviousStats.getSwLossOfSig(), this.statsModel.getSwLossOfSig()) },
                { "Protocol Error,",
                        getLongDelta(this.m_PreviousStats.getPortPrim_Seq_Proto_Errors(), this.statsModel.getPortPrim_Seq_Proto_Errors()) },
                { "Invalid Transmitted Word",
                        getLongDelta(this.m_PreviousStats.getPortInvalid_Tx_Words(), this.statsModel.getPortInvalid_Tx_Words()) },
                { "Invalid CRC", getLongDelta(this.m_PreviousStats.getPortInvalid_Crcs(), this.statsModel.getPortInvalid_Crcs()) },
                { "Delimiter Error", getLongDelta(this.m_PreviousStats.getPortDelimiter_Errors(), this.statsModel.getPortDelimiter_Errors()) },
                { "Address Error", getLongDelta(this.m_PreviousStats.getPortAddress_Id_Errors(), this.statsModel.getPortAddress_Id_Errors()) },
                { "Inbound Link Reset", getLongDelta(this.m_PreviousStats.getPortLink_Reset_Ins(), this.statsModel.getPortLink_Reset_Ins()) },
                { "Outbound Link Reset", getLongDelta(this.m_PreviousStats.getPortLink_Reset_Outs(), this.statsModel.getPortLink_Reset_Outs()) },
                { "Inbound Offline Sequence", getLongDelta(this.m_PreviousStats.getPortOls_Ins(), this.statsModel.getPortOls_Ins()) },
                { "Outbound Offline Sequence", getLongDelta(this.m_PreviousStats.getPortOls_Outs(), this.statsModel.getPortOls_Outs()) }
        };
        Vector vec = new Vector();
        vec.add(propVals);
        return vec;
    }

    /**
     * Absolute advanced rows; the L-Port case adds LIP Ins, LIP Outs and Last LIP Received, the
     * last taken from getLipRxs.
     */
    private Object[][] getAdvStatsValues() {
        Object[][] propVals;

        // C2 Frames Received
        // C3 Frames Received
        // C3 Frames Discarded
        // Link Control Frames Received
        // Mcast Frames Received
        // Mcast Timeouts
        // Mcast Frames Transmitted
        // Time R_RDY Priority
        // Time BB_Credit Zero
        // Encd Errs Inside Frames
        // Encd Errs Outside Frames
        // Frames with CRC Errs
        // Short Frames
        // Long Frames
        // Bad End-of-Frames
        if ("L-Port".equalsIgnoreCase(this.port.getPortType())) {
            propVals = new Object[][] {
                    { "C2 Frames Received", this.statsModel.getStatC2Frx() },
                    { "C3 Frames Received", this.statsModel.getStatC3Frx() },
                    { "C3 Frames Discarded", this.statsModel.getErrDiscC3() },
                    { "Link Control Frames Received", this.statsModel.getStatLcRx() },
                    { "Mcast Frames Received", this.statsModel.getStatMcRx() },
                    { "Mcast Timeouts", this.statsModel.getStatMcTo() },
                    { "Mcast Frames Transmitted", this.statsModel.getStatMcTx() },
                    { "Time R_RDY Priority", this.statsModel.getTimRdyPri() },
                    { "Time BB_Credit Zero", this.statsModel.getTimTxcrdZ() },
                    { "Encd Errs Inside Frames", this.statsModel.getErrEncIn() },
                    { "Encd Errs Outside Frames", this.statsModel.getErrEncOut() },
                    { "Frames with CRC Errs", this.statsModel.getErrCrc() },
                    { "Short Frames", this.statsModel.getErrTrunc() },
                    { "Long Frames", this.statsModel.getErrTooLong() },
                    { "Bad End-of-Frames", this.statsModel.getErrBadEof() },
                    { "LIP Ins", this.statsModel.getLipIns() }, { "LIP Outs", this.statsModel.getLipOuts() },
                    { "Last LIP Received", this.statsModel.getLipRxs() }
                    };
        } else {
            propVals = new Object[][] {
                    { "C2 Frames Received", this.statsModel.getStatC2Frx() },
                    { "C3 Frames Received", this.statsModel.getStatC3Frx() },
                    { "C3 Frames Discarded", this.statsModel.getErrDiscC3() },
                    { "Link Control Frames Received", this.statsModel.getStatLcRx() },
                    { "Mcast Frames Received", this.statsModel.getStatMcRx() },
                    { "Mcast Timeouts", this.statsModel.getStatMcTo() },
                    { "Mcast Frames Transmitted", this.statsModel.getStatMcTx() },
                    { "Time R_RDY Priority", this.statsModel.getTimRdyPri() },
                    { "Time BB_Credit Zero", this.statsModel.getTimTxcrdZ() },
                    { "Encd Errs Inside Frames", this.statsModel.getErrEncIn() },
                    { "Encd Errs Outside Frames", this.statsModel.getErrEncOut() },
                    { "Frames with CRC Errs", this.statsModel.getErrCrc() },
                    { "Short Frames", this.statsModel.getErrTrunc() },
                    { "Long Frames", this.statsModel.getErrTooLong() },
                    { "Bad End-of-Frames", this.statsModel.getErrBadEof() } };
        }
        return propVals;
    }

    /**
     * Treats the input as a count of 4-byte words and returns decimal megabytes, e.g. "2500000"
     * becomes 2500000 * 4 / 1000000 = "10.0". Text that is not a number is returned as given; only
     * NumberFormatException is caught, so val must not be null.
     */
    private String convertToMega(String val) {
        String megaValue = val;
        try {
            double bytes = Double.parseDouble(val.trim());
            bytes = (bytes * 4) / (1000 * 1000);
            megaValue = String.valueOf(bytes);
        }catch (NumberFormatException e) {
        }
        return megaValue;
    }

    /**
     * Initialises the switch time handler with the switch code base and registers this panel as a
     * listener; the constructor and every updateGUI call run this.
     */
    public void init() {
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase());
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Only stores the new time; the label text changes in modelChanged, which reads the latest
     * switch time itself.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds,
            TimeZone timeZone) {
        this.m_dateValue = switchTime;
    }

    /**
     * Fixed display name for this view.
     */
    public String toString() {
        return "Port Statistics";
    }

    /**
     * Wraps the absolute basic or advanced rows in a one-element Vector for updateData.
     */
    protected Vector getAbsoluteVector(boolean isBasic){
        Vector vec = new Vector();
        if(isBasic){
            vec.add(getBasicStatsValues());
        }else{
            vec.add(getAdvStatsValues());
        }
        return vec;
    }
    /**
     * Wraps the delta rows in a one-element Vector; callers must ensure a previous snapshot
     * exists.
     */
    private Vector getDeltaVector(boolean isBasic){
        Vector vec = new Vector();
        if(isBasic){
            vec.add(getBasicStatsDeltaValues());
        }else{
            vec.add(getAdvStatsDeltaValues());
        }
        return vec;
    }
    
    /**
     * Error rows with every value "0", written into the error tab after a counter clear or a
     * switch to delta mode.
     */
    protected Vector getZeroErrorDeltaVector(){
        Vector vec =new Vector();
        Object[][] propVals = (Object[][]) null;
        
        propVals = new Object[][] {
                { "Link Failure", "0" },
                { "Loss of Sync :", "0"},
                { "Loss of Signal", "0" },
                { "Protocol Error,", "0" },
                { "Invalid Transmitted Word", "0" },
                { "Invalid CRC", "0"},
                { "Delimiter Error", "0"},
                { "Address Error", "0"},
                { "Inbound Link Reset", "0" }, 
                { "Outbound Link Reset", "0"}, 
                { "Inbound Offline Sequence","0"}, 
                { "Outbound Offline Sequence","0"}};
        vec.add(propVals);
        return vec;
    }
    /**
     * @return vector containing Object[][] of absolute/delta values set to 0.0
     */
    protected Vector getZeroDeltaVector(boolean isBasic){
        Vector vec =new Vector();
        Object[][] propVals = (Object[][]) null;
        if(isBasic){
            // Byte rows use "0.0" and frame counts use "0"; the other tables use their own zero
            // formats.
            propVals = new Object[][] {
                    { "In Bytes(MB) :", "0.0" },
                    { "Out Bytes(MB):", "0.0" },
                    { "In Frames :", "0"},
                    { "Out Frames :", "0"},
                    { "Frames Busied :", "0" },
                    { "Frames Rejected :", "0" },
                    { "Total Errors:", "0" }};
        }else{
            // Reads port type, so port must already be set by loadStatsDetails.
            if ("L-Port".equalsIgnoreCase(this.port.getPortType())) {
                propVals = new Object[][] {
                        { "C2 Frames Received", "0.0" },
                        { "C3 Frames Received", "0.0" },
                        { "C3 Frames Discarded", "0.0" },
                        { "Link Control Frames Received", "0.0" },
                        { "Mcast Frames Received", "0.0" },
                        { "Mcast Timeouts", "0.0" },
                        { "Mcast Frames Transmitted", "0.0" },
                        { "Time R_RDY Priority", "0.0" },
                        { "Time BB_Credit Zero", "0.0" },
                        { "Encd Errs Inside Frames", "0.0" },
                        { "Encd Errs Outside Frames", "0.0" },
                        { "Frames with CRC Errs", "0.0" },
                        { "Short Frames", "0.0" },
                        { "Long Frames", "0.0" },
                        { "Bad End-of-Frames", "0.0"},
                        { "LIP Ins", "0.0" },
                        { "LIP Outs", "0.0" },
                        { "Last LIP Received", "0.0"}};
            }else{
                propVals = new Object[][] {
                        { "C2 Frames Received", "0.0" },
                        { "C3 Frames Received", "0.0" },
                        { "C3 Frames Discarded", "0.0" },
                        { "Link Control Frames Received", "0.0" },
                        { "Mcast Frames Received", "0.0" },
                        { "Mcast Timeouts", "0.0" },
                        { "Mcast Frames Transmitted", "0.0" },
                        { "Time R_RDY Priority", "0.0" },
                        { "Time BB_Credit Zero", "0.0" },
                        { "Encd Errs Inside Frames", "0.0" },
                        { "Encd Errs Outside Frames", "0.0" },
                        { "Frames with CRC Errs", "0.0" },
                        { "Short Frames", "0.0" },
                        { "Long Frames", "0.0" },
                        { "Bad End-of-Frames", "0.0"}};
            }
        }
        vec.add(propVals);
        return vec;
    }

    /**
     * Fills the three tables from the current data, then snapshots the model so the next refresh
     * can compute deltas against this one. The parameter shadows the field: row builders read the
     * field, while the clone and listener use the argument, and both callers pass the field.
     */
    private void updateGUI(PortStatisticModel statsModel) {
        init();

        Vector polledBasicStatsData = new Vector();
        Vector polledAdvStatsData = new Vector();
        Vector polledErrorData = new Vector();
        
        // Delta rows need both the delta button selected and an earlier snapshot; on the very
        // first update the absolute branch is used even in delta mode.
        if (!this.absoluteRBtn.isSelected() && this.m_PreviousStats != null) {
            polledBasicStatsData = getDeltaVector(true);
            polledAdvStatsData = getDeltaVector(false);
            polledErrorData = getDeltaErrorValues();
        } else {
            polledBasicStatsData = getAbsoluteVector(true);
            polledAdvStatsData = getAbsoluteVector(false);
            polledErrorData = getErrorValues();
        }

        this.basicStatsTblModule.updateData(polledBasicStatsData);
        this.advStatsTblModule.updateData(polledAdvStatsData);
        this.advErrorTblModule.updateData(polledErrorData);
        
        // Snapshot is taken after the tables are filled, so deltas always compare against the
        // values from the preceding refresh. If cloning fails the old snapshot is kept.
        try {
            this.m_PreviousStats = (PortStatisticModel) statsModel.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers this panel on the model it just displayed, so its later change events reach
        // modelChanged.
        statsModel.addModelChangeListener(this);
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    /**
     * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
     */
    public void setModel(Object obj) {
        // Null and non-PortStatisticModel arguments are ignored and the current model kept. The
        // old model's listener is removed before the switch so it no longer triggers refreshes
        // here.
        if (obj != null && obj instanceof PortStatisticModel) {
            if (this.statsModel != null) {
                this.statsModel.removeModelChangeListener(this);
            }
            this.statsModel = (PortStatisticModel) obj;
        }
    }

    /**
     * @see com.obroren.dm.ModelChangeListener#modelChanged(
     *      com.obroren.dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Changes are ignored while the panel is not showing, so no snapshot is taken then; after
        // it shows again, the first delta covers the whole hidden span.
        if (this.isShowing()) {
            // The label is updated from the handler's latest switch time just before the tables
            // are rebuilt.
            this.m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            this.m_dateLbl.setText("Last Updated: " + this.m_dateValue);
            updateGUI(this.statsModel);
        }
    }

    /**
     * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
     */
    public JComponent getComponent() {
        // Order matters: loadStatsDetails parses the model and assigns port, which updateGUI needs
        // for the advanced rows.
        loadStatsDetails();
        updateGUI(this.statsModel);
        this.statsModel.addModelChangeListener(this);
        // Hands the model to the shared refresh controller after the first fill and listener
        // registration.
        FCTabRefreshController.getInstance().portStatisticsTab(this.statsModel);
        return this;
    }

    /**
     * Mouse listener bound to one radio button; on click it rebuilds all three tables for the mode
     * that button stands for.
     */
    class radioButtonMouseListener extends MouseAdapter {
        JRadioButton m_radioButton = null;

        public radioButtonMouseListener(JRadioButton radioButton) {
            this.m_radioButton = radioButton;
        }

        /**
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent me) {
            // Acts only when the clicked button ends up selected, so a click on the button that is
            // already selected still rebuilds the tables.
            if (this.m_radioButton.isSelected()) {
                // Mode is chosen by the button's label text. Switching to delta shows zero rows at
                // once; real deltas appear at the next refresh, compared against the last
                // snapshot.
                if("Delta Values".equals(this.m_radioButton.getText())){
                    ICLPortStatsTab.this.basicStatsTblModule.updateData(getZeroDeltaVector(true));
                    ICLPortStatsTab.this.advStatsTblModule.updateData(getZeroDeltaVector(false));
                    ICLPortStatsTab.this.advErrorTblModule.updateData(getZeroErrorDeltaVector());
                }else{
                    // Switching to absolute redraws from the current model without waiting for a
                    // refresh.
                    ICLPortStatsTab.this.basicStatsTblModule.updateData(getAbsoluteVector(true));
                    ICLPortStatsTab.this.advStatsTblModule.updateData(getAbsoluteVector(false));
                    ICLPortStatsTab.this.advErrorTblModule.updateData(getErrorValues());
                }
            }
        }
    }
}
