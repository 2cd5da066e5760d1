package com.obroren.da;

import java.util.Collection;
import java.util.List;

/**
 * Reads and writes instances of switch classes. Every method throws {@link DaoException} when
 * the switch cannot be reached, and {@link OperationException} when it refuses the operation.
 */
public interface DAO {

    /**
     * @return the DTOs of all instances of the class
     */
    Collection getAllInstances(String className) throws DaoException;

    /**
     * @return the instance whose key properties the DTO carries
     */
    DTO getObject(DTO keyDto) throws DaoException;

    /**
     * Sets the properties the DTO carries on the instance whose key it carries.
     */
    void setObject(DTO dto) throws DaoException;

    void createObject(DTO dto) throws DaoException;

    void deleteObject(DTO keyDto) throws DaoException;

    /**
     * @return the DTOs associated with the instance through the association
     */
    Collection getAllAssociatedInstances(DTO keyDto, String associationName) throws DaoException;

    /**
     * @return all instances of the template's class, each with only the template's properties
     */
    Collection getEnumerateSelectedInstance(DTO template) throws DaoException;

    /**
     * @return the DTOs the switch returned
     */
    Collection sendRequest(DaoRequest request) throws DaoException;

    /**
     * Sends the requests in one go.
     *
     * @return one DaoResponse each; DaoMultiException when several failed
     */
    List sendRequests(List requests) throws DaoException;

    /**
     * Opens a transaction. When one of the type is already open, the handler (if any) decides
     * whether it is aborted for the new one.
     *
     * @return the new transaction's id
     * @throws TransactionInProgressException when the open one stays
     */
    String startTransaction(TransactionType type, TransactionInProgressHandlerI handler) throws DaoException;

    void endTransaction(TransactionType type, String xid, TransactionAction action) throws DaoException;

    /**
     * Sends the requests in the transaction.
     *
     * @return the transaction id and the sequence number of this send
     */
    TransactionResponse sendTransactionRequests(String xid, List requests) throws DaoException;

    /**
     * Waits until the switch has carried out the send of that sequence number.
     *
     * @throws OperationException when it failed there
     */
    void waitForTransaction(TransactionType type, String xid, int seqNumber) throws DaoException;
}
