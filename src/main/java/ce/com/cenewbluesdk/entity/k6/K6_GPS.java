package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

/**
 * One GPS point (cmd 0x49), 12 bytes: [time, s, 4 bytes] [longitude, 1e-6 degree, signed, 4 bytes]
 * [latitude, 1e-6 degree, signed, 4 bytes].
 */
public class K6_GPS {

    private final long time;
    private final int longitude;
    private final int latitude;

    public K6_GPS(byte[] data) {
        ByteReader reader = new ByteReader(data);
        time = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        longitude = reader.readLittleEndianInt(4);
        latitude = reader.readLittleEndianInt(4);
    }

    public static int getItemSize() {
        return 12;
    }

    @Override
    public String toString() {
        return "time=" + time + " lon=" + longitude + " lat=" + latitude;
    }
}
