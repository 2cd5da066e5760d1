/*
 * Holds one iSCSI virtual target: its IQN name, state strings and its session, discovery-domain,
 * LUN and CHAP associations, with the IQN name serving as key, display text and sort order. LUN
 * positions on the target are kept as decimal strings in mappedPosition. setAssociatedLuns and
 * addLun fill it, removeLun drains it, and isMapped queries it. updateFrom copies the four scalar
 * properties from another target and reloads LUN properties through VTFactory when this target is
 * the factory's currently used one. It then fires a changed event. CHAP edits are staged in
 * separate add and remove lists that callers fill and read back.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class VirtualTargetImpl extends DomainObject implements VirtualTarget, Comparable {

	private String iqnName = "";
	private String state = "";
	private String configState = "";
	private String authMode = "";
	private boolean isSessionsRetrieved = false;
	private boolean isAssociatedDDsRetrieved = false;
	private boolean isEasyCreate = false;
	/**
	 * Null until setSessions is called.
	 */
	private HashMap sessions;
	/**
	 * Null until setAssociatedDDs is called.
	 */
	private HashMap associatedDDs;
	private HashMap associatedLUNs;
	/**
	 * Occupied positions as strings such as "5", matched by isMapped. Nothing stops duplicate
	 * entries, since adds do not check for them.
	 */
	private Vector mappedPosition;
	private ArrayList lunsRemoved;
	private String fcWWN;
	private ArrayList listToBind = new ArrayList();

	private ArrayList listToRemove = new ArrayList();

	private ArrayList associatedCHAPUsers = null;
	private boolean isCHAPsretrieved = false;

	public VirtualTargetImpl(String iName) {
		iqnName = iName;
		mappedPosition = new Vector();
		associatedLUNs = new HashMap();
		lunsRemoved = new ArrayList();
		associatedCHAPUsers = new ArrayList();
	}

	public String getState() {
		return state;
	}

	public void setState(String stateArg) {
		state = stateArg;
	}

	public String getConfigState() {
		return configState;
	}

	public void setConfigState(String stateArg) {
		configState = stateArg;
	}

	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}

	public String getAuthMode() {
		return authMode;
	}

	public String getIqnName() {
		return iqnName;
	}

	public HashMap getSessions(boolean refresh) {
		// Returns whatever setSessions last stored, or null if it was never called. The flag only
		// records that a read happened.
		if ((!isSessionsRetrieved) || refresh) {
			isSessionsRetrieved = true;
		}
		return sessions;
	}

	public void setSessions(Collection sessionsCollection) {
		sessions = convertCollectionOfDomainObjectsToMap(sessionsCollection);
	}

	public HashMap getAssociatedDDs(boolean refresh) {
		if ((!isAssociatedDDsRetrieved) || refresh) {
			isAssociatedDDsRetrieved = true;
		}
		return associatedDDs;
	}

	public void setAssociatedDDs(Collection ddCollection) {
		associatedDDs = convertCollectionOfDomainObjectsToMap(ddCollection);
	}

	public void setAssociatedCHAPs(Collection _CHAPCollection) {
		// The old list is emptied before it is replaced, so a caller still holding the list from
		// getAssociatedCHAPs sees it become empty. A null argument leaves the new list empty.
		associatedCHAPUsers.clear();
		associatedCHAPUsers = new ArrayList();
		if (_CHAPCollection != null) {
			associatedCHAPUsers.addAll(_CHAPCollection);
		}

	}

	public Collection getAssociatedCHAPs() {
		return associatedCHAPUsers;
	}

	public void setisCHAPsretrieved(boolean isCHAPsretrieved) {
		this.isCHAPsretrieved = isCHAPsretrieved;
	}

	public boolean getisCHAPsretrieved() {
		return this.isCHAPsretrieved;

	}

	public Object getKey() {
		return getIqnName();
	}

	/**
	 * Only the LUN count is included, so swapping one LUN for another keeps the string unchanged.
	 * Example result: "iSCSI IQN Name=iqn.a,State=Online,Config State=x,authMode=None,Luns
	 * Count=2".
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		// Add iqn name to the buffer.
		buffer.append("iSCSI IQN Name").append("=").append(iqnName);
		buffer.append(",");

		// Add state to the buffer.
		buffer.append("State").append("=").append(state);
		buffer.append(",");

		// Add config State to the buffer.
		buffer.append("Config State").append("=").append(configState);
		buffer.append(",");

		// Add auth Mode to the buffer.
		buffer.append("authMode").append("=").append(authMode);
		buffer.append(",");

		// Add luns count to the buffer.
		buffer.append("Luns Count").append("=").append(
				this.associatedLUNs.size());

		return buffer.toString();
	}

	public int compareTo(Object arg0) {
		int index = -1;
		VirtualTargetImpl vt = null;
		if (arg0 instanceof VirtualTargetImpl)
			vt = (VirtualTargetImpl) arg0;

		// Plain String ordering on IQN names, so "iqn.a" sorts before "iqn.b".
		index = this.getIqnName().compareTo(vt.getIqnName());

		return index;
	}

	public void updateFrom(DomainObjectI domainObject) {
		synchronized (this) {
			VirtualTarget vt = (VirtualTarget) domainObject;

			// Get the changed values from the domainObject and update local
			// copies of properties
			this.setIqnName(vt.getIqnName());
			this.setState(vt.getState());
			this.setConfigState(vt.getConfigState());
			this.setAuthMode(vt.getAuthMode());

			// LUN properties are reloaded only when this target's IQN equals that of the factory's
			// current target. A DaoException from the reload is dropped, so the change event below
			// still fires.
			if (VTFactory.getInstance().getcurrentlyUsedVT() != null) {
				if (VTFactory.getInstance().getcurrentlyUsedVT().getIqnName().equals(
						this.getIqnName())) {
					try {
						VTFactory.getInstance().setAssociatedLunsProperties(
								this);
					} catch (DaoException e) {
					}
				}
			}

			// Fire a change event to the listeners of the model parent object
			ModelChangeEvent mce = new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED);
			fireModelChange(mce);
		}
	}

	public String toString() {
		return getIqnName();
	}

	public boolean isEasyCreate() {
		return isEasyCreate;
	}

	public void setEasyCreate(boolean easyCreate) {
		isEasyCreate = easyCreate;
	}

	public HashMap getAssociatedLuns(boolean refresh) {
		return associatedLUNs;
	}

	/**
	 * A null map leaves the current LUNs and positions untouched. Entries are keyed by
	 * lun.toString(), and each LUN adds only its range start to mappedPosition. A LUN that throws
	 * is printed and skipped, and the loop goes on.
	 */
	public void setAssociatedLuns(HashMap relatedLuns) {
		if (relatedLuns != null) {
			associatedLUNs.clear();
			mappedPosition.clear();
			Iterator iter = relatedLuns.values().iterator();
			while (iter.hasNext()) {
				Lun lun = (Lun) iter.next();
				try {
					associatedLUNs.put(lun.toString(), lun);
					mappedPosition.add(Integer.toString(lun.getVtRangeStart()));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void setIqnName(String iqn) {
		iqnName = iqn;
	}

	public boolean addLun(Lun lun) {
		boolean isLunGood = false;
		if (lun != null) {
			if (lun.getVtRangeStart() != -1) {
				// Keyed by the start position as a string, e.g. start 3 gives key "3". A start of
				// -1 means unmapped, and such a LUN is rejected with false.
				associatedLUNs.put(Integer.toString(lun.getVtRangeStart()), lun);

				// type 1 covers a range of positions
				if (lun.getType() == 1) {
					int startVt = lun.getVtRangeStart();
					int endVt = lun.getVtRangeEnd();
					// Example: start 2, end 4 adds "2", "3", "4". If end is below start, no
					// position is added.
					while (startVt <= endVt) {
						mappedPosition.add(Integer.toString(startVt));
						startVt++;
					}
				} else {
					mappedPosition.add(Integer.toString(lun.getVtRangeStart()));
				}

				isLunGood = true;
			}
		}
		return isLunGood;
	}

	/**
	 * Vector.remove drops only the first entry equal to each unmapped position. Removed LUNs
	 * accumulate in lunsRemoved and are not cleared here.
	 */
	public boolean removeLun(Lun lun) {
		boolean isLunGood = false;
		if (lun != null) {
			if (lun.getVtRangeStart() != -1) {
				// The map entry is removed by lun.toString(), not by range start.
				associatedLUNs.remove(lun.toString());
				if (lun.getType() == 1) {
					for (int vt = lun.getVtRangeStart(); vt <= lun.getVtRangeEnd(); vt++) {
						mappedPosition.remove(Integer.toString(vt));
					}
				} else {
					mappedPosition.remove(Integer.toString(lun.getVtRangeStart()));
				}
				lunsRemoved.add(lun);
				isLunGood = true;
			}
		}
		return isLunGood;
	}

	public ArrayList getLunsRemoved() {
		return lunsRemoved;
	}

	public boolean isMapped(int index) {
		// Converted the same way positions were stored, e.g. 7 becomes "7".
		String indexStr = Integer.toString(index);
		return mappedPosition.contains(indexStr);

	}

	public VirtualTarget copy() {
		return null;
	}

	public String getFCWWN() {
		return fcWWN;
	}

	public void setFCWWN(String fcWWN) {
		this.fcWWN = fcWWN;
	}

	public ArrayList getCHAPsToRemove() {
		return listToRemove;
	}

	public void setCHAPsToRemove(ArrayList _CHAPsRemoved) {
		// Copies into the list this object owns, so later changes to the caller's list do not
		// reach it.
		listToRemove.clear();
		listToRemove.addAll(_CHAPsRemoved);

	}

	public void setCHAPsToAdd(ArrayList _CHAPsAdded) {
		// Same copy rule as setCHAPsToRemove: the staged list is replaced by the caller's
		// contents.
		listToBind.clear();
		listToBind.addAll(_CHAPsAdded);

	}

	public ArrayList getCHAPsToAdd() {
		return listToBind;
	}

}
