package com.zaltator.protocol.data;

/** The connected watch's name, address and versions, kept by BHDeviceInfoExtension. */
public class BHDeviceInfo {
    public String deviceName;
    public String macAddress;
    public int dev_version;
    public String dev_version_high;
}
