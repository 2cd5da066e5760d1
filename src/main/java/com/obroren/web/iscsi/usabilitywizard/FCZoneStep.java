/*
 * A wizard step that explains the fixed-name iSCSI FC zone and, when the user advances, creates or
 * updates it unless the skip box is ticked. Advancing runs validateInput and then a confirm
 * dialog. On Yes, it runs the IscsiZonePost singleton's load, create and add-to-configs calls, but
 * only when that singleton's zoning status is "Yes". The Show Zone button loads the zoning
 * document once, through ZoneAdministration and the inner viewer, and then reuses a single
 * SummaryDialog. The inner viewer sends each request and rejects any response that LicenseHandler
 * finds has no web license.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.SessionInfo;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.target.wizard.IscsiZonePost;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.SummaryDialog;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This step displays information about FC zone creation
 */
public class FCZoneStep extends DefaultWizardStep implements ActionListener
{	
	// flag to indicate whether component widgets have been laid out
	private boolean isBuilt = false;
    /**
     * Read only in preNextStep. When ticked, the confirm dialog and zone creation are both
     * skipped.
     */
    private JCheckBox skipCBox;
     private JButton showZoneBtn;
    /**
     * Passed to ZoneAdministration.createInstance, which sends its requests through this viewer's
     * license-checking methods.
     */
    private final IscsiZoneViewer iscsiZoneViewer = new IscsiZoneViewer();
    /**
     * Created after the first successful load and then shown again on later clicks, without
     * reloading the zoning document.
     */
    private SummaryDialog dlg = null;
    /**
     * Used as the owner of the summary dialog and passed to addToConfigs.
     */
    private WizardDlg wizardDialog = null;
	
	/**
	 * Create the FC zone step.
	 */
	public FCZoneStep(WizardDlg wizardDlg, String stepTitle,String name)
	{
        super(stepTitle, "", false);
        setSize(UsabilityWizardConstant.STEP_DIMENSION);
        setLayout(new GridBagLayout());
        wizardDialog = wizardDlg;
		// Builds the panel right away and sets isBuilt, so activated finds the step already built.
		initialize();
	}
		
	/**
	 * this method is called when the step is first displayed
	 */
	public void activated()
	{
		if (!isBuilt)
		{
			initialize();
		}
	}
	
