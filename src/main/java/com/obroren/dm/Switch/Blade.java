/*
 * Holds the attributes of one blade as plain fields with setters, and getters only for the slot
 * number, equipment type and Ethernet addressing. Nothing is validated or converted: strings are
 * kept exactly as given, and each field stays at its Java default (null, 0 or false) until its
 * setter runs, so readers must allow for unset values.
 */
package com.obroren.dm.Switch;

/**
 * A blade as the data-access layer reports it (instance Obroren_Blade), filled by BladeFactory.
 */
public class Blade
{
    /**
     * Slot the blade occupies; 0 until setSlotNumber runs.
     */
    private int slotNumber;
    private String tag;
    private String partNumber;
    private String serialNumber;
    private String vendorPartNumber;
    private String vendorSerialNumber;
    private boolean isRemovable;
    /**
     * Both dates stay as raw strings; no format is parsed or checked here.
     */
    private String manufactureDate;
    private String updateDate;
    private String version;
    private String manufacturer;
    private String vendorEquipmentType;
    private boolean isPoweredOn;
    /**
     * Counts are stored as given; nothing here checks that numGigEPorts fits within numPorts.
     */
    private int numPorts;
    private int bladeID;
    private int numGigEPorts;
    private int maxTunnelsPerGigePort;
    /**
     * The enable, slot-on and beacon flags, like isRemovable and isPoweredOn, read false until
     * their setters run.
     */
    private boolean isEnable;
    private boolean isSlotOn;
    private boolean isBeacon;
    /**
     * Addressing of two Ethernet interfaces, each address paired with its own mask by suffix
     * (ethIP0 with mask0, ethIP1 with mask1), plus one gateway address for the blade; unlike most
     * fields these can be read back.
     */
    private String ethIP0;
    private String mask0;
    private String ethIP1;
    private String mask1;
    private String gwIP;

    public int getSlotNumber() { return slotNumber; }
    public void setSlotNumber(int slotNumber) { this.slotNumber = slotNumber; }
    public void setTag(String tag) { this.tag = tag; }
    public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public void setVendorPartNumber(String vendorPartNumber) { this.vendorPartNumber = vendorPartNumber; }
    public void setVendorSerialNumber(String vendorSerialNumber) { this.vendorSerialNumber = vendorSerialNumber; }
    public void setIsRemovable(boolean isRemovable) { this.isRemovable = isRemovable; }
    public void setManufactureDate(String manufactureDate) { this.manufactureDate = manufactureDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
    public void setVersion(String version) { this.version = version; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    /** e.g. "CP BLADE", "CORE BLADE" or a port blade's type. */
    public String getVendorEquipmentType() { return vendorEquipmentType; }
    public void setVendorEquipmentType(String type) { this.vendorEquipmentType = type; }
    public void setIsPoweredOn(boolean isPoweredOn) { this.isPoweredOn = isPoweredOn; }
    public void setNumPorts(int numPorts) { this.numPorts = numPorts; }
    public void setBladeID(int bladeID) { this.bladeID = bladeID; }
    public void setNumGigEPorts(int numGigEPorts) { this.numGigEPorts = numGigEPorts; }
    /**
     * The parameter max sets maxTunnelsPerGigePort; no bound is enforced.
     */
    public void setMaxTunnelsPerGigePort(int max) { this.maxTunnelsPerGigePort = max; }
    public void setIsEnable(boolean isEnable) { this.isEnable = isEnable; }
    public void setIsSlotOn(boolean isSlotOn) { this.isSlotOn = isSlotOn; }
    public void setIsBeacon(boolean isBeacon) { this.isBeacon = isBeacon; }
    public String getEthIP0() { return ethIP0; }
    public void setEthIP0(String ethIP0) { this.ethIP0 = ethIP0; }
    public String getMask0() { return mask0; }
    public void setMask0(String mask0) { this.mask0 = mask0; }
    public String getEthIP1() { return ethIP1; }
    public void setEthIP1(String ethIP1) { this.ethIP1 = ethIP1; }
    public String getMask1() { return mask1; }
    public void setMask1(String mask1) { this.mask1 = mask1; }
    public String getGwIP() { return gwIP; }
    public void setGwIP(String gwIP) { this.gwIP = gwIP; }
}
