package com.obroren.dm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A cached model object: its key, its state (0 loaded, 1 created, 2 modified, 3 deleted), the
 * properties changed since it was loaded, and the errors met for it.
 */
public interface DomainObjectI extends ModelChangeEventSource {

  Object getKey();

  int getObjectState();

  void setObjectState(int objectState);

  /**
   * @return the changed properties by name, values of type Property
   */
  Map getModifiedProperties();

  void updateFrom(DomainObjectI dobj);

  void updateFrom(DomainObjectI dobj, boolean sendEvent);

  String toChecksumString();

  void addError(ErrorInfo errorInfo);

  void clearSelfError();

  boolean hasError();

  ErrorInfo getSelfError();

  /**
   * @return the errors of this object and of the objects it holds
   */
  Collection getAllErrors();

  /**
   * @return the errors of one model class by model key, null when there are none
   */
  HashMap getErrorsFor(String modelClass);

  ErrorInfo getErrorsFor(String modelClass, Object modelKey);

  void clearAllErrors();

  void clearErrorsFor(String modelClass);

  void clearErrorsFor(String modelClass, Object modelKey);
}
