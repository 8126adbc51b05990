package ce.com.cenewbluesdk.entity.k6;

import java.io.Serializable;

/**
 * Heart rate measurement control from the watch (cmd 0x15), 1 byte: [0 stop, 1 start].
 */
public class K6_DATA_TYPE_HR_CONTROL implements Serializable {

    private final int control;

    public K6_DATA_TYPE_HR_CONTROL(byte[] data) {
        control = data[0] & 0xFF;
    }

    @Override
    public String toString() {
        return "control=" + control;
    }
}
