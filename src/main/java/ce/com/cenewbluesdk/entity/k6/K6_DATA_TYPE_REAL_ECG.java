/*
 * Decodes one ECG sample sent by the watch. getItemSize reports 8 bytes, one more than the
 * constructor reads, because of the reserved byte at the end.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * One ECG sample (cmd 19), 8 bytes: [time, s, 4 bytes] [value, signed, 2 bytes] [heart rate]
 * [reserved].
 */
public class K6_DATA_TYPE_REAL_ECG implements Serializable {

    private final long time;
    private final int value;
    private final int heart;

    public K6_DATA_TYPE_REAL_ECG(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // Masking with 0xFFFFFFFFL keeps the seconds unsigned inside a long.
        time = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        // The cast to short reads the 16 bits as a signed value, so 0xFFFE becomes -2.
        value = (short) reader.readLittleEndianInt(2);
        heart = reader.readLittleEndianInt(1);
    }

    public static int getItemSize() {
        return 8;
    }

    @Override
    public String toString() {
        return "time=" + time + " ecg=" + value + " heart=" + heart;
    }
}
