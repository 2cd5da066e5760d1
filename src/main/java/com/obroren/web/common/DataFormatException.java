package com.obroren.web.common;

import java.util.BitSet;

/**
 * A value entered in a panel has the wrong format.
 */
public class DataFormatException extends SwitchClientException {
    /**
     * Which fields of the Doc are in error, the least significant bit referencing the Doc's 0-th
     * attribute; null when only a message was given.
     */
    private BitSet fields;

    private static final String MESSAGE = "Data Format Error: ";

    public DataFormatException(BitSet bs) {
        this(MESSAGE, bs);
    }

    public DataFormatException(String errorString) {
        this(errorString, null);
    }

    public DataFormatException(String errorString, BitSet bs) {
        super(errorString, ERROR);
        this.fields = bs;
    }

    public BitSet getFields() {
        return fields;
    }
}
