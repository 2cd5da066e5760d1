package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.web.switchview.PortStatusModel;

import java.util.HashMap;

/**
 * An inter-chassis link connector of a core blade, built by AdvPortFactory from an
 * ICLPORT_STATUS block of "switch.html". Its key is "slot:connector".
 * @see ICLConnectorImpl
 */
public interface ICLConnector extends DomainObjectI
{
    int getSlotNumber();
    void setSlotNumber(int slot);
    Slot getSlot();
    void setSlot(Slot slot);
    int getConnectorNumber();
    boolean getLinkStatus();
    void setLinkStatus(boolean link);
    boolean getAttentionStatus();
    void setAttentionStatus(boolean attention);
    PortStatusModel getPortStatusModel();
    void setPortStatusModel(PortStatusModel psm);
    String getPortType();
    void setPortType(String portType);
    /** The FC ports behind the connector, keyed by port number. */
    HashMap getICLFCPortMap();
    void updateFrom(DomainObjectI domainObject, boolean sendEvent);
}
