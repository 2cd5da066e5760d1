package com.obroren.dm;

/**
 * A model that tells its listeners of its changes.
 */
public interface ModelChangeEventSource {

  void addModelChangeListener(ModelChangeListener listener);

  void removeModelChangeListener(ModelChangeListener listener);

  void fireModelChange(ModelChangeEvent mce);
}
