/*
 * Keeps one refresher per class name, which also serves as its map key. A refresher is created by
 * reflection the first time its name is requested and is reused on later requests. Each request
 * hands it the current domain object and then starts it, resumes its polling, or runs it at once.
 * The stop methods pause polling, and the destroy variant also empties the map.
 */
package com.obroren.dm;

import com.obroren.dm.ip.fcip.refresh.FCIPQOSStatsRefresher;
import com.obroren.dm.ip.fcip.refresh.FCIPTCPStatsRefresher;
import com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher;
import com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher;
import com.obroren.dm.ip.fcip.refresh.IPRouteRefresher;
import com.obroren.web.port.refresh.GeneralRefresher;
import com.obroren.web.port.refresh.SFPRefresher;
import com.obroren.web.port.refresh.StatsRefresher;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class RefreshController {

  private HashMap m_refreshers = new HashMap();

  public RefresherI getRefresher(String refresherClassName) {
    return (RefresherI) m_refreshers.get(refresherClassName);
  }

  public HashMap getAllRefreshers() {
    return m_refreshers;
  }

  /**
   * A new refresher is started with start(). An existing one is resumed with startPolling() or run
   * with runImmediately(), depending on the flag.
   */
  private void addOrUpdateRefresher(String refresherClassName, Object domainObject, boolean runImmediately) {
    AbstractRefresher refresher = (AbstractRefresher) m_refreshers.get(refresherClassName);
    boolean firstTime = false;
    try {
      if (refresher == null) {
        firstTime = true;
        // The name must denote an AbstractRefresher subclass that has a public no-argument
        // constructor. If it does not, the exception is only printed and nothing is stored.
        Class refresherClass = Class.forName(refresherClassName);
        refresher = (AbstractRefresher) refresherClass.newInstance();

        // Port and FCIP refreshers poll every 45 seconds
        if (
                (refresher instanceof GeneralRefresher) ||
                (refresher instanceof StatsRefresher) ||
                (refresher instanceof SFPRefresher) ||
                (refresher instanceof IPInterfaceRefresher) ||
                (refresher instanceof IPRouteRefresher) ||
                (refresher instanceof FCIPTunnelRefresher) ||
                (refresher instanceof FCIPQOSStatsRefresher) ||
                (refresher instanceof FCIPTCPStatsRefresher)
        ) {
          refresher.setPollingPeriod(45000L);
        }

        // The refresher is stored before start(), so a second request with the same name reuses
        // this instance instead of building another.
        m_refreshers.put(refresherClassName, refresher);

        // On first creation with the flag set, the refresher gets the run-immediately setting and
        // has polling stopped before start() is ever called.
        if (runImmediately) {
          refresher.setRunImmediately(true);
          refresher.stopPolling();
        }


      }
      // This happens on every call, so the refresher always works on the object from the latest
      // request.
      refresher.setDomainObject(domainObject);
      if (firstTime) {
        refresher.start();
      } else {
        if (!runImmediately) {
          refresher.startPolling();
        } else {
          refresher.runImmediately();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public void addOrUpdateRefresher(String refresherClassName, Object domainObject) {
    addOrUpdateRefresher(refresherClassName, domainObject, false);
  }

  /**
   * Refreshers not named in the list are only paused and stay in the map. The list must be
   * non-null whenever the map holds refreshers.
   */
  public void stopRefreshersNotInList(Collection refresherClassNameList) {
    if ((m_refreshers == null) || (m_refreshers.size() == 0)) {
      return;
    }
    Collection allRefreshers = m_refreshers.values();
    Iterator it = allRefreshers.iterator();
    while (it.hasNext()) {
      RefresherI refresher = (RefresherI) it.next();
      if (! refresherClassNameList.contains(refresher.getClass().getName())) {
        refresher.stopPolling();
      }
    }
  }

  public void stopAllRefreshers() {
    stopAllRefreshers(false);
  }


  /**
   * After this call, the next request for any name builds a new refresher.
   */
  public void stopAndDestroyAllRefreshers() {
    stopAllRefreshers(true);

    // drop all refreshers so that new ones are created when requested again
    m_refreshers.clear();
  }

  private void stopAllRefreshers(boolean destroy) {
    Collection allRefreshers = m_refreshers.values();
    Iterator it = allRefreshers.iterator();
    while (it.hasNext()) {
      AbstractRefresher refresher = (AbstractRefresher) it.next();

      refresher.stopPolling();
      if (destroy)
        refresher.destroy();
    }
  }

  public void runImmediately(String refresherClassName, Object domainObject) {
    addOrUpdateRefresher(refresherClassName, domainObject, true);
  }
}
