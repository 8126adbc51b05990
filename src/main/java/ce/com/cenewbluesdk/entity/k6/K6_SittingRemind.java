/*
 * Holds the sedentary reminder settings and converts them in both directions. The byte[]
 * constructor decodes the watch's 7-byte payload, and getBytes encodes the same seven fields in
 * the same order to write them back.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * Sedentary reminder (cmd 114, both ways), 7 bytes: [onoff] [noon rest onoff] [weekday mask,
 * 0x7f every day] [start hour] [start min] [end hour] [end min].
 */
public class K6_SittingRemind implements Serializable {

    private final int switch_flag;
    private final int noon_onoff;
    private final int repeat;
    private final int start_time_hour;
    private final int start_time_min;
    private final int end_time_hour;
    private final int end_time_min;

    public K6_SittingRemind(int switch_flag, int noon_onoff, int repeat, int start_time_hour, int start_time_min, int end_time_hour, int end_time_min) {
        this.switch_flag = switch_flag;
        this.noon_onoff = noon_onoff;
        this.repeat = repeat;
        this.start_time_hour = start_time_hour;
        this.start_time_min = start_time_min;
        this.end_time_hour = end_time_hour;
        this.end_time_min = end_time_min;
    }

    public K6_SittingRemind(byte[] data) {
        // Masking with 0xFF keeps each field in the range 0 to 255, so a weekday mask of 0x7f
        // reads as 127. Data shorter than 7 bytes throws ArrayIndexOutOfBoundsException.
        this(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF, data[4] & 0xFF, data[5] & 0xFF, data[6] & 0xFF);
    }

    public byte[] getBytes() {
        // Only the low 8 bits of each field are sent. A switch of 1, noon rest 0, every day, from
        // 09:00 to 18:00 encodes as 01 00 7F 09 00 12 00.
        return new byte[]{(byte) switch_flag, (byte) noon_onoff, (byte) repeat, (byte) start_time_hour,
                (byte) start_time_min, (byte) end_time_hour, (byte) end_time_min};
    }

    public int getSwitch_flag() {
        return switch_flag;
    }

    public int getNoon_onoff() {
        return noon_onoff;
    }

    public int getRepeat() {
        return repeat;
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
