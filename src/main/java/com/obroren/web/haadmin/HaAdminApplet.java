/*
 * Starts the HA Admin module either as an applet or, through main, as a standalone window. init
 * lets WTApplet set itself up first, then initModule builds the MainPanel and adds it to the
 * content pane. When the applet is flagged as an application, initModule also sets the enclosing
 * frame's icon, title and size and restores preferences before showing it.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * This class defines the HA Admin application applet
 */
public class HaAdminApplet extends WTApplet {

    MainPanel mainPanel;

    SecureSANLogin ssLogin = null;

    /**
     * Constructor
     */
    public HaAdminApplet() {
        // Registers this applet under the HiAvail module, whose description also supplies the
        // window title in initModule.
        super(WTModule.HiAvail);
    }

    public void init() {
        super.init();
        // Runs after super.init() so the base class finishes its own setup before the main panel
        // is created.
        initModule();
    }//End init

    /** Init the HA Admin module
     */
    public void initModule() {

        mainPanel = new MainPanel(this);
        mainPanel.setLogin(ssLogin);
        getContentPane().add(mainPanel);

        // Only the standalone path touches a frame; as an applet the panel is added and nothing
        // more happens here.
        if (isApplication()) {
            try {
               Frame frame = getParentFrame(this);
                    Image icon =
                        (Toolkit.getDefaultToolkit()).getImage(getClass().getResource("/HA_16.gif"));
                    frame.setIconImage(icon);

                frame.setTitle(this.getTitle(WTModule.HiAvail.getDescription()));
                frame.setSize(800, 630);
                frame.validate();
                //Restore the saved user preferences.
                restorePreferences();
                // The frame becomes visible only after restorePreferences returns, so it first
                // appears with those settings applied.
                frame.setVisible(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }//End initModule

    // Logout needs no confirmation.
    public boolean confirmLogout() {
        return true;
    }

    // Runs HA Admin as a standalone application.
    public static void main(String args[]) {

        // HA Admin's fonts, where the look and feel is Metal
        javax.swing.plaf.metal.MetalLookAndFeel.setCurrentTheme(new HaAdminTheme());
        WTApplet.setLookAndFeel();

        String title = "HA Admin";
        final JFrame frame = new JFrame(title);

        final HaAdminApplet applet = new HaAdminApplet();

        // At least one command-line argument is required; with none, args[0] throws
        // ArrayIndexOutOfBoundsException here.
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        // Set before init() so that initModule takes the standalone branch and configures the
        // frame.
        applet.setApplication(true);

        frame.getContentPane().add(applet);

        applet.init();
        applet.start();

        // Closing is left to the listener below, which hides the window, destroys the applet,
        // disposes the frame and ends the process, in that order.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        frame.setVisible(false);
                        applet.destroy();
                        frame.dispose();
                        System.exit(0);
                    }
                });

    }

} //End class definition
