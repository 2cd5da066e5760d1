package com.obroren.web.fabric;

/**
 * Told when the status of a switch changes, e.g. from HEALTHY to DOWN.
 */
public interface StatusListener
{
    public void statusChanged(Status oldStatus, Status newStatus, String reason);
}
