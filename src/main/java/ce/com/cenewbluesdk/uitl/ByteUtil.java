package ce.com.cenewbluesdk.uitl;

/**
 * Byte helpers of the SDK. Multi-byte values are little-endian, as in {@link ByteReader}.
 */
public class ByteUtil {

    /**
     * Unsigned 2-byte value, least significant byte first: 0x1A 0x00 gives 0x1A.
     */
    public static int byte2ToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8;
    }
}
