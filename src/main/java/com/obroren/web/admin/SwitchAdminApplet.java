/*
 * Builds the switch administration screen and runs it either as an applet or, through main, as a
 * standalone window. init runs the base init and then initModule. initModule stores the layered
 * pane in a static field and registers the applet as the top-level parent. It then has a
 * SwingWorker build MainPanel behind a progress window, and finished shows the parent frame when
 * running as an application. redirectToPortAdminApplet sends the browser to a port admin page
 * built from the code base and the slot and port parameters. destroy finishes the panel and clears
 * several shared singleton instances.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.util.GeneralUtil;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

/**
 * SwitchAdminApplet class contains all the handling of SwitchAdmin applet.
 */
public class SwitchAdminApplet extends WTApplet
{
    // SwitchAdminApplet attributes 
    MainPanel p;
    /**
     * Static so getSwitchAdminLayeredPane can return it without an instance. It stays null until
     * initModule has run, and each later initModule overwrites it.
     */
    private static JLayeredPane m_layeredPane = null;
    /**
     * Stays null until initModule sets it. redirectToPortAdminApplet reads parameters through it,
     * so a call before initModule fails inside that method's try and only prints a stack trace.
     */
    private JApplet context = null;
    /**
     * Set only by main. When it is non-null, getRootPane returns this frame's root pane instead of
     * the applet's own.
     */
    protected JFrame frame;

    /**
     * Constructor
     */
    public SwitchAdminApplet()
    {
        super(WTModule.SwitchAdmin);
    }

    /**
     * Applet Initialize Routine
     */
    public void init()
    {
        super.init();

        initModule();
    }

