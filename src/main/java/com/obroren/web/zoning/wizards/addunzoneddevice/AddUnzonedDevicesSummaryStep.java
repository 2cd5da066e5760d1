/*
 * Shows the request's change summary as HTML and, on Next, saves those changes to the local zoning
 * cache. setPreviousStepInfo stores the request and fills the editor pane. preNextStep calls
 * saveChange in a loop and retries only when the transaction abort handler asks for it; other
 * exceptions go to the administration's exception handler. A failed save keeps the wizard on this
 * step through a ValidationError. A successful save refreshes the current page and, if unzoned
 * devices remain, adjusts the wizard's steps.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Summary step of the wizard.
 *
 */
public class AddUnzonedDevicesSummaryStep extends DefaultTextStep 
       implements ZoneConstants, AddUnzonedDevicesWizardConstants {
    
    /**
     * @serial
     */
    AddUnzonedDevicesRequest theRequest;
    
    // our GUI componets
    JEditorPane summaryField;
    JScrollPane summaryPane;
    private static String deviceSummaryStepLabel;
    static {
	// The system property picks the label wording in the same way as the save step: a non-null,
	// non-empty fmuser.name selects the first text.
	String userName = System.getProperty("fmuser.name");
	if (userName != null && userName.length() > 0) {
	    deviceSummaryStepLabel = "The following changes will be made to the Zone Editor Tool zoning cache. Click Next to save the changes.";
	} else {
	    deviceSummaryStepLabel = "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.";
	}
    }

    /** Constructor. */
    public AddUnzonedDevicesSummaryStep(WizardDlg wdlg) {
	super("Step 5 - Summary & Confirmation", 
		deviceSummaryStepLabel);
	// This super constructor takes no dialog, so the field is set directly; preNextStep casts it
	// to AddUnzonedDevicesWizardDlg to adjust the steps.
	m_wizardDlg = wdlg;
    }
    
    public void createCustomComponent() {
	JLabel label = getCustomLabel();
	// Preferred, minimum and maximum sizes are pinned to the same 400x40, so layout neither
	// stretches nor shrinks the label.
	label.setPreferredSize(new Dimension(400, 40));
	label.setMaximumSize(label.getPreferredSize());
	label.setMinimumSize(label.getPreferredSize());

	// With content type text/html, the setText call in setPreviousStepInfo parses the summary as
	// HTML markup.
	summaryField = new JEditorPane();
	// setting this editor pane to display html only
	summaryField.setContentType("text/html");
	summaryField.setEditable(false);
	summaryPane = new JScrollPane(summaryField);
	// Only vertical scrolling is offered, and a summary taller than the pane gets a scroll bar
	// when needed.
	summaryPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	summaryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	add(summaryPane);
    }
    
    // -------------------------------------------------------------------
    // Implementation of interface WizardStep
    // -------------------------------------------------------------------
    public void setPreviousStepInfo(Object previousInfo) {
	// summaryField and summaryPane must already exist from createCustomComponent, or the lines
	// below throw NullPointerException.
	theRequest = (AddUnzonedDevicesRequest)previousInfo;
	String summary = theRequest.getChangeSummary();
	summaryField.setText(summary);
	summaryPane.updateUI();
	updateUI();
    }
    
    public Object getCurrentStepInfo() {
        return theRequest;
    }
    
    public void preNextStep() throws ValidationError {
	// The wait cursor covers every save attempt and is restored after the loop, whether or not the
	// save succeeded.
	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
	boolean tryagain = false;
	boolean shouldContinue = true;
	do { 
	    try { 
		// Both flags are reset at the start of each pass. Stale-transaction and other exceptions
		// leave tryagain false, so they end the loop with shouldContinue false. For example, a
		// PendingZoneTransactionException whose handler returns true loops again, and if the
		// second saveChange returns normally, shouldContinue becomes true and the loop exits.
		shouldContinue = false;
		tryagain = false;
		// first, save the changes against this device list
		theRequest.saveChange();
		shouldContinue = true;
	    } catch (PendingZoneTransactionException ptex) {
		// try to resolve transaction abort problems
		tryagain = TransactionAbortHandler
		      .getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), ptex);
	    } catch (StaleZoneTransactionException stex) {
		// try to resolve transaction staleness problems
		ZoneAdministration.getInstance().handleZoneRelatedExceptions(stex);
	    } catch (Exception fex) {
		// try to resolve all other exception problems
		ZoneAdministration.getInstance().handleZoneRelatedExceptions(fex);
	    }
	} while (tryagain);
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	
	// Any failure that is not retried away keeps the user here. The page refresh and step
	// adjustment below run only after a successful save.
	if (!shouldContinue)
	    throw new ValidationError("Could not start a transaction. You need to successfully start a transaction to proceed.",
				      this, this);
	ZoneAdministration.getInstance().getCurrentPage().refresh();

	// adjustSteps(2) is called only when the saved request still reports unzoned devices;
	// otherwise the step sequence is left untouched here.
	if (theRequest.isAnyUnzonedDeviceLeft()) {
	    ((AddUnzonedDevicesWizardDlg)m_wizardDlg).adjustSteps(2);
	} 
    }
}
