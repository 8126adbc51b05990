/*
 * Decodes one blood pressure reading sent by the watch. getItemSize reports the 8-byte record
 * length, which counts the trailing reserved byte that the constructor never reads.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * One blood pressure reading (cmd 18), 8 bytes: [time, s, 4 bytes] [systolic] [diastolic]
 * [heart rate] [reserved].
 */
public class K6_DATA_TYPE_REAL_BP implements Serializable {

    private final long time;
    private final int systolic;
    private final int diastolic;
    private final int heart;

    public K6_DATA_TYPE_REAL_BP(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // The mask turns the 4-byte time into an unsigned long. A raw int of -1 becomes 4294967295
        // rather than a negative time.
        time = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        systolic = reader.readLittleEndianInt(1);
        diastolic = reader.readLittleEndianInt(1);
        heart = reader.readLittleEndianInt(1);
    }

    public static int getItemSize() {
        return 8;
    }

    @Override
    public String toString() {
        return "time=" + time + " bp=" + systolic + "/" + diastolic + " heart=" + heart;
    }
}
