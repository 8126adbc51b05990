/*
 * Handles command id 114: it wraps the whole payload in a K6_SittingRemind, logs the event and
 * forwards the value to the proxy under RCVD_SITTING_REMIND_k6 after the callback or onData has
 * run.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.proxy.BleProxy;

public final class SittingRemindHandler extends BaseDataHandler<K6_SittingRemind> {

    public SittingRemindHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(114);
        setCommandName("RCVD_SITTING_REMIND_k6");
    }

    @Override
    public K6_SittingRemind parse(byte[] data) {
        BleProxy.log("久坐提醒 信息");
        return new K6_SittingRemind(data);
    }

    @Override
    public boolean onData(K6_SittingRemind k6_sittingRemind) {
        return false;
    }

    @Override
    protected boolean sendToProxy(K6_SittingRemind k6_sittingRemind) {
        proxy.sendMeg(proxy.createMessage(getCommandName(), k6_sittingRemind));
        return false;
    }
}
