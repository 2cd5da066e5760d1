package com.obroren.dm;

import com.obroren.da.OperationException;
import com.obroren.transport.OperationError;

import java.util.Collection;
import java.util.Iterator;

/**
 * A failure to read or write domain objects. It is a warning when it wraps an operation the switch
 * carried out with warnings only.
 */
public class DaoException extends Exception {

  public DaoException(String message) {
    super(message);
  }

  public DaoException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }

  /**
   * @return true when the cause is an operation whose errors are all warnings
   */
  public boolean isWarning() {
    if (!(getCause() instanceof OperationException)
        || ((OperationException) getCause()).getOperationErrors() == null) {
      return false;
    }
    boolean warning = false;
    for (Iterator it = ((OperationException) getCause()).getOperationErrors().values().iterator(); it.hasNext();) {
      for (Iterator errors = ((Collection) it.next()).iterator(); errors.hasNext();) {
        if (!((OperationError) errors.next()).isWarning()) {
          return false;
        }
        warning = true;
      }
    }
    return warning;
  }
}
