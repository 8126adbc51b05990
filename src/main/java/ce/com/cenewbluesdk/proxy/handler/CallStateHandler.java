/*
 * Reads the watch's one-byte call state and posts it to the proxy's main-thread handler under
 * RCVD_CALL_STATE_k6.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

/**
 * 通话状态: cmd 0x10, byte 0 is the watch's call state, 0..255.
 */
public final class CallStateHandler extends BaseDataHandler<Integer> {

    public CallStateHandler(BleProxy proxy) {
        super(proxy);
        addCmdId(0x10);
        setCommandName("RCVD_CALL_STATE_k6");
    }

    @Override
    public Integer parse(byte[] data) {
        // Masking turns the signed byte -1 into 255; an empty payload throws.
        return data[0] & 0xff;
    }

    @Override
    public boolean onData(Integer state) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer state) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), state));
        return false;
    }
}