    /**
     * Implements SwitchAdmin Module Initialization.
     */
    public void initModule()
    {

        super.initModule();

        // Save the global layered pane
        setSwitchAdminLayeredPane();

        // Set top level frame for the switch admin module
        GUIServices gsIf = GUIServices.getInstance();
        gsIf.setTopLevelParent(this);

        context = this;

        // This local final shadows the frame field, so the worker below always uses the frame
        // found by getParentFrame, even when main has set the field.
        final Frame frame = getParentFrame(this);

        SwingWorker worker = new SwingWorker()
        {
            // Creates the progress window before MainPanel exists and passes it to MainPanel. It
            // returns the window so that finished can get it back through get() and stop it.
            public Object construct()
            {
                String message = "Please Wait";
                String module = "Switch Admin";
                BProgressWindow window = new BProgressWindow(message, module,
                        frame);

                window.start(18);

                getContentPane().setLayout(new BorderLayout());
                p = new MainPanel(context, window);
                getContentPane().add(p, BorderLayout.CENTER);
                getContentPane().validate();

                try
                {
                    // A failure to fetch the platform capabilities is only traced. The panel has
                    // already been added, so the screen still appears without platform data.
                    p.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
                }
                catch (Exception e)
                {
                    Debug.printTrace(e);
                }

                return window;
            }

            public void finished()
            {
                // get() yields the object that construct returned, which is the progress window
                // created there.
                BProgressWindow window = (BProgressWindow) get();
                window.stop();

                // need to load SwitchAdmin icon and title for applications
                if (isApplication())
                {
                    try
                    {
                        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/switch_admin_16.gif"));
                        frame.setIconImage(icon);
                        frame.setTitle(getTitle(WTModule.SwitchAdmin.getDescription()));
                        // Sets a default size of 850 by 680 before the saved preferences are
                        // restored and before the frame is made visible.
                        frame.setSize(850, 680);
                        frame.validate();
                        // restore the preferences
                        restorePreferences();
                        frame.setVisible(true);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        };

        worker.start();


    }

    /**
     * Used to embed this as a real Java application.
     * @return JRootPane
     */
    public JRootPane getRootPane()
    {
        // When the applet was launched through main, the frame field is set before init, so every
        // root pane lookup goes to the JFrame that holds the applet.
        return frame == null ? super.getRootPane() : frame.getRootPane();
    }

    /**
     * redirect to the port admin page for the selected slot and port,
     * passing the authentication token along
     */
    public void redirectToPortAdminApplet()
    {
        try
        {
            SecureSANManager ssm = SecureSANManager.getInstance();

            String encodedAuthenticationHeader = ssm.getAuthorizationHeader() + "=" +
            URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
            String slotNum = context.getParameter("slot");
            String portNum = context.getParameter("port");

            // For slot "2" and port "5" this gives
            // "portadmin.html?task=GetPortInfo&taskParameters=slot:2;port:5;". The authentication
            // pair is then appended after "&".
            String redirectPage = "portadmin.html?task=GetPortInfo&taskParameters" +
            "=slot:" + slotNum + ";" + "port:" + portNum + ";";

            if (encodedAuthenticationHeader != null)
            {
                redirectPage = redirectPage + "&" + encodedAuthenticationHeader;
            }

            URL codebase = getCodeBase();

            // Use the protocol's default port when the code base names none.

            StringBuffer buffer = new StringBuffer();

            int httpPort = codebase.getPort();

            if (httpPort <= 0)
            {
                httpPort = codebase.getDefaultPort();
            }

            buffer.append(codebase.getProtocol())
            .append("://")
            .append(codebase.getHost())
            .append(":")
            .append(httpPort)
            .append("/")
            .append(redirectPage);

            URL redirectURL = new URL(buffer.toString());

            // Opens the page in the "_parent" frame target instead of the applet's own frame.
            showDocument(redirectURL, "_parent");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applet Start Routine
     */
    public void start()
    {
        super.start();
    }

    /**
     * Applet Stop Routine
     */
    public void stop()
    {
        super.stop();
    }

    /**
     * Destroy the applet
     */
    public void destroy()
    {
        Debug.print("Destroy SwitchAdminApplet " + this);
        // p is still null if destroy runs before the worker has built MainPanel.
        if (p != null)
        {
            p.finish();
        }
        // The shared refresher, split pane and controller instances are cleared after the base
        // destroy, so a later launch in the same JVM starts from fresh instances.
        super.destroy();

        // destroy the refresh timer for FC tabs
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();

        // clear the port split pane
        PortSplitPane.clearInstance();

        // clear the fcip split pane
        FCIPSplitPane.clearInstance();

        // clear the port controller instance
        PortController.clearInstance();

        Debug.print("Deregister SwitchAdminApplet from License Handler");
    }

    /**
     * SwitchAdminApplet - Sets the global layered pane. 
     */
    private void setSwitchAdminLayeredPane()
    {
        // Records this applet's own layered pane in the static field.
        m_layeredPane = getLayeredPane();
    }

    /**
     * SwitchAdminApplet - Gets the global layered pane. 
     */
    public static JLayeredPane getSwitchAdminLayeredPane()
    {
        return m_layeredPane;
    }


    /**
     * confirmLogout - always allows the logout.
     */
    public boolean confirmLogout()
    {
        return true;
    }

    /**
     * main method
     */
    public static void main(String[] args)
    {
        GeneralUtil.resetSystemProperties();
        WTApplet.setLookAndFeel();

        // create the frame
        String title = "Switch Admin";
        JFrame frame = new JFrame(title);
        // initialize the applet
        SwitchAdminApplet applet = new SwitchAdminApplet();

        // args[0] is required: starting with no arguments throws ArrayIndexOutOfBoundsException
        // here.
        applet.setParameter("ipAddress", args[0]);

        if (args.length > 1)
        {
            String val = args[1];
            // Boolean.parseBoolean gives true only for "true" in any letter case, so an argument
            // such as "yes" is stored as "false".
            boolean isVFE = Boolean.parseBoolean(val);
            applet.setParameter("isVFEnabled", Boolean.toString(isVFE));
        }

        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
        // Assigned before init so that getRootPane already resolves to this frame while the applet
        // builds its content.
        applet.frame = frame;

        frame.getContentPane().add(applet);
        applet.init();
        applet.start();

        // closing is handled by the window listener below
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE, this listener is the only way the window closes. It hides the
        // frame, destroys the applet (clearing the singletons), disposes the frame and ends the
        // JVM.
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                frame.setVisible(false);
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });

    }
}
