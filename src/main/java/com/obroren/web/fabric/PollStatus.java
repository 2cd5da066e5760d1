/*
 * Immutable result of one poll: whether it succeeded, an optional reason that may be null, and
 * when it happened. newStatus uses the reason to decide which controls to disable.
 */
package com.obroren.web.fabric;

import java.util.Date;

public class PollStatus
{
    private final boolean m_success;
    private final String m_reason;
    private final Date m_date;

    public PollStatus(boolean success, String reason, Date date)
    {
        m_success = success;
        m_reason = reason;
        m_date = date;
    }

    public boolean isSuccess()
    {
        return m_success;
    }

    public boolean isFailure()
    {
        return !m_success;
    }

    public String getReason()
    {
        return m_reason;
    }

    public Date getDate()
    {
        return m_date;
    }
}
