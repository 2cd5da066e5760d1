/*
 * Holds the parsed result of one firmware download status query and carries it back to the owning
 * panel. doGet picks the query type from the panel's action type, and handleRequest sends it
 * through the panel's switch client, parses the last reply map and sets the replied flag. For
 * action type 3 it also writes active CP, CP change, fwdl type and HA status back to the panel.
 * Only the replied and exception flags are synchronized, for reading from another thread.
 * PollMonitor builds a Poll flagged as not replied with an exception on timeout, and hands it to
 * PollUpdate on the Swing event thread.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the firmware download status parsed from one poll response.
 */
public class Poll implements SwitchAdminConstantsIf
{

    /** fwdl finished successfully */
    public static final int FINAL_OK = 0;
    /** fwdl is still running */
    public static final int FINAL_RUNNING = 1;
    /** fwdl finished with error(s) */
    public static final int FINAL_FAILED = 2;
    /** fwdl finished, reboot and commit pending */
    public static final int FINAL_NEED_REBOOT_COMMIT = 3;
    /** fwdl finished, reboot pending */
    public static final int FINAL_NEED_REBOOT = 4;
    /** fwdl completed, commit OK */
    public static final int FINAL_COMMIT_OK = 5;
    /** fwdl single CP is changed */
    public static final int FINAL_SINGLE_CP_CHANGE = 6;
    /** unknown */
    public static final int FINAL_UNKNOWN = -1;

    /**
     * Raw "status" field of the reply. isProgress, isDone and isError compare it ignoring case,
     * and all three return false while it is null.
     */
    private String status; // progress, done or error
    private int statusIndex;
    private int statusCode;
    private String statusString;
    /**
     * Set to true whenever statusMore parses to anything other than 0.
     */
    private boolean isMoreStatus;
    //error
    private int errorCode;
    private String errorMessage;
    //final result after fwdl process
    private int    fwdlFinalState = FINAL_UNKNOWN;
    //: whether there is reply for the last request
    private boolean isReplied = false;
    //: exception flag
    private boolean isException = false;
    private static final int FMKEY_STATUS_TYPE = 5;


    // parent panel which the polling thread start from
    private FirmwareUpgradePanel FWUpgradePanel;

    /**
     * The panel must not be null: doGet, handleRequest and decodeFinalState all read from it.
     */
    public Poll(FirmwareUpgradePanel p) {
        FWUpgradePanel = p;
    }

    public FirmwareUpgradePanel getFWUpPanel() {
        return FWUpgradePanel;
    }

