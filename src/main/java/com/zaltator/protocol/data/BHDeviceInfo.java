package com.zaltator.protocol.data;

/**
 * The connected watch as BHDeviceInfoExtension keeps it in the "DeviceInfo" preferences.
 */
public class BHDeviceInfo {

    public String deviceName;
    public String macAddress;
    public int dev_version;
    public String dev_version_high;
}
