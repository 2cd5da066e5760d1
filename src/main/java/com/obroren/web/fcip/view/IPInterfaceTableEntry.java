package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an entry from the IP interface table. It holds the original copy of an
 * {@link IPInterface} entry from the switch along with any working changes that were made to that
 * entry.
 * 
 */
class IPInterfaceTableEntry implements FCIPCfgTableEntry {

	/** Stores the original snapshot of IP interface. */
	public IPInterface origInterface = null;

	/** Stores the edited version of IP interface. */
	public IPInterface workInterface = null;

	/** List of tunnels associated with the interface. */
	public final List<FCIPTunnel> tunnels = new ArrayList<FCIPTunnel>();

	/** Current status of the table entry. */
	public DataObjectStatus status = DataObjectStatus.Init;

	/**
	 * The original and the working copy share one clone until workInterface is reassigned. A null
	 * argument leaves both null and the status at Init.
	 */
	public IPInterfaceTableEntry(IPInterface interf) {
        if(interf != null) {
            origInterface = (IPInterface) interf.clone();
            workInterface = origInterface;
            status = DataObjectStatus.Exist;
        }
	}
	public IPInterfaceTableEntry() {
		this(null);
	}

    /**
     * Rebuilds the list with the tunnels whose local IP equals this interface's address. The match
     * ignores case and any prefix, so "FE80::1" matches "fe80::1/64". Elements must be FCIPTunnel,
     * and workInterface must be set when the list is non-empty.
     */
    public void updateTunnels(List allTunnels) {
        tunnels.clear();

        if(allTunnels != null) {
            for(Object o : allTunnels) {
                FCIPTunnel t = (FCIPTunnel) o;
                String ipaddr = t.getLocalIPAddressString();
                String ip = workInterface.getIPAddressStr();
                String[] temp = new String[2];
                // strip an IPv6 prefix length
                if (ip.contains("/")) {
                	temp = ip.split("/");
                	ip = temp[0];
                }
                if (ipaddr != null && ipaddr.equalsIgnoreCase(ip)) {
                		tunnels.add(t);
                }
            }
        }
    }

    public List<FCIPTunnel> getTunnels() {
        return tunnels;
    }

    /**
     * Tunnel indexes are joined with commas, e.g. "1,3", and the result is empty when there are no
     * tunnels.
     */
    public String getTunnelsInString() {
        if (tunnels == null || tunnels.size() == 0)
            return "";
        else {
            StringBuffer sb = new StringBuffer();
            for (FCIPTunnel t : tunnels) {
                sb.append(t.getTunnelIndex()+",");
            }
            sb.deleteCharAt(sb.length()-1);
            return sb.toString();
        }
    }

	@Override
	public Class getDataObjectType() {
		return IPInterface.class;
	}

	@Override
	public DataObjectStatus getEntryStatus() {
		return status;
	}

	@Override
	public Object getNewData() {
		return workInterface;
	}

	@Override
	public Object getOldData() {
		return origInterface;
	}
}
