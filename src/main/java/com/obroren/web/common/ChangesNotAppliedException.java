package com.obroren.web.common;

/**
 * A panel holds changes that were not applied to the switch. Carries WARNING severity.
 */
public class ChangesNotAppliedException extends SwitchClientException {

    public ChangesNotAppliedException() {
        super("Changes have not been applied.", WARNING);
    }
}
