package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Virtual targets keyed by IQN: all those of the switch (see VTFactory), or a selection that a
 * view or a wizard hands to VtController.
 */
public class VTContainer extends DomainObject {

	private HashMap virtualTargets;

	public VTContainer() {
		virtualTargets = new HashMap();
	}

	public VTContainer(Collection vtList) {
		virtualTargets = DomainObject.convertCollectionOfDomainObjectsToMap(vtList);
	}

	public Collection getVirtualTargets() {
		return virtualTargets.values();
	}

	/**
	 * The IQNs in their natural order.
	 */
	public Iterator getVTKeys() {
		return new TreeSet(virtualTargets.keySet()).iterator();
	}

	public VirtualTarget getVT(String iqnName) {
		return (VirtualTarget) virtualTargets.get(iqnName);
	}

	public void addVT(VirtualTarget vt) {
		virtualTargets.put(vt.getKey(), vt);
	}

	public void addVTs(Collection vts) {
		for (Iterator it = vts.iterator(); it.hasNext();) {
			addVT((VirtualTarget) it.next());
		}
	}

	public void removeVT(Object iqnName) {
		virtualTargets.remove(iqnName);
	}

	public void clearVTContainer() {
		virtualTargets.clear();
	}

	public int getSize() {
		return virtualTargets.size();
	}

	public boolean isVirtualTargetEmpty() {
		return virtualTargets.isEmpty();
	}

	/**
	 * The FC targets that easy creation may still map: those whose port no LUN map of a virtual
	 * target uses yet.
	 */
	public ArrayList getFilteredEZCreateFCList() {
		ArrayList fcList = new ArrayList(FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets());
		try {
			Collection used = FCTargetFactory.getInstance().getPtParticipatedInVt();
			for (Iterator it = fcList.iterator(); it.hasNext();) {
				if (used.contains(((FCTarget) it.next()).getPortWWN())) {
					it.remove();
				}
			}
		} catch (Exception ex) {
			addError(new ErrorInfo(VTContainer.class.getName(), "", false, ex));
		}
		return fcList;
	}

	public Object getKey() {
		return "vts";
	}

	public String toChecksumString() {
		return "VTContainer: " + virtualTargets.keySet();
	}

	/**
	 * Takes over the other container's targets; the listeners hear of each removal, addition and
	 * change.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		virtualTargets = DomainObject.updateCachedMapFromNewMap(virtualTargets, ((VTContainer) domainObject).virtualTargets, this);
	}
}
