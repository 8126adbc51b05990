package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.packet.PacketBuffer;
import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * 同步数据: cmd 0x0C, [allItem, 2 bytes] [count] then count whole frames (see PacketBuffer).
 * Each is handed back to the registry as if it had come alone; the count goes to the proxy.
 */
public final class DeviceSyncHandler extends BaseDataHandler<Integer> {

    private final DataHandlerRegistry registry;

    public DeviceSyncHandler(BleProxy proxy, DataHandlerRegistry registry) {
        super(proxy);
        this.registry = registry;
        addCmdId(0x0C);
        setCommandName("RCVD_DEVICE_SYNC_k6");
    }

    @Override
    public Integer parse(byte[] data) {
        int item = data[2] & 0xff;
        BleProxy.log("同步数据 item= " + item);
        // A frame that ends early throws, after the frames before it were handled.
        for (int i = 0, position = 3; i < item; i++) {
            PacketBuffer packet = PacketBuffer.fromFrame(data, position);
            position += 3 + packet.getRealLength();
            registry.process(packet);
        }
        return item;
    }

    @Override
    public boolean onData(Integer count) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer count) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), count));
        return false;
    }
}
