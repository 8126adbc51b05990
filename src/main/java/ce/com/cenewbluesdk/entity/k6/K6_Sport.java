/*
 * Decodes one fixed-size sport-totals record into immutable fields. SportDataHandler copies each
 * getItemSize()-byte slice of a list payload and passes it here, so the constructor's read order
 * must follow the record layout.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * The day's running sport totals, 20 bytes of 4-byte values: [start, s] [steps] [distance, m]
 * [calories] [duration, s].
 */
public class K6_Sport implements Serializable {

    private final long starTime;
    private final int walkSteps;
    private final int distance;
    private final int calories;
    private final int duration;

    public K6_Sport(byte[] data) {
        ByteReader reader = new ByteReader(data);
        // Only the start time is masked to an unsigned long, so FF FF FF FF becomes 4294967295;
        // the four counters keep the signed int the reader returns.
        starTime = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        walkSteps = reader.readLittleEndianInt(4);
        distance = reader.readLittleEndianInt(4);
        calories = reader.readLittleEndianInt(4);
        duration = reader.readLittleEndianInt(4);
    }

    public static int getItemSize() {
        return 20;
    }

    /**
     * In seconds.
     */
    public long getStarTime() {
        return starTime;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return starTime + ": steps=" + walkSteps;
    }
}
