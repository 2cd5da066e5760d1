package com.obroren.da;

import java.util.ArrayList;
import java.util.List;

/**
 * Several operations of one batch were refused: one {@link OperationException} each.
 */
public class DaoMultiException extends DaoException {

    private List exceptions;

    public DaoMultiException() {
        this(new ArrayList());
    }

    public DaoMultiException(List exceptions) {
        super(exceptions.size() + " operations failed");
        this.exceptions = exceptions;
    }

    public List getExceptions() {
        return exceptions;
    }
}
