package com.obroren.web.fcip.controller;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceDao;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PostController;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The controller of the FCIP dialogs and of the GigE port configuration wizard of one GigE port:
 * it makes the IP interfaces, IP routes, FCIP tunnels and FCIP port settings the dialogs ask for,
 * hands them to the wizard steps, and saves them to the switch (interfaces and routes through
 * GigEPortController, tunnels through the FCIP tunnel data access, FCIP port settings as a
 * PortSetting.html post). Verifications are Obroren_FCIPVerify requests: the switch runs the
 * command (ping, ipperf sink or clear, tunnel check) and returns its Status and Output.
 */
public class FCIPController extends DomainObjectsUpdater {

	private static FCIPController instance;

	private Component m_parent;

	private FCIPGigEPort m_gigEPort;

	private FCIPConfigWizard m_wizard;

	private int m_selectedTunnelId = -1;

	/**
	 * @param parent the component the dialogs belong to
	 * @param gigEPort the GigE port configured
	 */
	public static synchronized FCIPController getInstance(Component parent, GigEPort gigEPort) {
		if (instance == null) {
			instance = new FCIPController();
		}
		instance.m_parent = parent;
		instance.m_gigEPort = (FCIPGigEPort) gigEPort;
		instance.m_wizard = null;
		instance.m_selectedTunnelId = -1;
		return instance;
	}

	public static void debug(String msg) {
		Debug.print("FCIP: " + msg);
	}

	public static void debug(String msg, Exception e) {
		Debug.print("FCIP: " + msg + " " + e);
	}

	/**
	 * "ge0", or "Slot 1/ge0" on a slot of a chassis.
	 */
	public static String getPortString(GigEPort port) {
		String name = GigEUtil.getGigEPortDisplayNumber(port.getPortNumber());
		return port.getSlotNumber() == 0 ? name : "Slot " + port.getSlotNumber() + "/" + name;
	}

	/**
	 * "16", or "1/16" on a slot of a chassis.
	 */
	public static String getPortString(Port port) {
		return port.getSlotNumber() == 0 ? String.valueOf(port.getPortNumber())
				: port.getSlotNumber() + "/" + port.getPortNumber();
	}

