package com.obroren.web.zoning.fabric;

/**
 * The SCSI inquiry text of a device, shown under the device in the trees.
 */
public class SCSIString extends ZoneMember
{
    public SCSIString(String text)
    {
        super(text, ZoningElementFactory.DEFAULT_ZONE_DB_ID);
    }
}