    /*
     * Get methods
     */
    public String getStatus() {
        return status;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusString() {
        return statusString;
    }

    //return isMoreStatus flag, the status has more lines
    public boolean isMoreStatus() {
        return isMoreStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /*
     * Set the semafor to signify the state of request
     */
    public synchronized void setReplied(boolean b) {
        isReplied = b;
    }

    /*
     * Check the semafor to signify the state of the reply
     */
    public synchronized boolean isReplied() {
        return isReplied;
    }

    //set exception flag
    public synchronized void setException(boolean b) {
        isException = b;
    }

    public synchronized boolean isException() {
        return isException;
    }

    //still in progress
    public boolean isProgress() {
        boolean b = false;
        if ( (status != null) && (status.equalsIgnoreCase("progress"))) {
            b = true;
        }
        return b;
    }

    //fwdl reach an end
    public boolean isDone() {
        boolean b = false;
        if ( (status != null) && status.equalsIgnoreCase("done")) {
            b = true;
        }
        return b;
    }

    //fwdl reports error
    public boolean isError() {
        boolean b = false;
        if ( (status != null) && status.equalsIgnoreCase("error")) {
            b = true;
        }
        return b;
    }

    public int getFwdlFinalState() {
        return fwdlFinalState;
    }



    /**
     * Sends the status query of the FW download action, according to action type.
     *
     * @param requestIndex status index the query starts from.
     * @throws SwitchException Exception from Http query.
     */
    public void doGet( int requestIndex) throws SwitchException
    {
        // Action type 3 queries type=4 and any other action type queries type=5, with the two
        // pairs joined by a comma. For example, action type 3 with requestIndex 7 gives
        // "FileXfer.html?type=4,statusIndex=7".
        StringBuffer url = new StringBuffer( "FileXfer.html" );
        int actionType = FWUpgradePanel.getActionType();
        if( actionType == 3){
            url.append("?type=4,statusIndex=" + requestIndex);
            handleRequest(actionType, url.toString(), requestIndex);
        }else{
            url.append("?type=5,statusIndex=" + requestIndex);
            handleRequest(actionType, url.toString(), requestIndex);
        }
        // Runs after the request is handled, so a SwitchException thrown by the query skips this
        // print.
        Debug.print("Poll.doGet, url.toString()=" + url.toString());
    }

    private void handleRequest(int actionType, String urlString, int requestIndex) throws SwitchException
    {
        HashMap  response = null;
        int aCP = -1;
        // Only the last map the iterator yields is kept, and earlier ones are overwritten. A null
        // or empty iterator leaves response null, so no field changes and isReplied keeps its old
        // value.
        Iterator it = FWUpgradePanel.getSwitchClient().doGet(urlString);
            while( (it != null) && it.hasNext()) {
                response = (HashMap) it.next();
            }


            Debug.print("Poll.doGet,response=" + response);
            if (response != null) {
                //parse the response
                if (actionType == 3) {
                    status = (String)response.get("status");
                    statusIndex = SwitchAdminUtil.getInt((String)response.get("statusIndex"));
                    statusCode = SwitchAdminUtil.getInt((String)response.get("statusCode"));
                    statusString = (String)response.get("statusString");
                    errorCode = SwitchAdminUtil.getInt((String)response.get("errorCode"));
                    errorMessage = (String)response.get("errorMsg");
                    fwdlFinalState = decodeFinalState((String)response.get("fwdlFinalState"));
                    if(SwitchAdminUtil.getInt((String)response.get("statusMore")) == 0)
                    {
                        isMoreStatus = false;
                    }else
                    {
                        isMoreStatus = true;
                    }
                    Debug.print( "Poll.doGet,fwdlFinalState=" + fwdlFinalState + " status=" + status);
                    aCP = SwitchAdminUtil.getInt((String) response.get("activeCP"));
                    Debug.print("Poll.doGet(),aCP=" + aCP + "  FWUpgradePanel.getActiveCP()=" + FWUpgradePanel.getActiveCP());
                    // A CP change counts only when both the panel's stored CP and the reported one
                    // are not -1 and they differ. For example, stored 0 and reported 1 sets the
                    // flag and keeps 0 stored. If the fwdl type is 1, the final state is also
                    // replaced by FINAL_SINGLE_CP_CHANGE. Otherwise the reported value is stored,
                    // even -1.
                    if( (FWUpgradePanel.getActiveCP() != -1) && (aCP != -1) && (FWUpgradePanel.getActiveCP() != aCP)){
                        Debug.print("Poll.doGet(),setCpChanged");
                        FWUpgradePanel.setCpChanged(true);
                        if( FWUpgradePanel.getFwdlType() == 1)
                            fwdlFinalState = FINAL_SINGLE_CP_CHANGE;

                    }
                    else
                    	FWUpgradePanel.setActiveCP( aCP );

                    // The fwdl type is taken only from the reply to index 0. The CP check above
                    // runs first, so on that first reply it still sees the panel's earlier fwdl
                    // type.
                    if(requestIndex == 0)
                        FWUpgradePanel.setFwdlType(SwitchAdminUtil.getInt((String)response.get("fwdlType")));

                    // A haStatus of exactly 1 means true, and any other parsed value means false.
                    if(SwitchAdminUtil.getInt((String)response.get("haStatus")) == 1)
                        FWUpgradePanel.setHaStatus(true);
                    else
                        FWUpgradePanel.setHaStatus(false);
                }else if( actionType == 1 ){
                    status = (String)response.get("status");
                    statusString = (String)response.get("statusString");
                    errorCode = SwitchAdminUtil.getInt((String)response.get("errorCode"));
                    errorMessage = (String)response.get("errorMsg");
                    fwdlFinalState = decodeFinalState((String)response.get("fwdlFinalState"));

                }
                // Reached only when a reply map was received.
                setReplied(true);
            }
    }

    //: decode fwdlFinalState from the http query response, String to Integer index.
    private int decodeFinalState(String fwdlFinalStateString)
    {

        // A null or unrecognized string falls through to FINAL_OK, never FINAL_UNKNOWN. "ok"
        // becomes FINAL_FAILED when the panel's error message buffer is non-empty. For example,
        // "ok" with a non-empty buffer gives 2, and "ok" with an empty or null buffer gives 0.
        int state = FINAL_OK;
        if( fwdlFinalStateString != null )
        {
            if (fwdlFinalStateString.equalsIgnoreCase("ok") ) {
                if( (FWUpgradePanel.getErrorMessageBuffer() != null)&&(FWUpgradePanel.getErrorMessageBuffer().length()>0))
                     state = FINAL_FAILED;
                else
                    state = FINAL_OK;
            }
            else if (fwdlFinalStateString.equalsIgnoreCase("running") )
                state = FINAL_RUNNING;
            else if (fwdlFinalStateString.equalsIgnoreCase("failed") )
                state = FINAL_FAILED;
            else if (fwdlFinalStateString.equalsIgnoreCase("needRebootCommit") )
                state = FINAL_NEED_REBOOT_COMMIT;
            else if (fwdlFinalStateString.equalsIgnoreCase("needReboot") )
                state = FINAL_NEED_REBOOT;
            else if (fwdlFinalStateString.equalsIgnoreCase("commitOk") )
                state = FINAL_COMMIT_OK;
        }
        return state;
    }

}
