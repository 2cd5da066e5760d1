/*
 * Builds the wizard's two steps and a numeric text field. The parameter step gets its model before
 * init, because init reads the target from it. The confirmation step is built empty and filled
 * later through setPreviousStepInfo.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.util.regex.Pattern;

public class VtWizardStepFactory {
	
	public static WizardStep createVTConfigurationParameterStep(WizardDlg wizDlg, VtWizardModel postWizardModel) {
		VtConfigureParameterStep vtConfigureStep = new VtConfigureParameterStep( wizDlg, 
				"Configure VT Parameter", 
				"Configure VT Parameter");
		vtConfigureStep.setWizardModel( postWizardModel );
		vtConfigureStep.init();		
		return vtConfigureStep;	
		
	}
	

	
	public static VtConfirmationStep createConfirmationStep(){
	    VtConfirmationStep confirm = new VtConfirmationStep("Confirmation",
                "",
                "Confirmation" );
		return confirm;
	}
	
	public static BTextField getThreeDigitTextField() {
		BTextField txtField = new BTextField( );
		BBasicDocument document = new BBasicDocument( txtField ) {
            // Accepts one to three characters that parse to 1..239 and are digits only. For
            // example, "239" passes while "240" and "0" fail. "+12" parses to 12 but is rejected
            // by the digit pattern.
            public boolean isValid(String str) {
            	if ( str == null || str.length() == 0  || str.length() > 3) {
            		return false;
            	}
            	try {
        			if (Integer.parseInt( str ) < 1 | Integer.parseInt( str ) > 239 ) {
        				return false;
        			}        		
        		} catch ( Exception e ) {
        			
        			return false;
        		}
            	
        		final String pattern = "[0-90-90-9]*";
            	return Pattern.matches( pattern, str );
                
            }
		};
		
		txtField.setDocument( document );
		
		txtField.setHelpText( "Enter numerical value between 1-239" );
		
		return txtField;
	}
		
}
