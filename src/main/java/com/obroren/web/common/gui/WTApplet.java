package com.obroren.web.common.gui;

import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventHandler;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.secsan.AwtUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTModule;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Base of the Web Tools module applets. init logs the user in to the switch (WTLogin) and starts
 * the lost-connection monitor (SwitchHAMonitor). An applet runs in a browser page, or as an
 * application in its own frame (setApplication, with the switch address in the ipAddress
 * parameter); modules launched from another one (startStandaloneApplet, showDocument) run in
 * this JVM in their own frames, logged in with the launcher's session.
 */
public class WTApplet extends JApplet {

    public static final Cursor BUSY_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    public static final Cursor NORMAL_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /** The modules launched from others and still open. */
    private static final ArrayList subModules = new ArrayList();

    private final WTModule module;
    private final HashMap parameters = new HashMap();
    private boolean application;
    private boolean subModule;
    private boolean sessionExpired;
    private AppContext appContext;
    private SwitchEventHandler eventHandler;

    public WTApplet(WTModule module) {
        this.module = module;
    }

    public WTModule getModule() {
        return module;
    }

    /**
     * Sets the system look and feel; the default one stays when that fails.
     */
    public static void setLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            Debug.printTrace(e);
        }
    }

    /**
     * @return the WTApplet that holds the component, null when it is in none
     */
    public static WTApplet getParentWTApplet(Component c) {
        while (c != null && !(c instanceof WTApplet)) {
            c = c.getParent();
        }
        return (WTApplet) c;
    }

    public void init() {
        init(null);
    }

    /**
     * Logs in and starts the switch monitor; the session events go to appContext. When the login
     * fails or is cancelled, or the user declines the security banner, the module closes. Without
     * an accesstype parameter from the page, the user's role gives it: read-only ("r") for the
     * user role, "rw" for the others.
     */
    public void init(AppContext appContext) {
        this.appContext = appContext;
        Debug.setDebug("true".equals(getParameter("debug")));
        // a licence dialog raised during the login (password change, session) is this module's
        LicenseHandler.getInstance().addWebLicenseListener(this);
        String adName = getParameter("adName");
        WTLogin login = new WTLogin(getParentFrame(this), getCodeBase(), getParameter("token"), adName,
                adName == null ? -1 : Integer.parseInt(getParameter("adId", "-1")));
        String token = null;
        try {
            token = login.showDialog(getParameter("adCapable", "0"), getParameter("isVFEnabled", "false"), Debug.debug);
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        SecureSANManager smgr = SecureSANManager.getInstance();
        // a session handed on (token) shows no banner; else the banner's Cancel clears the flag
        if (token != null && getParameter("token") == null && !login.isShowLoginDialog()) {
            if (smgr.isSessionValid()) {
                smgr.logout();
            }
            token = null;
        }
        if (token == null) {
            close();
            return;
        }
        smgr.initAuthen(token);
        if (appContext != null) {
            smgr.addSessionEventListener(appContext);
        }
        AccessController.init(getCodeBase());
        if (getParameter("accesstype") == null) {
            setParameter("accesstype",
                    AccessController.getContext().getSessionContext().getUserRole() == UserRole.User ? "r" : "rw");
        }
        SwitchHAMonitor.init(this, module.getDescription());
    }

    /**
     * Builds the module's window content; the modules override it.
     */
    public void initModule() {
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public String getParameter(String name) {
        if (parameters.containsKey(name) || isApplication()) {
            return (String) parameters.get(name);
        }
        return super.getParameter(name);
    }

    public String getParameter(String name, String defaultValue) {
        String value = getParameter(name);
        return value == null ? defaultValue : value;
    }

    /**
     * Runs the applet as an application: code and document base are the switch named by the
     * ipAddress parameter.
     */
    public void setApplication(boolean application) {
        this.application = application;
        if (application) {
            setStub(new ApplicationStub());
        }
    }

    public boolean isApplication() {
        return application;
    }

    /**
     * Marks the applet as run in the standalone window mode of Web Start.
     */
    public void setStandalone(boolean standalone) {
        setParameter("standalone", String.valueOf(standalone));
    }

    public boolean isWebStarted() {
        return "true".equals(getParameter("WebStarted"));
    }

    /**
     * @return true when the module was launched from another one in this JVM
     */
    public boolean isSubModule() {
        return subModule;
    }

    public Frame getParentFrame(Component c) {
        return AwtUtil.getParentFrame(c);
    }

    /**
     * @return the window title of a module: its description and the switch
     */
    public String getTitle(String description) {
        return description + " - " + getCodeBase().getHost();
    }

    /**
     * Restores the size and place of the module's frame saved when it last closed.
     */
    public void restorePreferences() {
        Frame frame = getParentFrame(this);
        if (frame != null) {
            WTPreferences.getInstance().restoreGeometry(frame, module.getName());
        }
    }

    public void setBusy(boolean busy) {
        setCursor(busy ? BUSY_CURSOR : NORMAL_CURSOR);
    }

    /**
     * Tells the module's progress window what is being done; the modules that keep one override it.
     */
    public void setActivity(String message, boolean increaseProgress) {
        showStatus(message);
    }

    /**
     * Marks the session as ended by the switch.
     */
    public void sessionExpired() {
        sessionExpired = true;
    }

    public boolean isSessionExpired() {
        return sessionExpired || !SecureSANManager.getInstance().isSessionValid();
    }

    /**
     * @return true when the module may close; modules with unsaved changes ask first
     */
    public boolean confirmLogout() {
        return true;
    }

    /**
     * Closes the module: its frame as an application (and the program unless it is a
     * sub-module), else the page.
     */
    public void close() {
        if (isApplication()) {
            Frame frame = getParentFrame(this);
            if (frame != null) {
                frame.setVisible(false);
                frame.dispose();
            }
            if (!isSubModule()) {
                System.exit(0);
            }
        } else {
            try {
                getAppletContext().showDocument(new URL(getDocumentBase(), "closewin.html"));
            } catch (MalformedURLException e) {
                Debug.printTrace(e);
            }
        }
    }

    public void destroy() {
        Frame frame = getParentFrame(this);
        if (isApplication() && frame != null) {
            WTPreferences.getInstance().saveGeometry(frame, module.getName());
        }
        if (eventHandler != null) {
            eventHandler.stopMonitoring();
        }
        LicenseHandler.getInstance().removeWebLicenseListener(this);
        synchronized (subModules) {
            subModules.remove(this);
        }
        super.destroy();
    }

    /**
     * @return the poller that tells this applet of switch events (handleSwitchEvent)
     */
    public SwitchEventHandler getEventHandler() {
        if (eventHandler == null) {
            eventHandler = new SwitchEventHandler(getCodeBase());
        }
        return eventHandler;
    }

    /**
     * Told of the switch events the applet registered for with getEventHandler().
     */
    public void handleSwitchEvent(SwitchEvent event) {
    }

    /**
     * Starts a module in this JVM, in its own frame of the given size, logged in with this
     * module's session and access type. A module that cannot be started throws
     * IllegalStateException.
     */
    public void startStandaloneApplet(WTModule m, int width, int height) {
        try {
            startModule(m, width, height);
        } catch (Exception e) {
            throw new IllegalStateException("Could not start " + m.getDescription(), e);
        }
    }

    private void startModule(WTModule m, int width, int height) throws Exception {
        Class c = Class.forName(m.getAppletClass());
        if (!JApplet.class.isAssignableFrom(c)) {
            // FC Routing runs in a frame of its own
            Object frame = c.getMethod("getInstance", JApplet.class, HashMap.class).invoke(null, this, null);
            c.getMethod("display").invoke(frame);
            return;
        }
        final WTApplet applet = (WTApplet) c.getDeclaredConstructor().newInstance();
        applet.setParameter("ipAddress", getCodeBase().getAuthority());
        applet.setParameter("token", SecureSANManager.getInstance().getAuthenToken());
        applet.setParameter("isResourceEditable", "false");
        applet.setParameter("accesstype", getParameter("accesstype"));
        applet.setApplication(true);
        applet.subModule = true;
        final JFrame frame = new JFrame(m.getDescription());
        frame.setSize(width, height);
        positionContainer(frame, 0);
        frame.getContentPane().add(applet);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (applet.confirmLogout()) {
                    applet.destroy();
                    frame.dispose();
                }
            }
        });
        synchronized (subModules) {
            subModules.add(applet);
        }
        applet.init();
        applet.start();
    }

    /**
     * Opens a module; as an application it starts in this JVM like startStandaloneApplet.
     */
    public void showDocument(WTModule m, boolean newWindow, int width, int height) throws Exception {
        if (isApplication()) {
            startStandaloneApplet(m, width, height);
        } else {
            showDocument(new URL(getDocumentBase(), m.getName() + ".html"), newWindow ? m.getName() : "_self");
        }
    }

    /**
     * Opens a switch page in a browser window.
     */
    public void showDocument(String page, String target, boolean newWindow, int width, int height) throws Exception {
        showDocument(new URL(getCodeBase(), page), newWindow ? target : "_self");
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /**
     * Opens the page in a browser: the system's when running as an application.
     */
    public void showDocument(URL url, String target) {
        if (!isApplication()) {
            getAppletContext().showDocument(url, target);
            return;
        }
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            System.err.println(module.getDescription() + ": cannot open " + url + ": " + e.getMessage());
        }
    }

    /**
     * @return the descriptions of the sub-modules still open
     */
    public Set getOpenModulesDesc() {
        Set set = new LinkedHashSet();
        synchronized (subModules) {
            for (Iterator it = subModules.iterator(); it.hasNext();) {
                set.add(((WTApplet) it.next()).getModule().getDescription());
            }
        }
        return set;
    }

    /**
     * Closes every sub-module.
     */
    public void closeSubModules() {
        ArrayList open;
        synchronized (subModules) {
            open = new ArrayList(subModules);
        }
        for (Iterator it = open.iterator(); it.hasNext();) {
            final WTApplet applet = (WTApplet) it.next();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Frame frame = applet.getParentFrame(applet);
                    applet.destroy();
                    if (frame != null) {
                        frame.dispose();
                    }
                }
            });
        }
    }

    /**
     * @return a small frame with the message, shown while the module starts
     */
    public JFrame getLoginFrame(String message) {
        JFrame frame = new JFrame(module.getDescription());
        frame.getContentPane().add(new JLabel(message, SwingConstants.CENTER));
        frame.setSize(300, 100);
        positionContainer(frame, 0);
        return frame;
    }

    /**
     * Centres the window on the screen, moved down by offset pixels.
     */
    public void positionContainer(Container c, int offset) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = c.getSize();
        c.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2 + offset));
    }

    /**
     * The applet's environment when it runs as an application.
     */
    private class ApplicationStub implements AppletStub, AppletContext {

        public boolean isActive() {
            return true;
        }

        public URL getDocumentBase() {
            return getCodeBase();
        }

        public URL getCodeBase() {
            try {
                return new URL("http://" + parameters.get("ipAddress") + "/");
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Bad switch address: " + parameters.get("ipAddress"));
            }
        }

        public String getParameter(String name) {
            return (String) parameters.get(name);
        }

        public AppletContext getAppletContext() {
            return this;
        }

        public void appletResize(int width, int height) {
        }

        public AudioClip getAudioClip(URL url) {
            return null;
        }

        public Image getImage(URL url) {
            return Toolkit.getDefaultToolkit().getImage(url);
        }

        public Applet getApplet(String name) {
            return null;
        }

        public Enumeration getApplets() {
            return Collections.enumeration(Collections.singleton(WTApplet.this));
        }

        public void showDocument(URL url) {
            WTApplet.this.showDocument(url);
        }

        public void showDocument(URL url, String target) {
            WTApplet.this.showDocument(url, target);
        }

        public void showStatus(String status) {
        }

        public void setStream(String key, InputStream stream) {
        }

        public InputStream getStream(String key) {
            return null;
        }

        public Iterator getStreamKeys() {
            return Collections.emptyIterator();
        }
    }
}
