package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/** TraceDoc.java
 * 
 */
public final class TraceDoc extends Doc implements ChangeLoggableIf {

     /**
     * Field constant for host IP
     */
    public static final int FIELD_HOSTIP = 0;

    /**
     * Field constant for user name
     */
    public static final int FIELD_USERNAME = 1;

    /**
     * Field constant for password
     */
    public static final int FIELD_PASSWORD = 2;
    
    /**
     * Field constant for remote directory
     */
    public static final int FIELD_REMOTEDIR = 3;
    
    /**
     * Field constant for file name
     */
    public static final int FIELD_FILENAME = 4;

     /**
     * Field constant for auto FTP
     */
    public static final int FIELD_AUTOFTP = 5;

     /**
     * Field constant for dump trace button
     */
    public static final int FIELD_DUMPTRACE = 6;

     /**
     * Field constant for trace dump time
     */
    public static final int FIELD_DUMPTIME = 7;
    
    /**
     * Field constant for FTP status
     */
    public static final int FIELD_FTPSTATUS = 8;
    
    /**
     * Field constant for Error message
     */
    public static final int FIELD_ERRORMSG = 9;

    /**
     * The attribute count is MAX_FIELD + 1 = 10, which matches the 10 labels in fields.
     */
    protected static final int MAX_FIELD = FIELD_ERRORMSG ;

    // field names
    private final String[] fields = {
        "Host IP", "UserName", "Password", "Remote Directory", "Trace Dump File Name", 
        "Auto FTP Transfer", "Upload Trace", "Trace Creation Time",
        "FTP Status", "Error Message"
    };

    /**
     * These strings start null. putDoc calls equals on them, so they must be set before a put.
     */
    private String userName;

    private String hostIP;

    private String password;

    private String remoteDir;

    private String fileName;

    /**
     * Starts null. putDoc unboxes it with booleanValue, so it must be set before a put.
     */
    private Boolean isAutoFTP;

    private Boolean dumpNow;

    /**
     * This array and the three below hold one slot per CP, at index 0 and 1. Their accessors throw
     * ArrayIndexOutOfBoundsException for any other index. The defaults are "0", an empty string
     * and 0.
     */
    private String[] dumpTime = {"0","0"};

    private String[] dumpFileName = {"",""};
    
    /**
     * 1 means the switch reported status "1" for that CP; any other reported value is stored as 0.
     */
    private int[] dumpFtpStatus = {0,0};

    private String[] dumpErrorMessage = {"",""};

    private String activeCPIndex;

    /**
     * Sent as the dump CP id when dump-now changes.
     */
    private int selectedCPIndex;

    /**
     * Get user name.
     * @return user name.
     * 
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Set user name.
     * @param name The user name.
     */
    public void setUserName(String name) {
        this.userName = name;
    }

    /**
     * Get IP name.
     * @return IP name.
     * 
     */
    public String getHostIP() {
        return hostIP;
    }

    /**
     * Set IP name.
     * @param name The IP name.
     */
    public void setHostIP(String name) {
        this.hostIP = name;
    }

    /**
     * Get password.
     * @return password.
     * 
     */
    public String getPassword() {
        return password;
    }

    /**
     * Set password.
     * @param name The password.
     */
    public void setPassword(String name) {
        this.password = name;
    }

    /**
     * Get remote directory.
     * @return remote directory.
     * 
     */
    public String getRemoteDir() {
        return remoteDir;
    }

    /**
     * Set remote directory.
     * @param d The remote directory.
     */
    public void setRemoteDir(String d) {
        this.remoteDir = d;
    }

    /**
     * Get remote file name.
     * @return remote file name.
     * 
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Set remote file name.
     * @param name The remote file name.
     */
    public void setFileName(String name) {
        this.fileName = name;
    }

    /**
     * Get Active CP index.
     * @return The Active CP index.
     */
    public String getActiveCPIndex() {
        return activeCPIndex;
    }
    /**
     * Set active CP Index.
     * @param index The active CP index.
     */
    public void setActiveCPIndex(String index) {
        this.activeCPIndex = index;
    }

