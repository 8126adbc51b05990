/*
 * Handles command id 60 and forwards a connection-state value to the proxy under
 * RCVD_BLUE_CONNECT_STATE_CHANGE.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.Lg;

public final class ConnectStateHandler extends BaseDataHandler<Integer> {

    public ConnectStateHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(60);
        setCommandName("RCVD_BLUE_CONNECT_STATE_CHANGE");
    }

    @Override
    public Integer parse(byte[] data) {
        // The payload bytes are ignored, so every matching non-empty packet yields the value 1.
        return 1;
    }

    @Override
    public boolean onData(Integer integer) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer integer) {
        Lg.d("发送链接状态retuslt = " + integer);
        proxy.sendMeg(proxy.createMessage(getCommandName(), integer));
        return false;
    }
}
