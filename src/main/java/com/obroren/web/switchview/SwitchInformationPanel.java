/*
 * Hosts a FourxSwitchInfoPanel for one switch, wired to a SwitchModel and a FabricModel.
 * setFabricModel must be called before showDocument, which stores the switch model and runs init.
 * init first sets up the model factories for this applet's instance id, then builds the info panel
 * and registers listeners. Fabric changes update the info panel's current zone on the event
 * dispatch thread, and destroy removes both listener registrations.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.switchexplorer.gui.FourxSwitchInfoPanel;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.awt.GridBagLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwitchInformationPanel extends JPanel
    implements FabricModelListener {

    /**
     * False unless changed from outside, so getParameter normally reads applet parameters.
     */
    boolean isStandalone = false;

    private String instanceId = "-1";
    SwitchInfoPanel infoPanel = null;
    private JApplet context = null;
    private SwitchModel switchModel = null;
    private FabricModel fabricModel = null;

    /**
     * Standalone reads a system property; otherwise it reads the applet parameter and falls back
     * to def when that is null.
     */
    public String getParameter(String param, String def) {
        return isStandalone ? System.getProperty(param, def) :
            (((SwitchExplorerApplet)context).getParameter(param) != null ?
             ((SwitchExplorerApplet)context).getParameter(param) : def);
    }

    /**Construct the panel*/
    public SwitchInformationPanel (JApplet ctx) {
        // The context must be a SwitchExplorerApplet, because getParameter and initFactories cast
        // it.
        context = ctx;
    }

    public void showDocument (SwitchModel switchModel) {
        this.switchModel = switchModel;
        init();
    }

    public void setFabricModel(FabricModel fabricModel){
    	this.fabricModel = fabricModel;
    }

    /*Initialize the panel*/
    public void init() {
        // initFactories runs first because jbInit relies on the instance id it sets.
        try {
            initFactories();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFactories () {
        // The same applet always returns the same id, so repeated calls reuse one ModelFactory.
        instanceId = ((SwitchExplorerApplet)context).getAppInstanceId();

        // Enable the high availability flag of NetAdapter.
        NetAdapter.setHighAvailability (true);
        // The per-instance model factory gets a new HTTP fabric model factory.
        ModelFactory modelFactory = ModelFactory.getInstance(instanceId);

        HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
        modelFactory.setFabricModelFactory (fabricModelFactory);
    }

    /*Component initialization*/
    private void jbInit() throws Exception {
        try {
            this.setLayout(new GridBagLayout());
            ModelFactory.getInstance(instanceId);
            // fabricModel must already be set; any failure here is printed and leaves the panel
            // empty.
            fabricModel.addFabricModelListener (this);
	    
	    infoPanel = new FourxSwitchInfoPanel (switchModel);
            // The info panel listens to the switch model directly, and destroy removes that
            // registration.
            switchModel.addSwitchListener (infoPanel);
            infoPanel.setCurrentZone (fabricModel.getCurrentConfig());
	    this.add(infoPanel, BPanel.FILLER_CONSTRAINTS);

        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //Start the panel
    public void start() {
    }

    //Stop the panel
    public void stop() {
    }

    //Destroy the panel
    public void destroy() {
        try {
            // Each removal has its own try so that one failure does not skip the rest.
            fabricModel.removeFabricModelListener (this);
        } catch (Exception e) {
            /* Ignore and continue. */
        }

        try {
            switchModel.removeSwitchListener (infoPanel);
        } catch (Exception e) {
            /* Ignore and continue. */
        }
        if (infoPanel != null) {
            infoPanel.destroy();
        }
    }

    //Get parameter info
    public String[][] getParameterInfo() {
        // Only the switchName parameter is described.
        String[][] pinfo = {
            {"switchName", "String", "switch Name"},
        };
        return pinfo;
    }

    /**
     * Nothing happens until the info panel exists; the update is posted with invokeLater so it
     * runs on the event dispatch thread whichever thread sends the notification.
     */
    public void fabricModelChanged(FabricModel newModel) {
    	if(infoPanel != null){
    	    SwingUtilities.invokeLater(new FabricModelChanged(newModel));
        }
    }

    public void switchAdded(SwitchInfo newSwitchInfo) {
    }

    public void switchRemoved(SwitchInfo oldSwitchInfo) {
    }


    //Updates the info panel's current zone on the AWT event handling thread.
    private class FabricModelChanged implements Runnable {
    	/**
    	 * Holds the model passed with the notification, so run reads the current config from that
    	 * model.
    	 */
    	FabricModel _newModel;
    	FabricModelChanged(FabricModel newModel){
    		_newModel = newModel;
    	}
        public void run() {
        	infoPanel.setCurrentZone(_newModel.getCurrentConfig());
        }
    }
}
