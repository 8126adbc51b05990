/*
 * Packs the phone's current time, its time zone offset and a zone byte into the 7-byte
 * little-endian payload laid out below. Build it once, then call getBytes for the bytes to send.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Time sync (cmd 104), 7 bytes: [UTC, s, 4 bytes] [zone offset, minutes, signed, 2 bytes] [zone].
 */
public class K6_CESyncTime {

    private final long nowMillis;
    private final int tzOffsetMillis;
    private final byte zone;

    public K6_CESyncTime(long nowMillis, int tzOffsetMillis, byte zone) {
        this.nowMillis = nowMillis;
        this.tzOffsetMillis = tzOffsetMillis;
        this.zone = zone;
    }

    /**
     * Both divisions are integer divisions, so fractions are dropped. An offset of 28800000 ms
     * becomes 480 minutes, which is written as E0 01.
     */
    public byte[] getBytes() {
        return ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (nowMillis / 1000))
                .putShort((short) (tzOffsetMillis / 60000)).put(zone).array();
    }
}
