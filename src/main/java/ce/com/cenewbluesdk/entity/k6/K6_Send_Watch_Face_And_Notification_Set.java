/*
 * Decodes the watch face and the notification app mask that the watch reports in a single 5-byte
 * record. getItemSize returns that record length.
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.uitl.ByteReader;

import java.io.Serializable;

/**
 * Watch face and notification settings (cmd 0x7C), 5 bytes: [watch face] [notification app
 * mask, 4 bytes].
 */
public class K6_Send_Watch_Face_And_Notification_Set implements Serializable {

    private final int watchFace;
    private final int notificationMask;

    public K6_Send_Watch_Face_And_Notification_Set(byte[] data) {
        ByteReader reader = new ByteReader(data);
        watchFace = reader.readLittleEndianInt(1);
        notificationMask = reader.readLittleEndianInt(4);
    }

    public static int getItemSize() {
        return 5;
    }

    @Override
    public String toString() {
        // Integer.toHexString prints the mask as unsigned, without leading zeros. For example, 5
        // prints as 0x5 and -1 as 0xffffffff.
        return "watchFace=" + watchFace + " notifications=0x" + Integer.toHexString(notificationMask);
    }
}
