package com.obroren.da;

/**
 * Asked whether an existing transaction may be aborted so that a new one can be created.
 */
public interface TransactionCreationObserver {

    boolean abortValidation(String errorMessage, String id);
}