	/**
	 * The static routes among the routes given, or among the routes of the wizard rows given
	 * (rows to be deleted left out). The switch flags the routes it made for its interfaces; those
	 * are not static.
	 */
	public static List getStaticRouteList(List routesOrRows) {
		List routes = new ArrayList();
		for (Iterator it = routesOrRows.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof FCIPCfgTableEntry) {
				FCIPCfgTableEntry entry = (FCIPCfgTableEntry) o;
				o = entry.getEntryStatus() == DataObjectStatus.Delete ? null : entry.getNewData();
			}
			if (o instanceof IPRoute && !((IPRoute) o).getFlag()) {
				routes.add(o);
			}
		}
		return routes;
	}

	public Frame getFrame() {
		return JOptionPane.getFrameForComponent(m_parent);
	}

	public FCIPGigEPort getSelectedGigEPort() {
		return m_gigEPort;
	}

	public int getSelectedTunnelId() {
		return m_selectedTunnelId;
	}

	public void setSelectedTunnelId(int tunnelId) {
		m_selectedTunnelId = tunnelId;
	}

	/**
	 * The wizard opens on the tunnel of this FCIP port.
	 */
	public void setSelectedFCIPPort(FCIPPort port) {
		m_selectedTunnelId = port.getTunnelIndex();
	}

	public FCIPConfigWizard getWizard() {
		return m_wizard;
	}

	public void setWizard(FCIPConfigWizard wizard) {
		m_wizard = wizard;
	}

	public boolean hasFCIPLicenseOfSwitch() {
		return FCIPSplitPane.isFCIPLicensed();
	}

	public void showException(String title, Exception e) {
		Message.show(getFrame(), title + "\n" + e.getMessage(), "Error");
	}

	public IPInterface createIPInterface(IpAddress ipAddress, IpAddress netmask, int mtu) {
		IPInterfaceImpl ipInterface = new IPInterfaceImpl(m_gigEPort.getSlotNumber(), m_gigEPort.getPortNumber(), ipAddress);
		ipInterface.setNetMask(netmask.toString());
		ipInterface.setMtuSize(mtu);
		ipInterface.setGigEPort(m_gigEPort);
		return ipInterface;
	}

	/**
	 * @param ipv6Address "address/prefix"
	 */
	public IPInterface createIPInterface(String ipv6Address, String netmask, int mtu) {
		IPInterfaceImpl ipInterface = new IPInterfaceImpl(m_gigEPort.getSlotNumber(), m_gigEPort.getPortNumber(), ipv6Address);
		ipInterface.setNetMask(netmask);
		ipInterface.setMtuSize(mtu);
		ipInterface.setGigEPort(m_gigEPort);
		return ipInterface;
	}

	public IPRoute createIPRoute(IpAddress ipAddress, IpAddress netmask, IpAddress gateway) {
		IPRouteImpl ipRoute = new IPRouteImpl(m_gigEPort.getSlotNumber(), m_gigEPort.getPortNumber(), ipAddress, netmask, gateway);
		ipRoute.setGigEPort(m_gigEPort);
		return ipRoute;
	}

	/**
	 * @param ipv6Address "address/prefix"
	 */
	public IPRoute createIPRoute(String ipv6Address, IpAddress netmask, String gateway) {
		IPRouteImpl ipRoute = new IPRouteImpl(m_gigEPort.getSlotNumber(), m_gigEPort.getPortNumber(), ipv6Address, netmask, gateway);
		ipRoute.setGigEPort(m_gigEPort);
		return ipRoute;
	}

	/**
	 * A tunnel of the GigE port with the settings given.
	 *
	 * @throws FCIPException when an address or the WWN is not valid
	 */
	public FCIPTunnel createFCIPTunnel(int tunnelId, String localIP, String remoteIP, String remoteWwn, long rate,
			boolean compression, boolean fastWrite, boolean tapePipelining) throws FCIPException {
		if (!FCIPTunnelImpl.isValidIP(localIP)) {
			throw new FCIPException("Invalid local IP address: " + localIP);
		}
		if (!FCIPTunnelImpl.isValidIP(remoteIP)) {
			throw new FCIPException("Invalid remote IP address: " + remoteIP);
		}
		if (remoteWwn.length() > 0 && !FCIPTunnelImpl.isValidWwn(remoteWwn)) {
			throw new FCIPException("Invalid remote WWN: " + remoteWwn);
		}
		FCIPTunnelImpl tunnel = new FCIPTunnelImpl(m_gigEPort.getSlotNumber(), m_gigEPort.getPortNumber(), tunnelId);
		tunnel.setLocalIPAddress(localIP);
		tunnel.setRemoteIPAddress(remoteIP);
		String localWwn = m_gigEPort.getSlot() == null ? null : m_gigEPort.getSlot().getSwitch().getWwn();
		tunnel.setLocalWwn(localWwn != null ? localWwn : "00:00:00:00:00:00:00:00");
		tunnel.setRemoteWwn(remoteWwn.length() > 0 ? remoteWwn : "00:00:00:00:00:00:00:00");
		tunnel.setCommunicationRate(rate);
		tunnel.setCompressionEnabled(compression);
		tunnel.setTurbowriteEnabled(fastWrite);
		tunnel.setTapePipeliningEnabled(tapePipelining);
		tunnel.setGigEPort(m_gigEPort);
		return tunnel;
	}

	/**
	 * The FCIP port's settings as edited: its type (VEX with fabric and interop mode, or VE), name
	 * and state. The type change is recorded for the post.
	 */
	public FCIPPort createFCIPPort(FCIPPort selected, boolean isExPort, int fabricID, int interopMode, boolean enabled,
			String name) {
		FCIPPort port = new FCIPPort(selected.getDomainId(), selected.getSlotNumber(), selected.getPortNumber(),
				selected.getUserPortNumber());
		Map values = new HashMap();
		values.put("protocol", "FCIP");
		values.put("portState", selected.getPortState());
		values.put("exPortLocked", selected.isExPortLocked() ? "1" : "0");
		values.put("portName", name == null ? "" : name);
		values.put("status", enabled ? "Enabled" : "Disabled");
		port.setValues(values);
		port.setSlot(selected.getSlot());
		port.setIsExPortLocked(isExPort, true);
		if (isExPort) {
			ExPortProperties props = new ExPortProperties(port);
			props.setFabricID(fabricID, true);
			props.setInteropMode(interopMode, true);
			port.setExPortProperties(props);
		}
		return port;
	}

	/**
	 * @return the FCIP ports of the GigE port's slot that carry its tunnels
	 */
	public List getFCIPPortsOfGigEPort(GigEPort gigEPort) throws Exception {
		List ports = new ArrayList();
		Port[] slotPorts = gigEPort.getSlot().getPorts();
		for (int i = 0; i < slotPorts.length; i++) {
			if (slotPorts[i] instanceof FCIPPort && ((FCIPPort) slotPorts[i]).getGigEPortNo() == gigEPort.getPortNumber()) {
				ports.add(slotPorts[i]);
			}
		}
		return ports;
	}

	/**
	 * Creates the interface on the switch at once.
	 *
	 * @throws FCIPException when the port has the address already or the switch refuses it
	 */
	public void addIPInterfaceToSwitch(BaseFCIPDialog dialog, IPInterface ipInterface) throws FCIPException {
		try {
			m_gigEPort.checkIPInterfaceForAddition(ipInterface);
		} catch (Exception e) {
			throw new FCIPException(e.getMessage());
		}
		ipInterface.setObjectState(1);
		GigEPortController.getInstance().saveInterface(m_gigEPort, ipInterface);
		if (ipInterface.hasError()) {
			throw new FCIPException("Failed to add IP Interface.\nReason: " + ipInterface.getSelfError().getGuiFriendlyErrorMessage(40));
		}
	}

	public void addIPInterfaceToStep(IPInterface ipInterface) {
		m_wizard.getIPInterfaceStep().addIPInterface(ipInterface);
	}

	public void updateIPInterfaceToStep(IPInterface ipInterface) {
		m_wizard.getIPInterfaceStep().updateIPInterface(ipInterface);
	}

	/**
	 * Creates the route on the switch at once.
	 *
	 * @throws FCIPException when the port has the route already or the switch refuses it
	 */
	public void addIPRouteToSwitch(BaseFCIPDialog dialog, IPRoute ipRoute) throws FCIPException {
		try {
			m_gigEPort.checkIPRouteForAddition(ipRoute);
		} catch (Exception e) {
			throw new FCIPException(e.getMessage());
		}
		ipRoute.setObjectState(1);
		GigEPortController.getInstance().saveRoute(m_gigEPort, ipRoute);
		if (ipRoute.hasError()) {
			throw new FCIPException("Failed to add IP Route.\nReason: " + ipRoute.getSelfError().getGuiFriendlyErrorMessage(40));
		}
	}

	public void addIPRouteToStep(IPRoute ipRoute) {
		m_wizard.getIPRouteStep().addIPRoute(ipRoute);
	}

	public void updateIPRouteToStep(IPRoute ipRoute) {
		m_wizard.getIPRouteStep().updateIPRoute(ipRoute);
	}

	public void addFCIPTunnelToStep(FCIPTunnel tunnel) {
		m_wizard.getFCIPTunnelStep().addFCIPTunnel(tunnel);
	}

	public void updateFCIPTunnelToStep(FCIPTunnel tunnel) {
		m_wizard.getFCIPTunnelStep().updateFCIPTunnel(tunnel);
	}

	/**
	 * The objects to save for wizard rows: a new row's object to create, a deleted row's original
	 * to remove, a changed row's original to remove and its new object to create.
	 */
	public static List getObjectsToSave(List rows) {
		List objects = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			FCIPCfgTableEntry entry = (FCIPCfgTableEntry) it.next();
			DataObjectStatus status = entry.getEntryStatus();
			if (status == DataObjectStatus.Delete || status == DataObjectStatus.Change) {
				DomainObjectI old = (DomainObjectI) entry.getOldData();
				old.setObjectState(3);
				objects.add(old);
			}
			if (status == DataObjectStatus.New || status == DataObjectStatus.Change) {
				DomainObjectI obj = (DomainObjectI) entry.getNewData();
				obj.setObjectState(1);
				objects.add(obj);
			}
		}
		return objects;
	}

	/**
	 * @return the failures of the objects saved, one line each; empty when all were saved
	 */
	private static String getErrors(Collection objects) {
		StringBuffer errors = new StringBuffer();
		for (Iterator it = objects.iterator(); it.hasNext();) {
			DomainObjectI obj = (DomainObjectI) it.next();
			if (obj.hasError()) {
				errors.append(obj.getSelfError().getGuiFriendlyErrorMessage(40)).append('\n');
			}
		}
		return errors.toString();
	}

	/**
	 * Saves the IP interface rows of the wizard to the switch.
	 *
	 * @return the failures, empty when all were saved
	 */
	public String saveIPInterfaces(List rows) throws Exception {
		List objects = getObjectsToSave(rows);
		GigEPortController.getInstance().saveInterfaces(m_gigEPort, objects);
		return getErrors(objects);
	}

	/**
	 * Saves the IP route rows of the wizard to the switch.
	 *
	 * @return the failures, empty when all were saved
	 */
	public String saveIPRoutes(List rows) throws Exception {
		List objects = getObjectsToSave(rows);
		GigEPortController.getInstance().saveRoutes(m_gigEPort, objects);
		return getErrors(objects);
	}

	/**
	 * Saves the tunnel rows and the FCIP port rows of the wizard to the switch, then reads the
	 * tunnels again.
	 *
	 * @return the failures, empty when all were saved
	 */
	public String saveFCIPTunnels(List tunnelRows, List portRows) throws Exception {
		List objects = getObjectsToSave(tunnelRows);
		saveDomainObjects(FCIPTunnelFactory.getInstance().getFCIPTunnelDao(), objects, true);
		String errors = getErrors(objects);
		for (Iterator it = portRows.iterator(); it.hasNext();) {
			FCIPCfgTableEntry entry = (FCIPCfgTableEntry) it.next();
			if (entry.getEntryStatus() == DataObjectStatus.Change) {
				try {
					saveFCIPPort((FCIPPort) entry.getOldData(), (FCIPPort) entry.getNewData());
				} catch (Exception e) {
					errors += e.getMessage() + '\n';
				}
			}
		}
		m_gigEPort.getFCIPTunnels(true);
		return errors;
	}

	/**
	 * Posts the changed settings of an FCIP port to PortSetting.html.
	 */
	public void saveFCIPPort(FCIPPort oldPort, FCIPPort newPort) throws Exception {
		StringBuffer changes = new StringBuffer();
		appendChanges(changes, newPort.getModifiedProperties());
		if (newPort.getExPortProperties(false) != null) {
			appendChanges(changes, newPort.getExPortProperties(false).getModifiedProperties());
		}
		if (!newPort.getPortName().equals(oldPort.getPortName())) {
			changes.append("portName=").append(newPort.getPortName()).append('\n');
		}
		if (newPort.isPortEnabled() != oldPort.isPortEnabled()) {
			changes.append("state=").append(newPort.isPortEnabled() ? 1 : 0).append('\n');
		}
		if (changes.length() == 0) {
			return;
		}
		String block = "PORT " + newPort.getSlotNumber() + " " + newPort.getPortNumber();
		PostController.getInstance().postData("PortSetting.html", "\n--BEGIN " + block + "\n" + changes + "--END " + block,
				com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getContext());
	}

	private static void appendChanges(StringBuffer changes, Map modified) {
		for (Iterator it = modified.values().iterator(); it.hasNext();) {
			Property property = (Property) it.next();
			changes.append(property.getName()).append('=').append(property.getValue()).append('\n');
		}
	}

	/**
	 * The verification request of the GigE port: Slot, GigEPort and Command.
	 */
	public Map createVerifyRequest(String command) {
		Map request = IPInterfaceDao.portKey(m_gigEPort.getSlotNumber(), m_gigEPort.getPortNumber());
		request.put("Command", command);
		return request;
	}

	/**
	 * Has the switch run the verification.
	 *
	 * @return the output of the command
	 * @throws FCIPException with the output when the command failed
	 */
	public String verify(Map request) throws Exception {
		DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		DTO reply = dao.getObject(new DtoImpl("Obroren_FCIPVerify", request));
		Property output = reply.getProperty("Output");
		String text = output == null ? "" : output.getStringValue();
		Property status = reply.getProperty("Status");
		if (status != null && status.getIntValue() != 0) {
			throw new FCIPException(text);
		}
		return text;
	}
}
