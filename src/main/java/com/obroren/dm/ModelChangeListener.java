package com.obroren.dm;

/**
 * Told of each change of a model it listens to.
 */
public interface ModelChangeListener {

  void modelChanged(ModelChangeEvent mce);
}
