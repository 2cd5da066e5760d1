package com.obroren.web.common;

import java.util.BitSet;

/**
 * The values entered in a panel conflict with each other or with the switch.
 */
public class DataConflictException extends SwitchClientException {
    /**
     * Which fields of the Doc conflict, the least significant bit referencing the Doc's 0-th
     * attribute; null when only a message was given.
     */
    private BitSet conflictFields;

    private static final String MESSAGE = "Data Conflict Error: ";

    public DataConflictException() {
        this(MESSAGE, null);
    }

    public DataConflictException(String errorString) {
        this(errorString, null);
    }

    public DataConflictException(BitSet bs) {
        this(MESSAGE, bs);
    }

    public DataConflictException(String errorString, BitSet bs) {
        super(errorString, ERROR);
        this.conflictFields = bs;
    }

    public BitSet getConflictFields() {
        return conflictFields;
    }
}
