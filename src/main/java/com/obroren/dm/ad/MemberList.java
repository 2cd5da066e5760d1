package com.obroren.dm.ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The members of an admin domain or an alias, in the order they were added.
 */
class MemberList implements Cloneable {
	private List members = new ArrayList();

	void add(ADMember member) {
		if (!members.contains(member)) {
			members.add(member);
		}
	}

	void clear() {
		members.clear();
	}

	List getAll() {
		return new ArrayList(members);
	}

	/**
	 * The members of the type; with expanded, also those of the aliases among them.
	 */
	List get(ADMemberType type, boolean expanded) {
		List list = new ArrayList();
		for (Iterator it = members.iterator(); it.hasNext();) {
			ADMember member = (ADMember) it.next();
			if (member.getType() == type) {
				list.add(member);
			}
			if (expanded && member instanceof AliasMember && ((AliasMember) member).getAlias() != null) {
				List aliasMembers = ((AliasMember) member).getAlias().getMembers(type);
				for (Iterator a = aliasMembers.iterator(); a.hasNext();) {
					Object m = a.next();
					if (!list.contains(m)) {
						list.add(m);
					}
				}
			}
		}
		return list;
	}

	protected Object clone() {
		MemberList copy = new MemberList();
		copy.members = new ArrayList(members);
		return copy;
	}
}
