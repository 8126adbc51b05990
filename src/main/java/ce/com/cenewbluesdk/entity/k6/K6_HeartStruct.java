package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One heart rate record, 5 bytes: [time, s, 4 bytes] [heart rate].
 */
public class K6_HeartStruct implements Serializable {

    private static final int ITEM_SIZE = 5;

    private final long time;
    private final int heartNums;

    private K6_HeartStruct(long time, int heartNums) {
        this.time = time;
        this.heartNums = heartNums;
    }

    /**
     * Whole records only: trailing bytes that make no full record are ignored.
     */
    public static ArrayList<K6_HeartStruct> parse(byte[] data) {
        ByteReader reader = new ByteReader(data);
        ArrayList<K6_HeartStruct> list = new ArrayList<>();
        for (int i = 0; i < data.length / ITEM_SIZE; i++) {
            list.add(new K6_HeartStruct(reader.readLittleEndianInt(4) & 0xFFFFFFFFL,
                    reader.readLittleEndianInt(1)));
        }
        return list;
    }

    /**
     * In milliseconds.
     */
    public long getTime() {
        return time * 1000;
    }

    public int getHeartNums() {
        return heartNums;
    }

    @Override
    public String toString() {
        return time + ":" + heartNums;
    }
}
