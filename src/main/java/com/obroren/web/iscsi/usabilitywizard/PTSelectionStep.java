package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PTSelectionStep extends AbstractWizardStep implements ActionListener
{
    
    /**
     * 
     * @param wizDlg the owning wizard dialog
     * @param stepTitle the step title
     * @param name the step name
     */
    public PTSelectionStep(WizardDlg wizDlg, String stepTitle,String name)
    {
        super(wizDlg,stepTitle,name);
        // All usability wizard steps share the same size constant.
        setSize(UsabilityWizardConstant.STEP_DIMENSION);
    }

    public void actionPerformed (ActionEvent e)
    {
    }
    
    public void validateInput () throws ValidationError
    {

    }
    
    /**
     * A ValidationError from validateInput keeps the wizard on this step.
     */
    public void preNextStep() throws ValidationError
    {
        //verify user's selection
        validateInput();        
    }
    

}