    /**
     * Get dump time.
     * @param i The index.
     * @return The dump time.
     */
    public String getDumpTime(int i) {
        return this.dumpTime[i];
    }
    /**
     * Set dump time.
     * @param i The index.
     * @param t The time.
     */
    public void setDumpTime(int i, String t) {
        this.dumpTime[i] = t;
    }
    /**
     * Get auto FTP status.
     * @return auto FTP status.
     */
    public Boolean isAutoFTP() {
       return this.isAutoFTP;
    }

    /**
     * Set status of auto FTP.
     * @param b The Status of auto FTP.
     */
     public void setAutoFTP(Boolean b) {
        this.isAutoFTP = b;
    }
    /**
     * Get dump now status.
     * @return dump now status.
     */
    public Boolean isDumpNow() {
        return this.dumpNow;
    }
    /**
     * Set dump now.
     * @param b The Status of dump now.
     */
    public void setDumpNow(Boolean b) {
        this.dumpNow = b;
    }
    /**
     * Get ftp dump status.
     * @param i the Index.
     * @return ftp dump status.
     */
     public int getFTPDumpStatus(int i) {
        return this.dumpFtpStatus[i];
    }
    /**
     * Set completion status of ftp dump.
     * @param i the Index. 
     * @param b the Status.
     */
    public void setFTPDumpStatus(int i, int b) {
       this.dumpFtpStatus[i] = b;
    }
    /**
     * Get dump error message.
     * @param i      The CP index.
     * @return error message of dump.
     */
     public String getDumpErrorMessage(int i) {
        return this.dumpErrorMessage[i];
    }

    /**
     * Set dump error message.
     * @param i     The CP index.
     * @param s The CP message.
     */
    public void setDumpErrorMessage(int i, String s) {
        this.dumpErrorMessage[i]  = s;
    }
    /**
     * Get dump file name.
     * @param i      The CP index.
     * @return      Dump file name.
     */
    public String getDumpFileName(int i) {
       return this.dumpFileName[i];
    }
    
    /**
     * Set dump file name.
     * @param i     The CP index.
     * @param s The File name.
     */
    public void setDumpFileName(int i, String s) {
        this.dumpFileName[i] = s;
    }
    /**
     * Set selected CP index.
     * @param c      The CP index.
     * 
     */
    public void setSelectedCPIndex(int c) {
       this.selectedCPIndex = c;
    }
    /**
     * Get selected CP index.
     */
    public int getSelectedCPIndex() {
       return this.selectedCPIndex;
    }
    /**
     * @see com.obroren.web.common.Doc#getAttributeCount()
     */
    public final int getAttributeCount() {
        return MAX_FIELD + 1;
    }

    /** 
     * @see com.obroren.web.common.Doc#getAttributes()
     */
    public ArrayList getAttributes() {
        // A new list is built on each call and holds only fields 0 to 5, in index order.
        ArrayList arr = new ArrayList();
        arr.add(getHostIP());
        arr.add(getUserName());
        arr.add(getPassword());
        arr.add(getRemoteDir());
        arr.add(getFileName());
        arr.add(isAutoFTP());
      
        return arr;
    }

    /** 
     * @see com.obroren.web.common.Doc#setAttributes(ArrayList)
     */

    public void setAttributes(ArrayList arr) {
    }

    public void validate() {
    }

     /**
     * Get attribute label.
     *
     * @see com.obroren.web.common.Doc#getAttributeLabel(int)
     * @param index Subscript of attribute label.
     * @return Attribute label.
     */
    public final String getAttributeLabel(int index) {
        // Valid indexes are 0 to 9.
        return fields[index];
    }

    /**
     * Used for changelog
     *
     * @see com.obroren.web.common.Doc#getAttributeLogValue(int,Object)
     * @param index Subscript of attribute
     * @param value Value (usually String)
     * @return Loggable value
     */
    public final Object getAttributeLogValue(int index, Object  value) {

        // The password is always logged as asterisks, whatever its value. Every other field is
        // logged unchanged.
        return (index == FIELD_PASSWORD) ? "********" : value;
    }
}
