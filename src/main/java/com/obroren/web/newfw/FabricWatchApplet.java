/*
 * Runs the Fabric Watch module as an applet or, through main, inside a JFrame. initModule builds
 * the MainPanel on a SwingWorker behind a progress splash, then finished stops the splash and, in
 * standalone mode, sets up the frame. The mp field is written by that worker thread and read by
 * stop, so it may still be null there. initThresholds builds the per-class lists of threshold
 * areas, and the two sendRequest methods fetch switch data and return the response body as a
 * stream.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.common.Debug;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Fabric Watch Applet.
 *
 *
 */
public class FabricWatchApplet extends WTApplet
    implements FabricWatchConstants, VersionBase{

    /**
     * Volatile because the worker thread writes it while stop reads it from another thread.
     */
    private volatile MainPanel mp;
 
    /**
     * Constructs a FabricWatchApplet and specifices the module to be used.
     */
    public FabricWatchApplet() {
        super(WTModule.FabricWatch);
    }
    
    /** Initilization for Applet.
     *
     */
    public void init() {
        super.init();
        // The superclass setup must run before initModule, which looks up the parent frame.
        initModule();
    }
    
    /** Initilization for Fabric Watch Module.
     *
     */
    public void initModule() {
        final Frame frame = getParentFrame(this);
        frame.setSize(500, 400);
        // construct runs off the event thread and builds the panel. finished runs afterwards and
        // gets construct's return value through get().
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                BProgressWindow splash = new BProgressWindow("Please wait ...", 
                    "Fabric Watch", frame);
                splash.start(7);
                    
                splash.increaseProgress();

                mp = new MainPanel(FabricWatchApplet.this, splash);
        
                mp.setAttribute("Version", "4x");
                // The property value is used when set; otherwise it falls back to 15000.
                mp.setAttribute("Polling Interval", 
                        new Integer(WTProperties.getPropInt("FabricWatch.AlarmNotification.PollingInterval", 15000)));

                // Put the mainPanel onto the AppletContentPane.
                getContentPane().add(mp);
                // The panel is started only after it has been added to the content pane.
                mp.start();
                splash.increaseProgress();
                
                splash.increaseProgress();
                // The splash is returned so that finished can stop it.
                return splash;
            }

            public void finished() {
                BProgressWindow splash = (BProgressWindow)get();
                splash.stop();
                // Icon, title, preferences and visibility are applied only in standalone mode. Any
                // exception there is printed, and the frame may then stay hidden.
                if(isApplication()) {
                    try {
                        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource(
                            "/fabric_watch_16.gif"));
                        frame.setIconImage(icon);
                        frame.setTitle(getTitle(WTModule.FabricWatch.getDescription()));
                        frame.validate();
                        restorePreferences();
                        frame.setVisible(true);
                    }
                    catch (Exception ex) {ex.printStackTrace();}
                }                
            }
        };
        worker.start();
    }

    /** Start applet.
     *
     */
    public void start() {
    	Debug.print("Start FabricWatchApplet " + this);
		super.start();
	}

    /** Stop applet.
     *
     */
    public void stop() {
    	Debug.print("Stop FabricWatchApplet " + this);
    	// mp is assigned only inside the worker started by initModule, so it may still be null
    	// here if construct has not run yet.
    	MainPanel panel = mp;
    	if (panel != null) {
    		panel.stop();
    	}
		super.stop();
	}

    /** Destroy applet.
     *
     */
    public void destroy(){
    	Debug.print("Destroy FabricWatchApplet" + this);
        super.destroy();
    }    
    
    /** Initilizations for Fabric Watch Thresholds.
     * 
     */
    public Object[][] initThresholds() {
        // Returns 14 rows, one per class index 0 to 13, each holding that class's areas. If the
        // hardware lookup fails, hardware stays null, and the areas that depend on it are left out
        // instead of the call failing.
        Object obj[][] = new Object[14][];
        HardwareCapWrapper hardware = null;
        try {            
            hardware = SwitchHAMonitor.getHardwareCapWrapper();
        } catch(Exception e){
            e.printStackTrace();
        }
        
        for (int i = 0; i <= 13; i++) {
            switch(i) {
                case 0: // ENVMON
                    ArrayList envs = new ArrayList();
                    // Area 0 needs a temperature monitor and area 2 a power supply monitor; area 1
                    // is always kept. A continue inside the switch moves to the next j and skips
                    // the add. With no hardware info, only ENVAREA_NAMES[1] is added.
                    for (int j = 0; j <= 2; j++)
                    {
                    	switch(j)
                    	{
                    		case 0:
                    			if (hardware == null || !hardware.hasEnvMonitor(EnvType.TEMPERATURE)){continue;}
                    			break;
                       		case 2:
                       			if (hardware == null || !hardware.hasEnvMonitor(EnvType.POWERSUPPLY)) { continue;}
                       			break;
                            default:
                              break;
                       	}
                        envs.add(new AreaItem(ENVAREA_NAMES[j], j));
                    }
                    obj[i] = envs.toArray();
                    break;
                case 3: // FABRIC
                    ArrayList fabAlist = new ArrayList();
                    for (int j = 0; j <= 7; j++)
                    {
                    	// Indices 0 to 7 except 5 give seven items. Each keeps its original index
                    	// as its id, so the ids run 0-4, 6 and 7.
                    	if(j!=5)
                    	{
                        	fabAlist.add(new AreaItem(FABRICAREA_NAMES[j], j));                    		
                    	}
                    }
                    obj[i] = fabAlist.toArray();
                    break;
                case 7: // ALPA
                    ArrayList al = new ArrayList();
                    // The loop runs once, for j = 0. The area is added only when the switch type
                    // is 27 or lower, or exactly 33. Type 30, for example, leaves this row empty.
                    for (int j = 0; j <= 0; j++)
                    {
                    	if(j!=0 || (hardware != null && (hardware.getSwType().getType() <= 27 ||
                    	    hardware.getSwType().getType() == 33)))
                    	{
                    		al.add(new AreaItem(ALPAAREA_NAMES[j], j));
                    	}
                    }
                    obj[i] = al.toArray();
                    break;
                case 8: // ee
                    ArrayList ees = new ArrayList();
                    for (int j = 0; j <= 2; j++)
                    {
                    	// Areas 1 and 2 are always added. Area 0 needs the same switch-type test
                    	// as the ALPA row.
                    	if(j!=0 || (hardware != null && (hardware.getSwType().getType()<= 27 ||
                    	    hardware.getSwType().getType() == 33)))
                    	{
                        ees.add(new AreaItem(EEAREA_NAMES[j], j));
                    	}
                    }
                    obj[i] = ees.toArray();
                    break;
                case 11:
                    // Class 11 never has any areas.
                    obj[i] = new Object[0];
                    break;                    
                case 13: // areas are fetched from the switch
                    Object[] areas = null;
                    try {
                        // Class 13's areas come from the switch. An exception or a null result
                        // leaves the row as an empty array, so callers never see null.
                        areas = FabricWatchUtil.getThreshAreas(13, this);
                    } catch (InterruptionException e) {
                        Debug.printTrace(e);
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }                    
                    if (areas == null)
                    {
                        obj[i] = new Object[0];
                    } 
                    else
                    {
                        obj[i] = areas;
                    }
                    break;
               default:
                    // Covers classes 1, 2, 4, 5, 6, 9, 10 and 12. Each name in CLASSAREAS[i]
                    // becomes an AreaItem whose id is its position.
                    obj[i] = new Object[CLASSAREAS[i].length];
                    for (int k = 0; k < CLASSAREAS[i].length; k++)
                    {
                        obj[i][k] = new AreaItem(CLASSAREAS[i][k], k);
                    }
                    break;
            }
        }
        return obj;
    }
    
    /**
     * An authenticated call uses SecureRequest, which is given this applet; otherwise a plain
     * Request is used. Both are sent with retry against baseUrl.
     */
    public InputStream sendRequest(String url, URL baseUrl, boolean hasAuth) throws SwitchException {
        try {
            Response response = null;
            if(hasAuth){                
                SecureRequest scmd = new SecureRequest(url, null, null, this);
                response = scmd.sendWithRetry(baseUrl);
            } else{
                Request scmd = new Request(url, null, null);
                response = scmd.sendWithRetry(baseUrl);
            }
        
            // A negative status first goes to checkSwitchStatus, then fails as a lost connection.
            // Any other status must pass the web license check before the status code is looked
            // at.
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchInterruptedException("Connection failed");
            }else{
            	if (LicenseHandler.getInstance().hasWebLicense(response) == false)
            	{
            		throw new SwitchInterruptedException("Web License absent");
            	}
            }
        
            // A non-200 status throws only when the response carries an IsBusyException. Other
            // non-200 responses fall through, and their body is returned like a success.
            if (response.getStatus() != 200) {
                if (response.getException() instanceof IsBusyException)
                {
                    throw new BusyException(response.getException().getMessage());
                }

            }
            Debug.print("Resposne Data==>" + response.getData());
            // getBytes() with no argument encodes using the platform default charset.
            return new ByteArrayInputStream(response.getData().getBytes());
        }
        catch(InterruptionException ie){
            Debug.printTrace(ie);
            // The interruption is turned into a SwitchException subtype, keeping its message.
            throw new SwitchInterruptedException(ie.getMessage());
        }
    }

    /**
     * Works the same as the GET variant, but passes postStr as the request body argument to both
     * request types.
     */
    public InputStream sendRequest(String url, URL baseUrl, String postStr, boolean hasAuth) throws SwitchException {
        try {
            Response response = null;
            if(hasAuth){                
                SecureRequest scmd = new SecureRequest(url, null, postStr, this);
                response = scmd.sendWithRetry(baseUrl);
            } else{
                Request scmd = new Request(url, null, postStr);
                response = scmd.sendWithRetry(baseUrl);
            }
        
            if (response.getStatus() < 0) {
                SwitchHAMonitor.checkSwitchStatus(response);
                throw new SwitchInterruptedException("Connection failed");
            }else{
            	if (LicenseHandler.getInstance().hasWebLicense(response) == false)
            	{
                    throw new SwitchInterruptedException("Web License absent");
            	}
            }
        
            if (response.getStatus() != 200) {
                if (response.getException() instanceof IsBusyException){
                    throw new BusyException(response.getException().getMessage());
                }
            }
            Debug.print("Resposne Data==>" + response.getData());
            return new ByteArrayInputStream(response.getData().getBytes());
        }
        catch(InterruptionException ie){
            Debug.printTrace(ie);
            throw new SwitchInterruptedException(ie.getMessage());
        }
    }    
            
    /** Reload applet.
     *
     */
    public void reload(){
    	Debug.print("Reloading Fabric Watch ...");
        try{
            URL url = getDocumentBase();
            Debug.print("reload url ==>" + url);
            // Reloads by asking the applet context to show the page's own document base again. Any
            // failure is only printed.
            getAppletContext().showDocument(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }       

    /** Confirm Logout.
     * 
     */
    public boolean confirmLogout() {
        // Logout is always confirmed.
        return true;
    }   
    
    /** Main for FabricWatch.
     * 
     * @param args
     */
    public static void main(String args[]){
        WTApplet.setLookAndFeel();     	
        
        String title = "Fabric Watch";
        final JFrame frame =  new JFrame(title);    
        final FabricWatchApplet applet = new FabricWatchApplet();
        // The switch address is the first argument. Without it, args[0] throws
        // ArrayIndexOutOfBoundsException.
        applet.setParameter("ipAddress",  args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
            	
        frame.getContentPane().add(applet);
        // In standalone mode, main calls init and start itself, since no browser does it.
        applet.init();
        applet.start();
        // The default close is disabled, so closing is left entirely to the listener below. It
        // hides the frame, destroys the applet, disposes the frame and exits.
        frame.setDefaultCloseOperation(frame.DO_NOTHING_ON_CLOSE);
        
        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                frame.setVisible(false);
                applet.destroy();
                frame.dispose();
                System.exit(0);		
            }
        });		
    }    
}
