/*
 * Handles command 0x7E, which carries the device's drink-reminder settings. parse hands the raw
 * bytes unchanged to K6_DATA_TYPE_DRINK_ALARM for decoding, and sendToProxy passes the resulting
 * object to the proxy under RCVD_K6_DATA_TYPE_DRINK_ALARM.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class DrinkAlarmReceiver
        extends BaseDataHandler<K6_DATA_TYPE_DRINK_ALARM> {

    public DrinkAlarmReceiver(BleProxy proxy) {
        super(proxy);
        addCmdId(0x7E);//设备发出的命令
        setCommandName("RCVD_K6_DATA_TYPE_DRINK_ALARM");//手机接收的命令
    }

    @Override
    public K6_DATA_TYPE_DRINK_ALARM parse(byte[] value) {

        // No length check happens here; the whole payload goes straight to the entity constructor.
        K6_DATA_TYPE_DRINK_ALARM k6_data_type_drink_alarm = new
                K6_DATA_TYPE_DRINK_ALARM(value);
        BleProxy.log("接收到了喝水提醒设置");
        return k6_data_type_drink_alarm;
    }

    @Override
    public boolean onData(K6_DATA_TYPE_DRINK_ALARM k6_data_type_drink_alarm) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_DATA_TYPE_DRINK_ALARM drink_alarm) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), drink_alarm));
        return false;
    }
}
