/*
 * Handles command id 125: it wraps the whole payload in a K6_DATA_TYPE_TARGET_ALARM, logs it and
 * forwards the value to the proxy under RCVD_TYPE_TARGET_ALARM, after the registered callback or
 * onData has run.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_TARGET_ALARM;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class TargetAlarmHandler extends BaseDataHandler<K6_DATA_TYPE_TARGET_ALARM> {


    public TargetAlarmHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(125);
        setCommandName("RCVD_TYPE_TARGET_ALARM");
    }

    @Override
    public K6_DATA_TYPE_TARGET_ALARM parse(byte[] data) {
        BleProxy.log("达标提醒 信息");
        return new K6_DATA_TYPE_TARGET_ALARM(data);
    }

    @Override
    public boolean onData(K6_DATA_TYPE_TARGET_ALARM target_alarm) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_DATA_TYPE_TARGET_ALARM target_alarm) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), target_alarm));
        return false;
    }
}
