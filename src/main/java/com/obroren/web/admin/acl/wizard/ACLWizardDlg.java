/*
 * Runs the modal ACL policy wizard from steps supplied by ACLWizardFactory and applies the result.
 * On finish it checks the shared ACLWizardModel. If nothing changed, the wizard closes normally.
 * Otherwise a worker thread acquires a controller transaction, sends SCC, then DCC, then FCS
 * requests, commits, closes the wizard and refreshes the parent panel if any request was sent. The
 * finally block releases the transaction and restores the cursor. Failures become warning or error
 * dialogs that are also logged on the parent panel.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.web.admin.acl.view.ACLController;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.ACLAdminPanel;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class ACLWizardDlg extends WizardDlg {
    ACLAdminPanel parentPanel = null;

    private Frame frame;

    public ACLWizardDlg(Frame frame,
			ACLAdminPanel parentPanel) {
	super(frame, "ACL Policy Configuration Wizard", true);
	this.frame = frame;
	this.parentPanel = parentPanel;
	enableCancelButtonInLastStep(true);
	ACLWizardFactory instance = ACLWizardFactory.getInstance();
	// Makes sure that the factory instance is cleaned up
	instance.cleanUp();
	setWizardDimension();
    }

    /**
     * Adds the initial sequence of policy selection, edit and confirmation steps. The selection
     * step later swaps the edit step for configuration steps.
     */
    public void setNewWizradStep() {
	ACLWizardFactory instance = ACLWizardFactory.getInstance();
	// Add the Wizard Step in Order
	WizardStep aclWizardStep = instance.getACLPolicyStep(this);
	super.addStep(aclWizardStep);

	// Adding the Edit Panel
	WizardStep editStep = instance.getEditStep();
	super.addStep(editStep);

	WizardStep confirmationStep =
	    instance.getConfirmationStep(this);
	super.addStep(confirmationStep);

    }

    public boolean isWizardStepPresent(WizardStep step) {
	return isStepPresent(step);
    }


    public void setWizardDimension() {
	this.setResizable(false);
	Dimension dim = new Dimension(750, 400);
	this.setDefaultDlgSize(dim);
	setRoadMapType(0);
	setRoadMapRatio(0.25);
    }

    public void showDialog() {

	super.setTitle(getTitle());

	setBlockGlass(new GlassPane(this));

	getContentPane().add(getMain(), BorderLayout.CENTER);

	// When the chosen size is null the dialog packs to its components; otherwise it takes that
	// size exactly.
	Dimension dim =
	    m_useOptimalSize ? getStepPreferredSize() :
			       getDefaultDlgWindowSize();
	m_isAutoSize = (dim == null);
	if (m_isAutoSize) {
	    pack();
	} else {
	    setSize((int)dim.getWidth(), (int)dim.getHeight());
	}
	Dimension sz = this.getSize();
	Dimension psz = this.getToolkit().getScreenSize();

	// The dialog is centred on the screen; for example, on a 1280x800 screen a 750x400 dialog is
	// placed at (265, 200).
	this.setLocation(psz.width / 2 - sz.width / 2,
			 psz.height / 2 - sz.height / 2);


	// When showDialog is called the dialog will be made visible, and
	// will initialize the wizard, placing it at the first step
	runWizard();
	super.setVisible(true);
    }

    protected void preStepActivate(WizardStep fromStep, WizardStep toStep) {
	toStep.preActivate();
    }



    protected boolean isOnFinishAsync() {
	return true;
    }

    /**
     * Returns true at once when there is nothing to send. Otherwise it starts the worker and
     * returns false before any request completes; the worker later closes the wizard through
     * onCancel after committing.
     */
    protected boolean onFinishAsync() throws ValidationError {
	if (!isBackEndUpdateRequired()) {
	    return true;
	}

	Thread workerThread = new Thread(new Runnable() {
	    public void run() {
		boolean operationPerformed = false;
		ACLController controller = ACLController.getACLController();
		//Set the frame's cursor to WAIT_CURSOR
		ACLWizardDlg.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
		    controller.acquireTransaction();

		    try {
			// The call comes before the existing flag so that every operation runs. With the
			// operands swapped, || would short-circuit and skip the later operations once one had
			// returned true.
			operationPerformed = doSCCOperation() || operationPerformed;
			operationPerformed = doDCCOperation() || operationPerformed;
			operationPerformed = doFCSOperation() || operationPerformed;
		    } catch (RuntimeException e) {
			e.printStackTrace();
			// The exception is rethrown after printing, so the outer catch still reports it and
			// finally still releases the transaction.
			throw e;
		    }

		    controller.commitTransaction();
		    //end the transaction here used for SCC/DCC operation also.
		    onCancel();
		    //use below flag so that by default policy are fetched if transaction happens, and whether there is any operation to send on wire like new
		    // policy creation or any update
		    if (operationPerformed) {
			parentPanel.showLogMsg("Retrieve Policies from the switch.");
			parentPanel.refresh();
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    // In this case the method returns without any dialog; the finally block still releases
		    // the transaction and resets the cursor.
		    if (e.getCause() instanceof TransactionInProgressException) {
			// Another transaction is in progress; no error is reported.
			return;
		    }
		    handleError(e);
		} finally {
		    controller.releaseTransaction();
		    ACLWizardDlg.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	    }
	});
	workerThread.start();
	return false;
    }

    /**
     * Mirrors onFinishAsync, but closes through onOK and reports every exception, including a
     * transaction already in progress. It returns before the worker finishes.
     */
    public void onFinish() throws ValidationError {
	if (!isBackEndUpdateRequired()) {
	    super.onFinish();
	    return;
	}

	Thread workerThread = new Thread(new Runnable() {
	    public void run() {

		boolean operationPerformed = false;

		ACLController controller = ACLController.getACLController();

		//Set the frame's cursor to WAIT_CURSOR
		ACLWizardDlg.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
		    controller.acquireTransaction();

		    operationPerformed = doSCCOperation() || operationPerformed;
		    operationPerformed = doDCCOperation() || operationPerformed;
		    operationPerformed = doFCSOperation() || operationPerformed;

		    controller.commitTransaction();
		    //end the transaction here used for SCC/DCC operation also.
		    // calling the onOK for the wizard gracefully to close the dialog.
		    onOK();
		    //use below flag so that by default policy are fetched if transaction happens, and whether there is any operation to send on wire like new
		    // policy creation or any update
		    if (operationPerformed) {
			parentPanel.showLogMsg("Retrieve Policies from the switch.");
			parentPanel.refresh();
		    }
		} catch (Exception e) {
		    handleError(e);
		} finally {
		    controller.releaseTransaction();
		    ACLWizardDlg.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	    }
	});
	workerThread.start();

    }

    /**
     * When the cause is an OperationException, its collected error descriptions replace the plain
     * message. A DaoException marked as a warning gets a warning dialog and a warning log and then
     * returns. Every other case gets a "Failed: " prefix and an error dialog plus an error log.
     */
    private void handleError(Exception e) {
	String errorDialogTitle;
	StringBuffer userMessage;
	String errorMessage = e.getMessage();

	if (e.getCause() instanceof OperationException) {
	    errorMessage = getSimplifiedMessage((OperationException)e.getCause());
	}

	if (e instanceof DaoException) {
	    DaoException de = (DaoException)e;
	    if (de.isWarning()) {
		errorDialogTitle = "Succeeded with Warnings";
		userMessage  = new StringBuffer();
		userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
		JOptionPane.showMessageDialog(this, userMessage.toString(),
					      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
		parentPanel.showWarningMsg(userMessage.toString());
		return;
	    }
	}

	errorDialogTitle = "Failed";
	userMessage  = new StringBuffer("Failed: ");
	userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
	JOptionPane.showMessageDialog(this, userMessage.toString(),
				      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	parentPanel.showErrorMsg(userMessage.toString());

    }
    /**
     * Joins the description of every error in every collection of the map's values, each followed
     * by a newline; for example, errors "A" and "B" give "A\nB\n". A null map yields the
     * exception's own message, and an empty map yields an empty string.
     */
    public String getSimplifiedMessage(OperationException oe) {

	if (oe.getOperationErrors() == null) {
	    return oe.getMessage();
	}

	StringBuffer sbuf = new StringBuffer();
	Collection c = oe.getOperationErrors().values();
	for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
	    Collection errors = (Collection)iterator.next();
	    for (Iterator iterator2 = errors.iterator(); iterator2.hasNext(); ) {
		OperationError error = (OperationError)iterator2.next();

		error.getSeverityDescription();
		String description = error.getDescription();
		sbuf.append(description).append("\n");

	    }

	}
	return sbuf.toString();
    }

    /**
     * @return  true, if any backend update is required for the Wizard.
     *	      False otherwise.
     */
    private boolean isBackEndUpdateRequired() {

	ACLWizardModel instance = ACLWizardModel.getInstance();
	// Lockdown flags are checked first. DCC changes are detected only through the three lists,
	// while SCC and FCS changes use their modified status, so a status of 3 with no member changes
	// still counts as an update here.
	if (instance.isDccLockedDown() ||
		instance.isSccLockedDown() ||
		instance.isFcsLockedDown()) {
	    return true;
	}

	if ((instance.getSCCModifiedStatus() > 0) ||
		(instance.getFCSModifiedStatus() > 0)) {
	    return true;
	}

	ArrayList addedList = instance.getAddedList();
	ArrayList upDatedeList = instance.getUpdatedList();
	ArrayList removedList = instance.getRemovedList();

	if ((addedList.size() > 0) || (upDatedeList.size() > 0) ||
		(removedList.size() > 0)) {
	    return true;
	}
	return false;
    }

    /**
     * Lockdown takes precedence over the modified status. Status 1 creates from the working
     * policy, 2 deletes the stored policy, and 3 updates the working policy only if members were
     * added or removed. Any other value sends nothing and returns false.
     */
    private boolean doSCCOperation() throws DaoException {
	int type = 0;
	boolean operationPerformed = false;
	ACLController controller = ACLController.getACLController();
	ACLWizardModel instance = ACLWizardModel.getInstance();
	if (instance.isSccLockedDown()) {
	    controller.createLockDown("SCC");
	    parentPanel.showLogMsg("Send Request for SCC Policy Creation.");
	    operationPerformed = true;
	    return operationPerformed;
	}

	SCCPolicy sccPolicy = instance.getSCCPolicy();
	SCCPolicy workingSCCPolicy = instance.getWorkingSCCPolicy();

	// 1 = create, 2 = delete, 3 = update
	type = instance.getSCCModifiedStatus();
	switch (type) {
	case 1:
	    controller.createSCCPolicy(workingSCCPolicy);
	    parentPanel.showLogMsg("Send Request for SCC Policy creation.");
	    operationPerformed = true;
	    break;
	case 2:
	    controller.deleteSCCPolicy(sccPolicy);
	    parentPanel.showLogMsg("Send Request for SCC Policy deletion.");
	    operationPerformed = true;
	    break;
	case 3:
	    // Update only when members were actually added or removed
	    if (workingSCCPolicy.getAddedMembers().size() == 0 &&
		    workingSCCPolicy.getRemovedMembers().size() == 0) {
		break;
	    }
	    controller.updateSCCPolicy(workingSCCPolicy);
	    parentPanel.showLogMsg("Send Request for SCC Policy updation.");
	    operationPerformed = true;
	    break;
	}

	return operationPerformed;
    }

    /**
     * Follows the same status rules as doSCCOperation, with the lockdown type passed as "fcs".
     */
    private boolean doFCSOperation() throws DaoException {
	int type = 0;
	boolean operationPerformed = false;
	ACLController controller = ACLController.getACLController();

	ACLWizardModel instance = ACLWizardModel.getInstance();
	if (instance.isFcsLockedDown()) {
	    controller.createLockDown("fcs");
	    parentPanel.showLogMsg("Send " +
				   "Request for " +
				   "FCS Policy Creation with all switches in fabric" +
				   " as members.");

	    operationPerformed = true;
	    return operationPerformed;
	}

	FCSPolicy fcsPolicy = instance.getFCSPolicy();
	FCSPolicy workingFCSPolicy = instance.getWorkingFCSPolicy();

	// 1 = create, 2 = delete, 3 = update
	type = instance.getFCSModifiedStatus();
	switch (type) {
	case 1:
	    controller.createFCSPolicy(workingFCSPolicy);
	    parentPanel.showLogMsg("Send Request for FCS Policy creation.");
	    operationPerformed = true;
	    break;
	case 2:
	    controller.deleteFCSPolicy(fcsPolicy);
	    parentPanel.showLogMsg("Send Request for FCS Policy deletion.");
	    operationPerformed = true;
	    break;
	case 3:
	    // Update only when members were actually added or removed
	    if (workingFCSPolicy.getAddedMembers().size() == 0 &&
		    workingFCSPolicy.getRemovedMembers().size() == 0) {
		break;
	    }
	    controller.updateFCSPolicy(workingFCSPolicy);
	    parentPanel.showLogMsg("Send Request for FCS Policy updation.");
	    operationPerformed = true;
	    break;
	}

	return operationPerformed;

    }

    /**
     * Unless lockdown returns early, each non-empty list sends its own request in the order
     * create, update, delete, so one call can send up to three requests.
     */
    private boolean doDCCOperation() throws DaoException {
	boolean operationPerformed = false;

	ACLWizardModel instance = ACLWizardModel.getInstance();
	ACLController controller = ACLController.getACLController();

	if (instance.isDccLockedDown()) {
	    controller.createLockDown("DCC");
	    parentPanel.showLogMsg("Send Request for DCC Policies Creation.");
	    operationPerformed = true;
	    return operationPerformed;
	}

	ArrayList addedList = instance.getAddedList();
	ArrayList removedList = instance.getRemovedList();
	ArrayList upDatedeList = instance.getUpdatedList();

	if (addedList.size() > 0) {
	    controller.createDCCPolicies(addedList);
	    parentPanel.showLogMsg("Send Request for DCC Policies Creation.");
	    operationPerformed = true;
	}
	if (upDatedeList.size() > 0) {
	    controller.updateDCCPolicies(upDatedeList);
	    parentPanel.showLogMsg("Send Request for DCC Policies updation.");
	    operationPerformed = true;
	}
	if (removedList.size() > 0) {
	    controller.deleteDCCPolicies(removedList);
	    parentPanel.showLogMsg("Send Request for DCC Policies deletion.");
	    operationPerformed = true;
	}

	return operationPerformed;
    }

    public Frame getFrame() {
	return frame;
    }
}
