/*
 * Encodes one alarm for the watch as a variable-length payload. The label follows a single byte
 * that gives its UTF-8 length.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * One alarm (cmd 106, both ways): [weekday mask] [hour] [min] [onoff] [label length] [label,
 * UTF-8].
 */
public class K6_SendAlarmInfoStruct implements Serializable {

    private final int week_repeat;
    private final int hour;
    private final int min;
    private final int switchState;
    private final String label;

    public K6_SendAlarmInfoStruct(int week_repeat, int hour, int min, int switchState, String label) {
        this.week_repeat = week_repeat;
        this.hour = hour;
        this.min = min;
        this.switchState = switchState;
        this.label = label;
    }

    /**
     * The length byte counts encoded bytes, not characters: the label "Wake" gives 4, while a
     * 2-character CJK label gives 6. A null label throws NullPointerException here.
     */
    public byte[] getBytes() {
        byte[] text = label.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) writes only the low 8 bits of each of these int fields.
        out.write(week_repeat);
        out.write(hour);
        out.write(min);
        out.write(switchState);
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /**
     * The mask is narrowed to a byte, so a mask above 127 reads back as a negative number.
     */
    public byte getWeek_repeat() {
        return (byte) week_repeat;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getSwitchState() {
        return switchState;
    }
}
