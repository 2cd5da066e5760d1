package com.obroren.dm;

import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.Debug;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.zip.Adler32;

/**
 * Abstract base for cached model objects. It tracks an object state (0 loaded, 1 created, 2
 * modified, 3 deleted) and per-property original and modified values. Errors are kept per model
 * class, then per model key, and listeners are held weakly.
 */
public abstract class DomainObject implements DomainObjectI, ModelChangeEventSource, Cloneable {

  protected int m_objectState;
    
    /**
     * List of weak references to listeners that care about the change of the model.
     */
  protected Vector m_modelChangeListeners = new Vector();

  /**
   * Map storing modified properties
   * Keys are property names, values are objects of type Property
   */
  protected Map m_modifiedPropertiesMap = new HashMap();

  /**
   * Map storing original properties
   * Keys are property names, values are objects of type Property
   */
  protected Map m_originalPropertiesMap = new HashMap();

  protected HashMap m_errors = new HashMap();

  public Date m_lastRetrievalTime = new Date();
  public Date m_lastUserUpdatedTime = new Date();


  /**
   * Update this DomainObjectI from the given one.
   *
   * @param dobj
   */
  public abstract void updateFrom(DomainObjectI dobj);


  /**
   * Convert this object to a string, which will be used as a checksum source
   */
  public abstract String toChecksumString();


  public abstract Object getKey();

  /**
   * Return map storing modified properties
   * Keys are property names, values are objects of type Property
   * @return Map
   */
  public Map getModifiedProperties() {
    return m_modifiedPropertiesMap;
  };

  /**
   * Return the state of this object.
   */
  public int getObjectState() {
    return m_objectState;
  };

  /**
   * Set the state of this object.
   * @param objectState
   */
  public void setObjectState(int objectState) {
    m_objectState = objectState;
  };

  /**
   * Synchronize state of this object with modified properties map.
   * newValue is the value set by the user, and oldValue is the value
   * the property had before.
   * <p/>
   * Note: This method is used when an attribute is set - this takes care of
   * making a record of changes to that attribute.
   *
   * @param propertyName
   * @param oldValue
   * @param newValue
   */
  protected void updatePropertyMap(String propertyName, Object oldValue, Object newValue) {

    // The original must be saved before the modified entry is updated, because
    // updateModifiedProperty reads it back and compares against it.
    saveOriginalProperty(propertyName, oldValue);
    Property prop = new Property(propertyName, newValue);
    updateModifiedProperty(prop);
  }

  /**
   * Stores the original property, if there isn't one already stored.
   * It stores the original property as a Property object.
   *
   * @param propertyName
   * @param value
   */
  private void saveOriginalProperty(String propertyName, Object value) {
    // Only the first old value is kept. If a property is set from A to B and back to A, it
    // compares equal to the original again and drops out of the modified map.
    if (m_originalPropertiesMap.get(propertyName) == null) {
      Property prop = new Property(propertyName, value);
      m_originalPropertiesMap.put(propertyName, prop);
    }
  }

  /**
   * If property is equal to the original property, then removes it from
   * the modified properties map. Otherwise, adds it to the modified properties
   * map. It also checks if the modified properties map is empty, and if so it
   * removes the change flag from the DomainObjectI.
   *
   * @param property
   */
  private void updateModifiedProperty(Property property) {
    String propertyName = property.getName();
    Property origProp = (Property) m_originalPropertiesMap.get(propertyName);
    // The entry is removed first and put back only if it still differs. This way a revert leaves
    // no stale modified entry.
    m_modifiedPropertiesMap.remove(propertyName);

    if (! origProp.equals(property)) {
        // 1 = created, 3 = deleted, 2 = modified
        if (m_objectState != 1 && m_objectState != 3) {
            // Created and deleted states win over modified, so a later save still creates or
            // removes the object.
            m_objectState = 2;
        }
      m_modifiedPropertiesMap.put(propertyName, property);
    }
    // 0 = loaded (unchanged)
    if (m_modifiedPropertiesMap.size() == 0 && m_objectState == 2) {
      m_objectState = 0;

    }

  }

  private long getChecksum(String string) {

    // This uses the platform default charset. The Adler32 value is 32 bits held in a long.
    byte[] bytes = string.getBytes();
    Adler32 adl32c = new Adler32();
    adl32c.reset();
    adl32c.update(bytes);
    return adl32c.getValue();
  }

