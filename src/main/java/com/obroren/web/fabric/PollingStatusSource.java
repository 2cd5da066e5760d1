package com.obroren.web.fabric;

import java.util.Date;

/**
 * Keeps the poll status of a switch and reports it to its PollingStatusListeners.
 */
public interface PollingStatusSource
{
    public void addListener(PollingStatusListener l);

    public void removeListener(PollingStatusListener l);

    public void setStatus(boolean success, String reason, Date when);
}
