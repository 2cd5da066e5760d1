/*
 * Defines the thirteen data-access operations, each with the name a request carries. Each constant
 * passes one number as both ordinal and int value, so compareTo orders them as declared. The
 * private constructor keeps the set closed, and getSupportedEnums hands out the shared array of
 * all of them.
 */
package com.obroren.da;

/**
 * The operations of a data-access request. The string value is what the request carries.
 */
public class OpCode extends ObrorenEnum {

    public static final OpCode GET_INSTANCE = new OpCode(0, "GetInstance");
    public static final OpCode SET_INSTANCE = new OpCode(1, "SetInstance");
    public static final OpCode CREATE_INSTANCE = new OpCode(2, "CreateInstance");
    public static final OpCode DELETE_INSTANCE = new OpCode(3, "DeleteInstance");
    public static final OpCode ENUMERATE_INSTANCES = new OpCode(4, "EnumerateInstances");
    public static final OpCode ENUMERATE_INSTANCE_NAMES = new OpCode(5, "EnumerateInstanceNames");
    public static final OpCode ENUMERATE_SELECTED_INSTANCES = new OpCode(6, "EnumerateSelectedInstances");
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES = new OpCode(7, "EnumerateAssociatedInstances");
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS = new OpCode(8, "EnumerateAssociatedInstancesWithoutArgs");
    public static final OpCode CREATE_ASSOCIATED_INSTANCES = new OpCode(9, "CreateAssociatedInstances");
    public static final OpCode DELETE_ASSOCIATED_INSTANCES = new OpCode(10, "DeleteAssociatedInstances");
    public static final OpCode START_TRANSACTION = new OpCode(11, "StartTransaction");
    public static final OpCode END_TRANSACTION = new OpCode(12, "EndTransaction");

    /**
     * Must list every constant in ordinal order, 0 through 12; a constant declared above but left
     * out here is missing from getSupportedEnums.
     */
    private static final OpCode[] all = {GET_INSTANCE, SET_INSTANCE, CREATE_INSTANCE, DELETE_INSTANCE,
        ENUMERATE_INSTANCES, ENUMERATE_INSTANCE_NAMES, ENUMERATE_SELECTED_INSTANCES, ENUMERATE_ASSOCIATED_INSTANCES,
        ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS, CREATE_ASSOCIATED_INSTANCES, DELETE_ASSOCIATED_INSTANCES,
        START_TRANSACTION, END_TRANSACTION};

    private OpCode(int value, String name) {
        // Ordinal and int value are the same number; END_TRANSACTION, for example, is 12 for both.
        super(value, value, name);
    }

    public ObrorenEnum[] getSupportedEnums() {
        return all;
    }
}