    /**
     * A string literal is interned, so every DomainObject instance synchronizes its listener
     * bookkeeping on this one shared monitor.
     */
    private static final String LOCK = "lock";

  /**
   * Duplicates are detected by identity and ignored. Cleared weak references are only pruned in
   * fireModelChange.
   */
  public void addModelChangeListener(ModelChangeListener listener) {
    synchronized (LOCK) {
      // Check if the listener is not already there
      Iterator it = m_modelChangeListeners.iterator();
      WeakReference foundWr = null;
      while (it.hasNext()) {
        WeakReference wr = (WeakReference) it.next();
        Object obj = wr.get();

        if (listener == ((ModelChangeListener) obj)) {
          foundWr = wr;
          break;
        }
      }
      if (foundWr == null) {
        WeakReference wr = new WeakReference(listener);
        m_modelChangeListeners.add(wr);
      }
    }
  }

  public void removeModelChangeListener(ModelChangeListener listener) {
    synchronized (LOCK) {
      Iterator it = m_modelChangeListeners.iterator();
      WeakReference foundWr = null;
      while (it.hasNext()) {
        WeakReference wr = (WeakReference) it.next();
        Object obj = wr.get();
        if (listener == ((ModelChangeListener) obj)) {
          foundWr = wr;
          break;
        }
      }
      if (foundWr != null) {
        m_modelChangeListeners.remove(foundWr);
      }
    }
  }

  /**
   * Live listeners are snapshotted under the lock and notified outside it. A callback can then add
   * or remove listeners without modifying the vector mid-iteration. References already cleared by
   * the garbage collector are pruned here.
   */
  public void fireModelChange(ModelChangeEvent mce) {
    Collection removedListeners = new ArrayList();
    Collection notifyListeners = new ArrayList();

    synchronized (LOCK) {
      Iterator it = m_modelChangeListeners.iterator();
      while (it.hasNext()) {
        WeakReference wr = (WeakReference) it.next();
        ModelChangeListener mcl = (ModelChangeListener) wr.get();
        if (mcl == null) {
          removedListeners.add(wr);
        } else {
          notifyListeners.add(mcl);
        }
      }
      m_modelChangeListeners.removeAll(removedListeners);
    }

      Iterator it = notifyListeners.iterator();
      while (it.hasNext()) {
        ModelChangeListener mcl = (ModelChangeListener) it.next();
        mcl.modelChanged(mce);
      }
  }

