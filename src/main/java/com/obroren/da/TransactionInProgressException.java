package com.obroren.da;

/**
 * A transaction could not be started because another one of its type is open on the switch.
 */
public class TransactionInProgressException extends DaoException {

    private String transactionId;
    private boolean abortable;

    public TransactionInProgressException(String message, String transactionId, boolean abortable) {
        super(message);
        this.transactionId = transactionId;
        this.abortable = abortable;
    }

    /**
     * @return the id of the open transaction
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @return true when the open transaction may be aborted for a new one
     */
    public boolean isAbortable() {
        return abortable;
    }

    public String getSimplifiedMessage() {
        return getMessage();
    }
}
