package com.obroren.da;

/**
 * How a transaction ends: its changes are kept (commit) or undone (abort).
 */
public class TransactionAction extends ObrorenEnum {

    public static final TransactionAction COMMIT = new TransactionAction(0, "commit");
    public static final TransactionAction ABORT = new TransactionAction(1, "abort");

    private static final TransactionAction[] all = {COMMIT, ABORT};

    private TransactionAction(int value, String name) {
        super(value, value, name);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return all;
    }
}
