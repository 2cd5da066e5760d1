package com.obroren.da;

/**
 * Checks each reply a data-access object reads before its data is used.
 */
public interface ResponseFilter {

    /**
     * @throws DaoException when the reply reports that the operation failed
     */
    void filter(DaoResponse response) throws DaoException;
}
