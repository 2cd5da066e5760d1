package com.obroren.web.common;

/**
 * Base for switch errors. Severity is INFO, WARNING or ERROR; the title names what failed, e.g.
 * the panel whose changes were not applied.
 */
public abstract class SwitchClientException extends Exception {
    public static final byte INFO = 0;
    public static final byte WARNING = 1;
    public static final byte ERROR = 2;

    private byte severity;
    private String title;

    protected SwitchClientException(String description, byte severity) {
        super(description);
        this.severity = severity;
    }

    public byte getSeverity() {
        return severity;
    }

    public void setSeverity(byte severity) {
        this.severity = severity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
