/*
 * Handles command 0x80, which carries the automatic heart-rate detection setting. parse logs the
 * arrival and builds a K6_DATA_TYPE_HEART_AUTO_SWITCH from the raw bytes, and sendToProxy forwards
 * that object as a message named by the command name.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class HeartAutoSwitchReceiver
        extends BaseDataHandler<K6_DATA_TYPE_HEART_AUTO_SWITCH> {

    public HeartAutoSwitchReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x80);//设备发出的命令
        setCommandName("RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH");//手机接收的命令
    }

    @Override
    public K6_DATA_TYPE_HEART_AUTO_SWITCH parse(byte[] value) {
        BleProxy.log("心率自动检测 信息");
        // The payload reaches the constructor unchanged and unchecked.
        return new K6_DATA_TYPE_HEART_AUTO_SWITCH(value);
    }

    @Override
    public boolean onData(K6_DATA_TYPE_HEART_AUTO_SWITCH auto_switch) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_DATA_TYPE_HEART_AUTO_SWITCH k6_data_type_heart_auto_switch) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), k6_data_type_heart_auto_switch));
        return false;
    }
}
