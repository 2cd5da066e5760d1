package com.obroren.dm;

import java.util.Collection;

/**
 * A change of a model: child objects added, removed or changed (named by their class and their
 * keys), the model itself changed, or its errors changed.
 */
public class ModelChangeEvent {

  public static final int EVENT_TYPE_ADD = 1;
  public static final int EVENT_TYPE_REMOVE = 2;
  public static final int EVENT_TYPE_CHANGED = 3;
  public static final int EVENT_TYPE_ERROR = 4;

  private ModelChangeEventSource m_model;
  private int m_changeType;
  private String m_childClassName;
  private Collection m_childModelKeys;

  public ModelChangeEvent(ModelChangeEventSource model, int changeType) {
    this(model, changeType, null, null);
  }

  public ModelChangeEvent(ModelChangeEventSource model, int changeType, String childClassName, Collection childModelKeys) {
    m_model = model;
    m_changeType = changeType;
    m_childClassName = childClassName;
    m_childModelKeys = childModelKeys;
  }

  /**
   * @return the model that changed
   */
  public ModelChangeEventSource getModel() {
    return m_model;
  }

  public int getChangeType() {
    return m_changeType;
  }

  /**
   * @return the class name of the added, removed or changed children, null for other events
   */
  public String getChildClassName() {
    return m_childClassName;
  }

  /**
   * @return the keys of the added, removed or changed children, null for other events
   */
  public Collection getChildModelKeys() {
    return m_childModelKeys;
  }

  public String toString() {
    return "ModelChangeEvent[type=" + m_changeType + ",class=" + m_childClassName + ",keys=" + m_childModelKeys + "]";
  }
}
