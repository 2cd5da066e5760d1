package com.obroren.da;

/**
 * One data-access operation and its arguments: for instance operations the DTO; for association
 * operations the DTO, the association name and a List of the associated DTOs; for enumerations
 * the class name or a template DTO.
 */
public class DaoRequest {

    private OpCode opCode;
    private Object[] args;

    public DaoRequest(OpCode opCode, Object[] args) {
        this.opCode = opCode;
        this.args = args;
    }

    public OpCode getOpCode() {
        return opCode;
    }

    public Object[] getArgs() {
        return args;
    }
}