  /**
   * Exchange the contents of cachedCollection with that from
   * newCollection. Also, encode the changes in the collection
   * so that they can be made known to listeners.
   * @param cachedCollection
   * @param newCollection
   * @param parentObject
   * @return the cached collection updated with the contents of the new collection
   */
  public static HashMap updateCachedMapFromNewMap(Map cachedCollection, Map newCollection, ModelChangeEventSource parentObject) {
    // Neither null case fires an event. When only the cached map is null, the new map itself is
    // returned, so it must be a HashMap or the cast fails.
    if ((cachedCollection == null) && (newCollection == null)) {
      cachedCollection = new HashMap();
      return (HashMap) cachedCollection;
    } else if ((cachedCollection == null) && (newCollection != null)) {
      cachedCollection = newCollection;
      return (HashMap) cachedCollection;
    } else if (newCollection == null) {
      newCollection = new HashMap();
    }

    // Removed ids are collected first, because removing from the map while iterating its key set
    // would throw ConcurrentModificationException.
    Iterator cachedCollectionIdIt = cachedCollection.keySet().iterator();
    Set newCollectionIds = newCollection.keySet();

    String objectClassName = null;
    Collection removedObjects = new ArrayList();
    int i = 1;
    while (cachedCollectionIdIt.hasNext()) {
      Object oldObjectId = cachedCollectionIdIt.next();
      if (! newCollectionIds.contains(oldObjectId)) {
        removedObjects.add(oldObjectId);
      }
    }

    if (removedObjects.size() != 0) {
      //Remove the objects that are no longer present from the cached map
      Iterator removedObjectsIdIt = removedObjects.iterator();
      while (removedObjectsIdIt.hasNext()) {
        Object removedObjectId = removedObjectsIdIt.next();
        Object removedObject = cachedCollection.remove(removedObjectId);
        // The class name comes from the first removed or new object. It is reused for the add and
        // change events, so all values are assumed to share one class.
        if (objectClassName == null) {
          objectClassName = removedObject.getClass().getName();
        }
      }

        //Inform listeners now
        Debug.print("Following objects were removed from parent object", parentObject);
        Debug.print(removedObjects);
        ModelChangeEvent mce = new ModelChangeEvent(parentObject,
            ModelChangeEvent.EVENT_TYPE_REMOVE, objectClassName, removedObjects);
        parentObject.fireModelChange(mce);
    }

    Collection addedObjects = new ArrayList();
    Collection updatedObjects = new ArrayList();

    //For each object in the new map, collect the ids of objects
    //that are added or actually updated
    Iterator newCollectionIdIt = newCollectionIds.iterator();
    while (newCollectionIdIt.hasNext()) {
      Object newObjectId = newCollectionIdIt.next();
      DomainObjectI newObject = (DomainObjectI) newCollection.get(newObjectId);
      DomainObjectI oldObject = (DomainObjectI) cachedCollection.get(newObjectId);
      if (objectClassName == null) {
        objectClassName = newObject.getClass().getName();
      }
      if (oldObject == null) {
        //It is an object that should be added to objects collection
        cachedCollection.put(newObjectId, newObject);
        addedObjects.add(newObjectId);
      } else {
        //It is an object that should be updated in the objects collection
        if (!newObject.equals(oldObject)) {
          updatedObjects.add(newObjectId);
          oldObject.updateFrom(newObject);
        }
      }
    }

    // Events fire in the order remove, add, change, and each fires only when its list is
    // non-empty.
    if (addedObjects.size() != 0) {
        //Inform listeners now
        Debug.print("Following objects were added to parent object", parentObject);
        Debug.print(addedObjects);

        ModelChangeEvent mce = new ModelChangeEvent(parentObject, ModelChangeEvent.EVENT_TYPE_ADD, objectClassName, addedObjects);
        parentObject.fireModelChange(mce);
    }


    if (updatedObjects.size() != 0) {
        //Inform listeners now
        Debug.print("Following objects were updated in parent object", parentObject);
        Debug.print(updatedObjects);
        ModelChangeEvent mce = new ModelChangeEvent(parentObject, ModelChangeEvent.EVENT_TYPE_CHANGED, objectClassName, updatedObjects);
        parentObject.fireModelChange(mce);
    }

    return (HashMap) cachedCollection;
  }

  public void updateFrom(DomainObjectI domainObject, boolean sendEvent) {
    //sendEvent is ignored here
    updateFrom(domainObject);
  }

  /**
   * Exchange the value of the cached object to the newObject value.
   * Also, encode the change so that it can be made known to listeners.
   * @param cachedObject assumed to be a DomainObjectI
   * @param newObject assumed to be a DomainObjectI
   * @param parentObject
   * @param setMethodNoComparisonWithExisting name of the method on parentObject that is invoked with the resulting cached object
   * @return the cached object after the update (null if the object was removed)
   */
  public static DomainObjectI updateCachedObjectFromNewObject(DomainObjectI cachedObject, DomainObjectI newObject, ModelChangeEventSource parentObject, String setMethodNoComparisonWithExisting) {

    // This also covers both being null. Nothing is set and no event fires.
    if (cachedObject == newObject) {
      return cachedObject;
    }

    // The class is captured before the remove branch nulls cachedObject. The setter is looked up
    // with exactly this runtime class as its parameter type.
    Class cachedObjectClass = null;
    if (cachedObject != null) {
      cachedObjectClass = cachedObject.getClass();
    } else {
      cachedObjectClass = newObject.getClass();
    }
    Collection childModelKeys = new ArrayList();
    ModelChangeEvent mce = null;
    if (cachedObject == null) {
      cachedObject = newObject;
      childModelKeys.add(cachedObject.getKey());
      mce = new ModelChangeEvent(parentObject, ModelChangeEvent.EVENT_TYPE_ADD, cachedObject.getClass().getName(), childModelKeys);
    } else if (newObject == null) {
      childModelKeys.add(cachedObject.getKey());
      mce = new ModelChangeEvent(parentObject, ModelChangeEvent.EVENT_TYPE_REMOVE, cachedObject.getClass().getName(), childModelKeys);
      cachedObject = null;
    } else if (cachedObject.equals(newObject)) {
      return cachedObject;
    } else {
      childModelKeys.add(cachedObject.getKey());
      cachedObject.updateFrom(newObject);
      mce = new ModelChangeEvent(parentObject, ModelChangeEvent.EVENT_TYPE_CHANGED, cachedObject.getClass().getName(), childModelKeys);          
    }

    Method setMethod = null;
    Class[] parameterTypes = {cachedObjectClass};
    Object[] arguments = {cachedObject};

    // The parent must declare a public setter with this name. Reflection failures are rethrown as
    // IllegalAccessError, an Error that a catch of Exception does not intercept, and no event is
    // fired.
    try {
      setMethod = parentObject.getClass().getMethod(setMethodNoComparisonWithExisting, parameterTypes);
      setMethod.invoke(parentObject, arguments);
    } catch (NoSuchMethodException ex) {
      ex.printStackTrace();
      throw new IllegalAccessError(ex.getMessage());
    } catch (InvocationTargetException ex) {
        ex.printStackTrace();
      throw new IllegalAccessError(ex.getMessage());      
    } catch (IllegalAccessException ex) {
        ex.printStackTrace();
      throw new IllegalAccessError(ex.getMessage());
    }

    // The event fires after the setter, so listeners already see the parent holding the new value
    // (or null after a remove).
    parentObject.fireModelChange(mce);

    return cachedObject;
  }

