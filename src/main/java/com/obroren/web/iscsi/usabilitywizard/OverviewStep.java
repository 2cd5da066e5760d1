/*
 * First wizard step: it shows three lines of introductory text and, when the user moves on, makes
 * sure the switch is ready for iSCSI. preNextStep enables iSCSI on the switch through a DAO write
 * when the switch reports it disabled. A failure becomes a ValidationError carrying the formatted
 * message. If the switch then reports no iSCSI ports, an error is shown and the whole wizard is
 * closed on a later event-queue pass. The constructor and setPreviousStepInfo both reset the
 * wizard's next button text to Next.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class OverviewStep extends AbstractWizardStep
{
    private UsabilityWizardModel wizardModel;
    private UsabilityWizardDlg wizardDlg;
    
    public OverviewStep(WizardDlg wizardDlg, String stepTitle)
    {
        super(wizardDlg, stepTitle);
        createGUI();
        // The cast requires the owning dialog to be a UsabilityWizardDlg; createGUI can run first
        // because it uses none of these fields.
        this.wizardDlg = (UsabilityWizardDlg) wizardDlg;
        wizardModel = ((UsabilityWizardDlg)wizardDlg).getWizardModel();
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange( "Next" );
    }
    
    private void createGUI()
    {
        JPanel panel = new javax.swing.JPanel(new BorderLayout());
        JScrollPane pane = new JScrollPane(panel);

        // Exactly the first three overview lines are placed north, center and south; an array
        // shorter than three throws ArrayIndexOutOfBoundsException.
        String[] overviewLines = UsabilityWizardConstant.getOverviewString(); 
        panel.add(new JLabel(overviewLines[0]), BorderLayout.NORTH);
        panel.add(new JLabel(overviewLines[1]), BorderLayout.CENTER);
        panel.add(new JLabel(overviewLines[2]), BorderLayout.SOUTH);
        
        setLayout(new BorderLayout());
        add(new TitledPanel(pane, "Before you begin"), BorderLayout.CENTER);
    }
    
    public void setPreviousStepInfo(Object previousInfo)
    {
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Next");
    }

    public void preNextStep()throws ValidationError
    {
        boolean isISCSIEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled();
        // enable iSCSI when it is inactive
        if(isISCSIEnabled == false)
        {
	        try
	        {
	            setISCSIEnable(true);
	        }
	        catch ( Exception e )
	        {
	            throw new ValidationError( IscsiMainPanel.getformatedErrorMessage("Failed to change iSCSI state", e.getMessage()),this,this);
	        }
        }
    
        // The port check runs whether or not iSCSI had to be enabled.
        Switch switchObj =	AdvSwitchFactory.getInstance().getSwitch(false);
        if (switchObj.getISCSIPorts().size() == 0){	        
	    	 JOptionPane.showMessageDialog(this, "<html><b>iSCSI blade/targets were not found on the switch.</b><OL><LI>Check whether an iSCSI blade is inserted into a slot and is powered on.<LI>Verify that one or more FC targets are connected to the switch.</OL><p>Click on ok to quit wizard. When the above steps has been completed,<br>restart the wizard.</p></html>", "Error", JOptionPane.ERROR_MESSAGE );
	    	 // Closing is deferred to a later event-queue pass, so preNextStep returns normally
	    	 // before the wizard is torn down; no ValidationError is thrown in this case.
	    	 SwingUtilities.invokeLater( new Runnable()  {
		            public void run()
		            {	                
		                wizardDlg.closeWizard();
		            } 
	         } );
        }
     }//end of preNextStep   
    
    private void setISCSIEnable(boolean doEnableISCSI) throws DaoException{
        try {
            // The connection is built from the current session's context and URL.
            DAO dao = DaoFactory.getInstance().getDao( SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter() );
        
            HashMap properties = new HashMap();
            
            // Targets the Obroren_Switch object by class name and switch WWN. IsISCSIEnabled takes
            // "1" or "0". Any failure is rethrown as a DaoException.
            Property prop1 = new Property("CreationClassName", "Obroren_Switch");
            properties.put( prop1.getName(), prop1);
            Property prop2 = new Property("Name", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
            properties.put( prop2.getName(), prop2);
            Property prop3 = new Property("IsISCSIEnabled", doEnableISCSI ? "1" : "0");
            properties.put( prop3.getName(), prop3);
            
            // The DTO class name is the same value as CreationClassName.
            dao.setObject(new DtoImpl("Obroren_Switch", properties));
            
        } catch (Exception ex){
            throw new DaoException(ex);
        }   
    }
}
