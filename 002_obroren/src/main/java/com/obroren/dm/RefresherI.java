package com.obroren.dm;

/**
 * A background task that polls the switch to refresh a model.
 */
public interface RefresherI {

  void stopPolling();
}
