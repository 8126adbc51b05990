/*
 * Decodes one sleep record from the watch into an immutable start time and type; SleepDataHandler
 * builds one from each getItemSize()-byte slice of a list payload.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * One sleep record, 5 bytes: [start, s, 4 bytes] [type: 1, 3 light, 2 deep, 4 awake].
 */
public class K6_Sleep implements Serializable {

    private final long sleepTime;
    private final int sleepType;

    public K6_Sleep(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // Masking into a long reads the four bytes as unsigned, so FF FF FF FF gives 4294967295
        // instead of -1.
        sleepTime = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        sleepType = reader.readLittleEndianInt(1);
    }

    public static int getItemSize() {
        return 5;
    }

    public int getSleepType() {
        return sleepType;
    }

    /**
     * In seconds.
     */
    public long getSleepTime() {
        return sleepTime;
    }

    @Override
    public String toString() {
        return sleepTime + ":" + sleepType;
    }
}
