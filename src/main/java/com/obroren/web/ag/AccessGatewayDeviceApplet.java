/*
 * Applet for the Access Gateway device view, which can also run as a desktop window through main.
 * init hands off to initModule, which starts a worker. The worker's construct step opens a
 * four-step progress window, points the switch factory at the code base and asks whether the
 * switch is in Access Gateway mode, then either builds and loads the main panel or shows a red
 * notice. Its finished step closes the progress window and, only in application mode, sets up and
 * shows the frame. setActivity writes progress text and advances the bar once progressWindow
 * exists.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AccessGatewayDeviceApplet extends WTApplet{

    /**
     * Created inside the worker's construct step, so it is null until then; setActivity checks for
     * that.
     */
    public BProgressWindow progressWindow ;

    private AGDeviceMainPanel mainPanel;
    
    public AccessGatewayDeviceApplet(){
    	// Passes the AGDevice module to the base applet, the same value finished uses to build the
    	// frame title.
    	super(WTModule.AGDevice);
    }

    /* (non-Javadoc)
     * @see java.applet.Applet#init()
     */
    
    public void init() {
    	super.init();
        // Base initialisation runs before initModule starts building and loading the view.
        initModule();
    }    

    /* (non-Javadoc)
     * @see java.applet.Applet#start()
     */
    
    public void start() {
        super.start();
    }    

    /* (non-Javadoc)
     * @see com.obroren.web.common.gui.WTApplet#initModule()
     */
    
    public void initModule() {
        // Resolved before the worker starts and captured as final, so construct and finished both
        // work on the same frame.
        final Frame frame = this.getParentFrame(this);
        SwingWorker worker = new SwingWorker(){
            /**
             * @see com.obroren.common.ui.util.SwingWorker#construct()
             */
            public Object construct(){
                String message = "Please wait ...";
                String module = "Access Gateway Device View";
                progressWindow = new BProgressWindow(message, module, frame);
                // Four steps in total. The shown calls advance it three times on either branch:
                // three setActivity calls in AG mode, or one setActivity plus two direct increases
                // without it.
                progressWindow.start(4);
                progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                setActivity("Initializing ...", true);
				// The factory is given the code base before getSwitch is called on the next line.
				AdvSwitchFactory.getInstance().setCodeBase(
						getCodeBase());
                boolean isAG = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
                if (isAG) {
                	mainPanel = new AGDeviceMainPanel(AccessGatewayDeviceApplet.this);
                	// BorderLayout is set before adding, so the panel fills the centre of the
                	// content pane.
                	getContentPane().setLayout(new BorderLayout());
                	getContentPane().add(mainPanel,BorderLayout.CENTER);
                	
                	setActivity("Loading AG Device data ...", true);
                	// loadData runs inside construct, so the progress text set before and after it
                	// brackets the whole load.
                	mainPanel.loadData();
                	setActivity("Updated GUI with AG Device data ...", true);
                } else {
                	setActivity("Initializing GUI ...", true);
                	progressWindow.increaseProgress();
                	
                	JPanel pnl = new JPanel (new FlowLayout (FlowLayout.CENTER));
                	JLabel lbl = new JLabel("Switch is not in Access Gateway mode, hence can't display Access Gateway Devices");
                	lbl.setFont(new Font(lbl.getFont().getFontName(), Font.BOLD, 16));
                	lbl.setForeground(Color.RED);
                	pnl.add(lbl);
                	getContentPane().add(pnl);
                	progressWindow.increaseProgress();
                }

                // No result is passed on, and finished does not read one.
                return null;	
            }	
            
            /**
             * @see com.obroren.common.ui.util.SwingWorker#finished()
             */
            public void finished(){
                // The progress window is closed on both branches before any frame work.
                progressWindow.stop();
				// Only true when started through main, which calls setApplication(true).
				if (isApplication()) {
					try {
						Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/tool_nameserver_16.gif"));
						frame.setIconImage(icon);
						frame.setTitle(getTitle(WTModule.AGDevice.getDescription()));
						frame.setSize(800, 440);
						frame.validate();

						// restorePreferences runs before setVisible, so saved settings are in
						// place when the window first appears. In application mode the frame stays
						// hidden until loading has finished.
						restorePreferences();
						frame.setVisible(true);
					} catch (Exception e) {
						// Any exception in this block is only printed, which can leave the frame
						// hidden.
						e.printStackTrace();
					}
				}
            }	
        };
        worker.start();
    }

    /* (non-Javadoc)
     * @see com.obroren.web.common.gui.WTApplet#confirmLogout()
     */
    
    public boolean confirmLogout() {
        // Returns true without checking any state.
        return true;
    }    

    /* (non-Javadoc)
     * @see com.obroren.web.common.gui.WTApplet#setActivity(java.lang.String, boolean)
     */
    
    public void setActivity(String message, boolean increaseProgress) {
        // Does nothing until construct has created the progress window.
        if ( progressWindow != null ){
            progressWindow.setActivity(message);
            if (increaseProgress) {
                progressWindow.increaseProgress();
            }
        }
    }
    

    public static void main(String[] args) {
        WTApplet.setLookAndFeel();
		String title = "Name Server";
		JFrame frame = new JFrame(title);
        final AccessGatewayDeviceApplet applet = new AccessGatewayDeviceApplet();
        // Expects at least one argument, used as the ipAddress parameter; with none, args[0]
        // throws before any window is built.
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
		// Closing is left to the listener below, which hides the frame, destroys the applet,
		// disposes the frame and ends the process, in that order.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.setVisible(false);
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
    }


}
