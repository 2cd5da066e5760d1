/*
 * Holds an alias name and its own MemberList of port and device members, with counts by kind taken
 * from the non-expanded lists. getReferringADs asks the ADConfig singleton for all admin domains,
 * which may read them from the switch. It then picks the domains whose alias members match this
 * alias's name.
 */
package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An admin domain alias: a named group of ports and devices that admin domains can hold as one
 * member.
 */
public class ADAlias implements MemberTypeIntf, Cloneable {
	private String name;
	private MemberList members = new MemberList();

	public ADAlias(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public List getMembers(ADMemberType type) {
		return members.get(type, false);
	}

	public int getPortMembersCount() {
		return getMembers(ADMemberType.PORT).size();
	}

	public int getDeviceMembersCount() {
		return getMembers(ADMemberType.DEVICE).size();
	}

	/**
	 * The admin domains that hold this alias; empty when they cannot be read.
	 */
	public List getReferringADs() {
		List list = new ArrayList();
		try {
			for (Iterator it = ADConfig.getInstance().getAdminDomains().iterator(); it.hasNext();) {
				AD ad = (AD) it.next();
				// A fresh AliasMember with this name matches, because AliasMember equality
				// compares names only.
				if (ad.getMembers(ADMemberType.ALIAS).contains(new AliasMember(name))) {
					list.add(ad);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public int getMemberType() {
		return 3;
	}

	public String getDisplayName() {
		return name;
	}

	public String getKey() {
		return name;
	}

	public Object clone() {
		try {
			ADAlias copy = (ADAlias) super.clone();
			// As in AD, the copy gets its own member list while the name is shared.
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
