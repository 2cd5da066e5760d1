package com.obroren.dm.Switch;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.switchview.PortStatusModel;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the port models from the port blocks of "switch.html":
 * <pre>
 * --BEGIN PORT_STATUS s p          an FC port (slot s, port p; slot -1 for a logical port)
 * SlotNum=s  PortNum=p  UserPortNum=n  jPortType=F-Port  portState=Online  status=Enabled ...
 * --END PORT_STATUS s p
 * --BEGIN GIGEPORT_STATUS s p      a GigE port: SlotNum, PortNum, jPortType=GigE-Port,
 *                                  macAddress, speed, protocol, portState, status ...
 * --BEGIN ICLPORT_STATUS s c       an ICL connector: SlotNum, ConnectorNum, jPortType ...
 * </pre>
 * Every key=value line of an FC port block is kept on the Port (see Port for the keys read);
 * the access gateway blocks of "agportcfg.html" (SlotNum, PortNum, nPortCfgEnabled,
 * isFailOver ...) are added to the ports they name.
 */
public class AdvPortFactory
{
    private static AdvPortFactory inst = null;

    public static AdvPortFactory getInstance()
    {
        if (inst == null)
            inst = new AdvPortFactory();
        return inst;
    }

    /** The slot of a port block, -1 (logical) when absent. */
    private static int slotOf(HashMap m)
    {
        return m.get("SlotNum") == null ? -1 : SwitchUtil.getInt(((String) m.get("SlotNum")).trim());
    }

    private static int intOf(HashMap m, String key, int def)
    {
        Object v = m.get(key);
        return v == null ? def : SwitchUtil.getInt(((String) v).trim());
    }

    private static boolean flagOf(HashMap m, String key)
    {
        Object v = m.get(key);
        return "1".equals(v) || "true".equalsIgnoreCase((String) v) || "yes".equalsIgnoreCase((String) v);
    }

    /**
     * An FC port from its PORT_STATUS block; the domain is set when the port joins its slot.
     */
    public Port createPort(HashMap portBlock)
    {
        int portNumber = intOf(portBlock, "PortNum", 0);
        // an FCIP port (protocol=FCIP) is the virtual port of an FCIP tunnel
        Port port = "FCIP".equalsIgnoreCase((String) portBlock.get("protocol"))
                ? new FCIPPort(0, slotOf(portBlock), portNumber, intOf(portBlock, "UserPortNum", portNumber))
                : new Port(0, slotOf(portBlock), portNumber,
                intOf(portBlock, "UserPortNum", portNumber));
        port.setValues(portBlock);
        port.setPortStatusModel(new PortStatusModel(portBlock));
        return port;
    }

    /**
     * A GigE port from its GIGEPORT_STATUS block: an iSCSI port on an iSCSI blade, else an FCIP
     * port. slotMap holds the slots by slot number ("3").
     */
    public GigEPort createGigEPort(HashMap portBlock, HashMap slotMap)
    {
        int slotNumber = slotOf(portBlock);
        if (slotNumber < 0)
            slotNumber = 0;
        int portNumber = intOf(portBlock, "PortNum", 0);
        Slot slot = slotMap == null ? null : (Slot) slotMap.get(String.valueOf(slotNumber));
        GigEPort port;
        if (slot != null && slot.isISCSISupported()) {
            port = new ISCSIPortImpl(0, portNumber, slotNumber);
        } else {
            FCIPGigEPortImpl fcip = new FCIPGigEPortImpl(0, portNumber, slotNumber);
            fcip.setINBANDMgmtPortStatus((String) portBlock.get("inbandMgmtStatus"));
            port = fcip;
        }
        port.setPortStatusModel(new PortStatusModel(portBlock));
        port.setPortType((String) portBlock.get("jPortType"));
        port.setMACAddress((String) portBlock.get("macAddress"));
        port.setSpeed(intOf(portBlock, "speed", 0));
        port.setProtocol((String) portBlock.get("protocol"));
        port.setPersistentDisable(flagOf(portBlock, "persistentDisable"));
        if (slot != null)
            port.setSlot(slot);
        return port;
    }

