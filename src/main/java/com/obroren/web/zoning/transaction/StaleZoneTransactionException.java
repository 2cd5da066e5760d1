package com.obroren.web.zoning.transaction;

/**
 * The zone database changed on the switch since it was read.
 */
public class StaleZoneTransactionException extends Exception
{
    public StaleZoneTransactionException(String message)
    {
        super(message);
    }
}
