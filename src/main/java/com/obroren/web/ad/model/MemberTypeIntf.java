package com.obroren.web.ad.model;

/**
 * A user object of the admin domain trees: its type code (1 AD, 2 AD folder, 3 alias, 4 alias
 * folder, 5 switch, 7 port, 9 device; 0 the root), the name it is shown with and its key.
 */
public interface MemberTypeIntf
{
	public int getMemberType();

	public String getDisplayName();

	public String getKey();
}
