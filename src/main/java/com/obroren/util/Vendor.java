package com.obroren.util;

/**
 * Utilities class to recognize and distinguish between vendors.
 */
public class Vendor
    {
    
    /** The IEEE assigned number for MCData */
    public final static String MCDATA = "08:00:88";

    /** The IEEE assigned number for Obroren */
	public final static String OBROREN = "00:60:69";
    
    
    /**
     * Checks to see if the oui found in the WWN address is a vendor's known oui.
     * @param vendor - The known vendor id.
     * @param wwn - The wwn number to check.
     * @return - True if the WWN matches the vendor.
     */
    public static boolean isVendorForWWN(String vendor, String wwn)
        {
        // trim and then take the vendor part at characters 6 to 14
        String trimmed = wwn.trim();
        // Takes characters 6 to 13 of the trimmed WWN, eight in all. For example,
        // "10:00:00:60:69:11:22:33" gives "00:60:69". Input shorter than 14 characters throws
        // StringIndexOutOfBoundsException, and a null wwn throws NullPointerException.
        String wwnVendor = trimmed.substring(6,14);
        return vendor.equals(wwnVendor);
        }
    }
