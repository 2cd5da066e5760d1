package com.obroren.web.zoning.transaction;

/**
 * Another session holds an open zoning transaction on the switch.
 */
public class PendingZoneTransactionException extends Exception
{
    public PendingZoneTransactionException(String owner)
    {
        super("A zoning transaction of " + owner + " is open on the switch.");
    }
}
