/*
 * Tests Performance Monitor graphs, canvases and dialogs with no switch behind them. context
 * builds a PerfContext proxy that records references in use and shown errors and returns the
 * switchData and frame fields. loadSwitch fills AdvSwitchFactory and SwitchData from the fixed
 * pages that block builds. panel swaps a DocFactory panel's client for one that logs each request
 * and answers from a function. Graph tests call myInit, showContentSync and exit in that order and
 * check the requests and plotted values. Canvas tests use ConfigClient subclasses whose doSet
 * captures the posted configuration. answer and allocate let dialogs and a PerfFrame be driven
 * without a user or the frame's constructor.
 */
package com.obroren.web.newperf;

import static org.junit.jupiter.api.Assertions.*;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.SlotFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Performance Monitor behind the licence checks: the graphs DocFactory builds, fed with the
 * replies a switch sends through test subclasses of the module's clients.
 */
class PerfMonitorTest {

    /**
     * Wraps lines in the begin and end form, each ended by a newline. For example, block("X",
     * "a=1") gives "--BEGIN X\na=1\n--END X\n".
     */
    static String block(String id, String... lines) {
        StringBuilder sb = new StringBuilder("--BEGIN " + id + "\n");
        for (String l : lines)
            sb.append(l).append('\n');
        return sb.append("--END " + id + "\n").toString();
    }

    /** switch.html of a fixed-port switch, domain 1, with F-ports 4 and 5 in slot 0. */
    static final String SWITCH_HTML = block("SWITCH_INFORMATION", "swDomain=1", "swName=edge1",
            "swType=66", "swState=Online", "isAGEnabled=0")
            + block("PORT_STATUS 0 4", "SlotNum=0", "PortNum=4", "UserPortNum=4", "jPortType=F-Port",
                    "portState=Online", "status=Enabled", "speed=4")
            + block("PORT_STATUS 0 5", "SlotNum=0", "PortNum=5", "UserPortNum=5", "jPortType=F-Port",
                    "portState=Online", "status=Enabled", "speed=4");

    /** The switch pages SwitchData reads. */
    static String switchPage(String html) {
        // Chooses the reply by how the requested page starts. nsinfo.htm gets an empty reply, and
        // any page not matched, switch.html included, gets SWITCH_HTML.
        if (html.startsWith("NewSwitch.html"))
            return block("SWITCH INFORMATION", "hardwareType=2");
        if (html.startsWith("FabricInfo.html"))
            return block("SWITCH 1", "domainid=1", "switchname=edge1", "switchType=66",
                    "switchetherIP=10.0.0.1");
        if (html.startsWith("TrunkingInfo.html"))
            return block("TRUNK", "msg=No trunking links");
        if (html.startsWith("nsinfo.htm"))
            return "";
        return SWITCH_HTML;
    }

    /**
     * Builds one sample block for the port in slot 0, with the tx, rx and scsi counters passed
     * through as the given text and the sample time as given.
     */
    static String portSample(int port, long time, String tx, String rx, String scsi) {
        return block("PORT 0 " + port, "SlotNum=0", "PortNum=" + port, "ErrText=GOOD", "PortSpeed=4",
                "PortTX=" + tx, "PortRX=" + rx, "ScsiTraffic=" + scsi, "SampleTime=" + time);
    }

    /**
     * Every page a test client was asked for, in order.
     */
    final List<String> requests = new ArrayList<>();
    /**
     * References added through addRefToInUseSet and not yet removed through removeRefFromInUseSet.
     */
    final List<String> refsInUse = new ArrayList<>();
    /**
     * The third argument of each showError call, as text.
     */
    final List<String> errors = new ArrayList<>();
    /**
     * Returned by the context's getSwitchData and set in loadSwitch.
     */
    SwitchData switchData;
    /**
     * Returned by the context's getFrame, and null unless a test assigns it.
     */
    PerfFrame frame;

