package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

/**
 * A static IP route of a GigE port (FCIP or iSCSI): destination, netmask, gateway and metric, in
 * IPv4 form or, with IPFormat 6, as IPv6 strings. Implemented by {@link IPRouteImpl}.
 */
public interface IPRoute extends DomainObjectI, Cloneable
{
    GigEPort getGigEPort();
    void setGigEPort(GigEPort gigEPort);
    int getSlotNum();
    int getGigePortNum();
    IpAddress getIpAddress();
    void setIpAddress(IpAddress ipAddress);
    void setIpAddress(String ipAddress);
    IpAddress getNetMask();
    void setNetMask(IpAddress netMask);
    void setNetMask(String netMask);
    IpAddress getGateway();
    void setGateway(IpAddress gateway);
    void setGateway(String gateway);
    int getMetric();
    void setMetric(int metric);
    void setMetric(int metric, boolean userInitiated);
    boolean getFlag();
    void setFlag(boolean flag);
    int getIPFormat();
    void setIPFormat(int ipformat);
    String getIPv6Address();
    void setIPv6Address(String ipv6Address);
    String getIPv6Gateway();
    void setIPv6Gateway(String ipv6Gateway);
    String getIPAddressStr();
    String getIPGatewayStr();
    Object clone();
}
