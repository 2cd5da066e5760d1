package com.obroren.web.net;

/**
 * The reply of a switch page request: the HTTP status (or a negative status when no reply came),
 * the page text, and the Web licence state that the switch reports in the reply's
 * <code>Weblicense</code> header.
 */
public class Response {

    /** The switch could not be reached. */
    public static final int S_CONNECTION_FAILED = -1;

    /** The switch did not answer in time. */
    public static final int S_TIMEOUT = -2;

    /** The secure channel to the switch failed. */
    public static final int S_SECURITY_ERROR = -3;

    private int status;
    private String data;
    private Exception exception;
    private String webLicense;
    private String webLicMissingReason;
    private String webLicMissingReasonText;

    public Response(int status, String data, Exception exception) {
        this.status = status;
        this.data = data;
        this.exception = exception;
    }

    /**
     * Reads the Web licence state of the reply from its headers.
     */
    void setWebLicense(String state, String reason, String reasonText) {
        webLicense = state;
        webLicMissingReason = reason;
        webLicMissingReasonText = reasonText;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return the page text, "" when no reply came
     */
    public String getData() {
        return data == null ? "" : data;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * @return true when the switch reports the Web licence as lost
     */
    public boolean isWebLicenseLost() {
        return "Lost".equals(webLicense);
    }

    public String getWebLicMissingReason() {
        return webLicMissingReason == null ? "" : webLicMissingReason;
    }

    public String getWebLicMissingReasonText() {
        return webLicMissingReasonText == null ? "" : webLicMissingReasonText;
    }

    public String toString() {
        return "Response[" + status + (isWebLicenseLost() ? ", Web licence lost" : "") + "]";
    }
}
