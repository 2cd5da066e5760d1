package com.obroren.da;

/**
 * Decides what to do when a transaction cannot start because another one is open.
 */
public interface TransactionInProgressHandlerI {

    /**
     * @return true to abort the open transaction and start the new one
     */
    boolean shouldAbort(TransactionInProgressException ex);
}
