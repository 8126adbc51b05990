/*
 * Decodes the watch's version and device type info through the static parseDevInfo. That method
 * fills a fresh instance field by field, in the order of the layout above, and toString reports
 * all three values.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * Device info (cmd 0x02), 6 bytes: [software version, 2 bytes] [hardware version, 2 bytes]
 * [device type, 2 bytes].
 */
public class K6_DevInfoStruct implements Serializable {

    private int softwareVer;
    private int hardwareVer;
    private int deviceType;

    /**
     * Each call returns a new instance built from the given bytes; nothing is cached between
     * calls.
     */
    public static K6_DevInfoStruct parseDevInfo(byte[] data) {
        ByteReader reader = new ByteReader(data);
        K6_DevInfoStruct info = new K6_DevInfoStruct();
        info.softwareVer = reader.readLittleEndianInt(2);
        info.hardwareVer = reader.readLittleEndianInt(2);
        info.deviceType = reader.readLittleEndianInt(2);
        return info;
    }

    public int getSoftwareVer() {
        return softwareVer;
    }

    @Override
    public String toString() {
        return "software=" + softwareVer + " hardware=" + hardwareVer + " type=" + deviceType;
    }
}
