/*
 * Wraps the one-byte automatic heart rate switch. It is either decoded from the watch's payload or
 * built from an int, and getBytes encodes it back.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * Automatic heart rate measurement (cmd 128, both ways), 1 byte: [onoff].
 */
public class K6_DATA_TYPE_HEART_AUTO_SWITCH implements Serializable {

    private final int onoff;

    public K6_DATA_TYPE_HEART_AUTO_SWITCH(int onoff) {
        this.onoff = onoff;
    }

    /**
     * Only data[0] is read, masked to the range 0 to 255. An empty array throws.
     */
    public K6_DATA_TYPE_HEART_AUTO_SWITCH(byte[] data) {
        this(data[0] & 0xFF);
    }

    public byte[] getBytes() {
        return new byte[]{(byte) onoff};
    }

    public int getOnoff() {
        return onoff;
    }
}
