package com.obroren.dm.ip.iscsi;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;

import java.util.Collection;
import java.util.Map;

/**
 * A GigE port of an iSCSI blade: besides its IP interfaces and routes it carries the iSCSI
 * properties (Obroren_ISCSIPort), the iSCSI statistics and the sessions through it.
 */
public interface ISCSIPort extends GigEPort
{
    ISCSIProperties getISCSIProperties(boolean refresh);
    void setISCSIProperties(ISCSIProperties iscsiproperties);
    Collection getISCSIPortStats(boolean refresh);
    void setISCSIPortStats(Collection stats);
    void clearStatistics() throws Exception;
    Map getSessions(boolean refresh);
    void setSessions(Collection sessionCollection);
    void removeIPInterface(IPInterface ipInterface);
    void removeIPRoute(IPRoute ipRoute);
}
