/*
 * Dispatches switch-level commands to launchers for administration modules, the switch status
 * report and the telnet/SSH preference dialog. Module launchers mark the upfront panel as having
 * another applet launched before starting the module, and clear the mark if the launch throws. A
 * module runs as a standalone applet only when the hosting applet is web-started and this handler
 * was built with standAlone set to true; otherwise the hosting applet shows it as a document.
 * Launch errors are printed or logged and never rethrown.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.Debug;
import com.obroren.web.switchview.PreferenceDialog;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;

public class SwitchGeneralActionHandler implements ActionListener, SwitchViewConstants {
	
	private SwitchExplorerApplet context = null;
	/**
	 * Holds the most recent dialog opened by telnet_actionPerformed, which creates a new one on
	 * every telnet command.
	 */
	private PreferenceDialog preferenceDialog;
	private JApplet contextApplet = null;
	private boolean standAlone = false;

    public SwitchGeneralActionHandler (SwitchExplorerApplet context, boolean standAlone) {
        this.context = context;
        this.standAlone = standAlone;
    }
    
    /**
     * Invoked when an action occurs.
     * 
     * @param e
     *            Event object
     */
	public void actionPerformed(ActionEvent e) {

	    // Command strings must match exactly; any other command, including null, is ignored.
	    String actionCommand = e.getActionCommand();

	    if ("HA".equals(actionCommand)) {
	        ha_actionPerformed();
	    } else if ("Switch Admin".equals(actionCommand)) {
	        switchAdmin_actionPerformed();
	    } else if ("Performance Monitor".equals(actionCommand)) {
	        perf_actionPerformed();
        } else if ("iSCSI".equals(actionCommand)) {
            iSCSI_actionPerformed();
        } else if ("Fabric Watch".equals(actionCommand)) {
	     eventAlerts_actionPerformed();
	    } else if ("FCR".equals(actionCommand)) {
	        fcr_actionPerformed();
	    } else if ("Admin Domain".equals(actionCommand)) {
	        ad_actionPerformed();
	    } else if ("Status".equals(actionCommand)) {
	        switchStatus_actionPerformed();
	    } else if ("Telnet/SSH Client".equals(actionCommand)) {
	        telnet_actionPerformed();
	    } else if ("Port Admin".equals(actionCommand)) {
	      portAdmin_actionPerformed();  
	    }
	}
	    
    /**
     * Both conditions are needed: a web-started applet built without the standalone flag, or a
     * standalone handler in an applet that is not web-started, still goes through showDocument.
     */
    private boolean isSingleApplet() {
        return this.context.isWebStarted() && this.standAlone;
    }

    private void ha_actionPerformed() {
        try {
          // The flag is set before the launch, so it is already true while the module starts; the
          // catch block resets it if the launch fails.
          context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
          if(isSingleApplet()) {
              context.startStandaloneApplet(WTModule.HiAvail, 720, 600);
          } else {
              context.showDocument(WTModule.HiAvail, true, 720, 600);
          }
          
        } catch (Exception exc) {
        	// The reset keeps a failed launch from leaving the panel marked as having another
        	// applet running.
        	context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
            System.err.println("SwitchApplet:  could not launch HA: " + exc.getMessage());
         }
    }
    
    private void iSCSI_actionPerformed() {
        try {
              context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
              if(isSingleApplet()) {
                  context.startStandaloneApplet(WTModule.iSCSI, 800, 590);
              } else {
                  context.showDocument(WTModule.iSCSI, true, 800, 590);
              }
              
        } catch (Exception exc) {
              context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
              // Unlike the other launchers, this one reports failures through Debug.print rather
              // than standard error.
              Debug.print("iSCSIAdminApplet:  could not launch iSCSI Admin: " + exc.getMessage());
        }
        
    }
   
    private void ad_actionPerformed() {
         try {
               context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
               if(isSingleApplet()) {
                   context.startStandaloneApplet(WTModule.AdminDomain, 800, 590);
               } else {
                   context.showDocument(WTModule.AdminDomain, true, 800, 590);
               }
               
         } catch (Exception exc) {
               context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
                 System.err.println("ADAdminApplet:  could not launch Admin Domain: " + exc.getMessage());
         }
         
     }

	/**
	 * Admin Domain, iSCSI and FCR all use an 800 by 590 window in both launch modes.
	 */
	private void fcr_actionPerformed() {
		 try {
		      context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
			  if(isSingleApplet()) {
				  context.startStandaloneApplet(WTModule.FCR, 800, 590);
			  } else {
				  context.showDocument(WTModule.FCR, true, 800, 590);
			  }
			  
		 } catch (Exception exc) {
		 	  context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
		 	  System.err.println("FCRAdminApplet:  could not launch FCR Admin: " + exc.getMessage());
		 }
		 
	 }
    
    private void eventAlerts_actionPerformed() {
        try {
            context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
            if(isSingleApplet()) {
                context.startStandaloneApplet(WTModule.FabricWatch, 770, 585);
            } else {
                // Fabric Watch and Switch Admin pass false as the second argument, while HA,
                // iSCSI, Admin Domain, FCR and Port Admin pass true.
                context.showDocument(WTModule.FabricWatch, false, 770, 585);
            }
            
        } catch (Exception exc) {
        	context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
 		    exc.printStackTrace();
        	System.err.println("SwitchApplet:  could not launch Fabric Watch: " + exc.getMessage());
        }
    }
    
    private void switchAdmin_actionPerformed() {
        try {
            context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
            if(isSingleApplet()) {
                context.startStandaloneApplet(WTModule.SwitchAdmin, 770, 585);
            } else {
                context.showDocument(WTModule.SwitchAdmin, false, 770, 585);
            }
            
        } catch (Exception exc) {
        	context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
        	exc.printStackTrace();
        	System.err.println("SwitchApplet:  could not launch Switch Admin: " + exc.getMessage());
        }
    }
    
    private void perf_actionPerformed() {
        try {
            context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
            if(isSingleApplet()) {
                context.startStandaloneApplet(WTModule.PerfMonitor, 750, 590);
            } else {
              // The second showDocument argument depends on the client OS: it is true only when
              // os.name contains WIN in any letter case, so Windows 10 gives true and Linux gives
              // false. If reading the property throws, the name stays empty and the result is
              // false.
              String osName = "";
              try {
                osName = System.getProperty("os.name");
              }
              catch(Exception ee) {
                    System.out.println("getProperty Exception:" + ee);
              }
              String osNameTemp = osName.toUpperCase();
              int testLoc = osNameTemp.indexOf("WIN", 0);
              boolean isWindows = false;
              if(testLoc >= 0) {
                 isWindows = true;
              }
              context.showDocument(WTModule.PerfMonitor, isWindows, 750, 590);
            }
        } catch (Exception exc) {
           	context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
        	System.err.println("SwitchApplet:  could not launch Perf Monitor: " + exc.getMessage());
        }
    }
    
    private void switchStatus_actionPerformed() {
        try {
            // The report page leaves the otherAppletLaunched flag untouched and is never launched
            // as a standalone applet.
            context.showDocument("switchReport.html", "switchReport.html", true, 750, 590);
        } catch (Exception exc) {
        System.err.println("SwitchApplet:  could not launch Switch Report: " + exc.getMessage());
        }
    }
    
    /**
     * Opens a new preference dialog owned by the main frame on each call, with no try block, so an
     * exception here propagates to the caller.
     */
    void telnet_actionPerformed() {
        preferenceDialog = new PreferenceDialog(context.getMainFrame(), context);
        preferenceDialog.setVisible(true);
    }
    
    private void portAdmin_actionPerformed() {
        try {
            context.getMainUpfrontPanelObj().setOtherAppletLaunched(true);
            if(isSingleApplet()) {
                context.startStandaloneApplet(WTModule.PortAdmin, 750, 590);
            } else {
                context.showDocument(WTModule.PortAdmin, true, 750, 590);
            }
        } catch (Exception exc) {
            context.getMainUpfrontPanelObj().setOtherAppletLaunched(false);
            System.err.println("SwitchApplet:  could not launch Port Admin: " + exc.getMessage());
        }
    }

}
