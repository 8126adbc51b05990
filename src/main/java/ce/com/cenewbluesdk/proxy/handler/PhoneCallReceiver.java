/*
 * Receives the phone-call control command 0x0F and forwards its first byte to the proxy as an
 * integer.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;

public final class PhoneCallReceiver
        extends BaseDataHandler<Integer> {
    public PhoneCallReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x0F);//0F：电话控制
        setCommandName("RCVD_dealPhoneControl_k6");
    }

    @Override
    public Integer parse(byte[] value) {
        BleProxy.log("接收到了设备侧发送过来的电话信息！！！！");
        // The byte is cast without masking, so values from 0x80 come out negative; for example,
        // 0xFF gives -1.
        return (int) value[0];
    }

    @Override
    public boolean onData(Integer integer) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Integer phoneCall) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), phoneCall));
        return false;
    }
}
