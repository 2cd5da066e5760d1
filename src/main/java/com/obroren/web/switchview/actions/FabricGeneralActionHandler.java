/*
 * Routes fabric-level commands to launchers for zone administration, the fabric summary page, the
 * name server and the Access Gateway device display. Each module launcher either starts the module
 * as a standalone applet or asks the hosting applet to show it as a document, depending on the
 * standAlone flag fixed at construction. The fabric summary page instead gets a URL built from a
 * switch WWN and the code base host, with login data appended when upfront login is active. Launch
 * failures are caught and printed and never reach the caller.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class FabricGeneralActionHandler implements ActionListener, SwitchViewConstants {
	
    public FabricGeneralActionHandler() {
        super();
    }

    private WTApplet context = null;
    private boolean standAlone = false;
    
	public FabricGeneralActionHandler(WTApplet context, boolean standAlone) {
		this.context = context;
		this.standAlone = standAlone;
	}
	
    /**
     * Invoked when an action occurs.
     * 
     * @param e
     *            Event object
     */
	@Override
    public void actionPerformed(ActionEvent e) {
		
	    // Commands are compared exactly and case sensitively, and an unmatched command does
	    // nothing.
	    String actionCommand = e.getActionCommand();

	    if ("Zone Admin".equals(actionCommand)) {
	        zone_actionPerformed();
	    } else if ("Fabric Summary".equals(actionCommand)) {
	        topology_actionPerformed();
	    } else if ("Name Server".equals(actionCommand)) {
	        nameServer_actionPerformed();
	    } else if ("Access Gateway Devices".equals(actionCommand)) {
	        agDeviceShow_actionPerformed();
	    }
	}

    private void zone_actionPerformed() {
        try {
            if(standAlone) {
                // Every launcher here uses a 720 by 600 window; the branch only decides whether
                // the module runs as its own applet or through the hosting page.
                context.startStandaloneApplet(WTModule.ZoneAdmin, 720, 600);
            } else {
                context.showDocument(WTModule.ZoneAdmin, true, 720, 600);                
            }
        } catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch Zone Admin: " + exc.getMessage());
        }
    }
    
    private void topology_actionPerformed() {
        try {
            URL topologyURL = null;             
            SecureSANManager ssm = SecureSANManager.getInstance();
            // With upfront login, the authorization header name and the URL-encoded authorization
            // data for the current token are sent as one query parameter, in the form
            // swFabric.htm?header=data.
            if (ssm.isUpfrontLogin()) {
                String ssml =
                    ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
                topologyURL = getUrl("swFabric.htm?" + ssml );
            } else {
                topologyURL = getUrl("swFabric.htm" );
            }
            System.out.println("topologyURL " + topologyURL.getPath());
            context.showDocument(topologyURL);
        } catch (Exception exc) {
            exc.printStackTrace();
            System.err.println("SwitchApplet:  could not launch Topology: " + exc.getMessage());
        }
    }
    
    /**
     * Builds a page URL through SecuritySetting from the WWN of the switch that AdvSwitchFactory
     * returns and the host part of the applet code base, so the page is addressed through the host
     * the applet came from.
     */
    private URL getUrl(String page) throws MalformedURLException {
        String wwn          = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
        String connectionIP = this.context.getCodeBase().getHost();
        return SecuritySetting.getURL(wwn, connectionIP, page);
    }
    
    private void nameServer_actionPerformed() {
        try {
            if(standAlone) {
                context.startStandaloneApplet(WTModule.NameServer, 720, 600);
            } else {
                context.showDocument(WTModule.NameServer, true, 720, 600);                
            }
        } catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch Name Server: " + exc.getMessage());
        }
    }
    
    private void agDeviceShow_actionPerformed() {
        try {
            if(standAlone) {
                context.startStandaloneApplet(WTModule.AGDevice, 720, 600);
            } else {
                context.showDocument(WTModule.AGDevice, true, 720, 600);                
            }
        } catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch AG Device Display: " + exc.getMessage());
        }
    }    
}
