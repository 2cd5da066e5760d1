package com.obroren.web.admin;

import com.obroren.web.common.Debug;

/*
This class provides the methods and member variables to update
the firmware upgrade panel with the result of a poll.

*/
public class PollUpdate implements SwitchAdminConstantsIf, Runnable {
	/**
	 * Set once in the constructor and used for every update; the panel is taken from the poll, so
	 * each update acts on the panel that poll was built for.
	 */
	private Poll poll;
	private FirmwareUpgradePanel FWUpgradePanel;
	
	/**
	 * Constructor.
	 * @param poll the poll result used to update its firmware upgrade panel.
	 */
	public PollUpdate(Poll poll) {
		this.poll = poll;
		FWUpgradePanel = poll.getFWUpPanel();
	}

	/**
	 * Updates the panel while an upgrade is in progress.
	 */
	@Override
	public void run() {
		// A reply that arrives after the operation has finished or been aborted is dropped here,
		// so a late poll cannot reopen the panel or post messages twice.
		if (FWUpgradePanel.getInProgress() == true)
			updatePanel();
	}

	/**
	 * Updates the panel from the poll result: retries, status messages,
	 * progress bar and the final message once the operation has ended.
	 */ 
	private void updatePanel() {
		
		// check for errors
		// modify the rate at which the poll is sent
		// -inform the UI if there is a reason for poll adjustment
		updateRetry();

		if (poll.isReplied()) {
			
			Debug.print("FWUpgradePanel.getActiveCP()="+FWUpgradePanel.getActiveCP()+", FWUpgradePanel.getFwdlType()="+FWUpgradePanel.getFwdlType()+", FWUpgradePanel.getCpChanged()="+FWUpgradePanel.getCpChanged());
			
			// A download (action 3) whose fwdl type is not 2 ends as soon as the CP has changed.
			// This happens before showMessage(), so that reply's status is neither logged nor
			// counted.
			if((FWUpgradePanel.getActionType() == 3) 
					&& FWUpgradePanel.getFwdlType() != 2 && FWUpgradePanel.getCpChanged()){

				updateFinalMessage();
				FWUpgradePanel.finishSoftUpgradePolling();
				return;
			}
			// update log window w/ STATUS xml message
			showMessage();
			// A key download (action 1) ends on a "done" status string instead of on the isDone()
			// flag used below.
			if(FWUpgradePanel.getActionType() == 1 && poll.getStatus().equalsIgnoreCase("done")) {
				updateFinalMessage();
				FWUpgradePanel.finishSoftUpgradePolling();
				return;
			}
			if(FWUpgradePanel.getInProgress()) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				FWUpgradePanel.setPBar(FWUpgradePanel.getValue(4));
			}
			// may decide to speed up the poll delay
			if (poll.isMoreStatus()) {
				Debug.print("PollUpdate, poll.isMoreStatus()is true");
				if (FWUpgradePanel.getPollMonitor() != null)
					FWUpgradePanel.getPollMonitor().acceleratePoll();

			} else if ((poll.isDone()) && (FWUpgradePanel.getInProgress())) {
				Debug.print("PollUpdate, poll.isDone()is true");
				// the operation is done, we need to display the completion
				// message and reset the panel as well as kill the monitors
				if(FWUpgradePanel.getIsPendingPollSent()) {
					Debug.print("PollUpdate, FWUpgradePanel.getIsPendingPollSent()");
					updateFinalMessage();
					FWUpgradePanel.finishSoftUpgradePolling();
				} else {
					FWUpgradePanel.setIsPendingPollSent(true);
				}
			} else if ((poll.isError()) && (FWUpgradePanel.getInProgress())){

				//set error message
				StringBuffer sb = new StringBuffer();
				sb.append("Firmware download failed because of incompatible version.\n");
				//only CLI command can be to used see firmware status.
				sb.append("Please use CLI firmwareShow to see firmware status.");
				FWUpgradePanel.getContext().showError(sb.toString());
				FWUpgradePanel.appendErrorMessageBuffer(sb.toString());
				FWUpgradePanel.finishSoftUpgradePolling();
			}
		}
	}

	/**
	 * Internal method of updatePanel()
	 * Adjusts the speed of the polls based on the retries.
	 * Also informs the user on the state of the connection if there is a problem.
	 */
	void updateRetry() {
		
		if (poll.isException()) {
			// The counter is reset to 0 when a retry spell begins and counts failed polls from
			// there. The limit of 180 gives the half hour at 10 seconds each: 180 x 10 s = 1800 s.
			if (FWUpgradePanel.getRetry() <= 180) { // up to half an hour @ 10
													// expired retries
				if (!FWUpgradePanel.getInRetry()) {
					FWUpgradePanel.setInRetry(true);
					// set the progressbar to retry time period
					FWUpgradePanel.getProgressMonitor().setDelay(10000);
					FWUpgradePanel.setRetry(0);
					FWUpgradePanel.setBusy(true);
					Debug.print("updateRetry 1, setBusy = true");
					FWUpgradePanel.showProgressBar("Retrying the connection", "");
				}
				// Counts this failed poll, including the first one after the reset above, so the
				// first failure leaves the counter at 1.
				int tmp = FWUpgradePanel.getRetry() + 1;
				FWUpgradePanel.setRetry(tmp);
			} else if(FWUpgradePanel.getInProgress()){
				FWUpgradePanel.setInRetry(false);
				FWUpgradePanel.setBusy(false);
				Debug.print("updateRetry 2, setBusy = false");
				FWUpgradePanel.getContext().showError("Retry failed.");
				FWUpgradePanel.appendErrorMessageBuffer("Lost the conection to the switch.\n");

				FWUpgradePanel.finishSoftUpgradePolling();
				
			}
		} else if (FWUpgradePanel.getInRetry()) {
			// reset it and change the UI
			FWUpgradePanel.setInRetry(false);
			// reset the progressbar to default
			FWUpgradePanel.getProgressMonitor().setDelay(10000);
			FWUpgradePanel.setBusy(false);
			Debug.print("updateRetry 3, setBusy = false");
		}
	}

	/**
	 * Shows a new status message and its error, if any; otherwise counts
	 * the polls without a status update and aborts after too many.
	 */ 
	void showMessage() {

		int tmp = 0;
		if (poll.isReplied()) {
			Debug.print("PollUpdate XXX poll.getStatusIndex()=" + poll.getStatusIndex());
			Debug.print("PollUpdate XXX WUpgradePanel.getCurrentStatusIndex()="+ FWUpgradePanel.getCurrentStatusIndex());
			// Only the next index in sequence counts as a new message. A repeated or skipped index
			// counts as a poll without a status update.
			if (poll.getStatusIndex() == FWUpgradePanel.getCurrentStatusIndex() + 1) {
				//we have a new status message, increase index by one
				tmp = FWUpgradePanel.getCurrentStatusIndex() + 1;
				FWUpgradePanel.setCurrentStatusIndex(tmp);
				// reset the no status update counter
				FWUpgradePanel.setNoStatusUpdate(0);
				// for a firmware download, show the log message
				if (FWUpgradePanel.getActionType() == 3  && poll.getStatusString() != null && poll.getStatusString().length() > 0)
					FWUpgradePanel.getContext().showLog(poll.getStatusString());
				// if there is an error, we show it in the status bar (error)
				if (poll.getErrorCode() != 0) {
					String message;
					if(poll.getErrorMessage() == null || poll.getErrorMessage().length() == 0) 
						message = "Error code: "+poll.getErrorCode();
					else
						message = poll.getErrorMessage();
					FWUpgradePanel.getContext().showError(message);
					// We also need to record it in the error message buffer
					message = message+"\n";
					// This compares the whole buffer with the message, so only an exact repeat of
					// a buffer holding just that message is skipped.
					if(!FWUpgradePanel.getErrorMessageBuffer().toString().equalsIgnoreCase(message))
						FWUpgradePanel.appendErrorMessageBuffer(message);
				}
			}
			else {
				// Counts polls in a row without a new status. The count is reset whenever a new
				// status arrives, and the operation aborts after 360 of them.
				tmp = FWUpgradePanel.getNoStatusUpdate();
				FWUpgradePanel.setNoStatusUpdate(++tmp);
				if (FWUpgradePanel.getNoStatusUpdate() > 360) { // we wait
																// half an hour
					FWUpgradePanel.abortSoftUpgradePolling();
				}
			}
		}
	}
	

	/**
	 * Method that builds the final message for the finished operation and
	 * appends it to the success or error message buffer of the Upgrade Panel.
	 */
	private void updateFinalMessage() {
		StringBuffer sb = new StringBuffer();
		
		if(FWUpgradePanel.getActionType() == 3) {
			Debug.print("poll.getFwdlFinalState()="+poll.getFwdlFinalState());
			switch(poll.getFwdlFinalState()) {
				case 0:
					sb.append("Firmware download completed successfully.\n");
					String fwType = ((FirmwareUpgradeDoc)FWUpgradePanel.getDoc()).getFirmwareType();
					// A missing firmware type is handled like "fos", so the restart advice is
					// shown.
					if (fwType == null)
						fwType = "fos";
					if("fos".equalsIgnoreCase(fwType) || "Unknown".equalsIgnoreCase(fwType)) {
						sb.append("Please close the application and restart\n");
						sb.append("again once all firmware downloads have completed.\n");
					}
					FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
					// After a success, errors collected along the way are cleared so the outcome
					// is not reported as a failure.
					if(FWUpgradePanel.getErrorMessageBuffer().length() > 0)
						FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
					
					break;
				case 2:
					// The generic failure text is added only when no specific error has already
					// been recorded.
					if(FWUpgradePanel.getErrorMessageBuffer().length() == 0) {
						sb.append("Firmware download failed.  Please review the\n");
						sb.append("messages posted in the Status and Error Window.\n");
						sb.append("Close the application. Use\n");
						sb.append("Telnet Interface to resolve it, or contact your\n");
						sb.append("Switch Administrator for assistance.\n");
						FWUpgradePanel.appendErrorMessageBuffer(sb.toString());
					}
					break;
				// States 3 and 4 report success without the restart advice.
				case 3:
				case 4:
					sb.append("Firmware download completed successfully.\n");
					FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
					break;
				case 5:
					sb.append("Firmware commit completed successfully.\n");
					FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
					if(FWUpgradePanel.getErrorMessageBuffer().length() > 0)
						FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
					break;
				// An HA failover is reported through the success buffer, because monitoring has
				// stopped without a known failure.
				case 6:
					sb.append("HA failover happened during firmware download on CP"
							+FWUpgradePanel.getActiveCP()+"\n");
					sb.append("and CP"+FWUpgradePanel.getActiveCP()+" has changed from active to standby.\n");
					sb.append("WebTools monitoring process has stopped.\n");
					//only CLI command can be to used see firmware status.
					sb.append("Please use CLI firmwareShow to see firmware status.");
					FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
					break;
				// Unrecognised states are also reported through the success buffer, pointing the
				// user to the CLI.
				default: 
					sb.append("Unknown firmware download status.\n");
					sb.append("Please use CLI firmwareShow to see firmware status.");
					FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
					break;
			}
		}else if(FWUpgradePanel.getActionType() == 1){
			
			switch(poll.getFwdlFinalState()) {
			case 0:
				sb.append("Firmware key download completed successfully.       \n");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				if(FWUpgradePanel.getErrorMessageBuffer().length() > 0)
					FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
				
				break;
			case 2:
				if(FWUpgradePanel.getErrorMessageBuffer().length() == 0) {
					sb.append("Firmware key download failed.  Please review the messages posted");
					sb.append(" in the Status and Error Window. Use Telnet Interface to resolve it,");
					sb.append(" or contact your Switch Administrator for assistance.\n");
					FWUpgradePanel.appendErrorMessageBuffer(sb.toString());
				}
				break;
			default: 
				sb.append("Unknown firmware key download status.\n");
				sb.append("Please use CLI firmwarekeyshow to see firmware key status.");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				break;
			}
		
		}
	}
	
}
