/*
 * Builds and runs the Switch Explorer window for one applet context. setPlatform must come before
 * showInitialDocument. That method reads the switch page once through the switch parser, loads the
 * fabric model, creates the action, information, tree and picture panels, and lays them out in
 * three split panes. start then registers the parser with a ParserContext, starts the information
 * panel and schedules a daemon timer that refreshes the fabric; stop undoes each of these steps.
 * The port and switch information windows are created on first use and kept until destroy. clear
 * drops the fabric model and the parser so that the next showInitialDocument reads both again.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.FabricEventButton;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.switchexplorer.gui.SwitchNodeEventListener;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchview.actions.FabricGeneralActionHandler;
import com.obroren.web.switchview.actions.PortSettingAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The window of Switch Explorer: the menus and the status tool bar (SwitchActionPanel), the
 * fabric tree with the fabric events and fabric summary buttons, the module buttons, the picture
 * of the switch (SwitchView) and its information (SwitchInformationPanel). The switch parser
 * polls "switch.html" from start to stop; the fabric is read again every
 * ParserContext.LONG_DELAY milliseconds.
 */
public class MainUpfrontPanel extends JPanel implements SwitchNodeEventListener, PortLoopCmdListener {

    /**
     * The fixed size that getWindowSize hands out.
     */
    private static final Dimension WINDOW_SIZE = new Dimension(900, 620);

    private final SwitchExplorerApplet context;
    /**
     * Set by setPlatform; showInitialDocument passes it to the action panel and the picture, and
     * showPortWindow uses it to choose between the chassis window and the single-blade window.
     */
    private HardwareCapWrapper wrapper;
    private SwitchParser switchParser;
    private SwitchActionPanel switchActionPanel;
    private SwitchInformationPanel switchInformationPanel;
    private SwitchView switchView;
    private FabricTree fabricTree;
    private FabricModel fabricModel;
    private JSplitPane mainSplit;
    private JSplitPane leftSplit;
    private JSplitPane rightSplit;
    private ParserContext parserContext;
    /**
     * Created by start and cancelled and cleared by stop, so it is null whenever the fabric is not
     * being polled.
     */
    private Timer fabricTimer;
    /**
     * Created on first use by showPortWindow and reused afterwards; destroy disposes of it.
     */
    private GbicWindow portWindow;
    private InfoWindow infoWindow;
    /**
     * Only changed through setOtherAppletLaunched; isWarnDlgRequired reports it.
     */
    private boolean otherAppletLaunched = false;
    /**
     * Set at the end of showInitialDocument and never cleared here, so activity reports progress
     * steps only during the first load.
     */
    private boolean shown = false;

    public MainUpfrontPanel(SwitchExplorerApplet context) {
        super(new BorderLayout());
        this.context = context;
    }

