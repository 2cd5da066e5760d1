/*
 * Builds the iSCSI setup wizard: a worker fills the dialog with steps from the step factory while
 * a progress window counts them, then sizes, centers and shows the dialog. Steps are added in a
 * fixed order, and the FC zone step is added only when the admin domain id is not 255. Finish,
 * close and cancel all end in cleanup, which releases the VT create step, the worker thread held
 * in proc and the factory's instance. The model is linked to this dialog before launch so that
 * steps built during launch can reach it through getWizardModel.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.util.debug.Debug;
import com.obroren.da.DaoException;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class UsabilityWizardDlg extends WizardDlg
{	
    
    /**
     * Owner of the progress window shown while the steps are being built.
     */
    private Frame               parent;
	private UsabilityWizardModel ddWizardModel;
    /**
     * Kept as fields so cleanup can reach the VT create step; cleanup casts vtCreateStep to
     * VTCreateStep.
     */
    private WizardStep vtConfigureStep;
    private WizardStep vtCreateStep;
	/**
	 * Constructor Which creates a UsabilityWizardDlg object
	 * @param parent
	 * @param selectedObject
	 */	
	public UsabilityWizardDlg(Frame parent, Object selectedObject)
	{
		super(parent, UsabilityWizardConstant.WIZARD_TITLE );
		try
		{			
			this.parent = parent;				
			ddWizardModel = new UsabilityWizardModel();
			enableCancelButtonInLastStep(true);
            // Must come before launch, because the steps are created inside launch.
            ddWizardModel.setUsabilityWizardDlg(this);
			launch();			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to launch the Usability Wizard.
	 */											
	private void launch()
	{
		// construct builds every step and returns the progress window; finished gets it back
		// through get(), stops it, and only then shows the dialog, so the dialog never appears
		// with a partial step list.
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				String message = "Please Wait";
				String module = "Usability Wizard";
				BProgressWindow progress = new BProgressWindow(message, module, parent);
				// The total must equal the number of increaseProgress calls: ten in
				// createWizardStep, one more for the FC zone step, and the final "Completed" here.
				// That gives 12 when the AD id is not 255 and 11 when it is, so this test must
				// stay in step with the one in createWizardStep.
				progress.start(AccessController.getContext().getADContext().getADId() != 255 ? 12 : 11);
				getContentPane().setLayout(new BorderLayout());
				createWizardStep(progress);	
				setWizardDimension();
				progress.setActivity("Completed");
				progress.increaseProgress();
				// Returned so finished can stop the same window.
				return progress;
			}
			public void finished()
			{
				BProgressWindow progress = (BProgressWindow) get();
				progress.stop();
				showDialog();
			}
		};
		worker.start();		
	}

	/**
	 * This method is used to return the Usability Wizard Model
	 * @return UsabilityWizardModel
	 */
	public UsabilityWizardModel getWizardModel()
	{
		return ddWizardModel;
	}
	
    /**
     * This method is used to set the wizard dimension
     */
    public void setWizardDimension()
    {
    	setResizable( false );
    	// Fixed 800x500 default; the dialog is not resizable, so this is the size used unless the
    	// optimal-size path applies.
    	Dimension dim = new Dimension(800, 500);        
        setDefaultDlgSize(dim);    
        setRoadMapType(0);
        setRoadMapRatio(0.28);
    }    
    
    
    /**
     * This method is used to show the Usability Wizard Dlg.
     */
    public void showDialog()
    {   
        super.setTitle(getTitle());
        setBlockGlass(new WizardDlg.GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);             
        // With m_useOptimalSize the steps' preferred size is used, otherwise the default size; a
        // null result switches to pack().
        Dimension dim = m_useOptimalSize ? this.getStepPreferredSize() : this.getDefaultDlgWindowSize();
        m_isAutoSize = dim == null;
        if (m_isAutoSize) this.pack();
        else this.setSize((int)dim.getWidth(), (int)dim.getHeight());
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // Centers the dialog; for example an 800x500 dialog on a 1920x1080 screen is placed at
        // (560, 290).
        setLocation(psz.width / 2 - sz.width / 2,psz.height / 2 - sz.height / 2 );
        // The wizard is started before the dialog is made visible.
        runWizard();
        super.setVisible(true);
    }
    
    /**
     * Lets steps relabel the Next button.
     */
    public void nextButtonTextChange(String name)
    {
    	m_btnNext.setText(name);
    }
    
    public void finishButtonTextChange()
    {
    	m_btnFinish.setText("Close");
    }
    	
    /**
     * Before each step is activated, it receives the outgoing step's information; this is how data
     * passes from step to step.
     */
    protected void preStepActivate(WizardStep curStep, WizardStep nextStep) 
    {
    	nextStep.setPreviousStepInfo(curStep.getCurrentStepInfo());
    }	
    
    /** This method is used to instantiate all the steps of the wizard.
    * @param progess the progress bar window used to indicate the progress of the steps initializing.
    */
    private void createWizardStep(BProgressWindow progress)
    {       
        try
        {             
            // First of the ten progress increments counted in launch.
            progress.setActivity("Processing First Step");
            progress.increaseProgress();
            
            // Overview Step - Step 1
            WizardStep overViewStep = UsabilityWizardStepFactory.getInstance().createOverviewStep(this);
            progress.setActivity("Processing Overview Step Completed");
            progress.increaseProgress();
    		super.addStep(overViewStep);
    		
            // IPInterface Config Step - Step 2
            WizardStep ipInterfaceStep = UsabilityWizardStepFactory.getInstance().createIPInterfaceStep(this);
            progress.setActivity("Processing IP Interface Step");
            progress.increaseProgress();
            super.addStep(ipInterfaceStep);
            
            // IP Route Config Step - Step 3
            WizardStep ipRouteStep = UsabilityWizardStepFactory.getInstance().createIPRouteStep(this);
            progress.setActivity("Processing IP Route Step");
            progress.increaseProgress();
            super.addStep(ipRouteStep);
            
            // Initiator Config Step - Step 4 
            WizardStep initiatorStep = UsabilityWizardStepFactory.getInstance().createInitiatorStep(this);
            progress.setActivity("Processing Initiator Step");
            progress.increaseProgress();
            super.addStep(initiatorStep);
            
            // Virtual Target Configuration Step - Step 5
            vtConfigureStep = UsabilityWizardStepFactory.getInstance().createVTConfigureStep(this);
            progress.setActivity("Processing VT Configure Step Completed");
            progress.increaseProgress();
            super.addStep(vtConfigureStep);
            
            // Virtual Target Create Step - Step 6
            vtCreateStep = UsabilityWizardStepFactory.getInstance().createVTCreateStep(this);
            progress.setActivity("Processing VTCreate Step Completed");
            progress.increaseProgress();
            super.addStep(vtCreateStep);
            
            // iSCSI FCZone Step. This step is skipped when the AD ID is 255
            int adID = AccessController.getContext().getADContext().getADId();
            if(adID != 255)
            {    
                // iSCSI FC Create Step - Step 7
                WizardStep fcZoneStep = UsabilityWizardStepFactory.getInstance().createFCZoneStep(this);
                progress.setActivity("Processing iSCSI FC Zone Step Completed");
                progress.increaseProgress();
                super.addStep(fcZoneStep);
            }
            
            // DD  Step - Step 8
            WizardStep ddStep = UsabilityWizardStepFactory.getInstance().createDDStep(this);
            progress.setActivity("Processing DD Step");
            progress.increaseProgress();
            super.addStep(ddStep);
            
            //  DDset Step - Step 9
            WizardStep ddSetStep = UsabilityWizardStepFactory.getInstance().createDDSetStep(this);
            progress.setActivity("Processing DD Set Step");
            progress.increaseProgress();
            super.addStep(ddSetStep);
            
            // CHAP Config Step - Step 10
            WizardStep chapStep = UsabilityWizardStepFactory.getInstance().createCHAPStep(this);
            progress.setActivity("Processing CHAP Step");
            progress.increaseProgress();
            super.addStep(chapStep);
          
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }        
    }
    
    /**
     * Runs the base finish handling first, so a ValidationError from it is rethrown and the wizard
     * stays open without cleanup. Other exceptions are only printed.
     */
    protected void onFinish() throws ValidationError
    {   
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {            
            super.onFinish();
            // When the iSCSI configuration still has uncommitted changes, the user is reminded
            // that they must be applied from the iSCSI window.
            if( ISCSIConfig.getInstance().isTransactionPending() )
            {
                int option = JOptionPane.showConfirmDialog(this,"There are pending changes.\n"+
                                                             "The changes will be lost if you do not apply/save these changes.\n\n"+
                                                             "To save changes click on 'Apply' Button in the iSCSI window", 
                                                             "Status", JOptionPane.OK_CANCEL_OPTION);
                        if( option == JOptionPane.NO_OPTION )
                        {
                            return;
                        }
            }
            cleanup();
        }
        catch(ValidationError ve)
        {
            throw ve;
        }
        catch(Exception e)
        {    
         e.printStackTrace();
        }
        finally
        {
        	// Restores the cursor on every path, including a rethrown ValidationError.
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
        }
    }
    
    /**
     * Asks whether to abandon the current step, naming it, and adds a pending-changes warning when
     * a transaction is open. On Yes it cleans up, hides and disposes the dialog, and runs
     * containerCloser if one is set. Returns true only for Yes.
     */
    private boolean confirmCancel()
    {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("Do you want to discard all changes that you have made in the step\n");
        strBuff.append("'"+getCurrentStep().getName()+"'\n");
        strBuff.append("and exit the configuration wizard?");
        try
        {
            if( ISCSIConfig.getInstance().isTransactionPending() )
            {
                    strBuff.append("\n\n\n"+"There are pending changes.\n"+"The changes will be lost if you do not apply/save these changes.\n\n"+
                "To save changes click on 'Apply' Button in the iSCSI window");
            }
        }
        catch(DaoException de)
        {
            // A failed pending-changes check is only printed; the question is still asked without
            // the warning.
            de.printStackTrace();
        }
        int option = JOptionPane.showConfirmDialog(this,strBuff.toString(), "Cancel iSCSI setup", JOptionPane.YES_NO_OPTION);
        if( option == JOptionPane.YES_OPTION )
        {   cleanup();
            setVisible(false);
            dispose();
            if(containerCloser != null){
                containerCloser.run();
            }
        }
        return (option == JOptionPane.YES_OPTION);     
    }
    
    /**
     * Closes without asking for confirmation and without calling cleanup.
     */
    public void closeWizard(){
            super.onClose();
    }
    /**
     * The base close runs only after confirmCancel has already cleaned up and disposed the dialog.
     */
    public void onClose()
    {
        if( confirmCancel() )
        {
            super.onClose();
        }  
    }
    
    /**
     * Like onClose, the base cancel runs only when the user answers Yes.
     */
    protected void onCancel()
    {
        if( confirmCancel() )
        {
            super.onCancel();
        }
    }
    
    /**
     * Called from onFinish and from a confirmed cancel or close. It releases the VT create step
     * first, then interrupts the proc thread if one exists, removes the debug trigger for m_jsp
     * and clears the step factory's instance.
     */
    public  void cleanup()
    {
        if(vtCreateStep != null){
            ((VTCreateStep) vtCreateStep).cleanup();
        }
        Debug.print("Wizard", "Cleanup Wizard");
        if(proc != null)
        {
            proc.interrupt();
        }
        Debug.removeTrigger(m_jsp);
        UsabilityWizardStepFactory.getInstance().clearInstance();
    }
}
