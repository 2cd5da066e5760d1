/*
 * Adapts an ADMember to the ZoneMember type: the name goes to the superclass, and the member is
 * kept for retrieval or replacement.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.ADMember;
import com.obroren.web.zoning.fabric.ZoneMember;

public class ManualMember extends ZoneMember
{
	private ADMember member = null;

	public ManualMember(String name, ADMember member)
	{
		super(name,"");
		this.member = member;
	}

	public ADMember getMember()
	{
		return member;
	}

	public void setMember(ADMember member)
	{
		this.member = member;
	}
    
}
