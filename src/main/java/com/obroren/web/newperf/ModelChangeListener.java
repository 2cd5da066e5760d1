package com.obroren.web.newperf;

import java.util.EventListener;

/**
 * Listener notified by a ModelChangeBase when its model changes.
 */
public interface ModelChangeListener extends EventListener {

  public void modelChanged(ModelChangeEvent e);
}
