package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.packet.PacketBuffer;

/**
 * The watch's language (cmd 0x7A), 1 byte: [language mask].
 */
public class K6_DATA_TYPE_LANGUAGE_SETTING {

    private final int mask;

    public K6_DATA_TYPE_LANGUAGE_SETTING(int mask) {
        this.mask = mask;
    }

    /**
     * The packet to write to the watch.
     */
    public PacketBuffer toCEDevData() {
        return new PacketBuffer(0x7A, new byte[]{(byte) mask});
    }
}
