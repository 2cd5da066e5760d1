package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

/**
 * A LUN map of a virtual target: a range of front-end LUNs mapped to a range of LUNs of an FC target port.
 */
public interface Lun extends DomainObjectI
{
    int getType();
    int getVtRangeStart();
    int getVtRangeEnd();
    void setVtRangeStart(int start);
    void setVtRangeEnd(int end);
    int getFcRangeStart();
    int getFcRangeEnd();
    void setFcPortWWN(String wwn);
    String getFcPortWWN();
    void setFcRangeStart(int start);
    void setFcRangeEnd(int end);
    void setType(int lunType);
}
