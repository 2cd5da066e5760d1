/*
 * Starts the HA admin user interface as an applet or from main: init sets the system look and
 * feel, sets a root pane client property, adds a MainPanel built from the applet, then registers
 * the applet with SwitchHAMonitor.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.SwitchHAMonitor;

import javax.swing.JApplet;
import javax.swing.UIManager;

/**
 * The HaAdminApplet applet.
 * 
 */
public class HaAdminApplet extends JApplet {

    MainPanel p;

    public HaAdminApplet() {}

    public void init() {
        // A failure to load the system look and feel is ignored, so the default stays in use.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception ex) {
            // keep the default look and feel
        }
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
        p = new MainPanel(this);

        getContentPane().add(p);
        SwitchHAMonitor.init(this,"HA Admin");
    }

    /**
     * Runs init directly, with no browser and no applet lifecycle calls.
     */
    public static void main(String[] args) {
        HaAdminApplet applet = new HaAdminApplet();
        applet.init();
    }

    public void start() {}

    public void stop() {}

    public void destroy() {}

}
