package com.obroren.web.newperf;

import java.util.Vector;

/**
 * Maintains a list of change listeners. This provides two services to subclasses;
 * adding listeners and notifying them. Class is thread safe ...
 * 
 */
public class ModelChangeBase {  
  /**
   * Copy-on-write: add and remove install a modified clone and never mutate the current vector.
   * fireModelChanged therefore walks a snapshot without locking, and changes made during a
   * notification take effect only for later events.
   */
  private transient Vector listeners;
  
  /**
   * Remove the given listener, if it is present.
   */
  public synchronized void removeModelChangeListener(ModelChangeListener l) {
    if (listeners==null || !listeners.contains(l)) return;
    Vector v = (Vector)listeners.clone();
    v.removeElement(l);
    listeners = v;
  }
  
  /**
   * Add a model change listener to this object. Ensures that the listener isn't
   * already present ...
   */
  public synchronized void addModelChangeListener(ModelChangeListener l)
  {
    // A listener that is already present is ignored, so each listener is notified once per event.
    Vector v = listeners==null?new Vector(2):(Vector)listeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      listeners = v;
    }
  }

  
  /**
   * Not synchronized; it reads the list reference once and iterates that snapshot.
   */
  protected void fireModelChanged(ModelChangeEvent e) {
    if (listeners != null) {
      Vector l = listeners;
      int count = l.size();
      for (int i=0; i < count; i++) {
        ((ModelChangeListener)l.elementAt(i)).modelChanged(e);
      }
    }
  }

}
