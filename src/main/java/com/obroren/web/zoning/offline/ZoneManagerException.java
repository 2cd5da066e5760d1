/*
 * Checked exception, carrying only a message, for failed ZoneManager operations.
 */
package com.obroren.web.zoning.offline;

/**
 * A ZoneManager operation failed.
 */
public class ZoneManagerException extends Exception
{
    public ZoneManagerException(String message)
    {
        super(message);
    }
}
