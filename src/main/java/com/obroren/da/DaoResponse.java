package com.obroren.da;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The switch's answer to one {@link DaoRequest}: the operation, its status (0 done, 1 failed, 2 a
 * transaction of that type is already open), the DTOs it returned, the errors it met
 * (com.obroren.transport.OperationError) and, for transactions, the transaction id and the
 * sequence number of the send.
 */
public class DaoResponse {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_TRANSACTION_IN_PROGRESS = 2;

    private String opCode;
    private int status;
    private String message;
    private String xid;
    private int seqNumber;
    private List dtos = new ArrayList();
    private List errors = new ArrayList();

    public DaoResponse(String opCode, int status, String message, String xid, int seqNumber) {
        this.opCode = opCode;
        this.status = status;
        this.message = message;
        this.xid = xid;
        this.seqNumber = seqNumber;
    }

    public String getOpCode() {
        return opCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getXid() {
        return xid;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public List getDtos() {
        return dtos;
    }

    /**
     * @return the first DTO, null when there is none
     */
    public DTO getDto() {
        return dtos.isEmpty() ? null : (DTO) dtos.get(0);
    }

    public List getErrors() {
        return errors;
    }

    /**
     * @return null when the operation was done; else the failure, its errors under the class name
     *         of the object and its properties taken from the first DTO
     */
    public OperationException getOperationException() {
        if (status == STATUS_OK) {
            return null;
        }
        DTO dto = getDto();
        Map errorMap = new HashMap();
        errorMap.put(dto == null ? "" : dto.getClassName(), errors);
        return new OperationException(message, errorMap, dto == null ? new HashMap() : dto.getProperties());
    }
}
