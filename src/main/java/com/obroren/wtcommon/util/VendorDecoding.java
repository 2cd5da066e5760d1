package com.obroren.wtcommon.util;

import com.obroren.util.Vendor;

/**
 * Names the vendor of a device from the IEEE number in its WWN, for the vendors Vendor knows.
 */
public class VendorDecoding {

    /**
     * @return the vendor name, "" when the vendor is not known
     */
    public static String getVendorFromWWNString(String wwn) {
        try {
            if (Vendor.isVendorForWWN(Vendor.OBROREN, wwn)) {
                return "Obroren";
            }
            if (Vendor.isVendorForWWN(Vendor.MCDATA, wwn)) {
                return "McDATA";
            }
        } catch (RuntimeException e) {
            // too short or no WWN
        }
        return "";
    }
}
