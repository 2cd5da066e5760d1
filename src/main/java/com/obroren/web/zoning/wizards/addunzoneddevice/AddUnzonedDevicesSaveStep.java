/*
 * Builds the wizard's final text step, whose title and label wording depend on whether the system
 * property fmuser.name is set to a non-empty value. The constructor hands that text and a closing
 * "Finish" note to DefaultTextStep and disables the Previous button. When the request arrives
 * through setPreviousStepInfo, the step keeps it, and if unzoned devices remain it replaces the
 * closing note with a prompt to continue with Next or leave with Cancel. getCurrentStepInfo
 * returns that same request unchanged.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

/**
 * The last step of the wizard.
 *
 */
public class AddUnzonedDevicesSaveStep extends DefaultTextStep 
       implements ZoneConstants, AddUnzonedDevicesWizardConstants {
    
    /**
     * @serial
     */
    AddUnzonedDevicesRequest theRequest;
    
    private static String deviceSaveStepTitle;
    private static String deviceSaveStepLabel;
    static {
	// The text is chosen once, when the class loads: a non-null, non-empty fmuser.name gives the
	// first wording, and an unset or empty one gives the second, which names a different menu for
	// saving to the switch.
	String userName = System.getProperty("fmuser.name");
	if (userName != null && userName.length() > 0) {
	    deviceSaveStepTitle = "Step 6 - Save Changes to Zone Editor Tool Local Database";
	    deviceSaveStepLabel ="<html><body>Changes are saved to Zone Editor Tool local database. Please be aware "
				+"that the changes are not committed to switch yet. Use \"File> Save Zone Database...\" menu to "
				+"save your local database to switch after you close this wizard.<br></body></html>";
	} else {
	    deviceSaveStepTitle = "Step 6 - Save Changes to Web Tools Local Database";
	    deviceSaveStepLabel ="<html><body>Changes are saved to Web Tools local database. Please be aware "
				+"that the changes are not committed to switch yet. Use Actions menu to "
				+"save your local database to switch after you close this wizard.<br></body></html>";
	}
    }

    /** Constructor. */
    public AddUnzonedDevicesSaveStep() {
	super(deviceSaveStepTitle, 
		deviceSaveStepLabel, 
		"<html><body>Click \"Finish\" to close this wizard.</body></html>");
	// Only this button state is set here, and nothing in this class turns the button back on.
	setPreviousButtonEnabled(false);
    }
    
    // -------------------------------------------------------------------
    // Implementation of interface WizardStep
    // -------------------------------------------------------------------
    public void setPreviousStepInfo(Object previousInfo) {
	// The argument must be an AddUnzonedDevicesRequest: another type throws ClassCastException,
	// and null makes the next line throw.
	theRequest = (AddUnzonedDevicesRequest)previousInfo;
	boolean unzonedLeft = theRequest.isAnyUnzonedDeviceLeft();
	// Only the true case rewrites the custom text; with no devices left, the "Click Finish" text
	// from the constructor stays.
	if (unzonedLeft) {
	    getCustomText().setText("<html><body>There are still devices left without "
		+"being zoned. If you want to continue to zone the remaining devices, "
		+"click Next. Otherwise click button Cancel to close this wizard.<br></body></html>");
	}
    }
    
    public Object getCurrentStepInfo() {
        return theRequest;
    }
}
