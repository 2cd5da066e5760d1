/*
 * Holds one admin domain: its name, numeric ID, active state, whether its name was assigned
 * automatically, the zoning values set through setZoning, and a MemberList of switch, port, device
 * and alias members. The member queries filter that list by kind, by explicit or implicit
 * membership, or by both. The counting methods return the sizes of those filtered lists. clone
 * gives each copy its own MemberList, so an edited copy can be compared with the original or
 * swapped in for it.
 */
package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An admin domain: its name, ID (1 to 254; 0 the default domain AD0, -1 not yet assigned),
 * state and members, and the zoning the switch reports for it.
 */
public class AD implements MemberTypeIntf, Cloneable {
	private String name;
	private int id;
	private boolean active;
	private boolean nameAutoAssigned;
	/**
	 * Until setZoning runs, the domain reports an empty effective configuration and no zone
	 * configuration.
	 */
	private String effectiveZoneConfig = "";
	private boolean noZoneConfig = true;
	private MemberList members = new MemberList();

	public AD(String name, int id, boolean active) {
		this.name = name;
		this.id = id;
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isNameAutoAssigned() {
		return nameAutoAssigned;
	}

	public void setNameAutoAssigned(boolean nameAutoAssigned) {
		this.nameAutoAssigned = nameAutoAssigned;
	}

	/**
	 * The zone configuration in effect in the domain, "" when none is.
	 */
	public String getEffectiveZoneConfig() {
		return effectiveZoneConfig;
	}

	/**
	 * Package-private, so only code in this package sets the zoning; ADConfig.load passes the
	 * values the switch reports.
	 */
	void setZoning(String effectiveZoneConfig, boolean noZoneConfig) {
		this.effectiveZoneConfig = effectiveZoneConfig;
		this.noZoneConfig = noZoneConfig;
	}

	public boolean hasNoZoneConfig() {
		return noZoneConfig;
	}

	public void addMember(ADMember member) {
		members.add(member);
	}

	public void clearMembers() {
		members.clear();
	}

	public List getMembers() {
		return members.getAll();
	}

	public List getMembers(ADMemberPersonality personality) {
		List list = new ArrayList();
		for (Iterator it = members.getAll().iterator(); it.hasNext();) {
			ADMember member = (ADMember) it.next();
			// With EXPLICIT this keeps members that are not implicit. Any other argument keeps the
			// implicit ones; since EXPLICIT is the only instance, that argument can only be null.
			if ((personality == ADMemberPersonality.EXPLICIT) != member.isImplicit()) {
				list.add(member);
			}
		}
		return list;
	}

	public List getMembers(ADMemberType type) {
		return members.get(type, false);
	}

	/**
	 * @param expanded true to add the members of the domain's aliases
	 */
	public List getMembers(ADMemberType type, boolean expanded) {
		return members.get(type, expanded);
	}

	public List getMembers(ADMemberType type, ADMemberPersonality personality) {
		List list = getMembers(personality);
		// retainAll keeps the personality-filtered members that equal some member of the given
		// type, in the order of the first list.
		list.retainAll(getMembers(type));
		return list;
	}

	public int getNumberOfSwitches() {
		return getMembers(ADMemberType.SWITCH).size();
	}

	public int getNumberOfPorts() {
		return getNumberOfPorts(false);
	}

	public int getNumberOfPorts(boolean expanded) {
		return getMembers(ADMemberType.PORT, expanded).size();
	}

	public int getNumberOfDevices() {
		return getNumberOfDevices(false);
	}

	public int getNumberOfDevices(boolean expanded) {
		return getMembers(ADMemberType.DEVICE, expanded).size();
	}

	public int getMemberType() {
		return 1;
	}

	public String getDisplayName() {
		return name;
	}

	public String getKey() {
		return name;
	}

	/**
	 * A copy with its own member list.
	 */
	public Object clone() {
		try {
			// super.clone copies every field, the name included, so only the member list needs a
			// separate copy.
			AD copy = (AD) super.clone();
			copy.members = (MemberList) members.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return name;
	}
}
