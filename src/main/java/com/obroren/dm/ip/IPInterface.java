package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * An IP interface of a GigE port (FCIP or iSCSI): an IPv4 address with its netmask, or an IPv6
 * address held as "address/prefix", and the MTU. Implemented by {@link IPInterfaceImpl}.
 */
public interface IPInterface extends DomainObjectI, Cloneable
{
    GigEPort getGigEPort();
    void setGigEPort(GigEPort gigEPort);
    int getSlotNum();
    int getGigEPortNum();
    IpAddress getIpAddress();
    void setIpAddress(IpAddress ipAddress);
    void setIpAddress(String ipAddress);
    void setIpAddress(String address, boolean userInitiated);
    String getIPv6Address();
    void setIPv6Address(String ipv6Address);
    void setIPv6Address(String ipv6Address, boolean userInitiated);
    int getIPFormat();
    String getIPAddressStr();
    String getNetMask();
    void setNetMask(String netmask);
    void setNetMask(String netMask, boolean userInitiated);
    IpAddress getNetmask();
    int getMtuSize();
    void setMtuSize(int mtuSize);
    void setMtuSize(int mtuSize, boolean userInitiated);
    Object clone();
}
