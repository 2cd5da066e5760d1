/*
 * Hosts the Performance Monitor either in a browser applet or in a standalone window. init hands
 * the code base to AdvSwitchFactory and calls initModule, which runs setup on a SwingWorker behind
 * a progress window: under the WTWithoutEGMLicense mode it shows only a license notice, otherwise
 * initialize places a PerfFrame in a scrolling desktop pane above a status bar. A session listener
 * keeps that frame's APM menu in step with the user's AD list. refsInUseSet collects URLs that
 * destroy sends as requests during teardown, and close either ends the application or shows a
 * closing page.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.util.GeneralUtil;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class PerfMonitorApplet extends WTApplet {

    private PerfFrame mainFrame = null;
    private HashSet refsInUseSet = null;
    /**
     * Static, so once set from the "simulation" parameter it applies to the whole JVM; nothing
     * here clears it.
     */
    public static boolean simulated = false;
    private JDesktopPane desk;
    private BStatusBar bStatusBar;
    private JScrollPane jsp;
    private SwingWorker worker;

    public PerfMonitorApplet() { 
    	super(WTModule.PerfMonitor);
    }
    
    public void init() {
        super.init();
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        initModule();
    }

    public void initModule() {
         final Frame frame = getParentFrame(this);

         // construct runs off the event thread and returns the progress window, which finished
         // retrieves through get() to stop it.
         worker = new SwingWorker() {
                        public Object construct() {
                            final String message = "Please Wait";
                            final String module  = "Performance Monitor";
                            final BProgressWindow window = new BProgressWindow(message, module, frame);
                            window.start(8);
                            // In this mode initialize never runs, so mainFrame, desk, jsp and
                            // refsInUseSet stay null and the desktop and scroll pane getters
                            // return null.
                            if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense)) {
                                window.setActivity("Initializing GUI ...");
                                //Add this panel 
                                JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 5,60));
                                JLabel lbl = new JLabel("<HTML> Access to this and other advanced Web Tools features requires <BR>" +
                                                        "installation of the Enhanced Group Management (EGM) license on <BR>" +
                                                        "this switch.<P>&nbsp</P> EGM also enables you to clone zones, manage Trunking and <BR>" +
                                                        "establish iSCSI settings and more. Contact your preferred <BR>" +
                                                        "storage vendor for more details. <P>&nbsp</P>After installing the license, please re-start WebTools to activate <BR> the affected features.</HTML>");
                                lbl.setFont(new Font(lbl.getFont().getFontName(), Font.BOLD, 16));
                                lbl.setForeground(Color.RED);
                                pnl.add(lbl);
                                getContentPane().add(pnl);
                            } else {
                            //Continue with PM panel when the EGM license is present
	                            try {
	                                initialize(window);
	                                window.setActivity("Initialization... done");
	                                window.setProgress(100);
	                                validate();
	                            } catch(Exception e) {
	                                JOptionPane.showMessageDialog(frame,
	                                                              e.getMessage(),
	                                                              "Error",
	                                                              JOptionPane.ERROR_MESSAGE);
	                            }
	                        }
                            return window;
                        }

                        public void finished() {
                            BProgressWindow window = (BProgressWindow)get();
                            window.stop();

                            if(isApplication()) {
                                try {
                            	    Image icon=Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/perf_monitor_16.gif"));
                                    frame.setIconImage(icon);
                                    frame.setTitle(getTitle(WTModule.PerfMonitor.getDescription()));
                                    frame.setSize(800,630);
                                    frame.validate();
                                    restorePreferences();
                                    frame.setVisible(true);
                                } catch(Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    };
          worker.start();
          SecureSANManager ssm = SecureSANManager.getInstance();
	  // Only userADListChanged acts; an event arriving before initialize has built mainFrame, or
	  // after close has cleared it, is skipped by the null check.
	  ssm.addSessionEventListener(new SessionEventListener() {
              public void sessionInvalid(SessionEvent evt) { }

             public void userADListChanged(SessionEvent e) {
                try {
                  if (mainFrame != null)
                  {
                      mainFrame.updateAPMMenu(e.getSessionInfo());
                  }
              } catch(Exception ce) {
                      ce.printStackTrace();
              }
           }

             public void adChanged(SessionEvent evt) { }

               public void userVFListChanged(SessionEvent evt) { }

             public void vfChanged(SessionEvent evt) { }

              public void vfEnabledChanged(SessionEvent evt) { }

             });
            }

    /**
     * Builds the UI in order: status bar at the south, simulation flag, then PerfFrame, which gets
     * the progress window to report its own steps. refsInUseSet is created here, so
     * addRefToInUseSet must not run earlier. Any exception shows a dialog and skips the remaining
     * steps, leaving later fields null.
     */
    public void initialize(final BProgressWindow window) {
        try {
            desk = new JDesktopPane();
            getContentPane().setLayout(new BorderLayout());
            bStatusBar = new WTStatusBar();
            getContentPane().add("South", bStatusBar);

            String simulation = getParameter("simulation");
            // Only a case-insensitive "true" turns simulation on; any other value or a missing
            // parameter leaves the current setting.
            if ((simulation != null) && (simulation.equalsIgnoreCase("true"))) {
                simulated = true;
                Debug.simulate = true;
            }

            window.increaseProgress();
            mainFrame = new PerfFrame(this, window);

            refsInUseSet = new HashSet();
            getRootPane().putClientProperty( "defeatSystemEventQueueCheck", Boolean.TRUE);
            desk.add(mainFrame);
                
            jsp = new JScrollPane();
            JViewport viewport = new JViewport();
            viewport.setView(desk);
       
            jsp.setViewport(viewport);
            getContentPane().add( jsp, BorderLayout.CENTER);

        } catch(Exception ex) {
            JOptionPane.showMessageDialog( this,
                                           ex.getMessage(),
                                           "Error",
                                           JOptionPane.ERROR_MESSAGE);
        }
    }

    public JScrollPane getDeskScrollPane() {
       return jsp;
    }

    public JDesktopPane getDesktopPane() {
       return desk;
    }

    public boolean confirmLogout() {
        return true;
    }
    
    /**
     * In application mode destroy runs, which sends the stored reference URLs, and the JVM exits
     * unless this is a sub-module. In a browser only the frame is disposed and closewin.html,
     * resolved against the document base, is shown.
     */
    public void close() {
        if(mainFrame != null) {
            mainFrame.dispose();
            mainFrame = null;
        }
        if(isApplication()) {
            Frame frame = getParentFrame(this);
            frame.setVisible(false);
            frame.dispose();

            destroy();
            if (!isSubModule())
            {
                System.exit(0);
            }
        } else {
            String closewinURL = "closewin.html";
            try {
                URL url = new URL(getDocumentBase(), closewinURL);
                getAppletContext().showDocument(url);
            }
            catch (MalformedURLException urlexp) {
                urlexp.printStackTrace();
            }
        }
    }
    
    /**
     * A set, so a URL added twice is stored and later sent once.
     */
    public void addRefToInUseSet(String refRemoveUrl) {
        refsInUseSet.add(refRemoveUrl);
    }

    public void removeRefFromInUseSet(String refRemoveUrl) {
        refsInUseSet.remove(refRemoveUrl);
    }
    
    /**
     * mainFrame is nulled after disposal so close followed by destroy disposes it only once. Each
     * stored URL is sent as a SecureRequest with retry against the document base, and the set is
     * then dropped, so a second destroy sends nothing.
     */
    public void destroy() {
        if(mainFrame != null) {
            mainFrame.dispose();
            mainFrame = null;
        }
         
        if(refsInUseSet != null) {
            if(!refsInUseSet.isEmpty()) {
                SecureRequest rq = null;
                Iterator it = refsInUseSet.iterator();
                while(it.hasNext()) {
                    String removeRefUrl = (String)it.next();    
                    rq = new SecureRequest(removeRefUrl,null);
                    rq.sendWithRetry(getDocumentBase());
                }
            }
        }
        refsInUseSet = null;
        super.destroy();
    }
 
    /**
     * args[0] becomes the ipAddress parameter and is required; running with no argument throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String args[]) {
        
        GeneralUtil.resetSystemProperties();
        WTApplet.setLookAndFeel();

        String title = "Performance Monitor";
        final JFrame frame = new JFrame(title);

        final PerfMonitorApplet applet = new PerfMonitorApplet();
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);

        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
        
        // Closing is left to the listener, so destroy sends the reference URLs before the window
        // is disposed and the JVM exits.
        frame.setDefaultCloseOperation(frame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    frame.setVisible(false);
                    applet.destroy();
                    frame.dispose();
                    System.exit(0);
                }
            }
        );
    }
}