    /**
     * An ICL connector from its ICLPORT_STATUS block.
     */
    public ICLConnector createICLPort(HashMap connectorBlock, HashMap slotMap)
    {
        int slotNumber = slotOf(connectorBlock);
        Slot slot = slotMap == null ? null : (Slot) slotMap.get(String.valueOf(slotNumber));
        ICLConnectorImpl connector = new ICLConnectorImpl(intOf(connectorBlock, "ConnectorNum", 0), slot);
        connector.setSlotNumber(slotNumber);
        connector.setPortStatusModel(new PortStatusModel(connectorBlock));
        return connector;
    }

    /**
     * Adds each "agportcfg.html" block to the switch port it names (SlotNum, PortNum).
     */
    public void associateAGDetails(Iterator agPortBlocks, Switch switchObj)
    {
        while (agPortBlocks.hasNext()) {
            HashMap m = (HashMap) agPortBlocks.next();
            int slotNumber = slotOf(m);
            Slot slot = switchObj.getSlot(slotNumber < 0 ? 0 : slotNumber);
            if (slot == null || slot.getPorts() == null || m.get("PortNum") == null)
                continue;
            Port port = slot.getPort(intOf(m, "PortNum", -1));
            if (port != null)
                port.putValues(m);
        }
    }

    /**
     * The EX-port settings of a port, read through the data-access layer (instance
     * Obroren_ExPort keyed by the port index: FabricID, FCRRouterPortCost, InteropMode,
     * DomainIdMode, PortLastError and the neighbour switch's NeighborDomainID,
     * NeighborSwitchName, NeighborSwitchWWN, NeighborSwitchIPAddress, NeighborSwitchIPv6Address),
     * or null when the switch has none for it.
     */
    public ExPortProperties loadExPortProperties(Port port)
    {
        try {
            DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            Iterator it = dao.getAllInstances("Obroren_ExPort").iterator();
            while (it.hasNext()) {
                DTO dto = (DTO) it.next();
                Property index = dto.getProperty("PortIndex");
                if (index == null || index.getIntValue() != port.getPortIndex())
                    continue;
                ExPortProperties props = new ExPortProperties(port);
                props.setFabricID(number(dto, "FabricID", 0));
                props.setFCRRouterPortCost(number(dto, "FCRRouterPortCost", 0));
                props.setInteropMode(number(dto, "InteropMode", -1));
                props.setInteropModeDomainIdMode(number(dto, "DomainIdMode", -1));
                props.setPortLastError(text(dto, "PortLastError"));
                props.setNeighborDomainID(number(dto, "NeighborDomainID", 0));
                props.setNeighborSwitchName(text(dto, "NeighborSwitchName"));
                String wwn = text(dto, "NeighborSwitchWWN");
                props.setNeighborSwitchWWN(wwn == null ? null : WWN.fromString(wwn));
                String ip = text(dto, "NeighborSwitchIPAddress");
                props.setNeighborSwitchIP(ip == null ? null : IpAddress.fromString(ip));
                props.setNeighborSwitchIPv6(text(dto, "NeighborSwitchIPv6Address"));
                return props;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** A property of the instance; null when it is missing or empty. */
    private static String text(DTO dto, String name)
    {
        Property p = dto.getProperty(name);
        String value = p == null ? null : p.getStringValue();
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }

    private static int number(DTO dto, String name, int missing)
    {
        String value = text(dto, name);
        return value == null ? missing : Integer.parseInt(value);
    }

    /** The domain of a port id, e.g. "010c00" gives 1; -1 when it cannot be read. */
    public static int calculateDomain(String portId)
    {
        return hexByte(portId, 0);
    }

    /** The area of a port id, e.g. "010c00" gives 12; -1 when it cannot be read. */
    public static int calculateArea(String portId)
    {
        return hexByte(portId, 2);
    }

    private static int hexByte(String portId, int start)
    {
        try {
            String id = portId.trim();
            if (id.startsWith("0x") || id.startsWith("0X"))
                id = id.substring(2);
            return Integer.parseInt(id.substring(start, start + 2), 16);
        } catch (Exception e) {
            return -1;
        }
    }
}
