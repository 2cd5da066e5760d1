package com.obroren.web.ad.model;

/**
 * The user object of a folder node of the admin domain trees (root, "Admin Domains", "Aliases",
 * the member groups).
 */
public class TreeNodeUserObject implements MemberTypeIntf
{
	private String key;
	private String displayName;
	private int type;

	public TreeNodeUserObject(String key, String displayName, int type)
	{
		this.key = key;
		this.displayName = displayName;
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public int getMemberType()
	{
		return type;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getKey()
	{
		return key;
	}

	public String toString()
	{
		return displayName;
	}
}
