/*
 * Declares the contract for a GigE port: its identity (domain, slot, port number), link
 * attributes, view models and two child collections, IP interfaces and IP routes. Both collections
 * follow one pattern: a getter taking a refresh flag that returns a HashMap, a bulk setter taking
 * a Collection, a check and an add method for a single entry, and a bulk remove, the last three
 * able to throw BrcdException.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.util.Collection;
import java.util.HashMap;

/**
 * A GigE port of a switch slot (an FCIP port, or an iSCSI port on an iSCSI blade), built by
 * AdvPortFactory from a GIGEPORT_STATUS block of "switch.html". Its key is "slot:port".
 */
public interface GigEPort extends DomainObjectI, Comparable
{
    int getDomainID();
    void setDomainID(int domainID);
    int getSlotNumber();
    void setSlotNumber(int slotNumber);
    Slot getSlot();
    void setSlot(Slot slot);
    /**
     * The port number has no setter here, so it stays as the implementation fixed it.
     */
    int getPortNumber();
    String getPortType();
    void setPortType(String portType);
    String getProtocol();
    void setProtocol(String protocol);
    String getMACAddress();
    void setMACAddress(String macAddress);
    int getSpeed();
    void setSpeed(int speed);
    boolean isPersistentDisabled();
    void setPersistentDisable(boolean persistentDisable);
    /**
     * These status values are read-only through this interface; no setters are declared for them.
     */
    boolean isOnline();
    boolean isEnabled();
    boolean isLicensed();
    String getStatus();
    String getState();
    PortStatusModel getPortStatusModel();
    void setPortStatusModel(PortStatusModel psm);
    void setPortStatisticsModel(PortStatisticModel statsModel);
    GigEStatistics getGigEStatistics(boolean refresh);
    void setGigEStatistics(GigEStatistics gigEStatistics);
    HashMap getIPInterfaces(boolean refresh);
    void setIPInterfaces(Collection ipInterfaces);
    void checkIPInterfaceForAddition(IPInterface ipInterface) throws BrcdException;
    void addIPInterface(IPInterface ipInterface) throws BrcdException;
    void removeIPInterfaces(Collection ipInterfaces) throws BrcdException;
    HashMap getIPRoutes(boolean refresh);
    void setIPRoutes(Collection ipRoutes);
    void checkIPRouteForAddition(IPRoute ipRoute) throws BrcdException;
    void addIPRoute(IPRoute ipRoute) throws BrcdException;
    void removeIPRoutes(Collection ipRoutes) throws BrcdException;
    void updateFrom(DomainObjectI domainObject, boolean sendEvent);
    /** The errors of one model class, keyed by model key (see DomainObject). */
    HashMap getErrorsFor(String modelClass);
    String toRightTreeNodeString();
    /**
     * Redeclaring clone makes it callable through the interface type, since Object.clone is
     * protected.
     */
    Object clone() throws CloneNotSupportedException;
}
