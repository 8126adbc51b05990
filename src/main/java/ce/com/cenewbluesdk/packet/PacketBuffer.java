package ce.com.cenewbluesdk.packet;

/**
 * One packet between the proxy and the watch: a cmd id and its payload.
 *
 * <p>The SDK's frame, the same in both directions (multi-byte values little-endian, as in
 * ByteUtil and ByteReader):
 * <pre>
 * [cmd id, 1 byte] [payload length, 2 bytes] [payload]
 * </pre>
 * A settings command and the watch's report of that setting share one cmd id (114 sitting remind,
 * 121 units, 125 goal alarm, 126 drink, 127 raise to wake, 128 heart switch, 130 app sport, 11 find
 * phone/band, 116 photo). The watch acknowledges every command it receives with cmd id
 * {@link #CMD_ACK} and the payload [cmd id of the command] [result, 1 success, 0 failure].
 *
 * <p>Ids the handlers and commands leave open, chosen here:
 * <ul>
 * <li>0x01 acknowledgement (watch to app)</li>
 * <li>0x05 sport totals, RCVD_SPORT_DATA_k6; 0x06 sleep, RCVD_SLEEP_DATA_k6 (watch to app)</li>
 * <li>106 alarms, RCVD_ALARM_k6 (watch to app; the same id and layout as AlarmCommand)</li>
 * <li>0x0C device sync: [allItem, 2 bytes] [count, 1 byte] then count frames as above, each
 * handled as if it came alone (watch to app)</li>
 * <li>0x0D SMS text (UTF-8), 0x10 call state, 0x7B screen brightness (watch to app)</li>
 * <li>0x0F call state from the app (sendCall), the id on which the watch asks to hang up</li>
 * <li>0x7A language setting (app to watch)</li>
 * </ul>
 * Lists from the watch start with [allItem, 2 bytes] [count, 1 byte], then count records.
 */
public class PacketBuffer {

    public static final int CMD_ACK = 0x01;

    private final int cmdId;
    private final byte[] data;

    public PacketBuffer(int cmdId, byte[] data) {
        this.cmdId = cmdId;
        this.data = data;
    }

    /**
     * Reads the frame that starts at offset; one that ends early throws.
     */
    public static PacketBuffer fromFrame(byte[] frame, int offset) {
        int length = (frame[offset + 1] & 0xFF) | (frame[offset + 2] & 0xFF) << 8;
        byte[] data = new byte[length];
        System.arraycopy(frame, offset + 3, data, 0, length);
        return new PacketBuffer(frame[offset] & 0xFF, data);
    }

    public byte[] toFrame() {
        byte[] frame = new byte[data.length + 3];
        frame[0] = (byte) cmdId;
        frame[1] = (byte) data.length;
        frame[2] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, frame, 3, data.length);
        return frame;
    }

    public int getCmdId() {
        return cmdId;
    }

    /**
     * The payload, without the frame's header.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Length of the payload.
     */
    public int getRealLength() {
        return data.length;
    }
}
