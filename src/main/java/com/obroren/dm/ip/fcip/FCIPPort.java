package com.obroren.dm.ip.fcip;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;

import java.util.HashMap;

/**
 * An FCIP port: the virtual (VE/VEX) FC port of a slot that carries one FCIP tunnel. Ports 16 to
 * 23 belong to the tunnels 0 to 7 of GigE port 0, ports 24 to 31 to those of GigE port 1 (see
 * {@link FCIPTunnelImpl}). Built by AdvPortFactory for a PORT_STATUS block with protocol=FCIP.
 */
public class FCIPPort extends Port {

	public FCIPPort(int domainId, int slotNumber, int portNumber, int userPortNumber) {
		super(domainId, slotNumber, portNumber, userPortNumber);
	}

	/**
	 * @return the number of the GigE port that carries this port's tunnel
	 */
	public int getGigEPortNo() {
		return getPortNumber() < 24 ? 0 : 1;
	}

	/**
	 * @return the index of this port's tunnel on its GigE port
	 */
	public int getTunnelIndex() {
		return getPortNumber() - (getGigEPortNo() == 0 ? 16 : 24);
	}

	/**
	 * @return the GigE port of this port's slot that carries its tunnel, null when the switch has
	 *         no such port
	 */
	public GigEPort getGigEPort() {
		if (getSlot() != null) {
			return getSlot().getGigEPort(getGigEPortNo());
		}
		return AdvSwitchFactory.getInstance().getSwitch(false).getSlot(getSlotNumber()).getGigEPort(getGigEPortNo());
	}

	/**
	 * @param refresh read the tunnels of the GigE port again
	 * @return this port's tunnel, null when it is not configured
	 */
	public FCIPTunnel getFCIPTunnel(boolean refresh) {
		GigEPort gigEPort = getGigEPort();
		if (!(gigEPort instanceof FCIPGigEPort)) {
			return null;
		}
		HashMap tunnels = ((FCIPGigEPort) gigEPort).getFCIPTunnels(refresh);
		return tunnels == null ? null : (FCIPTunnel) tunnels.get(FCIPTunnelImpl.getKey(gigEPort, getTunnelIndex()));
	}
}
