package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;
import java.util.Collection;

/**
 * An iSCSI initiator known to the switch, keyed by its IQN.
 */
public interface ISCSIInitiator extends DomainObjectI
{
    String getName();
    void setName(String iqnName);
    IpAddress getIpAddress();
    void setIpAddress(IpAddress ip);
    Collection getAssocVirtualTargetsNames();
    void setAssocVirtualTargetsNames(Collection targetsList);
    Collection getSessions(boolean refresh);
    void setSessions(Collection sessionsCollection);
}