  /**
   * A null collection gives an empty map. Objects with equal keys overwrite each other, and the
   * last one wins.
   */
  public static HashMap convertCollectionOfDomainObjectsToMap(Collection domainOjects) {
    HashMap domainObjectMap = new HashMap();
    if (domainOjects != null) {
      Iterator it = domainOjects.iterator();
      while (it.hasNext()) {
        DomainObjectI domainObject = (DomainObjectI) it.next();
        Object key = domainObject.getKey();
        domainObjectMap.put(key, domainObject);
      }

    }
    return domainObjectMap;
  }

  /**
   * Override Object.clone: the copy gets a new empty listener collection,
   * and new empty collections for errors and properties.
   * @see Object#clone()
   */
  public Object clone() throws CloneNotSupportedException {

        DomainObject dobj = null;
        // super.clone is shallow, so right after it both objects share every map. Giving the
        // clone new maps leaves this object with its errors and property history, while the
        // Dates stay shared.
        dobj = (DomainObject) super.clone();
        dobj.m_modelChangeListeners = new Vector();
        dobj.m_errors = new HashMap();
        dobj.m_modifiedPropertiesMap = new HashMap();
        dobj.m_originalPropertiesMap = new HashMap();
        return dobj;
    }

  /**
   * Determine if two DomainObjectI's are equal by comparing the checksum
   * and hash code of their checksum strings.
   */
  public boolean equals(Object obj) {
      if (this == obj)
        return true;
      // Only objects of exactly the same runtime class can be equal. Equality then rests entirely
      // on the two checksum strings, whose Adler32 and String.hashCode values must both match.
      if ((obj == null) || (obj.getClass() != this.getClass()))
        return false;
      DomainObjectI dobj = (DomainObjectI) obj;
      String thisChecksumString = toChecksumString();
      String dobjChecksumString = dobj.toChecksumString();
      if (getChecksum(thisChecksumString) == getChecksum(dobjChecksumString) &&
          (thisChecksumString.hashCode() == dobjChecksumString.hashCode()))
          return true;
      else
          return false;
  }

