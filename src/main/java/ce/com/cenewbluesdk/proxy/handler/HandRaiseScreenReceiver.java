/*
 * Handles command 0x7F, the device's raise-to-wake screen setting. The raw payload is decoded by
 * K6_DATA_TYPE_HAND_RISE_SWITCH, and the result is sent to the proxy under
 * RCVD_K6_DATA_TYPE_HAND_RISE_SWITCH.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class HandRaiseScreenReceiver
        extends BaseDataHandler<K6_DATA_TYPE_HAND_RISE_SWITCH> {

    public HandRaiseScreenReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x7F);//设备发出的命令
        setCommandName("RCVD_K6_DATA_TYPE_HAND_RISE_SWITCH");//手机接收的命令
    }

    @Override
    public K6_DATA_TYPE_HAND_RISE_SWITCH parse(byte[] value) {

        // The full payload is passed on without a length check, so its layout is interpreted only
        // by the entity class.
        K6_DATA_TYPE_HAND_RISE_SWITCH hand_rise_switch = new
                K6_DATA_TYPE_HAND_RISE_SWITCH(value);
        BleProxy.log("接收到了抬腕亮屏");
        return hand_rise_switch;
    }

    @Override
    public boolean onData(K6_DATA_TYPE_HAND_RISE_SWITCH k6_data_type_hand_rise_switch) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_DATA_TYPE_HAND_RISE_SWITCH hand_rise_switch) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), hand_rise_switch));
        return false;
    }
}
