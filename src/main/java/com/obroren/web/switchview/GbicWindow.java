/*
 * Shows the ports of a single blade as tabs, each tab a PortView wired to the statistic, GBIC and
 * loop parsers and to the loop command listener. Only the selected tab's view is kept active: a
 * tab change deactivates the previous view and activates the new one. Closing the window
 * deactivates every PortView in the content pane and hides the frame, and the next window
 * activation wakes the selected tab again. setSelectedIndex ignores its blade argument, and
 * setSwitchName retitles the frame only when the name differs.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The port information window of a switch without blades: one tab per port. Only the port view
 * of the selected tab is active. MultiBladesGbicWindow is the window of a chassis.
 */
public class GbicWindow extends JFrame {

    /**
     * Protected so that a subclass can use them; the no-argument constructor leaves all four null.
     */
    protected PortLoopCmdListener loopCmdListener;
    protected PortStatisticParser portStatParser;
    protected PortGbicParser portGbicParser;
    protected PortLoopParser portLoopParser;

    private JTabbedPane portTabs;
    private PortView activeView;
    private String switchName;

    /**
     * Creates no tabs, parsers or title, and leaves portTabs null, since only the other
     * constructor builds them.
     */
    protected GbicWindow() {
    }

    public GbicWindow(String switchName, URL urlCodeBase, PortLoopCmdListener loopCmdListener, BladeModel blade) {
        super(switchName + " - Port Information");
        this.switchName = switchName;
        this.loopCmdListener = loopCmdListener;
        portStatParser = new PortStatisticParser(urlCodeBase);
        portGbicParser = new PortGbicParser(urlCodeBase);
        portLoopParser = new PortLoopParser(urlCodeBase);
        portTabs = new JTabbedPane();
        PortStatusModel[] ports = blade.getPortStatusModels();
        for (int i = 0; i < ports.length; i++) {
            PortView view = new PortView(ports[i]);
            view.setParser(portStatParser);
            view.setParser(portGbicParser);
            view.setParser(portLoopParser);
            view.addPortLoopCmdListener(loopCmdListener);
            // Each tab is titled with the port's position in the blade's array, counting from 0,
            // which is also the index setSelectedIndex takes.
            portTabs.add(view, "" + i);
        }
        portTabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                activateSelected();
            }
        });
        portTabs.setPreferredSize(new Dimension(600, 450));
        getContentPane().add(portTabs, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }

            // After a close, activeView is null, so the next activation reactivates the selected
            // tab; while a view is active, activation leaves it alone.
            public void windowActivated(WindowEvent e) {
                if (activeView == null) {
                    activateSelected();
                }
            }
        });
        // Activates the tab selected at construction, which is the first port when the blade has
        // any.
        activateSelected();
        pack();
    }

    /**
     * Stops the previous view before starting the new one, so at most one PortView is active; with
     * no tabs, activeView stays null.
     */
    private void activateSelected() {
        if (activeView != null) {
            activeView.deactivate();
        }
        activeView = (PortView) portTabs.getSelectedComponent();
        if (activeView != null) {
            activeView.activate();
        }
    }

    /**
     * Stops the port views and hides the window.
     */
    void this_windowClosing(WindowEvent e) {
        // Walks the whole content tree rather than stopping only activeView, so every PortView
        // found is deactivated.
        deactivate(getContentPane());
        // Clearing activeView makes the next windowActivated call activateSelected.
        activeView = null;
        setVisible(false);
    }

    /**
     * Recurses into nested containers, because the views sit inside the tabbed pane rather than
     * directly in the content pane.
     */
    private static void deactivate(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof PortView) {
                ((PortView) children[i]).deactivate();
            } else if (children[i] instanceof Container) {
                deactivate((Container) children[i]);
            }
        }
    }

    /**
     * Selects the tab of the port; the blade is ignored, as the switch has none.
     */
    public void setSelectedIndex(int bladeId, int portIndex) {
        // An index outside 0 to tab count minus one leaves the selection unchanged; with 16 tabs,
        // 16 is ignored and 15 selects the last tab.
        if (portIndex >= 0 && portIndex < portTabs.getTabCount()) {
            portTabs.setSelectedIndex(portIndex);
        }
    }

    public void setSwitchName(String name) {
        // The renamed title reads "Port Information for NAME", a different form from the
        // constructor's "NAME - Port Information".
        if (!switchName.equals(name)) {
            switchName = name;
            setTitle("Port Information for " + switchName);
        }
    }
}