  public void addErrors(Collection errorInfoObjects) {
    Collection allErrors = getAllErrors();
    // If every given error is already present, the method returns with no event and no occurrence
    // counting. This includes an empty collection, since containsAll is then true.
    if (allErrors.containsAll(errorInfoObjects)) {
      //Information has not changed
      return;
    }
    Iterator it = errorInfoObjects.iterator();


    while (it.hasNext()) {
      ErrorInfo errorInfo = (ErrorInfo) it.next();
      // Events are suppressed per error so that one event covers the whole batch.
      addError(errorInfo, false);
    }
    ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR);
    fireModelChange(mce);
  }

  public void addError(ErrorInfo errorInfo) {
    addError(errorInfo, true);
  }

  private void addError(ErrorInfo errorInfo, boolean sendEvent) {

    Collection allErrors = getAllErrors();
    String modelClass = errorInfo.getModelClass();
    HashMap allErrorOfClass = (HashMap) m_errors.get(modelClass);
    if (allErrorOfClass == null) {
      allErrorOfClass = new HashMap();
      m_errors.put(modelClass, allErrorOfClass);
    }
    ErrorInfo oldError = (ErrorInfo) allErrorOfClass.get(errorInfo.getModelKey());
    // Each model key holds at most one error. A different error replaces it, and an equal one only
    // bumps its occurrence count.
    if ((oldError == null) || (!errorInfo.equals(oldError))) {
      allErrorOfClass.put(errorInfo.getModelKey(), errorInfo);
    } else {
      if ((oldError != null) && errorInfo.equals(oldError)) {
        oldError.incrementNumOccurences();
      }
    }
    if (sendEvent) {
      ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR);
      fireModelChange(mce);
    }
  }

  public void clearAllErrors() {
    if (hasError()) {
      m_errors.clear();
      ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR);
      fireModelChange(mce);
    }
  }

  public void clearErrorsFor(String modelClass) {
    Object modelClassErrors = m_errors.get(modelClass);
    if (modelClassErrors != null) {
      m_errors.remove(modelClass);
      ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR);
      fireModelChange(mce);
    }
  }

  public void clearErrorsFor(String modelClass, Object modelKey) {
    HashMap allErrorOfClass = (HashMap) m_errors.get(modelClass);
    if (allErrorOfClass != null) {
      Object error = allErrorOfClass.get(modelKey);
      if (error != null) {
        allErrorOfClass.remove(modelKey);
        // The empty class map is dropped so that hasError, which counts class entries, turns
        // false.
        if (allErrorOfClass.size() == 0) {
          m_errors.remove(modelClass);
        }
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ERROR);
        fireModelChange(mce);
      }
    }
  }

  public void clearSelfError() {
    clearErrorsFor(this.getClass().getName(), getKey());
  }

  public boolean hasError() {
    return m_errors.size() > 0;
  }

  public Collection getAllErrors() {
    Collection allErrors = new ArrayList();
    // A new list is built on every call, whereas getAllErrorsMap returns the live map.
    Collection errorsMap = m_errors.values();
    Iterator it = errorsMap.iterator();
    while (it.hasNext()) {
      Map errorInfoModelKeyMap = (Map) it.next();
      allErrors.addAll(errorInfoModelKeyMap.values());     
    }
    return allErrors;
  }

  public HashMap getAllErrorsMap() {
    return m_errors;
  }

  public HashMap getErrorsFor(String modelClass) {
    return (HashMap) m_errors.get(modelClass);
  }

  public ErrorInfo getErrorsFor(String modelClass, Object modelKey) {
    HashMap allErrorOfClass = (HashMap) m_errors.get(modelClass);
    if (allErrorOfClass != null) {
      return (ErrorInfo) allErrorOfClass.get(modelKey);
    }
    return null;
  }

  public ErrorInfo getSelfError() {
    return getErrorsFor(this.getClass().getName(), getKey());
  }

  public Date getLastRetrievalTime() {
    return m_lastRetrievalTime;
  }

  public Date getLastUserUpdatedTime() {
    return m_lastUserUpdatedTime;
  }

  public void setLastRetrievalTime(Date lastRetrievalTime) {
    m_lastRetrievalTime = lastRetrievalTime;
  }

  public void setLastUserUpdatedTime(Date lastUserUpdatedTime) {
    m_lastUserUpdatedTime = lastUserUpdatedTime;
  }


  public String toDisplayNameString() {
    StringBuffer sb = new StringBuffer();
    String className = this.getClass().getName();
    // This strips the package, so "a.b.Port" gives "Port". With no package, lastIndexOf returns -1
    // and the whole name is kept.
    className = className.substring(className.lastIndexOf(".") + 1, className.length());
    sb.append(className).append(" (").append(getKey().toString()).append(")");
    return sb.toString();
  }

  public static boolean requiresSaving(Collection domainObjects) {
    // Null counts as nothing to save. Any state other than 0 requires saving.
    if (domainObjects == null) {
      return false;
    }
    Iterator it = domainObjects.iterator();
    while (it.hasNext()) {
      DomainObjectI obj = (DomainObjectI) it.next();
      // 0 = loaded (unchanged)
      if (obj.getObjectState() != 0) {
        return true;
      }
    }
    return false;
  }
}
