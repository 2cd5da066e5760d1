package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import java.util.ArrayList;

/**
 * A Fibre Channel target port seen by the iSCSI gateway, with its LUNs.
 */
public interface FCTarget extends DomainObjectI
{
    String getPortWWN();
    String getNodeWWN();
    String getVendor();
    int getDomainId();
    int getAreaId();
    String getPid();
    int getNumberOfLuns();
    ArrayList getLunIdList();
    void setNumberOfLuns(int numberOfLunsInt);
    void setLunIdList(ArrayList lunList);
}
