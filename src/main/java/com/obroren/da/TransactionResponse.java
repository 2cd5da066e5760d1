package com.obroren.da;

/**
 * What the switch answers to requests sent in a transaction: the transaction id and the sequence
 * number it gave that send, by which its outcome is asked for later.
 */
public class TransactionResponse {

    private String id;
    private int seqNumber;

    public TransactionResponse(String id, int seqNumber) {
        this.id = id;
        this.seqNumber = seqNumber;
    }

    public String getId() {
        return id;
    }

    public int getSeqNumber() {
        return seqNumber;
    }
}
