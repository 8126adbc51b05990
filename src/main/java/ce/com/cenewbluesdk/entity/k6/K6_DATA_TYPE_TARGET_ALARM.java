/*
 * Decodes the goal reached reminder switch from the watch's payload. Only data[0] is read, masked
 * to the range 0 to 255.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * Goal reached reminder (cmd 125), 1 byte: [onoff].
 */
public class K6_DATA_TYPE_TARGET_ALARM implements Serializable {

    private final int onoff;

    public K6_DATA_TYPE_TARGET_ALARM(byte[] data) {
        onoff = data[0] & 0xFF;
    }

    public int getOnoff() {
        return onoff;
    }
}
