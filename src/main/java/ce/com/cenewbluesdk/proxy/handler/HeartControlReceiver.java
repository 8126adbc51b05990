/*
 * Handles command 0x15, a heart-rate control message from the device. The raw bytes become a
 * K6_DATA_TYPE_HR_CONTROL, and the object is forwarded to the proxy as RCVD_DATA_TYPE_HR_CONTROL.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HR_CONTROL;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class HeartControlReceiver
        extends BaseDataHandler<K6_DATA_TYPE_HR_CONTROL> {

    public HeartControlReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x15);//设备发出的命令
        setCommandName("RCVD_DATA_TYPE_HR_CONTROL");//手机接收的命令
    }

    @Override
    protected K6_DATA_TYPE_HR_CONTROL parse(byte[] value) {
        // No logging or length check happens here; the raw bytes go straight to the entity.
        return new K6_DATA_TYPE_HR_CONTROL(value);
    }

    @Override
    protected boolean onData(K6_DATA_TYPE_HR_CONTROL k6_data_type_hr_control) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_DATA_TYPE_HR_CONTROL entity) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), entity));
        return false;
    }
}
