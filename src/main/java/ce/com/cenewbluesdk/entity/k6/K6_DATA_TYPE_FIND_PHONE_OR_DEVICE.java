package ce.com.cenewbluesdk.entity.k6;

/**
 * Find the band (cmd 11), 1 byte: [1 start, 0 stop].
 */
public class K6_DATA_TYPE_FIND_PHONE_OR_DEVICE {

    private final int value;

    public K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(int value) {
        this.value = value;
    }

    public byte[] getBytes() {
        return new byte[]{(byte) value};
    }
}