    /** The frame's part for the graphs: switch data, polling rate, references in use, frame and errors shown. */
    PerfContext context() {
        return (PerfContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {PerfContext.class}, (p, m, a) -> {
                    // The recording calls do not return here. They fall through to the default at
                    // the end, which returns null for them.
                    if (m.getName().equals("addRefToInUseSet"))
                        refsInUse.add((String) a[0]);
                    if (m.getName().equals("removeRefFromInUseSet"))
                        refsInUse.remove(a[0]);
                    if (m.getName().equals("getSwitchData"))
                        return switchData;
                    if (m.getName().equals("getFrame"))
                        return frame;
                    if (m.getName().equals("showError"))
                        errors.add(String.valueOf(a[2]));
                    if (m.getName().equals("getPerfRefRate"))
                        return 5;
                    // Any other boolean method answers false, and every other call gets null.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    /** Loads the switch data as PerfFrame does, from the pages above. */
    DocFactory loadSwitch(PerfContext ctx) throws Exception {
        // AdvSwitchFactory is given SWITCH_HTML directly, with an applet whose only override is
        // getCodeBase.
        AdvSwitchFactory.getInstance().getSwitchInfo(SWITCH_HTML, new JApplet() {
            public URL getCodeBase() {
                try {
                    return new URL("http://127.0.0.1:9/");
                } catch (Exception e) {
                    // getCodeBase cannot throw a checked exception, so a bad URL would surface as
                    // IllegalStateException.
                    throw new IllegalStateException(e);
                }
            }
        });
        DocFactory df = DocFactory.getInstance(ctx, true);
        // The factory's doc at that index is cast to SwitchData and stored in the field the
        // context returns, so graphs built later see it.
        switchData = (SwitchData) df.getDoc(18);
        SwitchDataClient client = new SwitchDataClient() {
            public String doGetInputString(String html) {
                return switchPage(html);
            }

            // Runs the normal FabricInfo read and then registers the slots parsed from SWITCH_HTML
            // on the launch switch, so getSlot(0) works on the result.
            public FabricInfo getFabricInfo() throws Exception {
                FabricInfo fab = super.getFabricInfo();
                // the slots FabricInfo reads from switch.html
                SlotFactory.getInstance().getSlotsForSwitch(fab.getLaunchSwitch(),
                        SwitchUtil.parseInputStream(SWITCH_HTML));
                return fab;
            }
        };
        // The client gets the context before it is attached, and setFabInfo runs last, reading the
        // pages through this client.
        client.setContext(ctx);
        switchData.setClient(client);
        switchData.setFabInfo();
        return df;
    }

    /** The panel DocFactory builds, its client replaced by one that the switch answers. */
    PerfPanel panel(DocFactory df, int type, PerfContext ctx, Function<String, String> sw) {
        // The panel keeps the type and doc it was built with, and the client's type and doc
        // instance are set from them before the client replaces the panel's own one.
        PerfPanel panel = (PerfPanel) df.getDocPanel(type);
        PerfLineClient client = new PerfLineClient() {
            public String doGetInputString(String html) {
                // Each request is logged before the page function answers it.
                requests.add(html);
                return sw.apply(html);
            }
        };
        client.setContext(ctx);
        client.setType(type);
        client.setDocInstance(panel.getDoc());
        panel.setDocClient(client);
        return panel;
    }

    @Test
    void portThroughputGraphPlotsTheNewPerformanceReply() throws Exception {
        PerfContext ctx = context();
        DocFactory df = loadSwitch(ctx);
        // Port 5 of slot 0 on domain 1, as SWITCH_HTML lists it.
        Port port5 = switchData.getFabInfo(false).getSwitch(1).getSlot(0).getPort(5);
        String[] samples = {portSample(5, 100, "0", "0", "0"), portSample(5, 105, "1388", "2710", "0"),
                portSample(5, 110, "2710", "4E20", "0")};
        // The counter sits in an array so that the page lambda can advance it, and each request
        // takes the next sample.
        int[] next = {0};
        PortThroughputGraph graph = (PortThroughputGraph) panel(df, 0, ctx, html -> samples[next[0]++]);
        graph.setGraphData(new PerfGraphData(0, port5));

        // The three samples cover myInit and the two showContentSync calls, one each, and the two
        // rates in each list come from the two differences.
        graph.myInit();
        graph.showContentSync();
        graph.showContentSync();
        graph.exit();

        assertEquals("NewPerformance.html?cmd=PORT_THRUPUT,portlist=0/5", requests.get(0));
        // bytes per 5 s sample, times 4: 5000 -> 4000/s, 10000 -> 8000/s
        assertEquals(List.of(4000.0, 4000.0), graph.m_tx);
        assertEquals(List.of(8000.0, 8000.0), graph.m_rx);
        assertTrue(graph.getPanelTitle().startsWith("Port Throughput Port=5"), graph.getPanelTitle());
        // The tip shows the last rates in KB, with 4000 as 4.0KB and 8000 as 8.0KB.
        assertEquals("Tx=4.0KB,Rx=8.0KB", graph.getTip());
        graph.setSize(600, 400);
        // Painting into an image after exit exercises drawing with the collected data.
        graph.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    void portsSnapshotRequestsFcPortsAndAveragesTheCrcRatesOfItsSamples() throws Exception {
        PerfContext ctx = context();
        DocFactory df = loadSwitch(ctx);
        // the populated slots FabricInfo keeps from switch.html: slot 0 of a fixed-port switch
        Switch sw = switchData.getFabInfo(false).getSwitch(1);
        sw.setPopulatedSlots(new Slot[] {sw.getSlot(0)});
        // CRC counts 0, 10, 30 at 100, 105, 110 s: rates 2/s and 4/s
        String[] crc = {"0", "A", "1E"};
        int[] next = {0};
        // This panel is used with a hand-built PerfSnapshotClient instead of going through
        // panel().
        PortsSnapshotErrorGraph graph = (PortsSnapshotErrorGraph) df.getDocPanel(8);
        PerfSnapshotClient client = new PerfSnapshotClient() {
            public String doGetInputString(String html) {
                requests.add(html);
                // Each request returns port 5 with the next CRC count and a time 5 seconds later
                // than the one before: 100, 105, 110.
                int n = next[0]++;
                return block("PORT 0 5", "SlotNum=0", "PortNum=5", "ErrText=GOOD", "PortSpeed=4",
                        "PortCRC=" + crc[n], "SampleTime=" + (100 + 5 * n));
            }
        };
        client.setContext(ctx);
        client.setType(8);
        client.setDocInstance(graph.getDoc());
        graph.setDocClient(client);
        graph.setGraphData(new PerfGraphData(8));

        graph.myInit();
        graph.showContentSync();
        graph.showContentSync();
        graph.exit();

        // The snapshot request uses portlist 0/9999 with PortType=FC rather than naming one port.
        assertEquals("NewPerformance.html?cmd=PORT_SNAPSHOT_ERROR,portlist=0/9999,PortType=FC", requests.get(0));
        PerfSnapshotDoc doc = (PerfSnapshotDoc) graph.getDoc();
        // The graph data holds only the latest rate, 4, while the port average is (2 + 4) / 2 = 3.
        assertEquals(List.of(4.0), doc.getGraphData(2));
        assertEquals(List.of(3.0), doc.getPortGraphDataAverage(2));
    }

    @Test
    void advancedGraphTakesAReferenceAndItsCanvasIsPostedUnlessTheNameIsRejected() throws Exception {
        PerfContext ctx = context();
        DocFactory df = loadSwitch(ctx);
        Port port5 = switchData.getFabInfo(false).getSwitch(1).getSlot(0).getPort(5);
        String[] samples = {portSample(5, 100, "0", "0", "0"), portSample(5, 105, "0", "0", "64")};
        int[] next = {0};
        // GETREF requests are answered with reference 7, DELREF requests only with ErrText=GOOD,
        // and every other request takes the samples in order.
        ScsiGraph graph = (ScsiGraph) panel(df, 6, ctx, html -> html.contains("_GETREF")
                ? block("PORT 0 5", "SlotNum=0", "PortNum=5", "ErrText=GOOD", "EERef=7")
                : html.contains("_DELREF") ? block("PORT 0 5", "ErrText=GOOD") : samples[next[0]++]);
        // The slot, port 5 and LUN 00010000 reach the request strings, and the empty strings come
        // out empty in the saved canvas.
        graph.setGraphData(new PerfGraphData(6, port5.getSlot(), 5, "", "", "", "00010000", ""));

        graph.myInit();
        // After myInit, reference 7 has been taken and its DELREF request is registered as in use.
        assertEquals(List.of("NewPerformance.html?cmd=LUN_RW_DELREF,portlist=0/5,lun=00010000,ref=7"), refsInUse);
        graph.showContentSync();
        graph.exit();

        // The requests are one GETREF, then two LUN_RW reads carrying ref=7, then the DELREF sent
        // on exit, which also clears the in-use list.
        assertEquals(List.of("NewPerformance.html?cmd=LUN_RW_GETREF,portlist=0/5,lun=00010000",
                "NewPerformance.html?cmd=LUN_RW,portlist=0/5,lun=00010000,ref=7",
                "NewPerformance.html?cmd=LUN_RW,portlist=0/5,lun=00010000,ref=7",
                "NewPerformance.html?cmd=LUN_RW_DELREF,portlist=0/5,lun=00010000,ref=7"), requests);
        assertEquals("SCSI RW=20.0 Cmd", graph.getTip());
        assertTrue(refsInUse.isEmpty());

        // the canvas save request
        List<String> posts = new ArrayList<>();
        ConfigClient cfgClient = new ConfigClient() {
            public String doGetInputString(String html) {
                // The format=1 page gives the PID format, and any other page is the stored
                // configuration: one canvas with null fields and PORT=-1.
                return html.contains("format=1") ? block("PM", "PIDFormat=2", "PMCanvasPIDFormat=2")
                        : ">CONFIG=old>DESCR=kept>RPT=2>SID=null>DID=null>SLOT=null>PORT=-1>ALPA=null>LUN=null>PORTLIST=>~>|";
            }

            // Records the page and the posted string joined by "?" and reports ErrorCode 0.
            public HashMap doSet(String setStr, String html) {
                posts.add(html + "?" + setStr);
                HashMap result = new HashMap();
                result.put("ErrorCode", "0");
                return result;
            }
        };
        cfgClient.setContext(ctx);
        ConfigDoc cfgDoc = (ConfigDoc) df.getDoc(16);
        cfgClient.setDocInstance(cfgDoc);
        cfgClient.getDoc();
        PerfCanvasData canvas = new PerfCanvasData("scsi", "LUN 1 on port 5");
        // The canvas holds one graph, the ScsiGraph's own data, in a mutable list.
        canvas.setGraphData(new ArrayList(List.of(graph.getGraphData())));
        cfgDoc.getAttributes().add(canvas);
        HashMap result = (HashMap) cfgClient.putDoc(cfgDoc);

        assertEquals("0", result.get("ErrorCode"));
        // The body after the prefix is URL-decoded. The old canvas is kept first and the new one
        // is appended after a "|" separator, with RPT=6 matching the type given to PerfGraphData
        // and the slot written through its toString.
        String post = URLDecoder.decode(posts.get(0).substring(
                "ConfigPerformance.html?newPerfConfiguration=".length()), "UTF-8");
        assertTrue(posts.get(0).startsWith("ConfigPerformance.html?newPerfConfiguration="), posts.get(0));
        assertTrue(post.startsWith(">CONFIG=old>DESCR=kept>RPT=2>"), post);
        assertTrue(post.endsWith("|>CONFIG=scsi>DESCR=LUN 1 on port 5>RPT=6>SID=>DID=>SLOT=" + port5.getSlot()
                + ">PORT=5>ALPA=>LUN=00010000>PORTLIST=>~|"), post);

        // a name holding the canvas delimiter is refused, a plain one accepted
        PerfFrame frame = (PerfFrame) allocate(PerfFrame.class);
        frame.setMaxCanvasLimit(20);
        SaveDialog save = new SaveDialog(cfgDoc, 2, "", frame);
        List<FixedTextField> fields = new ArrayList<>();
        // The first FixedTextField in component order is the one filled as the name.
        collect(save.getContentPane(), FixedTextField.class, fields);
        fields.get(0).setText("a|b");
        // answer runs okButtonHandler on the event thread and returns the message it showed. After
        // the refusal the dialog stays unvalidated.
        assertEquals("Name can not contain a |", answer(save::okButtonHandler));
        assertFalse(save.getValidated());
        fields.get(0).setText("new");
        save.okButtonHandler();
        assertTrue(save.getValidated());
    }

    @Test
    void savedCanvasWithAPortGraphLoadsShowsItsGraphIsSavedWithItsSlotAndRemoved() throws Exception {
        PerfContext ctx = context();
        DocFactory df = loadSwitch(ctx);
        // The context returns this frame, whose title carries the loaded canvas name until that
        // canvas is removed.
        frame = (PerfFrame) allocate(PerfFrame.class);
        frame.setTitle("Performance Monitor edge1 (Canvas : old )");
        List<String> posts = new ArrayList<>();
        ConfigClient cfgClient = new ConfigClient() {
            public String doGetInputString(String html) {
                // The stored configuration holds two canvases: old with no graph fields, and ports
                // with one graph on port 5 whose other fields are null.
                return html.contains("format=1") ? block("PM", "PIDFormat=2", "PMCanvasPIDFormat=2")
                        : ">CONFIG=old>DESCR=gone>|>CONFIG=ports>DESCR=port 5>RPT=0>SID=null>DID=null>SLOT=null>PORT=5"
                        + ">ALPA=null>LUN=null>PORTLIST=>~>|";
            }

            public HashMap doSet(String setStr, String html) {
                // Only the decoded setStr is kept here, without the page.
                posts.add(URLDecoder.decode(setStr));
                return new HashMap(Map.of("ErrorCode", "0"));
            }
        };
        cfgClient.setContext(ctx);
        CanvasListFrame list = new CanvasListFrame(ctx);
        // The list frame's first component is its ConfigPanel, whose client is swapped before
        // showContentSync loads the canvases.
        ConfigPanel cfgPanel = (ConfigPanel) list.getContentPane().getComponent(0);
        cfgPanel.setDocClient(cfgClient);
        cfgClient.setDocInstance(cfgPanel.getDoc());
        list.showContentSync();

        // Load: the canvas's port graph plots its port
        PerfGraphData pgd = (PerfGraphData) ((ConfigDoc) cfgPanel.getDoc()).getCanvas("ports").getGraphData().get(0);
        PortThroughputGraph graph = (PortThroughputGraph) panel(df, 0, ctx, html -> portSample(5, 100, "0", "0", "0"));
        graph.setGraphData(pgd);
        graph.myInit();
        graph.showContentSync();
        graph.exit();
        assertEquals("NewPerformance.html?cmd=PORT_THRUPUT,portlist=0/5", requests.get(0));

        // Remove the selected canvas, answered Yes: the canvases left are posted, with their slots
        List<JButton> buttons = new ArrayList<>();
        collect(list.getContentPane(), JButton.class, buttons);
        // The Remove button is picked by its text from all the buttons in the list frame.
        JButton remove = buttons.stream().filter(b -> b.getText().equals("Remove")).findFirst().get();
        // The confirmation names the canvas old, the one in the frame title, and answer clicks
        // Yes.
        assertEquals("Are you sure you want to remove the Canvas old?\n", answer(remove::doClick));
        assertEquals(List.of(), errors);
        // Only ports is posted, with its slot written out where it was read as null, while the
        // other null fields stay null.
        assertEquals(List.of("newPerfConfiguration=>CONFIG=ports>DESCR=port 5>RPT=0>SID=null>DID=null>SLOT="
                + pgd.getSlot() + ">PORT=5>ALPA=null>LUN=null>PORTLIST=>~|"), posts);
        // The slot is now set, and its text starts with Slot 0.
        assertTrue(pgd.getSlot().toString().startsWith("Slot 0"), pgd.getSlot().toString());
        assertEquals("Performance Monitor edge1", frame.getTitle());
        assertEquals(1, cfgPanel.getCanvasCount());
    }

    @Test
    void canvasSavedWithConfigInItsDescriptionReadsBackUnderItsName() throws Exception {
        PerfContext ctx = context();
        DocFactory df = loadSwitch(ctx);
        // A one-element store: doSet writes the decoded configuration into it and later reads
        // return it, so a save followed by getDoc is a round trip.
        String[] stored = {""};
        ConfigClient cfgClient = new ConfigClient() {
            public String doGetInputString(String html) {
                return html.contains("format=1") ? block("PM", "PIDFormat=2", "PMCanvasPIDFormat=2") : stored[0];
            }

            public HashMap doSet(String setStr, String html) {
                // Only the part after newPerfConfiguration= is kept, and it is decoded.
                stored[0] = URLDecoder.decode(setStr.substring("newPerfConfiguration=".length()));
                return new HashMap(Map.of("ErrorCode", "0"));
            }
        };
        cfgClient.setContext(ctx);
        ConfigDoc cfgDoc = (ConfigDoc) df.getDoc(16);
        cfgClient.setDocInstance(cfgDoc);
        cfgClient.getDoc();
        // The description contains CONFIG, the same word the stored string uses as a field key,
        // and reading back must still keep the name and the whole description.
        PerfCanvasData saved = new PerfCanvasData("ports", "CONFIG of port 5");
        saved.setGraphData(new ArrayList());
        cfgDoc.getAttributes().add(saved);
        cfgClient.putDoc(cfgDoc);

        PerfCanvasData canvas = (PerfCanvasData) ((ConfigDoc) cfgClient.getDoc()).getAttributes().get(0);
        assertEquals("ports", canvas.getName());
        assertEquals("CONFIG of port 5", canvas.getDescription());
    }

    @Test
    void enterInTheSearchFieldStepsOnceThroughTheHits() throws Exception {
        PerfContext ctx = context();
        loadSwitch(ctx);
        List<Object> selected = new ArrayList<>();
        // search always returns three fixed hits, and setSelection records each hit stepped to, so
        // the list counts the steps.
        PerfDataEntryDlg dlg = new PerfDataEntryDlg((Frame) null, ctx, 0, false) {
            public Object[] search(String text, boolean matchCase, boolean wholeWord) {
                return new Object[] {"a", "b", "c"};
            }

            public void setSelection(Object o) {
                selected.add(o);
            }
        };
        SearchDialog search = new SearchDialog(dlg);
        search.m_searchText.setText("port");
        SwingUtilities.invokeAndWait(() -> search.setVisible(true));
        // Enter goes to the field that has focus
        for (int i = 0; i < 50 && !search.m_searchText.isFocusOwner(); i++) {
            SwingUtilities.invokeAndWait(search.m_searchText::requestFocus);
            Thread.sleep(100);
        }
        assertTrue(search.m_searchText.isFocusOwner());
        SwingUtilities.invokeAndWait(() -> {
            // one Enter, as the keyboard sends it: the press, then the typed newline
            search.m_searchText.dispatchEvent(new KeyEvent(search.m_searchText, KeyEvent.KEY_PRESSED,
                    0, 0, KeyEvent.VK_ENTER, '\n'));
            search.m_searchText.dispatchEvent(new KeyEvent(search.m_searchText, KeyEvent.KEY_TYPED,
                    0, 0, KeyEvent.VK_UNDEFINED, '\n'));
            // The dialog is disposed in the same event-thread task right after the Enter, so no
            // later event can step again.
            search.dispose();
        });
        dlg.dispose();
        // One Enter selects only the first hit, so the press and the typed newline together step
        // once.
        assertEquals(List.of("a"), selected);
    }

    /**
     * Runs the action on the event thread, as its button does, and answers Yes to the message it
     * shows; returns the message.
     */
    static String answer(Executable action) throws Exception {
        // Holds the message text. The closer thread writes it, and this thread reads it after
        // join.
        String[] shown = {null};
        // Scans all showing windows up to 100 times, 100 ms apart, about 10 seconds in all. It
        // answers each JOptionPane found with YES on the event thread and stops after the pass in
        // which a message was seen.
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 100 && shown[0] == null; i++) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w.isShowing() ? find(w) : null;
                    if (pane != null) {
                        shown[0] = String.valueOf(pane.getMessage());
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
                    }
                }
                // An interrupt ends the polling without answering.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        // on the event thread, as its button runs it: a dialog shown off it and closed before
        // its show waits would never return
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.execute();
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        });
        // join waits until the closer has seen a message or used up its tries, so shown[0] is null
        // if no dialog appeared.
        closer.join();
        return shown[0];
    }

    /**
     * Searches depth first and returns the first JOptionPane, or null if there is none.
     */
    static JOptionPane find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane)
                return (JOptionPane) child;
            JOptionPane p = child instanceof Container ? find((Container) child) : null;
            if (p != null)
                return p;
        }
        return null;
    }

    /**
     * Unlike find, a matching child is added and not searched further, so matches nested inside a
     * match are not collected.
     */
    static <T> void collect(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            else if (child instanceof Container)
                collect((Container) child, type, found);
        }
    }

    /**
     * A frame without its constructor, which would load the switch: only its limits and title are
     * used, so it gets the lock a component's title change takes.
     */
    static Object allocate(Class<?> type) throws Exception {
        // The Unsafe instance is read from its private static field theUnsafe, and every call on
        // it is made through reflection by method name.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        // allocateInstance creates the object with every field at its default value and no
        // constructor run.
        Object frame = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
        // Component.objectLock would otherwise be null in such an object, so a fresh Object is
        // written at its field offset.
        long lock = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class)
                .invoke(unsafe, Component.class.getDeclaredField("objectLock"));
        unsafe.getClass().getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, frame, lock, new Object());
        return frame;
    }
}
