package com.obroren.web.zoning.fabric;

import com.obroren.wtcommon.util.VendorDecoding;

/**
 * A device WWN, "xx:xx:xx:xx:xx:xx:xx:xx" in hex. A node WWN holds the port WWNs of its device as
 * children.
 */
public class WWN extends ZoneMember
{
    private boolean isNodeWWN = false;

    private boolean isInitiator = false;

    private boolean isTarget = false;

    private String customizedName = null;

    public WWN(String wwn)
    {
        this(ZoningElementFactory.DEFAULT_ZONE_DB_ID, wwn);
    }

    public WWN(String zoneDbId, String wwn)
    {
        super(wwn.trim().toLowerCase(), zoneDbId);
    }

    /**
     * The WWN of the default zone database for the text; callers check the format first where it
     * matters (isFormatStrictlyValid).
     */
    public static WWN fromString(String wwn)
    {
        return fromString(ZoningElementFactory.DEFAULT_ZONE_DB_ID, wwn);
    }

    public static WWN fromString(String zoneDbId, String wwn)
    {
        return WWNFactory.getInstance(zoneDbId).createWWN(wwn);
    }

    /**
     * True for exactly eight colon-separated pairs of hex digits.
     */
    public static boolean isFormatStrictlyValid(String wwn)
    {
        return wwn != null && wwn.matches("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){7}");
    }

    public String getWWN()
    {
        return name;
    }

    public String getVendor()
    {
        return VendorDecoding.getVendorFromWWNString(name);
    }

    /**
     * The WWN followed by the device name from the name server, when there is one.
     */
    public String toNamedString()
    {
        if (customizedName == null || customizedName.length() == 0)
            return name;
        return name + " (" + customizedName + ")";
    }

    public String getCustomizedName()
    {
        return customizedName;
    }

    void setCustomizedName(String customizedName)
    {
        this.customizedName = customizedName;
    }

    public boolean isNodeWWN()
    {
        return isNodeWWN;
    }

    public void setIsNodeWWN(boolean isNodeWWN)
    {
        this.isNodeWWN = isNodeWWN;
    }

    public boolean isInitiator()
    {
        return isInitiator;
    }

    public void setIsInitiator(boolean isInitiator)
    {
        this.isInitiator = isInitiator;
    }

    public boolean isTarget()
    {
        return isTarget;
    }

    public void setIsTarget(boolean isTarget)
    {
        this.isTarget = isTarget;
    }
}
