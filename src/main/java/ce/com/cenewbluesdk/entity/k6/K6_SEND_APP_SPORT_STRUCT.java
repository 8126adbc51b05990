/*
 * Carries the state of a sport that runs on the phone. The int constructor builds a message to
 * send and getBytes packs it into 10 little-endian bytes. The byte[] constructor decodes a message
 * from the watch using the same layout.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The phone's GPS sport (cmd 130, both ways): [type] [status] [duration, s, 4 bytes]
 * [distance, m, 4 bytes]. Status 4 from the watch means the watch stopped the sport.
 */
public class K6_SEND_APP_SPORT_STRUCT implements Serializable {

    private final int type;
    private final int status;
    private final int duration;
    private final int distance;

    public K6_SEND_APP_SPORT_STRUCT(int type, int status, int duration, int distance) {
        this.type = type;
        this.status = status;
        this.duration = duration;
        this.distance = distance;
    }

    /**
     * Reads type and status as one byte each, then duration and distance as 4 bytes each, in the
     * same order that getBytes writes them.
     */
    public K6_SEND_APP_SPORT_STRUCT(byte[] data) {
        ByteReader reader = new ByteReader(data);
        type = reader.readLittleEndianInt(1);
        status = reader.readLittleEndianInt(1);
        duration = reader.readLittleEndianInt(4);
        distance = reader.readLittleEndianInt(4);
    }

    /**
     * The payload is 1 + 1 + 4 + 4 = 10 bytes. A duration of 3600 s is written as 10 0E 00 00, and
     * type and status keep only their low 8 bits.
     */
    public byte[] getBytes() {
        return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) type).put((byte) status).putInt(duration).putInt(distance).array();
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The duration, in seconds.
     */
    public int getTime() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "type=" + type + " status=" + status + " duration=" + duration + " distance=" + distance;
    }
}
