/*
 * Adapts an ADAlias to the ZoneMember type, named after the alias when constructed. Each addMember
 * call re-sorts the inherited childrenList with a shared natural-order comparator, so children
 * stay in natural order.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.util.Collections;

public class ADAliasZoneMember extends ZoneMember
{
	private static final NaturalOrderComparator COMPARATOR = new NaturalOrderComparator();
	private ADAlias alias = null;

	public ADAliasZoneMember(ADAlias alias)
	{
		super(alias.getName(),null);
		this.alias = alias;
	}

	public void addMember(Object mem)
	{
		super.addMember(mem);
		Collections.sort(childrenList,COMPARATOR);
	}

	public ADAlias getAlias()
	{
		return alias;
	}

	public void setAlias(ADAlias alias)
	{
		this.alias = alias;
	}
}
