package com.obroren.da;

/**
 * The kinds of switch transactions: at most one of each kind is open on a switch at a time.
 */
public class TransactionType extends ObrorenEnum {

    public static final TransactionType ACL_TXN = new TransactionType(0, "ACL");
    public static final TransactionType ISCSI_TXN = new TransactionType(1, "ISCSI");
    public static final TransactionType IPFILTER_TXN = new TransactionType(2, "IPFILTER");
    public static final TransactionType AD_TXN = new TransactionType(3, "AD");

    private static final TransactionType[] all = {ACL_TXN, ISCSI_TXN, IPFILTER_TXN, AD_TXN};

    private TransactionType(int value, String name) {
        super(value, value, name);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return all;
    }
}
