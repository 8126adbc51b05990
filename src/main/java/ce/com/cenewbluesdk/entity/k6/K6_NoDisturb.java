/*
 * Holds one time segment of the no-disturb setting; K6NoDisturbSummary keeps a list of these
 * alongside the mode. The byte[] constructor decodes the 4 bytes, and getBytes writes them back in
 * the same order.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * One no-disturb segment, 4 bytes: [start hour] [start min] [end hour] [end min].
 */
public class K6_NoDisturb implements Serializable {

    private final int start_time_hour;
    private final int start_time_min;
    private final int end_time_hour;
    private final int end_time_min;

    public K6_NoDisturb(int start_hour, int start_min, int end_hour, int end_min) {
        this.start_time_hour = start_hour;
        this.start_time_min = start_min;
        this.end_time_hour = end_hour;
        this.end_time_min = end_min;
    }

    /**
     * Each byte is masked with 0xFF, giving a value from 0 to 255. Data shorter than 4 bytes
     * throws ArrayIndexOutOfBoundsException.
     */
    public K6_NoDisturb(byte[] data) {
        this(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF);
    }

    /**
     * The fields are cast to bytes, so only their low 8 bits are sent. A segment from 22:30 to
     * 07:00 encodes as 16 1E 07 00.
     */
    public byte[] getBytes() {
        return new byte[]{(byte) start_time_hour, (byte) start_time_min, (byte) end_time_hour, (byte) end_time_min};
    }

    public int getStart_time_hour() {
        return start_time_hour;
    }

    public int getStart_time_min() {
        return start_time_min;
    }

    public int getEnd_time_hour() {
        return end_time_hour;
    }

    public int getEnd_time_min() {
        return end_time_min;
    }
}
