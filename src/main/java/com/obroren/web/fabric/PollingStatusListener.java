package com.obroren.web.fabric;

/**
 * Told of the outcome of each poll of a switch.
 */
public interface PollingStatusListener
{
    public void newStatus(PollStatus ps);
}
