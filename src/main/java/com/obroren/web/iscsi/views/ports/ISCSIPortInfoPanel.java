package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The ISCSIPortInfoPanel displays the iSCSI properties of an iSCSI port
 * using BPropertyTable which is a 2 column table.
 */
public class ISCSIPortInfoPanel extends JPanel implements ModelChangeListener{
	
	private ISCSIPort iscsiPort = null;
	private BPropertyTable iscsiInfoNameValuePanel = null;
	private boolean isLoadingFirstTime = true;	
	private ISCSIProperties iSCSIProperties = null;

	/**
	 * Constructor with iscsi port which is itself set on this panel
	 * @param iscsiPort
	 */
	public ISCSIPortInfoPanel(ISCSIPort iscsiPort) throws Exception {
		// Components are built later, by loadGUIComponents.
		this.iscsiPort = iscsiPort;
		setLayout(new BorderLayout());
	}
	
	/**
	 * Retrives title of this panel
	 * @return
	 */
	public String toString()
	{
		return "iSCSI";
	}
	
	/**
	 * Update the ISCSI Info panel by fetching data for the
	 * selected iSCSI port.
	 * @param iscsiport The new iSCSIPort object
	 */
	public void updateView(ISCSIPort iscsiport) throws Exception
	{
		this.iscsiPort = iscsiport;
		// Valid only after loadGUIComponents has built the table.
		iscsiInfoNameValuePanel.updateData(getiSCSIProperties());
		updateUI();
	}
	
	/**
	 * Create the display panel for iSCSI properties such as iSCSI Sessions
	 * / Error Recovery Levels / TCP Connections/Session / Header Digest /
	 * Data Digest / Immediate data / 1st Burst Length.
	 * @param selectedPort
	 */
	public void loadGUIComponents(GigEPort selectedPort) {
		try
		{			
			// Later calls only refresh the data, and selectedPort must then be an ISCSIPort.
			if(isLoadingFirstTime)
			{
				JPanel iSCSIInoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				iscsiInfoNameValuePanel = new BPropertyTable("iSCSI Properties", new String[][]{}, false);
				iSCSIInoPanel.setBorder(new TitledBorder("iSCSI Properties"));
				iscsiInfoNameValuePanel.updateData(getiSCSIProperties());
				iSCSIInoPanel.add(iscsiInfoNameValuePanel);
				add(iscsiInfoNameValuePanel, BorderLayout.CENTER);
				isLoadingFirstTime = false;
			}
			else
				updateView((ISCSIPort)selectedPort);
		}
		catch (Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Method which gets called when the model needs to change.
	 * The view update is deferred to the event dispatch thread.
	 */	
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is hidden are dropped; the next loadGUIComponents
		// call refreshes the data.
		if(!isShowing())
		{
			return;
		}
		
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run()
			{
				try
				{
				   iscsiInfoNameValuePanel.updateData(getiSCSIProperties());
				   updateUI();
				}
				catch(Exception ex)
				{
					logException(ex);
				}
			}
		});
	}
	
	/**
	 * Passes an exception to the error handler of the main panel.
	 * @param ex
	 */
	private void logException(Exception ex)
	{
		IscsiAdminApplet parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent("iSCSI");
		parentApplet.getMainPanel().handleError(ex);
	}
	
	/**
	 * Method which gets the Name value pairs for ISCSI properties.
	 *     such as iSCSI Sessions/ Error Recovery Levels / TCP Connections/Session / 
	 *     Header Digest /Data Digest / Immediate data / 1st Burst Length 
	 * @return Object[][] array of Name value pairs
	 */
	private Object[][] getiSCSIProperties() throws Exception
	{
			
		    // The properties are fetched again on every refresh and kept in iSCSIProperties. The
		    // port must be an ISCSIPortImpl, because the error scan casts it.
		    iSCSIProperties = iscsiPort.getISCSIProperties(true);
			
			//Scan for errors in DM
		    IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPort);

			// Flags are shown as "On" or "Off", and numbers as their decimal text.
			Object[][] propVals = {{"Number of iSCSI Session: ", String.valueOf(iSCSIProperties.getNoOfISCSISessions())},
								   {"Error Recovery level: ", String.valueOf(iSCSIProperties.getErrorRecoveryLevel())},
								   {"TCP Connections/Session: ", String.valueOf(iSCSIProperties.getTcpConnections())},
								   {"Header Digest: ", (iSCSIProperties.isHeaderDigestEnabled()?"On":"Off")},
								   {"Data Digest: ", (iSCSIProperties.isDataDigestEnabled()?"On":"Off")},
								   {"Immediate Data: ",(iSCSIProperties.isImmediateDataEnabled()?"On":"Off")},
								   {"First Burst Length: ", String.valueOf(iSCSIProperties.getFirstBurstLength())}};
			return propVals;
	}	
	
	/**
	 * Register with iSCSI port for model changed events
	 */
	public void registerWithDomainObject() throws Exception{
		if(iscsiPort != null)
		{
			iscsiPort.addModelChangeListener(this);
		}
	}
	
	 public void removeNotify(){
		 // Stops model events once the panel leaves the component hierarchy.
		 iscsiPort.removeModelChangeListener(this);
		 super.removeNotify();
	 }
}
