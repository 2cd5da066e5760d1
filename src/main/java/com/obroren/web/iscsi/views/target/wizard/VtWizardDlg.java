package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.views.target.VtController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * This class is a model class in charge of the following:
 *  1) Controlling which step is visible
 *  2) Hold all the relevant data for the flow (from "set" methods in each step) 
 *     and pass them to the next step.
 *  3) Perform finish actions after last step was completed.  
 */

public class VtWizardDlg extends WizardDlg {
	VtWizardModel info = null;
	boolean isPostingComplete = false;

	/**
	 * Constructor
	 * @param owner owner frame
	 * @param vt virtual target object that has been selected for editing
	 * @param title wizard dialog title
	 * @param modal not used
	 */
	public VtWizardDlg( Frame owner, VirtualTarget vt, String title, boolean modal ) {
		super( owner, title );
		// The selected VT is placed in a fresh model. The steps then edit that same VirtualTarget
		// object.
		info = new VtWizardModel( );
		info.setVT( vt );
		setRoadMapType( 0 );

	}
	
	/**
	 * Constructor
	 * @param owner owner frame
	 * @param title wizard dialog title
	 * @param action not used
	 */
	public VtWizardDlg( Frame owner, String title, String action ) {
		super( owner, title );
		setRoadMapType( 0 );
	}
    
    

    protected void preStepActivate( WizardStep currStep, WizardStep activatedStep )
    {
    	// Passes the current model forward and keeps it as info, which onFinish posts.
    	activatedStep.setPreviousStepInfo( currStep.getCurrentStepInfo( ) );
    	info = ( VtWizardModel ) currStep.getCurrentStepInfo( );
    	
    }
    
    /**
	 * Set the async property. Derived classes should return true if onFinish() method needs
	 * to be executed asynchronously.
	 */
    protected boolean isOnOKAsync() 
    {
    	// Returning true routes OK through onOKAsync.
    	return true;
    }
	
    public void showDialog()
    {
        super.setTitle( getTitle() );
        
        setBlockGlass(new GlassPane(this));
        
        getContentPane().add(getMain(), BorderLayout.CENTER);
        
        Dimension dim;
        
        if(m_useOptimalSize)
            dim = getStepPreferredSize();
        else
            dim = getDefaultDlgWindowSize();
        
        m_isAutoSize = (dim == null);
        if(m_isAutoSize)
            pack();
        else
            setSize((int)dim.getWidth(), (int)dim.getHeight());

        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // Centers the dialog on the screen. For example, a 670x400 dialog on a 1280x1024 screen is
        // placed at (305, 312).
        setLocation( psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2 );

        runWizard();
        
        super.show();
    }
    
    /**
     * validateSteps throws ValidationError when any step fails, which stops the OK action before
     * anything is posted.
     */
    protected boolean onOKAsync() throws ValidationError
    {
        // verify whether all steps were validated or not, 
        // if not, we throw an exception and do not execute actual OK
        validateSteps();
        
        return true;
    }
	
	/**
	 * Set up the flow
	 */
	public void setNewWizardStep() throws Exception {
		setSize( new Dimension( 670, 400 ) );
		setDefaultDlgSize( new Dimension( 670, 400 ) );
		WizardStep step1 = VtWizardStepFactory.createVTConfigurationParameterStep( this, info );
		super.addStep( step1 );		
		WizardStep step2 =VtWizardStepFactory.createConfirmationStep();
		super.addStep( step2 );	
		
		
	}
	
	/**
	 * Set up the flow
	 */
	public void setNewWizardStep(String[] allowedFabricIDList) throws Exception {
		setSize( new Dimension( 670, 400 ) );
		setDefaultDlgSize( new Dimension( 670, 400 ) );
		WizardStep step1 = VtWizardStepFactory.createVTConfigurationParameterStep( this, info );
		super.addStep( step1 );
		
		WizardStep step2 =VtWizardStepFactory.createConfirmationStep();
		super.addStep( step2 );	
		
		
	}
	
	/**
	 * Set up the flow for Configuration Wizard
	 */
	public void setConfigurationWizardStep() {
		setRoadMapRatio( 0.35 );
		setDefaultDlgSize(new Dimension(600, 400));
		WizardStep step1 = VtWizardStepFactory.createVTConfigurationParameterStep( this, info );
		super.addStep( step1 );
	
		WizardStep step2 =VtWizardStepFactory.createConfirmationStep();
		super.addStep( step2 );	
	}
	
	protected void onFinish() throws ValidationError {
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	    		
		validateSteps();
		
		try {
			VtController postController = VtController.getInstance();
			// The edit flag is set only when the configure step saw a VT that already had an IQN.
			if ( info.isEditOperation() ) {
				postController.editVT(info);
			} else {
				postController.createVT( info );
			}
			
			// Reached only when the controller call returns normally. On an exception, the cursor
			// is reset and the method returns without it.
			super.onFinish();
		} catch ( Exception e ) {
			setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
			return;
		} finally {
		  setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		} 
			
	}
	
	public void runInErrorMode()
	{
		m_btnFinish.setEnabled( false );
	}
	

	protected void updateButtons()
    {
		// A single-step wizard keeps the buttons as the base class leaves them.
		if( m_steps.size() > 1 ) {
			WizardStep currentStep = getCurrentStep();
			boolean stepBtn = false;
			     
			stepBtn = ( m_currStep > 0 ) && currentStep.getPreviousButtonEnabled();
			m_btnPrev.setEnabled( stepBtn );

			stepBtn = currentStep.getNextButtonEnabled();       
			m_btnNext.setEnabled( stepBtn );

			// With two steps, the first one shows Next and hides Finish, and the last one hides
			// Next and shows Finish.
			stepBtn = ( m_currStep < ( m_steps.size() - 1 ) ) && !currentStep.isFinalStep();
			m_btnNext.setVisible( stepBtn );

			stepBtn = ( m_currStep == m_steps.size() - 1 ) || currentStep.isFinalStep();
			m_btnFinish.setEnabled( stepBtn );
			m_btnFinish.setVisible( stepBtn );
		}
	}
}
