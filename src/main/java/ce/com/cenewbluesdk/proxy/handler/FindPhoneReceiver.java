/*
 * Receives the find-phone command 0x0B from the device, reads its first byte as an unsigned value
 * and forwards it to the proxy as a message.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

public final class FindPhoneReceiver
        extends BaseDataHandler<Integer> {

    public FindPhoneReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x0B);
        setCommandName("RCVD_FIND_PHONE_k6");
    }

    @Override
    public Integer parse(byte[] value) {
        // The log shows the signed byte, so 0xFF appears as -1 here but is returned as 255.
        BleProxy.log("接收到了找手机的命令：" + value[0]);
        return value[0] & 0xFF;//解析

    }

    @Override
    public boolean onData(Integer findPhone) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer find) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), find));
        return false;
    }
}
