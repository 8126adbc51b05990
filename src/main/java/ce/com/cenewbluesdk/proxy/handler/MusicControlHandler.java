/*
 * Handles command id 14 by reading a single music-control code from the payload and forwarding it
 * under RCVD_MUSIC_CONTROL_k6.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * 接收设备的音乐控制指令
 */
public final class MusicControlHandler extends BaseDataHandler<Integer> {

    public MusicControlHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(14);
        setCommandName("RCVD_MUSIC_CONTROL_k6");
    }

    @Override
    public Integer parse(byte[] data) {
        // Only the first byte is read, masked to 0 to 255, so 0xFF gives 255 and any further bytes
        // are ignored.
        return (data[0] & 0xff);
    }

    @Override
    public boolean onData(Integer integer) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer integer) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), integer));
        return false;
    }
}
