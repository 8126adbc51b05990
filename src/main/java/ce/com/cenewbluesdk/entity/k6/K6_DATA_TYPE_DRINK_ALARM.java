/*
 * Holds the drink reminder settings and converts them in both directions. The byte[] constructor
 * decodes the watch's 6-byte payload, and getBytes encodes the same six fields in the same order
 * to write them back.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * Drink reminder (cmd 126, both ways), 6 bytes: [onoff] [start hour] [start min] [end hour]
 * [end min] [interval].
 */
public class K6_DATA_TYPE_DRINK_ALARM implements Serializable {

    private final int onoff;
    private final int start_hour;
    private final int start_min;
    private final int end_hour;
    private final int end_min;
    private final int interval;

    public K6_DATA_TYPE_DRINK_ALARM(int switch_flag, int start_hour, int start_min, int end_hour, int end_min, int interval) {
        this.onoff = switch_flag;
        this.start_hour = start_hour;
        this.start_min = start_min;
        this.end_hour = end_hour;
        this.end_min = end_min;
        this.interval = interval;
    }

    /**
     * Each byte is masked with 0xFF, so every field reads as 0 to 255 and never as a negative
     * number. Data shorter than 6 bytes throws ArrayIndexOutOfBoundsException.
     */
    public K6_DATA_TYPE_DRINK_ALARM(byte[] data) {
        this(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF, data[4] & 0xFF, data[5] & 0xFF);
    }

    /**
     * Each field is cast to a byte, which keeps only its low 8 bits. An interval of 200 is stored
     * as the byte -56, and the byte[] constructor decodes it back to 200.
     */
    public byte[] getBytes() {
        return new byte[]{(byte) onoff, (byte) start_hour, (byte) start_min, (byte) end_hour, (byte) end_min, (byte) interval};
    }

    public int getOnoff() {
        return onoff;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public int getStart_min() {
        return start_min;
    }

    public int getEnd_hour() {
        return end_hour;
    }

    public int getEnd_min() {
        return end_min;
    }

    public int getInterval() {
        return interval;
    }
}
