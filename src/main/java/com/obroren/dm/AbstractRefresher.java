package com.obroren.dm;

/**
 * A thread that runs {@link #doRefreshTask()} once every polling period while polling is on. A
 * refresher set to run immediately runs the task as soon as it starts; {@link #runImmediately()}
 * runs it at once whether polling is on or not. {@link #destroy()} ends the thread.
 */
public abstract class AbstractRefresher extends Thread implements RefresherI {

  protected Object m_domainObject;

  private long m_pollingPeriod = 30000L;
  private boolean m_stopped = false;
  private boolean m_runNow = false;
  private boolean m_destroyed = false;

  public AbstractRefresher() {
    setDaemon(true);
  }

  /**
   * Refreshes the model once.
   */
  public abstract void doRefreshTask();

  public Object getDomainObject() {
    return m_domainObject;
  }

  public void setDomainObject(Object domainObject) {
    m_domainObject = domainObject;
  }

  public synchronized void setPollingPeriod(long pollingPeriod) {
    m_pollingPeriod = pollingPeriod;
    notifyAll();
  }

  public synchronized void setRunImmediately(boolean runImmediately) {
    m_runNow = runImmediately;
  }

  public synchronized void startPolling() {
    m_stopped = false;
    notifyAll();
  }

  public synchronized void stopPolling() {
    m_stopped = true;
  }

  public synchronized boolean isStopped() {
    return m_stopped;
  }

  public synchronized void runImmediately() {
    m_runNow = true;
    notifyAll();
  }

  public synchronized void destroy() {
    m_destroyed = true;
    notifyAll();
  }

  public void run() {
    while (true) {
      synchronized (this) {
        long due = System.currentTimeMillis() + m_pollingPeriod;
        while (!m_destroyed && !m_runNow && (m_stopped || System.currentTimeMillis() < due)) {
          try {
            wait(m_stopped ? 0 : Math.max(1, due - System.currentTimeMillis()));
          } catch (InterruptedException e) {
            m_destroyed = true;
          }
        }
        if (m_destroyed) {
          return;
        }
        m_runNow = false;
      }
      doRefreshTask();
    }
  }
}
