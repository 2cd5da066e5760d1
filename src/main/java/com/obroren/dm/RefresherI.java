package com.obroren.dm;

/**
 * A background task that polls the switch to refresh a model.
 */
public interface RefresherI {

  void stopPolling();

  /**
   * Refreshes the model now, whether polling is on or not.
   */
  void runImmediately();
}
