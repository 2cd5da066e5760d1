/*
 * Declares what a virtual target offers its callers: its states and authentication mode, its
 * sessions and discovery domains, its LUN maps, and the CHAP users it is bound to, along with
 * those listed to add or remove.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * An iSCSI virtual target (Obroren_ISCSIVirtualTarget), keyed by its IQN, with its LUN maps and bound CHAP users.
 */
public interface VirtualTarget extends DomainObjectI
{
    String getState();
    void setState(String stateArg);
    String getConfigState();
    void setConfigState(String stateArg);
    void setAuthMode(String authMode);
    String getAuthMode();
    String getIqnName();
    HashMap getSessions(boolean refresh);
    void setSessions(Collection sessionsCollection);
    HashMap getAssociatedDDs(boolean refresh);
    void setAssociatedDDs(Collection ddCollection);
    void setAssociatedCHAPs(Collection _CHAPCollection);
    Collection getAssociatedCHAPs();
    /**
     * VTFactory.getAllAssociatedCHAPs reads the CHAP users only while this flag is false. It sets
     * the flag to true only after a read succeeds.
     */
    void setisCHAPsretrieved(boolean isCHAPsretrieved);
    boolean getisCHAPsretrieved();
    boolean isEasyCreate();
    void setEasyCreate(boolean easyCreate);
    HashMap getAssociatedLuns(boolean refresh);
    /**
     * VTFactory.setAssociatedLunsProperties passes in a map of LunImpl objects, each keyed by its
     * getKey.
     */
    void setAssociatedLuns(HashMap relatedLuns);
    void setIqnName(String iqn);
    boolean addLun(Lun lun);
    boolean removeLun(Lun lun);
    ArrayList getLunsRemoved();
    boolean isMapped(int index);
    VirtualTarget copy();
    String getFCWWN();
    void setFCWWN(String fcWWN);
    ArrayList getCHAPsToRemove();
    void setCHAPsToRemove(ArrayList _CHAPsRemoved);
    void setCHAPsToAdd(ArrayList _CHAPsAdded);
    ArrayList getCHAPsToAdd();
}
