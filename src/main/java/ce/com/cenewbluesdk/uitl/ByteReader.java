/*
 * Reads values from a byte array through a cursor. Each read starts at the current position and
 * then advances it by the bytes consumed, so consecutive calls walk the buffer in order.
 * setPosition and skip move the cursor freely.
 */
package ce.com.cenewbluesdk.uitl;

public class ByteReader {
    private byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this(data, 0);
    }


    public ByteReader(byte[] data, int startPosition) {
        this.data = data;
        position = startPosition;
    }

    public int getPosition() {
        return position;
    }

    public void skip(int length) {
        position += length;
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, position, bytes, 0, length);
        skip(length);

        return bytes;
    }

    /**
     * Assembles bytes little-endian, for example 0x34, 0x12 with length 2 gives 0x1234, which is
     * 4660. With length 4 and a top byte of 0x80 or more, the result is negative.
     */
    public int readLittleEndianInt(int length) {
        if (length < 1 || length > 4) {//int长度最长为4字节
            throw new RuntimeException("length取值只可为1, 2, 3, 4, length=" + length);
        }

        int value = 0;
        int moveLen;
        for (int i = 0; i < length; i++) {
            moveLen = i * 8;
            // Masking with 0xFF stops a negative byte from sign-extending into higher bits.
            value += (data[position + i] & 0xFF) << moveLen;
        }

        skip(length);

        return value;
    }

    public String readString(int length) {
        // Decodes with the platform default charset.
        String str = new String(data, position, length);
        skip(length);

        return str;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
