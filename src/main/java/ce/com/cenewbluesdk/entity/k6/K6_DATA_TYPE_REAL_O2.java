/*
 * Decodes one blood oxygen reading sent by the watch. getItemSize reports 10 bytes, although the
 * constructor reads only the first 6; the other 4 are reserved.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * One blood oxygen reading (cmd 20), 10 bytes: [time, s, 4 bytes] [SpO2, %] [heart rate]
 * [reserved, 4 bytes].
 */
public class K6_DATA_TYPE_REAL_O2 implements Serializable {

    private final long time;
    private final int o2;
    private final int heart;

    public K6_DATA_TYPE_REAL_O2(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // The mask keeps the 4-byte seconds unsigned. For example, a raw int of -1 becomes
        // 4294967295.
        time = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        o2 = reader.readLittleEndianInt(1);
        heart = reader.readLittleEndianInt(1);
    }

    public static int getItemSize() {
        return 10;
    }

    @Override
    public String toString() {
        return "time=" + time + " o2=" + o2 + " heart=" + heart;
    }
}
