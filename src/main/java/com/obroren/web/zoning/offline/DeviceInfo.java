package com.obroren.web.zoning.offline;

/**
 * What a zoning tool knows of a device: its WWN, names and type (0 unknown, 1 initiator,
 * 2 target, 3 both).
 */
public class DeviceInfo
{
    private String deviceWwn;

    private String customDeviceName;

    private String deviceName;

    private int deviceType;

    public void setDeviceWwn(String deviceWwn)
    {
        this.deviceWwn = deviceWwn;
    }

    public void setCustomDeviceName(String customDeviceName)
    {
        this.customDeviceName = customDeviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }
}
