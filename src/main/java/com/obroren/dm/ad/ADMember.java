package com.obroren.dm.ad;

import com.obroren.web.ad.model.MemberTypeIntf;

/**
 * A member of an admin domain or an alias: a switch, a port, a device or an alias.
 */
public interface ADMember extends MemberTypeIntf, Comparable {

	public ADMemberType getType();

	/**
	 * True when the member's details were filled in from the fabric.
	 */
	public boolean isPopulated();

	public void setPopulated(boolean populated);

	public void setDisplayText(String text);

	public boolean isImplicit();
}
