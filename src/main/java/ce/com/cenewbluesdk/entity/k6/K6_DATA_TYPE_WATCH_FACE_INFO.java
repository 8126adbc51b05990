/*
 * Decodes the current watch face and the number of faces from the first two bytes of the watch's
 * payload. They are exposed only through toString, for example "face 2 of 5". Data shorter than
 * two bytes throws.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * The watch's faces (cmd 132): [current face] [number of faces].
 */
public class K6_DATA_TYPE_WATCH_FACE_INFO implements Serializable {

    private final int current;
    private final int count;

    public K6_DATA_TYPE_WATCH_FACE_INFO(byte[] data) {
        current = data[0] & 0xFF;
        count = data[1] & 0xFF;
    }

    @Override
    public String toString() {
        return "face " + current + " of " + count;
    }
}
