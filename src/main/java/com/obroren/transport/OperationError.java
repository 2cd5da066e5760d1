package com.obroren.transport;

/**
 * One error the switch reports for a data-access operation: its severity ("Error" or "Warning")
 * and its description.
 */
public class OperationError {

    public static final String WARNING = "Warning";

    private String severityDescription;
    private String description;

    public OperationError(String severityDescription, String description) {
        this.severityDescription = severityDescription;
        this.description = description;
    }

    public String getSeverityDescription() {
        return severityDescription;
    }

    public String getDescription() {
        return description;
    }

    public boolean isWarning() {
        return WARNING.equalsIgnoreCase(severityDescription);
    }

    public String toString() {
        return severityDescription + ": " + description;
    }
}