    /**
     * Sets the hardware of the switch the next showInitialDocument draws.
     */
    public void setPlatform(HardwareCapWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Reads the switch and its fabric once and builds the window from them. Runs off the event
     * dispatch thread.
     */
    public void showInitialDocument() {
        activity("Loading Switch Explorer");
        switchParser = createSwitchParser();
        context.setSwitchModel(switchParser.getSwitchModel());
        switchActionPanel = new SwitchActionPanel(wrapper, context);
        switchActionPanel.setSwitchParser(switchParser);
        // The same event goes first to dataExpired, which reads the page, then to dataChanged,
        // which passes the data on, so the panels built below start from a filled switch model.
        ParseEvent first = new ParseEvent(this);
        switchParser.dataExpired(first);
        switchParser.dataChanged(first);

        activity("Loading Fabric");
        String instanceId = context.getAppInstanceId();
        // The fabric model comes from the factory of this application instance; clear sets that
        // factory's model to null so that this call reads it again.
        fabricModel = ModelFactory.getInstance(instanceId).getFabricModel(context.getCodeBase());
        switchInformationPanel = new SwitchInformationPanel(context);
        switchInformationPanel.setFabricModel(fabricModel);
        switchInformationPanel.showDocument(switchParser.getSwitchModel());
        fabricTree = new FabricTree(instanceId, this);
        fabricTree.setFabricModel(fabricModel);

        activity("Loading Switch View");
        switchView = new SwitchView(this, switchParser, wrapper, context.getCodeBase());
        switchView.setPowerIconModel(switchParser.getPowerIconModel());

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        // A null feature string becomes empty, so both license checks come out false. The checks
        // are substring matches: any licensed text containing "Zoning" turns zoning on.
        String licensed = sw.getLicensedFeature() == null ? "" : sw.getLicensedFeature();
        switchActionPanel.setZALicensePresent(licensed.indexOf("Zoning") >= 0);
        switchActionPanel.setFWLicensePresent(licensed.indexOf("Fabric Watch") >= 0);
        switchActionPanel.setTargetSwitchFcs(sw.isAmIFCS());
        switchActionPanel.setSecurityEnabled(SecureSANManager.getInstance().isSecurityEnabled());

        // Layout runs only after every panel above exists, since it places the action panel's menu
        // bar, tool bars and logout button, and the tree, picture and information panel.
        layoutPanel(instanceId);
        if (context.isSwitchManager()) {
            switchActionPanel.setSwitchManager(true);
        }
        shown = true;
    }

    /**
     * Shows the step on the start-up progress window of the application (not when the document
     * is shown again after a context change, which has its own progress window).
     */
    private void activity(String step) {
        if (context.isApplication() && !shown) {
            context.setActivity(step);
        }
    }

    /**
     * @return the parser of the switch's page; tests hand it the page's text
     */
    protected SwitchParser createSwitchParser() {
        return new SwitchParser(context, false);
    }

    private void layoutPanel(String instanceId) {
        // Clears any earlier layout so that a second showInitialDocument, after clear, replaces
        // the components instead of adding to them.
        removeAll();
        JPanel top = new JPanel(new BorderLayout());
        top.add(switchActionPanel.getMenuBar(), BorderLayout.NORTH);
        top.add(switchActionPanel.createStatusToolBar(), BorderLayout.CENTER);
        JPanel logout = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        logout.add(switchActionPanel.getLogoutBtn());
        top.add(logout, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);

        FabricEventsPoller poller = FabricEventsPoller.getInstance(instanceId);
        FabricEventButton events = new FabricEventButton(instanceId,
            CommonImageManager.getInstance().getIcon("tool_events_16.gif"), poller.getEventModel(), poller.getEventExceptionModel());
        events.setText("Fabric Events");
        JButton summary = new JButton("Fabric Summary");
        summary.addActionListener(new FabricGeneralActionHandler(context, true));
        JPanel fabricButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        fabricButtons.add(events);
        fabricButtons.add(summary);
        JPanel fabricPanel = new JPanel(new BorderLayout());
        fabricPanel.add(fabricButtons, BorderLayout.NORTH);
        fabricPanel.add(new JScrollPane(fabricTree), BorderLayout.CENTER);

        // The left side stacks the fabric panel above the action bar; the right side stacks the
        // scrolled picture above the information panel.
        leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, fabricPanel, switchActionPanel.getActionBar());
        JPanel picture = new JPanel(new FlowLayout(FlowLayout.LEADING));
        picture.add(switchView);
        picture.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(picture), switchInformationPanel);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplit, rightSplit);
        // Extra height is shared 50/50 between the fabric panel and the action bar, and 40/60
        // between the picture and the information panel.
        leftSplit.setResizeWeight(0.5);
        rightSplit.setResizeWeight(0.4);
        add(mainSplit, BorderLayout.CENTER);
        add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
        revalidate();
    }

    public SwitchActionPanel getSwitchActionPanel() {
        return switchActionPanel;
    }

    public Dimension getWindowSize() {
        return WINDOW_SIZE;
    }

    /**
     * Starts polling the switch and the fabric.
     */
    public void start() {
        // If the context's stop was already requested, it is removed and a new one is fetched, so
        // that the listener below is added to a context that is about to poll.
        parserContext = Parser.getInstance().getParserContext(true);
        if (parserContext.getStopRequested()) {
            Parser.getInstance().removeParserContext();
            parserContext = Parser.getInstance().getParserContext(true);
        }
        parserContext.addParseListener(switchParser);
        parserContext.startPoll();
        switchInformationPanel.start();
        // A daemon timer, so it does not keep the program alive. The first fabric refresh runs
        // after one LONG_DELAY, and later ones follow every LONG_DELAY.
        fabricTimer = new Timer("Fabric poll", true);
        fabricTimer.schedule(new TimerTask() {
            public void run() {
                fabricModel.refresh();
            }
        }, ParserContext.LONG_DELAY, ParserContext.LONG_DELAY);
    }

    /**
     * Each null check skips a part that was never started, so stop can run before start or twice.
     * The events poller of the instance is stopped every time.
     */
    public void stop() {
        if (parserContext != null) {
            parserContext.stopPoll();
            parserContext.removeAllParseListeners();
            parserContext = null;
        }
        if (fabricTimer != null) {
            fabricTimer.cancel();
            fabricTimer = null;
        }
        if (switchInformationPanel != null) {
            switchInformationPanel.stop();
        }
        FabricEventsPoller.getInstance(context.getAppInstanceId()).stopPoll();
    }

    /**
     * The info window is removed as a switch listener before it is disposed, so the model no
     * longer calls a closed window.
     */
    public void destroy() {
        if (portWindow != null) {
            portWindow.dispose();
            portWindow = null;
        }
        if (infoWindow != null) {
            switchParser.getSwitchModel().removeSwitchListener(infoWindow);
            infoWindow.dispose();
            infoWindow = null;
        }
        if (switchActionPanel != null) {
            switchActionPanel.destroy();
        }
        if (switchInformationPanel != null) {
            switchInformationPanel.destroy();
        }
        if (fabricTree != null) {
            fabricTree.destroy();
        }
    }

    /**
     * Forgets the switch and the fabric, so the next showInitialDocument reads them anew (after a
     * change of the Admin Domain or Virtual Fabric context).
     */
    public void clear() {
        // Empties the panel and drops the fabric model and parser; the next showInitialDocument
        // creates new ones and lays out the panel again.
        removeAll();
        ModelFactory.getInstance(context.getAppInstanceId()).setFabricModel(null);
        switchParser = null;
    }

    public void setBusy(boolean busy) {
        if (switchActionPanel != null) {
            switchActionPanel.setBusy(busy);
        }
    }

    public void savePreferences() {
        // mainSplit is null until layoutPanel runs, and all three splits are created together, so
        // one check covers them all.
        if (mainSplit != null) {
            WTPreferences.getInstance().save(mainSplit, "SwitchExplorer.main");
            WTPreferences.getInstance().save(leftSplit, "SwitchExplorer.left");
            WTPreferences.getInstance().save(rightSplit, "SwitchExplorer.right");
        }
    }

    public void restorePreferences() {
        // The applet's own preferences are restored first, then the divider positions saved under
        // the same keys that savePreferences uses.
        context.restorePreferences();
        if (mainSplit != null) {
            WTPreferences.getInstance().restore(mainSplit, "SwitchExplorer.main");
            WTPreferences.getInstance().restore(leftSplit, "SwitchExplorer.left");
            WTPreferences.getInstance().restore(rightSplit, "SwitchExplorer.right");
        }
    }

    /**
     * @return true once a module was launched from Switch Explorer: leaving the page then warns
     *         that it will close them
     */
    public boolean isWarnDlgRequired() {
        return otherAppletLaunched;
    }

    public void setOtherAppletLaunched(boolean launched) {
        otherAppletLaunched = launched;
    }

    /**
     * Opens the port information window at the port of the slot (the index of the port on its
     * blade).
     */
    public void showPortWindow(int slot, int index) {
        // The window is built once, from the blades as they were at that moment. A chassis gets
        // every blade up to the last slot; any other switch gets blade 0.
        if (portWindow == null) {
            String name = switchParser.getSwitchModel().getSwitchName();
            if (wrapper.isChassisBased()) {
                portWindow = new MultiBladesGbicWindow(0, name, context.getCodeBase(), this,
                    switchParser.getBladeModels(wrapper.getLastSlot()), wrapper);
            } else {
                portWindow = new GbicWindow(name, context.getCodeBase(), this, switchParser.getBladeModel(0));
            }
            portWindow.setLocationRelativeTo(this);
        }
        // The selection is applied on every call, including when an existing window is reused, so
        // the window always opens at the clicked port.
        portWindow.setSelectedIndex(slot, index);
        portWindow.setVisible(true);
        portWindow.toFront();
    }

    /**
     * Opens the switch information window, which follows the switch's name.
     */
    public void showSwitchInfo() {
        if (infoWindow == null) {
            SwitchModel model = switchParser.getSwitchModel();
            infoWindow = new InfoWindow(model.getSwitchName(), context.getCodeBase(), model);
            model.addSwitchListener(infoWindow);
            infoWindow.setLocationRelativeTo(this);
        }
        infoWindow.setVisible(true);
        infoWindow.toFront();
    }

    /**
     * Puts the port in loopback or takes it out, through PortSetting.html.
     */
    public void portLoopCmd(PortStatusModel port, boolean start) {
        // Sends loopback=1 to start the loop and loopback=0 to end it; calling
        // actionPerformed(null) runs the setting action at once, without a user event.
        new PortSettingAction(context.getCodeBase(), port, this, "Loopback", "loopback=" + (start ? 1 : 0)).actionPerformed(null);
    }

    /**
     * Opens Web Tools of another switch of the fabric in the browser; the own switch is shown here.
     */
    public boolean switchNodeClicked(SwitchNode node) {
        String wwn = node.getSwitchInfo().getWorldName();
        // WWNs are compared without regard to case; a click on this switch returns true without
        // opening anything.
        if (wwn.equalsIgnoreCase(switchParser.getSwitchModel().getWorldName())) {
            return true;
        }
        try {
            // The URL is built from the WWN and the Ethernet IP. Any exception is logged and
            // reported as false.
            context.showDocument(SecuritySetting.getURL(wwn, node.getSwitchInfo().getEthernetIP(), ""));
            return true;
        } catch (Exception e) {
            Debug.printTrace(e);
            return false;
        }
    }
}