	/**
	 * place components on the panel
	 */
	private void initialize()
	{
		// build the GUI components and register for relevant events
		isBuilt = true;
		
		BPanel mainPanel = new BPanel();
        mainPanel.setLayout(new BorderLayout());

        
        JLabel textLbl = new JLabel(
        "<HTML>" +
        "<p>" +
        "&nbsp;This step" + " creates iSCSI FC Zone in the FC zone database, to enable FC access between" + "<br>" +
        "&nbsp;iSCSI Virtual Initiators and FC Physical Targets." + "<br>" +
        "&nbsp;All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with " + "<br>" +
        "&nbsp;all iSCSI Initiators." + "<br>" +
        "&nbsp;The Zone has the fixed name 'iSCSI_FC_ZONE'. If this zone does not exists," + "<br>" +
        "&nbsp;it will be created and if it already exists it will be updated to reflect the current" + "<br>" +
         "&nbsp; Virtual Target mappings." +
        "</p>" +
        "</HTML>");
        JPanel legendPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        legendPanel.add(textLbl);
        
        JLabel warningLbl = new JLabel(
        "<HTML>" +
        "<p>" +
        "&nbsp;<font color = red>Warning:</font>" + " iSCSI_FC_ZONE will not update automatically after it has been created. " + "<br>" +
        "&nbsp;Whenever you create or delete Virtual Targets or add or remove LUN mappings," + "<br>" +
        "&nbsp;you should invoke 'Create iSCSI FC Zone' again to update this zone," + "<br>" +
        "&nbsp;after saving your iSCSI configuration changes to the switch." +
        "</p>" +
        "</HTML>");
        
        skipCBox = new JCheckBox("<html><b>"
                                      + "Skip iSCSI FC Zone Create Step"
                                      + "</b></html>");
        mainPanel.add(legendPanel,BorderLayout.NORTH);
        mainPanel.add(warningLbl,BorderLayout.CENTER);
        BPanel bottomPanel = new BPanel(new BorderLayout());
        bottomPanel.add(skipCBox,BorderLayout.WEST);
        showZoneBtn = new JButton("Show Zone");
        // This step is the button's listener, and actionPerformed has no other source to tell
        // apart.
        showZoneBtn.addActionListener(this);
        bottomPanel.add(showZoneBtn,BorderLayout.EAST);
        mainPanel.add(bottomPanel,BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(new TitledPanel(mainPanel,"Create iSCSI FC Zone"),BorderLayout.CENTER);
	}
	  
	
	/**------------------------------------------------------------------------------------------------
	*  The main handling of the step happens in this method.  Unless skipped, asks for confirmation
	*  and creates or updates the iSCSI FC zone.
	*------------------------------------------------------------------------------------------------**/
	 
	public void preNextStep() throws ValidationError 
	{
		// check the validity of data in the fields
		
       validateInput();
    
    /** ------------------------------------------------
	* Allow skipping Zone creation 
	* ------------------------------------------------**/
    
       if (!skipCBox.isSelected())
	   {
        String message =
        "<HTML>" +
        "This operation creates iSCSI FC Zone in the FC zone database, to enable FC access between iSCSI Virtual Initiators<BR>" +
        "and FC Physical Targets. All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with <BR>" +
        "all iSCSI Virtual Initiators." + "The Zone has the fixed name \"iSCSI_FC_ZONE\". If this zone does not exist it will<BR>" +
        "be created and if it already exists it will be updated to reflect the current Virtual Target mappings <BR><BR>" +
        "<Font color = Red>Warning:</Font>iSCSI_FC_Zone will not update automatically after it has been created. Whenever you create or<BR>" +
        " delete Virtual Targets or add or remove LUN mappings, you should invoke \"Create iSCSI FC Zone\" again <BR>" +
        "to update this zone, after saving your iSCSI configuration changes to the switch." + "<BR><BR>" +
        "Click on 'Yes' to continue, 'No' to skip." +
        "</HTML>";
        String title = "Create iSCSI FC Zone";
        int choice = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION)
            {
                IscsiZonePost zp = IscsiZonePost.getInstance();
                try{
                 // Compared ignoring case: "yes" or "YES" proceed, while any other status or null
                 // skips creation without a message.
                 if("Yes".equalsIgnoreCase(zp.getZoningStatus())){
                    // These three calls run in order inside one try, so an exception in one stops
                    // the calls after it.
                    zp.loadAll(new URL(SessionInfo.getSessionUrl()));
                    zp.createIscsiFCZone();
                    zp.addToConfigs(wizardDialog);
                }
                  }catch(Exception ex){
                  ex.printStackTrace();
                  JOptionPane.showMessageDialog(null, "Failed to create iSCSI FC Zone: " + ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
                  }
                }
            }
      }

    public void actionPerformed(ActionEvent e){
      URL url = null;
      try
        {
            // If loading throws, dlg stays null, so the next click tries the whole load again.
            if (dlg == null)
            {
                url = new URL(SessionInfo.getSessionUrl());
                ZoneAdministration administration = ZoneAdministration.createInstance(iscsiZoneViewer, url);
                // The zoning document is loaded before the summary dialog is created.
                administration.getDocument().load();
                dlg = new SummaryDialog(wizardDialog,"Zoning Configuration summary");
            }
            dlg.setVisible(true);
        }catch(Exception ex){
        ex.printStackTrace();
        JOptionPane.showMessageDialog(null, "Failed to load zoning configuration: " + ex.getMessage(), "Show Zone", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Routes ZoneAdministration's requests through a web license check on each response.
     */
    class IscsiZoneViewer implements ZoneAdminViewer
	{
		public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
		    throws WebLicenseMissingException
		{
		    // The request is always sent first, and the license is judged from the response it
		    // returns.
		    Response resp = req.send(baseURL);
		    if(!LicenseHandler.getInstance().hasWebLicense(resp)) 
		    {
		    	throw new WebLicenseMissingException("Web License Missing - Secure Request");
		    }
		    return resp;
		}
		
		public Response checkWebLicenseAndSendRequest(Request req)
		        throws WebLicenseMissingException
		{
		    // Plain requests go to the Fabric base URL, not to a URL supplied by the caller.
		    Response resp = req.send(Fabric.getBaseUrl());
		    if(!LicenseHandler.getInstance().hasWebLicense(resp)) 
		    {
		    	throw new WebLicenseMissingException("Web License Missing - Secure Request");
		    }
		    return resp;
		}
	
		public Response checkWebLicenseAndSendRequest(SecureRequest req)
		        throws WebLicenseMissingException
		{
			// Delegates with the Fabric base URL, so this overload uses the same send-and-check
			// path as the two-argument form.
			return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
		}
	}
}
