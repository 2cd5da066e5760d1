package com.obroren.web.common;

import com.obroren.da.DaoException;
import com.obroren.da.DaoResponse;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;

/**
 * Lets a data-access reply through when its operation was done, and throws the switch's errors
 * as an {@link OperationException} when it was not.
 */
public class DefaultResponseFilter implements ResponseFilter {

    public void filter(DaoResponse response) throws DaoException {
        OperationException e = response.getOperationException();
        if (e != null) {
            throw e;
        }
    }
}
