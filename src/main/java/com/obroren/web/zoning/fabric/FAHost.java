package com.obroren.web.zoning.fabric;

/**
 * The host member of a Fabric Assist zone, written "H{member}".
 */
public class FAHost extends ZoningElement
{
    private ZoneMember member;

    public FAHost(ZoneMember member)
    {
        super("H{" + member.toFormatedString() + "}", member.zoneDbId);
        this.member = member;
    }

    public ZoneMember getFAMember()
    {
        return member;
    }
}
