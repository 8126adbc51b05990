package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * One sport session (cmd 0x0A), 20 bytes: [sport type] [start, s, 4 bytes] [end, s, 4 bytes]
 * [total time, s, 2 bytes] [calories, 2 bytes] [distance, m, 2 bytes] [steps, 2 bytes]
 * [average heart rate] [max heart rate] [reserved].
 */
public class K6_Mix_sport_Struct implements Serializable {

    private int sport_type;
    private long startTime;
    private long endTime;
    private int totalTime;
    private int calories;
    private int distance;
    private int step;
    private int avgHr;
    private int maxHr;

    /**
     * A record shorter than 19 bytes throws.
     */
    public static K6_Mix_sport_Struct parse(byte[] data) {
        ByteReader reader = new ByteReader(data);
        K6_Mix_sport_Struct s = new K6_Mix_sport_Struct();
        s.sport_type = reader.readLittleEndianInt(1);
        s.startTime = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        s.endTime = reader.readLittleEndianInt(4) & 0xFFFFFFFFL;
        s.totalTime = reader.readLittleEndianInt(2);
        s.calories = reader.readLittleEndianInt(2);
        s.distance = reader.readLittleEndianInt(2);
        s.step = reader.readLittleEndianInt(2);
        s.avgHr = reader.readLittleEndianInt(1);
        s.maxHr = reader.readLittleEndianInt(1);
        return s;
    }

    public int getSport_type() {
        return sport_type;
    }

    /**
     * In milliseconds.
     */
    public long getStartTime() {
        return startTime * 1000;
    }

    /**
     * In milliseconds.
     */
    public long getEndTime() {
        return endTime * 1000;
    }

    /**
     * In seconds.
     */
    public int getTotalTime() {
        return totalTime;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getStep() {
        return step;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getMaxHr() {
        return maxHr;
    }

    @Override
    public String toString() {
        return "type=" + sport_type + " start=" + startTime + " total=" + totalTime + " steps=" + step;
    }
}
