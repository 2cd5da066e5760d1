package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The doc object for the license administration page to
 * obtain and set license information.
 */
public final class LicenseAdministrationDoc
    extends Doc implements ChangeLoggableIf {

    /**
     * These indices are positions in the getAttributes list and in labelName; MAX_FIELD must stay
     * the highest one.
     */
    public  static final int FIELD_LICENSEKEY = 0;
    public  static final int FIELD_DISPLAYLIST = 1;
    public  static final int FIELD_FEATURELIST = 2;
    protected  static final int MAX_FIELD = FIELD_FEATURELIST;
    private static final String []labelName = new String[MAX_FIELD+1];

    private ArrayList keys;
    private HashMap flist;
    private HashMap dlist;
    private HashMap expiryDateList;
    private String licenseKey;
    private boolean fabricSecured = false;
    private boolean fcsPrimary = false;
    /**
     * Null means unset; isRemoval treats it as false.
     */
    private Boolean isRemoval;

    static {
        labelName[FIELD_LICENSEKEY] = "License Key";
        labelName[FIELD_DISPLAYLIST] = "Display List";
        labelName[FIELD_FEATURELIST] = "Feature Change";
    }

    public boolean isFabricSecured() {
        return fabricSecured;
    }


    public void setfabricSecured(final boolean fabricSecured) {
        this.fabricSecured = fabricSecured;
    }

    public boolean isFcsPrimary() {
        return fcsPrimary;
    }


    public void setFcsPrimary(final boolean fcsPrimary) {
        this.fcsPrimary = fcsPrimary;
    }


    public ArrayList getKeys() {
        return keys;
    }

    public void setKeys(final ArrayList keys) {
        this.keys=keys;
    }

    public void setIsRemoval(final Boolean removal) {
       isRemoval = removal;
    }

    public final boolean isRemoval() {
        return (isRemoval != null ? isRemoval.booleanValue() : false);
    }

    public final HashMap getFeatureList() {
        return flist;
    }

    public final void setFeatureList(final HashMap map) {
        flist=map;
    }

    public final HashMap getDisplayList() {
        return dlist;
    }

    public final void setDisplayList(final HashMap map) {
        dlist=map;
    }

    public final void setExpiryDateList (final HashMap map){
      this.expiryDateList = map;
    }

    public final HashMap getExpiryDateList(){
      return expiryDateList;
    }
    
    public void setLicenseKey (final String licenseKey) {
      this.licenseKey = licenseKey;
    }
    
    public String getLicenseKey () {
      return licenseKey;
    }
  
    public final int getAttributeCount() {
        return (MAX_FIELD + 1);
    }

    /**
     * Returns a new ArrayList containing all of this doc's attributes.
     * This is a new object and it can be manipulated as needed.
     * Note: to set the doc, call setAttributes with the value returned from this 
     */
     public ArrayList getAttributes() {
        // The add order must match the FIELD_ constants, since setAttributes reads by index; the
        // list is new but holds the same maps.
        ArrayList result = new ArrayList(getAttributeCount());
        result.add(getKeys());
        result.add(getDisplayList());
        result.add(getFeatureList());
        return result;
    }


    /**
     * Sets this doc's values to the values in the specified ArrayList.
     * Typically an ArrayList is obtained from getAttributes, but it may be created from scratch
     * (for validation or to be used with history capability).
     */
    public void setAttributes(ArrayList attributes) {
        // Expiry dates, the license key and the fabric flags are not attributes, so they do not
        // travel through this round trip.
        setKeys((ArrayList)attributes.get(FIELD_LICENSEKEY));
        setFeatureList((HashMap)attributes.get(FIELD_FEATURELIST));
        setDisplayList((HashMap)attributes.get(FIELD_DISPLAYLIST));
    }


    /**
     * Validates the fields in the doc object; all values are accepted.
     */
    public void validate() {
    }


    /**
     * Returns the label for the specified field.
     */
    public final String getAttributeLabel(int indx) {
        // An index outside 0 to MAX_FIELD throws ArrayIndexOutOfBoundsException.
        return labelName[indx];
    }

}
