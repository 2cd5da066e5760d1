/*
 * Runs the switch explorer, either as an applet or, through main, as a standalone window. init
 * registers session callbacks and then starts a worker. The worker's construct builds the
 * MainUpfrontPanel. Its finished attaches the panel, and in application mode it also sets up the
 * frame and dismisses the login and progress windows that setActivity created. mainUpfrontPanelObj
 * is the shared state: it stays null until construct succeeds, and later calls such as stop,
 * confirmLogout and isWarnDlgRequired read it without a null check. Teardown goes through stop,
 * destroy or the sessionInvalid callback, and outgoing requests can be routed through the license
 * check methods.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.util.GeneralUtil;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.wtcommon.change.SwitchChangeMonitor;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.TimeZone;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

/**
 * The entry point to switch-explorer.
 */
public class SwitchExplorerApplet
    extends WTApplet
    implements SwitchTimeInfoListener {

    /**
     * Created by the first setActivity call and stopped in finished just before the application
     * frame is shown.
     */
    private BProgressWindow progressWindow;
    /**
     * Created by the first setActivity call, then hidden and disposed in finished once the main
     * frame is ready.
     */
    private Frame loginFrame;

    /**
     * Shared by every instance in the JVM; getStaticInstanceId hands out 0, 1, 2 and so on in call
     * order.
     */
    private static int instanceCounter = 0;
    /**
     * "-1" means no id has been assigned yet; getAppInstanceId replaces it on its first call and
     * keeps that value afterwards.
     */
    private String instanceId = "-1";
    
    /**
     * Stays null until construct succeeds and is reset to null on failure, which finished takes as
     * the signal to close; several methods below dereference it unchecked, so they must only run
     * after the panel is attached.
     */
    private MainUpfrontPanel mainUpfrontPanelObj = null;
    /**
     * The first value is read in construct, and later values come from switchTimeInfoChanged.
     */
    private String switchTime = null;
    private SwitchModel switchModel = null;
    /**
     * Static, so it holds the layered pane of whichever instance last ran finished;
     * getSwitchExplorerLayeredPane returns it without needing an instance.
     */
    private static JLayeredPane m_layeredPane;

    /**
     * Non-null only when main assigns it before init; getRootPane, getParentFrame and the
     * application branch of finished rely on it.
     */
    protected JFrame frame;

    /**
     * Constructor
     */
    public SwitchExplorerApplet () {
        super(WTModule.SwitchExplorer);
    }

    /*
     * Initialize the applet
     */
    public void init() {
        this.setStandalone(true);
        // The AD and VF list callbacks forward to the action panel only once the panel exists, and
        // events that arrive earlier are dropped.
        AppContext aCont = new AppContext() {

            public void adChanged (SessionEvent e) {
            }
            public void vfChanged (SessionEvent evt) {
            }
            public void userADListChanged (SessionEvent e) {
                if (mainUpfrontPanelObj != null) {
                    mainUpfrontPanelObj.getSwitchActionPanel().updateADList(e.getSessionInfo());
                }
            } 
            public void userVFListChanged (SessionEvent evt) {
                if (mainUpfrontPanelObj != null) {
                    mainUpfrontPanelObj.getSwitchActionPanel().updateVFList(evt.getSessionInfo());
                }
            }
            // Tear-down order: mark the session expired, close submodules, stop event monitoring,
            // clear the change monitor, stop the panel, then destroy the applet.
            public void sessionInvalid (SessionEvent e) {
                sessionExpired();
                SwitchExplorerApplet.this.closeSubModules();
                SwitchExplorerApplet.this.getEventHandler().stopMonitoring();
                SwitchChangeMonitor.cleanUp();
                if (mainUpfrontPanelObj != null) {
                    mainUpfrontPanelObj.stop();
                }
                SwitchExplorerApplet.this.destroy();
            }
        };
        // The context is installed before the worker starts, so callbacks can arrive while the
        // panel is still being built, which is why each callback checks the panel for null.
        super.init(aCont);

        // construct builds the panel and finished attaches it. When construct fails, the panel is
        // dropped and finished closes the module, as a failed login does.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
                try {
                    // The applet registers as a listener before reading the time, so any later
                    // change still reaches switchTimeInfoChanged.
                    SwitchTimeInfoHandler.init(getCodeBase());
                    SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(SwitchExplorerApplet.this);
                    switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
                    // An exception from the constructor, setPlatform or showInitialDocument lands
                    // in the catch below and leaves the panel null.
                    mainUpfrontPanelObj = new MainUpfrontPanel(SwitchExplorerApplet.this);
                    mainUpfrontPanelObj.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
                    mainUpfrontPanelObj.showInitialDocument();
                }
                catch(Exception e) {                
                    e.printStackTrace();
                    Debug.printTrace(e);
                    mainUpfrontPanelObj = null;
                }
                return null;
            }

            public void finished() {
                // A failed build closes the module instead of attaching anything.
                if (mainUpfrontPanelObj == null) {
                    close();
                    return;
                }
                // In application mode the same panel is added to the frame's content pane below;
                // since an AWT component has only one parent, that second add moves it out of the
                // applet.
                getContentPane().add(mainUpfrontPanelObj);
                
                // Records the applet's layered pane in the static field.
                setLayeredPane();

                if (isApplication()) {
                    try {
                        // The icon is looked up at the root of the class path.
                        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/webtools.gif"));
                        frame.setIconImage(icon);
                        frame.getContentPane().add(mainUpfrontPanelObj);
                        frame.setTitle(getTitle(WTModule.SwitchExplorer.getDescription()));
                        Dimension size = mainUpfrontPanelObj.getWindowSize();
                        // The frame is sized from the panel's preferred window size plus a fixed
                        // margin; for example, 800 by 600 gives a frame of 815 by 665.
                        frame.setSize(size.width + 15, size.height + 65);
                        frame.validate();
                        positionContainer(frame, 0);
                        mainUpfrontPanelObj.restorePreferences();
                        // The login frame and progress window are dismissed only now, right before
                        // the main frame appears; a failure anywhere in this block is printed and
                        // startMainPanel still runs.
                        loginFrame.setVisible(false);
                        loginFrame.dispose();
                        progressWindow.stop();
                        frame.setVisible(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs in both applet and application mode, after the panel has been attached.
                startMainPanel();
            }
        };
        worker.start();

    }

    /**
     * Returns true only for the exact, case-sensitive value "true"; a missing parameter falls back
     * to "false", and "TRUE" also gives false.
     */
    public boolean isSwitchManager() {
        String paramValue = getParameter("isSwitchManager", "false");
        return ((paramValue != null) && ("true".equals(paramValue)));
    }

    /**
     * setBusy() method begin
     * This method overrides super's setBusy method to handle the explicit
     * busy requirement of SwitchExplorerApplet.
     * @param flag: boolean value
     */    
    public void setBusy(boolean flag) {
        // The cursor is switched only when the panel exists; getRootPane supplies the frame's
        // glass pane in application mode.
        super.setBusy(flag);
        if (mainUpfrontPanelObj != null) {
            mainUpfrontPanelObj.setBusy(flag);
            
            getRootPane().getGlassPane().setCursor( (flag == false) ? WTApplet.NORMAL_CURSOR : WTApplet.BUSY_CURSOR);
        }
    }
    /* end of setBusy() method */

    
    public JRootPane getRootPane() {
    	// In application mode this returns the visible frame's root pane rather than the applet's
    	// own.
    	return (frame == null) ? super.getRootPane() : frame.getRootPane();
    }

    /*
     * Capture log out event being called 
     */
    public boolean isLogOutCalled() {
        // Reports the same value as isWarnDlgRequired.
        return mainUpfrontPanelObj.isWarnDlgRequired();
    }
    
    // Store the switchModel in the applet context
    public void setSwitchModel(SwitchModel switchModel){
        this.switchModel = switchModel;
    }

    // Retrieve the switchModel from the applet context
    public SwitchModel getSwitchModel(){
        return this.switchModel;
    }

    /**
     * Called from finished once the panel exists; the base start runs before the panel's start.
     */
    public void startMainPanel() {
        super.start();
        mainUpfrontPanelObj.start();
    }
    
    /**
     * Stops the panel, then stops the time service if the handler was created, then logs out of
     * the secure SAN manager.
     */
    public void stop() {
        mainUpfrontPanelObj.stop();
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        SecureSANManager.getInstance().logout();
    }
    
    /**
     * confirmLogout method begin
     * This method triggers a confirmation dialog before logging the user out,
     * if the application needs to prompt the user to confirm their action.
     */
    public boolean confirmLogout() {
        // main's window listener exits only when this returns true.
        return mainUpfrontPanelObj.getSwitchActionPanel().confirmAndLogout();
    }
    
    /**
     * destroy method begin
     */
    public void destroy() {
        Debug.print("Destroy SwitchAdminApplet ");
        try {
            // Failures here are ignored so the remaining teardown still runs; the refreshers of
            // both controllers are stopped next, and the base destroy runs last.
            SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        } catch(Exception e) {
            /* Ignore and continue. */
        }

        Debug.print("Deregister SwitchAdminApplet from License Handler");

        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
       
        if (mainUpfrontPanelObj != null)
            mainUpfrontPanelObj.destroy();
        super.destroy();
    }

    public String getAppletInfo() {
        return "SwitchExplorerApplet";
    }

    /**
     * Synchronized so that two first calls cannot both draw from the counter; for example, the
     * first applet to ask gets "0" and the second gets "1".
     */
    public synchronized String getAppInstanceId() {
        if (instanceId.equals("-1")) {
            instanceId = getStaticInstanceId();
        }
        return instanceId;
    }

    private static synchronized String getStaticInstanceId() {
        // Post-increment returns the old value: with the counter at 0 this returns "0" and leaves
        // the counter at 1.
        return instanceCounter++ + "";
    }

    public void switchTimeInfoChanged(String timeInfo, long timeMillis,
                                      TimeZone tz) {
        // Only the display string is kept; the millisecond and time zone arguments are ignored.
        switchTime = timeInfo;
    }

    public String getSwitchTime() {
        return switchTime;
    }

    public boolean isWarnDlgRequired() {
        return mainUpfrontPanelObj.isWarnDlgRequired();
    }

    private void setLayeredPane() {
        m_layeredPane = getLayeredPane();
    }

    public java.awt.Frame getParentFrame(java.awt.Component c) {
        return frame;
    }

    /**
     * Only AD_EFFECTIVE_EVENT is handled. It logs out, tries to open the code base in a browser
     * through the JNLP BasicService, and then exits the JVM whether or not that lookup succeeded.
     */
    public void handleSwitchEvent(com.obroren.web.common.SwitchEvent evt) {

       if (evt.getEventType() == SwitchEventType.AD_EFFECTIVE_EVENT){
            URL codeBase = getCodeBase();
            WTLogger.getLogger(WTModule.Event).debug(
                                "Effective AD for the current AD has been modified. Logging out." + evt);
            SecureSANManager.getInstance().logout();
            try {
                BasicService bs = (BasicService)ServiceManager.lookup("javax.jnlp.BasicService");
                if (bs.isWebBrowserSupported()) {
                    bs.showDocument(codeBase);
                } 
            } catch (Exception ex) {
               ex.printStackTrace();
            }
            System.exit(0);
        }
    }

    /**
     * args[0] is required as the IP address. args[1] is optional and goes through
     * Boolean.parseBoolean, so only "true" in any letter case enables VF and anything else is
     * stored as "false".
     */
    public static void main(String args[]) {
        GeneralUtil.resetSystemProperties();
        WTApplet.setLookAndFeel(); 
        JFrame frame = new JFrame(WTModule.SwitchExplorer.getDescription());
        final SwitchExplorerApplet applet = new SwitchExplorerApplet();

        applet.setParameter("ipAddress", args[0]);
        if(args.length > 1) {
            String val = args[1];
            boolean isVFE = java.lang.Boolean.parseBoolean(val);
            applet.setParameter("isVFEnabled", Boolean.toString(isVFE));
        }
        applet.setParameter("isResourceEditable", "false");
        applet.setParameter("WebStarted", "true");
        // The application flag and the frame are set before init so that finished takes the
        // application branch.
        applet.setApplication(true);
        applet.frame = frame;
        frame.getContentPane().add(applet);
        applet.init();

        // Closing is handled by the window listener after the user confirms logout.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Closing takes effect only if the user confirms logout; otherwise DO_NOTHING_ON_CLOSE
        // keeps the window open.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if(applet.confirmLogout() == true) {
                    frame.setVisible(false);
                    frame.dispose();
                    System.exit(0);
                }
            }
        });
    }

    public JFrame getMainFrame() {
        return frame;
    }

    public static JLayeredPane getSwitchExplorerLayeredPane() {
        return m_layeredPane;
    }

    public MainUpfrontPanel getMainUpfrontPanelObj() {
        return mainUpfrontPanelObj;
    }

    /**
     * Incremented on every setActivity call.
     */
    private int count = 0;
    public void setActivity(String status) {
        setActivity(status, true);
    }

    /**
     * The first call lazily creates and shows the login frame and the progress window (started
     * with 27), and later calls reuse both; with showProgress false only the status text changes.
     */
    public void setActivity(String status, boolean showProgress) {
        if (loginFrame == null) {
            loginFrame = getLoginFrame("Initializing ...");
            loginFrame.setVisible(true);
        }
        if (progressWindow == null) {
            progressWindow = new BProgressWindow( "Please wait ...", "Web Tools", loginFrame);
            progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progressWindow.start(27);
            positionContainer(progressWindow, 0);
        }
        progressWindow.setActivity(status);
        if (showProgress) {
            progressWindow.increaseProgress();
        }
        count++;
    }
    
    /**
     * Sends with retry to the fabric base URL and then checks the response for a web license,
     * throwing WebLicenseMissingException when none is found.
     */
    public com.obroren.web.net.Response checkWebLicenseAndSendRequest(com.obroren.web.net.Request req) 
        throws com.obroren.web.common.WebLicenseMissingException {
        com.obroren.web.net.Response resp = req.sendWithRetry(com.obroren.web.zoning.fabric.Fabric.getBaseUrl());
    
        if (!com.obroren.web.common.license.LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new com.obroren.web.common.WebLicenseMissingException("Web License Missing - Request");
        }
        return resp;
    }
   
    /**
     * Same send-and-check steps as the overload above, for a SecureRequest.
     */
    public com.obroren.web.net.Response checkWebLicenseAndSendRequest(com.obroren.web.secsan.SecureRequest req) 
        throws com.obroren.web.common.WebLicenseMissingException {
        com.obroren.web.net.Response resp = req.sendWithRetry(com.obroren.web.zoning.fabric.Fabric.getBaseUrl());
    
        if (!com.obroren.web.common.license.LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new com.obroren.web.common.WebLicenseMissingException("Web License Missing - Request");
        }
        return resp;
    }


}
